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
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalSkuPromotion;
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
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalSkuPromotionParser;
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
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import java.util.List;

/**
 * Fragment for landing page type [ELECTRICAL]
 */
public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
    PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener
{
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // App API Caller
    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private SearchProductCaller mSearchProductCaller, mSearchProductThankfulTop10Caller;
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private HeroShowRepository mHeroShowRepository;

    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private LiveDataCaller liveDataCaller;
    private GetEditorPickCaller mEditorPickCaller;

    private GetElectricalLandingParser mGetElectricalLandingParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetElectricalSkuPromotionParser mGetElectricalSkuPromotionParser;
    private GetElectricalMixAndMatchPromotionParser mGetElectricalMixAndMatchPromotionParser;
    private SearchProductParser mSearchProductParser, mSearchProductThankfulTop10Parser;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataParser liveDataParser;
    private GetEditorPickParser mEditorPickParser;

    private LandingHeader mLandingHeader;

    private Bundle mBundle;

    /**
     * Builds every caller, parser, repository and view model the landing page uses, and wires each
     * parser's success and failure callbacks. All callers share the single mBundle created below,
     * so it must exist before any of them is constructed.
     */
    private void setupApi()
    {
        // The campaign banner helper is only created when the header is present; with a null
        // header, banner status callbacks are never registered.
        if (mLandingHeader != null)
        {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(
                    mLandingHeader.mLandingCampaignBanner, mLandingHeader.nbNews); // Helper for campaign banner and NB banner
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener()
            {
                @Override
                public void onSuccess()
                {
                    // The helper can report success after the fragment has left its activity, so
                    // every banner step is skipped when getActivity() is null.
                    if (getActivity() != null)
                    {
                        // Mark the banner as initialized by the helper, then send impressions and show it
                        getLandingHeader(ElectricalLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(ElectricalLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        // Visibility is set only after the helper has marked the banner
                        // initialized, so the scroll listener tracks the banner once it is ready.
                        getLandingGaImpressionOnScrollListener(ElectricalLandingFragment.this).setViewVisibility(getLandingHeader(ElectricalLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure()
                {
                }
            });
        }

        // A fresh Bundle on each setup, shared by every caller and factory created after this
        // point.
        mBundle = new Bundle();

        mGetElectricalLandingCaller = new GetElectricalLandingCaller(mBundle);
        mGetElectricalLandingCaller.setCallerCallback(this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // A second SearchProductCaller separate from mSearchProductCaller, so the thankful top-10
        // request and the top-ten request can be in flight at the same time and each reports to
        // its own parser.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mGetElectricalSkuPromotionCaller = new GetElectricalSkuPromotionCaller(mBundle);
        mGetElectricalSkuPromotionCaller.setCallerCallback(this);

        mGetElectricalMixAndMatchPromotionCaller = new GetElectricalMixAndMatchPromotionCaller(mBundle);
        mGetElectricalMixAndMatchPromotionCaller.setCallerCallback(this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        // The first four repository arguments are passed as null; only the zone recommendations
        // caller and parser are supplied.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null, null, null, null,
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

        mFlashSaleRepository = new FlashSaleRepository(
                new GetFlashPromotionCaller(mBundle),
                new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new AddToCartWithVoucherCaller(mBundle),
                new AddToCartWithVoucherParser()
        );

        // Any exception while building this view model is logged and swallowed, so
        // mFlashSaleRevampViewModel can stay null after setup; later users must allow for that.
        try {
            // The context is cast to ViewModelStoreOwner, so the view model is scoped to the
            // hosting activity, not to this fragment, and is shared with other fragments of that
            // activity.
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(),
                    new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(
                            ((HKTVmall) getActivity().getApplication()).componentPageRepository,
                            new GetProductBriefsCaller(mBundle),
                            new GetProductBriefsParser(), mBundle))
                    .get(FlashSaleRevampViewModel.class);
        }catch (Exception e){
            LogUtils.e("flashSaleRevamp",e.getMessage());
        }

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        mHeroShowRepository = new HeroShowRepository(
                new GetHeroShowCaller(mBundle),
                new GetHeroShowParser()
        );
        // Unlike the flash sale view model, a missing activity here fails setup with an exception
        // instead of being logged.
        if (getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(getActivity().getApplication(), mHeroShowRepository,
                        new GetLiveShowEpgListViewCountCaller(mBundle),
                        new GetLiveShowEpgListViewCountParser())
        ).get(HeroShowViewModel.class);
        // The hero view model is activity-scoped and can keep state from an earlier landing page,
        // so it is reset every time this fragment sets up.
        mHeroShowViewModel.resetHeroState(true);

        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        // Same reason as the hero reset: the activity-scoped live show view model is cleared
        // before this page uses it.
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mGetElectricalLandingParser = new GetElectricalLandingParser();
        mGetElectricalLandingParser.setCallback(new GetElectricalLandingParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                // The progress bar is hidden on every failure. An error is shown only when all
                // landing data is missing or the backend reports maintenance, so one failed
                // request with other content on screen stays silent.
                setProgressBar(false);
                if (callMissingAllData(ElectricalLandingFragment.this, getElectricalLandingCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(ElectricalLanding response)
            {
                setProgressBar(false);
                invokeUpdateHeader(ElectricalLandingFragment.this, response);
            }
        });

        // The tag passed here is the same one used for editor-picked reviews; both this parser and
        // mEditorPickParser update the same reviews section.
        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
                if (e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> response, List<ResultSimpleFilter> filters)
            {
                setProgressBar(false);
                invokeUpdateReviews(ElectricalLandingFragment.this, response);
            }
        });

        mGetElectricalSkuPromotionParser = new GetElectricalSkuPromotionParser();
        mGetElectricalSkuPromotionParser.setCallback(new GetElectricalSkuPromotionParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                LogUtils.d("ElectricalFragment", "sku failure");
                // A failed SKU page ends SKU lazy loading, so the next scroll does not request it
                // again, then clears the in-flight flag and asks for the next lazy-load source.
                setLazyLoadSkuEnded(ElectricalLandingFragment.this, true);
                callSetCallingNext(ElectricalLandingFragment.this, false);
                requireLazyLoadData();

                if (getLandingRecyclerAdapter(ElectricalLandingFragment.this) != null && getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() > 0)
                {
                    // Rebinds every row after position 0. The getItemCount() > 0 check keeps the
                    // count argument from being negative.
                    getLandingRecyclerAdapter(ElectricalLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() - 1);
                }
                if (callMissingAllData(ElectricalLandingFragment.this, getElectricalSkuPromotionCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(ElectricalSkuPromotion response)
            {
                // The page stops loading SKU promotions after at most 100 items. Example: with
                // totalNumOfPromotion 250 the cutoff is 100, so loading ends once the current
                // index reaches 99. With a total of 5 it ends at index 4. With a total of 0 the
                // cutoff is 0 and any index of -1 or more ends loading.
                int cutoff = Math.min(response.totalNumOfPromotion, 100);
                // The end flag is set before the append, so the appended batch is treated as the
                // last one.
                if (getLazyLoadSkuCurrentIndex(ElectricalLandingFragment.this) >= cutoff - 1)
                {
                    setLazyLoadSkuEnded(ElectricalLandingFragment.this, true);
                }

                // The in-flight flag is cleared before appending, so a load triggered by the
                // append can start.
                callSetCallingNext(ElectricalLandingFragment.this, false);
                callAppendSkuPromo(ElectricalLandingFragment.this, response);
            }
        });

        mGetElectricalMixAndMatchPromotionParser = new GetElectricalMixAndMatchPromotionParser();
        mGetElectricalMixAndMatchPromotionParser.setCallback(new GetElectricalMixAndMatchPromotionParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                LogUtils.d("ElectricalFragment", "mnm failure");
                // Mirrors the SKU failure path: mix-and-match loading ends and the next source is
                // requested.
                setLazyLoadMixAndMatchEnded(ElectricalLandingFragment.this, true);
                callSetCallingNext(ElectricalLandingFragment.this, false);
                requireLazyLoadData();

                if (getLandingRecyclerAdapter(ElectricalLandingFragment.this) != null && getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() > 0)
                {
                    getLandingRecyclerAdapter(ElectricalLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(ElectricalLandingFragment.this).getItemCount() - 1);
                }
                if (callMissingAllData(ElectricalLandingFragment.this, getElectricalMixAndMatchPromotionCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(ElectricalMixAndMatchPromotion response)
            {
                // Mix-and-match is capped at 12 items. Example: with a total of 30 the cutoff is
                // 12, so loading ends at index 11. With a total of 3 it ends at index 2.
                int cutoff = Math.min(response.totalNumOfPromotion, 12);
                if (getLazyLoadMixAndMatchCurrentIndex(ElectricalLandingFragment.this) >= cutoff - 1)
                {
                    setLazyLoadMixAndMatchEnded(ElectricalLandingFragment.this, true);
                }

                callSetCallingNext(ElectricalLandingFragment.this, false);
                callAppendMnmPromo(ElectricalLandingFragment.this, response);
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                // This failure path leaves the progress bar as it is and only shows the error when
                // all data is missing or the backend is under maintenance.
                if (callMissingAllData(ElectricalLandingFragment.this, getSearchProductCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> filters, String spellingSuggestion)
            {
                setProgressBar(false);
                // Advertising products are merged into the organic results before the top-ten
                // section is updated.
                invokeUpdateTopTen(ElectricalLandingFragment.this, callInsertAdProduct(ElectricalLandingFragment.this, products, advertisingProducts));
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                if (callMissingAllData(ElectricalLandingFragment.this, getPiGetLandingProductCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp response)
            {
                // A null response is ignored. Null entries and entries without a name are skipped.
                if (response != null)
                {
                    for (PiPDPRecommend recommend : response)
                    {
                        if (recommend == null || TextUtils.isEmpty(recommend.name))
                        {
                            continue;
                        }

                        switch (recommend.name)
                        {
                            // Only the recommendation named "ymal-1" is used. It is stored first
                            // and then read back for appending, so the appended SKUs are always
                            // the stored copy. Other names are ignored.
                            case "ymal-1":
                                setPiPDPRecommend(ElectricalLandingFragment.this, recommend);

                                callAppendPiSku(ElectricalLandingFragment.this, getPiPDPRecommend(ElectricalLandingFragment.this));

                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The bundle tag selects which promo slot this parser reads from the shared bundle.
        mGetLandingStoreContentParser.setBundleTags("get-homenfamily2018-promo-slot");
        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
                if (callMissingAllData(ElectricalLandingFragment.this, getLandingStoreContentCaller(ElectricalLandingFragment.this)) ||
                        e instanceof HybrisMaintenanceException)
                {
                    callShowHybrisErrorMessage(ElectricalLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> response)
            {
                // The content is updated before the progress bar is hidden, the reverse of the
                // review and top-ten handlers.
                invokeUpdateStoreContent(ElectricalLandingFragment.this, response);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject object)
            {
                // A null timer leaves the existing countdown in place, but the progress bar is
                // still hidden.
                if (object != null)
                {
                    invokeUpdateCountdownTimer(ElectricalLandingFragment.this, object);
                }
                setProgressBar(false);
            }
        });

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData response)
            {
                callSetupLiveData(ElectricalLandingFragment.this, response);
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                // A failure here only logs and hides the progress bar. No error message is shown,
                // so the rest of the page stays usable.
                e.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> products,
                                  List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categories,
                                  List<ResultSort> sorts,
                                  List<OCCFacet> filters,
                                  String spellingSuggestion)
            {
                setProgressBar(false);
                invokeUpdateThankfulTopTenView(ElectricalLandingFragment.this, callInsertAdProduct(ElectricalLandingFragment.this, products, advertisingProducts));
            }
        });

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback()
        {
            @Override
            public void onFailure(Exception e)
            {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData response)
            {
                setProgressBar(false);
                // Reviews are converted from community data into ProductReviewCollection form and
                // go into the same reviews view as mGetCommonProductReviewsParser; a null response
                // leaves that view unchanged.
                if (response != null)
                {
                    invokeUpdateReviews(ElectricalLandingFragment.this, CommunityProductUtils.getProductReviewCollection(response));
                }
            }
        });
    }
}
