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
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.PetCareLanding;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareSkuPromotionParser;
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
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private static final String TAG = "PetCareFragment";
    private static final String EDITOR_PICK_CODE = "get-editor-picked-product-reviews";
    /**
     * Upper bound on how many mix-and-match batches the lazy load walks through, whatever total
     * the server reports.
     */
    private static final int MAX_BATCH_SIZE_OF_FETCH_PROMOTIONS = 12;
    /**
     * Upper bound on how many SKU promotion batches the lazy load walks through.
     */
    private static final int MAX_BATCH_SIZE_OF_FETCH_SKU = 100;

    private LandingHeader mLandingHeader;

    //Storecontent api
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private GetPetCareLandingCaller mGetPetCareLandingCaller;
    private GetPetCareLandingParser mGetPetCareLandingParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;
    private GetPetCareSkuPromotionParser mGetPetCareSkuPromotionParser;

    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;
    private GetPetCareMixAndMatchPromotionParser mGetPetCareMixAndMatchPromotionParser;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private FlashSaleRepository mFlashSaleRepository;

    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private HeroShowRepository mHeroShowRepository;

    private HeroShowViewModel mHeroShowViewModel;

    private LiveShowViewModel mLiveShowViewModel;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private Bundle mBundle;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    /**
     * Builds every caller, parser, repository and view model the landing page uses, and wires
     * callers back to this fragment. The campaign banner helper is only created when the header
     * already exists, so run this after the header is set up.
     */
    private void setupApi() {
        if (mLandingHeader != null) {
            //Setup Poster banners
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper
                    .setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess() {
                            // The banner success callback can arrive after the fragment has
                            // detached, so the activity is checked first.
                            if (getActivity() != null) {
                                getLandingHeader(PetCareLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                                getLandingHeader(PetCareLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                                getLandingVisibilityHelper(PetCareLandingFragment.this).setViewVisibility(getLandingHeader(PetCareLandingFragment.this).mLandingCampaignBanner, true);
                            }
                        }
                    });
        }

        // One Bundle is shared by every caller and repository created in this method.
        mBundle = new Bundle();
        mGetPetCareLandingCaller = new GetPetCareLandingCaller(mBundle);
        mGetPetCareLandingCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetPetCareSkuPromotionCaller = new GetPetCareSkuPromotionCaller(mBundle);
        mGetPetCareSkuPromotionCaller.setCallerCallback(this);

        mGetPetCareMixAndMatchPromotionCaller = new GetPetCareMixAndMatchPromotionCaller(mBundle);
        mGetPetCareMixAndMatchPromotionCaller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);

        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);

        mProductRecommendationsRepository = new ProductRecommendationsRepository(null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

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

        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        // The cast of getContext() and getActivity().getApplication() can throw when the host is
        // not a ViewModelStoreOwner or is detached. In that case the flash sale view model stays
        // unset and only a log line is written.
        try {
            mFlashSaleRevampViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext()), new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(((HKTVmall) getActivity().getApplication()).componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle)).get(FlashSaleRevampViewModel.class);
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
        // The hero show view model below needs the activity's application, so setup stops here
        // rather than building it without one.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
        // These view models are scoped to the host context rather than this fragment, so they can
        // carry state from an earlier page. That is why each one is reset right after it is
        // obtained.
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new HeroShowViewModel.Factory(
                getActivity().getApplication(),
                mHeroShowRepository,
                new GetLiveShowEpgListViewCountCaller(mBundle),
                new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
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

        mGetPetCareLandingParser = new GetPetCareLandingParser();
        mGetPetCareLandingParser.setCallback(new GetPetCareLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                // The hybris error message is shown for a maintenance exception, or when every
                // landing source has failed. A single failed source alone stays silent.
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetPetCareLandingCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PetCareLanding stationeryLanding) {
                setProgressBar(false);
                refreshHeader(PetCareLandingFragment.this, stationeryLanding);
            }
        });


        // Reviews are parsed under the editor-pick code, the same code EDITOR_PICK_CODE names for
        // the editor pick content.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser(EDITOR_PICK_CODE);
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> reviews, List<ResultSimpleFilter> filters) {
                setProgressBar(false);
                refreshReviews(PetCareLandingFragment.this, reviews);
            }
        });

        mGetPetCareSkuPromotionParser = new GetPetCareSkuPromotionParser();
        mGetPetCareSkuPromotionParser.setCallback(new GetPetCareSkuPromotionParser.Callback()  {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, "sku failure");
                e.printStackTrace();
                // Mark SKU loading as ended before asking for more lazy data, so the next request
                // moves on to the next kind of content instead of retrying this one.
                setLazyLoadSkuEnded(PetCareLandingFragment.this, true);
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                // Clear the calling flag first, otherwise requireLazyLoadData would see a request
                // still in flight.
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(PetCareLandingFragment.this) != null) {
                    // The count check keeps the range length, count - 1, from going negative. The
                    // range starts at 1, so position 0 is not refreshed.
                    if (getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() > 0) {
                        getLandingRecyclerAdapter(PetCareLandingFragment.this).notifyItemRangeChanged(1,getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() - 1);
                    }
                }

                // Same rule as the landing call: show the error only for maintenance or when all
                // data is missing.
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetPetCareSkuPromotionCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PetCareSkuPromotion skuPromotion) {

                // The SKU lazy load ends once the current index reaches the last batch, capped at
                // MAX_BATCH_SIZE_OF_FETCH_SKU. For example, with 40 promotions it ends at index
                // 39, and with 250 it ends at index 99 whatever the total.
                if (getLazyLoadSkuCurrentIndex(PetCareLandingFragment.this) >= (Math.min(skuPromotion.totalNumOfPromotion, MAX_BATCH_SIZE_OF_FETCH_SKU) - 1)) {
                    setLazyLoadSkuEnded(PetCareLandingFragment.this, true);
                }
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                relayAppendSkuPromo(PetCareLandingFragment.this, skuPromotion);
            }
        });

        mGetPetCareMixAndMatchPromotionParser = new GetPetCareMixAndMatchPromotionParser();
        mGetPetCareMixAndMatchPromotionParser.setCallback(new GetPetCareMixAndMatchPromotionParser.Callback()  {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(TAG, "mnm failure");
                e.printStackTrace();
                // Mix-and-match failure follows the same order as the SKU failure: end this
                // loader, clear the in-flight flag, then pull the next lazy data.
                setLazyLoadMixAndMatchEnded(PetCareLandingFragment.this, true);
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(PetCareLandingFragment.this) != null) {
                    if (getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() > 0) {
                        getLandingRecyclerAdapter(PetCareLandingFragment.this).notifyItemRangeChanged(1,getLandingRecyclerAdapter(PetCareLandingFragment.this).getItemCount() - 1);
                    }
                }

                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetPetCareMixAndMatchPromotionCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PetCareMixAndMatchPromotion mixAndMatchPromotion) {
                // The mix-and-match lazy load ends the same way, capped at
                // MAX_BATCH_SIZE_OF_FETCH_PROMOTIONS. For example, with 5 promotions it ends at
                // index 4, and with 30 it ends at index 11.
                if (getLazyLoadMixAndMatchCurrentIndex(PetCareLandingFragment.this) >= (Math.min(mixAndMatchPromotion.totalNumOfPromotion, MAX_BATCH_SIZE_OF_FETCH_PROMOTIONS) - 1)) {
                    setLazyLoadMixAndMatchEnded(PetCareLandingFragment.this, true);
                }
                triggerSetCallingNext(PetCareLandingFragment.this, false);
                relayAppendMnmPromo(PetCareLandingFragment.this, mixAndMatchPromotion);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO result) {
                // Every link in the chain is checked, so a null or empty result leaves the
                // recently viewed section untouched.
                if (getContext() != null &&
                        getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed != null &&
                        result != null &&
                        result.getData() != null &&
                        result.getData().getProductCodes() != null &&
                        !(result.getData().getProductCodes().isEmpty())) {
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", result.getData().getProductCodes());
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(getLandingCommonAdapterListener(PetCareLandingFragment.this));
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    // The more button opens the viewed list tab and logs the tap under the
                    // recently_viewed category.
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyListTabFragmentKt newIns = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(),
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    newIns, true, true,
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_right);
                        }
                    });
                    getLandingHeader(PetCareLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto result) {
                if (getContext() != null &&
                        getLandingHeader(PetCareLandingFragment.this) != null &&
                        getLandingHeader(PetCareLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null &&
                        result != null &&
                        result.getData() != null &&
                        result.getData().getRecommendations() != null) {
                    // Null categories are dropped and at most 30 views are built. They are
                    // appended to the existing list, so each success adds to what is already
                    // there.
                    getPinkBoxViewList(PetCareLandingFragment.this).addAll(result.getData().getRecommendations().stream()
                            .filter(Objects::nonNull)
                            .map(category -> new PinkBoxView(getContext(),
                                    category.getName(),
                                    category.getProducts(),
                                    getLandingCommonAdapterListener(PetCareLandingFragment.this),
                                    getNewGaScreenName(),
                                    category.getCategory()))
                            .limit(30L)
                            .collect(Collectors.toList()));
                    callViewPinkBox(PetCareLandingFragment.this, 1);
                }
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getSearchProductCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> OCCCategories, List<ResultSort> sorts, List<OCCFacet> facets, String totalPageCount) {
                setProgressBar(false);
                callUpdateTopTen(PetCareLandingFragment.this, relayInsertAdProduct(PetCareLandingFragment.this, products, advertisingProducts));
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getPiGetLandingProductCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing) {
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp products) {
                if (products != null) {
                    // Only the recommendation named "ymal-1" is used. Entries with other names or
                    // empty names are ignored.
                    for(PiPDPRecommend piPDPRecommend: products) {
                        if (piPDPRecommend != null
                                && !TextUtils.isEmpty(piPDPRecommend.name)){
                            switch (piPDPRecommend.name){
                                case "ymal-1":
                                    // The recommendation is stored even when the header is
                                    // missing, but it is only appended to the list once a header
                                    // exists.
                                    setPiPDPRecommend(PetCareLandingFragment.this, piPDPRecommend);
                                    if(getLandingHeader(PetCareLandingFragment.this) != null){
                                        relayAppendPiSku(PetCareLandingFragment.this, getPiPDPRecommend(PetCareLandingFragment.this));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Content is requested under this bundle tag, so the parser only picks up the pets promo
        // slot.
        mGetLandingStoreContentParser.setBundleTags("get-pets-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean isAllDataMissing = checkMissingAllData(PetCareLandingFragment.this, getGetLandingStoreContentCaller(PetCareLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isAllDataMissing){
                    triggerShowHybrisErrorMessage(PetCareLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> storeContentList) {
                callUpdateStoreContent(PetCareLandingFragment.this, storeContentList);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null timer is ignored, but the progress bar is still cleared.
                if (countdownTimerObject != null) {
                    triggerUpdateCountdownTimer(PetCareLandingFragment.this, countdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData response) {
                triggerSetupLiveData(PetCareLandingFragment.this, response);
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> OCCCategories, List<ResultSort> sorts, List<OCCFacet> facets, String totalPageCount) {
                setProgressBar(false);
                callUpdateThankfulTopTenView(PetCareLandingFragment.this, relayInsertAdProduct(PetCareLandingFragment.this, products, advertisingProducts));
            }
        });
        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // A null response leaves the review section as it is.
                if(communityBaseData != null) {
                    refreshReviews(PetCareLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });
        // Take the shared personal price map before the first batch is fetched, so the fetch works
        // on the repository's map rather than the empty default.
        mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();
        fetchNextPersonalPriceBatch(true);
    }

    /**
     * This keeps insertion order. It starts empty and is replaced in setupApi by the repository's
     * map.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = new LinkedHashMap<>();
}
