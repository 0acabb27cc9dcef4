/*
 * Pairs an Android Bitmap with a title, both set in the constructor and replaceable through
 * setters; the bitmap reference is kept as given, not copied.
 */
package com.md.yuntaigou.app.model;

import android.graphics.Bitmap;

public class Necessarytools {
	private Bitmap bit;
	private String  title;
	 
	public Necessarytools(Bitmap bit, String title) {
		super();
		this.bit = bit;
		this.title = title;
	}

	public Bitmap getBit() {
		return bit;
	}

	public void setBit(Bitmap bit) {
		this.bit = bit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	
}
