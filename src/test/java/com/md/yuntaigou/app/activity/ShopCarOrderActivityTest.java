/*
 * Drives the order screen from the cart to an order row in the stub server's store. Each test logs
 * in and either ticks cart rows and builds the order activity from the cart's started intent, or
 * follows a loaned book's buy button. The address, card, red packet and invoice screens are built
 * from the intents the order screen starts, and their results are handed back by hand with
 * receiveResult. The amount shown in money_ns is then compared with the stored order, card, red
 * packet and cart rows.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.model.ShoppingCanst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.YtgServer;

/** Checkout: from the cart through address, card, red packet and invoice header to the order on the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarOrderActivityTest {
	private YtgServer server;

	@Before
	public void server() {
		server = Screens.server();
	}

	/**
	 * Delegates to the cart test's text wait, so both files poll in the same way.
	 */
	static void await(final View root, final String text) throws Exception {
		ShopCarInfoActivityTest.await(root, text);
	}

	/**
	 * Fills a field by id; the cast to TextView also covers the EditText fields used here.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Polls until the amount-due label matches exactly, because the totals are recomputed as
	 * server replies arrive.
	 */
	static void awaitPay(final Activity order, final String money) throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) order.findViewById(R.id.money_ns)).getText().toString().equals(money);
			}
		});
	}

	/**
	 * Matches only a showing alert. String.valueOf turns a missing message into "null", so the
	 * comparison never throws.
	 */
	static void awaitTip(final String message) throws Exception {
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
	}

	static void tapRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// Idling first lets the adapter lay out its rows before getChildAt. The position is also
		// passed as the row id.
		Screens.idle(0);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Taps the positive button of the newest alert and then runs queued work, so whatever the
	 * button posts has run when the caller continues.
	 */
	static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
	}

	/** The member's cart with the online-class card's books, all ticked, checked out. */
	static ActivityController<ShopCarOrderActivity> checkOutClassBooks() throws Exception {
		// Repeats the member's checkout from the cart test but ends with setup() on the started
		// intent. The returned controller lets the caller pause and resume the order screen later.
		Screens.login("student1", "654321");
		Activity cart = Screens.open(ShopCarInfoActivity.class, new Intent());
		await(cart.getWindow().getDecorView(), "在线申请续阅读卡，将书籍加入借购车");
		cart.findViewById(R.id.ll_shopcar_zxsq).performClick();
		await(cart.getWindow().getDecorView(), "经济学原理");
		Screens.settle();
		cart.findViewById(R.id.iten_quanxuan).performClick();
		Screens.idle(0);
		cart.findViewById(R.id.jiegou_jx).performClick();
		return Robolectric.buildActivity(ShopCarOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
	}

	@Test
	public void memberOrdersWithNewAddressCardRedPacketAndInvoice() throws Exception {
		ActivityController<ShopCarOrderActivity> c = checkOutClassBooks();
		final ShopCarOrderActivity order = c.get();
		View root = order.getWindow().getDecorView();
		await(root, "共2本书");
		// 358×70% + 128×85%, less the online-class card (200), which applies by itself
		await(root, "- 200.0");
		// 250.6 + 108.8 = 359.4, less the card's 200, leaves 159.4 due.
		awaitPay(order, "159.4");

		// no address yet: add one, then pick it
		order.findViewById(R.id.ll_address).performClick();
		// The address screen is started for a result. Peeking keeps its intent for the
		// receiveResult call below, and the get call after building drains it, so later
		// getNextStartedActivity calls see the next screen.
		Intent toAddresses = shadowOf(order).peekNextStartedActivityForResult().intent;
		ActivityController<AddressManegeActivity> ac = Robolectric.buildActivity(AddressManegeActivity.class, toAddresses).setup();
		shadowOf(order).getNextStartedActivity();
		// Taps the add button by its label string.
		Screens.click(ac.get().getWindow().getDecorView(), ac.get().getString(R.string.layoutA_add_address));
		Activity add = Screens.follow(ac.get());
		type(add, R.id.user_name, "王同学");
		type(add, R.id.user_ph, "13800000002");
		type(add, R.id.id_province, "江苏省");
		type(add, R.id.id_city, "南京市");
		type(add, R.id.id_district, "鼓楼区");
		type(add, R.id.detail_address, "中山路1号");
		((AddAddress) add).saveAddress(null);
		// The form finishes only once the server has answered the save.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// Pausing and resuming the list screen plays the return from the form, after which it
		// shows the new address.
		ac.pause().resume();
		await(ac.get().getWindow().getDecorView(), "江苏省南京市鼓楼区中山路1号");
		// the screen loads the list it shows and, by a second request, the list the pick indexes
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShoppingCanst.addressList.size() == 1;
			}
		});
		// Picking row 0 sets the list screen's result, which is then delivered to the order screen
		// by hand.
		tapRow(ac.get(), R.id.address_lv, 0);
		shadowOf(order).receiveResult(toAddresses, shadowOf(ac.get()).getResultCode(), shadowOf(ac.get()).getResultIntent());
		await(root, "江苏省南京市鼓楼区中山路1号");
		// postage and the card are worked out again for the address
		Screens.settle();
		// The card deduction and the amount due must come back unchanged after the recalculation
		// for the new address.
		await(root, "- 200.0");
		awaitPay(order, "159.4");

		// a red packet of 10
		await(root, "1个可用");
		order.findViewById(R.id.choose_redbag).performClick();
		Intent toReds = shadowOf(order).getNextStartedActivity();
		Activity reds = Screens.open(RedBagBookActivity.class, toReds);
		await(reds.getWindow().getDecorView(), "开学红包");
		// Position 1 picks the packet worth 10: 159.4 − 10 = 149.4.
		tapRow(reds, R.id.newBook_lv, 1);
		shadowOf(order).receiveResult(toReds, shadowOf(reds).getResultCode(), shadowOf(reds).getResultIntent());
		Screens.idle(0);
		assertEquals("149.4", ((TextView) order.findViewById(R.id.money_ns)).getText().toString());

		// a company invoice: add the header first
		order.findViewById(R.id.cb_true).performClick();
		order.findViewById(R.id.cb_company).performClick();
		order.findViewById(R.id.add_invoice_to).performClick();
		// The order screen is paused before the form is followed, so the resume below plays a
		// return from it.
		c.pause();
		final Activity addInvoice = Screens.follow(order);
		type(addInvoice, R.id.conpy_name, "实验中学");
		type(addInvoice, R.id.conpy_num, "91320000123456789X");
		((AddInvoiceActivity) addInvoice).ensure(null);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return addInvoice.isFinishing();
			}
		});
		c.resume();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) order.findViewById(R.id.tv_invoice_companyname)).getText().toString().equals("实验中学");
			}
		});
		// Tapping the two boxes again makes the screen show the saved header along with its tax
		// number.
		order.findViewById(R.id.cb_true).performClick();
		order.findViewById(R.id.cb_company).performClick();
		await(root, "91320000123456789X");

		// Submitting asks for confirmation first. The tip appears only once the server has stored
		// the order.
		order.findViewById(R.id.peisongsure).performClick();
		confirm();
		awaitTip("订单已生成，请尽快支付");
		List<JsonObject> orders = server.store.rows("orders");
		// The newest row is the order just made.
		JsonObject o = orders.get(orders.size() - 1);
		assertEquals(102, o.get("userid").getAsInt());
		assertEquals(0, o.get("status").getAsInt());
		// 149.4 paid, 200 by card and 10 by red packet add up to 359.4, the goods' total.
		assertEquals(149.4, o.get("paymoney").getAsDouble(), 0.001);
		assertEquals(200.0, o.get("paycard").getAsDouble(), 0.001);
		assertEquals(10.0, o.get("payredpack").getAsDouble(), 0.001);
		assertEquals("1", o.get("drawbilltype").getAsString());
		assertEquals("实验中学", o.get("invoicetitle").getAsString());
		assertEquals(2, o.getAsJsonArray("infojson").size());
		// Card 3's balance is used up and red packet 2 is marked used.
		assertEquals(0.0, server.store.row("cards", "acid", 3).get("yumoney").getAsDouble(), 0.001);
		assertEquals(1, server.store.row("redpacks", "rpid", 2).get("isuser").getAsInt());

		// OK: the cart is emptied of the ordered books and the pay screen opens
		confirm();
		// A second OK on the same tip. The wait checks that user 102's cart rows are gone before
		// the pay screen is checked.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.where("carts", "userid", 102).isEmpty();
			}
		});
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayActionActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(o.get("ordernum").getAsString(), pay.getStringExtra("ordernum"));
		// The pay screen receives the order number and the same 149.4 that the order screen
		// showed.
		assertEquals("149.4", pay.getStringExtra("paymoney"));
	}

	/** The class card, picked by itself for one of its two books, is set aside with 不使用: the order is made. */
	@Test
	public void memberSetsTheClassCardAsideAndOrdersOneOfItsBooks() throws Exception {
		// A stored address for user 102 gives the order screen one to use without going through
		// the address flow.
		server.store.add("addresses", "id", YtgServer.obj("userid", 102, "recipient", "王同学", "telnum", "13800000002",
				"province", "江苏省", "city", "南京市", "district", "鼓楼区", "detailaddress", "中山路1号", "zipcode", "210000"));
		Screens.login("student1", "654321");
		Activity cart = Screens.open(ShopCarInfoActivity.class, new Intent());
		await(cart.getWindow().getDecorView(), "在线申请续阅读卡，将书籍加入借购车");
		cart.findViewById(R.id.ll_shopcar_zxsq).performClick();
		await(cart.getWindow().getDecorView(), "经济学原理");
		// Only row 0 is ticked, so a single book is ordered while the class card still applies.
		ShopCarInfoActivityTest.tick(cart, 0);
		cart.findViewById(R.id.jiegou_jx).performClick();
		ShopCarOrderActivity order = Screens.open(ShopCarOrderActivity.class, shadowOf(cart).getNextStartedActivity());
		View root = order.getWindow().getDecorView();
		await(root, "共1本书");
		await(root, "- 200.0");
		order.findViewById(R.id.choose_card).performClick();
		Intent toCards = shadowOf(order).getNextStartedActivity();
		Activity cards = Screens.open(CardBookActivity.class, toCards);
		// The not-use button is found by its label string and returns with no card chosen.
		Screens.click(cards.getWindow().getDecorView(), cards.getString(R.string.layoutA_not_use_card));
		shadowOf(order).receiveResult(toCards, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		await(root, "可用"); // the cards asked for again, none picked

		// Rows counted before the order, so the new row is found at that index.
		int before = server.store.rows("orders").size();
		order.findViewById(R.id.peisongsure).performClick();
		// Kept so the wait below can tell the confirm dialog apart from the dialog with the
		// server's answer.
		final android.app.Dialog asked = ShadowDialog.getLatestDialog();
		confirm();
		Screens.await(() -> ShadowDialog.getLatestDialog() != asked); // the server's answer to the order
		assertEquals(before + 1, server.store.rows("orders").size());
		assertEquals("", server.store.rows("orders").get(before).get("cardnumber").getAsString());
	}

	@Test
	public void readerBorrowsByOrderPayingPostageLessRedPacket() throws Exception {
		Screens.login("reader1", "123456");
		Activity cart = Screens.open(ShopCarInfoActivity.class, new Intent());
		await(cart.getWindow().getDecorView(), "围城");
		ShopCarInfoActivityTest.tick(cart, 0);
		cart.findViewById(R.id.jiegou_jx).performClick();
		final ShopCarOrderActivity order = Screens.open(ShopCarOrderActivity.class, shadowOf(cart).getNextStartedActivity());
		View root = order.getWindow().getDecorView();
		// the reader's own address; a borrowed book is free, postage is due under the 99 of the rule
		await(root, "浙江省杭州市西湖区文三路100号");
		await(root, "10.00");
		// 0 for the borrowed book plus 10 postage.
		awaitPay(order, "10.0");
		await(root, "1个可用");
		order.findViewById(R.id.choose_redbag).performClick();
		Intent toReds = shadowOf(order).getNextStartedActivity();
		Activity reds = Screens.open(RedBagBookActivity.class, toReds);
		await(reds.getWindow().getDecorView(), "新人红包");
		// Position 1 here picks a packet worth 5: 10 − 5 = 5.0.
		tapRow(reds, R.id.newBook_lv, 1);
		shadowOf(order).receiveResult(toReds, shadowOf(reds).getResultCode(), shadowOf(reds).getResultIntent());
		awaitPay(order, "5.0");

		final int before = server.store.rows("orders").size();
		order.findViewById(R.id.peisongsure).performClick();
		confirm();
		// Waits on the row count rather than on the tip.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.rows("orders").size() > before;
			}
		});
		List<JsonObject> orders = server.store.rows("orders");
		JsonObject o = orders.get(orders.size() - 1);
		assertEquals(101, o.get("userid").getAsInt());
		assertEquals(5.0, o.get("paymoney").getAsDouble(), 0.001);
		assertEquals("-1", o.get("drawbilltype").getAsString());
		assertEquals(0, o.getAsJsonArray("infojson").get(0).getAsJsonObject().get("buytype").getAsInt());
		assertEquals(1, server.store.row("redpacks", "rpid", 1).get("isuser").getAsInt());
		// the borrowed book counts against the quota
		Activity again = Screens.open(ShopCarInfoActivity.class, new Intent());
		// One more borrowed book moves the quota from one used to two, leaving three of five.
		await(again.getWindow().getDecorView(), "已借购2本,还可借购3本");
	}

	@Test
	public void readerBuysABookOnLoan() throws Exception {
		Screens.login("reader1", "123456");
		// A bare FragmentActivity hosts the order-list fragment, so the loan list is tested
		// without the main screen.
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new com.md.yuntaigou.app.fragment.order.OrderALLFragment()).commit();
		// Runs the transaction at once, so the fragment's views exist before the wait for its
		// rows.
		host.getSupportFragmentManager().executePendingTransactions();
		final View list = host.getWindow().getDecorView();
		// the book on loan offers to be bought
		await(list, "史记（全本）");
		// each row asks for its book's discounted price, which the buy button hands on: let the replies arrive
		Thread.sleep(500);
		// Runs the work posted by the replies, so the buy buttons carry their prices.
		Screens.idle(0);
		final ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) host.findViewById(R.id.listV_order)).getRefreshableView();
		View takeSure = null;
		// Keeps the last visible buy button found; rows without one are skipped. If none is
		// visible, the click below throws.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View b = rows.getChildAt(i).findViewById(R.id.bt_takesure);
			if (b != null && b.getVisibility() == View.VISIBLE) {
				takeSure = b;
			}
		}
		takeSure.performClick();
		final ShopCarOrderActivity order = (ShopCarOrderActivity) Screens.follow(host);
		// This path starts the order screen with flag b, while checkout from the cart uses s.
		assertEquals("b", order.getIntent().getStringExtra("flag"));
		View root = order.getWindow().getDecorView();
		await(root, "史记（全本）");
		await(root, "共计：￥115.2");
		// the app takes the reader's card (60) off the amount on its own, though it sends no card money (see report)
		awaitPay(order, "55.2");
		// The shown amount is read back and becomes the value the server must store, rather than a
		// fixed number.
		final String pay = ((TextView) order.findViewById(R.id.money_ns)).getText().toString();
		final int before = server.store.rows("orders").size();
		order.findViewById(R.id.peisongsure).performClick();
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.rows("orders").size() > before;
			}
		});
		List<JsonObject> orders = server.store.rows("orders");
		JsonObject o = orders.get(orders.size() - 1);
		assertEquals(0, o.get("status").getAsInt());
		assertEquals(Double.parseDouble(pay), o.get("paymoney").getAsDouble(), 0.001);
		assertEquals("202405010001", o.get("b2bordernum").getAsString());
		awaitTip("订单已生成，请尽快支付");
		confirm();
		// OK on the tip leads to the pay-method screen, which receives zg and the loaned book's
		// record id, 1005.
		Activity method = Screens.follow(order);
		assertEquals("1", method.getIntent().getStringExtra("zg"));
		assertEquals("1005", method.getIntent().getStringExtra("recordid"));
		method.findViewById(R.id.ly_paymoney_onclick).performClick();
		Activity payPage = Screens.follow(method);
		// The WebView's last URL must carry the record id. It is then fetched from the stub to
		// check that the page's amount due equals the stored paymoney.
		String url = shadowOf((android.webkit.WebView) payPage.findViewById(R.id.webViewyl)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.shop.example/mobile/xhpayaction_b2b.action?") && url.endsWith("&recordid=1005"));
		assertTrue(PayActivityTest.fetch(url).contains("应付￥" + o.get("paymoney").getAsString()));
	}

	@Test
	public void borrowOverQuotaIsRefused() throws Exception {
		// A quota of one, already used by the stored borrow, leaves none, as the cart's "0本"
		// shows.
		server.store.row("readers", "readerid", 101).addProperty("maxborrow", 1);
		Screens.login("reader1", "123456");
		Activity cart = Screens.open(ShopCarInfoActivity.class, new Intent());
		await(cart.getWindow().getDecorView(), "已借购1本,还可借购0本");
		ShopCarInfoActivityTest.tick(cart, 0);
		cart.findViewById(R.id.jiegou_jx).performClick();
		ShopCarOrderActivity order = Screens.open(ShopCarOrderActivity.class, shadowOf(cart).getNextStartedActivity());
		await(order.getWindow().getDecorView(), "浙江省杭州市西湖区文三路100号");
		awaitPay(order, "10.0");
		int before = server.store.rows("orders").size();
		order.findViewById(R.id.peisongsure).performClick();
		confirm();
		// The server refuses the order: no order row is added and the cart row stays.
		awaitTip("借购数已满");
		assertEquals(before, server.store.rows("orders").size());
		assertEquals(1, server.store.where("carts", "userid", 101).size());
	}
}
