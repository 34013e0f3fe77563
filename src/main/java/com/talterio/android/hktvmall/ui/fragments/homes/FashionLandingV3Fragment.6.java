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
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryPromoSlotCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvlib.bg.objects.occ.FashionSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryPromoSlotParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.liveshow.HeroShowRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Fashion landing page fragment. It wires one caller/parser pair per backend feed, all sharing
 * mBundle. Each parser callback pushes its result into the landing adapter or header view. The
 * base class helpers take this fragment as an explicit argument, so state lives in
 * BaseLandingFragment, not in these fields.
 */
public class FashionLandingV3Fragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, FashionLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {

    private FlashSaleRepository mFlashSaleRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;


    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private Bundle mBundle;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetFashionCategoryLandingV2Caller mGetFashionCategoryLandingCaller;
    private GetFashionCategoryLandingV2Parser mGetFashionCategoryLandingParser;
    private GetFashionCategoryPromoSlotCaller mGetFashionCategoryPromoSlotCaller;
    private GetFashionCategoryPromoSlotParser mGetFashionCategoryPromoSlotParser;
    private GetFashionLandingV2Caller mGetFashionLandingCaller;
    private GetFashionLandingV2Parser mGetFashionLandingParser;
    private GetFashionMixAndMatchPromotionCaller mGetFashionMixAndMatchPromotionCaller;
    private GetFashionMixAndMatchPromotionParser mGetFashionMixAndMatchPromotionParser;
    private GetFashionSkuPromotionCaller mGetFashionSkuPromotionCaller;
    private GetFashionSkuPromotionParser mGetFashionSkuPromotionParser;
    private SearchProductCaller mNewArrivalCaller;
    private SearchProductParser mNewArrivalParser;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private SearchProductCaller mPromoSaleCaller;
    private SearchProductParser mPromoSaleParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    /**
     * Builds every caller, parser and repository for the page. Each caller gets this fragment as
     * its CallerCallback, so responses arrive through the CallerCallback interface. Parsers must
     * be set up before any fetch runs, or a response has no callback to deliver to. The method
     * throws IllegalStateException if the fragment has no activity yet, so call it only while
     * attached.
     */
    private void setupApi(){
        mGetFashionLandingCaller = new GetFashionLandingV2Caller(mBundle);
        mGetFashionLandingCaller.setCallerCallback(this);

        mGetFashionLandingParser = new GetFashionLandingV2Parser();
        mGetFashionLandingParser.setCallback(new GetFashionLandingV2Parser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);

                // checkMissingAllData is given the failing caller. A true result sends the error
                // through handleApiFailure, and so does a maintenance exception. Any other failure
                // only shows a generic toast.
                final boolean isSomeForegroundApiAlive = checkMissingAllData(FashionLandingV3Fragment.this, getFashionLandingCaller(FashionLandingV3Fragment.this));
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    handleApiFailure(FashionLandingV3Fragment.this, e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(FashionLandingV2 response) {
                setProgressBar(false);

                setFashionLandingV2(FashionLandingV3Fragment.this, response);
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    // The header reports which sections it could fill. Each false flag marks that
                    // section to be shown through the fragment's own setter instead. The setter is
                    // always passed true, never false.
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setFashionLandingV2(getFashionLandingV2(FashionLandingV3Fragment.this), getActivity(), new FashionLandingHeaderView.LandingUpdatedCallback() {
                        @Override
                        public void onLandingUpdated(boolean isThankfulTopTenSet, boolean isMechanicDividerSet, boolean isStoreOfTheDaySet, boolean isMechanicBannerSet, boolean isO2ObannerSet, boolean isNewArrivalSet, boolean isMerchanicViewSet, boolean isSkuPromotionSet) {
                            if (!isThankfulTopTenSet) {
                                setThankfulTopTenShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isMechanicDividerSet) {
                                setMechanicDividerShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isStoreOfTheDaySet) {
                                setIsStoreOfTheDayShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isMechanicBannerSet) {
                                setIsMechanicBannerShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isO2ObannerSet) {
                                setO2ObannerShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isNewArrivalSet) {
                                setIsNewArrivalShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isMerchanicViewSet) {
                                setIsMerchanicViewShow(FashionLandingV3Fragment.this, true);
                            }
                            if (!isSkuPromotionSet) {
                                setIsSkuPromotionShow(FashionLandingV3Fragment.this, true);
                            }
                        }
                    });
                }

                if (getFashionLandingV2(FashionLandingV3Fragment.this) != null) {
                    if(CollectionUtils.isNotNullOrEmpty(getFashionLandingV2(FashionLandingV3Fragment.this).mainCats)){
                        getFashionBreadNavStickyOverlayView(FashionLandingV3Fragment.this).setCategoryList(getFashionLandingV2(FashionLandingV3Fragment.this).mainCats);
                    }

                    final ImageComponent fashionPromotedTop10 = getFashionLandingV2(FashionLandingV3Fragment.this).promotedTop10;
                    if (fashionPromotedTop10 != null
                            && !StringUtils.isNullOrEmpty(fashionPromotedTop10.clickThroughUrl)) {
                        // Asks for the first 10 items, from offset 0, of the promoted top-10 link.
                        // It is skipped when the link is null or empty.
                        getTopTenFetcher(FashionLandingV3Fragment.this).fetch(fashionPromotedTop10.clickThroughUrl, 0, 10);

                    }

                    // The fallback category is only marked ready when the landing has at least one
                    // main category. checkLandingDataReady is also called from the
                    // personalised-banner callbacks, so the two sources can finish in either
                    // order.
                    if (getFashionLandingV2(FashionLandingV3Fragment.this).mainCats != null && getFashionLandingV2(FashionLandingV3Fragment.this).mainCats.size() > 0){
                        setFallbackCategoryCode(FashionLandingV3Fragment.this, getFashionLandingV2(FashionLandingV3Fragment.this).preselectedCategoryCode);
                        setFallbackReady(FashionLandingV3Fragment.this, true);
                        checkLandingDataReady(FashionLandingV3Fragment.this);
                    }
                }
            }
        });

        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback(new GetCountdownTimerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // With no timer data, no adapter or no header view, the countdown is shown through
                // the fragment setter. The same happens when the header rejects the data.
                if (countdownTimerObject != null && getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null && getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView() != null){
                    if (!getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().updateCountdownTimer(countdownTimerObject, getGAScreenName())){
                        setIsCountdownViewShow(FashionLandingV3Fragment.this, true);
                    }
                }else{
                    setIsCountdownViewShow(FashionLandingV3Fragment.this, true);
                }
                setProgressBar(false);
            }
        });

        liveDataCaller = new LiveDataCaller(mBundle);
        liveDataCaller.setCallerCallback(this);

        liveDataParser = new LiveDataParser();
        liveDataParser.setCallback(new LiveDataParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);
            }

            @Override
            public void onSuccess(LiveData liveData) {
                // Unlike the countdown path, a missing adapter or header leaves the live-data flag
                // untouched. Only a false return from updateLiveData sets it.
                if (getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null && getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView() != null){
                    if (!getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().updateLiveData(getActivity(), liveData, getGAScreenName())){
                        setIsLiveDataShow(FashionLandingV3Fragment.this, true);
                    }
                }
                setProgressBar(false);
            }
        });

        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> results
                    , List<AdvertisingProduct> advertisingResults, List<OCCCategory> subCategories, List<ResultSort> sorts, List<OCCFacet> facets, String pageTitle) {
                setProgressBar(false);

                if (getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null && getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView() != null){
                    // Advertising products are merged into the result list before the header sees
                    // it. This only happens when the header exists.
                    results = runInsertAdProduct(FashionLandingV3Fragment.this, results, advertisingResults);
                    if (!getFashionLandingV3Adapter(FashionLandingV3Fragment.this).getFashionLandingHeaderView().updateThankfulTopTenProducts(results)){
                        setThankfulTopTenShow(FashionLandingV3Fragment.this, true);
                    }
                }

            }
        });

        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
        mPiGetLandingBannerCaller.setCallerCallback(this);

        mPiGetLandingBannerParser = new PiGetLandingBannerParser();
        mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                // A banner failure still marks the personalised source as ready, with no default
                // category. This keeps checkLandingDataReady from waiting on it forever.
                setPiReady(FashionLandingV3Fragment.this, true);
                setPiDefaultCategoryCode(FashionLandingV3Fragment.this, null);
                checkLandingDataReady(FashionLandingV3Fragment.this);
            }

            @Override
            public void onSuccess(PiLandingBannerResp piLandingBannerResp) {
                setPiReady(FashionLandingV3Fragment.this, true);

                if (piLandingBannerResp != null) {
                    // Only the "subcat-seq" entry matters here. The first item's code becomes the
                    // default category, and only when it is non-empty. If several such entries
                    // exist, the last valid one wins.
                    for (PiLandingBanner piLandingBanner : piLandingBannerResp) {
                        if (piLandingBanner != null && !TextUtils.isEmpty(piLandingBanner.name)) {
                            switch (piLandingBanner.name) {
                                case "subcat-seq": {
                                    if (piLandingBanner.items != null
                                            && !piLandingBanner.items.isEmpty()
                                            && piLandingBanner.items.get(0) != null) {
                                        final String categoryCode = piLandingBanner.items.get(0).code;
                                        if (!TextUtils.isEmpty(categoryCode)) {
                                            setPiDefaultCategoryCode(FashionLandingV3Fragment.this, categoryCode);
                                        }

                                    }
                                    break;
                                }
                            }
                        }
                    }
                }

                checkLandingDataReady(FashionLandingV3Fragment.this);
            }
        });

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(this);

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {

            @Override
            public void onFailure(Exception e) {
                // Clears any earlier recommendation before deciding whether to report the failure.
                // A failure that is neither a maintenance error nor flagged by checkMissingAllData
                // is silently ignored.
                setYmalRecommend(FashionLandingV3Fragment.this, null);

                boolean someForegroundDataIsAlive = checkMissingAllData(FashionLandingV3Fragment.this, getPiGetLandingProductCaller(FashionLandingV3Fragment.this));

                if (e instanceof HybrisMaintenanceException || someForegroundDataIsAlive) {
                    handleApiFailure(FashionLandingV3Fragment.this, e);
                }
            }

            @Override
            public void onSuccess(PiLandingProductResp piLandingProductResp) {
                if (piLandingProductResp != null) {
                    for (PiPDPRecommend piPDPRecommend : piLandingProductResp) {
                        if (piPDPRecommend != null && !TextUtils.isEmpty(piPDPRecommend.name)) {
                            switch (piPDPRecommend.name) {
                                // Only the entry named "ymal-1" is kept. If several share that
                                // name, the last one wins. A response without it leaves the
                                // earlier value in place.
                                case "ymal-1": {
                                    setYmalRecommend(FashionLandingV3Fragment.this, piPDPRecommend);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Only the zone-recommendation caller and parser are supplied. The first four slots are
        // null, so this repository cannot run those other lookups.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                null,
                null,
                null,
                null,
                new GetZoneRecommendationsCaller(mBundle),
                new GetZoneRecommendationsParser());

        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());

        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());
        if (getActivity() == null) {
            throw new IllegalStateException("Activity is null when initializing ViewModel");
        }
        // Casts getContext() to ViewModelStoreOwner, so the ViewModel is scoped to the host
        // activity, not the fragment. resetHeroState clears any hero state kept from a previous
        // use of the same store.
        mHeroShowViewModel = new ViewModelProvider(
                (ViewModelStoreOwner) getContext(),
                new HeroShowViewModel.Factory(
                        getActivity().getApplication(), mHeroShowRepository, new GetLiveShowEpgListViewCountCaller(mBundle), new GetLiveShowEpgListViewCountParser()
                )
        ).get(HeroShowViewModel.class);
        mHeroShowViewModel.resetHeroState(true);

        // Shares the activity-scoped LiveShowViewModel. It is reset so stale show state is not
        // reused.
        mLiveShowViewModel = new ViewModelProvider(((ViewModelStoreOwner) getContext())).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetFashionCategoryPromoSlotCaller = new GetFashionCategoryPromoSlotCaller(mBundle);
        mGetFashionCategoryPromoSlotCaller.setCallerCallback(this);

        mGetFashionCategoryPromoSlotParser = new GetFashionCategoryPromoSlotParser();
        mGetFashionCategoryPromoSlotParser.setCallback(new GetFashionCategoryPromoSlotParser.Callback() {
            @Override
            public void onFailure(final Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);

                final boolean isSomeForegroundApiAlive = checkMissingAllData(FashionLandingV3Fragment.this, getFashionCategoryPromoSlotCaller(FashionLandingV3Fragment.this));
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    handleApiFailure(FashionLandingV3Fragment.this, e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(List<FashionPromotionSlot> response) {
                setPromoSlots(FashionLandingV3Fragment.this, response);
                if (getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setPromoSlots(getPromoSlots(FashionLandingV3Fragment.this));
                }
            }
        });

        mGetFashionCategoryLandingCaller = new GetFashionCategoryLandingV2Caller(mBundle);
        mGetFashionCategoryLandingCaller.setCallerCallback(this);

        mGetFashionCategoryLandingParser = new GetFashionCategoryLandingV2Parser();
        mGetFashionCategoryLandingParser.setCallback(new GetFashionCategoryLandingV2Parser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);
                // Unlike the other foreground feeds, category landing only escalates maintenance
                // errors. Everything else becomes a toast.
                if(e instanceof HybrisMaintenanceException){
                    handleApiFailure(FashionLandingV3Fragment.this, e);
                }else{
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(FashionMainCategoryV2 response) {

                setFashionMainCategoryV2(FashionLandingV3Fragment.this, response);
                // scroll back up to the first product row if the list is already past it
                if (getMainRecyclerViewLayoutManager(FashionLandingV3Fragment.this).findFirstVisibleItemPosition() > getFashionLandingV3Adapter(FashionLandingV3Fragment.this).findFirstIndexOfViewType(1)){
                    getMainRecyclerView(FashionLandingV3Fragment.this).scrollToPosition(getFashionLandingV3Adapter(FashionLandingV3Fragment.this).findFirstIndexOfViewType(1));
                }
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setFashionMainCategory(response);
                }
                if (response != null){
                    setPromoSaleQuery(FashionLandingV3Fragment.this, response.saleListQuery);
                    setNewArrivalQuery(FashionLandingV3Fragment.this, response.newArrivalListQuery);
                    // Sale products are fetched first, as the first 24 items from offset 0. New
                    // arrivals are then queried from the sale callbacks, whether the sale fetch
                    // succeeds or fails. New arrivals are queried directly only when there is no
                    // sale query.
                    if (!TextUtils.isEmpty(getPromoSaleQuery(FashionLandingV3Fragment.this))){
                        SearchProductParser parser = getPromoSaleParser(FashionLandingV3Fragment.this);
                        // Clears parser state tied to the bundle before a new fetch. This keeps
                        // results from a previous category from carrying over.
                        parser.clear(getBundle(FashionLandingV3Fragment.this));
                        getPromoSaleCaller(FashionLandingV3Fragment.this).fetch(getPromoSaleQuery(FashionLandingV3Fragment.this), 0, 24);
                    }else if (!TextUtils.isEmpty(getNewArrivalQuery(FashionLandingV3Fragment.this))){
                        runQueryNewArrival(FashionLandingV3Fragment.this, getNewArrivalQuery(FashionLandingV3Fragment.this));
                    }
                }
            }
        });

        mPromoSaleCaller = new SearchProductCaller(mBundle);
        mPromoSaleCaller.setCallerCallback(this);

        mPromoSaleParser = new SearchProductParser(false);
        mPromoSaleParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setPromoSaleProducts(null);
                }
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                // New arrivals still load after a sale failure, so one failed section does not
                // block the next.
                runQueryNewArrival(FashionLandingV3Fragment.this, getNewArrivalQuery(FashionLandingV3Fragment.this));
            }

            @Override
            public void onSuccess(List<OCCProduct> results
                    , List<AdvertisingProduct> advertisingResults, List<OCCCategory> subCategories, List<ResultSort> sorts, List<OCCFacet> facets, String pageTitle) {
                setProgressBar(false);
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setPromoSaleProducts(results);
                }
                runQueryNewArrival(FashionLandingV3Fragment.this, getNewArrivalQuery(FashionLandingV3Fragment.this));
            }
        });

        mNewArrivalCaller = new SearchProductCaller(mBundle);
        mNewArrivalCaller.setCallerCallback(this);

        mNewArrivalParser = new SearchProductParser(false);
        mNewArrivalParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // e is used without a null check here, unlike the other failure handlers.
                e.printStackTrace();
                setProgressBar(false);
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setNewArrivalProducts(null);
                }
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> results
                    , List<AdvertisingProduct> advertisingResults, List<OCCCategory> subCategories, List<ResultSort> sorts, List<OCCFacet> facets, String pageTitle) {
                setProgressBar(false);
                // The adapter is not null-checked here, unlike the failure path.
                getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setNewArrivalProducts(results);
            }
        });

        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                if (getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null && communityBaseData != null){
                    List<ProductReviewCollection> reviewList = CommunityProductUtils.getProductReviewCollection(communityBaseData);
                    // Seeds Random with nanoTime, so the order of editor picks changes on each
                    // load.
                    Collections.shuffle(reviewList, new Random(System.nanoTime()));
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).setReviews(reviewList);
                }
            }
        });

        mGetFashionMixAndMatchPromotionCaller = new GetFashionMixAndMatchPromotionCaller(mBundle);
        mGetFashionMixAndMatchPromotionCaller.setCallerCallback(this);

        mGetFashionMixAndMatchPromotionParser = new GetFashionMixAndMatchPromotionParser();
        mGetFashionMixAndMatchPromotionParser.setCallback(new GetFashionMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d(getLogTag(),"mnm failure");
                // A failure ends mix-and-match lazy loading. It also releases the calling flag
                // before asking for more, so the next lazy section can start.
                setLazyLoadMixAndMatchPromotionEnded(FashionLandingV3Fragment.this, true);
                setCalling(FashionLandingV3Fragment.this, false);
                requireLazyLoadData();

                final boolean isSomeForegroundApiAlive = checkMissingAllData(FashionLandingV3Fragment.this, getMixAndMatchPromotionCaller(FashionLandingV3Fragment.this));
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    handleApiFailure(FashionLandingV3Fragment.this, e);
                }
            }

            @Override
            public void onSuccess(FashionMixAndMatchPromotion response) {
                // Paging stops at the last available index. That is capped at 12 promotions: with
                // a total of 30, loading ends once the index reaches 11. With a total of 0 the
                // limit is -1, so any index ends it.
                if (getLazyLoadMixAndMatchCurrentIndex(FashionLandingV3Fragment.this) >= Math.min(response.totalNumOfPromotion, 12) - 1){
                    setLazyLoadMixAndMatchPromotionEnded(FashionLandingV3Fragment.this, true);
                }
                setCalling(FashionLandingV3Fragment.this, false);
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).addMixAndMatchPromotion(response);
                }
            }
        });

        mGetFashionSkuPromotionCaller = new GetFashionSkuPromotionCaller(mBundle);
        mGetFashionSkuPromotionCaller.setCallerCallback(this);

        mGetFashionSkuPromotionParser = new GetFashionSkuPromotionParser();
        mGetFashionSkuPromotionParser.setCallback(new GetFashionSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if(e != null && !TextUtils.isEmpty(e.toString())){
                    LogUtils.d(getLogTag(), e.toString());
                }
                setLazyLoadSkuPromotionEnded(FashionLandingV3Fragment.this, true);
                setCalling(FashionLandingV3Fragment.this, false);
                requireLazyLoadData();

                final boolean isSomeForegroundApiAlive = checkMissingAllData(FashionLandingV3Fragment.this, getSkuPromotionCaller(FashionLandingV3Fragment.this));
                if (e instanceof HybrisMaintenanceException || isSomeForegroundApiAlive) {
                    handleApiFailure(FashionLandingV3Fragment.this, e);
                }

            }

            @Override
            public void onSuccess(FashionSkuPromotion response) {
                // Same rule as mix and match, but capped at 100. With a total of 5, loading ends
                // at index 4.
                if (getLazyLoadSkuPromotionCurrentIndex(FashionLandingV3Fragment.this) >= Math.min(response.totalNumOfPromotion, 100) - 1){
                    setLazyLoadSkuPromotionEnded(FashionLandingV3Fragment.this, true);
                }
                setCalling(FashionLandingV3Fragment.this, false);
                if(getFashionLandingV3Adapter(FashionLandingV3Fragment.this) != null){
                    getFashionLandingV3Adapter(FashionLandingV3Fragment.this).addSkuPromotion(response);
                }
            }
        });

        // Repositories for future deals and flash sale each get their own product-briefs caller
        // and parser instances.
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
                new AddToCartWithVoucherParser());
    }
}
