/*
 * Covers the 芸豆 card screens using the stub server's fixture cards. These are the card list with
 * its total, a card's log with top-ups and lapsed beans, the lapsed-card list, the rules page, and
 * the online-class card that fills the cart. Screens are reached by clicks followed with
 * Screens.follow, or are opened directly. The server is shared with MyBorgouFragmentTest for its
 * row, find and waitFor helpers. The last test stops the server part-way, so every step that needs
 * an answer comes before server.stop().
 */
package com.md.yuntaigou.app.activity;

import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.find;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.row;
import static com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.fragment.order.MyBorgouFragmentTest;
import com.md.yuntaigou.app.fragment.order.OrderByAllFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.YtgServer;

/** 芸豆 cards from the 我的 tab: cards and total (MyYunDActivity), a card's log (TopupCardActivity), lapsed cards, the rules, the online-class card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class MyYunDActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
		MyBorgouFragmentTest.server = server;
	}

	@Test
	public void readerSeesCardsTheirLogsLapsedCardsAndRules() throws Exception {
		Screens.login("reader1", "123456");
		Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的");
		Screens.idle(500);
		main.findViewById(R.id.ll_card_onclick).performClick();
		Activity cards = Screens.follow(main);
		assertEquals(MyYunDActivity.class, cards.getClass());
		final View screen = cards.getWindow().getDecorView();
		// Card YD0001 holds 100.0 with 40.0 used, and the total of 60 checked below is 100 − 40.
		// The lapsed card YD0002 must not appear on this screen.
		View card = row(screen, "卡号：YD0001");
		assertTrue(Screens.texts(card).contains("共有：100.0"));
		assertTrue(Screens.texts(card).contains("已使用：40.0"));
		assertEquals("60", Screens.texts(cards.findViewById(R.id.all_ydnum)).get(0));
		assertNull(find(screen, "卡号：YD0002"));

		// 查看明细: the card's top-ups, then its lapsed beans
		Screens.click(card, "查看明细");
		Activity log = Screens.follow(cards);
		assertEquals(TopupCardActivity.class, log.getClass());
		final View logs = log.getWindow().getDecorView();
		// The log loads after the screen opens, so the test waits for its first row before reading
		// it.
		waitFor(() -> find(logs, "开卡充值") != null);
		assertTrue(Screens.texts(row(logs, "开卡充值")).contains("给本卡充值：100.0"));
		// The second tab of the same screen lists beans that have lapsed.
		Screens.click(logs, "失效记录");
		waitFor(() -> find(logs, "活动芸豆到期失效") != null);
		assertTrue(Screens.texts(row(logs, "活动芸豆到期失效")).contains("40.0"));

		// 已失效芸豆 lists the expired card
		Screens.click(screen, "已失效芸豆");
		// The click lands on the card screen's own view, so the started activity is followed from
		// cards and not from the log.
		final Activity lapsed = Screens.follow(cards);
		assertEquals(MyInvalidYDActivity.class, lapsed.getClass());
		assertTrue(Screens.texts(row(lapsed.getWindow().getDecorView(), "卡号：YD0002")).contains("共有：50.0"));

		// the header opens the rules
		cards.findViewById(R.id.ll_shopcar_jiezi).performClick();
		// The header click opens the rules page.
		assertEquals(YDRuleActivity.class, Screens.follow(cards).getClass());
	}

	@Test
	public void onlineClassCardPutsItsBooksInTheCart() throws Exception {
		Screens.login("student1", "654321");
		Activity cards = Screens.open(MyYunDActivity.class, new Intent());
		View card = row(cards.getWindow().getDecorView(), "卡号：ZX0001");
		// The online-class card alone makes up this account's total of 200.
		assertEquals("200", Screens.texts(cards.findViewById(R.id.all_ydnum)).get(0));
		// The cart starts empty, so the two rows expected afterwards come from the tap alone.
		assertEquals(0, server.store.where("carts", "userid", 102).size());
		OrderByAllFragmentTest.tap(card, "立即使用");
		waitFor(() -> server.store.where("carts", "userid", 102).size() == 2);
		// The first cart row holds book 1004 in gcid 3.
		assertEquals("1004", Store.str(server.store.where("carts", "userid", 102).get(0), "recordid"));
		assertEquals("3", Store.str(server.store.where("carts", "userid", 102).get(0), "gcid"));
		// The cart screen is started only after the additions, so the test waits for it before
		// following.
		waitFor(() -> org.robolectric.Shadows.shadowOf(cards).peekNextStartedActivity() != null);
		assertEquals(ShopCarInfoActivity.class, Screens.follow(cards).getClass());
	}

	/** A reader whose only card has lapsed still reaches it from 我的芸豆. */
	@Test
	public void readerWithOnlyALapsedCardReachesIt() throws Exception {
		// Removing the card row with acid 1 leaves this reader with only the lapsed card.
		server.store.rows("cards").remove(server.store.row("cards", "acid", 1));
		Screens.login("reader1", "123456");
		Activity cards = Screens.open(MyYunDActivity.class, new Intent());
		Screens.click(cards.getWindow().getDecorView(), "已失效芸豆");
		Activity lapsed = Screens.follow(cards);
		assertTrue(Screens.texts(row(lapsed.getWindow().getDecorView(), "卡号：YD0002")).contains("共有：50.0"));
	}

	/** Lists with nothing to show say so, also after a pull or a turn; with no answer, the cards offer to try again. */
	@Test
	public void emptyAndUnansweredCardListsSaySo() throws Exception {
		Screens.login("student1", "654321"); // no lapsed card, and no top-up on card ZX0001 (acid 3)
		final Activity lapsed = Screens.open(MyInvalidYDActivity.class, new Intent());
		Screens.await(() -> Screens.texts(lapsed.getWindow().getDecorView()).contains("暂无新书！"));
		// The time is taken before the pull, so lastRequest >= pulled shows that a request reached
		// the server after it.
		final long pulled = System.currentTimeMillis();
		((MyInvalidYDActivity) lapsed).onRefresh(); // pulled down: asked again, still empty
		Screens.idle(1500);
		Screens.await(() -> server.lastRequest >= pulled);

		// The acid extra chooses which card's log is shown; 3 is the online-class card, which has
		// no top-up.
		final ActivityController<TopupCardActivity> log = Robolectric.buildActivity(TopupCardActivity.class,
				new Intent().putExtra("acid", 3)).setup();
		// Both tabs of the log show the empty text, so it must occur exactly twice.
		Screens.await(() -> java.util.Collections.frequency(Screens.texts(log.get().getWindow().getDecorView()), "暂无新书！") == 2); // both tabs
		log.recreate(); // turned: the system makes the two lists again
		Screens.await(() -> java.util.Collections.frequency(Screens.texts(log.get().getWindow().getDecorView()), "暂无新书！") == 2);

		// With the server stopped, the card list gets no answer and shows the retry string from
		// resources.
		server.stop();
		final Activity cards = Screens.open(MyYunDActivity.class, new Intent());
		Screens.await(() -> Screens.texts(cards.getWindow().getDecorView()).contains(cards.getString(R.string.util_tip_retry)));
	}
}
