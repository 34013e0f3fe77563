/*
 * Callback contract for list scroll state changes and scroll offsets.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.widget.AbsListView;

public interface ListViewScrollCallback {
    void onScrollStateChanged(AbsListView view, int scrollState);
    void onScrolled(int scrollX, int scrollY);
}
