package com.talterio.android.hktvmall.ui.fragments.homes;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketHourSkuCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.bg.object.recommendations.RepurchaseRecommendationsVo;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FlashSaleRevampHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetSupermarketHourSkuCaller mGetSupermarketHourSkuCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private HeroShowView heroShowView;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
    private Observer<String> flashSaleRevampErrorObserver;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    public KOCRecommendationsView kocRecommendationsView;

    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    public ZoneRecommendationsView mZoneRecommendationsView;
    public ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private LiveDataCaller liveDataCaller;
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();

    private boolean mFallbackLandingReady = false;
    private boolean mPiLandingReady = false;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Resets per-load state and starts every landing request for the "supermarket" zone. It runs
     * as a full reload, so all state that drives lazy loading and readiness is cleared before any
     * caller is fetched.
     */
    private void initialData() {
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
            mLandingCampaignBannerHelper.fetch("supermarket");
        }

        // The lazy-load cursors go back to -1 and the end flags to false. Because of this, the
        // check near the end of this method always passes and requireLazyLoadData() runs on every
        // reload.
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // The pending list and both readiness flags are cleared before callers are registered.
        // Otherwise a completion from the previous load could be counted against this one.
        mPendingCallers.clear();
        mFallbackLandingReady = false;
        mPiLandingReady = false;
        // Callers are registered before their fetch() calls below, so a response can never arrive
        // for a caller that is not yet tracked as pending.
        registerPendingCaller(mGetSupermarketLandingCaller);
        registerPendingCaller(mPiGetLandingBannerCaller);
        registerPendingCaller(mPiGetLandingProductCaller);

        registerPendingCaller(mGetLandingStoreContentCaller);
        mGetSupermarketLandingCaller.fetch();
        mGetSupermarketHourSkuCaller.fetch();
        mGetCountdownTimerCaller.fetch("supermarket");
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "supermarket");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "supermarket");
        // This listener is created on every reload. The deeplink observer below calls it directly,
        // so it must be assigned before that observer can fire.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {

            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto previewLiveShowItem, int position) {

                if (lscsView != null) {
                    // A false result from the click detector drops the click, so the menu overlay
                    // and the current live show view are left as they are.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(previewLiveShowItem);

                    // The existing live show view is removed before the view model is told about
                    // the new selection. The selected-show observer then removes this show from
                    // the card slider.
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(previewLiveShowItem.getLiveShowEpgModelDto(), 1, false, false, Boolean.FALSE));
                        if (getContext() != null) {
                            lscsView.pingGAFullScreen(getContext());
                            lscsView.pingEELiveClick(previewLiveShowItem, position);
                        }
                    }
                    lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }


            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto previewLiveShowItem, int position) {
                // Every step in the chain is null-checked because the app type picks the GA event
                // name. A KOC_VOD show sends "vod_card_slider_start" and every other type sends
                // "live_show_card_slider_start".
                if (lscsView != null && previewLiveShowItem != null && previewLiveShowItem.getLiveShowEpgModelDto() != null && previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String pageName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                            .setCategoryId(pageName)
                            .setLabelId(lscsView.getGaLabelId(previewLiveShowItem))
                            .ping(getContext());
                    // The viewing timer starts only after the start event is sent. The stop
                    // callback below ends it in the same guarded way.
                    lscsView.startViewingIntervalTimer(previewLiveShowItem);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto previewLiveShowItem, int position) {
                if (lscsView != null && previewLiveShowItem != null && previewLiveShowItem.getLiveShowEpgModelDto() != null && previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String pageName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(previewLiveShowItem.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                            .setCategoryId(pageName)
                            .setLabelId(lscsView.getGaLabelId(previewLiveShowItem))
                            .ping(getContext());
                    lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView singleton) {
                if (lscsView != null) {
                    lscsView.setPreviewingPlayerView(singleton);
                }
            }
        };

        // Recently viewed, personalization, zone recommendation and repurchase requests only run
        // for a logged-in user with a token instance, because the mall user id comes from that
        // token.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());

            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "supermarket", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onSuccess(List<ZoneRecommSkuData> data) {
                    // A null list, or one shorter than RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT,
                    // hides the section instead of showing a partial row. For example, if the
                    // minimum is 4, a list of 3 items hides it.
                    if (data == null || data.size() < HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        mZoneRecommendationsView.setVisibility(View.GONE);
                    } else {
                        mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_supermarket));
                        mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        mZoneRecommendationsView.setProducts(data);
                        mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    mZoneRecommendationsView.setVisibility(View.GONE);
                }

            });

            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "supermarket", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onSuccess(RepurchaseRecommendationsVo data) {
                    // A null result hides the repurchase section. The zone name is read from the
                    // data, so it cannot be set without it.
                    if(data==null){
                        mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                        return;
                    }
                    mZoneRepurchaseRecommendationsView.setZoneName(mRepurchaseRecommendationsRepository.getZoneName(LanguageCodeUtils.getOCCLangCode(),data));
                    mZoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                    mZoneRepurchaseRecommendationsView.setProducts(data.getRepurchaseRecommendations());
                    mZoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "SupermarketLandingFragment"), e.getMessage());
                    mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }
            });
        }

        // Future deals and flash-sale promotions are requested whether or not the user is logged
        // in. A null result or a failure hides the matching view.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onSuccess(FutureDealsVo data) {
                if (data == null) {
                    mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    mPlusFutureDealsView.setProducts(data);
                    mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }
        });

        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo data) {
                if (data == null) {
                    mFlashSale.setVisibility(View.GONE);
                } else {
                    mFlashSale.setScreenName(getNewGaScreenName());
                    mFlashSale.setProducts(data);
                    mFlashSale.setRepo(mFlashSaleRepository);
                    mFlashSale.setVisibility(View.VISIBLE);
                    // The call to scroll to the flash sale is made only once promotion data has
                    // been bound and the view is visible.
                    invokeScrollToFlashSale(false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mFlashSale.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }
        });

        // The revamp flash sale only loads when the helper accepts the current zone and a context
        // exists. That context is cast to LifecycleOwner for the observers below.
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

            // This runnable detaches both revamp observers. Each observer calls it after handling
            // one result, so the revamp flash sale is bound at most once per load.
            Runnable removeFlashSaleRevampObserverRunnable = () -> {
                if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getFlashSaleData() != null && flashSaleRevampDataObserver != null) {
                    mFlashSaleRevampViewModel.getFlashSaleData().removeObserver(flashSaleRevampDataObserver);
                }
                if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getError() != null && flashSaleRevampErrorObserver != null) {
                    mFlashSaleRevampViewModel.getError().removeObserver(flashSaleRevampErrorObserver);
                }
            };

            // A null emission is ignored and does not detach the observers, so the next value can
            // still be handled. Data that cannot be shown hides the view.
            flashSaleRevampDataObserver = (data) -> {
                if (mFlashSaleRevamp == null || data == null) {
                    return;
                }

                if (data.getData() == null || !data.getData().canShowFlashSale()) {
                    mFlashSaleRevamp.setVisibility(View.GONE);
                } else {
                    mFlashSaleRevamp.setFlashSaleRevampData(data);
                    mFlashSaleRevamp.setFragment(this);
                    mFlashSaleRevamp.setVisibility(View.VISIBLE);
                    invokeScrollToFlashSale(false);
                }
                removeFlashSaleRevampObserverRunnable.run();
            };

            // Only a non-empty error message hides the view and detaches the observers. A null or
            // empty message leaves both observers waiting for data.
            flashSaleRevampErrorObserver = (errMsg) -> {
                if (!StringUtils.isNullOrEmpty(errMsg)) {
                    if (mFlashSaleRevamp != null) {
                        mFlashSaleRevamp.setVisibility(View.GONE);
                    }
                    removeFlashSaleRevampObserverRunnable.run();
                }
            };

            // The observers are bound to the hosting context's lifecycle rather than to the
            // fragment. They are removed by the runnable above or when that lifecycle ends.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }

        final KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String articleId, String streamInfoId) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(articleId, streamInfoId);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment,
                        true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // A null KOC list hides the section. onRefreshProductList only refreshes the data already
        // bound to the view.
        kocRecommendationsRepository.getKOCRecommendations("supermarket", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader header) {
                if (data == null) {
                    kocRecommendationsView.setVisibility(View.GONE);
                } else {
                    kocRecommendationsView.setScreenName(getNewGaScreenName());
                    kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    kocRecommendationsView.setData(data, header);
                    kocRecommendationsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefreshProductList() {
                kocRecommendationsView.updateData();
            }

            @Override
            public void onFailure(Exception e) {
                kocRecommendationsView.setVisibility(View.GONE);
            }
        });

        if (mLiveShowViewModel != null) {
            // The selected live show may change while another zone or screen is in front. The
            // guards below make this fragment act only when it is in the current zone, is topmost,
            // and has a card slider with a loaded list.
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Determine if we should handle this event:
                    // - Must be zone of the fragment
                    // - Must be topmost
                    // - Must have a valid LiveCardSlider view
                    // - Must have valid data

                    // Step 1: Check Zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (!isOnTopmost()) {
                        return;
                    }
                    if (lscsView == null) {
                        return;
                    }
                    if (mLiveShowViewModel.getLiveShowCardSliderList() == null || mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> liveShows = mLiveShowViewModel.getLiveShowCardSliderList().getValue();

                    // When a show is selected, it is removed from the slider only if its id is in
                    // the current list. Null entries are skipped during the match.
                    if (selectedLiveShowData != null) {
                        // Remove the selected live show from the card slider if it is in its list
                        boolean shouldUpdateViewpager = false;
                        if (!liveShows.isEmpty() && selectedLiveShowData.liveShow != null) {
                            shouldUpdateViewpager = liveShows.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch((liveShow) -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                        }
                        if (shouldUpdateViewpager) {
                            lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        lscsView.updateLiveShowList(invokeGetHeroShowId(), "");
                        lscsView.resumePlayers();
                    }
                }
            });

            // This observer detaches itself after the first non-null list. Later list changes
            // reach the slider through updateLiveShowList rather than through another setupPlayer
            // call.
            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (lscsView == null) {
                        return;
                    }
                    if (liveShows != null) {
                        // The hero show EPG is passed to setupPlayer when the hero view model
                        // already holds a value. Otherwise null is passed.
                        List<HeroShowEpgDto> heroShowEpg = null;

                        if (mHeroShowViewModel != null && mHeroShowViewModel.getHeroShowLiveData() != null) {
                            HeroShowDto dto = mHeroShowViewModel.getHeroShowLiveData().getValue();

                            if (dto != null) {
                                heroShowEpg = dto.getHeroShowEPG();
                            }
                        }

                        //update the list to video slider
                        lscsView.setupPlayer(liveShows, heroShowEpg);

                        // The currently playing show id stays "" unless the content container
                        // holds a live show view with a selected show.
                        String currentPlayingShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentPlayingShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        lscsView.setVideoCardSliderVisibility();

                        lscsView.updateLiveShowList(invokeGetHeroShowId(), currentPlayingShowId);

                        mLiveShowViewModel.getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });

            // When the list request fails, the slider is set up with whatever list is already
            // held, with no hero EPG. The observer then detaches. If no list is held, it keeps
            // waiting.
            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowListApiError) {
                    if (lscsView == null) {
                        return;
                    }
                    //Display UI with the current card slider list
                    List<LiveShow> liveShows = new ArrayList<>();
                    // The items are copied into a new list, so setupPlayer does not receive the
                    // view model's own list.
                    if (mLiveShowViewModel.getLiveShowCardSliderList() == null) {
                        return;
                    }
                    if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    liveShows.addAll(mLiveShowViewModel.getLiveShowCardSliderList().getValue());
                    lscsView.setupPlayer(liveShows, null);

                    lscsView.setVideoCardSliderVisibility();
                    mLiveShowViewModel.getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean checkDeeplink) {
                    // The message is shown from the cantMatchDeeplinkLiveShow value, not from the
                    // emitted argument. The observer stays attached until that value is true.
                    if (Boolean.TRUE.equals(mLiveShowViewModel.cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        mLiveShowViewModel.checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowDto) {
                    // A deeplinked show replays the click, stream start and stream stop callbacks
                    // in that order, using the stored GA position. The observer then detaches, so
                    // the deeplink is handled once.
                    if (mLiveShowViewModel != null && mLiveShowViewModel.deeplinkLiveShow.getValue() != null && mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue() != null && clickAction != null) {
                        clickAction.onEpgLiveShowClick(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                        clickAction.onEpgLiveShowIsStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                        clickAction.onEpgLiveShowStopStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                        mLiveShowViewModel.deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // The EPG list is requested only after all the live show observers above are attached.
            mLiveShowViewModel.fetchLiveShoEpgList("supermarket");
        }

        // The hero show setup needs both view models and a hero view, because its observers read
        // live show state and drive the slider.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null && isHeroShowViewNotNull()) {
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            // A hide request from the view does nothing once heroShowView is null.
            heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (heroShowView == null) {
                        return;
                    }
                    onHeroShowHidden();
                }
            });

            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto dto) {
                    // Check zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    // Hero data is ignored until the live show response has arrived, because
                    // whether to show the hero depends on the streaming list.
                    if (mLiveShowViewModel != null && mLiveShowViewModel.isLiveShowResponseReceived()) {
                        if (!isHeroShowEnabled()) {
                            return;
                        }

                        List<LiveShow> streamingLiveShowList = mLiveShowViewModel.getStreamingLiveShowList();
                        String currentPlayingShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentPlayingShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        // The hero show is used only when its DTO qualifies and no regular live
                        // show is streaming. A streaming live show takes priority over the hero.
                        if (mLiveShowUtils.IsShouldShowHeroShow(dto) && (streamingLiveShowList == null || streamingLiveShowList.isEmpty())) {
                            heroShowView.setHeroData(dto);

                            // When a live show view already exists, the hero visibility is updated
                            // only if the landing fragment is topmost and the zone still matches.
                            // Without a live show view, the hero is shown directly.
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                                    if (isHeroShowEnabled()) {
                                        updateHeroShowVisibility(false);
                                    }
                                }
                            } else {
                                heroShowView.show();
                            }

                            // The first hero EPG entry's show id is passed to the slider together
                            // with the playing id.
                            if (dto != null && !dto.getHeroShowEPG().isEmpty()) {
                                String heroShow = dto.getHeroShowEPG().get(0).getShowId();
                                lscsView.updateLiveShowList(heroShow, currentPlayingShowId);
                            }
                        } else if (mHeroShowViewModel.isHeroShowResponseReceived()) {
                            onHeroShowHidden();
                            heroShowView.hide();
                            lscsView.updateLiveShowList("", currentPlayingShowId);
                        }
                    }
                }
            });

            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String data) {
                    if (!isHeroShowEnabled()) {
                        return;
                    }
                    heroShowView.setPinMessage(data);
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
                    if (!isHeroShowEnabled()) {
                        return;
                    }
                    heroShowView.setHeroShowSku(heroShowSkuItems);
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> data) {
                    if (!isHeroShowEnabled()) {
                        return;
                    }
                    // View counts are applied only while this fragment is topmost.
                    if (isOnTopmost()) {
                        heroShowView.setHeroViewCount(data);
                    }
                }
            });
            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!isHeroShowEnabled()) {
                        return;
                    }

                    // This observer only acts while isKeepToHeroShowAPI() is true.
                    if (!isKeepToHeroShowAPI()) {
                        return;
                    }
                    String currentPlayingShowId = "";
                    // A non-empty streaming URL on the first live show hides the hero show.
                    if (liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()) {
                        onHeroShowHidden();
                        heroShowView.hide();
                    } else {
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentPlayingShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if (mHeroShowViewModel != null && mHeroShowViewModel.isHeroShowResponseReceived()) {
                            HeroShowDto heroLs = mHeroShowViewModel.getHeroShowLiveData().getValue();
                            // The hero show is hidden and no hero id is passed when there is no
                            // hero data, the EPG is empty, or the first EPG entry has an empty
                            // streaming URL.
                            if (heroLs == null || heroLs.getHeroShowEPG() == null || heroLs.getHeroShowEPG().isEmpty() || heroLs.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                onHeroShowHidden();
                                heroShowView.hide();
                                lscsView.updateLiveShowList("", currentPlayingShowId);
                            } else {
                                heroShowView.show();
                                onHeroShowShown();
                                if (!heroLs.getHeroShowEPG().isEmpty()) {
                                    String heroShow = heroLs.getHeroShowEPG().get(0).getShowId();
                                    lscsView.updateLiveShowList(heroShow, currentPlayingShowId);
                                }
                            }
                        } else {
                            lscsView.updateLiveShowList("", currentPlayingShowId);
                        }
                    }
                }
            });

            // View count updates are applied only while this fragment's zone is the current zone.
            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> data) {
                    // Check zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (lscsView != null) {
                        lscsView.updatePlayerAdapterViewCount(data);
                    }
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String data) {
                    // Check zone
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (lscsView != null) {
                        lscsView.updateTotalViewCount(data);
                    }
                }
            });

            // Layout mode 0 stops the hero timer and hides the hero view. Every other case,
            // including having no live show view, starts the timer.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    heroShowView.hide();
                }

            } else {
                startHeroShowTimer(true);
            }

        }

        // Editor picks are fetched only when an editor-pick endpoint is configured.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("supermarket", "", "", 0, 10);
        }

        mGetLandingStoreContentCaller.fetch("supermarket", "get-supermarket-promo-slot");

        liveDataCaller.fetch();

        if (!mLazyLoadSkuEnded && mLazyLoadSkuCurrentIndex < 0) {
            requireLazyLoadData();
        }
        // The personal-price map is read again before the first batch is fetched, so the batch
        // works on the repository's current map.
        mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();
        fetchNextPersonalPriceBatch(true);
    }

}
