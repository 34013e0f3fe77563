package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryPromoSlotCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryPromoSlotParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;

import java.util.Map;

public class FashionLandingV3Fragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, FashionLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {

    private Bundle mBundle;
    private boolean mHasSavedState;
    private String mPiDefaultCategoryCode;
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;

    private FashionLandingV3Adapter mFashionLandingV3Adapter;

    private GetFashionLandingV2Caller mGetFashionLandingCaller;
    private GetFashionLandingV2Parser mGetFashionLandingParser;
    private GetFashionCategoryLandingV2Caller mGetFashionCategoryLandingCaller;
    private GetFashionCategoryLandingV2Parser mGetFashionCategoryLandingParser;
    private SearchProductCaller mPromoSaleCaller;
    private SearchProductParser mPromoSaleParser;
    private SearchProductCaller mNewArrivalCaller;
    private SearchProductParser mNewArrivalParser;
    private GetFashionCategoryPromoSlotCaller mGetFashionCategoryPromoSlotCaller;
    private GetFashionCategoryPromoSlotParser mGetFashionCategoryPromoSlotParser;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private boolean actionInOnWillShow = false;

    /**
     * Whether the video card slider is currently shown on this landing.
     */
    private boolean isShowVideoCardSlider = false;
    private LiveShowViewModel mLiveShowViewModel;


    private GetFashionMixAndMatchPromotionCaller mGetFashionMixAndMatchPromotionCaller;
    private GetFashionMixAndMatchPromotionParser mGetFashionMixAndMatchPromotionParser;
    private GetFashionSkuPromotionCaller mGetFashionSkuPromotionCaller;
    private GetFashionSkuPromotionParser mGetFashionSkuPromotionParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    @Override
    public void onSuccess(HKTVCaller caller) {

        // Each finished caller is matched to its own parser, and the result is parsed into the
        // shared mBundle. A caller that matches no branch is ignored.
        if (caller.equals(mGetFashionLandingCaller)) {
            mGetFashionLandingParser.parseLast(mBundle);

        } else if (caller.equals(mPromoSaleCaller)) {
            mPromoSaleParser.parseLast(mBundle);

        } else if (caller.equals(mGetFashionCategoryLandingCaller)) {
            mGetFashionCategoryLandingParser.parseLast(mBundle);
        } else if (caller.equals(mNewArrivalCaller)) {
            mNewArrivalParser.parseLast(mBundle);
        } else if (caller.equals(mGetFashionCategoryPromoSlotCaller)) {
            mGetFashionCategoryPromoSlotParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingBannerCaller)) {
            // The default category code is cleared before the new banner result is parsed, so a
            // value from an earlier load never survives into the new banner data.
            mPiDefaultCategoryCode = null;
            mPiGetLandingBannerParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        }  else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (caller == mGetFashionMixAndMatchPromotionCaller) {
            mGetFashionMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetFashionSkuPromotionCaller) {
            mGetFashionSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onThankfulTopTenMoreClick(String keywords) {
        // The shared click detector can reject a click, and then nothing happens; this keeps rapid
        // repeated taps from stacking fragments.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchQuery(keywords, OCCSearchTypeEnum.LINK);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public void onThankfulTopTenProductClick(OCCProduct occProduct) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setProductId(occProduct.getId());
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public void onThankfulTopTenPromotionClick(OCCProduct occProduct) {
        gotoPromotion(occProduct);
    }


    @Override
    public void onTopmost() {
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("fashion", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // A null savedInstanceState means a fresh start, so parsers write into a new empty Bundle;
        // otherwise the restored Bundle is reused and mHasSavedState records that state came back
        // from a restore.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        // mBundle and mHasSavedState are set before the superclass call so that any setup done
        // there already sees the bundle the parsers will write into.
        super.onViewCreated(rootView, savedInstanceState);

        // open the fashion promo unless the arguments ask to skip it
        final String skipFashionPromo = getArguments() == null ? "false" : getArguments().getString("skipPromo", "false");
        if(!"true".equalsIgnoreCase(skipFashionPromo)) {
            // An empty WEBVIEW_FASHION_PROMO means no promo is configured and nothing is launched.
            if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_FASHION_PROMO)) {
                DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_FASHION_PROMO);
                DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
                executor.execute();
            }
        }
    }

