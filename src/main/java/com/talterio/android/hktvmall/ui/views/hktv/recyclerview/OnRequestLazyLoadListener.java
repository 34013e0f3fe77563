package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

/**
 * Lazy load listener for perform lazy load on RecyclerView
 *
 */
public interface OnRequestLazyLoadListener {

    /**
     * The callback that is called when the lazy load is requested
     */
    void onRequestLazyLoad();
}
