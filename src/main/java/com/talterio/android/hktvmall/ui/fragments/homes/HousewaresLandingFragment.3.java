package com.talterio.android.hktvmall.ui.fragments.homes;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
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
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.HeroShowSkuItem;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HousewaresLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private GetEditorPickCaller mEditorPickCaller;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private LiveDataCaller liveDataCaller;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private boolean mCalling = false;

    private LandingHeader mLandingHeader;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    // lazy load data
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    // pending caller
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("housewares");
        }

        // Resets all paging and in-flight state before anything is fetched, so a repeated call
        // starts the lazy load from scratch rather than resuming from indexes or end flags left by
        // the previous load.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        // Both lazy-load indexes start at -1, meaning no page has been loaded yet; the first page
        // loaded moves them forward from there.
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // These five callers are queued as pending before any fetch starts, so the pending list is
        // complete before the first response arrives.
        registerPendingCaller(mGetHousewaresLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetHousewaresSkuPromotionCaller);
        registerPendingCaller(mGetHousewaresMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetHousewaresLandingCaller.fetch();
        // The countdown timer caller is fetched but not registered as pending, so its response is
        // not tracked in the pending list.
        mGetCountdownTimerCaller.fetch("housewares");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "housewares");

        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto dto, int adapterIndex) {
                // The card slider callbacks can fire after the header or its slider view is gone,
                // so every handler returns early instead of touching a missing view.
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                    return;
                }

                // A click is handled only when the shared click detector accepts it; a rejected
                // event is dropped so the same selection is not processed twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Order matters here: the menu overlay is closed and the chosen card is stored on
                // the content container before the old live show view is removed and the new show
                // is selected.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(dto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this) != null) {
                    // The selected show is pushed through the view model; observers of the
                    // selected live show data then update the slider.
                    HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(dto.getLiveShowEpgModelDto(), 1, false, false, false));
                    if (getContext() != null) {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.pingEELiveClick(dto, adapterIndex);
                    }
                }
                // The streaming list is refreshed after the selection even when the view model is
                // null, so the slider state stays consistent either way.
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto dto, int adapterIndex) {
                // A null dto, EPG model or app type returns early, because the event name below
                // depends on the app type.
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }

                final String currentScreenName = GAUtils.getCurrentScreenName();
                // KOC_VOD cards report vod_card_slider_start; every other app type reports
                // live_show_card_slider_start.
                GTMUtils.gaEventBuilder(
                        dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                                "vod_card_slider_start" :
                                "live_show_card_slider_start"
                )
                        .setCategoryId(currentScreenName)
                        .setLabelId(HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.getGaLabelId(dto))
                        .ping(getContext());
                // The viewing interval timer starts only after the start event has been sent; the
                // stop handler below stops it.
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.startViewingIntervalTimer(dto);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto dto, int adapterIndex) {
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }

                final String currentScreenName = GAUtils.getCurrentScreenName();
                // Mirrors the start handler: vod_card_slider_stop for KOC_VOD,
                // live_show_card_slider_stop otherwise.
                GTMUtils.gaEventBuilder(
                        dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                                "vod_card_slider_stop" :
                                "live_show_card_slider_stop"
                )
                        .setCategoryId(currentScreenName)
                        .setLabelId(HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.getGaLabelId(dto))
                        .ping(getContext());
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView playerView) {
                if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                    return;
                }
                // The slider keeps one previewing player view, and each call replaces it with the
                // player view passed in.
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setPreviewingPlayerView(playerView);
            }
        };

        // Recently viewed items, personalization and both recommendation sections are requested
        // only for a logged-in user with a token instance, because the mall user id comes from
        // that token.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            // Asks for recently viewed product codes from offset 0, at most 50 of them.
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());

            mProductRecommendationsRepository.getZoneRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "housewares", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onSuccess(List<ZoneRecommSkuData> products) {
                    // The section is shown only when there are at least
                    // RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT products; with fewer, or with a null
                    // list, it stays hidden.
                    if (products != null && products.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_housewares));
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setProducts(products);
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }
            });
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "housewares", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendationsVo) {
                    ZoneRepurchaseRecommendationsView view = HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    // A null response hides the repurchase section instead of leaving an earlier
                    // result on screen.
                    if (repurchaseRecommendationsVo == null) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    // The zone name is resolved from the response in the current OCC language.
                    view.setZoneName(HousewaresLandingFragment.getRepurchaseRecommendationsRepository(HousewaresLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendationsVo));
                    view.setScreenName(getNewGaScreenName());
                    view.setProducts(repurchaseRecommendationsVo.getRepurchaseRecommendations());
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "HousewaresLandingFragment"), e.getMessage());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }
            });
        }

        // Future deals and flash sale are requested for every user, logged in or not.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo == null) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }

        });
        // Unlike the calls above, this one reads the OCC user id from TokenUtils without checking
        // that the instance is non-null.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo promotionVo) {
                if (promotionVo == null) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                } else {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setRepo(HousewaresLandingFragment.getFlashSaleRepository(HousewaresLandingFragment.this));
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                    // Once flash sale products are shown, the page may scroll to the section; the
                    // false flag is passed through unchanged.
                    HousewaresLandingFragment.invokeScrollToFlashSale(HousewaresLandingFragment.this, false);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }

        });

        // The revamped flash sale runs only when its view model exists and the helper accepts the
        // current zone code.
        if (mFlashSaleRevampViewModel != null &&
                FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())) {
            if (getContext() != null) {
                // The fetch is started before the observers are attached. Because LiveData
                // delivers its latest value on observe, a result that arrives first is not lost.
                mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
                // Both the data observer and the error observer call this runnable, so whichever
                // fires first detaches both, and the flash sale revamp is handled once per load.
                Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this) != null &&
                                HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getFlashSaleData() != null &&
                                HousewaresLandingFragment.getFlashSaleRevampDataObserver(HousewaresLandingFragment.this) != null) {
                            HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getFlashSaleData().removeObserver(HousewaresLandingFragment.getFlashSaleRevampDataObserver(HousewaresLandingFragment.this));
                        }
                        if (HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this) != null &&
                                HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getError() != null &&
                                HousewaresLandingFragment.getFlashSaleRevampErrorObserver(HousewaresLandingFragment.this) != null) {
                            HousewaresLandingFragment.getFlashSaleRevampViewModel(HousewaresLandingFragment.this).getError().removeObserver(HousewaresLandingFragment.getFlashSaleRevampErrorObserver(HousewaresLandingFragment.this));
                        }
                    }
                };
                flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                    @Override
                    public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                        if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView == null || flashSaleRevampData == null) {
                            return;
                        }
                        // The section is shown only when the payload is present and
                        // canShowFlashSale() allows it; otherwise it is hidden.
                        if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setFragment(HousewaresLandingFragment.this);
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
                            HousewaresLandingFragment.invokeScrollToFlashSale(HousewaresLandingFragment.this, false);
                        } else {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        // Detaches after the first non-null result. A null payload returns above
                        // and keeps the observer attached.
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                };
                flashSaleRevampErrorObserver = new Observer<String>() {
                    @Override
                    public void onChanged(String error) {
                        // A null or empty error string is ignored and leaves the observers
                        // attached.
                        if (StringUtils.isNullOrEmpty(error)) {
                            return;
                        }
                        if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView != null) {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                };
                // The context is cast to LifecycleOwner, so the observers follow the host
                // activity's lifecycle rather than this fragment's.
                mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
                mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
            }
        }

        // Sharing opens a ShareFragment in the menu overlay container with a slide-from-bottom
        // animation.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String picUrl, String productName) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(picUrl, productName);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        kocRecommendationsRepository.getKOCRecommendations("housewares", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onRefreshProductList() {
                // Asks the KOC view to update its data when the repository signals that the
                // product list should refresh.
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.updateData();
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> products, KOCRecommendationData.KOCRecommendationHeader header) {
                // Only a null list hides the section; an empty list is still passed to the view
                // and shown.
                if (products != null) {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setData(products, header);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }
        });

        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Ignores the change unless this landing page belongs to the current zone and
                    // is topmost, and the header, slider view and card slider list are all
                    // available.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) || !isOnTopmost() ||
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null || HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList() == null ||
                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> liveShowList = HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue();
                    if (selectedLiveShowData != null) {
                        boolean isContains = false;
                        // The selected show is removed from the slider only when its show id
                        // matches a show already in the list; null entries are skipped.
                        if (!liveShowList.isEmpty() && selectedLiveShowData.liveShow != null) {
                            isContains = liveShowList.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                        }
                        if (isContains) {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(HousewaresLandingFragment.readHeroShowId(HousewaresLandingFragment.this), "");
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    if (liveShowList == null) {
                        return;
                    }
                    List<HeroShowEpgDto> heroShowEPG = null;
                    if (HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this) != null && HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).getHeroShowLiveData() != null) {
                        HeroShowDto heroShowDto = HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).getHeroShowLiveData().getValue();
                        if (heroShowDto != null) {
                            heroShowEPG = heroShowDto.getHeroShowEPG();
                        }
                    }
                    // Uses the hero show EPG when hero show data has already arrived; otherwise
                    // passes null.
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setupPlayer(liveShowList, heroShowEPG);

                    ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                    // The currently selected show id defaults to an empty string when the content
                    // container has no live show view or no selected show.
                    String selectedLiveShowUuid = "";
                    if (contentContainer != null && contentContainer.getLiveShowView() != null && contentContainer.getLiveShowView().getSelectedLiveShow() != null) {
                        selectedLiveShowUuid = contentContainer.getLiveShowView().getSelectedLiveShow().getShowId();
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(HousewaresLandingFragment.readHeroShowId(HousewaresLandingFragment.this), selectedLiveShowUuid);
                    // This observer detaches itself after the first non-null list, so later list
                    // updates do not rebuild the slider.
                    HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isGetLiveShowListApiFailed) {
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    List<LiveShow> liveShowList = new ArrayList<>();
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList() == null) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    // On an API error the slider is still set up from whatever card list is
                    // already cached, with no hero EPG; a missing list returns early and keeps the
                    // observer attached.
                    liveShowList.addAll(HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getLiveShowCardSliderList().getValue());
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setupPlayer(liveShowList, null);
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean checkDeeplinkIdNotMatch) {
                    // The trigger reads cantMatchDeeplinkLiveShow rather than the value passed in,
                    // and the observer detaches only after the dialog has been shown once.
                    if (Boolean.TRUE.equals(HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    // Runs only when both the deep-linked show and its GA position are present.
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this) != null && HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue() != null && HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null) {
                        if (HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this) != null) {
                            // Replays the card callbacks in order (click, start, stop), so a
                            // deep-linked show gets the same selection and start/stop events as a
                            // tapped card.
                            HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this)
                                    .onEpgLiveShowClick(
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue(),
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue()
                                    );
                            HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this)
                                    .onEpgLiveShowIsStreaming(
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue(),
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue()
                                    );
                            HousewaresLandingFragment.getClickAction(HousewaresLandingFragment.this)
                                    .onEpgLiveShowStopStreaming(
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow.getValue(),
                                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue()
                                    );
                            // Detaches only after the deep-linked show has been handled, so the
                            // replay happens once per load.
                            HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                        }
                    }
                }
            });

            // The EPG fetch is started only after every live show observer is attached.
            mLiveShowViewModel.fetchLiveShoEpgList("housewares");
        }

        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            // Without a hero show view, everything after this point is skipped, including the
            // editor pick, store content, live data and lazy-load requests below.
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils liveShowUtils = new LiveShowUtils();
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                }
            });
            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Hero show updates from another zone's landing page are ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // Waits until the live show response has arrived, because hero show visibility
                    // depends on the streaming list.
                    if (HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this) == null || !HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).isLiveShowResponseReceived() || !HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    List<LiveShow> streamingList = HousewaresLandingFragment.getLiveShowViewModel(HousewaresLandingFragment.this).getStreamingLiveShowList();
                    String selectedLiveShowUuid = "";
                    ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                    if (contentContainer != null && contentContainer.getLiveShowView() != null && contentContainer.getLiveShowView().getSelectedLiveShow() != null) {
                        selectedLiveShowUuid = contentContainer.getLiveShowView().getSelectedLiveShow().getShowId();
                    }

                    // The hero show is used only when LiveShowUtils says it should show and no
                    // live show is streaming; any streaming show takes priority.
                    if ((liveShowUtils.IsShouldShowHeroShow(heroShowDto))
                            && (streamingList == null || streamingList.isEmpty())) {
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                        ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;

                        // When a live show view already exists, the hero show resumes only if the
                        // landing page is topmost, the zone matches and the hero view is
                        // available; otherwise the view is simply shown.
                        if (container.getLiveShowView() != null) {
                            if (FragmentUtils.isLandingFragmentOnTopMost() &&
                                    StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) &&
                                    HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                                HousewaresLandingFragment.runResumeHeroShow(HousewaresLandingFragment.this, false);
                            }
                        } else {
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.show();
                        }

                        // The first EPG entry's show id is treated as the hero id when rebuilding
                        // the slider list.
                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String heroId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(heroId, selectedLiveShowUuid);
                        }
                    } else {
                        // Hiding waits until a hero show response has arrived, so the view is not
                        // hidden before hero data has loaded.
                        if (HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).isHeroShowResponseReceived()) {
                            HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.hide();
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowUuid);
                        }
                    }
                }
            });

            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String pinMessage) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setPinMessage(pinMessage);
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> productList) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setHeroShowSku(productList);
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> heroMap) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.setHeroViewCount(heroMap);
                }
            });

            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!HousewaresLandingFragment.isHeroShowViewAvailable(HousewaresLandingFragment.this)) {
                        return;
                    }

                    // Skips hero show handling when getKeepToHeroShowAPI returns false.
                    if (!HousewaresLandingFragment.getKeepToHeroShowAPI(HousewaresLandingFragment.this)) {
                        return;
                    }

                    // hide hero show when live show > 0
                    if (liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()) {
                        HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                        HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.hide();
                    } else {
                        String selectedLiveShowUuid = "";
                        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                        if (contentContainer != null && contentContainer.getLiveShowView() != null && contentContainer.getLiveShowView().getSelectedLiveShow() != null) {
                            selectedLiveShowUuid = contentContainer.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        // try auto start hero show when live show == 0
                        if (HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this) != null && HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = HousewaresLandingFragment.getHeroShowViewModel(HousewaresLandingFragment.this).getHeroShowLiveData().getValue();
                            // The hero show is replayed only when its first EPG entry has a
                            // non-empty streaming URL; otherwise the hero show is stopped and
                            // hidden, and the slider list is rebuilt without a hero id.
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.show();
                                HousewaresLandingFragment.runReplayHeroShow(HousewaresLandingFragment.this);
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String heroId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList(heroId, selectedLiveShowUuid);
                                }
                            } else {
                                HousewaresLandingFragment.forwardStopHeroShowTimer(HousewaresLandingFragment.this);
                                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).heroShowView.hide();
                                HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowUuid);
                            }
                        } else {
                            // No hero response yet: the slider list is rebuilt without a hero id,
                            // and the hero view is left as it is.
                            HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowUuid);
                        }
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> liveHubViewCountMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String totalViewCount) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this) == null || HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView == null) {
                        return;
                    }
                    HousewaresLandingFragment.getLandingHeader(HousewaresLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // layout mode 0: the live show player is in full screen
            ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
            // While the live show player is full screen (layout mode 0), the hero timer is stopped
            // and the view hidden instead of being started.
            if (container.getLiveShowView() != null && container.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor picks are requested only when the editor pick endpoint is configured: first page,
        // up to 10 items.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("housewares", "", "", 0, 10);
        }
        mGetLandingStoreContentCaller.fetch("housewares", "get-housewares-promo-slot");

        liveDataCaller.fetch();

        // Lazy loading starts last, after the lazy-load state was reset and the pending callers
        // were registered above.
        requireLazyLoadData();
    }
}
