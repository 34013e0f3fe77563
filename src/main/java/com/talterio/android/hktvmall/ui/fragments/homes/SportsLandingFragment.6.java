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
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.SportsLanding;
import com.talterio.android.hktvlib.bg.objects.occ.SportsMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SportsSkuPromotion;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsSkuPromotionParser;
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

public class SportsLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener{

    private KOCRecommendationsRepository kocRecommendationsRepository;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private Bundle mBundle;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private GetSportsLandingCaller mGetSportsLandingCaller;
    private GetSportsLandingParser mGetSportsLandingParser;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;
    private GetSportsMixAndMatchPromotionParser mGetSportsMixAndMatchPromotionParser;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;
    private GetSportsSkuPromotionParser mGetSportsSkuPromotionParser;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingHeader mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Builds every caller, parser, repository and view model the sports landing page uses. All
     * callers share the single mBundle created below, so a caller has to exist before any parser
     * that reads its results is attached, and this method has to run again whenever mBundle is to
     * be replaced.
     */
    private void setupApi() {
        // The local copy is checked for null once. The campaign banner helper and its listener are
        // set up only when a header exists.
        LandingHeader mLandingHeader = this.mLandingHeader;
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The callback can arrive after the fragment has detached, so nothing is
                    // touched once getActivity() is null.
                    if (getActivity() != null) {
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        SportsLandingFragment.getViewHelper(SportsLandingFragment.this).setViewVisibility(SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        mBundle = new Bundle();
        mGetSportsLandingCaller = new GetSportsLandingCaller(mBundle);
        mGetSportsLandingCaller.setCallerCallback(this);
        // These two search callers share the bundle but are separate instances, so the normal top
        // ten and the thankful top ten each get their own results.
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetSportsSkuPromotionCaller = new GetSportsSkuPromotionCaller(mBundle);
        mGetSportsSkuPromotionCaller.setCallerCallback(this);
        mGetSportsMixAndMatchPromotionCaller = new GetSportsMixAndMatchPromotionCaller(mBundle);
        mGetSportsMixAndMatchPromotionCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);
        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);
        // Only the zone recommendation caller and parser are supplied. The other four constructor
        // arguments are passed as null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser()
        );

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(
                new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser()
        );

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

