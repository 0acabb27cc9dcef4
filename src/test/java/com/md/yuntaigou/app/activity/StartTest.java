/*
 * Drives the app's start screens under Robolectric against the stub server, which is started fresh
 * before each test. One test goes from the launcher through the guide to the main screen, one
 * checks every bottom tab, and one checks receivers after the main screen is destroyed.
 * Screens.follow picks up the activity that the previous screen started, so each step reads the
 * screen the last click opened. The println calls print each reached screen with its texts.
 */
package com.md.yuntaigou.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.fragment.ebookstore.EBookStoreFragment;
import com.md.yuntaigou.app.fragment.home.UserInfoFragment;
import com.md.yuntaigou.app.fragment.order.MyAllOrderFragment;
import com.md.yuntaigou.app.fragment.ybookstore.YunbookstoreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start: the launcher, the guide on first start, then the main screen with its tabs.
 * Run alone, it is the start command of the README: it prints each screen it reaches with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		Screens.server();
	}

	@Test
	public void launcherReachesMainScreenThroughGuide() throws Exception {
		Activity welcome = Screens.open(WelcomeActivity.class, new Intent());
		// Idles 300 ms so the welcome screen can start its next activity before follow looks for
		// it.
		Screens.idle(300);
		Activity guide = Screens.follow(welcome);
		assertEquals(GuideActivity.class, guide.getClass());
		System.out.println(Screens.describe(guide));
		((ViewPager) guide.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(2, false);
		Screens.click(guide.getWindow().getDecorView(), "立即体验");
		Activity main = Screens.follow(guide);
		assertEquals(MainActivity.class, main.getClass());
		assertEquals(YunbookstoreFragment.class, shownTab(main).getClass());
		// the bookstore home fills from the server's seeded books
		final View home = main.getWindow().getDecorView();
		// Polls until the seeded title appears. A direct check would race the server's reply that
		// fills the home list.
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(home).contains("平凡的世界");
			}
		});
		System.out.println(Screens.describe(main));
	}

	@Test
	public void eachTabShowsItsScreen() throws Exception {
		Activity main = Screens.open(MainActivity.class, new Intent());
		View tabs = main.findViewById(R.id.tab_widget);
		String[] labels = { "我的书籍", "我的订单", "我的", "云阅书店" };
		Class<?>[] screens = { EBookStoreFragment.class, MyAllOrderFragment.class, UserInfoFragment.class,
				YunbookstoreFragment.class };
		// Labels and fragment classes pair by index. The list ends on 云阅书店, so the loop leaves the
		// home tab shown. The one-second idle lets each switched tab become visible before
		// shownTab reads it.
		for (int i = 0; i < labels.length; i++) {
			Screens.click(tabs, labels[i]);
			Screens.idle(1000);
			assertEquals(screens[i], shownTab(main).getClass());
			System.out.println(labels[i] + " → " + Screens.describe(main));
		}
		// 扫一扫 starts an activity instead of switching tabs, so the test checks the next started
		// intent rather than the shown fragment.
		Screens.click(tabs, "扫一扫");
		assertEquals(MipcaActivityCapture.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The main screen, closed (as by back or a rotation), leaves no network listener registered. */
	@Test
	public void closedMainScreenStopsListeningToTheNetwork() throws Exception {
		// setup runs the activity to resumed and destroy ends it. The loop then asserts that no
		// receiver left registered on the application is a NetWorkListener.
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup().destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			assertFalse(registered.broadcastReceiver instanceof MainActivity.NetWorkListener);
	}

	/**
	 * Returns the one visible fragment, skipping null entries in the manager's list. It returns
	 * null if none is visible and throws if two are, so a tab switch that leaves the old tab
	 * visible fails the test.
	 */
	public static Fragment shownTab(Activity main) {
		Fragment shown = null;
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
			if (f != null && f.isVisible()) {
				if (shown != null)
					throw new AssertionError("two tabs shown: " + shown + ", " + f);
				shown = f;
			}
		return shown;
	}
}
