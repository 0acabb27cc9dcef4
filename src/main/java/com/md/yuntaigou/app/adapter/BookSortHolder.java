package com.md.yuntaigou.app.adapter;

import android.widget.TextView;

import com.md.yuntaigou.app.model.BookSortInfo;

/**
 * use to store a book sort's data
 *
 *
 */
public class BookSortHolder {
    /**
     * Pairs one book sort with the TextView that shows it.
     */
    public BookSortInfo bookSortInfo;
    public TextView textView;

}
