/*
 * Lists the current reader's book notes, read from the local BookNoteDao, and opens
 * CurBookNoteListActivity for the tapped entry, passing its recordId. onCreate finds the list
 * view, loads and binds the data, then attaches the click handler, in that order, because initData
 * and initEvent both use the list that initView finds.
 */
package com.md.yuntaigou.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.adapter.BookNoteAdapter;
import com.md.yuntaigou.app.database.BookNoteDao;
import com.md.yuntaigou.app.model.BookNoteInfo;
import com.md.yuntaigou.app.model.Reader;
import com.md.yuntaigou.app.pullrefresh.CustomListView;
import com.md.yuntaigou.app.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class BookNoteShowListActivity extends Activity {
    private BookNoteDao bookNoteDao;
    
    private CustomListView bookNoteListView;
    private List<BookNoteInfo> bookNoteInfos = new ArrayList<BookNoteInfo>();
    private BookNoteAdapter adapter;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_booknote);
        initView();
        initData();
        initEvent();
    }

    private void initView() {

        bookNoteListView = (CustomListView) findViewById(R.id.my_booknote_listview);

    }

    private void initData() {
        bookNoteDao = new BookNoteDao(BookNoteShowListActivity.this);
        adapter = new BookNoteAdapter(BookNoteShowListActivity.this, null);
        userid = String.valueOf(Reader.getInstance(this).getReaderid());
        bookNoteInfos = bookNoteDao.getAllBookNoteInfo(userid);
        // The adapter is attached only when notes exist, so with none the list has no adapter.
        if (bookNoteInfos != null && bookNoteInfos.size() > 0) {
            adapter.clearItems();
            adapter.addItems(bookNoteInfos);
            bookNoteListView.setAdapter(adapter);
        }
    }

    private void initEvent() {
    	bookNoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the adapter the list actually holds rather than from
				// bookNoteInfos, so the position is resolved against that adapter.
				BookNoteInfo bookNoteInfo = (BookNoteInfo) ((Adapter) parent.getAdapter()).getItem(position);
				Bundle data = new Bundle();
				data.putString("recordId", bookNoteInfo.recordId);
				Tools.gotoActivityAtParams(BookNoteShowListActivity.this, CurBookNoteListActivity.class, data);
			}
		});
    }
    
    public void back(View v) {
		finish();
	}

}
