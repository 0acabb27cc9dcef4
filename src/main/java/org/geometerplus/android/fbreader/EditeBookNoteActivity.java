/*
 * Lets the reader write a note on a bookmark and save it back into the book collection. On
 * creation it binds the collection, takes the bookmark and edit flag from the launching intent,
 * reads the current chapter and page from the global reader app, and shows the excerpt. Confirming
 * packs excerpt, note, timestamp, page and chapter into the bookmark text between "positon="
 * markers, saves it and closes, while cancelling just closes. Two static helpers format the
 * current time and round numbers to one decimal.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.myuilibrary.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public class EditeBookNoteActivity extends Activity implements CommitNoteListener {

	/**
	 * 这条笔记摘录的文章内容
	 */
	private String articalContent;
	/**
	 * 笔记摘录所在的章节
	 */
	private String curchapter;
	/**
	 * 这条笔记所在的页数
	 */
	private float curt;
	/**
	 * 取消按钮
	 */
	private ImageView tvCancelIV;
	/**
	 * 确定按钮
	 */
	private TextView tvOkTextView;
	/**
	 * 摘录的内容
	 */
	private TextView tvContent;
	/**
	 * 自己做的笔记内容
	 */
	private EditText edNoteEditText;
	DownLoadListener downLoadListener;

	/**
	 * 这个是判断这个笔记是不是修改笔记 true是以前的笔记，false是新增的
	 */
	private boolean ISmyBooknote;
	private Bookmark myBookNote;
	private FBReaderApp myFBReaderApp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edite_booknote);
		myCollection.bindToService(this, null);
		initView();
	}

	public void initView() {

		myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
		tvCancelIV = (ImageView) findViewById(R.id.iv_cancel);
		tvOkTextView = (TextView) findViewById(R.id.tv_ok);
		tvContent = (TextView) findViewById(R.id.noteContent);
		edNoteEditText = (EditText) findViewById(R.id.editContent);
		// False when the extra is absent, which marks a new note; the launching action sets it
		// true when it passes in an existing bookmark.
		ISmyBooknote = getIntent().getBooleanExtra(
				EditeBookNoteActivity.BOOKNOTE_KEY, false);
		myBookNote = FBReaderIntents.getBookmarkExtra(getIntent());

		final ZLTextView.PagePosition pagePosition = myFBReaderApp
				.getTextView().pagePosition();
		final TOCTree tocTree = myFBReaderApp.getCurrentTOCElement();
		// Chapter is left empty when the reader has no current table-of-contents entry.
		curchapter = tocTree != null ? tocTree.getText().toString() : "";
		// Page number is kept as a float, so page 12 is later written into the note text as
		// "12.0".
		curt = (float) pagePosition.Current;
		getFloat2(String.valueOf((float) pagePosition.Current
				/ pagePosition.Total));
		// Stores the fraction read, rounded to one decimal, as a string: page 3 of 8 gives 0.375,
		// which is formatted as "0.4".
		myBookNote.position = getFloat2(String.valueOf((float) pagePosition.Current
				/ pagePosition.Total));

		if (myBookNote != null) {
			tvContent.setText(myBookNote.getText());
		}
		// Reads the bookmark text unguarded, so a missing bookmark extra fails here and where its
		// position is set, regardless of the check above.
		articalContent = myBookNote.getText().toString();
		// Text saved by this screen starts with the marker, so the split gives an empty first
		// element and the original excerpt second. Keeping only that excerpt stops a re-edited
		// note from nesting its old fields.
		if (articalContent.startsWith("positon=")) {
			String[] parts = articalContent.split("positon=");
			articalContent = parts.length > 1 ? parts[1] : "";
		}

		tvOkTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 这个是读取系统时间
				String noteCurTimeString = getStrSystemTime("2");
				noteString = edNoteEditText.getText().toString();
			    // Writes five fields, each preceded by the marker. A later edit recovers only the
			    // excerpt, so the note, time, page and chapter are rebuilt every time.
			    myBookNote.setText("positon=" + articalContent + "positon=" + noteString + "positon=" + noteCurTimeString + "positon=" + String.valueOf(curt) + "positon="
			     					 + curchapter);
				myCollection.saveBookmark(myBookNote);
				finish();
			}
		});

		tvCancelIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 这个是读取系统的当前时间&日期
	 * 
	 * @param type
	 * @return 时间字符串
	 */
	public static String getStrSystemTime(String type) {

		// Type "2" adds hours and minutes; "1" or any other value gives the date alone.
		String Pattern = "yyyy-MM-dd";

		if (type.equals("1")) {
			Pattern = "yyyy-MM-dd";
		}
		if (type.equals("2")) {
			Pattern = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(Pattern);
		Calendar calendar = Calendar.getInstance();
		String systemTime = formatter.format(calendar.getTime());
		return formatter.format(calendar.getTime());
	}

	/**
	 * Null or empty input gives "0.0". Any other text must parse as a double; for example "2.25"
	 * formats to "2.2", because DecimalFormat rounds half-even.
	 */
	public static String getFloat2(String doubleStr) {
		String doubleString = "0.0";
		if (doubleStr != null && !doubleStr.equals("")) {
			DecimalFormat df = new DecimalFormat("0.0");
			double d = Double.parseDouble(doubleStr);
			doubleString = df.format(d);
		}
		return doubleString;
	}

	private String noteString;

	/**
	 * Intent extra key shared with the action that opens this screen.
	 */
	public final static String BOOKNOTE_KEY = "editing.booknote"; // 是不是修改已有的笔记进来
	private final BookCollectionShadow myCollection = new BookCollectionShadow();

	public static abstract interface DownLoadListener {
		public abstract void start();

		public abstract void completeNote(String bookTitle,
				String chapterString, String position, String markString,
				String articalContent, String noteString);
	}

	@Override
	public void start() {
		
	}

	@Override
	public void complete(String bookTitle, String chapterString, Long position,
			String markString) {
		bookTitle = myBookNote.getBookTitle();
		chapterString = myBookNote.position;
		position = Long.valueOf(myBookNote.getBookId());
		markString = noteString;
	}
}
