package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the "macau" zone. It runs the landing, promotion, store-content, countdown,
 * editor-pick and live-data callers and reports results back through the caller callback.
 */
public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetMacauLandingCaller mGetMacauLandingCaller;
    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private LiveDataCaller mLiveDataCaller;
    private boolean mCalling = false;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    /**
     * -1 means the mix-and-match lazy load has not started. initialData puts it back to -1 on
     * every reload.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * -1 means the SKU lazy load has not started. Like the mix-and-match index, it goes back to -1
     * on every reload.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private boolean mFamousBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;

    private ImageComponent mBestDealsBannerObj;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    /**
     * Callers whose replies are still awaited. initialData clears it and registers the four
     * page-content callers again, so entries from an earlier load do not carry over.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Built again on each initialData call. Read through getClickAction, so it is null until the
     * first load has run.
     */
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    private void executeSearchPromotionWithQuery(final String searchQuery, final String promotionCode) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(searchQuery, promotionCode);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment,
                true,
                false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void executeSearchQuery(String searchWords, String searchLink) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(searchLink, searchWords);
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment,
                true,
                false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Static accessor that lets code outside the instance set this private flag.
     */
    static void setBestDealsBannerShow(MacauLandingFragment fragment, boolean bestDealsBannerShow) {
        fragment.mBestDealsBannerShow = bestDealsBannerShow;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(MacauLandingFragment fragment) {
        return fragment.clickAction;
    }

    static void setBlogContentShow(MacauLandingFragment fragment, boolean blogContentShow) {
        fragment.mBlogContentShow = blogContentShow;
    }

    private void gotoProduct(OCCProduct occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());
    }

    private void gotoProductById(String skuCode) {
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuCode, getFragmentActivity());
    }

    private void gotoPromotion(OCCProduct occProduct) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(occProduct).run();
        }
    }

    private void gotoUrlPromotion(PiProduct piProduct) {
        // The click event detector gates this handler. When it returns false the tap is dropped
        // and no deeplink runs.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (piProduct != null && !TextUtils.isEmpty(piProduct.getPromoLink())) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // External browser is allowed, so a promo link that does not resolve in the app
                // can open outside it.
                DeeplinkExecutor.Create(activity,
                        DeeplinkParser.Parse(piProduct.getPromoLink()))
                        .setAllowExternalBrowser(true).execute();
            }
        }
    }

    static boolean isAllPromotionShow(MacauLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static void setFamousBrandShow(MacauLandingFragment fragment, boolean famousBrandShow) {
        fragment.mFamousBrandShow = famousBrandShow;
    }

    static ImageComponent getBestDealsBannerObj(MacauLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static void setHotCategoryShow(MacauLandingFragment fragment, boolean hotCategoryShow) {
        fragment.mHotCategoryShow = hotCategoryShow;
    }

    /**
     * Resets the lazy-load state and then starts every landing request. Each run begins from a
     * clean state, so this can be called again to refresh the page.
     */
    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("macau");
        }

        // The pending list and flags must be reset before the callers are registered and fetched.
        // Otherwise replies from the new load would be checked against stale state.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // The callers are registered before any fetch starts, so a reply that arrives quickly
        // still finds its caller in the pending list.
        registerPendingCaller(mGetMacauLandingCaller);
        registerPendingCaller(mGetMacauSkuPromotionCaller);
        registerPendingCaller(mGetMacauMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        // Only the landing caller is fetched here. The SKU and mix-and-match callers are
        // registered but not fetched in this method.
        mGetMacauLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("macau");


        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto epgCardSlider, int currentPlayingLsPosition) {
                // The header or its card slider view may be missing, for example before the view
                // is built. In that case the click is ignored.
                if(getLandingHeader(MacauLandingFragment.this)!=null && getLandingHeader(MacauLandingFragment.this).lscsView!=null){
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        // The menu overlay is closed first, so the chosen live show is not covered
                        // by it.
                        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSlider);
                        // The old live-show view is removed before changeLiveShow, so the
                        // container never holds two players.
                        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();//Remove original view in container.
                        if (getLiveShowViewModel(MacauLandingFragment.this) != null) {
                            // The selected show is passed with 1 and three false flags. The
                            // meaning of those arguments lives in SelectedLiveShowData.
                            getLiveShowViewModel(MacauLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(epgCardSlider.getLiveShowEpgModelDto(), 1, false, false, Boolean.FALSE));
                            //Full screen ga tagging
                            if (getContext() != null) {
                                getLandingHeader(MacauLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                                getLandingHeader(MacauLandingFragment.this).lscsView.pingEELiveClick(epgCardSlider, currentPlayingLsPosition);
                            }
                        }
                        getLandingHeader(MacauLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false,  true);
                    }
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto epgCardSlider, int currentPlayingLsPosition) {
                // Every link in the chain down to the app type is checked, because the type
                // chooses the GA event name.
                if(getLandingHeader(MacauLandingFragment.this)!=null && getLandingHeader(MacauLandingFragment.this).lscsView!=null && epgCardSlider!=null && epgCardSlider.getLiveShowEpgModelDto()!=null && epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType()!=null){
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    String eventAction;
                    // KOC_VOD cards report "vod_card_slider_start"; every other type reports the
                    // live-show start event.
                    if (epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                        eventAction = "vod_card_slider_start";
                    } else {
                        eventAction = "live_show_card_slider_start";
                    }
                    GTMUtils.gaEventBuilder(eventAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(getLandingHeader(MacauLandingFragment.this).lscsView.getGaLabelId(epgCardSlider))
                            .ping(getContext());
                    // The viewing timer starts only after the start event has been sent. The stop
                    // handler ends it.
                    getLandingHeader(MacauLandingFragment.this).lscsView.startViewingIntervalTimer(epgCardSlider);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto epgCardSlider, int currentPlayingLsPosition) {
                if(getLandingHeader(MacauLandingFragment.this)!=null && getLandingHeader(MacauLandingFragment.this).lscsView!=null && epgCardSlider!=null && epgCardSlider.getLiveShowEpgModelDto()!=null && epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType()!=null){
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    String eventAction;
                    // Mirrors the streaming handler: KOC_VOD cards report the vod stop event.
                    if (epgCardSlider.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                        eventAction = "vod_card_slider_stop";
                    } else {
                        eventAction = "live_show_card_slider_stop";
                    }
                    GTMUtils.gaEventBuilder(eventAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(getLandingHeader(MacauLandingFragment.this).lscsView.getGaLabelId(epgCardSlider))
                            .ping(getContext());
                    getLandingHeader(MacauLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView centerCropVideoView) {
                if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                    getLandingHeader(MacauLandingFragment.this).lscsView.setPreviewingPlayerView(centerCropVideoView);
                }
            }
        };

        // Zone and repurchase recommendations are requested only for a logged-in user with a token
        // instance. Guests never see these two sections updated here.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mProductRecommendationsRepository.getZoneRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "macau",
                    new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                        @Override
                        public void onFailure(Exception e) {
                            // The callbacks do not null-check the landing header, so they assume
                            // the header still exists when the reply arrives.
                            getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataArrayList) {
                            // The section is shown only when at least
                            // RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT items come back. A null list
                            // or a shorter one hides it.
                            if (zoneRecommSkuDataArrayList != null && zoneRecommSkuDataArrayList.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_macau));
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setProducts(zoneRecommSkuDataArrayList);
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                            } else {
                                getLandingHeader(MacauLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                            }
                        }
                    });

            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "macau",
                    new RepurchaseRecommendationsRepository.ReorderCallback() {
                        @Override
                        public void onFailure(Exception e) {
                            LogUtils.d("RepurchaseApiFail", e.getMessage());
                            getLandingHeader(MacauLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendationsVo) {
                            ZoneRepurchaseRecommendationsView zoneRepurchaseRecommendationsView = getLandingHeader(MacauLandingFragment.this).mZoneRepurchaseRecommendationsView;
                            // A null result is treated like a failure: the repurchase section is
                            // hidden.
                            if (repurchaseRecommendationsVo == null) {
                                zoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                            } else {
                                zoneRepurchaseRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(MacauLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendationsVo));
                                zoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                                zoneRepurchaseRecommendationsView.setProducts(repurchaseRecommendationsVo.getRepurchaseRecommendations());
                                zoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

        // The flash sale request runs whether or not the user is logged in. It uses the OCC user
        // id rather than the mall uid used above.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(),
                TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                        LogUtils.e("flashSaleApi", e.getMessage());
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        // A null promotion hides the flash sale view. A non-null one also passes
                        // the repository to the view, so the view can make its own follow-up
                        // calls.
                        if (promotionVo == null) {
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                        } else {
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(MacauLandingFragment.this));
                            getLandingHeader(MacauLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // This listener is created but never stored or passed on.
        new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String title, String url) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(title, url);
                FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                        shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // Editor picks are fetched only when the community endpoint is configured. The request
        // asks for "macau" with offset 0 and 10 items.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("macau", "", "", 0, 10);
        }
        // Fetches the "get-macau-promo-slot" store content for the macau zone. The same caller was
        // registered as pending above.
        mGetLandingStoreContentCaller.fetch("macau", "get-macau-promo-slot");
        mLiveDataCaller.fetch();
        // Lazy loading starts last, after the indices have been reset to -1 and the callers
        // registered.
        requireLazyLoadData();
    }

}
