/*
 * Shows the reservation terms text of one product, with the two overlay buttons for leaving the
 * screen. The product must be given through setProduct before the view is created, because
 * onCreateView reads it only once. With no product, the text is set to an empty string.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class UserReserveTCFragment extends HKTVInternetFragment {

    private String mCurrentGAScreenName;

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    private HKTVTextView mDescTextView;

    /**
     * The product whose reservation terms are shown; it may be null.
     */
    private OCCProduct mProduct;

    public UserReserveTCFragment() {
        super();

        // The screen name starts empty, and nothing in this class changes it.
        mCurrentGAScreenName = "";
    }

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    public OCCProduct getProduct() {
        return mProduct;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_reserve_tc, container, false);

        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        mOverlayBackButton = (OverlayBackButton) view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mDescTextView = (HKTVTextView) view.findViewById(R.id.tvReserveTCText);
        mDescTextView.setText(mProduct != null ? mProduct.getReserveTC() : new String());


        return view;
    }

    /**
     * Stores the product whose terms are shown. The call affects only views created after it.
     */
    public void setProduct(OCCProduct mProduct) {
        this.mProduct = mProduct;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        /* The fragment needs to become portrait (only) when it becomes visible. */
        if (isVisibleToUser) {
            Activity activity = getActivity();
            // Orientation is requested only while an activity is attached.
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
