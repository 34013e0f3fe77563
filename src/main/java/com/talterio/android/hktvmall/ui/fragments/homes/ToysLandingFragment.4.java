package com.talterio.android.hktvmall.ui.fragments.homes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ToysLandingFragment
        extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener
{

    private LandingHeader mLandingHeader;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    @BindView
    protected LandingRecyclerView mMainRv;

    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;

    private boolean mCalling = false;
    /**
     * Lazy-load page indexes start at -1, meaning no page has been requested yet; restoreState
     * resets them to 0 when the saved data is missing and it fetches the first page.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * The ended flags stop further page requests once a feed has no more pages; a refetch from
     * scratch clears them.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private Bundle mBundle;

    private GetToysLandingParser mGetToysLandingParser;
    private GetToysMixAndMatchPromotionParser mGetToysMixAndMatchPromotionParser;
    private GetToysSkuPromotionParser mGetToysSkuPromotionParser;
    private SearchProductParser mSearchProductParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetToysLandingCaller mGetToysLandingCaller;
    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private SearchProductCaller mSearchProductCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private boolean mEnlargeOnClick = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;
    private ImageComponent mBestDealsBannerObj;
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";
    /**
     * Callers that have been started and have not yet reported back; missingAllData removes each
     * one as it finishes.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isShowVideoCardSlider = false;

    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private boolean isKeepToHeroShowAPI = false;

    private HeroShowViewModel mHeroShowViewModel;

    /**
     * Adds each ad product to the list in place and returns the same list. An ad is skipped when
     * it is null, has a negative position, or has an empty MABS reference id. A position at or
     * past the end appends the product, so with 5 products an ad at position 9 becomes item 6. The
     * ads are inserted in list order, so an earlier insert moves the indexes that later ads point
     * at.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> products, List<AdvertisingProduct> adProducts) {
        if(adProducts.size() > 0) {
            for(AdvertisingProduct adProduct : adProducts) {
                if (adProduct != null && adProduct.getPosition() >= 0) {
                    OCCProduct product = adProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())) {
                        product.setMabsid(adProduct.getMabsRefId());
                        product.setMabsRefId(adProduct.getMabsRefId());
                        if (adProduct.getPosition() < products.size()) {
                            products.add(adProduct.getPosition(), product);
                        } else {
                            products.add(product);
                        }
                    }
                }
            }
        }
        return  products;
    }

    private boolean isHeroShowViewNotNull(){
        if(mLandingHeader == null){
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * Layout modes 2, 3 and 4 count as the small-screen state; any other mode, or no live show
     * view, counts as not small.
     */
    private boolean isLiveShowViewSmallScreenNow() {
        if(!(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null)){
            if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2){
                return true;
            }
            else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3){
                return true;
            }
            else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4){
                return true;
            }
        }
        return false;
    }

    private boolean isVideoCardSliderVisible(){
        if ( mLandingHeader != null && mLandingHeader.lscsView != null){
            // The slider counts as visible when at least 25% of its first list item is on screen.
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /**
     * The view counts as on the window only if part of it lies inside the hit rectangle of the
     * main list; a null view is never on the window.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        mMainRv.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.setZoneNameForDeeplink("toysnbooks", mVideoDeeplinkModel);
            // The deeplink is consumed only once
            mVideoDeeplinkModel = null;
        }
    }

    private void refreshLiveShowCardSlider(){
        if ( mLandingHeader != null && mLandingHeader.lscsView != null){
            boolean isFetchData = isViewOnWindow(mLandingHeader.lscsView);

            // mLandingHeader is already known to be non-null here, so any value true from
            // isViewOnWindow becomes false, and the refresh never asks for a data fetch.
            if (isFetchData && mLandingHeader != null) {
                isFetchData = false;
            }

            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isFetchData);
        }
    }

    private void registerHKTVMallListener() {
        // Event ids this fragment listens for; they must match the ids handled by the listener
        // callback.
        int events[] = {
                915
                ,919
                ,918
                ,301
                ,302
                ,920
                ,921
                ,922
                ,923
        };
        HKTVmallEvent.getInstance().addListener(this, events);
    }

    private void registerPendingCaller(HKTVCaller caller){
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    private static boolean hasAnyItem(List list) {
        return !list.isEmpty();
    }

    private static Optional findFirstItem(List list) {
        return  list.stream().findFirst();
    }

    /**
     * Returns true only when no registered caller is still waiting. A null caller removes nothing,
     * so in that case it just reports whether the list is empty.
     */
    private boolean missingAllData(HKTVCaller caller){
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    private void replayHeroShow(){
        // Plays only while this fragment's zone is the current zone, so a landing page in the
        // background does not start the player.
        if(!StringUtils.equals(this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
        }

        if(isHeroShowViewNotNull() && mHeroShowViewModel != null){
            // Starts playback only when a streaming URL has been loaded and the player is idle, so
            // an active stream is not restarted.
            if(mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !mLandingHeader.heroShowView.isPlayerPlaying()){
                mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), true);
                LogUtils.d("ToysFragment", "Start to play");
            }
        }
    }

    private void resumeHeroShow(boolean closedLScard) {
        if (mLandingHeader != null && mLandingHeader.heroShowView != null){
            mLandingHeader.heroShowView.show();
            if(!mLandingHeader.heroShowView.isPlayerPlaying()){
                mLandingHeader.heroShowView.setClosedView(false);
                // The floating live show player is closed before the hero show replays, so the two
                // players do not run at the same time.
                if(crossCheckSmallScreenPlayerAndMidScreenPlayer() || closedLScard) {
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

    /**
     * Reads the saved state in mBundle, which must be set before this runs. Counters come from
     * keys A to D and the search query from key E; each falls back to its current value or to an
     * empty query.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");
        // Each parser reports whether the bundle held its data. Any feed that is missing is
        // fetched again, and a missing paged feed restarts from page 0.
        boolean hasToysLanding = mGetToysLandingParser.parseAll(mBundle);
        boolean hasMixAndMatch = mGetToysMixAndMatchPromotionParser.parseAll(mBundle);
        boolean hasSku = mGetToysSkuPromotionParser.parseAll(mBundle);
        boolean hasSearch = mSearchProductParser.parseAll(mBundle);
        // The result is not checked, so reviews are never refetched here.
        mGetCommonProductReviewsParser.parseAll(mBundle);
        boolean hasPiProduct = mPiGetLandingProductParser.parseAll(mBundle);

        if (!hasToysLanding) {
            mGetToysLandingCaller.fetch();
        }

        if (!hasMixAndMatch) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetToysMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        if (!hasSku) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetToysSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        // Top products are fetched only when a saved query exists. The arguments 0 and 3 are
        // passed to the caller as given.
        if (!hasSearch && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if (!hasPiProduct) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "toysnbooks");
        }
    }

    /**
     * Keeps the fragment's flag and the adapter's flag the same, so the adapter can reflect that a
     * next-page call is in progress.
     */
    private void setCallingNext(boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

}
