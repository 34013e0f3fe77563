package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.BeautyMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BeautySkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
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
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import java.util.List;

public class BeautyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    // Model
    private LandingHeader mLandingHeader;

    // UI
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // API
    private GetBeautyLandingCaller mGetBeautyLandingCaller;
    private GetBeautyLandingParser mGetBeautyLandingParser;

    // API REVIEWS
    // ================================================
    // use for reviews
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    // API TSS
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    // API TSS THANKFUL TOP10
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    // ################################# PROMO #################################
    // API OCC for lazy load
    private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
    private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private GetBeautySkuPromotionParser mGetBeautySkuPromotionParser;
    private GetBeautyMixAndMatchPromotionParser mGetBeautyMixAndMatchPromotionParser;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    // RECOMMENDATION PRODUCT
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    // VIEWMODELS for both Hero Show & Live Show
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowRepository mHeroShowRepository;

    private Bundle mBundle;

    private void setupApi() {
        // The campaign banner helper is built only when a header exists. Without a header no
        // helper is created and its listener is never attached.
        if (mLandingHeader != null) {
            // render campaign banner
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews
            );
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {

                @Override
                public void onSuccess() {
                    // The callback can fire after the fragment has left its activity. In that case
                    // the init flag, the GA impression ping and the visibility update are all
                    // skipped.
                    if(getActivity() != null) {
                        getLandingHeader().mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader().mLandingCampaignBanner
                                .createGaImpressionEventBuilderBatch()
                                .ping(getActivity());
                        getLandingGaImpressionOnScrollListener()
                                .setViewVisibility(getLandingHeader().mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {}
            });
        }

        // create a bundle for multiple api calls
        mBundle = new Bundle();

        // caller for occ beauty landing
        mGetBeautyLandingCaller = new GetBeautyLandingCaller(mBundle);
        mGetBeautyLandingCaller.setCallerCallback(this);

        // caller for tss top ten search
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // caller for tss thankful top 10 search
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        // caller for occ sku promotion
        mGetBeautySkuPromotionCaller = new GetBeautySkuPromotionCaller(mBundle);
        mGetBeautySkuPromotionCaller.setCallerCallback(this);

        // caller for occ mix & match promotion
        mGetBeautyMixAndMatchPromotionCaller = new GetBeautyMixAndMatchPromotionCaller(mBundle);
        mGetBeautyMixAndMatchPromotionCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        // parser
        mGetBeautyLandingParser = new GetBeautyLandingParser();
        mGetBeautyLandingParser.setCallback(new GetBeautyLandingParser.Callback() {

            @Override
            public void onSuccess(BeautyLanding beautyLanding) {
                setProgressBar(false);
                updateHeader(beautyLanding);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                // The error message is shown for a maintenance exception, or for any failure when
                // the landing caller has no data at all.
                boolean isMissingAllData = missingAllData(getBeautyLandingCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        // use for reviews
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {

            @Override
            public void onSuccess(List<ProductReviewCollection> reviewCollections, List<ResultSimpleFilter> simpleFilters) {
                setProgressBar(false);
                refreshReviews(reviewCollections);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        mGetBeautySkuPromotionParser = new GetBeautySkuPromotionParser();
        mGetBeautySkuPromotionParser.setCallback(new GetBeautySkuPromotionParser.Callback() {

            @Override
            public void onSuccess(BeautySkuPromotion beautySkuPromotion) {
                // The lazy-load SKU index is zero-based and capped at 100 promotions, so loading
                // ends once the index reaches min(total, 100) - 1. With 30 promotions it ends at
                // index 29; with 250 it stops at index 99. A total of zero or less also ends
                // loading at once, because the limit falls below zero.
                if (getLazyLoadSkuCurrentIndex() >= Math.min(beautySkuPromotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(true);
                }
                // Clearing the calling-next flag comes after the end check, so a further lazy-load
                // request can start only once this page's end state is already settled.
                setCallingNext(false);
                appendSkuPromo(beautySkuPromotion);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.d("BeautyFragment", "sku failure");
                // A failed SKU page ends SKU lazy loading for good. requireLazyLoadData then runs
                // with that flag set, so the next section can be asked for instead of retrying
                // this one.
                setLazyLoadSkuEnded(true);
                setCallingNext(false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter() != null &&
                        getLandingRecyclerAdapter().getItemCount() > 0) {
                    // Position 0 is left out of the refresh range, so only the rows after it are
                    // redrawn. The item count is checked first because a count of zero would give
                    // a negative range.
                    getLandingRecyclerAdapter().notifyItemRangeChanged(1,
                            getLandingRecyclerAdapter().getItemCount() - 1);
                }
                // A maintenance exception always shows the error message. Any other failure shows
                // it only when missingAllData reports nothing loaded for this caller.
                boolean isMissingAllData = missingAllData(getBeautySkuPromotionCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        mGetBeautyMixAndMatchPromotionParser = new GetBeautyMixAndMatchPromotionParser();
        mGetBeautyMixAndMatchPromotionParser.setCallback(new GetBeautyMixAndMatchPromotionParser.Callback() {

            @Override
            public void onSuccess(BeautyMixAndMatchPromotion beautyMixAndMatchPromotion) {
                // Mix and match promotions are capped at 12. With 5 promotions loading ends when
                // the index reaches 4, and with 40 it ends at index 11, whatever the server
                // reports.
                if (getLazyLoadMixAndMatchCurrentIndex() >= Math.min(beautyMixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(true);
                }
                setCallingNext(false);
                appendMnmPromo(beautyMixAndMatchPromotion);
            }

            @Override
            public void onFailure(Exception e) {
                LogUtils.d("BeautyFragment", "mnm failure");
                // This handles a failure the same way as the SKU parser: mix and match loading
                // ends, loading moves on, and every row except position 0 is redrawn.
                setLazyLoadMixAndMatchEnded(true);
                setCallingNext(false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter() != null &&
                        getLandingRecyclerAdapter().getItemCount() > 0) {
                    getLandingRecyclerAdapter().notifyItemRangeChanged(1,
                            getLandingRecyclerAdapter().getItemCount() - 1);
                }
                boolean isMissingAllData = missingAllData(getBeautyMixAndMatchPromotionCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        // tss search parser
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                // This failure path does not hide the progress bar. Only a successful search hides
                // it.
                boolean isMissingAllData = missingAllData(getSearchProductCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> products,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> occCategories,
                                  List<ResultSort> sorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                // Advertising products are merged into the organic results before the top-ten list
                // is refreshed.
                refreshTopTen(insertAdProduct(products, advertisingProducts));
            }

        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {
                if (piLandingProductResp != null){
                    // A null response is skipped as a whole, so nothing is appended and no error
                    // is shown.
                    for (PiPDPRecommend piPDPRecommend:piLandingProductResp){
                        if (piPDPRecommend == null || TextUtils.isEmpty(piPDPRecommend.name)){
                            continue;
                        }
                        switch (piPDPRecommend.name){
                            // Only the entry named "ymal-1" is stored and appended. Entries that
                            // are null or have an empty name are skipped before the switch, and
                            // any other names are ignored.
                            case "ymal-1":
                                setPiPDPRecommend(piPDPRecommend);
                                appendPiSku(getPiPDPRecommend());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                boolean isMissingAllData = missingAllData(getPiGetLandingProductCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        // The first four dependencies are passed as null, so this repository gets only the zone
        // recommendation caller and parser.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(
                new GetZoneRepurchaseRecommendationsCaller(mBundle),
                new GetZoneRepurchaseRecommendationsParser());

        mPlusFutureDealsRepository = new PlusFutureDealsRepository(
                new GetPlusFutureDealsCaller(mBundle),
                new GetPlusFutureDealsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser());
        // Every repository gets its own product briefs caller and parser, so none are shared
        // between them.
        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser());
        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        // start Hero Show caller & parser
        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mBundle),
                new GetHeroShowParser());

        // The hero show ViewModel factory needs the Application, so setup fails loudly when the
        // fragment has no activity. It does not go on with a null ViewModel.
        if (getActivity() != null) {
            // The ViewModel is scoped to the host context cast to ViewModelStoreOwner, not to this
            // fragment. Other screens under the same owner get the same instance, which is why its
            // hero state is reset here.
            mHeroShowViewModel = new ViewModelProvider(
                    (ViewModelStoreOwner) getContext(),
                    new HeroShowViewModel.Factory(
                            getActivity().getApplication(),
                            mHeroShowRepository,
                            new GetLiveShowEpgListViewCountCaller(mBundle),
                            new GetLiveShowEpgListViewCountParser()))
                    .get(HeroShowViewModel.class);
            mHeroShowViewModel.resetHeroState(true);
        } else {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }

        // start Live Show caller & parser
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        // promo slot parser
        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // This bundle tag is what ties promo slot responses to this parser.
        mGetLandingStoreContentParser.setBundleTags("get-beautynpersonalcarenhealth2018-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {

            @Override
            public void onSuccess(List<StoreContent> storeContents) {
                refreshStoreContent(storeContents);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
                boolean isMissingAllData = missingAllData(getLandingStoreContentCaller());
                if (e instanceof HybrisMaintenanceException || isMissingAllData) {
                    showHybrisErrorMessage(e);
                }
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null countdown object leaves the timer unchanged, but the progress bar is
                // still hidden.
                if (countdownTimerObject != null) {
                    updateCountdownTimer(countdownTimerObject);
                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onSuccess(LiveData liveData) {
                setupLiveData(liveData);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {

            // A failure of the thankful top 10 search is only logged and hides the progress bar.
            // Unlike the main top-ten search, it never shows the maintenance message.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> occCategories,
                                  List<ResultSort> sorts,
                                  List<OCCFacet> occFacets,
                                  String query) {
                setProgressBar(false);
                refreshThankfulTopTenView(insertAdProduct(products, advertisingProducts));
            }

        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // A null editor pick result hides the progress bar and leaves the reviews
                // unchanged.
                if (communityBaseData != null) {
                    refreshReviews(CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }

            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }
        });
    }

}
