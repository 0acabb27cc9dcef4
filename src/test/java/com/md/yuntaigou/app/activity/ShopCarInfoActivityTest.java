/*
 * Exercises the cart screen for two users of the stub server. A reader's cart shows a borrow quota
 * and costs nothing while a row is borrowed, but its discounted price once it is switched to
 * buying. It also links to the rule screens and, after confirmation, deletes the cart rows on the
 * server. A unit member fills the cart from the online-class card, is refused checkout while
 * nothing is ticked, then ticks all rows and moves on to the order screen with both row indexes.
 * The static await and tick helpers are reused by the order tests.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.YtgServer;

/** The cart: a library reader's borrow cart, and a unit member's online-class card. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarInfoActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	/**
	 * Polls until the text is among the texts that Screens.texts collects from the view tree under
	 * root.
	 */
	static void await(final View root, final String text) throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(root).contains(text);
			}
		});
	}

	/** Ticks the cart row at the position, as the user taps its box. */
	static void tick(Activity cart, int row) throws Exception {
		Screens.settle(); // the cart's replies redraw the list
		ListView list = (ListView) cart.findViewById(R.id.list_view);
		((CheckBox) list.getChildAt(row).findViewById(R.id.xuanze)).performClick();
		// Runs the queued work so that the selected count and the total are redrawn before the
		// caller reads them.
		Screens.idle(0);
	}

	@Test
	public void readerSeesQuotaSelectsAndDeletes() throws Exception {
		Screens.login("reader1", "123456");
		Activity cart = Screens.open(ShopCarInfoActivity.class, new Intent());
		View root = cart.getWindow().getDecorView();
		await(root, "围城");
		// Reader 101 starts with one borrowed book and four left. The order tests later see two
		// and three, or none when the quota is cut to one.
		await(root, "已借购1本,还可借购4本");
		await(root, "订单满99可包邮");
		tick(cart, 0);
		assertTrue(Screens.texts(root).contains("已选中1种书"));
		// a borrowed book costs the reader nothing
		assertEquals("0.0", ((TextView) cart.findViewById(R.id.money_num)).getText().toString());
		// switched to buying, back to borrowing and to buying again: bought, it costs its discounted price, 39 × 85%
		for (String total : new String[] { "33.15", "0.0", "33.15" }) {
			// Time taken before the tap. Waiting for a server request at or after it makes sure
			// the total read below comes from this toggle's reply and not from an earlier one.
			final long tapped = System.currentTimeMillis();
			((ListView) cart.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.choose_zijie).performClick();
			Screens.await(() -> server.lastRequest >= tapped);
			// The totals alternate as the row flips: 33.15 while bought, 0.0 while borrowed.
			assertEquals(total, ((TextView) cart.findViewById(R.id.money_num)).getText().toString());
		}

		// the rules: the borrow rule with the reader's quota, and the borrow-and-buy prompt
		cart.findViewById(R.id.jieyue_rule).performClick();
		// Only the started intent is checked; the rule screen itself is not built.
		assertEquals(CaiyunServiceRule.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		cart.findViewById(R.id.zg_txt).performClick();
		assertEquals(BorABuyPromptActivity.class, Screens.follow(cart).getClass());

		cart.findViewById(R.id.item_del).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定删除这1种商品吗？", shadowOf(confirm).getMessage().toString());
		// Deletion happens only on the positive button; the wait below then confirms that user 101
		// has no cart rows left on the server.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.where("carts", "userid", 101).isEmpty();
			}
		});
	}

	@Test
	public void memberAddsOnlineClassBooksAndChecksOut() throws Exception {
		Screens.login("student1", "654321");
		Activity cart = Screens.open(ShopCarInfoActivity.class, new Intent());
		View root = cart.getWindow().getDecorView();
		await(root, "在线申请续阅读卡，将书籍加入借购车");
		cart.findViewById(R.id.ll_shopcar_zxsq).performClick();
		await(root, "明朝那些事儿");
		await(root, "经济学原理");
		// Both class books land in user 102's server cart, not only on the screen.
		assertEquals(2, server.store.where("carts", "userid", 102).size());

		// nothing chosen: checking out asks for books
		cart.findViewById(R.id.jiegou_jx).performClick();
		assertTrue(Screens.texts(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).contains("请添加或选择书籍！"));

		// Letting the list's replies finish first makes every row exist before select-all ticks
		// them.
		Screens.settle();
		cart.findViewById(R.id.iten_quanxuan).performClick();
		Screens.idle(0);
		assertTrue(Screens.texts(root).contains("已选中2种书"));
		// 358×70% + 128×85%
		assertEquals("359.4", ((TextView) cart.findViewById(R.id.money_num)).getText().toString());
		// With both rows ticked, checkout starts the order screen instead of showing the dialog.
		cart.findViewById(R.id.jiegou_jx).performClick();
		Intent next = shadowOf(cart).getNextStartedActivity();
		assertEquals(ShopCarOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("s", next.getStringExtra("flag"));
		// The ticked positions are passed joined by a comma. The flag is s on this path, while
		// buying a book on loan passes b.
		assertEquals("0,1", next.getStringExtra("shopIndex"));
	}
}
