/*
 * Lists books that have notes. Each row is a BookNoteInfo item from AdapterHelper. Every bind
 * looks up that item's book record through BookInforDao, using its record id, its user id and "1".
 * It then strips double quotes from the stored picture URL and loads it with the universal image
 * loader and a fade-in listener. It shows the title and author, and sets the row's count field to
 * the number of notes BookNoteDao returns for the book. A new DAO is created and queried on each
 * bind.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.database.BookInforDao;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.model.BookInfo;
import com.md.yuntaigou.app.model.BookInfor;
import com.md.yuntaigou.app.model.BookNoteInfo;
import com.md.yuntaigou.app.widget.ImageViewLoaderWidthProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BookNoteAdapter extends AdapterHelper {
	
	private List<BookInfo> 	listItems;//要显示的数据集合
	private Context 	mContext;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;//显示选项配置

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The list goes to AdapterHelper, which serves getItem from it. The same reference is kept
	 * here for addNewsItem.
	 */
	public BookNoteAdapter(Context mContext, List<BookInfo> listItems) {
		super(mContext, listItems);
		this.listItems = listItems;
		this.mContext  = mContext;
		 options = new DisplayImageOptions.Builder()
       .showImageOnLoading(R.drawable.loading1)
		.showImageForEmptyUri(R.drawable.empty)
       .cacheInMemory(true)
		.cacheOnDisc(true)
       .build();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		MyHolder mHolder = null;
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.my_allbooks_note_items,
					null);
			mHolder = new MyHolder();
			mHolder.img = (ImageViewLoaderWidthProgress) contentView
					.findViewById(R.id.iv_booknote_book_pic);
			mHolder.bookName = (TextView) contentView
					.findViewById(R.id.tv_booknote_name);
			mHolder.bookWriter = (TextView) contentView
					.findViewById(R.id.tv_booknote_writer);
			mHolder.lastUpdateTime = (TextView) contentView
					.findViewById(R.id.tv_booknote_late_update_time);
			mHolder.noteNum = (TextView) contentView
					.findViewById(R.id.tv_booknote_late_update_time);
			contentView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) contentView.getTag();
		}

		BookNoteInfo bookNoteInfo = (BookNoteInfo) getItem(position);
		BookInforDao bookInforDao=new BookInforDao(mContext);
		
		// The lookup has to return a record, because its fields are read immediately and a null
		// result throws on the next line.
		BookInfor bookInfo=bookInforDao.getBookByrecorId(bookNoteInfo.recordId, bookNoteInfo.userId, "1");
		// A stored URL wrapped in double-quote characters loses them before it is passed to the
		// loader.
		final String picurl=bookInfo.picurl.replaceAll("\"", "");
		mHolder.img.setBackgroundResource(R.drawable.empty);
		imageLoader.displayImage(picurl, mHolder.img, options, animateFirstListener);
		
		String title = bookInfo.booktitle;
		mHolder.bookName.setText(title);
		String author = bookInfo.author;
		mHolder.bookWriter.setText(author);
		BookNoteDao bookNoteDao=new BookNoteDao(mContext);
		// The count is looked up with the found book record's record id and user id rather than
		// the note item's.
		int noteNum=bookNoteDao.getBookNoteNume(bookInfo.recordid, bookInfo.userid);
		// Converting to a String matters because TextView.setText with an int looks up a string
		// resource id.
		mHolder.noteNum.setText(String.valueOf(noteNum));
		return contentView;
	}

	/**
	 * Unlike the other adapters, this one does not check for duplicates, so the same book can be
	 * added twice.
	 */
	public void addNewsItem(BookInfo bookItem) {
		listItems.add(bookItem);
	}

	public class MyHolder {
		ImageViewLoaderWidthProgress img;
		TextView bookName;
		TextView bookWriter;
		TextView lastUpdateTime;
		TextView noteNum;
	}

	/**
	 * Has its own static URI list, separate from the one in BookListAdapter. A cover fades in over
	 * 500 ms only the first time its URI finishes loading in this adapter's rows.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
