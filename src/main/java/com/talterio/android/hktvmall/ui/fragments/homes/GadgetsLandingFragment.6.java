package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.text.TextUtils;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetHeroShowCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetLiveShowEpgListViewCountCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetSkuPromotionListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPlusFutureDealsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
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
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetHeroShowParser;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetLiveShowEpgListViewCountParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetSkuPromotionListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPlusFutureDealsParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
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
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Landing page for the gadgets zone. It loads the landing content and then fills the header
 * sections: top ten, editor-pick reviews, SKU promotions, recommendations, flash sale and hero
 * show. Failures of the landing and promotion calls can route to the maintenance error screen.
 */
public class GadgetsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, GadgetsLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {

    private Bundle mBundle;

    private SearchProductCaller mSearchProductThankfulTop10Caller;

    private GetGadgetsLandingCaller mGetGadgetsLandingCaller;

    private GetEditorPickCaller mEditorPickCaller;

    private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;

    private GetGadgetsLandingParser mGetGadgetsLandingParser;

    private GetEditorPickParser mEditorPickParser;

    private SearchProductParser mSearchProductThankfulTop10Parser;

    private GetGadgetSkuPromotionListParser mGetGadgetSkuPromotionListParser;

    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private HeroShowRepository mHeroShowRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;

    private boolean isKeepToHeroShowAPI = false;
    private String mBreadNavSelectedCateName;

    /**
     * Builds every caller, parser, repository and ViewModel this landing uses. Each caller is
     * created from mBundle, so mBundle must be assigned before this runs. Callers that report
     * through this fragment register it as their CallerCallback.
     */
    private void setupApi() {
        mGetGadgetsLandingCaller = new GetGadgetsLandingCaller(mBundle);
        mGetGadgetsLandingCaller.setCallerCallback(this);

        mGetGadgetsLandingParser = new GetGadgetsLandingParser();
        mGetGadgetsLandingParser.setCallback(new GetGadgetsLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.e(getLogTag(), e.toString());
                }
                setProgressBar(false);
                boolean hasError = shouldShowErrorFor(GadgetsLandingFragment.this, getGadgetsLandingCaller(GadgetsLandingFragment.this));
                // A maintenance exception, or a caller state that shouldShowErrorFor flags,
                // replaces the page with the maintenance screen. Any other failure only shows a
                // long toast with the generic error text.
                if (e instanceof HybrisMaintenanceException || hasError) {
                    showHybrisError(GadgetsLandingFragment.this, e);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(GadgetsLandingData data) {
                setProgressBar(false);
                setGadgetsLandingData(GadgetsLandingFragment.this, data);
                if(getLandingAdapter(GadgetsLandingFragment.this) != null) {
                    // Each section whose header update reports false gets its show flag set to
                    // true. A section that updated leaves its flag untouched, so an earlier value
                    // carries over.
                    getLandingAdapter(GadgetsLandingFragment.this).setGadgetsLandingData(getGadgetsLandingData(GadgetsLandingFragment.this), getActivity(), new  GadgetsLandingHeaderView.LandingUpdatedCallback() {
                        @Override
                        public void onLandingUpdated(boolean isThankfulTopTenUpdated, boolean isMerchanicViewUpdated, boolean isStoreOfTheDayUpdated, boolean isMechanicBannerUpdated, boolean isO2oBannerUpdated, boolean isSkippedSectionUpdated, boolean isBestDealUpdated, boolean isAllPromotionUpdated, boolean isRecommendBrandUpdated, boolean isFamousBrandUpdated, boolean isMechanicDividerUpdated, boolean isBlogContentUpdated) {
                            // isSkippedSectionUpdated has no matching show flag here
                            if (!isThankfulTopTenUpdated) {
                                setThankfulTopTenShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isMerchanicViewUpdated) {
                                setMerchanicViewShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isStoreOfTheDayUpdated) {
                                setStoreOfTheDayShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isMechanicBannerUpdated) {
                                setMechanicBannerShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isO2oBannerUpdated) {
                                setO2oBannerShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isBestDealUpdated) {
                                setBestDealShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isAllPromotionUpdated) {
                                setAllPromotionShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isRecommendBrandUpdated) {
                                setRecommendBrandShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isFamousBrandUpdated) {
                                setFamousBrandShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isMechanicDividerUpdated) {
                                setMechanicDividerShow(GadgetsLandingFragment.this, true);
                            }
                            if (!isBlogContentUpdated) {
                                setBlogContentShow(GadgetsLandingFragment.this, true);
                            }
                        }
                    });

                }

                if (getGadgetsLandingData(GadgetsLandingFragment.this) != null) {
                    if (CollectionUtils.isNotNullOrEmpty(getGadgetsLandingData(GadgetsLandingFragment.this).mainCats)) {
                        getBreadNavView(GadgetsLandingFragment.this).setCategoryList(getGadgetsLandingData(GadgetsLandingFragment.this).mainCats);
                    }

                    ImageComponent promotedTop10 = getGadgetsLandingData(GadgetsLandingFragment.this).promotedTop10;
                    if (promotedTop10 != null && !StringUtils.isNullOrEmpty(promotedTop10.clickThroughUrl)) {
                        // Fetches the first page, offset 0, of up to 10 products from the promoted
                        // top-10 link. The call is skipped when the link is missing or empty.
                        getSearchProductCaller(GadgetsLandingFragment.this).fetch(promotedTop10.clickThroughUrl, 0, 10);
                    }

                    // The first main category becomes the fallback category code. It is set before
                    // the sticky header is marked ready and before requestFirstCategoryData runs,
                    // so that request can rely on it. Nothing here happens when mainCats is null
                    // or empty.
                    if (getGadgetsLandingData(GadgetsLandingFragment.this).mainCats != null && getGadgetsLandingData(GadgetsLandingFragment.this).mainCats.size() > 0) {
                        setFallbackCategoryCode(GadgetsLandingFragment.this, getGadgetsLandingData(GadgetsLandingFragment.this).mainCats.get(0).mainCatCode);
                        setStickyReady(GadgetsLandingFragment.this, true);
                        requestFirstCategoryData(GadgetsLandingFragment.this);
                    }
                }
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
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProduct, List<OCCCategory> categories, List<ResultSort> sortings, List<OCCFacet> facets, String searchUrl) {
                setProgressBar(false);
                if(getLandingAdapter(GadgetsLandingFragment.this) != null && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView()!= null) {
                    // The search results and advertising products are merged into one top-ten
                    // list. If the header reports no update, the top-ten show flag is set to true.
                    if(!getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateThankfulTopTenProducts(combineThankfulTopTenProducts(GadgetsLandingFragment.this, products, advertisingProduct))) {
                        setThankfulTopTenShow(GadgetsLandingFragment.this, true);
                    }
                }
            }
        });

