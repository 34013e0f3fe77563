package com.talterio.android.hktvmall.ui.fragments.homes;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sports and Travel Landing Page
 *
 */
public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView protected LandingRecyclerView mMainRv;

    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    private Bundle mBundle;

    private GetSportsLandingCaller mGetSportsLandingCaller;
    private GetSportsLandingParser mGetSportsLandingParser;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;
    private GetSportsMixAndMatchPromotionParser mGetSportsMixAndMatchPromotionParser;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;
    private GetSportsSkuPromotionParser mGetSportsSkuPromotionParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingHeader mLandingHeader;
    private boolean mCalling = false;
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

    private ImageComponent mBestDealsBannerObj;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private HeroShowViewModel mHeroShowViewModel;


    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    /**
     * Inserts each ad product into the list in place and returns that same list. Ads are applied
     * in list order, so an earlier insert shifts the indexes seen by later ones. Entries that are
     * null, have a negative position, or have no MABS ref id are skipped.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> originalProduct, List<AdvertisingProduct> adProduct) {
        if (adProduct.size() > 0) {
            for (AdvertisingProduct p: adProduct) {
                if (p == null || p.getPosition() < 0) continue;
                OCCProduct nP = p.getOccProductWithAds();
                if (!StringUtils.isNullOrEmpty(p.getMabsRefId())) {
                    //Set MAB
                    nP.setMabsid(p.getMabsRefId());
                    nP.setMabsRefId(p.getMabsRefId());

                    // A position past the end is appended rather than rejected. With a list of 3,
                    // position 5 lands at index 3, and position 1 pushes the old index 1 to index
                    // 2.
                    if (p.getPosition() < originalProduct.size()) {
                        originalProduct.add(p.getPosition(),nP);
                    } else {
                        originalProduct.add(nP);
                    }
                }
            }
        }
        return originalProduct;
    }

    private boolean isHeroShowViewNotNull() {
        if(mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * check the small screen player is exist on the video player container
     * @return true, is small screen
     */
    private boolean isLiveShowViewSmallScreenNow() {
        // Layout modes 2, 3 and 4 of the shared live show view all count as the small-screen
        // player. Any other mode, or no view at all, gives false.
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean isVideoCardSliderVisible() {
        if (null != mLandingHeader && null != mLandingHeader.lscsView) {
            // The slider counts as visible once its first item shows at least 25 percent.
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        } else {
            return false;
        }

    }

    /**
     * Compares the view's visible area against the recycler's hit rectangle. This returns false
     * for null, and for a view that is wholly scrolled out of the recycler.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        mMainRv.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    /**
     * Restores the lazy-load cursors and the search query from mBundle, then lets each parser
     * rebuild from the bundle. Any source that cannot be restored is fetched again, so this needs
     * mBundle and every caller and parser set beforehand.
     */
    private void restoreState() {

        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");


        boolean isGetSportsLandingCallerSet = mGetSportsLandingParser.parseAll(mBundle);
        boolean isGetSportsMixAndMatchPromotionCallerSet = mGetSportsMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isGetSportsSkuPromotionCallerSet = mGetSportsSkuPromotionParser.parseAll(mBundle);
        boolean isSearchProductParserSet = mSearchProductParser.parseAll(mBundle);
        boolean isPiGetLandingProductParserSet = mPiGetLandingProductParser.parseAll(mBundle);

        if (!isGetSportsLandingCallerSet) {
            mGetSportsLandingCaller.fetch();
        }

        // Mix-and-match data could not be restored, so paging starts over from index 0 and the
        // ended flag is reset. The restored cursor would otherwise point past data that is no
        // longer held.
        if (!isGetSportsMixAndMatchPromotionCallerSet) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetSportsMixAndMatchPromotionCaller.fetch(0);
        }

        // SKU promotions restart from index 0 for the same reason, keeping the cursor in step with
        // an empty parser.
        if (!isGetSportsSkuPromotionCallerSet) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetSportsSkuPromotionCaller.fetch(0);
        }

        // The top-products search is only sent again when a query was saved. An empty query means
        // there was nothing to search for.
        if (!isSearchProductParserSet && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery,  0, 3);
        }

        if (!isPiGetLandingProductParserSet) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "sportsntravel");
        }
    }

    /**
     *
     * @param isSwitchVideo：切換Video
     */
    private void resumeHeroShow(boolean isSwitchVideo) {
        if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();

            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);

                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isSwitchVideo) {
                    ILiveShowView view = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (view != null) {
                        view.closeView();
                    }
                }

                replayHeroShow();
                mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    private void replayHeroShow() {

        // Playback only resumes while this fragment's zone is still the current zone. This keeps a
        // hidden landing page from starting video.
        if(!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }

        if (isHeroShowViewNotNull()) {
            // A replay needs a streaming URL already loaded by the view model. Until then nothing
            // plays.
            if (mHeroShowViewModel != null
                    && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
                }
            }
        }
    }

    private void refreshLiveShowCardSlider() {

        if (mLandingHeader != null && mLandingHeader.lscsView != null) {

            // This is only true when mLandingHeader is null, but the check above already rules
            // that out. So the slider is always refreshed with headers here.
            boolean refreshWithoutHeaders = isViewOnWindow(mLandingHeader.lscsView) && mLandingHeader == null;
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, refreshWithoutHeaders);
        }
    }

    /**
     * The deeplink is handed to the slider only once, then cleared. If the header or slider does
     * not exist yet, the model is kept so a later call can deliver it.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel == null) {
            return;
        }

        LandingHeader lh = mLandingHeader;
        if (lh != null) {

            LiveShowCardSliderView lscsView = mLandingHeader.lscsView;
            if (lscsView != null) {
                lscsView.setZoneNameForDeeplink("sportsntravel", mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
        }
    }
    private void registerHKTVMallListener() {
        // listen events
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    /**
     * Tracks callers whose responses are still outstanding. Null is ignored, so it never counts as
     * pending.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            this.mPendingCallers.add(caller);
        }
    }

    /**
     * Removes a finished caller and reports whether every pending caller has now answered. An
     * empty list gives true even when nothing was registered.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            this.mPendingCallers.remove(caller);
        }
        return this.mPendingCallers.isEmpty();
    }

    /**
     * Keeps the fragment flag and the adapter's loading state in step. The adapter may not exist
     * yet, in which case only the flag is set.
     */
    private void setCallingNext(boolean calling) {
        this.mCalling = calling;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }
}
