// Stand-in for the e-book engine's (FBReaderJ) org.geometerplus.zlibrary.core.resources.ZLResource:
// the engine's texts are XML assets that are not here, so the few keys the app asks for are listed below.
package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;
import java.util.Map;

public class ZLResource {
	private static final Map<String, String> ourValues = new HashMap<String, String>();
	static {
		ourValues.put("tocView/expandTree", "展开");
		ourValues.put("tocView/collapseTree", "收起");
		ourValues.put("tocView/readText", "阅读");
	}

	private final String myPath;

	private ZLResource(String path) {
		myPath = path;
	}

	public static ZLResource resource(String key) {
		return new ZLResource(key);
	}

	public ZLResource getResource(String key) {
		return new ZLResource(myPath + "/" + key);
	}

	/**
	 * Like the engine, a missing text reads "????????".
	 */
	public String getValue() {
		final String value = ourValues.get(myPath);
		return value != null ? value : "????????";
	}
}
