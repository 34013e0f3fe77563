package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;

/**
 * The row of the search result's top category values (the sub categories of the result); it shows
 * and hands on its categories as CategoryListAdapter does.
 */
public class CategoryTopValuesListAdapter extends CategoryListAdapter {

    public interface Listener extends CategoryListAdapter.Listener {
    }

    /**
     * The context must be an Activity, since the parent class inflates through it.
     */
    public CategoryTopValuesListAdapter(Context context) {
        super(context);
    }
}