        // Only the zone recommendation caller and parser are supplied. The first four dependencies
        // are passed as null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null,
                null, null, null,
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
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(), new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        // If the FlashSaleRevampViewModel cannot be built, for example because the activity or its
        // application is not the expected type, the failure is only logged.
        // mFlashSaleRevampViewModel then stays null, so later users must handle null.
        try {
            HKTVmall app = (HKTVmall) this.getActivity().getApplication();
            FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory flashSaleRevampViewModelFactory = new FlashSaleRevampViewModel.Companion.FlashSaleRevampViewModelFactory(app.componentPageRepository, new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), mBundle);
            // The ViewModel is scoped to the hosting context, which is cast to
            // ViewModelStoreOwner, not to this fragment. It is therefore shared with anything else
            // scoped the same way.
            mFlashSaleRevampViewModel = new ViewModelProvider((ViewModelStoreOwner) this.getContext(), flashSaleRevampViewModelFactory).get(FlashSaleRevampViewModel.class);
        }catch (Exception e ){
            LogUtils.e("flashSaleRevamp",e.getMessage());
        }
        kocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle),
                new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle),
                new PostKOCAffiliateRebateParser());
        mHeroShowRepository = new HeroShowRepository(new GetHeroShowCaller(mBundle), new GetHeroShowParser());

        // The hero show ViewModel factory needs the Application. This fails fast with a clear
        // message instead of throwing a null dereference inside the factory call.
        if (this.getActivity() == null) throw new IllegalStateException("Activity is null when initializing ViewModel");
        mHeroShowViewModel = new ViewModelProvider((ViewModelStoreOwner) this.getContext(), new HeroShowViewModel.Factory(this.getActivity().getApplication(),
                mHeroShowRepository,
                new GetLiveShowEpgListViewCountCaller(mBundle),
                new GetLiveShowEpgListViewCountParser())).get(HeroShowViewModel.class);
        // The hero and live show ViewModels are scoped to the host and outlive this fragment.
        // Their state is reset here so that a new landing does not start from a previous page's
        // state.
        mHeroShowViewModel.resetHeroState(true);
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) this.getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();


        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);

        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback(new GetEditorPickParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData data) {
                setProgressBar(false);
                if(getLandingAdapter(GadgetsLandingFragment.this) != null && data != null) {
                    List<ProductReviewCollection> reviewFetchedList = CommunityProductUtils.getProductReviewCollection(data);
                    // Seeding from System.nanoTime gives a different review order on each load, so
                    // repeated visits do not show the same reviews first.
                    long seed = System.nanoTime();
                    Collections.shuffle(reviewFetchedList, new Random(seed));
                    getLandingAdapter(GadgetsLandingFragment.this).setReviewData(reviewFetchedList, new GadgetsLandingHeaderView.LandingUpdatedReviewCallback() {
                        @Override
                        public void onReviewUpdated(boolean hasReview) {
                            if(!hasReview) {
                                setReviewShow(GadgetsLandingFragment.this, true);
                            }
                        }
                    });
                    // The adapter is checked again before the header is redrawn, after the review
                    // data has been handed over.
                    if(getLandingAdapter(GadgetsLandingFragment.this) != null) {
                        getLandingAdapter(GadgetsLandingFragment.this).updateHeaderUI();
                    }
                }
            }
        });

        mGetGadgetSkuPromotionListCaller = new GetGadgetSkuPromotionListCaller(mBundle);
        mGetGadgetSkuPromotionListCaller.setCallerCallback(this);

        mGetGadgetSkuPromotionListParser = new GetGadgetSkuPromotionListParser();
        mGetGadgetSkuPromotionListParser.setCallback(new GetGadgetSkuPromotionListParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                ProgressHUD.hide();
                if (e != null && !TextUtils.isEmpty(e.toString())) {
                    LogUtils.d(getLogTag(), e.toString());
                }
                // On failure the promotion section is treated as finished, the same way an empty
                // page is. The calling flag is cleared, and loading continues with the next lazy
                // section. Only after that is the maintenance error shown, if it applies.
                setLazyLoadSkuPromotionEnded(GadgetsLandingFragment.this, true);
                setCalling(GadgetsLandingFragment.this, false);
                requireLazyLoadData();

                boolean hasError = shouldShowErrorFor(GadgetsLandingFragment.this, getGadgetSkuPromotionListCaller(GadgetsLandingFragment.this));

                if (e instanceof HybrisMaintenanceException || hasError) {
                    showHybrisError(GadgetsLandingFragment.this, e);
                }
            }

            @Override
            public void onSuccess(List<GadgetSkuPromotion> data) {
                ProgressHUD.hide();
                setCalling(GadgetsLandingFragment.this, false);
                for (int i = 0; i < data.size(); i++) {
                    GadgetSkuPromotion skuPromotion = data.get(i);
                    // Zone entries take the name of the category currently selected in the bread
                    // navigation. They do not keep a name from the response.
                    if (skuPromotion.isZone) {
                        skuPromotion.zoneName = getBreadNavSelectedCateName(GadgetsLandingFragment.this);
                    }
                    if (getLandingAdapter(GadgetsLandingFragment.this) != null && !isSwitchingZoneTab(GadgetsLandingFragment.this)) {
                        getLandingAdapter(GadgetsLandingFragment.this).addSkuPromotion(skuPromotion);
                    }
                }
                // A zone tab switch replaces the whole promotion list instead of appending to it.
                // The loop above skips appending in this case, so the page is never added twice.
                // The flag is cleared first so that the next page appends normally.
                if(getLandingAdapter(GadgetsLandingFragment.this) != null && isSwitchingZoneTab(GadgetsLandingFragment.this)) {
                    setSwitchingZoneTab(GadgetsLandingFragment.this, false);
                    // Impression tracking is reset using the current first index and count of the
                    // promotion views. These are read before replaceSKUPromotion changes them.
                    getLandingGaImpressionOnScrollListener(GadgetsLandingFragment.this).invalidateLastIdleVisiblePosition(getLandingAdapter(GadgetsLandingFragment.this).getFirstIndexOfSkuPromotionView(), getLandingAdapter(GadgetsLandingFragment.this).getSkuPromotionCount());
                    getLandingAdapter(GadgetsLandingFragment.this).replaceSKUPromotion(data);
                }
                // An empty page means there are no more promotions. Lazy loading for this section
                // is marked ended, and requireLazyLoadData moves on to whatever loads next.
                if (data.size() == 0) {
                    setLazyLoadSkuPromotionEnded(GadgetsLandingFragment.this, true);
                    requireLazyLoadData();
                }
            }
        });
    }

    /**
     * Opens the maintenance screen in the content container. Its error content is set only when
     * the exception is a HybrisMaintenanceException. Retry reloads the landing through
     * retryLanding.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment frag = new ErrorHybrisMaintenanceFragment();
        if (e instanceof HybrisMaintenanceException) {
            frag.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        frag.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                retryLanding(GadgetsLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // Records the maintenance visit for analytics using this screen name and the exception
        // message.
        frag.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

        FragmentUtils.transaction(this.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, frag, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
    }

    /**
     * Marks the hero show API as active and points it at the current zone code before the timer
     * starts. skipAutoStopVideo is passed through to the ViewModel unchanged.
     */
    private void startHeroShowTimer(boolean skipAutoStopVideo) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(skipAutoStopVideo);
        }
    }

    /**
     * Clears the active flag and stops both the hero timer and the view-count timer. Both calls
     * are skipped if the ViewModel was never created.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null){
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Name of the category currently selected in the bread navigation.
    static String getBreadNavSelectedCateName(GadgetsLandingFragment fragment) {
        return fragment.mBreadNavSelectedCateName;
    }
}
