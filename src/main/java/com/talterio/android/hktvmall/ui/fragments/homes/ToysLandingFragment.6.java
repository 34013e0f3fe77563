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
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.ToysLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ToysMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ToysSkuPromotion;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetToysLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysSkuPromotionParser;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private Bundle mBundle;
    private GetToysLandingCaller mGetToysLandingCaller;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetToysLandingParser mGetToysLandingParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private GetToysSkuPromotionParser mGetToysSkuPromotionParser;
    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
    private GetToysMixAndMatchPromotionParser mGetToysMixAndMatchPromotionParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;

    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;


    private LandingHeader mLandingHeader;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // Creates the callers, parsers, repositories and view models and wires their callbacks to the screen.
    private void setupApi() {
        // The campaign banner helper is only created when the header already exists. On success,
        // the banner is marked as initialised, a batch of impression events is sent, and the
        // banner is registered as visible for scroll tracking. The activity check stops this from
        // running once the fragment has been detached.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                    if (getActivity() != null) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        ToysLandingFragment.getLandingGaImpressionOnScrollListener(ToysLandingFragment.this).setViewVisibility(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }
            });
        }

        // One Bundle is shared by every caller, repository and view model factory built here, so
        // they all read and write the same request state.
        mBundle = new Bundle();
        mGetToysLandingCaller = new GetToysLandingCaller(mBundle);
        mGetToysLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        // Top-ten and thankful top-ten each have their own SearchProductCaller, so responses from
        // the two requests are not mixed up. Both use this fragment as the callback.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetToysSkuPromotionCaller = new GetToysSkuPromotionCaller(mBundle);
        mGetToysSkuPromotionCaller.setCallerCallback(this);
        mGetToysMixAndMatchPromotionCaller = new GetToysMixAndMatchPromotionCaller(mBundle);
        mGetToysMixAndMatchPromotionCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetRecentlyViewedProductCodesCaller = new GetRecentlyViewedProductCodesCaller(mBundle);
        mGetRecentlyViewedProductCodesCaller.setCallerCallback(this);
        mPinkBoxPersonalizationProductsCaller = new SolnobexPersonalizationProductsCaller(mBundle);
        mPinkBoxPersonalizationProductsCaller.setCallerCallback(this);
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null, null, null, null, new GetZoneRecommendationsCaller(mBundle), new GetZoneRecommendationsParser());
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());
        mPlusFutureDealsRepository = new PlusFutureDealsRepository(new GetPlusFutureDealsCaller(mBundle), new GetPlusFutureDealsParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser());
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());

        // The flash sale view model is optional. Any failure while building it, such as the
        // activity being null or the context not being a ViewModelStoreOwner, is only logged, and
        // mFlashSaleRevampViewModel then stays null.
        try {
            FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory factory = new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(((HKTVmall) getActivity().getApplication()).componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle);
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), factory).get(FlashSaleRevampViewModel.class);
        } catch (Exception e) {
            LogUtils.e("flashSaleRevamp", e.getMessage());
        }
        kocRecommendationsRepository = new KOCRecommendationsRepository(new GetKOCRecommendationsCaller(mBundle), new GetKOCRecommendationsParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new PostKOCAffiliateRebateCaller(mBundle), new PostKOCAffiliateRebateParser());
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        // The hero show and live show view models are required. Unlike the flash sale block, a
        // missing activity stops setup here with an exception.
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
        // The view models are scoped to the context, which is assumed to be a ViewModelStoreOwner,
        // so they outlive this fragment. Their state is reset so that a reopened landing page does
        // not show hero or live show state left over from an earlier visit.
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(), new HeroShowViewModel.Factory(
                getActivity().getApplication(),
                mHeroShowRepository,
                new GetLiveShowEpgListViewCountCaller(mBundle),
                new GetLiveShowEpgListViewCountParser())
        ).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mGetToysLandingParser = new GetToysLandingParser();
        mGetToysLandingParser.setCallback(new GetToysLandingParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
                // An error is shown for maintenance exceptions, or when this failed call leaves
                // the page with no data at all. A failure in one source is silent while other
                // sources have already filled the page.
                boolean missingAllData = ToysLandingFragment.invokeMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getToysLandingCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(ToysLanding pObject) {
                setProgressBar(false);
                ToysLandingFragment.callUpdateHeader(ToysLandingFragment.this, pObject);
            }
        });

        // This tag is passed to the review parser so that it reads the editor-picked review entry.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
                if (pException instanceof HybrisMaintenanceException) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }
            @Override
            public void onSuccess(List<ProductReviewCollection> productReviewCollectionList, List<ResultSimpleFilter> filterList) {
                setProgressBar(false);
                ToysLandingFragment.callUpdateReviews(ToysLandingFragment.this, productReviewCollectionList);
            }
        });

        mGetToysSkuPromotionParser = new GetToysSkuPromotionParser();
        mGetToysSkuPromotionParser.setCallback(new GetToysSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                LogUtils.d("ToysFragment","sku failure");
                pException.printStackTrace();

                // A failed SKU page is treated as the end of the SKU stream, so lazy loading never
                // retries it. Clearing the calling-next flag afterwards lets the next source start
                // loading.
                ToysLandingFragment.setLazyLoadSkuEnded(ToysLandingFragment.this, true);
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                // Loading then moves on to the remaining lazy sources, and every row after the
                // first is rebound. Position 0 is kept out of the refresh, so with 8 items the
                // range covers positions 1 to 7. The item count must be greater than zero, or the
                // range would have a count of -1.
                requireLazyLoadData();
                if (ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this) != null
                        && ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() > 0) {
                    ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).notifyItemRangeChanged(1,
                            ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() - 1);
                }

                boolean missingAllData = ToysLandingFragment.invokeMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getToysSkuPromotionCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(ToysSkuPromotion toysSkuPromotion) {
                // Lazy loading of SKU promotions stops once the current index reaches the last
                // allowed slot, and the total is capped at 100 whatever the server reports. For
                // example, a total of 250 stops at index 99, and a total of 5 stops at index 4. If
                // the server reports zero, the bound is -1, so any index ends the loading after
                // the first page.
                if (ToysLandingFragment.getLazyLoadSkuCurrentIndex(ToysLandingFragment.this) >= Math.min(toysSkuPromotion.totalNumOfPromotion, 100) - 1) {
                    ToysLandingFragment.setLazyLoadSkuEnded(ToysLandingFragment.this, true);
                }
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                ToysLandingFragment.appendSkuPromo(ToysLandingFragment.this, toysSkuPromotion);
            }
        });

        mGetToysMixAndMatchPromotionParser = new GetToysMixAndMatchPromotionParser();
        mGetToysMixAndMatchPromotionParser.setCallback(new GetToysMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                LogUtils.d("ToysFragment","mnm failure");
                pException.printStackTrace();

                // This follows the same failure path as the SKU parser: the mix-and-match stream
                // is marked ended so that lazy loading moves on rather than stalling.
                ToysLandingFragment.setLazyLoadMixAndMatchEnded(ToysLandingFragment.this, true);
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                requireLazyLoadData();
                if (ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this) != null
                        && ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() > 0) {
                    ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).notifyItemRangeChanged(1,
                            ToysLandingFragment.getLandingRecyclerAdapter(ToysLandingFragment.this).getItemCount() - 1);
                }

                boolean missingAllData = ToysLandingFragment.invokeMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getToysMixAndMatchPromotionCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(ToysMixAndMatchPromotion toysMixAndMatchPromotion) {
                // Mix-and-match promotions use the same end test as SKU promotions, but the total
                // is capped at 12. For example, a total of 40 stops at index 11, and a total of 3
                // stops at index 2.
                if (ToysLandingFragment.getLazyLoadMixAndMatchCurrentIndex(ToysLandingFragment.this) >= Math.min(toysMixAndMatchPromotion.totalNumOfPromotion,
                        12) - 1) {
                    ToysLandingFragment.setLazyLoadMixAndMatchEnded(ToysLandingFragment.this, true);
                }
                ToysLandingFragment.invokeSetCallingNext(ToysLandingFragment.this, false);

                ToysLandingFragment.appendMnmPromo(ToysLandingFragment.this, toysMixAndMatchPromotion);
            }
        });

        mGetRecentlyViewedProductCodesParser = new GetRecentlyViewedProductCodesParser();
        mGetRecentlyViewedProductCodesParser.setCallback(new GetRecentlyViewedProductCodesParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
            }

            @Override
            public void onSuccess(GetRecentlyViewedProductCodesDTO pDTO) {
                // The recently-viewed row is filled only when the header view exists and the
                // server returns at least one product code. An empty list leaves the row as it is.
                // The empty title means the row shows no title text.
                if (getContext() != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed != null && pDTO != null &&
                        pDTO.getData() != null && pDTO.getData().getProductCodes() != null && !pDTO.getData().getProductCodes().isEmpty()) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setTitleAndSkuList("", pDTO.getData().getProductCodes());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setStreetAndCategory(getNewGaScreenName(), "recently_viewed");
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setLandingCommonListener(ToysLandingFragment.getLandingCommonAdapterListener(ToysLandingFragment.this));
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setIsFirstViewInSection(true);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.setMoreButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The more button opens the viewed list in the content container, with
                            // slide animations and added to the back stack.
                            MyListTabFragmentKt fragment = MyListTabFragmentKt.newIns(new RevampClutch.ViewedList());
                            PinkBoxView.pingMoreButtonOnClick(getContext(), getGAScreenName(), "recently_viewed");
                            FragmentUtils.transaction(getActivity().getFragmentManager(),
                                    ContainerUtils.S_CONTENT_CONTAINER,
                                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                    fragment,
                                    true, true,
                                    R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                    });
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxRecentlyViewed.fetchDataAndUpdateView();
                }
            }
        });

        mPinkBoxPersonalizationProductsParser = new SolnobexPersonalizationProductsParser();
        mPinkBoxPersonalizationProductsParser.setCallback(new SolnobexPersonalizationProductsParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
            }

            @Override
            public void onSuccess(SolnobexPersonalizationProductsResponseDto pDTO) {
                // Null categories are dropped, at most 30 pink boxes are built, and they are
                // appended to the existing list rather than replacing it. Nothing is added if the
                // recommendations are null.
                if (getContext() != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPinkBoxPersonalizedViewSectionA != null
                        && pDTO != null && pDTO.getData() != null && pDTO.getData().getRecommendations() != null) {
                    ToysLandingFragment.getPinkBoxViewList(ToysLandingFragment.this).addAll(
                            pDTO.getData().getRecommendations().stream().
                                    filter(Objects::nonNull).map(category -> new PinkBoxView(getContext(), category.getName(), category.getProducts(), ToysLandingFragment.getLandingCommonAdapterListener(ToysLandingFragment.this), getNewGaScreenName(), category.getCategory() )).
                                    limit(30).
                                    collect(Collectors.toList())
                    );
                    ToysLandingFragment.callViewPinkBox(ToysLandingFragment.this, 1);

                }
            }
        });

        // This search parser backs the top-ten section. On failure it shows a toast, but unlike
        // the thankful top-ten parser it does not hide the progress bar.
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                pException.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> occProductList, List<AdvertisingProduct> adProductList, List<OCCCategory> subCategoryList, List<ResultSort> sortList, List<OCCFacet> facetList, String paginationMeta) {
                setProgressBar(false);
                // Advertising products are merged into the organic results before the top-ten
                // section is updated.
                ToysLandingFragment.callUpdateTopTen(ToysLandingFragment.this, ToysLandingFragment.insertAdProduct(ToysLandingFragment.this, occProductList, adProductList));
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                boolean missingAllData = ToysLandingFragment.invokeMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getPiGetLandingProductCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp pResp) {
                // Only the recommendation named "ymal-1" is used. Entries that are null or have no
                // name are skipped, and a response containing several "ymal-1" entries appends
                // each one, with the last becoming the stored recommendation.
                if (pResp == null)
                    return;
                for (PiPDPRecommend recommend : pResp) {
                    if (recommend == null || TextUtils.isEmpty(recommend.name)) {
                        continue;
                    }
                    switch (recommend.name) {
                        case "ymal-1":
                            ToysLandingFragment.setPiPDPRecommend(ToysLandingFragment.this, recommend);
                            ToysLandingFragment.appendPiSku(ToysLandingFragment.this, ToysLandingFragment.getPiPDPRecommend(ToysLandingFragment.this));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // This tag tells the store content parser which promo slot to read from the shared
        // response.
        mGetLandingStoreContentParser.setBundleTags("get-toysnbooks-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
                boolean missingAllData = ToysLandingFragment.invokeMissingAllData(ToysLandingFragment.this,
                        ToysLandingFragment.getLandingStoreContentCaller(ToysLandingFragment.this));
                if (pException instanceof HybrisMaintenanceException || missingAllData) {
                    ToysLandingFragment.invokeShowHybrisErrorMessage(ToysLandingFragment.this, pException);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> list) {
                ToysLandingFragment.callUpdateStoreContent(ToysLandingFragment.this, list);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception pE) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject pCountdownTimerObject) {
                // A null timer leaves the countdown as it is, but the progress bar is still
                // hidden.
                if (pCountdownTimerObject != null) {
                    ToysLandingFragment.callUpdateCountdownTimer(ToysLandingFragment.this, pCountdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                pException.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData pLiveData) {
                ToysLandingFragment.setupLiveData(ToysLandingFragment.this, pLiveData);
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                pException.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> occProductList, List<AdvertisingProduct> adProductList, List<OCCCategory> subCategoryList, List<ResultSort> sortList, List<OCCFacet> facetList, String paginationMeta) {
                setProgressBar(false);
                ToysLandingFragment.callUpdateThankfulTopTenView(ToysLandingFragment.this, ToysLandingFragment.insertAdProduct(ToysLandingFragment.this, occProductList, adProductList));
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception pException) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData pCommunityBaseData) {
                setProgressBar(false);
                // Editor-pick community data is converted into review collections and shown in the
                // same reviews section as the common review parser uses.
                if (pCommunityBaseData != null) {
                    ToysLandingFragment.callUpdateReviews(ToysLandingFragment.this, CommunityProductUtils.getProductReviewCollection(pCommunityBaseData));
                }
            }
        });
    }

}
