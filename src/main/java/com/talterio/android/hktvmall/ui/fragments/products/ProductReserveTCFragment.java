/*
 * Displays a product's reserve terms and conditions in a scroll view. setProduct has to be called
 * before the view is created, because onCreateView reads the text from the product only once.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

/**
 * Show the reserve term & condition of the product
 */
public class ProductReserveTCFragment extends HKTVInternetFragment {

    /**
     * Never reassigned here, so the screen name reported stays at its initial value.
     */
    private String mCurrentGAScreenName = "";

    //UI - Main
    private HKTVScrollView mMainScroll;
    private HKTVTextView mDescTextView;

    //Var
    private OCCProduct mProduct;
    public OCCProduct getProduct() { return mProduct; }

    //// init
    @Override
    public String getGAScreenName() { return mCurrentGAScreenName; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_product_reserve_tc, container, false);

        mMainScroll = (HKTVScrollView) rootView.findViewById(R.id.svMain);

        mDescTextView = (HKTVTextView) rootView.findViewById(R.id.tvReserveTCText);
        // With no product set, the text view gets an empty string instead of failing.
        mDescTextView.setText(mProduct != null ? mProduct.getReserveTC() : new String());

        mMainScroll.setParallaxToggleMenu(true);

        return rootView;
    }

    public void setProduct(OCCProduct product) {
        mProduct = product;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                // Locks the activity to portrait whenever this fragment becomes visible to the
                // user.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
