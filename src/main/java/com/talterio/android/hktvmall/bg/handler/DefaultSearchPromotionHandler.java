/*
 * Opens a search result page for the threshold promotion of a product passed in through
 * setArgument(), sliding it in from the right. setArgument() must be called before run().
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

public class DefaultSearchPromotionHandler implements GenericArgumentHandler<OCCProduct> {

    private OCCProduct mProduct;
    private Activity mActivity;

    public DefaultSearchPromotionHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public DefaultSearchPromotionHandler setArgument(OCCProduct product) {
        mProduct = product;
        return this;
    }

    @Override
    public void run() {
        // A missing product, promotion or activity makes run() a no-op.
        if (mProduct != null && mProduct.getThresholdPromotion() != null && mActivity != null) {
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            // The search is set up with the promotion code before the fragment goes into the
            // transaction.
            searchResultFragment.searchPromotion(mProduct.getThresholdPromotion().code);
            FragmentUtils.transaction(mActivity.getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    searchResultFragment,
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        }
    }
}
