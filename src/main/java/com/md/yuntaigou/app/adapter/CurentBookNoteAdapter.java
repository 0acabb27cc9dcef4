/*
 * Shows the notes taken on the current book; each row has a delete icon, the time the note was
 * added, the quoted article text and the note itself. Count, item lookup and ids come from
 * AdapterHelper, which receives the same list in the constructor. getView fetches the BookNoteInfo
 * through the inherited getItem and fills a CurrentNoteHolder stored in the row's tag.
 */
package com.md.yuntaigou.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalroro.android.common.AdapterHelper;
import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.BookNoteInfo;

import java.util.List;

/**
 *
 *类描述：当前图书笔记显示
 */
public class CurentBookNoteAdapter extends AdapterHelper{
    private Context mContext;
    /**
     * Kept here as well as passed to the base class, so that addNewsItem can append to it.
     */
    private List<BookNoteInfo> listItems;

    public CurentBookNoteAdapter(Context context,List<BookNoteInfo> listItems) {
        super(context, listItems);
        this.listItems = listItems;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        CurrentNoteHolder myHolder;
        // New rows inflate the layout and cache their four child views; recycled rows reuse the
        // holder from the tag.
        if(contentView==null){
            LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.cur_booknote_item, null);
            myHolder = new CurrentNoteHolder();
            myHolder.img = (ImageView) contentView.findViewById(R.id.iv_delete_cur_note);
            myHolder.addNoteTime= (TextView) contentView.findViewById(R.id.tv_add_note_time);
            myHolder.articalContent  = (TextView) contentView.findViewById(R.id.tv_book_content);
            myHolder.noteContent = (TextView) contentView.findViewById(R.id.tv_book_cur_note);
            contentView.setTag(myHolder);
        }else{
            myHolder = (CurrentNoteHolder) contentView.getTag();
        }
        // Note fields are read directly from the object, and the holder does not keep the note
        // itself.
        BookNoteInfo bookNoteInfo = (BookNoteInfo) getItem(position);
        String addTime=bookNoteInfo.addTime;
        myHolder.addNoteTime.setText(addTime);
        String content=bookNoteInfo.articleContent;
        myHolder.articalContent.setText(content);
        myHolder.noteContent.setText(bookNoteInfo.noteContent);

        return contentView;
    }
    /**
     * Appends to the list passed in; nothing here refreshes the list view, so the caller must
     * notify the adapter afterwards.
     */
    public void addNewsItem(BookNoteInfo bookItem){
        this.listItems.add(bookItem);
    }
    /**
     * The cached child views of one note row.
     */
    public  class CurrentNoteHolder{
        public ImageView img;
        public TextView addNoteTime;
        public TextView articalContent;
        public TextView noteContent;
    }
}
