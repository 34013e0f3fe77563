package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresLanding;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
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
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    private GetHousewaresLandingParser mGetHousewaresLandingParser;
    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private GetHousewaresSkuPromotionParser mGetHousewaresSkuPromotionParser;
    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetHousewaresMixAndMatchPromotionParser mGetHousewaresMixAndMatchPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private Bundle mBundle;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;

    private LiveShowViewModel mLiveShowViewModel;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    //Recent View
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private LandingHeader mLandingHeader;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private class InitLandingCampaignBannerStatusListener implements LandingCampaignBannerHelper.StatusListener {

        @Override
        public void onSuccess() {
            // A banner success that arrives after the fragment detached is ignored.
            if (getActivity() != null) {
                // Marks the banner ready before sending impressions and making it visible to the
                // scroll tracker.
                getLandingHeader(HousewaresLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                getLandingHeader(HousewaresLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                getLandingGaImpressionOnScrollListener(HousewaresLandingFragment.this).setViewVisibility(getLandingHeader(HousewaresLandingFragment.this).mLandingCampaignBanner, true);
            }
        }

        @Override
        public void onFailure() {

        }

    }

    // Creates the callers, parsers, repositories and view models and hooks up their callbacks.
    private void setupApi() {
        // The campaign banner helper is created only when the header already exists. Without a
        // header the banner never gets a status listener.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner,
                    mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new InitLandingCampaignBannerStatusListener());
        }

        // One shared Bundle is handed to every caller and repository below.
        mBundle = new Bundle();

        mGetHousewaresLandingCaller = new GetHousewaresLandingCaller(mBundle);
        mGetHousewaresLandingCaller.setCallerCallback(this);

        mGetHousewaresMixAndMatchPromotionCaller = new GetHousewaresMixAndMatchPromotionCaller(mBundle);
        mGetHousewaresMixAndMatchPromotionCaller.setCallerCallback(this);

        mGetHousewaresSkuPromotionCaller = new GetHousewaresSkuPromotionCaller(mBundle);
        mGetHousewaresSkuPromotionCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // A second SearchProductCaller keeps the thankful top-10 search from sharing state with
        // the regular top-10 search.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);

        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);

        // Only the zone recommendations caller and parser are given; the first four arguments are
        // null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null, null, null, null, new GetZoneRecommendationsCaller(mBundle), new GetZoneRecommendationsParser());

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());

        mPlusFutureDealsRepository = new PlusFutureDealsRepository(new GetPlusFutureDealsCaller(mBundle), new GetPlusFutureDealsParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser());

        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        // A failure while building the flash-sale view model is only logged, so
        // mFlashSaleRevampViewModel can stay null.
        try {
            // The view model is scoped to the context cast as ViewModelStoreOwner, so it lives in
            // the hosting activity's store.
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(((HKTVmall) getActivity().getApplication()).componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle)).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }
        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser()
        );

        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());

        // Unlike the flash-sale block, a missing activity here aborts setup with an exception.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }

        // The hero-show view model is shared through the activity's store and reset here, so state
        // from a previous landing page is cleared.
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new HeroShowViewModel.Factory(getActivity().getApplication(), mHeroShowRepository, new GetLiveShowEpgListViewCountCaller(mBundle), new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        // The live-show view model is also activity-scoped and is cleared on each setup.
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mGetHousewaresLandingParser = new GetHousewaresLandingParser();
        mGetHousewaresLandingParser.setCallback(new GetHousewaresLandingParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);

                // When the main landing call fails and no section has data, the page shows the
                // maintenance or error view rather than a toast.
                boolean skipError = checkMissingAllData(HousewaresLandingFragment.this, getHousewaresLandingCaller(HousewaresLandingFragment.this));
                // The return keeps the generic toast from showing on top of the error view.
                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                    return;
                }

                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(HousewaresLanding landing) {
                setProgressBar(false);

                forwardUpdateHeader(HousewaresLandingFragment.this, landing);
            }
        });

        mGetHousewaresSkuPromotionParser = new GetHousewaresSkuPromotionParser();
        mGetHousewaresSkuPromotionParser.setCallback(new GetHousewaresSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                LogUtils.d("HousewaresLandingFragment", "sku failure");
                ex.printStackTrace();

                // On failure the feed is marked ended first, so the retry below cannot request the
                // same failing page again.
                setLazyLoadSkuEnded(HousewaresLandingFragment.this, true);
                // Clears the in-flight flag even on failure; otherwise no later lazy-load request
                // would start.
                runSetCallingNext(HousewaresLandingFragment.this, false);

                // Lazy loading moves on to the next feed after this one stops.
                requireLazyLoadData();

                // Rebinds every row but the first (position 0 is skipped) so the footer or loading
                // rows can refresh. The count check avoids an invalid range on an empty adapter;
                // with 1 item the range is empty.
                if (getRecyclerAdapter(HousewaresLandingFragment.this) != null && getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(HousewaresLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() - 1);
                }

                // A failure only turns into the full error screen when this caller left every
                // section without data, or when the backend reports maintenance. Otherwise a
                // failed page passes silently.
                boolean skipError = checkMissingAllData(HousewaresLandingFragment.this, getHousewaresSkuPromotionCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(HousewaresSkuPromotion skuPromotion) {
                // Ends SKU lazy loading once the current index reaches the last page the server
                // reports, capped at 100 pages. For example, totalNumOfPromotion 5 with index 4
                // ends loading, and 250 stops at index 99.
                if (getLazyLoadSkuCurrentIndex(HousewaresLandingFragment.this) >= Math.min(skuPromotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(HousewaresLandingFragment.this, true);
                }
                // The in-flight flag is cleared before the new page is appended, so the next
                // scroll may request the following page.
                runSetCallingNext(HousewaresLandingFragment.this, false);

                invokeAppendSkuPromo(HousewaresLandingFragment.this, skuPromotion);
            }
        });

        mGetHousewaresMixAndMatchPromotionParser = new GetHousewaresMixAndMatchPromotionParser();
        mGetHousewaresMixAndMatchPromotionParser.setCallback(new GetHousewaresMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                LogUtils.d("HousewaresLandingFragment", "mnm failure");
                ex.printStackTrace();

                // Mirrors the SKU failure path: mark this feed ended, clear the in-flight flag,
                // then continue lazy loading.
                setLazyLoadMixAndMatchEnded(HousewaresLandingFragment.this, true);
                runSetCallingNext(HousewaresLandingFragment.this, false);

                requireLazyLoadData();

                if (getRecyclerAdapter(HousewaresLandingFragment.this) != null && getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(HousewaresLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(HousewaresLandingFragment.this).getItemCount() - 1);
                }

                boolean skipError = checkMissingAllData(HousewaresLandingFragment.this, getHousewaresMixAndMatchPromotionCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(HousewaresMixAndMatchPromotion mixAndMatchPromotion) {
                // Same end-of-list check as the SKU feed, but capped at 12 pages. For example,
                // totalNumOfPromotion 20 stops once the index reaches 11.
                if (getLazyLoadMixAndMatchCurrentIndex(HousewaresLandingFragment.this) >= Math.min(mixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(HousewaresLandingFragment.this, true);
                }
                runSetCallingNext(HousewaresLandingFragment.this, false);

                invokeAppendMnmPromo(HousewaresLandingFragment.this, mixAndMatchPromotion);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO data) {

                // The recently-viewed box is filled only while attached, and only when at least
                // one product code came back; an empty list leaves the box untouched.
                if (getContext() != null
                        && getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed != null
                        && data != null
                        && data.getData() != null
                        && data.getData().getProductCodes() != null
                        && !data.getData().getProductCodes().isEmpty()) {
                    // The title is left empty and the SKU codes are passed through.
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", data.getData().getProductCodes());
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(getLandingCommonAdapterListener(HousewaresLandingFragment.this));
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The "more" button opens the viewed-products tab of My List.
                            MyListTabFragmentKt shareListFragment = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                            // The new page slides in from the right and is added to the back
                            // stack.
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, shareListFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                    });

                    // Data is fetched only after all listeners and tracking tags are set, so the
                    // first render already has them.
                    getLandingHeader(HousewaresLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto data) {
                // Returns early when the fragment is detached or the header or response is
                // incomplete, because PinkBoxView needs a context.
                if (getContext() == null ||
                        getLandingHeader(HousewaresLandingFragment.this) == null || getLandingHeader(HousewaresLandingFragment.this).mPinkBoxPersonalizedViewSectionA == null
                        || data == null || data.getData() == null || data.getData().getRecommendations() == null) {
                    return;
                }

                // Builds one PinkBoxView per non-null recommendation, at most 30. The new views
                // are appended, so earlier entries in the list are kept.
                getPinkBoxViewList(HousewaresLandingFragment.this).addAll(data.getData().getRecommendations().stream().filter(Objects::nonNull)
                        .map(recommendationsDto -> new PinkBoxView(getContext(),
                                recommendationsDto.getName(),
                                recommendationsDto.getProducts(),
                                getLandingCommonAdapterListener(HousewaresLandingFragment.this),
                                getNewGaScreenName(),
                                recommendationsDto.getCategory()))
                        .limit(30)
                        .collect(Collectors.toList()));

                // Shows the pink boxes starting from the second section, which the header owns.
                forwardViewPinkBox(HousewaresLandingFragment.this, 1);
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> facetCategories, List<ResultSort> sorts, List<OCCFacet> filters, String sortUsed) {
                setProgressBar(false);

                forwardUpdateTopTen(HousewaresLandingFragment.this, mergeAdProducts(HousewaresLandingFragment.this, products, advertisingProducts));
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        // This parser tag names the editor-picked reviews request.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {

            @Override
            public void onSuccess(List<ProductReviewCollection> data, List<ResultSimpleFilter> sorts) {
                setProgressBar(false);

                forwardUpdateReviews(HousewaresLandingFragment.this, data);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);

                // Unlike the other callbacks, the toast always shows here, even when the
                // maintenance view follows.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (ex instanceof HybrisMaintenanceException) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }

        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp resp) {
                if (resp != null) {
                    // Only the module named "ymal-1" is used. Null or unnamed modules, and any
                    // other names, are ignored.
                    for (PiPDPRecommend module : resp) {
                        if (module == null || TextUtils.isEmpty(module.name)) {
                            continue;
                        }

                        switch (module.name) {
                            case "ymal-1":
                                setPiPDPRecommend(HousewaresLandingFragment.this, module);
                                // Appends the value just stored, read back through the base-class
                                // accessor.
                                invokeAppendPiSku(HousewaresLandingFragment.this, getPiPDPRecommend(HousewaresLandingFragment.this));
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // A failure here shows an error only when the whole page lacks data or during
                // maintenance; no toast is shown.
                boolean skipError = checkMissingAllData(HousewaresLandingFragment.this, getPiGetLandingProductCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Tags the store-content request with the housewares promo slot key.
        mGetLandingStoreContentParser.setBundleTags("get-housewares-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onSuccess(List<StoreContent> data) {
                forwardUpdateStoreContent(HousewaresLandingFragment.this, data);

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);

                boolean skipError = checkMissingAllData(HousewaresLandingFragment.this, getLandingStoreContentCaller(HousewaresLandingFragment.this));

                if (ex instanceof HybrisMaintenanceException || skipError) {
                    forwardShowHybrisErrorMessage(HousewaresLandingFragment.this, ex);
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject data) {
                // A null timer response still hides the progress bar but leaves the timer as it
                // was.
                if (data != null) {
                    forwardUpdateCountdownTimer(HousewaresLandingFragment.this, data);
                }

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData data) {
                forwardSetupLiveData(HousewaresLandingFragment.this, data);

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> facetCategories, List<ResultSort> sorts, List<OCCFacet> filters, String sortUsed) {
                setProgressBar(false);

                forwardUpdateThankfulTopTenView(HousewaresLandingFragment.this, mergeAdProducts(HousewaresLandingFragment.this, products, advertisingProducts));
            }

            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();

                setProgressBar(false);
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onSuccess(CommunityBaseData data) {
                setProgressBar(false);

                if (data != null) {
                    forwardUpdateReviews(HousewaresLandingFragment.this, CommunityProductUtils.getProductReviewCollection(data));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });
    }

}
