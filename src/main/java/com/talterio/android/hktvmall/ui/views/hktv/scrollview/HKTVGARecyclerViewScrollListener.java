/*
 * Logs every scroll state change of a RecyclerView and calls the OnScrollAppear callback each time
 * the list comes to rest (SCROLL_STATE_IDLE). The callback passed to the constructor is called
 * without a null check, so it must not be null.
 */
package com.talterio.android.hktvmall.ui.views.hktv.scrollview;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class HKTVGARecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final String TAG = "HKTVGARecyclerViewScrollListener";

    private OnScrollAppear mOnScrollAppear;

    public HKTVGARecyclerViewScrollListener(OnScrollAppear onScrollAppear) {
        super();

        this.mOnScrollAppear = onScrollAppear;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        LogUtils.d(TAG, "scroll state" + newState);

        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            mOnScrollAppear.onScrollAppear();
        }
    }

    public interface OnScrollAppear {
        void onScrollAppear();
    }
}
