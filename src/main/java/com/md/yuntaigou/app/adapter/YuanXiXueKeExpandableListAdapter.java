/*
 * Backs a two-level checkable list. Groups come from groupList, and each group's children come
 * from the matching entry of childList. Checked flags are kept by position, in yuanXiIsCheckMap
 * for groups and in one map per group in xueKeIsCheckMapList for children. The constructor seeds
 * those flags by matching item ids against the selected id strings, then getGroupView and
 * getChildView copy them into recycled rows and write user changes back through checkbox
 * listeners. Checking a child updates every child with the same id in all groups, and callers read
 * the outcome through the two getters, which hand out the live maps.
 */
package com.md.yuntaigou.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.md.yuntaigou.app.R;
import com.md.yuntaigou.app.model.YuanXiXueKeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuanXiXueKeExpandableListAdapter extends BaseExpandableListAdapter {
	
	private Activity mActivity = null;
	/**
	 * Held so a group's icon can expand or collapse its own group.
	 */
	private ExpandableListView mExpandableListView;
	//院系列表
	private List<YuanXiXueKeInfo> groupList;
	//存放对应的数据内容的list
	private List<List<YuanXiXueKeInfo>> childList;
	//存放状态
	private List<Boolean> stateList = new ArrayList<Boolean>();
	/**
	 * Keyed by group position rather than id; configCheckMap writes an entry for every group
	 * before any row is drawn.
	 */
	private Map<Integer,Boolean> yuanXiIsCheckMap = new HashMap<Integer,Boolean>();
	/**
	 * Index i holds the flags of group i's children, keyed by child position, so its order must
	 * stay aligned with childList.
	 */
	private List<Map<Integer,Boolean>> xueKeIsCheckMapList = new ArrayList<Map<Integer,Boolean>>(); 
	
	public YuanXiXueKeExpandableListAdapter(Activity activity, List<YuanXiXueKeInfo> groupList,
			List<List<YuanXiXueKeInfo>> childList, String[] selectYuanXiIdArr,String[] selectXueKeIdArr,ExpandableListView expandableListView) {
		super();
		this.mActivity = activity;
		this.groupList = groupList;
		this.childList = childList;
		this.mExpandableListView = expandableListView;
		// One entry per group, all true at first; it is indexed by group position, so a position
		// past groupList's size would throw.
		for(int i=0;i<groupList.size();i++){
			stateList.add(true);
		}
		
		//设置院系，学科的初始化状态
		configCheckMap(selectYuanXiIdArr, selectXueKeIdArr);
	}

	/**
	 * Marks an item checked when its numeric id equals any entry of the matching selection array.
	 * For example, group ids [3, 5] with selections {"5", "9"} give {0: false, 1: true}. A
	 * non-numeric selection string makes Integer.parseInt throw NumberFormatException out of the
	 * constructor.
	 */
	private void configCheckMap(String[] selectYuanXiIdArr,String[] selectXueKeIdArr) {
		for(int i=0;i<groupList.size();i++){
			int yuanXiInfoId = groupList.get(i).getId();
			boolean flag = false;
			for (String selectID : selectYuanXiIdArr) {
				int selectIDInt = Integer.parseInt(selectID);
				if(yuanXiInfoId==selectIDInt){
					flag = true;
				}
			}
			yuanXiIsCheckMap.put(i, flag);
		}
		// Builds one map per childList entry in the same order, so group i's child flags end up at
		// index i.
		for(int i=0;i<childList.size();i++){
			List<YuanXiXueKeInfo>  xueKeList = childList.get(i);
			Map<Integer,Boolean> xueKeIsCheckMap = new HashMap<Integer,Boolean>();
			for(int j = 0;j<xueKeList.size();j++){
				YuanXiXueKeInfo xueKe = xueKeList.get(j);
				int xueKeId = xueKe.getId();
				boolean flag = false;
				for (String selectID : selectXueKeIdArr) {
					int selectIDInt = Integer.parseInt(selectID);
					if(xueKeId==selectIDInt) flag = true;
				}
				xueKeIsCheckMap.put(j, flag);
			}
			xueKeIsCheckMapList.add(xueKeIsCheckMap);
		}
	}
	
	/**
	 * Hands out the live map, so it reflects every checkbox change made so far.
	 */
	public Map<Integer, Boolean> getGroupCheckMap() {
		return yuanXiIsCheckMap;
	}
	
	public List<Map<Integer, Boolean>> getChildCheckMapList() {
		return xueKeIsCheckMapList;
	}

	public View getGroupView(final int position,boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_list_group_item, null);
			groupHolder = new GroupHolder();
			groupHolder.img = (ImageView) convertView.findViewById(R.id.select_list_group_item_tag_img);
			groupHolder.title = (TextView) convertView.findViewById(R.id.select_list_group_item_textview);
			groupHolder.checkbox = (CheckBox) convertView.findViewById(R.id.select_list_group_item_checkbox);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		//若checkbox被选中，存放获选中的item的位置
		groupHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				yuanXiIsCheckMap.put(position, isChecked);
			}
		});
		// The listener is attached before setChecked. When setChecked changes a recycled checkbox,
		// it then fires the listener bound to this position and stores the same value here,
		// instead of firing the previous row's listener and overwriting that row's flag. A missing
		// entry counts as unchecked so the unboxing in setChecked never gets null.
		if(yuanXiIsCheckMap.get(position)==null){
			yuanXiIsCheckMap.put(position, false);
		}
		groupHolder.checkbox.setChecked(yuanXiIsCheckMap.get(position));
		
		// True, the starting value, shows the first category image and false shows the second;
		// only setState changes it.
		if(stateList.get(position)){ //判断状态
			groupHolder.img.setImageResource(R.drawable.paperbook_category_img1);
		}else{
			groupHolder.img.setImageResource(R.drawable.paperbook_category_img2);
		}

		// Only the icon toggles the group, and because the listener captures position it is
		// replaced on every bind of a recycled view.
		groupHolder.img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//展开或收起分组
				if(mExpandableListView.isGroupExpanded(position)){
					mExpandableListView.collapseGroup(position);
				}else{
					mExpandableListView.expandGroup(position);
				}
			}
		});
		groupHolder.title.setText(groupList.get(position).getName().toString());
		return convertView;
	}
	
	/**
	 * Changes only the stored flag; the icon follows the next time getGroupView draws that group.
	 */
	public void setState(int groupPosition,boolean state){
		stateList.set(groupPosition, state);
	}
	
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_list_child_item, null);
			childHolder = new ChildHolder();
			childHolder.title = (TextView) convertView.findViewById(R.id.select_list_child_item_textview);
			childHolder.checkbox = (CheckBox) convertView.findViewById(R.id.select_list_child_item_checkbox);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		childHolder.title.setText(childList.get(groupPosition).get(childPosition).getName().toString());
		
		//若checkbox被选中，同步所有分组中相同学科的选中状态
		childHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Matches by id, not position. If a subject with id 7 sits at child 2 of group 0
				// and child 0 of group 3, checking either one sets key 2 in map 0 and key 0 in map
				// 3 to true. Rows already on screen keep their drawn state until they are bound
				// again.
				YuanXiXueKeInfo yuanXiXueKeInfo = childList.get(groupPosition).get(childPosition);
				int xueKeId = yuanXiXueKeInfo.getId();
				for(int i=0;i<childList.size();i++){
					List<YuanXiXueKeInfo> xueKeList = childList.get(i);
					for(int j=0;j<xueKeList.size();j++){
						YuanXiXueKeInfo xueke = xueKeList.get(j);
						if(xueke.getId()==xueKeId){
							xueKeIsCheckMapList.get(i).put(j, isChecked);
						}
					}
				}
			}
		});
		
		// Same order as in getGroupView: the listener is replaced first, so setChecked's callback
		// writes this child's own flag to it and to every child sharing its id.
		if(xueKeIsCheckMapList.get(groupPosition).get(childPosition) == null){
			xueKeIsCheckMapList.get(groupPosition).put(childPosition, false);
		}
		childHolder.checkbox.setChecked(xueKeIsCheckMapList.get(groupPosition).get(childPosition));
		
		return convertView;
	}
	
	/**
	 * Returns only the child's name, while getChildItem returns the whole info object.
	 */
	public String getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition).getName().toString();
	}
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}
	public int getGroupCount() {
		return groupList == null ? 0 : groupList.size();
	}
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public boolean hasStableIds() {
		return true;
	}
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	

	/**
	 * Stored in the tag of an inflated row so a recycled row reuses its views without another
	 * findViewById.
	 */
	public class GroupHolder {
		public TextView title;
		public ImageView img;
		public CheckBox checkbox = null;
	}
	public class ChildHolder {
		public TextView title;
		public CheckBox checkbox = null;
	}
	
	public YuanXiXueKeInfo getGroupItem(int groupPosition) {
		return groupList.get(groupPosition);
	}
	
	public YuanXiXueKeInfo getChildItem(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

}
