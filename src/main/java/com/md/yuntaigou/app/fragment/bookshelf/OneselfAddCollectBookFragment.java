/*
 * Adds a book to the user's collection by hand. The four form fields are read and trimmed, a title
 * is required, and after a network check the values are posted to the server. When the JSON reply
 * has returnflag 0, the same values are saved locally through CollectBookDao as a paper collect
 * book, with the server's cbookid as collectid, and the hosting activity closes. Any other flag,
 * an empty reply or unparseable JSON shows an error dialog and leaves the form open.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.constant.Constants;
import com.md.yuntaigou.app.constant.URLConstants;
import com.md.yuntaigou.app.database.CollectBookDao;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.service.NetBaseService;
import com.md.yuntaigou.app.service.NetCallback;
import com.md.yuntaigou.app.util.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动添加藏书：填写书名、作者、出版社和备注
 */
@SuppressLint("NewApi")
public class OneselfAddCollectBookFragment extends Fragment {
	/**
	 * This class extends the platform android.app.Fragment rather than BaseFragment, so it has no
	 * getFragmentName.
	 */
	private Activity mActivity;
	private EditText titleEditText;
	private EditText authorEditText;
	private EditText publishEditText;
	private EditText noteEditText;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_oneself_add_collectbook,
				container, false);
		titleEditText = (EditText) view.findViewById(R.id.collectBookTitleEditView);
		authorEditText = (EditText) view.findViewById(R.id.collectBookAuthorEditView);
		publishEditText = (EditText) view.findViewById(R.id.collectBookPublishEditView);
		noteEditText = (EditText) view.findViewById(R.id.collectBookNoteEditView);
		view.findViewById(R.id.addCollectPaperBookButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addCollectBook();
					}
				});
		return view;
	}

	private void addCollectBook() {
		// The trimmed values are both sent and saved, so "  Title " becomes "Title", and a title
		// of only spaces counts as empty.
		final String title = titleEditText.getText().toString().trim();
		final String author = authorEditText.getText().toString().trim();
		final String publish = publishEditText.getText().toString().trim();
		final String note = noteEditText.getText().toString().trim();
		if (title.isEmpty()) {
			Tools.showTipDialog(mActivity, "请输入书名！");
			return;
		}
		// When Tools.checkNet returns false, nothing is sent.
		if (!Tools.checkNet(mActivity)) {
			return;
		}
		// Taken once before the request, so the local row gets the same reader id that was posted.
		final String userid = String.valueOf(Reader.getInstance(mActivity).getReaderid());
		Map<String, String> map = new HashMap<String, String>();
		// These are the server's parameter names, so the title goes out as booktitle and the note
		// as remark.
		map.put("userID", userid);
		map.put("booktitle", title);
		map.put("author", author);
		map.put("publish", publish);
		map.put("remark", note);
		// The callback closes this dialog before anything else, on the success path and on the
		// error paths.
		final ProgressDialog progress = Tools.showWaitDialog(mActivity, "正在添加藏书...");
		new NetBaseService(URLConstants.ADD_COLLECTBOOK_TEXT_URL, map, new NetCallback() {
			@Override
			public void onCallback(String result) {
				Tools.closeWaitDialog(progress);
				// An empty reply is treated as a failed request.
				if (result.isEmpty()) {
					Tools.showTipDialog(mActivity, "添加藏书失败！");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getInt throws JSONException when returnflag is missing or not a number,
					// which ends in the exception dialog below.
					int code = jsonObject.getInt("returnflag");
					if (code == 0) {
						BookInfor bean = new BookInfor();
						bean.userid = userid;
						bean.booktitle = title;
						bean.author = author;
						bean.publish = publish;
						bean.bookNote = note;
						// These two values mark the row as a paper collect book. recordid is not
						// set, so the collect shelf's click handler skips this entry.
						bean.booktype = String.valueOf(Constants.BookType.paperbook);
						bean.IsCollectBook = "1";
						bean.collectid = Tools.findValue(jsonObject, "cbookid");
						// The row is written only after the server confirms the add.
						new CollectBookDao(mActivity).insert(bean);
						Tools.showToast(mActivity, "添加藏书成功！");
						// finish() closes the whole hosting activity, not just this fragment.
						mActivity.finish();
					} else {
						Tools.showTipDialog(mActivity, "添加藏书失败！code=" + code);
					}
				} catch (JSONException e) {
					Tools.showTipDialog(mActivity, "添加藏书时应用出现异常！");
					e.printStackTrace();
				}
			}
		}).post();
	}
}
