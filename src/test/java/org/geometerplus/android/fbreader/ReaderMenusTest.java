package org.geometerplus.android.fbreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CatagoryMenu and BookmarksMenu on a book opened through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenusTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private CoreReadActivity reader;
	private FBReaderApp engine;

	@Before
	public void openBook() throws Exception {
		File book = folder.newFile("book.txt");
		StringBuilder text = new StringBuilder();
		String[] numbers = { "一", "二", "三" };
		for (int c = 0; c < numbers.length; c++) {
			text.append("第").append(numbers[c]).append("章 标题").append(c + 1).append("\n");
			for (int p = 0; p < 20; p++)
				text.append("这是第").append(c + 1).append("章的第").append(p + 1).append("段，正文文字撑满一页的内容。\n");
		}
		OutputStream out = new FileOutputStream(book);
		out.write(text.toString().getBytes("UTF-8"));
		out.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoreReadActivity.class);
		intent.setData(Uri.parse(book.getPath()));
		intent.putExtra("esayreader.book.isborrow", true);
		reader = Robolectric.buildActivity(CoreReadActivity.class, intent).setup().get();
		engine = (FBReaderApp) ZLApplication.Instance();
	}

	@Test
	public void tocEntryTappedMovesThePosition() {
		reader.findViewById(R.id.catagory1).performClick();
		ListView list = (ListView) reader.findViewById(R.id.catagory_lv);
		shadowOf(list).populateItems();
		assertEquals(3, list.getAdapter().getCount());
		list.getChildAt(2).findViewById(R.id.toc_tree_item_catagory).performClick();
		assertEquals("第三章 标题3", ((TextView) reader.findViewById(R.id.chapter_tv)).getText().toString());
	}

	@Test
	public void bookmarkAddedShowsInTheListAndLeadsBack() {
		reader.findViewById(R.id.reader_next_bt).performClick();
		int marked = engine.getTextView().pagePosition().Current;
		reader.findViewById(R.id.topbookmark_bt).performClick();
		reader.findViewById(R.id.reader_prev_bt).performClick();
		reader.findViewById(R.id.select_bookmark).performClick();
		ListView list = (ListView) reader.findViewById(R.id.catagory_lv);
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		assertEquals(marked, engine.getTextView().pagePosition().Current);
	}
}
