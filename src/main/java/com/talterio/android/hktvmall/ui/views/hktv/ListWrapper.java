package com.talterio.android.hktvmall.ui.views.hktv;

import java.util.List;

import arrays.ArrayHelper;

public abstract class ListWrapper {

    /**
     * Returns a list that holds exactly the given element, which may be null.
     */
    public static List singletonList(Object element) {
        return ArrayHelper.asList(new Object[]{element});
    }
}
