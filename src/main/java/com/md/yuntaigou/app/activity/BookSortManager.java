/*
 * Manages the reader's bookshelf categories. The list shows rows from the local BookClassDao, and
 * add, rename and delete each call UserService first. The local table is changed only after the
 * server answers with returnflag 0. Each change runs in this order: dialog, network call, parse,
 * DAO write, then refresh, which clears and refills the shared sorts list and notifies the
 * adapter.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookSortClassAdapter;
import com.md.yuntaigou.app.database.BookClassDao;
import com.md.yuntaigou.app.model.BookClass;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.model.UpdateDialogCallbackReturn;
import com.md.yuntaigou.app.service.ConfirmDialogCallback;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.service.UpdateDialogCallback;
import com.md.yuntaigou.app.service.UserService;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架分类管理：添加分类，点击分类修改名称，长按删除分类
 */
public class BookSortManager extends Activity {

	private BookClassDao bookClassDao;
	private BookSortClassAdapter adapter;
	/**
	 * Filled only by refresh. The click and long-click handlers read categories from it by row
	 * position.
	 */
	private List<BookClass> sorts = new ArrayList<BookClass>();
	private UserService userService = new UserService();
	private String userid;
	private int readerid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booksort_manager);
		bookClassDao = new BookClassDao(this);
		// The reader id is narrowed to int for the UserService calls and is also kept as a string
		// for the DAO and for new BookClass rows.
		readerid = (int) Reader.getInstance(this).getReaderid();
		userid = String.valueOf(readerid);
		ListView listView = (ListView) findViewById(R.id.book_sort_lv);
		adapter = new BookSortClassAdapter(sorts, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap opens the rename dialog prefilled with that row's current name.
				updateSort(sorts.get(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deleteSort(sorts.get(position));
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
		refresh();
	}

	/**
	 * Reloads from the local table, not from the server. A null result from the DAO leaves the
	 * list empty.
	 */
	private void refresh() {
		sorts.clear();
		List<BookClass> list = bookClassDao.getAllBookClass(userid);
		if (list != null) {
			sorts.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 添加分类
	 */
	public void addSort(View v) {
		Tools.showUpdateDialog(this, "添加分类", "",
				new UpdateDialogCallback<UpdateDialogCallbackReturn>() {
					@Override
					public void onLeftCallback(UpdateDialogCallbackReturn result) {
						result.getDialog().cancel();
					}

					@Override
					public void onRightCallback(UpdateDialogCallbackReturn result) {
						// On an empty name the dialog stays open so the user can retype. Only a
						// nonblank name closes it and starts the request.
						final String name = result.getValue().trim();
						if (name.isEmpty()) {
							Tools.showToast(BookSortManager.this, "分类名称不能为空！");
							return;
						}
						result.getDialog().cancel();
						userService.getAddSort(name, readerid, new NetCallback() {
							@Override
							public void onCallback(String res) {
								JSONObject json = parse(res);
								if (json != null) {
									BookClass bookClass = new BookClass();
									// The new category id comes from the response's sortid field.
									// The name comes from the dialog text, not from the response.
									bookClass.sortid = Tools.findValueOfInt(json, "sortid");
									bookClass.sortname = name;
									bookClass.userid = userid;
									bookClassDao.insert(bookClass);
									refresh();
								}
							}
						});
					}
				});
	}

	private void updateSort(final BookClass bookClass) {
		Tools.showUpdateDialog(this, "修改分类名称", bookClass.sortname,
				new UpdateDialogCallback<UpdateDialogCallbackReturn>() {
					@Override
					public void onLeftCallback(UpdateDialogCallbackReturn result) {
						result.getDialog().cancel();
					}

					@Override
					public void onRightCallback(UpdateDialogCallbackReturn result) {
						final String name = result.getValue().trim();
						if (name.isEmpty()) {
							Tools.showToast(BookSortManager.this, "分类名称不能为空！");
							return;
						}
						result.getDialog().cancel();
						userService.getUpdateSort(name, bookClass.sortid, readerid,
								new NetCallback() {
									@Override
									public void onCallback(String res) {
										if (parse(res) != null) {
											bookClass.sortname = name;
											// The renamed object is saved with the DAO's insert,
											// the same call used for new categories, and then the
											// list is reloaded.
											bookClassDao.insert(bookClass);
											refresh();
										}
									}
								});
					}
				});
	}

	private void deleteSort(final BookClass bookClass) {
		Tools.showConfirmDialog(this, "确定删除分类“" + bookClass.sortname + "”吗？",
				getString(R.string.dialogCancelBotton), getString(R.string.dialogOKBotton),
				new ConfirmDialogCallback() {
					@Override
					public void onLeftCallback() {
					}

					@Override
					public void onRightCallback() {
						userService.getDeleteSort(bookClass.sortid, readerid,
								new NetCallback() {
									@Override
									public void onCallback(String res) {
										if (parse(res) != null) {
											// The local row is removed only after the server
											// confirms, so a failed delete leaves the list
											// unchanged.
											bookClassDao.deleteBookClassByID(bookClass);
											refresh();
										}
									}
								});
					}
				});
	}

	/**
	 * returnflag 为0时返回结果对象，否则提示失败并返回null
	 */
	private JSONObject parse(String result) {
		try {
			// An empty body, malformed JSON, a missing returnflag and any nonzero flag all fall
			// through to the same failure tip. For example, returnflag 2 shows the tip and yields
			// null.
			if (!result.isEmpty()) {
				JSONObject json = new JSONObject(result);
				if (json.getInt("returnflag") == 0) {
					return json;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.showTipDialog(this, "分类操作失败！");
		return null;
	}

	public void back(View v) {
		finish();
	}
}
