package com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview;

/**
 * Told by a lazy-loading list when it nears its end and when the back-to-top button should show.
 */
public interface LazyListViewListener {

    /**
     * Called at most once until the list allows the next request.
     */
    void onDataRequired();

    void onShouldShowBTT();

    void onShouldHideBTT();
}
