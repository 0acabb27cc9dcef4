package com.md.yuntaigou.app.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListLibraryTest {

	private static ListLibrary lib(String name, String firstpy) {
		ListLibrary l = new ListLibrary();
		l.setLibraryname(name);
		l.setFirstpy(firstpy);
		return l;
	}

	@Test
	public void librariesSortByInitialWithHashLast() {
		List<ListLibrary> list = new ArrayList<ListLibrary>(Arrays.asList(
				lib("9 library", "#"), lib("Zhejiang", "z"), lib("anhui", "A"), lib("Beijing", "b")));
		Collections.sort(list);
		List<String> names = new ArrayList<String>();
		for (ListLibrary l : list)
			names.add(l.getLibraryname());
		assertEquals(Arrays.asList("anhui", "Beijing", "Zhejiang", "9 library"), names);
	}
}