        // Building this view model can throw, for example if getContext() is not a
        // ViewModelStoreOwner or the application is not HKTVmall. Such a failure is only logged,
        // so mFlashSaleRevampViewModel may stay null afterwards.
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
                new GetHeroShowParser()
        );

        // Unlike the flash sale model, a missing activity here stops setup with an exception
        // rather than being logged and skipped.
        if (getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        // The view model is scoped to the host context, so the same HeroShowViewModel is shared
        // with other fragments in that activity. Its hero state is reset on every setup.
        mHeroShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner)getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(),
                        mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser()
                )
        ).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);

        // The shared LiveShowViewModel is obtained and reset, so the state of a previous page does
        // not carry over.
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext())
                .get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mGetSportsLandingParser = new GetSportsLandingParser();
        mGetSportsLandingParser.setCallback(new GetSportsLandingParser.Callback() {
            @Override
            public void onSuccess(SportsLanding sportsLanding) {
                setProgressBar(false);
                SportsLandingFragment.updateHeader(SportsLandingFragment.this, sportsLanding);
            }

            @Override
            public void onFailure(Exception exception) {
                // A failure of the main landing call shows an error only when no other data
                // reached the page.
                if (SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSportsLandingCaller(SportsLandingFragment.this))) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        // The tag passed to this parser selects which bundle entry it reads.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onSuccess(List<ProductReviewCollection> productReviewCollection, List<ResultSimpleFilter> filters) {
                setProgressBar(false);
                SportsLandingFragment.updateReviews(SportsLandingFragment.this, productReviewCollection);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
            }
        });

        mGetSportsSkuPromotionParser = new GetSportsSkuPromotionParser();
        mGetSportsSkuPromotionParser.setCallback(new GetSportsSkuPromotionParser.Callback() {
            @Override
            public void onSuccess(SportsSkuPromotion sportsSkuPromotion) {
                // Marks SKU lazy loading as finished once the current index reaches the last
                // promotion index, with the total capped at 100. For example, totalNumOfPromotion
                // 250 gives a limit of 99, and totalNumOfPromotion 5 gives 4. A total of 0 gives
                // -1, so any index of zero or more finishes at once.
                if(SportsLandingFragment.getLazyLoadSkuCurrentIndex(SportsLandingFragment.this) >= (Math.min(sportsSkuPromotion.totalNumOfPromotion, 100) - 1)) {
                    SportsLandingFragment.setSkuLoadCompleted(SportsLandingFragment.this, true);
                }
                // The calling-next flag is cleared before the result is handled, so
                // handleSkuPromotion can start the next lazy-load request without being blocked.
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                SportsLandingFragment.handleSkuPromotion(SportsLandingFragment.this,sportsSkuPromotion);
            }

            @Override
            public void onFailure(Exception exception) {
                // On failure the section counts as completed, so the lazy loader stops asking for
                // more SKU pages instead of retrying the same failing request.
                SportsLandingFragment.setSkuLoadCompleted(SportsLandingFragment.this, true);
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                // Requests the next lazy section after the failed one, so the rest of the page
                // still loads.
                requireLazyLoadData();
                // Refreshes every row except the first, from index 1 through itemCount - 1. The
                // itemCount > 0 check keeps the range from going negative on an empty adapter.
                if(SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this) != null && SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() > 0)
                    SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).notifyItemRangeChanged(1,SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() - 1);
                // The error message shows only when every landing request has failed. A single
                // failed section stays silent.
                if (SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSportsSkuPromotionCaller(SportsLandingFragment.this))) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mGetSportsMixAndMatchPromotionParser = new GetSportsMixAndMatchPromotionParser();
        mGetSportsMixAndMatchPromotionParser.setCallback(new GetSportsMixAndMatchPromotionParser.Callback() {
            @Override
            public void onSuccess(SportsMixAndMatchPromotion sportsMixAndMatchPromotion) {
                // Same completion test as for the SKU promotions, but the cap here is 12. For
                // example, totalNumOfPromotion 30 finishes at index 11, and totalNumOfPromotion 3
                // finishes at index 2.
                if(SportsLandingFragment.getLazyLoadMixAndMatchCurrentIndex(SportsLandingFragment.this) >= (Math.min(sportsMixAndMatchPromotion.totalNumOfPromotion, 12) - 1)) {
                    SportsLandingFragment.setMixAndMatchLoadCompleted(SportsLandingFragment.this, true);
                }
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                SportsLandingFragment.handleMixAndMatchPromotion(SportsLandingFragment.this,sportsMixAndMatchPromotion);
            }

            @Override
            public void onFailure(Exception exception) {
                LogUtils.d("SportsFragment", "mnm failure");
                SportsLandingFragment.setMixAndMatchLoadCompleted(SportsLandingFragment.this, true);
                SportsLandingFragment.invokeSetCallingNext(SportsLandingFragment.this,false);
                requireLazyLoadData();
                if(SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this) != null && SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() > 0)
                    SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).notifyItemRangeChanged(1,SportsLandingFragment.getRecyclerAdapter(SportsLandingFragment.this).getItemCount() - 1);
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSportsMixAndMatchPromotionCaller(SportsLandingFragment.this));
                // A maintenance exception always shows the error, even when other sections loaded.
                // Any other failure shows it only when everything is missing.
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {

            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO result) {
                // The recently viewed strip is filled only when the fragment is attached, the view
                // exists and at least one product code came back. An empty result leaves the strip
                // untouched.
                if (getContext() != null &&
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed != null &&
                    result != null && result.getData() != null && result.getData().getProductCodes()!=null && !result.getData().getProductCodes().isEmpty()) {
                    // The title is passed as an empty string.
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("",result.getData().getProductCodes());
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(),"recently_viewed");
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(SportsLandingFragment.getLandingCommonListener(SportsLandingFragment.this));
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "More" opens the viewed list full screen in the content container
                            // and slides it in from the right.
                            MyListTabFragmentKt f = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(),SportsLandingFragment.this.getGAScreenName(),"recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, true,R.anim.slide_in_from_right,R.anim.slide_out_to_right);
                        }
                    });
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {

            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto result) {
                // The header itself is null-checked here. The recently viewed callback above
                // checks only the strip.
                if (getContext() != null &&
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this) != null &&
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null &&
                        result != null && result.getData() != null && result.getData().getRecommendations()!=null) {
                    // Null recommendations are skipped, and at most 30 pink box views are appended
                    // from one response.
                    SportsLandingFragment.getPinkBoxViewList(SportsLandingFragment.this).addAll(result.getData().getRecommendations().stream()
                            .filter(Objects::nonNull)
                            .map(recommendation -> new PinkBoxView(getContext(),
                                    recommendation.getName(),
                                    recommendation.getProducts(),
                                    SportsLandingFragment.getLandingCommonListener(SportsLandingFragment.this),
                                    getNewGaScreenName(),
                                    recommendation.getCategory())
                            ).limit(30).collect(Collectors.toList())
                    );
                    // Shows the pink box list starting at position 1 once the new views have been
                    // added.
                    SportsLandingFragment.viewPinkBoxAt(SportsLandingFragment.this, 1);
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> occProducts,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categories,
                                  List<ResultSort> resultSorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                // Advertising products are merged into the search results before the top ten is
                // rendered.
                SportsLandingFragment.updateTopTen(SportsLandingFragment.this, SportsLandingFragment.insertAdProduct(SportsLandingFragment.this, occProducts, advertisingProducts));
            }

            @Override
            public void onFailure(Exception exception) {
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getSearchProductCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {
                if (piLandingProductResp != null) {
                    // Only the entry named "ymal-1" is used. Entries that are null, unnamed or
                    // carry any other name are ignored.
                    for (PiPDPRecommend p : piLandingProductResp) {
                        if (p != null && !TextUtils.isEmpty(p.name)) {
                            switch (p.name) {
                                case "ymal-1":
                                    SportsLandingFragment.setYmalRecommend(SportsLandingFragment.this, p);
                                    SportsLandingFragment.invokeUpdatePiPdpRecommend(SportsLandingFragment.this,SportsLandingFragment.getPiPDPRecommend(SportsLandingFragment.this));
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Exception exception) {
                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getPiGetLandingProductCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // This tag selects which store content slot the parser reads from the shared bundle.
        mGetLandingStoreContentParser.setBundleTags("get-sportsntravel-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onSuccess(List<StoreContent> data) {
                SportsLandingFragment.updateStoreContent(SportsLandingFragment.this, data);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);

                boolean isMissingAll = SportsLandingFragment.invokeMissingAllData(SportsLandingFragment.this, SportsLandingFragment.getLandingStoreContentCaller(SportsLandingFragment.this));
                if(exception instanceof HybrisMaintenanceException || isMissingAll) {
                    SportsLandingFragment.invokeShowHybrisErrorMessage(SportsLandingFragment.this, exception);
                }

            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject data) {
                // A null timer result is ignored, but the progress bar is still hidden.
                if (data != null) {
                    SportsLandingFragment.invokeUpdateCountdownTimer(SportsLandingFragment.this ,data);
                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData liveData) {
                SportsLandingFragment.invokeSetupLiveData(SportsLandingFragment.this ,liveData);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> occProducts,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categories,
                                  List<ResultSort> resultSorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                SportsLandingFragment.updateThankfulTopTenView(SportsLandingFragment.this, SportsLandingFragment.insertAdProduct(SportsLandingFragment.this, occProducts, advertisingProducts));
            }

            @Override
            public void onFailure(Exception exception) {
                // A failure of the thankful top-ten search is only printed and hides the progress
                // bar. It never shows the maintenance error.
                exception.printStackTrace();
                setProgressBar(false);
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // Reviews are updated only when editor pick data is present. A null result just
                // hides the progress bar.
                if (communityBaseData != null) {
                    SportsLandingFragment.updateReviews(SportsLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

    }

}
