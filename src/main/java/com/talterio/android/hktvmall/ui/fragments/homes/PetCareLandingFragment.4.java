package com.talterio.android.hktvmall.ui.fragments.homes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class PetCareLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView
    protected LandingRecyclerView mMainRv;

    private LandingHeader mLandingHeader;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    private List<PinkBoxView> mPinkBoxViewList;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;

    private Bundle mBundle;
    private GetPetCareLandingParser mGetPetCareLandingParser;
    private GetPetCareMixAndMatchPromotionParser mGetPetCareMixAndMatchPromotionParser;
    private GetPetCareSkuPromotionParser mGetPetCareSkuPromotionParser;
    private SearchProductParser mSearchProductParser;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetPetCareLandingCaller mGetPetCareLandingCaller;
    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;
    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;
    private SearchProductCaller mSearchProductCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private boolean isPPPLoading = false;
    private boolean mCalling = false;
    /**
     * -1 means no lazy-load page has been requested yet. restoreState sets it to 0 when it starts
     * a fetch.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mAllPromotionShow = false;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    private boolean mBlogContentShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private ImageComponent mBestDealsBannerObj;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private VideoDeeplinkModel mVideoDeeplinkModel;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private HeroShowViewModel mHeroShowViewModel;
    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Inserts the ads into productList in place and returns that same list. Ads are placed in the
     * order given, so each insertion shifts the items after it, including ads placed earlier at
     * higher positions. arrAd must not be null.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> productList, List<AdvertisingProduct> arrAd) {
        if (arrAd.size() > 0) {
            for (AdvertisingProduct product : arrAd) {
                // Null entries and negative positions are skipped. A position at or past the
                // current size appends instead.
                if (product != null && product.getPosition() >= 0) {
                    OCCProduct occProduct = product.getOccProductWithAds();
                    // Ads without a mabs ref id are dropped. The id is copied into both the mabsid
                    // and mabsRefId fields.
                    if (!StringUtils.isNullOrEmpty(product.getMabsRefId())) {
                        occProduct.setMabsid(product.getMabsRefId());
                        occProduct.setMabsRefId(product.getMabsRefId());
                        if (product.getPosition() < productList.size()) {
                            productList.add(product.getPosition(), occProduct);
                        } else {
                            productList.add(occProduct);
                        }
                    }
                }
            }
        }
        return productList;
    }

    /**
     * 檢查有沒有 hero live show 存在
     */
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    //   check if the live-show player is in one of the small screen layout modes
    private boolean isLiveShowViewSmallScreenNow() {
        // Only layout modes 2, 3 and 4 count as small-screen. Without a live-show view the answer
        // is false.
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                return true;
            }
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                return true;
            }
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether the first streaming content is visible
     */
    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader != null) {
            //   check if the first video of the card slider is visible
            if (mLandingHeader.lscsView != null) {
                // The first slider item is checked with a 0.25 threshold passed to
                // isRecyclerViewItemVisible.
                return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
            }
        }
        return false;
    }

    /**
     * Subscribes this fragment to the listed event ids only.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(
                this,
                new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923}
        );
    }

    /**
     * Null callers are ignored so they never block missingAllData from reaching empty.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Removes the finished caller and reports whether nothing is still pending. The list keeps
     * duplicates and remove() drops one occurrence, so a caller registered twice must finish
     * twice. A null or unregistered caller leaves the list as it was and only checks whether it is
     * empty.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * The deeplink is used once. It is cleared after being handed to the card slider so a later
     * call does not reopen it. Nothing happens until the header and slider exist.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("pets", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            LiveShowCardSliderView lscsView = mLandingHeader.lscsView;
            boolean isReloadData = isViewOnWindow(lscsView) && mLandingHeader == null;
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isReloadData);
        }
    }

    /**
     * Returns false for a null view. Otherwise the result is whether any part of the view is
     * visible.
     */
    private boolean isViewOnWindow(View targetView) {
        if (targetView == null) {
            return false;
        }
        Rect ret = new Rect();
        mMainRv.getHitRect(ret);
        return targetView.getLocalVisibleRect(ret);
    }

    private void replayHeroShow() {
        // Playback is left alone unless this fragment's zone is the current zone.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        // Needs a header with a hero view and a streaming URL already held by the view model.
        // Otherwise there is nothing to play.
        if (this.isHeroShowViewNotNull() && this.mHeroShowViewModel != null && this.mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
            // An already running player is not restarted.
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                this.mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(
                        (String) this.mHeroShowViewModel.getStreamingUrlLiveData().getValue(),
                        false
                );
            }
        }
    }

    //region heroshow player controls

    private void resumeHeroShow(boolean isLiveHubOpen) {
        if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
            this.mLandingHeader.heroShowView.show();
            // The view is shown every time, but un-closing, replaying and auto-scroll happen only
            // when the player is not already playing.
            if (!this.mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                // The other player is closed before the hero show replays, so only one player
                // stays active.
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isLiveHubOpen) {
                    //   close the mid screen instance or live hub
                    ILiveShowView iLiveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (iLiveShowView != null) {
                        iLiveShowView.closeView();
                    }
                }
                this.replayHeroShow();
                this.mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    //endregion

    private void restoreState() {
        // Each lazy-load cursor keeps its current value when its key is absent from the bundle.
        this.mLazyLoadMixAndMatchCurrentIndex = this.mBundle.getInt("A", this.mLazyLoadMixAndMatchCurrentIndex);
        this.mLazyLoadSkuCurrentIndex = this.mBundle.getInt("B", this.mLazyLoadSkuCurrentIndex);
        this.mLazyLoadMixAndMatchEnded = this.mBundle.getBoolean("C", this.mLazyLoadMixAndMatchEnded);
        this.mLazyLoadSkuEnded = this.mBundle.getBoolean("D", this.mLazyLoadSkuEnded);
        // An absent query becomes "" rather than null, so the equals check below cannot throw.
        this.mTopProductsSearchQuery = this.mBundle.getString("E", "");

        boolean b0 = this.mGetPetCareLandingParser.parseAll(this.mBundle);
        boolean b1 = this.mGetPetCareMixAndMatchPromotionParser.parseAll(this.mBundle);
        boolean b2 = this.mGetPetCareSkuPromotionParser.parseAll(this.mBundle);
        boolean b3 = this.mSearchProductParser.parseAll(this.mBundle);
        boolean b4 = this.mPiGetLandingProductParser.parseAll(this.mBundle);

        // Each section is refetched only when its parser could not rebuild it from the bundle.
        if (!b0) this.mGetPetCareLandingCaller.fetch();
        // A failed restore invalidates the saved cursor, so paging restarts at index 0 with the
        // end flag cleared before fetching.
        if (!b1) {
            this.mLazyLoadMixAndMatchCurrentIndex = 0;
            this.mLazyLoadMixAndMatchEnded = false;
            this.mGetPetCareMixAndMatchPromotionCaller.fetch(this.mLazyLoadMixAndMatchCurrentIndex);
        }
        if (!b2) {
            this.mLazyLoadSkuCurrentIndex = 0;
            this.mLazyLoadSkuEnded = false;
            this.mGetPetCareSkuPromotionCaller.fetch(this.mLazyLoadSkuCurrentIndex);
        }
        // The top-products search is skipped when no query was saved.
        if (!b3 && !this.mTopProductsSearchQuery.equals("")) {
            this.mSearchProductCaller.fetch(this.mTopProductsSearchQuery, 0, 3);
        }
        if (!b4) {
            this.mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "pets");
        }
    }

    /**
     * The flag and the adapter are kept in step. The adapter may not exist yet, in which case only
     * the field is set.
     */
    private void setCallingNext(boolean value) {
        this.mCalling = value;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(value);
        }
    }
}
