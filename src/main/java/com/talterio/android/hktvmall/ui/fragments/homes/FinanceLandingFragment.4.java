package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class FinanceLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView protected LandingRecyclerView mMainRv;


    private GetFinanceLandingCaller mGetFinanceLandingCaller;
    private GetFinanceLandingParser mGetFinanceLandingParser;
    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetFinanceMixAndMatchPromotionParser mGetFinanceMixAndMatchPromotionParser;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;
    private GetFinanceSkuPromotionParser mGetFinanceSkuPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private ImageComponent mBestDealsBannerObj;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private String storeName;
    private HeroShowViewModel mHeroShowViewModel;
    private boolean isShowVideoCardSlider = false,
                    isKeepToHeroShowAPI = false,
                    mCalling = false;
    /**
     * -1 means no page has been requested yet; restoreState sets it to 0 whenever it starts a
     * fresh fetch.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1,
            mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false, mLazyLoadSkuEnded = false;

    private boolean mEnlargeOnClick = false;

    private boolean mIsCountdownViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private FinanceLandingRecyclerAdapter mLandingRecyclerAdapter;

    private Bundle mBundle;

    private LandingHeader mLandingHeader;

    private String mTopProductsSearchQuery = "";

    private FlashSaleRepository mFlashSaleRepository;

    /**
     * Callers whose responses are still awaited; missingAllData empties this list one response at
     * a time.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private boolean wasMiniHeroShowClosedByUser = false;

    /**
     * Inserts each ad product into the list at the ad's own position, one after another, so each
     * insert shifts everything after it. For example, with five products and ads at positions 1
     * and 3, the first ad lands at index 1, and the second lands at index 3 of the already-merged
     * list. The input list is changed in place and also returned. adList must not be null; an
     * empty adList returns the input unchanged.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProduct, List<AdvertisingProduct> adList) {
        if (adList.size() > 0) {
            for (AdvertisingProduct ap : adList) {
                // Null ads and ads with a negative position are dropped rather than placed at the
                // front.
                if (ap == null || ap.getPosition() < 0) {
                    continue;
                }

                OCCProduct product = ap.getOccProductWithAds();
                // Ads without a mabs reference id are skipped, so every inserted product carries
                // that id in both fields.
                if (StringUtils.isNullOrEmpty(ap.getMabsRefId())) {
                    continue;
                }

                product.setMabsid(ap.getMabsRefId());
                product.setMabsRefId(ap.getMabsRefId());

                // A position at or past the end would make add(index, ...) throw, so such ads are
                // appended instead.
                if (ap.getPosition() < occProduct.size()) {
                    occProduct.add(ap.getPosition(), product);
                } else {
                    occProduct.add(product);
                }
            }
        }
        return occProduct;
    }

    // Static accessors used by the fragment's inner classes
    static boolean getIsKeepToHeroShowAPI(FinanceLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static String getStoreName(FinanceLandingFragment fragment) {
        return fragment.storeName;
    }

    static void callUpdateCountdownTimer(FinanceLandingFragment fragment, CountdownTimerObject object) {
        fragment.updateCountdownTimer(object);
    }

    static boolean getAllPromotionShow(FinanceLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean getWasMiniHeroShowClosedByUser(FinanceLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    static void callUpdateHeader(FinanceLandingFragment fragment, FinanceLanding landing) {
        fragment.updateHeader(landing);
    }

    static ImageComponent getBestDealsBannerObj(FinanceLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static void setIsShowVideoCardSlider(FinanceLandingFragment fragment, boolean isShowVideoCardSlider) {
        fragment.isShowVideoCardSlider = isShowVideoCardSlider;
    }

    static void callUpdateReviews(FinanceLandingFragment fragment, List list) {
        fragment.updateReviews(list);
    }

    static boolean getBestDealsBannerShow(FinanceLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static void setAllPromotionShow(FinanceLandingFragment fragment, boolean allPromotionShow) {
        fragment.mAllPromotionShow = allPromotionShow;
    }

    static void callUpdateStoreContent(FinanceLandingFragment fragment, List list) {
        fragment.updateStoreContent(list);
    }

    static boolean getBlogContentShow(FinanceLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static void setBestDealsBannerShow(FinanceLandingFragment fragment, boolean bestDealsBannerShow) {
        fragment.mBestDealsBannerShow = bestDealsBannerShow;
    }

    static void callUpdateThankfulTopTenView(FinanceLandingFragment fragment, List list) {
        fragment.updateThankfulTopTenView(list);
    }

    static boolean getEnlargeOnClick(FinanceLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static void setBlogContentShow(FinanceLandingFragment fragment, boolean blogContentShow) {
        fragment.mBlogContentShow = blogContentShow;
    }

    static void callUpdateTopTen(FinanceLandingFragment fragment, List list) {
        fragment.updateTopTen(list);
    }

    static boolean getFamousBrandShow(FinanceLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static void setEnlargeOnClick(FinanceLandingFragment fragment, boolean enlargeOnClick) {
        fragment.mEnlargeOnClick = enlargeOnClick;
    }

    static FlashSaleRepository getFlashSaleRepository(FinanceLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void setFamousBrandShow(FinanceLandingFragment fragment, boolean famousBrandShow) {
        fragment.mFamousBrandShow = famousBrandShow;
    }

    static GetFinanceLandingCaller getFinanceLandingCaller(FinanceLandingFragment fragment) {
        return fragment.mGetFinanceLandingCaller;
    }

    static void setHotCategoryShow(FinanceLandingFragment fragment, boolean hotCategoryShow) {
        fragment.mHotCategoryShow = hotCategoryShow;
    }

    static GetFinanceMixAndMatchPromotionCaller getFinanceMixAndMatchPromotionCaller(FinanceLandingFragment fragment) {
        return fragment.mGetFinanceMixAndMatchPromotionCaller;
    }

    static void setIsCountdownViewShow(FinanceLandingFragment fragment, boolean isCountdownViewShow) {
        fragment.mIsCountdownViewShow = isCountdownViewShow;
    }

    /**
     * Registers this fragment for exactly these event codes; events with other codes are not
     * delivered to it through this registration.
     */
    private void registerHKTVMallListener() {
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    /**
     * The deeplink model is kept while the header or its slider view is missing, so a later call
     * can still open it once the view exists.
     */
    private void openLiveHubForDeeplink() {
        if(mVideoDeeplinkModel != null && mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.setZoneNameForDeeplink("finance", mVideoDeeplinkModel);
                //clear the mVideoDeeplinkModel as it only needs to open once.
                mVideoDeeplinkModel = null;
            }
        }
    }

    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Removes the caller that just answered and reports true only once no registered caller is
     * left. A null caller, or one that was never registered, removes nothing and only reports the
     * current state.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }

        return (mPendingCallers.isEmpty());
    }

    private void refreshLiveShowCardSlider() {
        if(mLandingHeader == null) {
            return;
        }

        if(mLandingHeader.lscsView != null) {
            boolean checkVisible = isViewOnWindow(mLandingHeader.lscsView) && (mLandingHeader == null);
            mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, checkVisible);
        }
    }

    /**
     * Counts the slider's list as visible once at least a quarter of its first item area shows, as
     * judged by ScreenUtils.
     */
    private boolean isVideoCardSliderVisible() {
        if(mLandingHeader == null) {
            return false;
        }

        if(mLandingHeader.lscsView != null) {
            return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25F);
        }
        return false;
    }

    /**
     * Measures visibility against the main recycler view's hit rectangle; a null view is reported
     * as not visible.
     */
    private boolean isViewOnWindow(View vg) {
        if(vg == null) {
            return false;
        }
        Rect scrollBounds = new Rect();
        mMainRv.getHitRect(scrollBounds);
        return vg.getLocalVisibleRect(scrollBounds);
    }

    /**
     * Guards against both the header and its hero show view being absent.
     */
    private boolean isHeroShowViewNotNull() {
        if (mLandingHeader == null) {
            return false;
        }
        return mLandingHeader.heroShowView != null;
    }

    /**
     * Does nothing while the hero show player is already playing. Otherwise it reopens the hero
     * view and, when the cross check or forceClose asks for it, closes the container's live show
     * view before replaying and restarting auto scroll.
     */
    private void resumeHeroShow(final boolean forceClose) {
        if(mLandingHeader == null) {
            return;
        }

        if(mLandingHeader.heroShowView != null) {
            mLandingHeader.heroShowView.show();
            if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                mLandingHeader.heroShowView.setClosedView(false);
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || forceClose) {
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
     * Playback starts only when this fragment's zone is the current zone, so a fragment that is
     * not showing does not start a stream. It also needs a streaming URL already present in the
     * view model's live data.
     */
    private void replayHeroShow() {
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        if (isHeroShowViewNotNull()) {
            if (mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
                    mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(
                            mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false
                    );
                }
            }
        }
    }

    /**
     * Restores paging state from mBundle, which must be set and whose parsers must already exist.
     * Stored values win, and the current values are the defaults. A bundle value cannot turn into
     * a valid page by itself, though: each parser that fails to restore its data triggers a new
     * fetch.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopProductsSearchQuery = mBundle.getString("E", "");

        boolean isFinancePageLandingGetCallerRestored = mGetFinanceLandingParser.parseAll(mBundle);
        boolean isMixAndMatchLandingGetCallerRestored = mGetFinanceMixAndMatchPromotionParser.parseAll(mBundle);
        boolean isSkuLandingGetCallerRestored = mGetFinanceSkuPromotionParser.parseAll(mBundle);
        boolean isSearchProductCallerRestored = mSearchProductParser.parseAll(mBundle);
        boolean isPiGetLandingProductCallerRestored = mPiGetLandingProductParser.parseAll(mBundle);

        if (!isFinancePageLandingGetCallerRestored) {
            mGetFinanceLandingCaller.fetch();
        }

        // A failed restore of the paged list restarts paging from index 0 and clears the ended
        // flag, so a stale index from the bundle never drives the refetch.
        if (!isMixAndMatchLandingGetCallerRestored) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetFinanceMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        if (!isSkuLandingGetCallerRestored) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetFinanceSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        // Top products are fetched only when a search query was saved; an empty query means
        // nothing was requested before.
        if (!isSearchProductCallerRestored && !mTopProductsSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
        }

        if (!isPiGetLandingProductCallerRestored) {
            mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "finance");
        }
    }

    /**
     * Keeps the fragment flag and the adapter in step; the adapter may still be null before setup,
     * in which case only the flag changes.
     */
    private void setCallingNext(boolean isCalling) {
        mCalling = isCalling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(isCalling);
        }
    }

    /**
     * True only for layout modes 2, 3 and 4 of the container's live show view, and false when that
     * view is absent.
     */
    private boolean isLiveShowViewSmallScreenNow() {
        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            return ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2
                    || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3
                    || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4;
        }
        return false;
    }

    /**
     * Returns early without a context or header. Past that point mLandingRecyclerAdapter must
     * already exist, because the listener is handed to it unconditionally.
     */
    private void setupAdvancePromotionBoxView(Context context, int index) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        mLandingHeader.setupAdvancePromotionBoxView(index, 8000);
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemClick(final MallSliderAdapter.Data data, final int index) {
                Activity activity = getActivity();
                // The click is ignored once the fragment is detached or when no slider data
                // arrives.
                if (activity == null || data == null) {
                    return;
                }

                String url = data.clickThroughUrl;
                // Items without a click-through URL do nothing and send no tracking.
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                // Parse url and opens it

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
                // GA Tracking
                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());
                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(),
                        getNewGaScreenName(),
                        index,
                        data.name,
                        data.mMabsRefId,
                        url);
            }

            @Override
            public void onSliderEnlargeImageClick(final int currPosition,
                                                  final int listCount,
                                                  ArrayList<String> imageUrl) {
                // Opens the enlarged promo viewer with the image list, and its result comes back
                // under request code 202.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrl);
                bundle.putInt("PromoEnlargeActivity.POSITION", listCount);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onProductAddToCart(OCCProduct occProduct,
                                           int quantity) {
                // Brand and name are blanked and the source is reported as the recently viewed
                // local list, both for analytics here and for the Kafka add-to-cart ping below.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(occProduct, quantity)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());
                KafkaUtils.pingAddToCart(getActivity(), occProduct,
                        quantity, "recently_viewed_local", 1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int index) {
                // Impressions are sent only while this fragment is topmost and the item's view is
                // on screen.
                if (isOnTopmost() && callIsViewOnWindow(FinanceLandingFragment.this, view)) {
                    // Each slider item is pinged at most once, because it is recorded in the
                    // pinged set before the event goes out; items without a URL are never counted.
                    if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !getPingedSliderData(FinanceLandingFragment.this).contains(data)) {
                        getPingedSliderData(FinanceLandingFragment.this).add(data);
                        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                                getContext(),
                                getNewGaScreenName(),
                                data,
                                index);
                    }
                }
            }
        };
        mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
        mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {

            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                // The marketing label action proceeds only when the global click detector accepts
                // the event.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Labels without a click-through URL, and clicks after the fragment is detached,
                // are dropped before any navigation or tracking.
                if (promoDetail == null || TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                // Missing category and product ids fall back to the placeholder strings shown, and
                // a missing promo code falls back to "NA".
                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                        )
                        .ping(getActivity());

            }
        });



    }

}
