/*
 * Exercises the invoice-header and address screens against the stub server, as student1 (user 102)
 * and, for deleting an address, as reader1 (user 101). Each case checks both the screen's texts
 * and the server store's rows. Saves and deletes finish asynchronously, so results are waited for
 * with Screens.await. Deletion goes through deleteFirstRow, which presses the first row's delete
 * button and confirms the dialog.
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
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YtgServer;

/** Invoice headers and shipping addresses as checkout uses them: add, refuse an incomplete one, delete. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {
	private YtgServer server;

	@Before
	public void server() throws Exception {
		server = Screens.server();
		Screens.login("student1", "654321");
	}

	/**
	 * Needs the list to show at least one row already; otherwise getChildAt(0) is null and the
	 * call throws.
	 */
	private static void deleteFirstRow(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		list.getChildAt(0).findViewById(R.id.bt_delete).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void addAndDeleteInvoiceHeader() throws Exception {
		ActivityController<InvoiceActivity> c = Robolectric.buildActivity(InvoiceActivity.class, new Intent()).setup();
		final InvoiceActivity invoices = c.get();
		invoices.addInvoice(null);
		// The list page is paused while the add page is in front and resumed after, as a real
		// switch would do; the later resume is what lets the list show the saved header.
		c.pause();
		final Activity add = Screens.follow(invoices);
		// both fields are needed
		((AddInvoiceActivity) add).ensure(null);
		assertEquals("请填写重要信息！", ShadowToast.getTextOfLatestToast());
		((android.widget.TextView) add.findViewById(R.id.conpy_name)).setText("实验中学");
		((android.widget.TextView) add.findViewById(R.id.conpy_num)).setText("91320000123456789X");
		((AddInvoiceActivity) add).ensure(null);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		// Exactly one bill row for user 102 proves the header was saved once.
		assertEquals(1, server.store.where("bills", "userid", 102).size());
		c.resume();
		ShopCarInfoActivityTest.await(invoices.getWindow().getDecorView(), "实验中学");
		deleteFirstRow(invoices, R.id.invoice_lv);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.where("bills", "userid", 102).isEmpty();
			}
		});
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return !Screens.texts(invoices.getWindow().getDecorView()).contains("实验中学");
			}
		});
	}

	@Test
	public void incompleteAddressIsRefusedAndAnAddressDeleted() throws Exception {
		Activity add = Screens.open(AddAddress.class, new Intent());
		((AddAddress) add).saveAddress(null);
		assertEquals("请填写收货人、电话、省、市和详细地址！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.store.where("addresses", "userid", 102).isEmpty());

		// A fresh server and a login as reader1 switch to a reader who already has a stored
		// address, so there is a row to delete.
		server = Screens.server();
		Screens.login("reader1", "123456");
		final Activity addresses = Screens.open(AddressManegeActivity.class, new Intent());
		ShopCarInfoActivityTest.await(addresses.getWindow().getDecorView(), "浙江省杭州市西湖区文三路100号");
		deleteFirstRow(addresses, R.id.address_lv);
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return server.store.where("addresses", "userid", 101).isEmpty()
						&& !Screens.texts(addresses.getWindow().getDecorView()).contains("浙江省杭州市西湖区文三路100号");
			}
		});
	}
}
