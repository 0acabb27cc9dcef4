/*
 * Feeds an ExpandableListView with book categories: each group row shows a parent category name,
 * and each child row shows a child category name, taken from two lists matched by group index. A
 * list with one boolean per group is filled with true at construction and changed only through
 * setState; it picks which of two icons a group row shows. Tapping a group's icon expands or
 * collapses that group on the list view passed in, so the adapter needs that view as well as the
 * Activity it uses to inflate rows.
 */
package com.md.yuntaigou.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.EbookSortInfo;

import java.util.ArrayList;
import java.util.List;

public class MyListAdapter1  extends BaseExpandableListAdapter{
	
	/**
	 * Child lists are looked up by group position, so childList must hold one inner list for each
	 * entry of groupList.
	 */
	private List<EbookSortInfo> groupList;
	private List<List<EbookSortInfo>> childList;
	private Activity mActivity;
	private ExpandableListView mExpandableListView;
	
	/**
	 * Holds one flag per group and is sized once in the constructor from groupList's size, so a
	 * group added afterwards has no flag and getGroupView fails on its position.
	 */
	private List<Boolean> stateList = new ArrayList<Boolean>();
	
	
	/**
	 * Leaves every data field null; only the four-argument constructor gives the adapter anything
	 * to count or show.
	 */
	public MyListAdapter1() {
		super();
	}
	
	public MyListAdapter1(Activity activity, 
			List<EbookSortInfo> groupList, 
			List<List<EbookSortInfo>> childList,
			ExpandableListView expandableListView) {
		super();
		
		mActivity = activity;
		this.groupList = groupList;
		this.childList = childList;
		mExpandableListView = expandableListView;
		
		for(int i=0;i<groupList.size();i++){ 
			stateList.add(true); 
		}
	}
	
	@Override 
	public int getGroupCount() { 
	return groupList.size(); 
	} 

	@Override 
	public int getChildrenCount(int groupPosition) { 
		return childList.get(groupPosition).size(); 
	} 

	@Override 
	public Object getGroup(int groupPosition) { 
		return groupList.get(groupPosition); 
	} 

	@Override 
	public String getChild(int groupPosition, int childPosition) { 
		// Returns the child's name string rather than the entity; for group 1, child 0 it is the
		// name of childList.get(1).get(0).
		return childList.get(groupPosition).get(childPosition).getChildrenSortName().toString();  
	} 

	@Override 
	public long getGroupId(int groupPosition) { 
		return groupPosition; 
	} 

	@Override 
	public long getChildId(int groupPosition, int childPosition) { 
		return 0; 
	} 

	@Override 
	public boolean hasStableIds() { 
		return true; 
	} 
	
	@Override 
	public View getGroupView(final int groupPosition, boolean isExpanded, 
	View convertView, ViewGroup parent) { 
		
		GroupHolder groupHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_group_item, null);
			groupHolder = new GroupHolder();
			groupHolder.img = (ImageView) convertView.findViewById(R.id.paperbook_category_tag_img);
			groupHolder.title = (TextView) convertView.findViewById(R.id.paperbook_category_textview);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		// True, the starting value, shows img1; after setState(position, false) that group shows
		// img2 on its next bind.
		if (stateList.get(groupPosition)) {
			groupHolder.img.setImageResource(R.drawable.paperbook_category_img1);
		} else {
			groupHolder.img.setImageResource(R.drawable.paperbook_category_img2);
		}
		
		// The listener is replaced on every bind, so a recycled row's icon acts on the group it
		// now shows; expanding and collapsing go through the list view and leave stateList
		// unchanged.
		groupHolder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mExpandableListView.isGroupExpanded(groupPosition)) {
					mExpandableListView.collapseGroup(groupPosition);
				} else {
					mExpandableListView.expandGroup(groupPosition);
				}
			}
		});
		
		groupHolder.title.setText(groupList.get(groupPosition).getParentSortName().toString());
		
		return convertView; 
	} 
	
	
	public void setState(int position, boolean state) {
		stateList.set(position, state);
	}
	
	class GroupHolder {
		ImageView img;
		TextView title;
	}

	@Override 
	public View getChildView(int groupPosition, int childPosition, 
	boolean isLastChild, View convertView, ViewGroup parent) { 
		if (convertView == null) { 
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_child_item, null);
		} 
		TextView textView = (TextView) convertView.findViewById(R.id.childTextView);
		textView.setText(childList.get(groupPosition).get(childPosition).getChildrenSortName().toString());
		return convertView; 
	} 

	@Override 
	public boolean isChildSelectable(int i, int i1) { 
		return true; 
	} 

}
