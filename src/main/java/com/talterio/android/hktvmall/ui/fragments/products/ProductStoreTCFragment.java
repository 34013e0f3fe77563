/*
 * Shows a product's store terms text in a scrolling text view and reports an analytics screen
 * named after the product's store. The product must be passed to setProduct before onCreateView,
 * which reads it once. If no product was set, the text is empty, no ping is sent and
 * getGAScreenName stays "". Each time the fragment becomes visible, the activity is locked to
 * portrait.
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
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

public class ProductStoreTCFragment extends HKTVInternetFragment {

    private OCCProduct mProduct;

    /**
     * Starts as "" rather than null; for store id "S1" it becomes "store_terms_S1" after
     * onCreateView runs with a product.
     */
    private String mCurrentGAScreenName = "";
    private HKTVTextView mDescTextView;
    private HKTVScrollView mMainScroll;

    private static final String GA_SCREENNAME = "store_terms";

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    public OCCProduct getProduct() {
        return mProduct;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_product_store_tc, container, false);

        mMainScroll = v.findViewById(R.id.svMain);
        mDescTextView = v.findViewById(R.id.tvStoreTCText);
        // A null product shows an empty string instead of leaving the layout's text.
        mDescTextView.setText(mProduct != null ? mProduct.getStoreTC() : new String());

        mMainScroll.setParallaxToggleMenu(true);

        // ping GTM
        if (mProduct != null) {
            // Assigned before pingScreen, which receives this fragment and can read the name back
            // through getGAScreenName.
            mCurrentGAScreenName = GA_SCREENNAME + "_" + mProduct.getStoreId();
            GTMUtils.pingScreen(ProductStoreTCFragment.this);
        }

        return v;
    }

    public void setProduct(OCCProduct product) {
        mProduct = product;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            Activity a = getActivity();
            if (a!=null){
                a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