    @Override
    public void onWillHide() {
        // Everything that auto-scrolls or plays in the header is paused here and its slider
        // position is saved, so that onWillShow can restore the position and restart it.
        super.onWillHide();

        isShowVideoCardSlider = false;

        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            FashionLandingHeaderView fashionLandingHeaderView = mFashionLandingV3Adapter.getFashionLandingHeaderView();
            if (fashionLandingHeaderView.getPbaView() != null) {
                fashionLandingHeaderView.getPbaView().stopSliderAutoGallery();
                fashionLandingHeaderView.getPbaView().rememberSliderPosition();
            }
            if (fashionLandingHeaderView.getNewsBanner() != null) {
                fashionLandingHeaderView.getNewsBanner().onPauseAction();
            }

            if (fashionLandingHeaderView.getLscsView() != null) {
                fashionLandingHeaderView.getLscsView().pausePlayers();
            }

            // The hero show timer is stopped even when the hero show view is absent; only the
            // player and auto scroll calls need the view.
            stopHeroShowTimer();
            if(isHeroShowViewNotNull()){
                fashionLandingHeaderView.getHeroShowView().setPlayerStop();
                fashionLandingHeaderView.getHeroShowView().stopAutoScroll();
            }

            fashionLandingHeaderView.stopAutoGalleries();
            fashionLandingHeaderView.rememberSliderAPosition();
            fashionLandingHeaderView.stopCampaignBannerAnimation();
            fashionLandingHeaderView.stopO2OBannerAnimation();
            fashionLandingHeaderView.stopLiveDataScrolling();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ContentMenuBar2018 visitorLayout = (ContentMenuBar2018) contentMenuBar;
                    if (visitorLayout != null && visitorLayout.getVisitorLayout() != null) {
                        visitorLayout.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }

        // Events 904 and 906 are the hide counterparts of 903 and 905, which onWillShow sends.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        // The timer fires once after 1000 ms, then detaches this fragment from the
        // ContentMenuBar2018 zone switcher animation listeners, so a toggle animation still
        // running during the hide transition can still reach this fragment.
        mRemoveZoneLayoutToggleListenerTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if(getContentMenuBar2018(FashionLandingV3Fragment.this)!=null){
                    getContentMenuBar2018(FashionLandingV3Fragment.this).removeOnZoneSwitcherToggleAnimationListener(FashionLandingV3Fragment.this);
                }

            }
        }.start();

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("fashion", getCurrentZoneId());

        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            FashionLandingHeaderView fashionLandingHeaderView = mFashionLandingV3Adapter.getFashionLandingHeaderView();

            if (fashionLandingHeaderView.getPbaView() != null) {
                fashionLandingHeaderView.getPbaView().updateSliderPosition();
                fashionLandingHeaderView.getPbaView().startSliderAutoGallery();
            }
            if (fashionLandingHeaderView.getNewsBanner() != null) {
                fashionLandingHeaderView.getNewsBanner().onResumeAction();
            }

            // Layout mode 0 of the live show view makes the landing pause its own players. Any
            // other mode, or a header with no live show view, resumes them, refreshes the EPG list
            // and marks the video slider as shown.
            if (fashionLandingHeaderView.getLscsView() != null) {
                // Handle Livehub Layout Mode
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                        ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    fashionLandingHeaderView.getLscsView().pausePlayers();
                } else {
                    fashionLandingHeaderView.getLscsView().resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("fashion");
                    }
                    fashionLandingHeaderView.getLscsView().setZoneName("fashion", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }


            if(ContainerUtils.S_CONTENT_CONTAINER!=null) {
                // The hero show timer starts only when the hero show view is on the window, and
                // either no live show view exists or its layout mode is not 0.
                if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null &&
                    (((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                        ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0)
                        && isViewOnWindow(mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView()))
                        || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null
                        && isViewOnWindow(mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView())))){
                    startHeroShowTimer(false);
                    if(isHeroShowViewNotNull()){
                        resumeHeroShow(true);
                    }
                }
            }



            fashionLandingHeaderView.startAutoGalleries();
            fashionLandingHeaderView.updateSliderAPosition(true);
            fashionLandingHeaderView.startCampaignBannerAnimation();
            fashionLandingHeaderView.startO2OBannerAnimation();
            fashionLandingHeaderView.startLiveDataScrolling();
            fashionLandingHeaderView.notifyPremiumStoresAllSliderShuffle();
        }

        // Events 903 and 905 are sent only when a receiver is registered for 903; the result is
        // kept in actionInOnWillShow.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar","Fashion show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
        }

        // Marking the visitor layout as in landing here mirrors the reset to false in onWillHide.
        // It applies only when the menu bar is a ContentMenuBar2018.
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ContentMenuBar2018 visitorLayout = (ContentMenuBar2018) contentMenuBar;
                    if (visitorLayout != null && visitorLayout.getVisitorLayout() != null) {
                        visitorLayout.getVisitorLayout().setIsInLanding(true);
                    }
                }
            }
        }
    }

    @Override
    public void onYmalProductClick(PiProduct piProduct, int pos) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        // A product with no code cannot open a detail page, so the click is dropped before any
        // navigation or tracking.
        if (piProduct == null || TextUtils.isEmpty(piProduct.code)) return;

        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setProductId(piProduct.code);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, productDetailFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // Example: if getGAScreenName() returns "fashion", the list name becomes
        // "fashion_youmayalsolike". The same name is sent to both GTM and Kafka.
        final String ymalList = getGAScreenName() + "_youmayalsolike";

        Map<String, Object> gaMap = DataLayer.mapOf(
                "list", ymalList
        );
        GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                gaMap, GTMUtils.ecommRecommendProduct(ymalList, pos, piProduct));

        // The price object returned by the product is filled in with its id, name, brand and
        // category before being sent in the Kafka select-item ping.
        OCCProduct kafkaProduct = piProduct.getOccProductPrice();
        kafkaProduct.setId(piProduct.getCode());
        kafkaProduct.setName(piProduct.getName());
        kafkaProduct.setBrandName(piProduct.getBrandName());
        kafkaProduct.setPrimaryCatCode(piProduct.getPrimaryCatCode());

        KafkaUtils.pingSelectItem(getActivity(), kafkaProduct, pos, "", 1, ymalList);
    }

    @Override
    public void onYmalUrlClick(PiProduct piProduct) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        if (piProduct == null || TextUtils.isEmpty(piProduct.getPromoLink())) return;

        Activity activity = getActivity();
        // The fragment may already be detached, and then there is no activity to run the deeplink
        // on.
        if (activity == null) return;
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(piProduct.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }
}
