// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.core.filesystem.ZLFile:
// a plain file on disk. The stand-in reads no books inside archives, so no file counts as one.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ZLFile {
	private final File myFile;

	private ZLFile(File file) {
		myFile = file;
	}

	public static ZLFile createFileByPath(String path) {
		return path != null ? new ZLFile(new File(path)) : null;
	}

	public String getPath() {
		return myFile.getPath();
	}

	public boolean exists() {
		return myFile.isFile();
	}

	public File getPhysicalFile() {
		return myFile;
	}

	public boolean isArchive() {
		return false;
	}

	public List<ZLFile> children() {
		return Collections.emptyList();
	}
}
