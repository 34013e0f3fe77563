/*
 * Opens the first live promotion of the product held by a BMSMPromotionHelper. setArgument must
 * come before run(): it stores the helper and takes the product from getViewProduct, and without
 * that call mProduct stays null so run() does nothing. run() checks threshold, perfect-partner,
 * bundle and bulky-purchase promotions in that fixed order. Each of the first three needs a
 * non-empty code and label plus an open start/end window, and pushes a fragment for that code into
 * the main content container. The bulky case needs only an open window and a non-zero price, and
 * instead has the helper open its own view and redraw.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;

public class LandingTopTenPromotionHandler implements GenericArgumentHandler<BMSMPromotionHelper> {
    
    
    private Activity mActivity;
    /**
     * Read from the helper once, in setArgument, so a later change to the helper's view product is
     * not seen until setArgument is called again.
     */
    private OCCProduct mProduct;
    private int mViewPosition;
    private BMSMPromotionHelper mBMSMPromotionHelper;
    
    @Override
    public GenericArgumentHandler<BMSMPromotionHelper> setArgument(BMSMPromotionHelper argument) {
        // The argument must be non-null, since getViewProduct is called on it right away.
        mBMSMPromotionHelper = argument;
        mProduct = mBMSMPromotionHelper.getViewProduct();
        return this;
    }
    
    public LandingTopTenPromotionHandler(Activity activity) {
        mActivity = activity;
    }
    
    
    @Override
    public void run() {
        if (mProduct != null && mActivity != null) {
            // The else-if chain acts on at most one promotion. For example, a product with an
            // ended threshold promotion, no perfect-partner promotion and an open bundle promotion
            // skips the first two branches and opens BundlePromotionFragment.
            if (mProduct.getThresholdPromotion() != null &&
                    !StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().code) &&
                    !StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().label) &&
                    PromotionUtils.isPromotionOpened(mProduct.getThresholdPromotion().startTime,
                            mProduct.getThresholdPromotion().endTime)) {
                SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchPromotion(mProduct.getThresholdPromotion().code);
                // Places the fragment in the shared content container with the slide animations;
                // the other two fragment branches use the same call shape.
                FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            } else if (mProduct.getPerfectPartnerPromotion() != null &&
                    !StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().code) &&
                    !StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().label) &&
                    PromotionUtils.isPromotionOpened(mProduct.getPerfectPartnerPromotion().startTime,
                            mProduct.getPerfectPartnerPromotion().endTime)) {
                PerfectPartnerPromotionFragment perfectPartnerPromotionFragment = new PerfectPartnerPromotionFragment();
                perfectPartnerPromotionFragment.setPromoCode(mProduct.getPerfectPartnerPromotion().code);
                FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        perfectPartnerPromotionFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            } else if (mProduct.getBundlePromotion() != null &&
                    !StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().code) &&
                    !StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().label) &&
                    PromotionUtils.isPromotionOpened(mProduct.getBundlePromotion().startTime,
                            mProduct.getBundlePromotion().endTime)) {
                BundlePromotionFragment bundlePromotionFragment = new BundlePromotionFragment();
                bundlePromotionFragment.setPromoCode(mProduct.getBundlePromotion().code);
                FragmentUtils.transaction(mActivity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        bundlePromotionFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            } else if (mProduct.getBulkyPurchasePromotion() != null &&
                    PromotionUtils.isPromotionOpened(mProduct.getBulkyPurchasePromotion().startTime,
                            mProduct.getBulkyPurchasePromotion().endTime) && 
                    !PriceUtils.isZeroPrice(mProduct)) {
                // Unlike the other branches, this one ignores code and label and is skipped for
                // zero-priced products; the helper's BMSM view position becomes both its enabled
                // and open index before reDraw is called.
                mBMSMPromotionHelper.setEnabledIndex(mBMSMPromotionHelper.getBMSMViewPosition());
                mBMSMPromotionHelper.setOpenIndex(mBMSMPromotionHelper.getBMSMViewPosition());
                mBMSMPromotionHelper.reDraw();
            }
        }
    }
}
