package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.geometerplus.zlibrary.core.tree.ZLTree;

/**
 * Shows a tree in a list: the root's children, and the children of each opened entry under it.
 * It attaches itself to the list view (adapter, item clicks, context menu).
 */
public abstract class ZLTreeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		View.OnCreateContextMenuListener {
	private final ListView myParent;
	private final ZLTree<?> myTree;
	/**
	 * The opened state is kept for entries under a closed parent, so reopening the parent restores
	 * its opened children.
	 */
	private final Set<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
	/** The entries shown, in order. */
	private final List<ZLTree<?>> myItems = new ArrayList<ZLTree<?>>();

	protected ZLTreeAdapter(ListView parent, ZLTree<?> tree) {
		myParent = parent;
		myTree = tree;
		myOpenItems.add(tree);
		addVisibleItems(tree);
		// Creating the adapter replaces the list's adapter, its item click listener and its
		// context menu listener.
		parent.setAdapter(this);
		parent.setOnItemClickListener(this);
		parent.setOnCreateContextMenuListener(this);
	}

	private void addVisibleItems(ZLTree<?> tree) {
		for (ZLTree<?> subtree : tree.subtrees()) {
			myItems.add(subtree);
			if (isOpen(subtree)) {
				addVisibleItems(subtree);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The rows are rebuilt from the tree on every change, so a row's position shifts when an
		// entry above it opens or closes.
		myItems.clear();
		addVisibleItems(myTree);
		super.notifyDataSetChanged();
	}

	public final boolean isOpen(ZLTree<?> tree) {
		return myOpenItems.contains(tree);
	}

	/**
	 * Opens the entries above the tree and scrolls to it.
	 */
	public final void selectItem(ZLTree<?> tree) {
		if (tree == null) {
			return;
		}
		// Only the ancestors are opened; the entry's own open state is left unchanged.
		for (ZLTree<?> parent = tree.Parent; parent != null; parent = parent.Parent) {
			myOpenItems.add(parent);
		}
		notifyDataSetChanged();
		final int index = myItems.indexOf(tree);
		// The index is -1 when the entry is not under this tree's root, and then nothing is
		// scrolled.
		if (index >= 0) {
			myParent.setSelection(index);
		}
	}

	public int getCount() {
		return myItems.size();
	}

	public ZLTree<?> getItem(int position) {
		return myItems.get(position);
	}

	public long getItemId(int position) {
		// The id is the row position, so it changes when rows above open or close.
		return position;
	}

	/**
	 * Opens or closes an entry with children and answers true; false for an entry without.
	 */
	protected boolean runTreeItem(ZLTree<?> tree) {
		if (!tree.hasChildren()) {
			return false;
		}
		// remove returns false for a closed entry, so this toggles the entry.
		if (!myOpenItems.remove(tree)) {
			myOpenItems.add(tree);
		}
		notifyDataSetChanged();
		return true;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		runTreeItem(getItem(position));
	}
}
