/*
 * Reports each promotion once as it scrolls into view. onScroll walks every visible position, asks
 * the adapter whether that promotion's clickThroughUrl was already shown, marks it, and only then
 * calls the optional OnMabsShowListener.
 */
package com.talterio.android.hktvmall.ui.utils.hotcategory.support;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvmall.ui.adapters.hotcategory.support.HotCategoryAdapter;

import it.sephiroth.android.library.widget.AbsHListView;

import java.lang.ref.WeakReference;

/**
 * Deal with the MABS exposure when user scroll the list.
 */
@Deprecated
public class HotCategoryOnScrollListener implements AbsHListView.OnScrollListener {

    private static final String TAG = HotCategoryOnScrollListener.class.getSimpleName();

    public interface OnMabsShowListener {

        void pingGA(int position, FeaturePromotion p);
    }

    /**
     * Held weakly so the listener does not keep the adapter alive; once the adapter is collected,
     * onScroll does nothing.
     */
    private WeakReference<HotCategoryAdapter> mListAdapter;
    private OnMabsShowListener mMabsShowListener;

    public HotCategoryOnScrollListener(HotCategoryAdapter adapter) {
        mListAdapter = new WeakReference<>(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int position = firstVisibleItem;
        // For firstVisibleItem 3 and visibleItemCount 4 this is 6, covering positions 3 to 6; a
        // count of 0 makes the loop run zero times.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

        HotCategoryAdapter adapter = mListAdapter.get();
        if (adapter == null) {
            return;
        }

        while (position <= lastVisibleItem) {

            FeaturePromotion p = adapter.getItem(position);
            String promoCode = p.clickThroughUrl;

            if (!adapter.isMabsShown(promoCode)) {
                //set in the adapter to avoid double exposure
                adapter.setMabsShown(promoCode);

                // notify the caller
                if (mMabsShowListener != null) {
                    mMabsShowListener.pingGA(position, p);
                }
            }
            ++position;
        }

    }

    public void setMabsShowListener(OnMabsShowListener listener) {
        this.mMabsShowListener = listener;
    }
}
