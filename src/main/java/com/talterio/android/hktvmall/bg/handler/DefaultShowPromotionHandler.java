/*
 * Opens the promotion screen for one product, picking the first promotion that applies in a fixed
 * order: threshold, perfect partner, bundle, then bulky purchase. The product comes from
 * setArgument, and run() does nothing until it is set. Threshold, perfect-partner and bundle
 * promotions need a non-empty code and label and an open start/end window. Each pushes its own
 * fragment, loaded with the promo code, onto the content container with a slide-in from the right.
 * A bulky-purchase promotion needs only an open window and opens the product detail page instead.
 * When built with registerNinja true and a fragment, the new screen's tag is registered against
 * the tag of the calling fragment's bundle.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

/**
 * Acts as an argument handler: callers chain setArgument(product) and then run it.
 */
public class DefaultShowPromotionHandler implements GenericArgumentHandler<OCCProduct> {
  private final Activity mActivity;
  /**
   * Set only through setArgument; while it is null, run() returns without doing anything.
   */
  private OCCProduct mProduct;

  /**
   * Only the three-argument constructor sets this. It is the fragment whose bundle tag is paired
   * with the new screen's tag.
   */
  private HKTVFragment mFragment;
  /**
   * Always false with the one-argument constructor, so no registration happens.
   */
  private final boolean regNinja;

  /**
   * Builds a handler that never registers ninja tags; mFragment stays null.
   */
  public DefaultShowPromotionHandler(Activity activity) {
    mActivity = activity;
    regNinja = false;
  }

  @Override
  public DefaultShowPromotionHandler setArgument(OCCProduct arg) {
    mProduct = arg;
    return this;
  }

  /**
   * Builds a handler that can register the pushed screen. Registration needs registerNinja true
   * and a non-null fragment for the three promotion-screen branches, but the bulky branch checks
   * only the flag.
   */
  public DefaultShowPromotionHandler(Activity activity, HKTVFragment fragment, boolean registerNinja) {
    mActivity = activity;
    mFragment = fragment;
    regNinja = registerNinja;
  }

  @Override
  public void run() {
    // With no product or no activity, no screen is opened.
    if (mProduct != null && mActivity != null) {
      ThresholdPromotion thresholdPromotion = mProduct.getThresholdPromotion();
      String tFragment = null;
      // The else-if chain shows only one screen. For example, a product with both an open
      // threshold promotion and an open bundle gets only the search-result screen. If no branch
      // matches, nothing happens.
      if (thresholdPromotion != null &&
          !StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().code) &&
          !StringUtils.isNullOrEmpty(mProduct.getThresholdPromotion().label) &&
          PromotionUtils.isPromotionOpened(mProduct.getThresholdPromotion().startTime,
              mProduct.getThresholdPromotion().endTime)) {
        // A threshold promotion is shown as a search of products under that promotion code, not as
        // a dedicated promotion page.
        SearchResultFragment f = new SearchResultFragment();
        f.searchPromotion(mProduct.getThresholdPromotion().code);

        if (regNinja && mFragment != null) {
          FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(mFragment);
          // The tag falls back to an empty string when no bundle is found for the calling
          // fragment, so registration still runs.
          String tag = "";
          if (fb != null) {
            tag = fb.getTag();
          }

          // transaction returns the tag of the newly pushed fragment, and registerNinja pairs it
          // with the caller's tag.
          tFragment = FragmentUtils.transaction(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
              R.anim.slide_in_from_right, R.anim.slide_out_to_right);

          FragmentUtils.registerNinja(tFragment, tag);
        } else {
          // Same push without keeping the returned tag, because nothing is registered.
          FragmentUtils.transaction(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
      } else if (mProduct.getPerfectPartnerPromotion() != null &&
          !StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().code) &&
          !StringUtils.isNullOrEmpty(mProduct.getPerfectPartnerPromotion().label) &&
          PromotionUtils.isPromotionOpened(mProduct.getPerfectPartnerPromotion().startTime,
              mProduct.getPerfectPartnerPromotion().endTime)) {
        // Reached only when no threshold promotion qualified.
        PerfectPartnerPromotionFragment f = new PerfectPartnerPromotionFragment();
        f.setPromoCode(mProduct.getPerfectPartnerPromotion().code);

        if (regNinja && mFragment != null) {
          FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(mFragment);
          String tag = "";
          if (fb != null) {
            tag = fb.getTag();
          }

          tFragment = FragmentUtils.transaction(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
              R.anim.slide_in_from_right, R.anim.slide_out_to_right);

          FragmentUtils.registerNinja(tFragment, tag);
        } else {
          FragmentUtils.transaction(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
      } else if (mProduct.getBundlePromotion() != null &&
          !StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().code) &&
          !StringUtils.isNullOrEmpty(mProduct.getBundlePromotion().label) &&
          PromotionUtils.isPromotionOpened(mProduct.getBundlePromotion().startTime,
              mProduct.getBundlePromotion().endTime)) {

        // Reached only when neither the threshold nor the perfect-partner promotion qualified.
        BundlePromotionFragment f = new BundlePromotionFragment();
        f.setPromoCode(mProduct.getBundlePromotion().code);

        if (regNinja && mFragment != null) {
          FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(mFragment);
          String tag = "";
          if (fb != null) {
            tag = fb.getTag();
          }

          tFragment = FragmentUtils.transaction(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
              R.anim.slide_in_from_right, R.anim.slide_out_to_right);

          FragmentUtils.registerNinja(tFragment, tag);
        } else {
          FragmentUtils.transaction(mActivity.getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, false,
              R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }
      } else if (mProduct.getBulkyPurchasePromotion() != null &&
          PromotionUtils.isPromotionOpened(mProduct.getBulkyPurchasePromotion().startTime,
              mProduct.getBulkyPurchasePromotion().endTime)) {
        // No code or label check applies in this branch. The flag alone selects the registering
        // variant of opening the product detail page, even when no caller fragment was given.
        if (regNinja) {
          DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(mProduct, mActivity);
        } else {
          DefaultShowProductHandlerExtKt.openPdpBySku(mProduct, mActivity);
        }
      }
    }
  }
}
