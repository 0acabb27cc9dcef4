/*
 * Shows the book's table of contents in a list and opens a chapter when its title is tapped, with
 * the same 10% trial limit used for bookmarks unless CoreReadActivity.isBorrow is set. create
 * builds the tree adapter and highlights the current chapter. Tapping a row runs the tree item,
 * which opens its text through openBookText, then invokes the callback from setGotoNext.
 * openBookText, AgainMakesure and ShowTipMessage share fixIndex, the paragraph of the last allowed
 * position.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroro.myuilibrary.R;

import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

/**
 * 目录菜单
 */
public class CatagoryMenu {
	
	private static final int PROCESS_TREE_ITEM_ID = 0;
	private static final int READ_BOOK_ITEM_ID = 1;

	private FBReaderApp fbreader;
	private ZLTree<?> mySelectedItem;
	private TOCAdapter myAdapter;
	private ListView lv;
	private Context context;
	private static final String Menu="CatagoryMenu";
	/**
	 * Paragraph of the last allowed position; a target is compared against it to tell backward
	 * jumps from forward ones.
	 */
	private int fixIndex;
	/**
	 * Invoked after every row tap, so it must be set before the list can be clicked.
	 */
	GoToNextChapter gotoNext;// 跳转后的回调

	// 创建
	public void create(ListView lv) {
		this.lv = lv;
		fbreader = (FBReaderApp) ZLApplication.Instance();
		final TOCTree root = fbreader.Model.TOCTree;
		myAdapter = new TOCAdapter(root);
		ZLTextWordCursor cursor = fbreader.BookTextView.getStartCursor();
		int index = cursor.getParagraphIndex();
		if (cursor.isEndOfParagraph()) {
			++index;
		}
		// The current chapter becomes the selected item, which getItemViewType and getView use to
		// draw that row in the chosen colour.
		final TOCTree treeToSelect = fbreader.getCurrentTOCElement();
		myAdapter.selectItem(treeToSelect);
		mySelectedItem = treeToSelect;
	}

	// 设置跳转后的回调
	public void setGotoNext(GoToNextChapter gotoNext) {
		this.gotoNext = gotoNext;
	}

	

	/**
	 * 超过10%则回到原位置并提示，否则保存当前位置
	 */
	public void AgainMakesure(TOCTree.Reference reference) {
		// Runs after gotoPosition, so it measures progress on the target page; at 10% or more the
		// view returns to fixIndex and the tip is shown.
		if (getReadProgress()) {// 大于10%
			fbreader.addInvisibleBookmark();
			fbreader.BookTextView.gotoPosition(fixIndex, 0, 0);

			ShowTipMessage(reference);

		} else {
			fbreader.showBookTextView();

			fbreader.storePosition();
			fixIndex = reference.ParagraphIndex;
		}

	}

	// 判断阅读进度是否达到0.1
	public boolean getReadProgress() {
		FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
		ZLTextView textView = (ZLTextView) fbreader.getTextView();
		final ZLTextView.PagePosition pagePosition = textView.pagePosition();

		// Example: Current 15 and Total 120 gives 0.125, so this returns true.
		float readProgress = (pagePosition.Current * 1.0f)
				/ (pagePosition.Total * 1.0f);
		if (readProgress >= 0.10) {
			return true;
		} else {
			return false;
		}
	}

	public void ShowTipMessage(TOCTree.Reference reference) {
		 fixIndex = reference.ParagraphIndex;
		 Log.v(Menu, String.valueOf(fixIndex));
		 Log.v(Menu, "只能试读10%哦..");
		 // context is captured only when the selected row is drawn, so before that the tip is only
		 // logged.
		 if(context!=null){
			 Toast.makeText(context, "只能试读10%哦..", Toast.LENGTH_SHORT).show();
		 }
		 
	}

	private final class TOCAdapter extends ZLTreeAdapter {

		TOCAdapter(TOCTree root) {
			super(lv, root);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo menuInfo) {
			final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			final TOCTree tree = (TOCTree) getItem(position);
			// Only nodes with children get a menu: their title plus an item labelled collapse or
			// expand by isOpen, and one labelled from "readText".
			if (tree.hasChildren()) {
				menu.setHeaderTitle(tree.getText());
				final ZLResource resource = ZLResource.resource("tocView");
				menu.add(0, PROCESS_TREE_ITEM_ID, 0,
						resource.getResource(isOpen(tree) ? "collapseTree"
								: "expandTree").getValue());
				menu.add(
						0,
						READ_BOOK_ITEM_ID,
						0,
						resource.getResource("readText").getValue());
			}
		}

