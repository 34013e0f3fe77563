/*
 * Wraps one object, null included, in a fixed-size, array-backed List of length one.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import java.util.List;

import java.util.Arrays;

public abstract class ListWrapper {

    public static List singletonList(Object element) {
        return Arrays.asList(new Object[]{element});
    }
}
