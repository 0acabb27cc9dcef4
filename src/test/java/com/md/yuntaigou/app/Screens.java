package com.md.yuntaigou.app;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

import stubserver.YtgServer;

/** Test helper: runs the app's screens as a user reaches them, against the server replacement. */
public final class Screens {
	/**
	 * One server per test JVM; each call to server() replaces it.
	 */
	private static YtgServer server;

	private Screens() {
	}

	/**
	 * Starts the server replacement afresh from its seed data and points the app's network classes at it; the app's
	 * singletons, which keep the previous test's application, are dropped as a new process would have them.
	 */
	public static YtgServer server() {
		// The previous server is stopped, so only the newest one answers.
		if (server != null)
			server.stop();
		try {
			// Port 0 lets the system pick a free port; url() reports it.
			server = YtgServer.start(0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("ytg.server", server.url());
		for (String singleton : SINGLETONS)
			try {
				Class<?> c = Class.forName("com.md.yuntaigou.app." + singleton);
				for (java.lang.reflect.Field f : c.getDeclaredFields())
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		return server;
	}

	/**
	 * The names are relative to com.md.yuntaigou.app, and each must match a class there or the
	 * loop throws.
	 */
	private static final String[] SINGLETONS = { "model.Reader", "model.AppInfo", "model.AppSessionDate",
			"util.SessionData", "util.PrefUtil", "database.DBHelper", "synchronization.SyncManager" };

	/** Logs a seeded reader in through the login screen, as a user does. */
	public static void login(String user, String password) throws Exception {
		final Activity login = open(com.md.yuntaigou.app.activity.LoginActivity.class, new Intent());
		((TextView) login.findViewById(com.md.yuntaigou.app.R.id.login_user_edit)).setText(user);
		((TextView) login.findViewById(com.md.yuntaigou.app.R.id.login_passwd_edit)).setText(password);
		((com.md.yuntaigou.app.activity.LoginActivity) login).login(null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The login screen finishes itself on success; a failed login ends in the 10 s
				// timeout.
				return login.isFinishing();
			}
		});
	}

	/** Opens the screen and lets it load, as a user waits for it. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		// setup() runs create, start and resume; settle() then waits for the screen's requests to
		// finish.
		T opened = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return opened;
	}

	/** Opens the screen the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		// The intent must name an Activity class, because the cast is unchecked.
		return open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
	}

	/** Runs the main looper's tasks due within the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Lets replies from the network threads arrive on the main thread until the condition holds with the app at
	 * rest: no request to the server for a while and nothing due on the main thread.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		// A wall-clock budget of 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the tasks that network threads posted to the main thread before checking.
			shadowOf(Looper.getMainLooper()).idle();
			// The condition counts only at rest, so a condition that is true during network
			// traffic still waits.
			if (atRest() && condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within 10 s (server quiet for "
						+ (server == null ? -1 : System.currentTimeMillis() - server.lastRequest) + " ms, main looper idle: "
						+ shadowOf(Looper.getMainLooper()).isIdle() + ")");
			Thread.sleep(20);
		}
	}

	/** The listener a pull-to-refresh list calls when the user lets go of a pull. */
	@SuppressWarnings("unchecked")
	public static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshListView list) throws Exception {
		// Reads the library's private field by name, so a renamed field throws
		// NoSuchFieldException.
		java.lang.reflect.Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list);
	}

	/** Lets the app's requests and their replies run until the server has been quiet for a while. */
	public static void settle() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
	}

	private static boolean atRest() {
		// The server counts as quiet 200 ms after its last request. With no server, only the main
		// looper is checked.
		return (server == null || System.currentTimeMillis() - server.lastRequest >= 200)
				&& shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The texts a user sees on the screen, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/** Taps the shown view that reads the given text. */
	public static void click(View root, String text) {
		View v = find(root, text);
		if (v == null)
			throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
		v.performClick();
	}

	private static View find(View v, String text) {
		// Views that are invisible or gone are skipped, together with their children.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		// The text must match exactly after trimming. The first match in depth-first order wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	public static String describe(Activity screen) {
		return screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView());
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			if (t.length() > 0)
				out.add(t);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
