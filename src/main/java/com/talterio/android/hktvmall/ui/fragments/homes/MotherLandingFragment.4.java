package com.talterio.android.hktvmall.ui.fragments.homes;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private boolean mCalling;
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private boolean mEnlargeOnClick = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private ImageComponent mBestDealsBannerObj;

    private boolean isShowVideoCardSlider = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isKeepToHeroShowAPI = false;
    private HeroShowViewModel mHeroShowViewModel;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private GetMotherLandingParser mGetMotherLandingParser;
    private GetMotherMixAndMatchPromotionParser mGetMotherMixAndMatchPromotionParser;
    private GetMotherSkuPromotionParser mGetMotherSkuPromotionParser;
    private SearchProductParser mSearchProductParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetMotherLandingCaller mGetMotherLandingCaller;
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;
    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private SearchProductCaller mSearchProductCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private Observer flashSaleRevampDataObserver;

    private Observer flashSaleRevampErrorObserver;

    @BindView
    protected LandingRecyclerView mMainRv;

    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;
    private Bundle mBundle;
    private LandingHeader mLandingHeader;

    /**
     * Mutates and returns the same list that was passed in. Ads are inserted in list order, so
     * each insert shifts later entries. For a 3-item list, an ad at position 1 lands at index 1,
     * and an ad at position 5 is appended at index 3.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> origProdList, List<AdvertisingProduct> advertisingProductList) {
        // An empty ad list returns the original list unchanged. A null ad list is not checked
        // here.
        if (advertisingProductList.size() > 0) {
            for (AdvertisingProduct advertisingProduct : advertisingProductList) {
                // Null ads and ads with a negative position are skipped, so position 0 means
                // insert at the front.
                if(advertisingProduct != null && advertisingProduct.getPosition() >= 0) {
                    OCCProduct adProduct = advertisingProduct.getOccProductWithAds();

                    // Ads without a reference id are never inserted, even when their position is
                    // valid.
                    if (!StringUtils.isNullOrEmpty(advertisingProduct.getMabsRefId())) {
                        adProduct.setMabsid(advertisingProduct.getMabsRefId());
                        adProduct.setMabsRefId(advertisingProduct.getMabsRefId());

                        // A position equal to or past the current size cannot be used as an insert
                        // index, so the ad goes to the end instead.
                        if (advertisingProduct.getPosition() < origProdList.size()) {
                            origProdList.add(advertisingProduct.getPosition(), adProduct);
                        } else {
                            origProdList.add(adProduct);
                        }
                    }

                }

            }
        }
        return origProdList;
    }

    private void openLiveHubForDeeplink() {
        // Waits until both the header and its slider exist; until then the deeplink model is kept
        // for a later call.
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("mothernbaby", mVideoDeeplinkModel);
            // Clearing the model makes each deeplink open the live hub only once.
            mVideoDeeplinkModel = null;
        }
    }

    private void replayHeroShow(){
        // Playback is only resumed while this zone is the current zone, so a hidden landing page
        // does not start streaming.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        // Needs a known streaming URL and skips a player that is already playing, so playback is
        // not restarted from scratch.
        if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()){
            mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
        }
    }
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }


    /**
     * Returns true when any part of the view is visible within the recycler's bounds. A null view
     * counts as not visible.
     */
    private boolean isViewOnWindow(View view) {
        if(view == null){
            return false;
        }
        Rect scrollBounds = new Rect();
        // The rect starts as the recycler's hit rect and is then overwritten by
        // getLocalVisibleRect.
        mMainRv.getHitRect(scrollBounds);
        if (view.getLocalVisibleRect(scrollBounds)){
            return true;
        } else {
            return false;
        }
    }

    private boolean isVideoCardSliderVisible() {
        if (mLandingHeader == null || mLandingHeader.lscsView == null) {
            return false;
        } else {
            // The slider counts as visible when at least a quarter of its list item area is shown.
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
    }

    // Layout modes 2, 3 and 4 are the small screen modes of the live show view
    private boolean isLiveShowViewSmallScreenNow(){
        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null){
            if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2){
                return true;
            }else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3){
                return true;
            }else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4){
                return true;
            }
        }
        return false;
    }

    // Returns true once no registered caller is still waiting for data
    private boolean missingAllData(HKTVCaller caller) {
        // A null caller removes nothing and only reports whether the pending list is already
        // empty.
        if (caller != null) {
            // Removes only one matching entry, so a caller registered twice must finish twice.
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null) {
            LiveShowCardSliderView cardSliderView = mLandingHeader.lscsView;
            if (cardSliderView != null) {
                boolean onWindow = isViewOnWindow(cardSliderView) && mLandingHeader == null;
                mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, onWindow);
            }
        }
    }

    private void registerHKTVMallListener() {
        // Events not in this array never reach this fragment's listener.
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    private void registerPendingCaller(HKTVCaller caller) {
        // Null callers are ignored, so they never block missingAllData from reaching empty.
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    // Restores lazy-load state and parsed data from the saved bundle, fetching whatever could not be restored
    private void restoreState() {
        // Each default is the current field value, so a key missing from the bundle leaves that
        // field as it was.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        // The query defaults to empty, which later suppresses the top products search.
        mTopProductsSearchQuery = mBundle.getString("E", "");

        boolean landingRestored = mGetMotherLandingParser.parseAll(mBundle);
        boolean mixAndMatchRestored = mGetMotherMixAndMatchPromotionParser.parseAll(mBundle);
        boolean skuRestored = mGetMotherSkuPromotionParser.parseAll(mBundle);
        boolean searchRestored = mSearchProductParser.parseAll(mBundle);
        // The result is ignored, and reviews are never re-fetched here.
        mGetCommonProductReviewsParser.parseAll(mBundle);
        boolean piProductRestored = mPiGetLandingProductParser.parseAll(mBundle);

        // Each section that could not be parsed from the bundle is fetched again independently.
        // Restored sections are not requested.
        if (!landingRestored) {
            mGetMotherLandingCaller.fetch();
        }
        if (!mixAndMatchRestored) {
            // Lazy-load paging restarts from index 0 with its end flag cleared, because the
            // restored index would not match the fresh data.
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetMotherMixAndMatchPromotionCaller.fetch(0);
        }
        if (!skuRestored) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetMotherSkuPromotionCaller.fetch(0);
        }
        // Searching needs a non-empty query, and only the first 3 results are requested.
        if (!searchRestored && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
        if (!piProductRestored) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "mothernbaby");
        }
    }

    private void resumeHeroShow(boolean closeLiveShowView) {
        if (mLandingHeader != null) {
            HeroShowView heroShowView = mLandingHeader.heroShowView;
            if (heroShowView != null) {
                heroShowView.show();
                // Resume steps only run when the player is stopped, so an active stream is left
                // alone.
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setClosedView(false);
                    // The other live show player is closed before replaying so two players are not
                    // active at once.
                    if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || closeLiveShowView) {
                        ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                        if (liveShowView != null) {
                            liveShowView.closeView();
                        }
                    }
                    replayHeroShow();
                    mLandingHeader.heroShowView.startAutoScroll();
                }
            }
        }
    }

    private void setCallingNext(boolean calling) {
        // The fragment flag and the adapter's flag are set together so both see the same loading
        // state. Before the adapter exists, only the field changes.
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }
}
