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
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.MotherLanding;
import com.talterio.android.hktvlib.bg.objects.occ.MotherMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MotherSkuPromotion;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherSkuPromotionParser;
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
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,  PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetMotherLandingCaller mGetMotherLandingCaller;
    private LandingHeader mLandingHeader;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetMotherLandingParser mGetMotherLandingParser;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetMotherSkuPromotionParser mGetMotherSkuPromotionParser;
    private GetMotherMixAndMatchPromotionParser mGetMotherMixAndMatchPromotionParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataParser liveDataParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private LiveDataCaller liveDataCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private Bundle mBundle;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;

    private void setupApi() {
        // The campaign banner helper is created only when a header exists. Without a header,
        // banner status is never reported.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The banner helper may report success after the fragment has detached. The
                    // header, GA ping and visibility tracking all need the activity.
                    if(getActivity() != null) {
                        // The banner is marked as initialised by the helper before its impression
                        // batch is pinged and its visibility is tracked on scroll.
                        getLandingHeader(MotherLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(MotherLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        getLandingGaImpressionOnScrollListener(MotherLandingFragment.this).setViewVisibility(getLandingHeader(MotherLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() { }
            });
        }


        // Caller
        mBundle = new Bundle();

        mGetMotherLandingCaller = new GetMotherLandingCaller(mBundle);
        mGetMotherLandingCaller.setCallerCallback(this);

        mSearchProductCaller =  new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // A second SearchProductCaller lets the thankful top-10 search run separately from the
        // main top-10 search. Both report to this fragment's callback.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetMotherSkuPromotionCaller =  new GetMotherSkuPromotionCaller(mBundle);
        mGetMotherSkuPromotionCaller.setCallerCallback(this);

        mGetMotherMixAndMatchPromotionCaller = new GetMotherMixAndMatchPromotionCaller(mBundle);
        mGetMotherMixAndMatchPromotionCaller.setCallerCallback(this);

        //Parser
        mGetMotherLandingParser = new GetMotherLandingParser();

        // Its callback is set further down, together with the other callers, before any request is
        // made.
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);

        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);

        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);

        //Caller
        mPiGetLandingProductCaller.setCallerCallback(this);


        // Only the zone recommendation caller and parser are supplied. The first four dependencies
        // are null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser());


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

        // The flash sale view model is optional. If it cannot be built, for example because the
        // context is not a ViewModelStoreOwner or there is no activity, the error is logged and
        // setup continues with the field left null.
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
                new PostKOCAffiliateRebateParser()
        );

        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mBundle),
                new GetHeroShowParser());

        // From here on the activity is required. The hero show view model needs the Application,
        // so a missing activity fails fast instead of failing inside the factory.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }

        // View models are scoped to the hosting context cast to ViewModelStoreOwner, so they are
        // shared with other fragments on the same activity. That is why their state is reset right
        // after they are obtained.
        mHeroShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(),
                        mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser()
                )).get(HeroShowViewModel.class);
        // The shared hero show state is cleared so nothing left over from an earlier screen is
        // shown on this landing page.
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        // The shared live show state is cleared for the same reason.
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);


        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mGetMotherLandingParser.setCallback(new GetMotherLandingParser.Callback() {

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
                // The maintenance error is shown for a HybrisMaintenanceException, or when
                // checkMissingAllData reports missing data for this caller. Other failures only
                // hide the progress bar.
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getMotherLandingCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(MotherLanding motherLanding) {
                setProgressBar(false);

                invokeUpdateHeader(MotherLandingFragment.this, motherLanding);
            }
        });

        // This tag selects the editor-picked product reviews request for this parser.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onSuccess(List<ProductReviewCollection> list, List<ResultSimpleFilter> filterList) {
                setProgressBar(false);

                invokeUpdateReviews(MotherLandingFragment.this, list);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                if (exception instanceof HybrisMaintenanceException) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, exception);
                }
            }
        });

        mGetMotherSkuPromotionParser = new GetMotherSkuPromotionParser();
        mGetMotherSkuPromotionParser.setCallback(new GetMotherSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                LogUtils.d("MotherFragment", "sku failure");
                ex.printStackTrace();
                // On failure the SKU stream is marked ended before calling requireLazyLoadData.
                // The next lazy-load step therefore moves on and does not request the same SKU
                // page again.
                setLazyLoadSkuEnded(MotherLandingFragment.this, true);
                // The calling-next flag is cleared before requireLazyLoadData so that call is not
                // blocked by the request that just failed.
                invokeSetCallingNext(MotherLandingFragment.this, false);
                requireLazyLoadData();

                // The adapter is re-bound from position 1 to the end, so the first item is left as
                // it is. The count check avoids a range of negative length when the adapter is
                // empty.
                if (getRecyclerAdapter(MotherLandingFragment.this) != null && getRecyclerAdapter(MotherLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(MotherLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(MotherLandingFragment.this).getItemCount() - 1);
                }

                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getMotherSkuPromotionCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(MotherSkuPromotion promotion) {
                // The SKU lazy load stops once the current index reaches the last page the server
                // reports, capped at 100 pages. Example: totalNumOfPromotion 7 gives min(7,100)-1
                // = 6, so index 6 ends the load. With 250 the cap makes index 99 the last. A total
                // of 0 gives -1, so any index ends the load on the first reply.
                if (getLazyLoadSkuCurrentIndex(MotherLandingFragment.this) >= Math.min(promotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(MotherLandingFragment.this, true);
                }

                // The calling-next flag is cleared before the page is appended, so the next
                // lazy-load request may start once the append has finished.
                invokeSetCallingNext(MotherLandingFragment.this, false);
                invokeAppendSkuPromo(MotherLandingFragment.this, promotion);
            }
        });

        mGetMotherMixAndMatchPromotionParser = new GetMotherMixAndMatchPromotionParser();
        mGetMotherMixAndMatchPromotionParser.setCallback(new GetMotherMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                LogUtils.d("MotherFragment", "mnm failure");

                // Same order as the SKU failure path: mark the mix-and-match stream ended, clear
                // the calling-next flag, then ask for the next lazy-load data.
                setLazyLoadMixAndMatchEnded(MotherLandingFragment.this, true);
                invokeSetCallingNext(MotherLandingFragment.this, false);
                requireLazyLoadData();

                // Re-binds every row after position 1 and skips an empty adapter, as in the SKU
                // failure path.
                if (getRecyclerAdapter(MotherLandingFragment.this) != null && getRecyclerAdapter(MotherLandingFragment.this).getItemCount() > 0) {
                    getRecyclerAdapter(MotherLandingFragment.this).notifyItemRangeChanged(1, getRecyclerAdapter(MotherLandingFragment.this).getItemCount() - 1);
                }

                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getMotherMixAndMatchPromotionCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }

            @Override
            public void onSuccess(MotherMixAndMatchPromotion mixAndMatchPromo) {
                // The mix-and-match load uses the same rule with a cap of 12. Example:
                // totalNumOfPromotion 20 gives min(20,12)-1 = 11, so index 11 is the last request.
                // A total of 3 ends the load at index 2.
                if (getLazyLoadMixAndMatchCurrentIndex(MotherLandingFragment.this) >= Math.min(mixAndMatchPromo.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(MotherLandingFragment.this, true);
                }
                // The calling-next flag is cleared before the mix-and-match page is appended, as
                // in the SKU success path.
                invokeSetCallingNext(MotherLandingFragment.this, false);
                invokeAppendMnmPromo(MotherLandingFragment.this, mixAndMatchPromo);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO resp) {
                    // The reply may arrive after the fragment has detached, so views are touched
                    // only while a context is present.
                    if (getContext() != null) {
                        if (getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed != null) {
                            // The recently viewed box is filled only when the response holds at
                            // least one product code. An empty or missing list leaves the box
                            // unchanged, as does a failure.
                            if (resp != null && resp.getData() != null && resp.getData().getProductCodes() != null && !resp.getData().getProductCodes().isEmpty()) {
                                // The title is passed as an empty string, so this box shows no
                                // title of its own.
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", resp.getData().getProductCodes());
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(getLandingCommonAdapterListener(MotherLandingFragment.this));
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        RevampClutch clutch = new RevampClutch.ViewedList();
                                        MyListTabFragmentKt fragment = MyListTabFragmentKt.newIns(clutch);

                                        PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                                        // Opens the viewed-list tab over the content container
                                        // with a slide animation. The call relies on getActivity()
                                        // being non-null when the button is clicked.
                                        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                                    }
                                });
                                getLandingHeader(MotherLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                            }
                        }
                    }
            }

            @Override
            public void onFailure(Exception ex) {

            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto resp) {
                        // The same detach guard as for the recently viewed box, with a null check
                        // on the header.
                        if (getContext() != null) {
                            if (getLandingHeader(MotherLandingFragment.this) != null) {
                                if (getLandingHeader(MotherLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null) {
                                    if (resp != null && resp.getData() != null && resp.getData().getRecommendations() != null) {
                                        // Recommendations from the response are appended to the
                                        // existing pink box list, which is not cleared first. Null
                                        // entries are dropped and at most 30 new views are added
                                        // per response.
                                        getPinkBoxViewList(MotherLandingFragment.this).addAll(resp.getData().getRecommendations().stream()
                                                .filter(Objects::nonNull)
                                                .map(s -> new PinkBoxView(
                                                        getContext(),
                                                        s.getName(),
                                                        s.getProducts(),
                                                        getLandingCommonAdapterListener(MotherLandingFragment.this),
                                                        getNewGaScreenName(),
                                                        s.getCategory()
                                                )).limit(30)
                                                .collect(Collectors.toList()));
                                        // The pink box is shown with argument 1 only after the
                                        // list has been filled. A response with no recommendations
                                        // list shows nothing.
                                        invokeViewPinkBox(MotherLandingFragment.this, 1);
                                    }
                                }
                            }
                        }
                    }
            @Override
            public void onFailure(Exception ex) {

            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(
                    List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> occCategories, List<ResultSort> sorts, List<OCCFacet> facets, String currentColorCode
            ) {
                setProgressBar(false);

                // Advertising products are merged into the search results before the top-10
                // section is updated.
                invokeUpdateTopTen(MotherLandingFragment.this, runInsertAdProduct(MotherLandingFragment.this, products, advertisings));
            }

            @Override
            public void onFailure(Exception ex) {
                // This failure path leaves the progress bar unchanged, unlike the other failure
                // handlers.
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getSearchProductCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {

                if (piLandingProductResp != null) {
                    // Of the returned recommendation groups only the one named "ymal-1" is used.
                    // It is stored first and then appended through the stored value, so the stored
                    // recommend and the shown list match. Groups that are null or have no name are
                    // skipped.
                    for (PiPDPRecommend piPdpRecommend : piLandingProductResp) {
                        if (piPdpRecommend != null && !TextUtils.isEmpty(piPdpRecommend.name)) {
                            switch (piPdpRecommend.name) {

                                case "ymal-1":
                                    // Page data +  YMAL data -> merge list
                                    setPiPDPRecommend(MotherLandingFragment.this, piPdpRecommend);
                                    invokeAppendPiSku(MotherLandingFragment.this, getPiPDPRecommend(MotherLandingFragment.this));
                                    break;

                                default:
                                    break;

                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Exception ex) {
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getPiGetLandingProductCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The tag links this parser to the mother promo slot request.
        mGetLandingStoreContentParser.setBundleTags("get-mother-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onSuccess(List<StoreContent> storeContentList) {
                // The store content is applied before the progress bar is hidden.
                invokeUpdateStoreContent(MotherLandingFragment.this, storeContentList);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
                boolean isDataMissing = checkMissingAllData(MotherLandingFragment.this, getLandingStoreContentCaller(MotherLandingFragment.this));
                if (ex instanceof HybrisMaintenanceException || isDataMissing) {
                    invokeShowHybrisErrorMessage(MotherLandingFragment.this, ex);
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null timer object is ignored, but the progress bar is still hidden.
                if (countdownTimerObject != null) {
                    invokeUpdateCountdownTimer(MotherLandingFragment.this, countdownTimerObject);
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
            public void onSuccess(LiveData liveData) {
                invokeSetupLiveData(MotherLandingFragment.this, liveData);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisings, List<OCCCategory> occCategories, List<ResultSort> resultSorts, List<OCCFacet> facets, String currentColorCode) {
                setProgressBar(false);

                // The thankful top-10 section is filled the same way as the main top 10, with ads
                // merged in.
                invokeUpdateThankfulTopTenView(MotherLandingFragment.this, runInsertAdProduct(MotherLandingFragment.this, products, advertisings));
            }

            @Override
            public void onFailure(Exception ex) {
                // A failure here only logs and hides the progress bar. The maintenance error is
                // never shown for this section.
                ex.printStackTrace();
                setProgressBar(false);
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onSuccess(final CommunityBaseData data) {
                setProgressBar(false);
                // Null editor-pick data is ignored. Otherwise the data is turned into review
                // collections and fills the same reviews section as the product reviews parser.
                if (data != null) {
                    invokeUpdateReviews(MotherLandingFragment.this, CommunityProductUtils.getProductReviewCollection(data));
                }
            }

            @Override
            public void onFailure(Exception ex) {
                setProgressBar(false);
            }
        });

    }

}
