/*
 * Returns a borrowed e-book from the loans page: the test adds an unreturned loan to the stub
 * store, opens the page, long-presses the loan and confirms. It then checks that the loan row is
 * marked returned and that the book moves to the history list.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.YtgServer;

/** 我的借阅: current and past e-book loans; a long press on a current one returns it. */
@RunWith(RobolectricTestRunner.class)
public class MyBorrowedActivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
	}

	@Test
	public void longPressReturnsAnEbook() throws Exception {
		server.store.add("borrows", "borrowid", YtgServer.obj("userid", 101, "recordid", 2002, "booktype", 1, "libraryid", 11,
				"returned", false, "borrowtime", "2026-01-01 10:00:00", "returntime", ""));
		// no screen of the app opens 我的借阅 (HomeFragment, which links it, is never shown)
		final Activity screen = Screens.open(MyBorrowedActivity.class, new Intent());
		final View root = screen.getWindow().getDecorView();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains("人类简史");
			}
		});
		ListView list = (ListView) screen.findViewById(R.id.now_borrowed_listview);
		// List positions count header views, so the first loan sits at the header count; the
		// long-click listener is called directly with that position, its view and its id.
		int row = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return "归还成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the return the book is gone from the current list, and the store row reads
		// returned as true.
		assertFalse(Screens.texts(root).contains("人类简史"));
		assertEquals("true", Store.str(server.store.row("borrows", "recordid", 2002), "returned"));

		// Switching to history must show the same book again.
		screen.findViewById(R.id.historyBorrowedTextView).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains("人类简史");
			}
		});
	}
}
