package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroro.myuilibrary.R;

import java.util.HashSet;
import java.util.Set;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * 阅读界面：打开启动时 data 所指的书，显示当前页，提供翻页、页码滑块、目录、书签和笔记。
 * 翻页、加书签和写笔记通过回调交给子类保存和上传。未借阅（isBorrow 为 false）时只能试读前10%。
 * Extras read: "esayreader.book.isborrow", "esayreader.book.isrecommendate",
 * "esayreader.book.rate" (0–100, used when the engine has no stored position for the book) and
 * "esayreader.book.lockscreen" (keeps the screen on).
 */
public class CoreReadActivity extends Activity implements CommitNoteListener,
		EditeBookNoteActivity.DownLoadListener {
	/**
	 * These are static, so every start of this screen overwrites them for all instances and for
	 * any class that reads them.
	 */
	public static boolean isBorrow;
	public static boolean isRecom;

	private FBReaderApp myFBReaderApp;
	private BottomMenuCTRL myBottomMenu;
	private TextView myChapterView;
	private TextView myPageView;
	private View myCatagoryPanel;
	private ListView myCatagoryList;
	/** Callbacks go to the subclass only while the screen is shown, after its onCreate. */
	private boolean myIsResumed;
	/** Notes already passed on through completeNote. */
	private final Set<Long> myNoteIds = new HashSet<Long>();

	private final CatagoryMenu.GoToNextChapter myGoToNext = new CatagoryMenu.GoToNextChapter() {
		public void gotoNext() {
			myCatagoryPanel.setVisibility(View.GONE);
			showPage();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reader_main);
		final Intent intent = getIntent();
		// A missing extra counts as false, which means trial reading only.
		isBorrow = intent.getBooleanExtra("esayreader.book.isborrow", false);
		isRecom = intent.getBooleanExtra("esayreader.book.isrecommendate", false);
		if (intent.getBooleanExtra("esayreader.book.lockscreen", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// An existing engine instance is reused, so its collection and open book carry over
		// between screens.
		myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
		if (myFBReaderApp == null) {
			myFBReaderApp = new FBReaderApp(new BookCollectionShadow());
		}
		final Uri data = intent.getData();
		final Book book = data != null ? myFBReaderApp.Collection.getBookByFile(ZLFile
				.createFileByPath(data.getPath())) : null;
		// The return skips the rest of onCreate, so myBottomMenu stays null and onResume and
		// onPause do nothing before finishing.
		if (book == null || !myFBReaderApp.openBook(book)) {
			Toast.makeText(this, "无法打开此书", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// A stored position takes priority; the rate extra applies only to a book opened for the
		// first time.
		if (myFBReaderApp.Collection.getStoredPosition(book.getId()) == null) {
			gotoRate(intent.getStringExtra("esayreader.book.rate"));
		}
		// Existing notes are remembered before the first resume, so onResume reports only notes
		// added afterwards.
		passNotes(false);

		((TextView) findViewById(R.id.title_tv)).setText(book.getTitle());
		myChapterView = (TextView) findViewById(R.id.chapter_tv);
		myPageView = (TextView) findViewById(R.id.main_view);
		myCatagoryPanel = findViewById(R.id.catagory_rl);
		myCatagoryList = (ListView) findViewById(R.id.catagory_lv);
		// The engine calls repaint after it moves, which refreshes the page text, the chapter and
		// the slider.
		myFBReaderApp.setViewWidget(new ZLViewWidget() {
			public void reset() {
			}

			public void repaint() {
				showPage();
			}
		});
		myBottomMenu = new BottomMenuCTRL(myFBReaderApp);
		myBottomMenu.runNavigation();
		myBottomMenu.resertProgress(this, (SeekBar) findViewById(R.id.progress_sb),
				(TextView) findViewById(R.id.progress_page_tv));

		findViewById(R.id.return_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnClick();
			}
		});
		findViewById(R.id.reader_prev_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scrollPage(false);
			}
		});
		findViewById(R.id.reader_next_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				scrollPage(true);
			}
		});
		findViewById(R.id.topbookmark_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addBookmark();
			}
		});
		findViewById(R.id.select_booknote).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new SelectionBookNoteAction(CoreReadActivity.this, myFBReaderApp).run();
			}
		});
		findViewById(R.id.catagory1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final CatagoryMenu menu = new CatagoryMenu();
				menu.setGotoNext(myGoToNext);
				menu.create(myCatagoryList);
				myCatagoryPanel.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.select_bookmark).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final BookmarksMenu menu = new BookmarksMenu();
				menu.setGotoNext(myGoToNext);
				menu.create(CoreReadActivity.this, myCatagoryList, myFBReaderApp.Collection);
				myCatagoryPanel.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.catagory_colse_bt).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				myCatagoryPanel.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myBottomMenu != null) {
			// Set before showPage, so the progress callbacks fire on resume.
			myIsResumed = true;
			// Notes saved by the note editor while this screen was paused are reported now, once
			// each.
			passNotes(true);
			showPage();
		}
	}

	@Override
	protected void onPause() {
		// Cleared first, so no progress callback reaches the subclass while it is paused.
		myIsResumed = false;
		if (myBottomMenu != null) {
			// The saved position makes the next opening resume here instead of at the rate extra.
			myBottomMenu.storePosition();
			myFBReaderApp.storePosition();
		}
		super.onPause();
	}

	/**
	 * Goes to the page at rate percent of the book.
	 */
	private void gotoRate(String rate) {
		try {
			final float percent = Float.parseFloat(rate);
			final ZLTextView view = myFBReaderApp.getTextView();
			// For example, rate "25" with 200 pages gives page 50. Rate "0" or "0.1" rounds to 0
			// and becomes page 1.
			view.gotoPage(Math.max(1, Math.round(percent * view.pagePosition().Total / 100)));
		} catch (RuntimeException e) {
			// no rate, or not a number ("nan"): the book opens at its start
		}
	}

	/**
	 * Shows the current page and tells the subclass the reading progress.
	 */
	private void showPage() {
		final ZLTextView view = myFBReaderApp.getTextView();
		myPageView.setText(view.getPageText());
		final TOCTree tocTree = myFBReaderApp.getCurrentTOCElement();
		myChapterView.setText(tocTree != null ? tocTree.getText() : "");
		myBottomMenu.update();
		// Only the screen is refreshed while paused; the subclass is not told the progress.
		if (myIsResumed) {
			final ZLTextView.PagePosition position = view.pagePosition();
			// For example, page 30 of 200 gives "15.0" here and 0.15 below.
			turnPage(String.valueOf(position.Current * 100f / position.Total));
			curReadPercentage(position.Current * 1f / position.Total);
		}
	}

	private void scrollPage(boolean forward) {
		final ZLTextView view = myFBReaderApp.getTextView();
		final ZLTextView.PagePosition position = view.pagePosition();
		if (forward) {
			// On the last page, forward does nothing.
			if (position.Current >= position.Total) {
				return;
			}
			// Like the page slider: without borrowing, the first ceil(10%) pages only.
			if (!isBorrow && position.Current >= Math.ceil(position.Total * 0.1f)) {
				Toast.makeText(this, "只能试读10%哦..", Toast.LENGTH_SHORT).show();
				return;
			}
			view.gotoPage(position.Current + 1);
		} else {
			if (position.Current <= 1) {
				return;
			}
			view.gotoPage(position.Current - 1);
		}
		showPage();
	}

	/**
	 * Bookmarks the current page. The bookmark's text is "书签==章节书签==百分比书签==段落" (as
	 * BookmarksMenu lists it), the subclass gets "书签==章节书签==段落书签==百分比".
	 */
	private void addBookmark() {
		final Book book = myFBReaderApp.Model.Book;
		final ZLTextView.PagePosition position = myFBReaderApp.getTextView().pagePosition();
		final String percent = EditeBookNoteActivity.getFloat2(String
				.valueOf(position.Current * 100f / position.Total));
		final TOCTree tocTree = myFBReaderApp.getCurrentTOCElement();
		final String chapter = tocTree != null ? tocTree.getText() : "";
		final ZLTextWordCursor cursor = myFBReaderApp.getTextView().getStartCursor();
		// With no paragraphs, the text part is empty; otherwise it is the paragraph the page
		// starts in.
		final String article = myFBReaderApp.Model.Paragraphs.isEmpty() ? ""
				: myFBReaderApp.Model.Paragraphs.get(cursor.getParagraphIndex());
		final Bookmark bookmark = new Bookmark(book, "书签==" + chapter + "书签==" + percent + "书签=="
				+ article, cursor, true);
		// The percent is kept as the position string.
		bookmark.position = percent;
		myFBReaderApp.Collection.saveBookmark(bookmark);
		createBookmark(book.getTitle(), article, percent);
		// The bookmark is saved locally before the subclass callbacks run. The subclass receives
		// the paragraph before the percent, the reverse of the stored order.
		AddBookMark("书签==" + chapter + "书签==" + article + "书签==" + percent);
		Toast.makeText(this, "已添加书签", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Notes are saved by EditeBookNoteActivity as bookmarks with the text
	 * "positon=摘录positon=笔记positon=时间positon=页positon=章节"; each new one is passed to
	 * completeNote once. With notify false, the notes already there are only remembered.
	 */
	private void passNotes(boolean notify) {
		final Book book = myFBReaderApp.Model.Book;
		// A limit of Integer.MAX_VALUE fetches all of the book's bookmarks in one query.
		for (Bookmark bookmark : myFBReaderApp.Collection.bookmarks(new BookmarkQuery(book,
				Integer.MAX_VALUE))) {
			// A limit of -1 keeps trailing empty fields, so a note with an empty chapter still
			// yields 6 parts; parts[0] is the empty text before the first separator. Plain
			// bookmarks contain no "positon=" and yield 1 part, so they are skipped.
			final String[] parts = bookmark.getText().split("positon=", -1);
			// add runs before notify is checked, so ids are remembered even when notify is false.
			// Each note is reported at most once per instance, with the chapter (parts[5]) before
			// the page (parts[4]).
			if (parts.length == 6 && myNoteIds.add(bookmark.getId()) && notify) {
				completeNote(book.getTitle(), bookmark.position, parts[1], parts[2], parts[5], parts[4]);
			}
		}
	}

	/**
	 * 借阅或荐购状态改变后刷新页码滑块和当前页。
	 */
	protected void refreshDatas() {
		showPage();
	}

	protected void returnClick() {
		finish();
	}

	/** 翻页后的阅读进度，0–100。 */
	public void turnPage(String percent) {
	}

	/** 翻页后的阅读进度，0–1。 */
	public void curReadPercentage(float percentage) {
	}

	/**
	 * Called after a bookmark is saved, with the book title, the paragraph text and the percent.
	 */
	public void createBookmark(String booktitle, String bookcontent, String percent) {
	}

	/**
	 * Receives "书签==chapter书签==paragraph书签==percent".
	 */
	public void AddBookMark(String content) {
	}

	public void deleteBooknoteOrBookMark(String content) {
	}

	public void start() {
	}

	public void complete(String bookTitle, String position, Long bookid, String contentString) {
	}

	/**
	 * The arguments are the bookmark's position, the excerpt, the note, the chapter and the page,
	 * in that order.
	 */
	public void completeNote(String bookTitle, String position, String articalString,
			String contentString, String curChapter, String curPage) {
	}
}
