package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetSkuPromotionListCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;

public class GadgetsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    /**
     * View / Views
     */
    private LandingRecyclerView mMainRecyclerView;
    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;

    /**
     * API Caller
     */
    private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;

    /**
     * Data
     */
    private boolean mCalling = false;
    private boolean mSwitchingZoneTab = false;
    private boolean mStickyReady = false;
    private String mBreadNavSelectedCateCode;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean mLazyLoadSkuPromotionEnded = false;

    boolean manuallyScrolled = false;

    boolean toFlashSale = false;

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner lcb) {
        if (lcb == null) {
            return;
        }

        String featuredProductsName = "";
        String mabsRefId = "";
        // The reference and alt text are read only when the banner has an image. Without one, both
        // stay empty and fall back below.
        if (lcb.image != null) {
            mabsRefId = lcb.mabsRefId;
            featuredProductsName = lcb.image.altText;
        }

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                    StringUtils.getFirstNonEmptyString(lcb.getUrl(), "NA"),
                    StringUtils.getFirstNonEmptyString(mabsRefId, featuredProductsName, "mabs_false")
                )
                .ping(getActivity());
    }

    @Override
    public void playCardSlider() {
        refreshLiveShowCardSlider();
    }

    @Override
    protected void requireLazyLoadData() {
        // This guards against overlapping fetches. mCalling stays true until the caller's callback
        // clears it, except on the branch below where nothing is fetched.
        if (mCalling) {
            return;
        }
        mCalling = true;

        // Only the SKU promotion list is fetched from here. Once its end flag is set, every
        // further lazy-load request goes straight to terminalLazyLoad.
        if (!mLazyLoadSkuPromotionEnded) {
            // Sku Promotion
            if (mGadgetsLandingAdapter != null) {
                // The adapter update is posted to the list's queue instead of being applied at
                // once. This keeps it out of any scroll or layout pass that may have triggered the
                // lazy load.
                mMainRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mGadgetsLandingAdapter.setPageEnded(false);
                    }
                });
            }

            if (mGetGadgetSkuPromotionListCaller != null && mStickyReady) {
                if (mGetGadgetSkuPromotionListCaller.fetch(
                        mBreadNavSelectedCateCode,
                        ++mLazyLoadSkuPromotionCurrentIndex
                )) {
                    // The full-screen progress indicator appears only while switching zone tabs,
                    // and only when fetch reports that a request actually started.
                    if (mSwitchingZoneTab) {
                        ProgressHUD.show(
                                getActivity(),
                                "",
                                false,
                                false,
                                null
                        );
                    }
                }
            } else {
                // If there is no caller or the sticky bar is not ready, nothing is in flight, so
                // the flag is released to let a later call retry.
                mCalling = false;
            }
        } else {
            terminalLazyLoad();
        }
    }

    public void setCategoryCode(String categoryCode) {
        this.mBreadNavSelectedCateCode = categoryCode;
        if (mGadgetsLandingAdapter != null) {
            mGadgetsLandingAdapter.setSelectedCategoryCode(categoryCode);
        }
        if (mGadgetsBreadNavStickyOverlayView != null) {
            mGadgetsBreadNavStickyOverlayView.setSelectedCategoryCode(mBreadNavSelectedCateCode);
        }
    }

    /**
     * The flash-sale target is recorded even when no scroll happens now. Clearing manuallyScrolled
     * lets a later scroll to the flash sale go ahead.
     */
    public void setToFlashSale(boolean shouldScrollNow) {
        toFlashSale = true;
        manuallyScrolled = false;
        if (shouldScrollNow) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle outBundle, Bundle currentBundle) {
        Bundle bundle = super.storeState(outBundle, currentBundle);

        // These keys hold the lazy-load paging position and end flags. Whatever reads this bundle
        // back must use the same keys.
        bundle.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt("B", mLazyLoadSkuPromotionCurrentIndex);

        bundle.putBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
        bundle.putBoolean("D", mLazyLoadSkuPromotionEnded);

        return bundle;
    }
}
