/*
 * Shows BookInfo items as rows with cover, title, shortened author and publisher. For each cover,
 * a row starts two loads. The universal image loader uses the shared options and a fade-in
 * listener, and loadImage uses AsyncImageLoader. loadImage tags the image view with its URL so
 * that a late async result can tell whether the view has since been reused for another row.
 * addNewsItem appends to the caller's list, and getCount reads the same list.
 */
package com.md.yuntaigou.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.android.common.imageloader.AsyncImageLoader;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 书籍信息列表的器
 * @ClassName BookListAdapter
 */
@SuppressLint("NewApi")
public class BookListAdapter extends BaseAdapter {
	
	private List<BookInfo> 	listItems;//要显示的数据集合
	private Context 	mContext;
	private AsyncImageLoader asynLoaderImage;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;//显示选项配置

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public BookListAdapter(List<BookInfo> listItems, Context mContext) {
		this.listItems = listItems;
		this.mContext  = mContext;
		 // While loading, the loader shows loading1, shows the empty drawable for a null or empty
		 // URI, and caches results in memory and on disk.
		 options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.loading1)
		.showImageForEmptyUri(R.drawable.empty)
        .cacheInMemory(true)
		.cacheOnDisc(true)
        .build();
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		MyHolder mHolder = null;
		if (contentView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService( mContext.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.book_simple_list, null);
			mHolder = new MyHolder();
			mHolder.img = (ImageView) contentView.findViewById(R.id.ivCover);
			mHolder.bookName = (TextView) contentView	.findViewById(R.id.tvbook_title);
			mHolder.bookWriter = (TextView) contentView.findViewById(R.id.tvbook_writer);
			mHolder.bookAbstrast=(TextView) contentView.findViewById(R.id.tvAbstract);
			contentView.setTag(mHolder);
		} else {
			mHolder = (MyHolder) contentView.getTag();
		}
		mHolder.data = listItems.get(position);
		
		
		String str_img = mHolder.data.getPicfile();
		// A null path takes the same two calls: the universal loader shows the empty-URI drawable
		// and loadImage clears the view's tag.
		if (str_img!=null) {
			//图片加载
			imageLoader.displayImage(str_img,mHolder.img,options,animateFirstListener);
			
			loadImage(str_img,mHolder.img,null,R.drawable.loading1);	
		} else {
			imageLoader.displayImage(str_img,mHolder.img,options,animateFirstListener);
			
			loadImage(str_img,mHolder.img,null,R.drawable.loading1);	
		}
					
		String title = mHolder.data.getBookTitle();
		mHolder.bookName.setText(title);
		
		String author = mHolder.data.getAuthor();
  		// Authors longer than 30 characters are cut to their first 30 characters plus "...". A
  		// 40-character name shows 30 characters and the dots. A null author throws here.
  		if(author.length()>30){
  			author ="作者: "+author.substring(0, 30)+"...";
		}else {
			author ="作者: "+author;
		}
		mHolder.bookWriter.setText(author);
		
		// A null publisher throws; an empty one hides the field and a non-empty one shows it again.
		if(mHolder.data.getPublish().equals("")){
			mHolder.bookAbstrast.setVisibility(View.GONE);
		}else {
			mHolder.bookAbstrast.setVisibility(View.VISIBLE);
			mHolder.bookAbstrast.setText("出版社："+mHolder.data.getPublish());
		}

		return contentView;
	}
	
	
	/**
	 * Duplicates are detected with equals, and the adapter is not notified of the change.
	 */
	public void addNewsItem(BookInfo bookItem) {
		if (!listItems.contains(bookItem)){
			listItems.add(bookItem);
		}
	}
	
	public class MyHolder {
		BookInfo data ;
		ImageView img ;
		TextView 	bookName ;
		TextView 	bookWriter ;
		TextView	bookAbstrast;
	}
	
	
	/**
	 * A cached drawable is set at once. Otherwise the callback sets it later, but only if the
	 * view's tag still equals the requested URL. The optional progress view is hidden in every
	 * case.
	 */
	public void loadImage(String imageUrl, final ImageView imgView, final View vbar,final int defImgResId) {
		
			
		if (imageUrl != null && !imageUrl.isEmpty()) {
				
			imgView.setTag(imageUrl);

			// The loader singleton is fetched on the first call that has a non-empty URL and
			// reused afterwards.
			if (asynLoaderImage == null) {
				asynLoaderImage = AsyncImageLoader.getInstance(mContext);
			}

			Drawable cachedImage = asynLoaderImage.loadDrawable(mContext,
					imageUrl,
					new AsyncImageLoader.OnSetImageCallback<Drawable>() {
						public void imageLoaded(Drawable result, String imageUrl) {

							// A recycled view retagged with another URL fails this check, so a
							// stale result never overwrites the new row's cover.
							ImageView imageViewByTag = imageUrl != null && imageUrl.equals(imgView.getTag()) ? imgView : null;

							if (result != null && imageViewByTag != null) {
								imageViewByTag.setImageDrawable(result);
							}

							if (vbar != null) {
								vbar.setVisibility(View.GONE);
							}
						}
					});

			if (cachedImage != null) {
				if (vbar != null){
					vbar.setVisibility(View.GONE);
				}
				imgView.setImageDrawable(cachedImage);
			}
		} else {
			// Clearing the tag makes any pending callback for the view's old URL fail the tag
			// check.
			imgView.setTag(null);
			if (vbar != null){
				vbar.setVisibility(View.GONE);
			}
		}
	}
	
	
	//图片加载过程显示的代码
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		 /**
		  * Static, so every instance of this listener shares it. Each URI fades in over 500 ms
		  * only the first time it finishes loading, and the list gains one entry per distinct URI.
		  */
		 static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		    @Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
