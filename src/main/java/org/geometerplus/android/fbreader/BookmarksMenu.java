/*
 * Builds the bookmark list for the open book and moves the reader to a bookmark when its row is
 * clicked, limiting jumps to the first 10% of pages unless CoreReadActivity.isBorrow is set.
 * create queries the collection in batches and feeds matching bookmarks to the inner adapter,
 * which keeps them sorted and handles clicks and deletion. gotoBookmark, AgainMakesure and
 * ShowTipMessage share fixIndex, the paragraph treated as the last allowed position. After a jump
 * the callback set through setGotoNext is invoked, so it must be set before any row is clicked.
 */
package org.geometerplus.android.fbreader;

import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroro.myuilibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class BookmarksMenu {

	private FBReaderApp fbreader;
	private BookmarksAdapter myThisBookAdapter;
	private BookCollectionShadow myCollection;
	private CoreReadActivity act;
	private Book myBook;
	private ListView lv;
	/**
	 * Paragraph index of the last allowed reading position; gotoBookmark compares a target against
	 * it to tell a backward jump from a forward one, and AgainMakesure returns here when a jump
	 * passes 10%.
	 */
	private int fixIndex;
	CatagoryMenu.GoToNextChapter gotoNext;
	/**
	 * Sort order for the adapter list; addAll binary-searches with this same comparator, so the
	 * list must stay ordered by it.
	 */
	private final Comparator<Bookmark> myComparator = new Bookmark.ByTimeComparator();
	private static final String MarksMenu="BookmarksMenu";
	// 创建
	public void create(CoreReadActivity acti, ListView lv,
			BookCollectionShadow myCollection) {
		act = acti;
		this.lv = lv;
		this.myCollection = myCollection;
		// The adapter attaches itself to lv in its constructor, so even with no open book the list
		// shows its single leading placeholder row.
		myThisBookAdapter = new BookmarksAdapter(lv, true);
		fbreader = (FBReaderApp) ZLApplication.Instance();
		myBook = fbreader.Model.Book;
		if (myBook == null) {
			return;
		}
		// Each loop pass reads one batch from this query; query.next() advances to the following
		// batch.
		BookmarkQuery query = new BookmarkQuery(myBook, 100);
		for (;;) {
			List<Bookmark> thisBookBookmarks = myCollection.bookmarks(query);
			List<Bookmark> curBookBookmarks = new ArrayList<Bookmark>();
			if (thisBookBookmarks.isEmpty()) {
				break;
			}
		
			for (Bookmark bookmark : thisBookBookmarks) {
				String temp =bookmark.getText();
				// 只保留以"书签=="开头的书签
				if(temp.length()>=4&&temp.substring(0, 4).equals("书签==")){
					curBookBookmarks.add(bookmark);
				}
			}
			// Reading stops at the first batch with no matching entry, so batches after it are not
			// read.
			if (curBookBookmarks.isEmpty()) {
				
				break;
			}

			myThisBookAdapter.addAll(curBookBookmarks);

			query = query.next();
		}
	}
	/**
	 * 跳转到指定书签
	 */
	private void gotoBookmark(Bookmark bookmark) {
		// The access is recorded and saved before any navigation, so it is stored even if the 10%
		// limit later refuses the jump.
		bookmark.markAsAccessed();
		myCollection.saveBookmark(bookmark);

		// 根据bookid去BookCollection之中得到对应的book
		Book book = myCollection.getBookById(bookmark.getBookId());
		if (book != null) {
			// Borrow mode has no 10% limit: jump directly, show and store the position, remember
			// the paragraph, invoke the callback and return early.
			if(CoreReadActivity.isBorrow){
				fbreader.addInvisibleBookmark();
				fbreader.BookTextView.gotoPosition(bookmark.ParagraphIndex, 0, 0);
				fbreader.showBookTextView();
				fbreader.storePosition();
				fixIndex = bookmark.ParagraphIndex;
				gotoNext.gotoNext();
				return;
			}
			// Example: at page 12 of 100 (12%) with fixIndex 500, a bookmark at paragraph 300 is a
			// backward jump and is re-checked by AgainMakesure, while one at paragraph 800 only
			// shows the tip.
			if (getReadProgress()&&!CoreReadActivity.isBorrow) {
				if (fixIndex > bookmark.ParagraphIndex) {// 跳到前面章节
					fbreader.addInvisibleBookmark();
					fbreader.BookTextView.gotoPosition(bookmark.ParagraphIndex,
							0, 0);
					AgainMakesure(bookmark);
				} else {
					ShowTipMessage(bookmark);
				}
			} else {// 没调过10%取的后面
				// Below 10% the jump is tentative: AgainMakesure measures progress at the target;
				// afterwards fixIndex holds the bookmark's paragraph whichever branch it took.
				fbreader.addInvisibleBookmark();
				fbreader.BookTextView.gotoPosition(bookmark.ParagraphIndex, 0, 0);
				AgainMakesure(bookmark);
				fixIndex = bookmark.ParagraphIndex;
			}
		}

		// Reached for every non-borrow path, including when the book lookup returns null.
		gotoNext.gotoNext();
	}

	// 设置跳转后的回调
	public void setGotoNext(CatagoryMenu.GoToNextChapter gotoNext) {
		this.gotoNext = gotoNext;
	}

	/**
	 * 超过10%则回到原位置并提示，否则保存当前位置
	 */
	public void AgainMakesure(Bookmark reference) {
		// Called after gotoPosition, so the progress measured is the target page's; at 10% or more
		// the view goes back to fixIndex.
		if (getReadProgress()) {// 大于10%
			fbreader.addInvisibleBookmark();
			fbreader.BookTextView.gotoPosition(fixIndex, 0, 0);
			ShowTipMessage(reference);
		} else {
			fbreader.showBookTextView();

			fbreader.storePosition();
			fixIndex = reference.ParagraphIndex;
		}

	}

	// 判断阅读进度是否达到0.1
	public boolean getReadProgress() {
		FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
		ZLTextView textView = (ZLTextView) fbreader.getTextView();
		final ZLTextView.PagePosition pagePosition = textView.pagePosition();

		// Page ratio, e.g. Current 12 and Total 100 gives 0.12, which returns true; Current 9
		// gives 0.09, false.
		float readProgress = (pagePosition.Current * 1.0f)
				/ (pagePosition.Total * 1.0f);
		if (readProgress >= 0.10) {
			return true;
		} else {
			return false;
		}
	}

	public void ShowTipMessage(Bookmark reference) {
		 // fixIndex takes the target's paragraph before the toast about the 10% trial limit is
		 // shown.
		 fixIndex = reference.ParagraphIndex;
		 Log.v(MarksMenu, String.valueOf(fixIndex));
		 Log.v(MarksMenu, "只能试读10%哦..");
		 Toast.makeText(act, "只能试读10%哦..", Toast.LENGTH_SHORT).show();
	}

	private final class BookmarksAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		/**
		 * addAll also locks this list explicitly, because its binary search and insert must happen
		 * as one step.
		 */
		private final List<Bookmark> myBookmarks = Collections
				.synchronizedList(new LinkedList<Bookmark>());

		/**
		 * True here, so row 0 is a placeholder: getCount adds one, getItem returns null for it and
		 * getView hides its text.
		 */
		private final boolean myShowAddBookmarkItem;

		BookmarksAdapter(ListView listView, boolean showAddBookmarkItem) {
			myShowAddBookmarkItem = showAddBookmarkItem;
			listView.setAdapter(this);
			listView.setOnItemClickListener(this);
			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				public void onCreateContextMenu(ContextMenu menu, View view,
						ContextMenu.ContextMenuInfo menuInfo) {
					menu.setHeaderTitle("编辑");
					menu.add(0, 2, 0, "删除")
							.setOnMenuItemClickListener(
									new MenuItem.OnMenuItemClickListener() {
										public boolean onMenuItemClick(MenuItem item) {
											final AdapterView.AdapterContextMenuInfo vmenuInfo = (AdapterView.AdapterContextMenuInfo) item
													.getMenuInfo();
											// The menu position is a list row, so getItem's shift
											// skips the placeholder; row 0 yields null and nothing
											// is deleted.
											final Bookmark bean = getItem(vmenuInfo.position);
											if (bean != null) {
												myCollection
														.deleteBookmark(bean);
												// The activity receives the bookmark's text, book
												// title and position joined with the same separator
												// used in bookmark texts.
												act.deleteBooknoteOrBookMark("书签=="
														+ bean.getText() + "书签=="
														+ bean.getBookTitle()
														+ "书签=="
														+ bean.position);
												if (myBookmarks != null) {
													myBookmarks.remove(bean);
													notifyDataSetChanged();
												}
											}
											return true;
										}
									});
				}
			});
		}

		public List<Bookmark> bookmarks() {
			return Collections.unmodifiableList(myBookmarks);
		}

		public void addAll(final List<Bookmark> bookmarks) {
			// Posted to the UI thread so the list changes and notifyDataSetChanged happen on the
			// thread that reads the adapter.
			act.runOnUiThread(new Runnable() {
				public void run() {
					synchronized (myBookmarks) {
						for (Bookmark b : bookmarks) {
							// A negative result is -(insertion point) - 1, e.g. -3 inserts at
							// index 2 and keeps the order; a non-negative result means a
							// comparator-equal bookmark is already present, and it is skipped.
							final int position = Collections.binarySearch(
									myBookmarks, b, myComparator);
							if (position < 0) {
								myBookmarks.add(-position - 1, b);
							}
						}
					}
					notifyDataSetChanged();
				}
			});
		}

		public View getView(int position, View convertView,
				final ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.toc_tree_item, parent, false);
			}
			TextView valueView = ViewUtil.findTextView(view,
					R.id.toc_tree_item_tv);
			Bookmark bookmark = getItem(position);
			if (bookmark == null) {
				valueView.setVisibility(View.GONE);
			} else {
				// Limit -1 keeps empty fields; "书签==A书签==35书签==B" gives ["", "A", "35", "B"], so A
				// goes to the main label, B to the text view and "35%" to the position view.
				String[] temp = bookmark.getText().split("书签==", -1);
				if (temp.length > 3) {
					valueView.setText(temp[1]);
					valueView = ViewUtil.findTextView(view,
							R.id.toc_tree_item_text);
					valueView.setText(temp[3]);

					valueView = ViewUtil.findTextView(view,
							R.id.toc_tree_item_position);
					valueView.setText(temp[2] + "%");
				}
			}
			return view;
		}

		@Override
		public final boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public final boolean isEnabled(int position) {
			return true;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final Bookmark getItem(int position) {
			if (myShowAddBookmarkItem) {
				--position;
			}
			// Row 0 becomes -1 here and maps to null.
			return position >= 0 ? myBookmarks.get(position) : null;
		}

		@Override
		public final int getCount() {
			return myShowAddBookmarkItem ? myBookmarks.size() + 1 : myBookmarks
					.size();
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Bookmark bookmark = getItem(position);
			if (bookmark != null) {
				gotoBookmark(bookmark);
			}
		}
	}
}
