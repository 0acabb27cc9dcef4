/*
 * Checks the borrowing-rules screen reached from the cart. With library 11's maxborrow set to 7 on
 * the server, the screen must show the reader's name, that limit and the count of the reader's
 * borrow rows. It must close only after its tick box is checked. A second case stops the server
 * before the screen opens and checks that no loading tip stays on it.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.YtgServer;

/** The borrowing rules from the cart: the reader's quota and rank, accepted with the tick. */
@RunWith(RobolectricTestRunner.class)
public class CaiyunServiceRuleTest {
	private YtgServer server;
	private Store store;

	@Before
	public void server() {
		server = Screens.server();
		store = server.store;
	}

	@Test
	public void rulesShowTheQuotaAndCloseOnlyWhenAccepted() throws Exception {
		// The borrowed field is expected to show this value, 7, once the screen has loaded.
		store.row("libraries", "libraryid", 11).addProperty("maxborrow", 7);
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		main.findViewById(R.id.shopcar).performClick();
		Activity cart = Screens.follow(main);
		cart.findViewById(R.id.jieyue_rule).performClick(); // 借阅规则
		final Activity rule = Screens.follow(cart);
		assertEquals(CaiyunServiceRule.class, rule.getClass());
		// The user name filling in means the server's reply has arrived, so the fields read after
		// this are loaded.
		Screens.await(() -> PaperBookActivityTest.text(rule, R.id.username).equals("reader1"));
		assertEquals("7", PaperBookActivityTest.text(rule, R.id.borrowed));
		// The expected count is taken from the store's borrow rows for user 101, so it follows the
		// seed data.
		assertEquals(String.valueOf(store.where("borrows", "userid", 101).size()), PaperBookActivityTest.text(rule, R.id.borrow));
		assertTrue(PaperBookActivityTest.text(rule, R.id.rule).startsWith("每位读者最多可借购5本图书，借期30天。逾期"));

		// Pressing the button before the tick is set must leave the screen open.
		rule.findViewById(R.id.sure_bt).performClick(); // not accepted yet
		assertFalse(rule.isFinishing());
		((CheckBox) rule.findViewById(R.id.checkbt_rule)).setChecked(true);
		rule.findViewById(R.id.sure_bt).performClick();
		assertTrue(rule.isFinishing());
	}

	/** Without an answer the rules screen is not left covered by the loading tip. */
	@Test
	public void noAnswerLeavesNoLoadingTip() throws Exception {
		Screens.login("reader1", "123456");
		server.stop();
		Activity rule = Screens.open(CaiyunServiceRule.class, new Intent().putExtra("bookID", 0L));
		// Half a second of main-looper time lets the failed request finish before the screen's
		// texts are read.
		Screens.idle(500);
		assertFalse(Screens.texts(rule.getWindow().getDecorView()).contains("正在加载…"));
	}
}
