/*
 * Callback interface: a no-argument start, and complete receiving paragraph text, note input,
 * paragraph index and note type.
 */
package org.geometerplus.android.fbreader;

public interface CommitNoteListener {
	void start();
	void complete(String ParagraphText, String NoteInput,Long ParagraphIndex,String NoteType);
	
}
