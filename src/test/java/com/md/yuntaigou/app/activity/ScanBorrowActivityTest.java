/*
 * Runs on-site borrowing against a stub server in which reader1 is marked islocaleborrow. The path
 * starts at XCBorrowActivity's scan icon and goes through MipcaActivityCapture, where the ISBN is
 * typed rather than scanned, then to the book screen and ScanBorrowActivity. ShoppingCanst.borlist
 * is static and holds the books taken for borrowing across screens, so setUp empties it and the
 * tests check what each borrow leaves in it. Refusals and failures come as alert dialogs, which
 * latestTip waits for, dismisses and reads.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.ShoppingCanst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** On-site borrowing: scan a book's ISBN in the library, add it to the on-site list, borrow it. */
@RunWith(RobolectricTestRunner.class)
public class ScanBorrowActivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		server.store.row("readers", "username", "reader1").addProperty("islocaleborrow", 1);
		Screens.login("reader1", "123456");
		// borlist is static, so books taken in an earlier test would otherwise still be on the
		// list.
		ShoppingCanst.borlist.clear();
	}

	/** Scans the ISBN from the local-borrow list's scan icon, then takes the book for on-site borrowing. */
	private Activity scanAndTake(String isbn, String title) throws Exception {
		Activity list = Screens.open(XCBorrowActivity.class, new Intent());
		list.findViewById(R.id.ig_scan).performClick();
		final Activity scan = Screens.follow(list);
		((TextView) scan.findViewById(R.id.isbn_edit)).setText(isbn);
		((MipcaActivityCapture) scan).decode(null);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return scan.isFinishing();
			}
		});
		Activity book = Screens.follow(scan);
		// Waiting for the title means the book's details are loaded before caiyun takes it.
		ShopCarInfoActivityTest.await(book.getWindow().getDecorView(), title);
		((XCPaperBookActivity) book).caiyun(null);
		// follow returns the ScanBorrowActivity that caiyun opened.
		return Screens.follow(book);
	}

	private static String latestTip() throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Progress dialogs are AlertDialogs too, so they are excluded; only a showing
				// message dialog ends the wait.
				return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Dismissing means the next call waits for a new dialog instead of finding this one still
		// showing.
		d.dismiss();
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void readerScansAndBorrowsOnSite() throws Exception {
		final Activity borrow = scanAndTake("9787000010011", "平凡的世界");
		// shopIndex 0 is the book's position in borlist, which setUp emptied.
		assertEquals("0", borrow.getIntent().getStringExtra("shopIndex"));
		assertTrue(Screens.texts(borrow.getWindow().getDecorView()).contains("共1本"));
		((ScanBorrowActivity) borrow).borrow(null);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return borrow.isFinishing();
			}
		});
		assertEquals("借阅成功1本", ShadowToast.getTextOfLatestToast());
		// One borrows row for book 1001, its stock reading 11 and an emptied list together show
		// that the loan was stored and the list consumed.
		assertEquals(1, server.store.where("borrows", "recordid", 1001).size());
		assertEquals(11, server.store.row("books", "recordid", 1001).get("stock").getAsInt());
		assertTrue(ShoppingCanst.borlist.isEmpty());
	}

	@Test
	public void unknownIsbnBookOnLoanNoReplyAndEmptyList() throws Exception {
		// an ISBN no book has
		Activity list = Screens.open(XCBorrowActivity.class, new Intent());
		list.findViewById(R.id.ig_scan).performClick();
		Activity scan = Screens.follow(list);
		((TextView) scan.findViewById(R.id.isbn_edit)).setText("9780000000000");
		((MipcaActivityCapture) scan).decode(null);
		// No book has this ISBN, so the scanner shows the not-found dialog instead of opening a
		// book.
		assertEquals("没有找到该图书！", latestTip());

		// a book the reader has out on loan is refused, and stays on the list
		Activity borrow = scanAndTake("978-7-0000-1005-9", "史记（全本）");
		((ScanBorrowActivity) borrow).borrow(null);
		// The refused book stays on borlist, and book 1005 still has only the reader's existing
		// loan.
		assertEquals("《史记（全本）》您正在借阅", latestTip());
		assertEquals(1, server.store.where("borrows", "recordid", 1005).size());
		assertEquals(1, ShoppingCanst.borlist.size());

		// no reply from the server
		server.stop();
		((ScanBorrowActivity) borrow).borrow(null);
		// With the server stopped, the same list gives the generic failure dialog.
		assertEquals("借阅失败！", latestTip());

		// nothing on the list
		ShoppingCanst.borlist.clear();
		((ScanBorrowActivity) Screens.open(ScanBorrowActivity.class, new Intent())).borrow(null);
		// With borlist empty, the screen refuses before sending any request.
		assertEquals("请添加书籍！", latestTip());
	}
}
