/*
 * Wraps exactly three objects, in order and including any nulls, in a fixed-size list backed by a
 * new array.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import java.util.List;

import java.util.Arrays;

public abstract class ObjectLists {

	public static List listOf(Object item1, Object item2, Object item3) {
		Object[] arr = new Object[] {item1, item2, item3};

		return Arrays.asList(arr);
	}
}
