/*
 * Holds a public text view field for a search filter row; the constructor only passes the context
 * to View.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.view.View;

public class SearchFilterListItem extends View {
    public HKTVTextView mTextview;

    public SearchFilterListItem(Context context) {
        super(context);
    }
}
