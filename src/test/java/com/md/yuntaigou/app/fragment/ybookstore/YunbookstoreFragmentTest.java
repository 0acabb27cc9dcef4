package com.md.yuntaigou.app.fragment.ybookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.Screens;
import com.md.yuntaigou.app.activity.MainActivity;
import com.md.yuntaigou.app.activity.TitleToSubjectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The bookstore home tab: hot books, new books, categories; a category tile lists its books. */
@RunWith(RobolectricTestRunner.class)
public class YunbookstoreFragmentTest {

	private Store store;

	@Before
	public void server() {
		// Each test gets a new server. Tests change the store before opening MainActivity so the
		// screen loads the changed data.
		store = Screens.server().store;
	}

	@Test
	public void homeShowsListsAndCategoryTileOpensItsBooks() throws Exception {
		final Activity main = Screens.open(MainActivity.class, new Intent());
		final View home = main.getWindow().getDecorView();
		// the two hot cards come from the first hot list (媒体推荐: 1001, 1006)
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(home).contains("人类简史");
			}
		});
		assertTrue(Screens.texts(home).contains("平凡的世界"));
		// the category tiles show once the server's types have come
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.category_types).getVisibility() == View.VISIBLE;
			}
		});
		// the first category tile opens the books of the server's first type (C01 文学小说)
		main.findViewById(R.id.hottagTV).performClick();
		final Activity subject = Screens.follow(main);
		assertEquals(TitleToSubjectActivity.class, subject.getClass());
		assertEquals("C01", subject.getIntent().getStringExtra("typedm"));
		Screens.await(new Callable<Boolean>() {
			public Boolean call() {
				return Screens.texts(subject.getWindow().getDecorView()).contains("围城");
			}
		});
		// every paper book the server holds under C01, and only those
		ListView list = ((PullToRefreshListView) subject.findViewById(R.id.list_view_subject)).getRefreshableView();
		int c01 = 0;
		for (JsonObject b : store.where("books", "cwfl", "C01"))
			c01 += Store.num(b, "booktype") == 0 ? 1 : 0;
		assertEquals(c01, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	/** With seven book types the tiles show; the eighth tile, which has no type, opens nothing. */
	@Test
	public void tileBeyondTheServersTypesOpensNothing() throws Exception {
		// Removing C08 leaves seven types, so the eighth tile has no type behind it.
		store.rows("types").remove(store.row("types", "typedm", "C08"));
		final Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.await(() -> main.findViewById(R.id.category_types).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.asdTV).performClick();
		// Null means the tap started no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** A hot list of one book fills the first hot card. */
	@Test
	public void oneHotBookFillsTheFirstCard() throws Exception {
		// Index 2 goes first. After remove(1) the array has two elements, and remove(2) would
		// throw.
		store.row("hotlists", "typeid", 1).getAsJsonArray("books").remove(2);
		store.row("hotlists", "typeid", 1).getAsJsonArray("books").remove(1); // 平凡的世界 alone
		final Activity main = Screens.open(MainActivity.class, new Intent());
		Screens.await(() -> "平凡的世界".equals(((TextView) main.findViewById(R.id.txt_name_1)).getText().toString()));
	}
}
