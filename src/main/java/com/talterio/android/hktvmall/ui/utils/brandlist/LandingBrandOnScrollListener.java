/*
 * Reports brand exposure as the list scrolls: each onScrolled call walks the visible positions
 * from first to last, looks each item up in the adapter, and relies on the adapter's shown marks
 * as the only record, so a brand marked once never reaches the listener again.
 */
package com.talterio.android.hktvmall.ui.utils.brandlist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.ui.adapters.brandlist.LandingBrandAdapter;

import java.lang.ref.WeakReference;

/**
 * Deal with the MABS exposure when user scroll the brand list.
 */
public class LandingBrandOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Held weakly so this listener does not keep the adapter alive; once it is cleared, scrolls
     * report nothing.
     */
    private WeakReference<LandingBrandAdapter> mListAdapter;
    private LinearLayoutManager mLayoutManager;
    private OnMabsShowListener mMabsShowListener;

    public LandingBrandOnScrollListener(LandingBrandAdapter adapter, LinearLayoutManager layoutManager) {
        mListAdapter = new WeakReference<>(adapter);
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LandingBrandAdapter adapter = mListAdapter.get();
        if (adapter == null || mLayoutManager == null) {
            return;
        }
        int position = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        // With no visible item the first position is NO_POSITION and nothing is checked; otherwise
        // first 2 and last 4 check positions 2, 3 and 4 in order.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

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
