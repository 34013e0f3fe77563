/*
 * Subclasses choose the layout, the text view id and a screen-name base in the constructor, and
 * pick the text through getText. onCreateView fills that text from the detail given through
 * setStoreDetail, and only when a detail is present does it build the screen name and ping the
 * screen. setUserVisibleHint keeps the page in portrait.
 */
package com.talterio.android.hktvmall.ui.fragments.stores;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.objects.occ.StoreDetail;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

/**
 * Shows one text of the store detail given through setStoreDetail before the view is created.
 */
public abstract class StoreTextFragment extends HKTVInternetFragment {

    private final int mLayoutResId;
    private final int mTextResId;
    private final String mGAScreenName;

    private StoreDetail mStoreDetail;
    /**
     * Stays empty, and no screen is pinged, when no store detail was set before the view was
     * created.
     */
    private String mCurrentGAScreenName = "";
    private HKTVTextView mDescTextView;
    private HKTVScrollView mMainScroll;

    StoreTextFragment(int layoutResId, int textResId, String gaScreenName) {
        mLayoutResId = layoutResId;
        mTextResId = textResId;
        mGAScreenName = gaScreenName;
    }

    /**
     * The text of the store detail that the page shows.
     */
    protected abstract String getText(StoreDetail storeDetail);

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(mLayoutResId, container, false);

        mMainScroll = v.findViewById(R.id.svMain);
        mDescTextView = v.findViewById(mTextResId);
        // Without a store detail the text is blank.
        mDescTextView.setText(mStoreDetail != null ? getText(mStoreDetail) : "");

        mMainScroll.setParallaxToggleMenu(true);

        if (mStoreDetail != null) {
            // e.g. "store_terms_H001" for store H001.
            mCurrentGAScreenName = mGAScreenName + "_" + mStoreDetail.storeCode;
            GTMUtils.pingScreen(this);
        }
        return v;
    }

    public void setStoreDetail(StoreDetail storeDetail) {
        // Only read in onCreateView, so a detail set after the view exists changes neither the
        // text nor the screen name.
        mStoreDetail = storeDetail;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Portrait is requested each time the page becomes visible; nothing here restores the
        // earlier orientation.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