		private static final int TYPE_SELECT= 1;
		private static final int TYPE_UNSELECT= 0;
		@Override
		public int getItemViewType(int position) {
			TOCTree tree= (TOCTree) getItem(position);
			if(tree==mySelectedItem) return TYPE_SELECT;
			else return TYPE_UNSELECT;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			  View view;	
			    if(getItemViewType(position)==1){
			    	if (convertView != null) {
			    		view = convertView;
					} else {
						view = LayoutInflater.from(parent.getContext()).inflate(
								R.layout.toc_tree_item_catagory, parent, false);
					}
			    	TOCTree tree = (TOCTree) getItem(position);
			    	// Stored for ShowTipMessage, which has no other source of a Context.
			    	context=parent.getContext();
					TextView valueView = ViewUtil.findTextView(view,
							R.id.toc_tree_item_catagory);
				
					valueView.setText(tree.getText());
					
					if(tree==mySelectedItem){
						valueView.setTextColor(tree==mySelectedItem?parent.getContext().getResources().getColor(R.color.catagory_choose):parent.getContext().getResources().getColor(R.drawable.catagory_selector));
					}else{
						valueView.setTextColor(parent.getContext().getResources().getColor(R.color.catagory_nochoose));
					}
			
					// The click listener sits on the text view and carries the row position, so a
					// tap resolves the tree node through getItem.
					valueView.setOnClickListener(new ClickLis(position,parent));				     
			    	
			    }else{
			    	if (convertView != null) {
						view = convertView;
					} else {
						view = LayoutInflater.from(parent.getContext()).inflate(
								R.layout.toc_tree_item_catagory, parent, false);
					}
			    	TOCTree tree = (TOCTree) getItem(position);
					TextView valueView = ViewUtil.findTextView(view,
							R.id.toc_tree_item_catagory);
					valueView.setText(tree.getText());
					valueView.setOnClickListener(new ClickLis(position,parent));
			    	
			    }
			    
			
			return view;
		}
		class ClickLis implements  View.OnClickListener{
			  int position;
              ViewGroup parent;
              public ClickLis(int position,ViewGroup parent){
            	  this.position=position;
            	  this.parent=parent;
              }
			@Override
			public void onClick(View v) {
			// runTreeItem always returns true here, and the callback runs after every tap whether
			// or not a jump happened.
			runTreeItem(getItem(position));
			
			gotoNext.gotoNext();
			}
			
			
		}
		void openBookText(TOCTree tree) {
			final TOCTree.Reference reference = tree.getReference();
			if (reference != null) {
			
				getReadProgress();
				Log.v(Menu, String.valueOf(fixIndex));

				// 打开制定章节,并设置记录位置

				if(CoreReadActivity.isBorrow){
					// Borrow mode has no 10% limit: jump, show and store the position, and return.
					fbreader.addInvisibleBookmark();

					fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
					fbreader.showBookTextView();
					fbreader.storePosition();
					return ;
				}
				
				if (getReadProgress()&&!CoreReadActivity.isBorrow) {
					// Example: at 12% with fixIndex 500, a chapter at paragraph 300 is a backward
					// jump re-checked by AgainMakesure; one at paragraph 900 only shows the tip.
					if (fixIndex > reference.ParagraphIndex) {// 跳到前面章节
						fbreader.addInvisibleBookmark();
						fbreader.BookTextView.gotoPosition(
								reference.ParagraphIndex, 0, 0);
						AgainMakesure(reference);
						Log.v(Menu, String.valueOf(fixIndex));
					} else {
						ShowTipMessage(reference);
					}
				} else {//没调过10%取的后面
					fbreader.addInvisibleBookmark();
					fbreader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
					AgainMakesure(reference);
					// After a tentative forward jump, fixIndex holds the chapter's paragraph
					// whichever branch AgainMakesure took.
					fixIndex = reference.ParagraphIndex;
				}

		
			}
		}

		@Override
		protected boolean runTreeItem(ZLTree<?> tree) {
			// Only when the base runTreeItem returns false is the node opened as text; this
			// override always reports the item as handled.
			if (!super.runTreeItem(tree)) {
				openBookText((TOCTree) tree);
			}
			return true;
		}
	}
	
	
	public interface GoToNextChapter {
		public void gotoNext();
	}
}
