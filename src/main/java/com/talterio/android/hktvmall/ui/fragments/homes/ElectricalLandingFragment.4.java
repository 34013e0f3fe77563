package com.talterio.android.hktvmall.ui.fragments.homes;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private Bundle mBundle;

    private boolean mCalling = false;
    private boolean isShowVideoCardSlider = false;

    private boolean isKeepToHeroShowAPI = false;

    @BindView
    protected LandingRecyclerView mMainRv;

    private KOCRecommendationsRepository kocRecommendationsRepository;
    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private GetElectricalLandingParser mGetElectricalLandingParser;
    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalMixAndMatchPromotionParser mGetElectricalMixAndMatchPromotionParser;
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetElectricalSkuPromotionParser mGetElectricalSkuPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private ImageComponent mBestDealsBannerObj;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    /**
     * Live Show
     */
    private HeroShowViewModel mHeroShowViewModel;

    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;

    /**
     * A value of -1 means paging has not started. restoreState sets it to 0 before the first fetch
     * when no saved data exists.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private boolean mEnlargeOnClick = false;

    private boolean mThankfulTopTenShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private LandingHeader mLandingHeader;
    /**
     * Callers still waiting for a reply; emptied through missingAllData.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Inserts into occProductList itself, since returnList is the same list, so callers see the
     * caller's list changed. Ads are placed one after another in list order, so an earlier insert
     * shifts later content: with 5 products, ads at 1 and 2 end up at indices 1 and 2 of a 7-item
     * list.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProductList, List<AdvertisingProduct> advertisingProductList) {
        List<OCCProduct> returnList = occProductList;
        if (advertisingProductList.size() > 0) {
            for (AdvertisingProduct advertisingProduct : advertisingProductList) {
                // Null entries and negative positions are dropped. A product with no mabs ref id
                // is also never inserted.
                if (advertisingProduct != null && advertisingProduct.getPosition() >= 0) {
                    OCCProduct occProduct = advertisingProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(advertisingProduct.getMabsRefId())) {
                        occProduct.setMabsid(advertisingProduct.getMabsRefId());
                        occProduct.setMabsRefId(advertisingProduct.getMabsRefId());

                        // A position at or past the end appends rather than throwing. An ad at 10
                        // in a 4-item list becomes index 4.
                        if (advertisingProduct.getPosition() < returnList.size()) {
                            returnList.add(advertisingProduct.getPosition(), occProduct);
                        } else {
                            returnList.add(occProduct);
                        }
                    }
                }
            }
        }
        return returnList;
    }

    /**
     * Check if the video card slider is visible on screen
     */
    private boolean isVideoCardSliderVisible() {
        // False whenever the header or slider is absent. Otherwise the slider's list must be at
        // least 25% visible.
        if (mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25F);
            }
        }
        return false;
    }

    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) return false;
        return mLandingHeader.heroShowView != null;
    }

    /**
     * The hit rect is only a scratch Rect. getLocalVisibleRect overwrites it and returns whether
     * any part of the view is visible.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) return false;
        Rect flCloseHeroShowRect = new Rect();
        mMainRv.getHitRect(flCloseHeroShowRect);
        return view.getLocalVisibleRect(flCloseHeroShowRect);
    }

    /**
     * live show
     */

    // Layout modes 2, 3 and 4 are the small screen modes of the live show view
    private boolean isLiveShowViewSmallScreenNow() {
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                return true;
            }
        }
        return false;
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader == null) return;
        if (mLandingHeader.lscsView != null) {
            boolean isOnScreen = isViewOnWindow(mLandingHeader.lscsView) && mLandingHeader == null;
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, isOnScreen);
        }
    }

    /**
     * Subscribes this fragment to the listed event ids only.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this,
                new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    /**
     * Null callers are ignored, so they never hold up missingAllData.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Returns true only once every registered caller has reported back. A caller added twice must
     * finish twice, because List.remove drops one occurrence. A null call just checks whether the
     * list is empty.
     */
    private boolean missingAllData(HKTVCaller call) {
        if (call != null) {
            mPendingCallers.remove(call);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Replays only while this landing's zone is still the current zone. It only starts the stream
     * when the player is idle, so a running stream is not restarted.
     */
    private void replayHeroShow() {
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;

        if (isHeroShowViewNotNull()) {
            // Needs a streaming URL already posted to the view model; with no value there is
            // nothing to play.
            if (mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay((String) mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
                }
            }
        }
    }

    /**
     * Reads the lazy-load cursors back from mBundle under keys "A" to "E". Each parser then tries
     * to restore its own data from the same bundle. Only the sections whose data is absent are
     * fetched again.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        boolean isLandingDataExist = mGetElectricalLandingParser.parseAll(mBundle);
        boolean isMMDataExist = mGetElectricalMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuDataExist = mGetElectricalSkuPromotionParser.parseAll(mBundle);
        boolean isTopProductSearchDataExist = mSearchProductParser.parseAll(mBundle);
        boolean isThankfulTopTenSearchDataExist = mPiGetLandingProductParser.parseAll(mBundle);

        if (!isLandingDataExist) {
            mGetElectricalLandingCaller.fetch();
        }
        // Mix-and-match data is missing, so any restored cursor is stale. Paging restarts from
        // index 0 with the ended flag cleared; otherwise the first page would be skipped.
        if (!isMMDataExist) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetElectricalMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }
        // Same as above: SKU paging restarts from index 0 when its data is missing.
        if (!isSkuDataExist) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetElectricalSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }
        // An empty query means no top-products section to fill, so no search is made.
        if (!isTopProductSearchDataExist && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }
        if (!isThankfulTopTenSearchDataExist) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");
        }
    }

    /**
     * Shows the hero show view, then rebuilds playback only when it is not already playing. Order
     * matters: the closed flag is cleared and any front-container player closed before
     * replayHeroShow starts a new stream.
     */
    private void resumeHeroShow(boolean isTimerUp) {
        if (mLandingHeader == null) return;
        if (mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                // set closed preference = false
                mLandingHeader.heroShowView.setClosedView(false);

                // close the live show view in the content container before replaying the hero show
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isTimerUp) {
                    ILiveShowView viewInFrontContainer =
                            ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (viewInFrontContainer != null) {
                        viewInFrontContainer.closeView();
                    }
                }

                replayHeroShow();

                // Auto scroll restarts only on the path that replays the stream.
                mLandingHeader.heroShowView.startAutoScroll();
            }
        }
    }

    /**
     * Keeps the fragment flag and the adapter in step. If the adapter is not created yet, only the
     * fragment flag changes.
     */
    private void setCallingNext(boolean state) {
        mCalling = state;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(state);
        }
    }

    /**
     * Waits until a deeplink model and the card slider view both exist; otherwise the model is
     * kept for a later call. Clearing it afterwards stops the same deeplink from being applied
     * twice.
     */
    private void openLiveHubForDeeplink() {
        if (mVideoDeeplinkModel == null) return;
        if (mLandingHeader == null) return;
        if (mLandingHeader.lscsView == null) return;

        mLandingHeader.lscsView.setZoneNameForDeeplink("homenfamily", mVideoDeeplinkModel);
        mVideoDeeplinkModel = null;
    }
}
