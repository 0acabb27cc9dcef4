/*
 * Tests the 我的书籍 tab of the main screen for reader 101. Downloading an e-book fills the e-book
 * shelf and opens the reader, collected books come from a hand-filled form or a typed ISBN, and
 * categories are added, renamed and deleted on the server. Each test starts with the tab opened in
 * shelf(). fromMenu reaches the other screens through the "+" popup, and backTo's pause and resume
 * make the tab show new rows.
 */
package com.md.yuntaigou.app.fragment.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.activity.AddCollectPaperBookActivity;
import com.md.yuntaigou.app.activity.BookSortManager;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.ReadMainAactivity;
import com.md.yuntaigou.app.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** 我的书籍: the e-book, paper and collected-book shelves, and the "+" menu's categories and books added by hand. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfFragmentTest {
	private YtgServer server;
	/**
	 * Main screen, opened per test with the tab selected; root is its decor view, used for text
	 * checks.
	 */
	private Activity main;
	private View root;

	@Before
	public void shelf() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
		main = Screens.open(MainActivity.class, new Intent());
		// Selects the tab by its label, then idles so its fragment is shown.
		Screens.click(main.findViewById(R.id.tab_widget), "我的书籍");
		Screens.idle(500);
		root = main.getWindow().getDecorView();
	}

	@Test
	public void ebookShelfOpensADownloadedBook() throws Exception {
		assertTrue(Screens.texts(root).contains("书架上还没有电子书！"));
		Tools.gotoEbookInfo(main, 2001);
		final Activity page = Screens.follow(main);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(page.getWindow().getDecorView()).contains("平凡的世界");
			}
		});
		page.findViewById(R.id.readBtn).performClick();
		// Reading a book that is not downloaded first shows a dialog; its positive button starts
		// the download.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "图书下载成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		page.finish();
		// Pausing and resuming main lets the shelf reload and show the downloaded book.
		backTo(main);
		assertTrue(Screens.texts(root).contains("平凡的世界"));
		GridView shelf = (GridView) main.findViewById(R.id.bookShelf_EbookGV);
		shelf.performItemClick(shelf.getChildAt(0), 0, 0);
		// The reader screen is started through queued work, so the test waits for the start.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		ReadMainAactivity reader = (ReadMainAactivity) Screens.follow(main);
		assertEquals("平凡的世界", ((TextView) reader.findViewById(R.id.title_tv)).getText().toString());
	}

	@Test
	public void collectedBookAddedByHand() throws Exception {
		final Activity add = fromMenu(R.id.add_collectBook_layout);
		assertEquals(AddCollectPaperBookActivity.class, add.getClass());
		add.findViewById(R.id.addCollectPaperBookButton).performClick();
		// An empty title is refused with an alert, and no collects row is written.
		assertEquals("请输入书名！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.store.rows("collects").isEmpty());

		((EditText) add.findViewById(R.id.collectBookTitleEditView)).setText("家藏旧书");
		((EditText) add.findViewById(R.id.collectBookAuthorEditView)).setText("佚名");
		add.findViewById(R.id.addCollectPaperBookButton).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("添加藏书成功！", ShadowToast.getTextOfLatestToast());
		// The row is looked up by title, with the user and author stored as typed.
		JsonObject c = server.store.row("collects", "booktitle", "家藏旧书");
		assertEquals("101", Store.str(c, "userid"));
		assertEquals("佚名", Store.str(c, "author"));
		backTo(main);
		// Switches the tab to the collected-book shelf.
		main.findViewById(R.id.collectTV).performClick();
		Screens.idle(200);
		assertTrue(Screens.texts(root).contains("家藏旧书"));
	}

	/** The 扫一扫添加 tab: the scanned book is marked as collected on the server and shelved. */
	@Test
	public void collectedBookScanned() throws Exception {
		Activity add = fromMenu(R.id.add_collectBook_layout);
		add.findViewById(R.id.saoSaoAddTextView).performClick();
		Screens.idle(100);
		// The scan tab's button starts the scanning screen, where the ISBN is typed instead of
		// scanned.
		add.findViewById(R.id.SaoSaoAddCollectBookFragmentBtn).performClick();
		final Activity scan = Screens.follow(add);
		((EditText) scan.findViewById(R.id.isbn_edit)).setText("9787000010028");
		Screens.click(scan.getWindow().getDecorView(), "确定");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return scan.isFinishing();
			}
		});
		assertEquals("标为藏书成功！", ShadowToast.getTextOfLatestToast());
		// The typed ISBN's book, record 1002, is stored as collected by user 101.
		assertEquals("101", Store.str(server.store.row("collects", "recordid", 1002), "userid"));
		add.finish();
		backTo(main);
		main.findViewById(R.id.collectTV).performClick();
		Screens.idle(200);
		assertTrue(Screens.texts(root).contains("围城"));
	}

	@Test
	public void categoriesAddedRenamedAndDeleted() throws Exception {
		Activity sorts = fromMenu(R.id.bookSortManagerLayout);
		assertEquals(BookSortManager.class, sorts.getClass());
		final View screen = sorts.getWindow().getDecorView();
		Screens.click(screen, "添加分类");
		// An empty name only shows a toast.
		name("");
		assertEquals("分类名称不能为空！", ShadowToast.getTextOfLatestToast());
		name("小说");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(screen).contains("小说");
			}
		});
		// Kept so the rename below can be checked on this same object, which shows that the store
		// changes rows in place.
		JsonObject sort = server.store.row("booksorts", "sortname", "小说");
		assertEquals("101", Store.str(sort, "userid"));

		ListView list = (ListView) sorts.findViewById(R.id.book_sort_lv);
		// Tapping a category opens the name dialog again, this time to rename it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		name("散文");
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(screen).contains("散文");
			}
		});
		assertEquals("散文", Store.str(sort, "sortname"));

		// The long press is fired through the list's listener directly; it asks for confirmation
		// before deleting.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return !Screens.texts(screen).contains("散文");
			}
		});
		// Deleting the only category leaves the table empty.
		assertTrue(server.store.rows("booksorts").isEmpty());
	}

	/** Types the name into the open name dialog and confirms it. */
	private static void name(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is cast straight to EditText, so this relies on the name field being
		// the dialog's whole view.
		EditText field = (EditText) shadowOf(dialog).getView();
		field.setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Opens the "+" menu of the shelf and taps the item, which starts a screen. */
	private Activity fromMenu(int item) throws Exception {
		main.findViewById(R.id.bookshelf_title_right_img).performClick();
		// The popup is read back from the application's shadow to reach the item inside it.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(item).performClick();
		// Tapping an item must close the popup before the next screen is followed.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return Screens.follow(main);
	}

	/** The user comes back to the screen. */
	private static void backTo(Activity screen) {
		// Calls onPause and onResume directly, as leaving the screen and returning to it would.
		new Instrumentation().callActivityOnPause(screen);
		new Instrumentation().callActivityOnResume(screen);
		Screens.idle(200);
	}
}
