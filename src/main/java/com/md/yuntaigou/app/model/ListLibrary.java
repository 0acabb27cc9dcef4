/*
 * Holds one library entry as four Strings and orders entries by firstpy alone, so sorting groups
 * them by that key whatever their names are.
 */
package com.md.yuntaigou.app.model;

public class ListLibrary implements Comparable<ListLibrary> {

	private String appid;
	private String libraryid;
	private String libraryname;
	/**
	 * The sort key for compareTo; it must be non-null for comparisons to work.
	 */
	private String firstpy;

	public ListLibrary() {
		super();
	}

	public ListLibrary(String appid, String libraryid, String libraryname,
			String firstpy) {
		super();
		this.appid = appid;
		this.libraryid = libraryid;
		this.libraryname = libraryname;
		this.firstpy = firstpy;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getLibraryid() {
		return libraryid;
	}

	public void setLibraryid(String libraryid) {
		this.libraryid = libraryid;
	}

	public String getLibraryname() {
		return libraryname;
	}

	public void setLibraryname(String libraryname) {
		this.libraryname = libraryname;
	}

	public String getFirstpy() {
		return firstpy;
	}

	public void setFirstpy(String firstpy) {
		this.firstpy = firstpy;
	}

	// "#" entries sort after all letters
	@Override
	public int compareTo(ListLibrary another) {
		// If this side's firstpy is null, or another.getFirstpy() is null once this side is not
		// "#", the call throws NullPointerException. For example, "#" against "z" gives 1, even
		// though '#' comes before letters in char order.
		if (firstpy.equals("#") && !another.getFirstpy().equals("#"))
			return 1;
		else if (!firstpy.equals("#") && another.getFirstpy().equals("#"))
			return -1;
		// Reached when both or neither are "#". The compare ignores case, so "a" against "A" gives
		// 0 and a stable sort keeps their input order; "#" against "#" also gives 0.
		return firstpy.compareToIgnoreCase(another.getFirstpy());
	}

}
