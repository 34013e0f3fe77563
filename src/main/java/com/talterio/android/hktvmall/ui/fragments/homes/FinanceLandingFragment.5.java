package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.AllPromotionView;
import java.util.List;

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private static final String LABEL = "FinanceFragment";

    private Bundle mBundle;

    private GetFinanceLandingCaller mGetFinanceLandingCaller;
    private GetFinanceLandingParser mGetFinanceLandingParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;
    private GetFinanceSkuPromotionParser mGetFinanceSkuPromotionParser;
    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetFinanceMixAndMatchPromotionParser mGetFinanceMixAndMatchPromotionParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataParser liveDataParser;
    private LiveDataCaller liveDataCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    // Repository for Flash Deal
    private FlashSaleRepository mFlashSaleRepository;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;

    private LiveShowViewModel mLiveShowViewModel;

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private LandingHeader mLandingHeader;

    private void setupAllPromotionView() {
        // Without a header there is no promotion view to attach a listener to.
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionName, String deeplinkUrl) {
                // The click detector filters some clicks out, and a filtered click is dropped
                // before any deep link runs.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                Activity activity = getActivity();
                if (activity == null) return;

                // External browser is allowed, so a promotion link may open outside the app.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    private void setupApi() {
        // The campaign banner helper is created only when the header exists. Everything after this
        // block runs either way.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The helper may report success after the fragment has left its activity.
                    // Skipping then avoids pinging impressions with a null activity.
                    if(getActivity() != null) {
                        // Marks the banner as set up by the helper before sending the batch of
                        // impression events and making it visible to the on-scroll impression
                        // listener.
                        getLandingHeader(FinanceLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(FinanceLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        getLandingGaImpressionOnScrollListener(FinanceLandingFragment.this).setViewVisibility(getLandingHeader(FinanceLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }

        // One Bundle is shared by every caller and repository built below. It must exist before
        // any of them is created.
        mBundle = new Bundle();

        mGetFinanceLandingCaller = new GetFinanceLandingCaller(mBundle);
        mGetFinanceLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        // A second SearchProductCaller instance with its own parser, so the thankful top-10
        // results go to their own view and not the plain top-ten list.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetFinanceSkuPromotionCaller = new GetFinanceSkuPromotionCaller(mBundle);
        mGetFinanceSkuPromotionCaller.setCallerCallback(this);
        mGetFinanceMixAndMatchPromotionCaller = new GetFinanceMixAndMatchPromotionCaller(mBundle);
        mGetFinanceMixAndMatchPromotionCaller.setCallerCallback(this);
        // Each parser is built and given its callback below. The callers above only get this
        // fragment as their callback.
        mGetFinanceLandingParser = new GetFinanceLandingParser();
        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);


        mGetFinanceLandingParser.setCallback(new GetFinanceLandingParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                // The error message shows either on a maintenance exception or when
                // callMissingAllData reports, for this caller, that all data is missing. Other
                // single failures stay silent.
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getFinanceLandingCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(FinanceLanding pObjects) {
                setProgressBar(false);
                callUpdateHeader(FinanceLandingFragment.this, pObjects);
            }
        });

        // The tag string picks which bundle response this review parser reads.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> reviewCollections, List<ResultSimpleFilter> simpleFilters) {
                setProgressBar(false);
                callUpdateReviews(FinanceLandingFragment.this, reviewCollections);
            }
        });

        mGetFinanceSkuPromotionParser = new GetFinanceSkuPromotionParser();
        mGetFinanceSkuPromotionParser.setCallback(new GetFinanceSkuPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                LogUtils.d(LABEL, "sku failure");
                e.printStackTrace();
                // A failed SKU page marks the SKU list as finished, so no more pages of it are
                // fetched, and clears the calling-next flag so another load can start.
                setLazyLoadSkuEnded(FinanceLandingFragment.this, true);
                invokeSetCallingNext(FinanceLandingFragment.this, false);

                // Asks for the next batch of lazy data after a failed page, so one failure does
                // not stall the rest of the page.
                requireLazyLoadData();
                // Refreshes every row except position 0, so the first row is left as is. The
                // item-count check keeps the range count from going negative on an empty adapter.
                if (getLandingRecyclerAdapter(FinanceLandingFragment.this) != null && getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() > 0)
                    getLandingRecyclerAdapter(FinanceLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() - 1);

                // The failing caller is passed in so the base class can judge whether every
                // request has now failed.
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getFinanceSkuPromotionCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(FinanceSkuPromotion financeSkuPromotion) {
                // Local cap on how far the SKU promotion list may page, whatever total the server
                // reports.
                int MAX_TOTAL_CAP = 100; /* if there is over number of this, we stop load more product */

                // Lazy loading of SKU promotions ends once the current index reaches the last
                // allowed page, min(total, 100) - 1. With totalNumOfPromotion 40 that is index 39;
                // with 250 the cap gives 99. The ended flag is set before the page is appended, so
                // this page still shows but no further page is requested.
                if (getLazyLoadSkuCurrentIndex(FinanceLandingFragment.this) >= Math.min(financeSkuPromotion.totalNumOfPromotion, MAX_TOTAL_CAP) - 1)
                    setLazyLoadSkuEnded(FinanceLandingFragment.this, true);

                invokeSetCallingNext(FinanceLandingFragment.this, false);

                callAppendSkuPromo(FinanceLandingFragment.this, financeSkuPromotion);
            }
        });

        mGetFinanceMixAndMatchPromotionParser = new GetFinanceMixAndMatchPromotionParser();
        mGetFinanceMixAndMatchPromotionParser.setCallback(new GetFinanceMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                LogUtils.d(LABEL, "mnm failure");
                // Mix-and-match failure follows the same path as SKU failure: end this list, clear
                // the calling flag, ask for the next lazy data and refresh rows from position 1.
                setLazyLoadMixAndMatchEnded(FinanceLandingFragment.this, true);
                invokeSetCallingNext(FinanceLandingFragment.this, false);

                requireLazyLoadData();
                if (getLandingRecyclerAdapter(FinanceLandingFragment.this) != null && getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() > 0)
                    getLandingRecyclerAdapter(FinanceLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(FinanceLandingFragment.this).getItemCount() - 1);

                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getFinanceMixAndMatchPromotionCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(FinanceMixAndMatchPromotion financeMixAndMatchPromotion) {
                // Mix-and-match promotions page with a much smaller cap than SKU promotions.
                int MAX_TOTAL_CAP = 12; /* if there is over number of this, we stop load more product */

                // Same end test as the SKU list, with a cap of 12: with totalNumOfPromotion 5
                // loading stops at index 4, and with 30 it stops at index 11.
                if (getLazyLoadMixAndMatchCurrentIndex(FinanceLandingFragment.this) >= Math.min(financeMixAndMatchPromotion.totalNumOfPromotion, MAX_TOTAL_CAP) - 1)
                    setLazyLoadMixAndMatchEnded(FinanceLandingFragment.this, true);

                invokeSetCallingNext(FinanceLandingFragment.this, false);

                callAppendMnmPromo(FinanceLandingFragment.this, financeMixAndMatchPromotion);
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            // No progress bar change on failure here, unlike most other parsers.
            @Override
            public void onFailure(final Exception e) {
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getSearchProductCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> pList, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String action) {
                setProgressBar(false);
                callUpdateTopTen(FinanceLandingFragment.this, pList);
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getPiGetLandingProductCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp piResponse) {
                // A null response is ignored. Entries that are null or have an empty name are
                // skipped before the switch, since a switch on a null string would throw.
                if (piResponse != null) {
                    for (PiPDPRecommend rec : piResponse) {
                        if (rec != null) {
                            if (TextUtils.isEmpty(rec.name)) {
                                continue;
                            }

                            switch (rec.name) {
                                // Only the "ymal-1" recommendation is kept and appended. Any other
                                // name is ignored.
                                case "ymal-1":
                                    setPiPDPRecommend(FinanceLandingFragment.this, rec);
                                    callAppendPiSku(FinanceLandingFragment.this, getPiPDPRecommend(FinanceLandingFragment.this));
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // Tags this parser's results so it only handles responses meant for the finance promo
        // slot.
        mGetLandingStoreContentParser.setBundleTags("get-finance-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
                boolean isMissingReq = callMissingAllData(FinanceLandingFragment.this, getLandingStoreContentCaller(FinanceLandingFragment.this));
                if (e instanceof HybrisMaintenanceException || isMissingReq) {
                    invokeShowHybrisErrorMessage(FinanceLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> pObjects) {
                // Store content is applied before the progress bar is hidden.
                callUpdateStoreContent(FinanceLandingFragment.this, pObjects);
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
            public void onSuccess(CountdownTimerObject pCountdownTimerObject) {
                // A null timer object still clears the progress bar but leaves the countdown as it
                // is.
                if (pCountdownTimerObject != null)
                    callUpdateCountdownTimer(FinanceLandingFragment.this, pCountdownTimerObject);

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
            public void onSuccess(LiveData liveData) {
                invokeSetupLiveData(FinanceLandingFragment.this, liveData);
                setProgressBar(false);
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
            public void onSuccess(List<OCCProduct> pList, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String action) {
                setProgressBar(false);
                // Advertising products are merged into the product list before the thankful
                // top-ten view is updated.
                callUpdateThankfulTopTenView(FinanceLandingFragment.this, callInsertAdProduct(FinanceLandingFragment.this, pList, advertisingProducts));
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);

                // Reviews are updated only when community data is present. The progress bar is
                // hidden either way.
                if (communityBaseData != null) {
                    callUpdateReviews(FinanceLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });

        // The flash sale repository gets its own callers and parsers, all on the shared Bundle,
        // and not this fragment's callback.
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        // The view model factory needs the Application, so setup fails fast if the fragment has no
        // activity yet.
        Activity a = getActivity();
        if (a == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        // getContext() is cast to ViewModelStoreOwner, so the view models are scoped to the host
        // and not to this fragment. They are reset right after being fetched so that state left by
        // an earlier screen is cleared.
        mHeroShowViewModel= new ViewModelProvider(((ViewModelStoreOwner)getContext()),
                new HeroShowViewModel.Factory(a.getApplication(), mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle), new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);

        // Gets the default-factory LiveShowViewModel from the same store and clears its state.
        mLiveShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext())).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();
    }
}
