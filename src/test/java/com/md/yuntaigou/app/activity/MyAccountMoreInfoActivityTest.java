/*
 * Edits the reader's followed subjects and faculty through the more-info page against the stub
 * server. The more-info page is built with an ActivityController from the intent the account page
 * started. That lets it be paused and resumed, so it reloads after each editing screen finishes.
 * Each change is checked in the server's reader row, in the device Reader and in the page's texts.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.adapter.YuanXiXueKeExpandableListAdapter;
import com.md.yuntaigou.app.model.Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import stubserver.YtgServer;

/** The reader's faculty and subjects, and the subjects followed, from my account's more-info page. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountMoreInfoActivityTest {
	private YtgServer server;

	@Before
	public void login() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
	}

	@Test
	public void changeFollowedSubjectsAndFaculty() throws Exception {
		MyAccountActivity account = Screens.open(MyAccountActivity.class, new Intent());
		account.showMore(null);
		Intent next = org.robolectric.Shadows.shadowOf(account).getNextStartedActivity();
		// Building the page from the started intent, not with Screens.follow, keeps the controller
		// needed for the later pause and resume.
		ActivityController<MyAccountMoreInfoActivity> c = Robolectric.buildActivity(MyAccountMoreInfoActivity.class, next).setup();
		MyAccountMoreInfoActivity more = c.get();
		assertTrue(Screens.texts(LoginActivityTest.root(more)).containsAll(java.util.Arrays.asList("文学院", "汉语言文学", "金融学")));

		// followed subjects: 金融学 comes checked, tap 会计学 too
		more.updateXueKe(null);
		final Activity xueke = Screens.follow(more);
		final ListView list = (ListView) xueke.findViewById(R.id.lvListView);
		Screens.await(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		// Clicks row 3 of the four subjects; together with the one already checked, the submit
		// stores "21,22", which the page then shows as two names.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		((UpdateXueKeActivity) xueke).submit(null);
		Screens.await(() -> xueke.isFinishing());
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// r is the store's own row object, so the later faculty checks read the new values from it
		// without fetching it again.
		JsonObject r = server.store.row("readers", "readerid", 101);
		assertEquals("21,22", r.get("customDepartmentid").getAsString());
		c.pause().resume();
		assertTrue(Screens.texts(LoginActivityTest.root(more)).contains("金融学，会计学"));

		// faculty and subject: from 文学院/汉语言文学 to 经济学院/金融学
		more.updateYuanXiXueKe(null);
		final Activity yuanxi = Screens.follow(more);
		final ExpandableListView elv = (ExpandableListView) yuanxi.findViewById(R.id.yuanXiXueKeExpandableListView);
		Screens.await(() -> elv.getExpandableListAdapter() != null);
		YuanXiXueKeExpandableListAdapter a = (YuanXiXueKeExpandableListAdapter) elv.getExpandableListAdapter();
		// After group 0's box is toggled, no faculty counts as chosen, and submit is refused with
		// a dialog.
		tap(a.getGroupView(0, false, null, elv), elv);
		((UpdateYuanXiXueKeActivity) yuanxi).submit(null);
		assertEquals("请选择院系！", LoginActivityTest.tip());
		// Then group 1 and the first child of groups 0 and 1 are toggled; the server ends with
		// faculty 2 and subject 21.
		tap(a.getGroupView(1, false, null, elv), elv);
		tap(a.getChildView(0, 0, false, null, elv), elv);
		tap(a.getChildView(1, 0, false, null, elv), elv);
		((UpdateYuanXiXueKeActivity) yuanxi).submit(null);
		Screens.await(() -> yuanxi.isFinishing());
		assertEquals("2", r.get("currentAcademyid").getAsString());
		assertEquals("21", r.get("currentDepartmentid").getAsString());
		assertEquals("经济学院", Reader.getInstance(yuanxi).getCurrentAcademyName());
		c.pause().resume();
		assertTrue(Screens.texts(LoginActivityTest.root(more)).containsAll(java.util.Arrays.asList("经济学院", "金融学")));
	}

	/** Taps the row's check box. */
	private static void tap(View row, ExpandableListView elv) {
		Object tag = row.getTag();
		if (tag instanceof YuanXiXueKeExpandableListAdapter.GroupHolder)
			((YuanXiXueKeExpandableListAdapter.GroupHolder) tag).checkbox.toggle();
		else
			((YuanXiXueKeExpandableListAdapter.ChildHolder) tag).checkbox.toggle();
	}
}
