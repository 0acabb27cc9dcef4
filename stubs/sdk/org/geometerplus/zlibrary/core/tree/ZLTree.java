// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.core.tree.ZLTree:
// a node with its parent and its children in order.
package org.geometerplus.zlibrary.core.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ZLTree<T extends ZLTree<T>> {
	public final T Parent;
	private final List<T> mySubtrees = new ArrayList<T>();

	protected ZLTree() {
		this(null);
	}

	@SuppressWarnings("unchecked")
	protected ZLTree(T parent) {
		Parent = parent;
		if (parent != null) {
			((ZLTree<T>) parent).mySubtrees.add((T) this);
		}
	}

	public final boolean hasChildren() {
		return !mySubtrees.isEmpty();
	}

	public final List<T> subtrees() {
		return Collections.unmodifiableList(mySubtrees);
	}
}
