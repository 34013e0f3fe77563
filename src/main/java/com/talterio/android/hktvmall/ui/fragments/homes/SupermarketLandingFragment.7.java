package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketHourSkuCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.dto.livedata.SolnobexPersonalizationProductsResponseDto;
import com.talterio.android.hktvlib.bg.dto.occ.GetRecentlyViewedProductCodesDTO;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketHourSku;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketHourSkuParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/*
 * Supermarket landing screen: setupApi builds the callers, parsers and repositories,
 * and routes each result back into the screen.
 */
public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private Bundle mBundle;
    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;
    private GetSupermarketLandingParser mGetSupermarketLandingParser;
    private GetSupermarketHourSkuCaller mGetSupermarketHourSkuCaller;
    private GetSupermarketHourSkuParser mGetSupermarketHourSkuParser;
    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;
    private GetSupermarketMixAndMatchPromotionParser mGetSupermarketMixAndMatchPromotionParser;
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;
    private GetSupermarketSkuPromotionParser mGetSupermarketSkuPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private HeroShowViewModel mHeroShowViewModel;
    private HeroShowRepository mHeroShowRepository;
    private LiveShowViewModel mLiveShowViewModel;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    private FlashSaleRepository mFlashSaleRepository;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    public PinkBoxView mPinkBoxRecentlyViewed;
    public LinearLayout mPinkBoxPersonalizedViewSectionA;
    public List<PinkBoxView> mPinkBoxViewList;

    /**
     * Builds every caller, parser and repository the landing screen uses, all from the same
     * mBundle, and registers this fragment as the callback for every standalone caller. It must
     * run while the fragment is attached, since it reads getActivity() and getContext() and throws
     * IllegalStateException when there is no activity.
     */
    private void setupApi() {
        // API Caller
        mGetSupermarketLandingCaller = new GetSupermarketLandingCaller(mBundle);
        mGetSupermarketLandingCaller.setCallerCallback(this);
        mGetSupermarketHourSkuCaller = new GetSupermarketHourSkuCaller(mBundle);
        mGetSupermarketHourSkuCaller.setCallerCallback(this);
        mGetSupermarketMixAndMatchPromotionCaller = new GetSupermarketMixAndMatchPromotionCaller(mBundle);
        mGetSupermarketMixAndMatchPromotionCaller.setCallerCallback(this);
        mGetSupermarketSkuPromotionCaller = new GetSupermarketSkuPromotionCaller(mBundle);
        mGetSupermarketSkuPromotionCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        // A second SearchProductCaller with its own parser keeps "thankful top 10" results apart
        // from the main search results.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
        mPiGetLandingBannerCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);
        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);
        // Only the zone recommendation caller and parser are given. The first four arguments are
        // null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser()
        );
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());
        mPlusFutureDealsRepository = new PlusFutureDealsRepository(
                new GetPlusFutureDealsCaller(mBundle),
                new GetPlusFutureDealsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser()
        );
        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser()
        );
        // A failure while building the flash sale view model is logged and otherwise ignored, so
        // the screen still loads and mFlashSaleRevampViewModel stays null.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider(
                    (ViewModelStoreOwner) getContext(),
                    new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(
                            ((HKTVmall) getActivity().getApplication()).componentPageRepository,
                            new GetProductBriefsCaller(mBundle),
                            new GetProductBriefsParser(),
                            mBundle
                    )
            ).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }
        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        if (getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(),
                        mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser()
                )).get(HeroShowViewModel.class);
        // The hero and live show view models are scoped to the activity, so their state is reset
        // each time the screen is set up; otherwise state from an earlier visit would carry over.
        mHeroShowViewModel.resetHeroState(true);
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();
        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        // API Parser
        mGetSupermarketLandingParser = new GetSupermarketLandingParser();
        mGetSupermarketLandingParser.setCallback(new GetSupermarketLandingParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();

                setProgressBar(false);

                // The main landing is marked ready even on failure, with a null result, so that
                // anything waiting on it can go ahead.
                SupermarketLandingFragment.setFallbackLandingReady(SupermarketLandingFragment.this, true);

                SupermarketLandingFragment.setSupermarketLanding(SupermarketLandingFragment.this, null);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getSupermarketLandingCaller(SupermarketLandingFragment.this));
                // A maintenance exception always shows the error screen. Other failures show it
                // only when shouldHandleFailure decides so; otherwise this section is just closed
                // off as loaded.
                if (e instanceof HybrisMaintenanceException || doNeedShowError ) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                } else {
                    SupermarketLandingFragment.finishLoadingSection(SupermarketLandingFragment.this);
                }
            }

            @Override
            public void onSuccess(final SupermarketLanding result) {
                setProgressBar(false);

                SupermarketLandingFragment.setFallbackLandingReady(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.setSupermarketLanding(SupermarketLandingFragment.this, result);
                SupermarketLandingFragment.handleSupermarketLanding(SupermarketLandingFragment.this, result);
            }
        });

        mGetSupermarketHourSkuParser = new GetSupermarketHourSkuParser();
        mGetSupermarketHourSkuParser.setCallback(new GetSupermarketHourSkuParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                // For hour SKUs, only a maintenance exception shows the error screen. Other
                // failures are dropped after the progress bar is hidden.
                if (e instanceof HybrisMaintenanceException)
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
            }

            @Override
            public void onSuccess(final SupermarketHourSku result) {
                setProgressBar(false);
                SupermarketLandingFragment.handleSupermarketHourSku(SupermarketLandingFragment.this, result);
            }
        });

        mGetSupermarketMixAndMatchPromotionParser = new GetSupermarketMixAndMatchPromotionParser();
        mGetSupermarketMixAndMatchPromotionParser.setCallback(new GetSupermarketMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                boolean doNeedShowErrorForNoData = false;
                LogUtils.d("SupermarketLandingFragment", "mnm failure");
                // A failure is only checked for the empty-page error when no mix-and-match page
                // has loaded yet, at index 0. A failure on a later page keeps what is already
                // shown and only ends lazy loading, unless it is a maintenance exception.
                if (SupermarketLandingFragment.getLazyLoadMixAndMatchCurrentIndex(SupermarketLandingFragment.this) == 0) {
                    doNeedShowErrorForNoData = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                            SupermarketLandingFragment.getSupermarketMixAndMatchPromotionCaller(SupermarketLandingFragment.this));
                }
                if (e instanceof HybrisMaintenanceException || doNeedShowErrorForNoData) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
                // Lazy loading is marked ended on every failure, so the list stops asking for more
                // mix-and-match pages after the first error.
                SupermarketLandingFragment.setLazyLoadMixAndMatchEnded(SupermarketLandingFragment.this, true);
                // Clears the list's pending-data flag so it can ask for data again. Without this,
                // the list view would stay waiting after a response.
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
            }

            @Override
            public void onSuccess(SupermarketMixAndMatchPromotion mixAndMatchPromotion) {
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).addMinAndMatch(mixAndMatchPromotion);
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).notifyDataSetChanged();
                // Mix-and-match pages load one index at a time, and loading stops once the current
                // index reaches the last allowed one. The cap is the smaller of the server total
                // and 12. For example, a total of 20 stops after index 11, and a total of 5 stops
                // after index 4.
                if (SupermarketLandingFragment.getLazyLoadMixAndMatchCurrentIndex(SupermarketLandingFragment.this) >= Math.min(mixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    SupermarketLandingFragment.setLazyLoadMixAndMatchEnded(SupermarketLandingFragment.this, true);
                }
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
            }
        });

        mGetSupermarketSkuPromotionParser = new GetSupermarketSkuPromotionParser();
        mGetSupermarketSkuPromotionParser.setCallback(new GetSupermarketSkuPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                SupermarketLandingFragment.setLazyLoadSkuEnded(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
                boolean doNeedShowErrorForNoData = false;
                // Same rule as mix-and-match: only a failure on the first SKU page can raise the
                // empty-page error. Unlike mix-and-match, loading is marked ended and the list
                // reset before the error check.
                if (SupermarketLandingFragment.getLazyLoadSkuCurrentIndex(SupermarketLandingFragment.this) == 0) {
                    doNeedShowErrorForNoData = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                            SupermarketLandingFragment.getSupermarketSkuPromotionCaller(SupermarketLandingFragment.this));
                }
                if (e instanceof HybrisMaintenanceException || doNeedShowErrorForNoData) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(SupermarketSkuPromotion skuPromotion) {
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).addSku(skuPromotion);
                SupermarketLandingFragment.getAdapter2(SupermarketLandingFragment.this).notifyDataSetChanged();
                // Same stop rule as mix-and-match, but the cap is 100. A total of 150 stops after
                // index 99, and a total of 1 stops right after index 0. A total of 0 or less gives
                // a limit of -1 or lower, so the first page already ends loading.
                if (SupermarketLandingFragment.getLazyLoadSkuCurrentIndex(SupermarketLandingFragment.this) >= Math.min(skuPromotion.totalNumOfPromotion, 100) - 1) {
                    SupermarketLandingFragment.setLazyLoadSkuEnded(SupermarketLandingFragment.this, true);
                }
                SupermarketLandingFragment.getListView(SupermarketLandingFragment.this).resetDataRequire();
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                //Do nothing
            }

            @Override
            public void onSuccess(final GetRecentlyViewedProductCodesDTO result) {
                // The recently viewed box is filled only when the fragment is still attached and
                // the response has a non-empty product code list. In every other case the box is
                // left as it was.
                if (getContext() != null && mPinkBoxRecentlyViewed != null && result != null && result.getData() != null && result.getData().getProductCodes() != null && !result.getData().getProductCodes().isEmpty()) {
                    // The title is left empty for this box.
                    mPinkBoxRecentlyViewed.setTitleAndSkuList("", result.getData().getProductCodes());
                    mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    mPinkBoxRecentlyViewed.setLandingCommonListener(SupermarketLandingFragment.getLandingCommonAdapterListener(SupermarketLandingFragment.this));
                    mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyListTabFragmentKt mMyListTabFragmentKt = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(SupermarketLandingFragment.this.getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID, mMyListTabFragmentKt,
                                    true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                    });
                    mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                //Do nothing
            }

            @Override
            public void onSuccess(final SolnobexPersonalizationProductsResponseDto result) {
                if (getContext() != null && mPinkBoxPersonalizedViewSectionA != null && result != null && result.getData() != null && result.getData().getRecommendations() != null) {
                    // Adds at most 30 boxes from one response, one box per non-null recommendation
                    // category. Entries are appended to mPinkBoxViewList and never cleared here,
                    // so repeated responses add up.
                    mPinkBoxViewList.addAll(
                            result.getData().getRecommendations().stream()
                                    .filter(Objects::nonNull)
                                    .map(category -> new PinkBoxView(
                                            getContext(),
                                            category.getName(),
                                            category.getProducts(),
                                            SupermarketLandingFragment.getLandingCommonAdapterListener(SupermarketLandingFragment.this),
                                            getNewGaScreenName(),
                                            category.getCategory()
                                    ))
                                    .limit(30)
                                    .collect(Collectors.toList())
                    );
                    // Reports one personalized section as loaded, and only when boxes were added.
                    SupermarketLandingFragment.onPersonalizedSectionLoaded(SupermarketLandingFragment.this, 1);
                }
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final List<OCCProduct> products, final List<AdvertisingProduct> adProducts, final List<OCCCategory> categories,
                                  final List<ResultSort> sorts, List<OCCFacet> filteredFacets, final String solrRequestInfo) {
                setProgressBar(false);
                // Regular and advertised products are merged into one list before they are handed
                // on.
                final List mergeSearchResults = SupermarketLandingFragment.mergeSearchResults(SupermarketLandingFragment.this, products, adProducts);
                SupermarketLandingFragment.handleSearchResults(SupermarketLandingFragment.this, mergeSearchResults);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final List<OCCProduct> products, final List<AdvertisingProduct> adProducts, final List<OCCCategory> categories,
                                  final List<ResultSort> sorts, List<OCCFacet> filteredFacets, final String solrRequestInfo) {
                setProgressBar(false);
                final List mergeSearchResults = SupermarketLandingFragment.mergeSearchResults(SupermarketLandingFragment.this, products, adProducts);
                SupermarketLandingFragment.handleThankfulTop10(SupermarketLandingFragment.this, mergeSearchResults);
            }
        });

        mPiGetLandingBannerParser = new PiGetLandingBannerParser();
        mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // The pi landing flag is set and the section finished on both success and failure,
                // so the screen is never left waiting on the banner call.
                SupermarketLandingFragment.setPiLandingReady(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.setPiLandingBannerResp(SupermarketLandingFragment.this, null);
                SupermarketLandingFragment.finishLoadingSection(SupermarketLandingFragment.this);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getPiGetLandingBannerCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(final PiLandingBannerResp result) {
                SupermarketLandingFragment.setPiLandingReady(SupermarketLandingFragment.this, true);
                SupermarketLandingFragment.setPiLandingBannerResp(SupermarketLandingFragment.this, result);
                SupermarketLandingFragment.finishLoadingSection(SupermarketLandingFragment.this);
                // A successful banner response still checks shouldHandleFailure, with no caller,
                // so the error screen can appear when the other sections have already failed.
                if( SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this, null)){
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, null);
                }
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                // The YMAL recommendation is cleared on failure, so a stale one is not shown.
                SupermarketLandingFragment.setYmalRecommend(SupermarketLandingFragment.this, null);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getPiGetLandingProductCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(final PiLandingProductResp result) {
                boolean isYmalAvailable = false;
                if (result != null) {
                    // Only the entry named "ymal-1" is kept. Null entries and entries with an
                    // empty name are skipped. If more than one entry is named "ymal-1", the last
                    // one wins.
                    for (PiPDPRecommend recommend : result) {
                        if (recommend == null || TextUtils.isEmpty(recommend.name)) continue;
                        switch (recommend.name) {
                            case "ymal-1":
                                isYmalAvailable = true;
                                SupermarketLandingFragment.setYmalRecommend(SupermarketLandingFragment.this, recommend);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // A response without a "ymal-1" entry is treated like a failure when deciding
                // whether to show the error screen.
                if (!isYmalAvailable) {
                    if( SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                            SupermarketLandingFragment.getPiGetLandingProductCaller(SupermarketLandingFragment.this))) {
                        SupermarketLandingFragment.showError(SupermarketLandingFragment.this, null);
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The tag marks which promo slot this store content parser handles.
        mGetLandingStoreContentParser.setBundleTags("get-supermarket-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                boolean doNeedShowError = SupermarketLandingFragment.shouldHandleFailure(SupermarketLandingFragment.this,
                        SupermarketLandingFragment.getLandingStoreContentCaller(SupermarketLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || doNeedShowError) {
                    SupermarketLandingFragment.showError(SupermarketLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(final List<StoreContent> result) {
                SupermarketLandingFragment.handleStoreContent(SupermarketLandingFragment.this, result);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final CountdownTimerObject result) {
                // A null countdown result is ignored; the progress bar is hidden either way.
                if (result != null) {
                    SupermarketLandingFragment.handleCountdownTimer(SupermarketLandingFragment.this, result);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final LiveData result) {
                SupermarketLandingFragment.handleLiveData(SupermarketLandingFragment.this, result);
                setProgressBar(false);
            }
        });
        mEditorPickParser = new GetEditorPickParser();

        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(final CommunityBaseData result) {
                setProgressBar(false);
                // Editor pick reviews are set only for a non-null result. A failure leaves the
                // earlier value in place.
                if (result != null) {
                    SupermarketLandingFragment.setEditorPickReviews(SupermarketLandingFragment.this, CommunityProductUtils.getProductReviewCollection(result));
                }
            }
        });
    }

}
