package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmread.sdk.CMRead;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 最近阅读: the titles read through the reading SDK, each reopened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class RecentlyReadActivityTest {

	@Before
	public void server() throws Exception {
		Screens.server();
		Screens.login("reader1", "123456");
	}

	@Test
	public void historyListedAndReopened() throws Exception {
		// read earlier in the SDK's own reader
		CMRead.getInstance().startMagazineReader("M100", "读者文摘", "0", "1", "", false);
		CMRead.getInstance().startMagazineReader("M200", "科学画报", "0", "1", "", false);
		// no screen of the app sends the SDK's history request that opens this screen
		Activity recent = Screens.open(RecentlyReadActivity.class, new Intent());
		Screens.idle(100);
		// The list has no id, so it is found as the first child of the content view's first child.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) recent.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("科学画报", Screens.texts(list.getChildAt(0)).get(0));
		assertEquals("读者文摘", Screens.texts(list.getChildAt(1)).get(0));
		// Tapping the older entry reopens it through the SDK, which puts it back at the head of
		// the history.
		list.getChildAt(1).findViewById(R.id.recently_read_block_item_layout).performClick();
		assertEquals("M100", CMRead.getInstance().getHistory().get(0).contentID);
		assertEquals("读者文摘", CMRead.getInstance().getHistory().get(0).contentName);
	}
}
