// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.fbreader.bookmodel.TOCTree:
// one table-of-contents entry, its title and the paragraph it points to.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public class TOCTree extends ZLTree<TOCTree> {
	private String myText;
	private Reference myReference;

	public TOCTree() {
		super();
	}

	public TOCTree(TOCTree parent) {
		super(parent);
	}

	public String getText() {
		return myText;
	}

	public void setText(String text) {
		myText = text;
	}

	public Reference getReference() {
		return myReference;
	}

	public void setReference(int paragraphIndex) {
		myReference = new Reference(paragraphIndex);
	}

	/**
	 * Unlike the engine's, it holds no text model.
	 */
	public static class Reference {
		public final int ParagraphIndex;

		Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}
}
