/*
 * Logs a reader in before each test, opens the main screen on the me tab and, once the quota line
 * and card-bag figure have loaded, checks the profile texts, counts and star visibility. It then
 * drives the tools grid, the profile block and the order counter, checking which screen each one
 * leads to. openTool finds a grid item by its Necessarytools title rather than by position, so the
 * test does not depend on the grid's order.
 */
package com.md.yuntaigou.app.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.activity.CustomerserviceActivity;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.MyAccountActivity;
import com.md.yuntaigou.app.activity.SettingActivity;
import com.md.yuntaigou.app.activity.StartTest;
import com.md.yuntaigou.app.fragment.order.MyAllOrderFragment;
import com.md.yuntaigou.app.model.Necessarytools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.YtgServer;

/** The me tab of a logged-in reader: profile, 借购 quota, counts, the tools grid opening its screens, the 订单 counter. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
	/**
	 * Set from Screens.server() in the setup; the test body does not read it.
	 */
	private YtgServer server;

	@Before
	public void login() throws Exception {
		server = Screens.server();
		Screens.login("reader1", "123456");
	}

	@Test
	public void meTabShowsReaderQuotaCountsAndTools() throws Exception {
		final Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.click(main.findViewById(R.id.tab_widget), "我的");
		final View tab = main.getWindow().getDecorView();
		// The assertions below read these same views, so they run only after both the quota text
		// and the card-bag figure are shown.
		Screens.await(() -> Screens.texts(tab).contains("还可借购数:4") && "60".equals(text(main, R.id.txt_cardbag)));
		List<String> texts = Screens.texts(tab);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("林晓", "城东图书馆", "诚信等级:")));
		assertEquals("5", text(main, R.id.jiegou_all_num));
		assertEquals("1", text(main, R.id.jiegou_y_num));
		// Star 4 shown and star 5 gone means the 诚信等级 row shows four stars for this reader.
		assertEquals(View.VISIBLE, main.findViewById(R.id.star4).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.star5).getVisibility());

		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.title_to_page);
		// openTool returns the activity that Screens.follow reports, so comparing its class checks
		// which screen the tile started.
		assertEquals(SettingActivity.class, openTool(main, grid, "系统设置").getClass());
		assertEquals(CustomerserviceActivity.class, openTool(main, grid, "客服中心").getClass());
		main.findViewById(R.id.login_pd).performClick();
		assertEquals(MyAccountActivity.class, Screens.follow(main).getClass());
		main.findViewById(R.id.ll_order_onclick).performClick(); // the 订单 counter shows the orders tab
		// Lets the tab switch finish before shownTab reads which fragment is shown.
		Screens.settle();
		assertEquals(MyAllOrderFragment.class, StartTest.shownTab(main).getClass());
	}

	/**
	 * Walks every adapter item, casting each to Necessarytools, and clicks the first whose title
	 * matches, with a null view and the index as both position and id. If no title matches, it
	 * throws an AssertionError naming the tool, so a missing tile fails the test clearly.
	 */
	private static Activity openTool(Activity main, AdapterView<?> grid, String title) throws Exception {
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((Necessarytools) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
				grid.performItemClick(null, i, i);
				return Screens.follow(main);
			}
		throw new AssertionError("no tool " + title);
	}

	private static String text(Activity a, int id) {
		// A view that is not a TextView makes the cast throw.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
