/*
 * Reports brand exposure for a horizontal list: each onScroll call takes the visible range from
 * its arguments, looks each position up in the adapter, and relies on the adapter's shown marks so
 * a brand reaches the listener at most once.
 */
package com.talterio.android.hktvmall.ui.utils.brandlist.support;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;

import it.sephiroth.android.library.widget.AbsHListView;

import java.lang.ref.WeakReference;

/**
 * Deal with the MABS exposure when user scroll the brand list (HListView form).
 */
@Deprecated
public class LandingBrandOnScrollListener implements AbsHListView.OnScrollListener {

    /**
     * Weak reference: after the adapter is collected, onScroll returns without reporting.
     */
    private WeakReference<LandingBrandAdapter> mListAdapter;
    private OnMabsShowListener mMabsShowListener;

    public LandingBrandOnScrollListener(LandingBrandAdapter adapter) {
        mListAdapter = new WeakReference<>(adapter);
    }

    /**
     * Scroll state changes are ignored; only onScroll reports.
     */
    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LandingBrandAdapter adapter = mListAdapter.get();
        if (adapter == null) {
            return;
        }
        int position = firstVisibleItem;
        // First 3 with 4 visible gives positions 3 to 6; a visible count of 0 leaves last below
        // first, so the loop does not run.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        while (position <= lastVisibleItem) {
            ImageComponent imageComponent = adapter.getItem(position);
            // Each brand is reported once only; the mark is set before the listener is called.
            if (imageComponent != null && !adapter.isMabsShown(imageComponent)) {
                adapter.setMabsShown(imageComponent);
                if (mMabsShowListener != null) {
                    mMabsShowListener.pingGA(position, imageComponent);
                }
            }
            ++position;
        }
    }

    /**
     * Brands that scroll by while no listener is set are still marked shown, so they are never
     * reported later.
     */
    public void setMabsShowListener(OnMabsShowListener listener) {
        this.mMabsShowListener = listener;
    }
}
