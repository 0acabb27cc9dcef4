/*
 * Keeps a page slider and its "page/total" label in step with the reader and turns slider drags
 * into page jumps. resertProgress stores the widgets, syncs them, installs the drag listener and
 * saves the start position; update resyncs only while no drag is in progress. Outside borrow mode
 * the slider covers only the first 10% of pages. initPosition records the start cursor once, and
 * storePosition turns it into an invisible bookmark if the view has since moved.
 */
package org.geometerplus.android.fbreader;

import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public class BottomMenuCTRL {
	/**
	 * True while the user drags the slider; update() skips resyncing then, so the slider is not
	 * moved under the finger.
	 */
	private volatile boolean myIsInProgress;
	private static final String BottomMenu="BottomMenuCTRL";
SeekBar slider;
TextView text;
boolean isCanRead=true;
ZLTextWordCursor StartPosition;
FBReaderApp fbReader;
public BottomMenuCTRL(FBReaderApp fbreader){
	this.fbReader=fbreader;
}

public void runNavigation() {
	myIsInProgress = false;
	initPosition();

}

protected void update() {
	if (!myIsInProgress) {
		setupNavigation();
	}
}

private FBReaderApp getReader() {
	return fbReader;
}
public void resertProgress(CoreReadActivity activity,SeekBar slider,TextView text){
	this.slider=slider;
	this.text=text;
		setupNavigation();
		// Page 1 is opened with gotoHome and other pages with gotoPage; the widget is then reset
		// and repainted to show the new page.
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private void gotoPage(int page) {

				ZLTextView view = getReader().getTextView();

				if (page == 1) {
					view.gotoHome();
				} else {
					view.gotoPage(page);
				}
				Log.v(BottomMenu, String.valueOf(page));

				getReader().getViewWidget().reset();
				getReader().getViewWidget().repaint();

				Log.v(BottomMenu, "slider.setOnSeekBarChangeListener");
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				myIsInProgress = true;
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				myIsInProgress = false;
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// Progress is zero-based: with max 9, progress 4 opens page 5 and the label
					// reads "5/10".
					final int page = progress + 1;
					final int pagesNumber = seekBar.getMax() + 1;
					gotoPage(page);
					text.setText(makeProgressText(page, pagesNumber));

					Log.v(BottomMenu, "onProgressChanged");
				}
			}
		});
		// Saves the start cursor as an invisible bookmark only if the view moved since
		// initPosition captured it.
		storePosition();
		getReader().getViewWidget().reset();
		getReader().getViewWidget().repaint();
	}
/**
 * 记录起始位置
 */
public final void initPosition() {
	// Only the first call records a cursor; later calls keep the original start.
	if (StartPosition == null) {
		StartPosition = new ZLTextWordCursor(getReader().getTextView()
				.getStartCursor());
	}
}
/**
 * 位置有变化时把起始位置存为不可见书签
 */
public final void storePosition() {
	if (StartPosition != null) {
		FBReaderApp reader = getReader();
		if (!StartPosition.equals(reader.getTextView().getStartCursor())) {
			reader.addInvisibleBookmark(StartPosition);
			reader.storePosition();
		}
	}

}

private void setupNavigation() {
	ZLTextView textView = (ZLTextView) getReader().getTextView();
	final ZLTextView.PagePosition pagePosition = textView.pagePosition();
	// Number of pages in the first 10%, rounded up: Total 95 gives ceil(9.5) = 10, so the slider
	// max becomes 9.
	int curShowPosition=(int) Math.ceil(pagePosition.Total*0.1f);
	
	if (CoreReadActivity.isBorrow) {
		// The widgets are touched only when max or progress differ from the reader's state.
		if ((slider.getMax() != pagePosition.Total- 1)|| (slider.getProgress() != pagePosition.Current - 1)) {
			slider.setMax(pagePosition.Total - 1);
			slider.setProgress(pagePosition.Current - 1);
			text.setText(makeProgressText(pagePosition.Current,pagePosition.Total));
		}
	}else{
		if ((slider.getMax() != curShowPosition- 1)|| (slider.getProgress() != pagePosition.Current - 1)) {
			slider.setMax(curShowPosition - 1);
			slider.setProgress(pagePosition.Current - 1);
			text.setText(makeProgressText(pagePosition.Current,curShowPosition));
		}
		
	}
	

}

private String makeProgressText(int page, int pagesNumber) {
	return page + "/" + pagesNumber;
}
}
