package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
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
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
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
import java.util.stream.Collectors;

public class BeautyLandingFragment extends BaseLandingFragment implements PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVCaller.CallerCallback, HKTVmallEvent.Listener {

    private KOCRecommendationsRepository kocRecommendationsRepository;

    private GetBeautyLandingCaller mGetBeautyLandingCaller;
    private GetEditorPickCaller mEditorPickCaller;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
    private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private boolean mCalling = false;
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private LiveDataCaller liveDataCaller;
    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private LiveShowViewModel mLiveShowViewModel;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private HeroShowViewModel mHeroShowViewModel;
    private LandingHeader mLandingHeader;

    // Resets the lazy-load state, starts the landing data requests and wires the live show views to their view models
    private void initialData() {
        // The campaign banner helper may be absent. When it is, no banner is fetched.
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("beautynhealth");
        }

        // Clear the pending callers and the lazy-load flags so a repeat call starts lazy loading
        // from the beginning. An index of -1 means no section has been loaded yet, and the ended
        // flags must be false or requireLazyLoadData would stop at once.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // These callers are registered before any of them is fetched, so the pending list is
        // complete when the first response arrives. The countdown timer, editor pick and live data
        // callers are never registered, so their responses do not affect the pending list.
        registerPendingCaller(mGetBeautyLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetBeautySkuPromotionCaller);
        registerPendingCaller(mGetBeautyMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetBeautyLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("beautynhealth");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "beautynhealth");
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModel, int position) {
                if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;

                // The click event detector can reject the event. When it does, the tap is ignored,
                // so repeated taps do not open the show more than once.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Close the menu overlay and record the selected card before removing the current
                // live show view. changeLiveShow then opens the new show.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModel);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                if (getLiveShowViewModel(BeautyLandingFragment.this) != null) {
                    getLiveShowViewModel(BeautyLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShowEpgCardSliderModel.getLiveShowEpgModelDto(), 1, false, false, false));

                    if (getContext() != null) {
                        getLandingHeader(BeautyLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        getLandingHeader(BeautyLandingFragment.this).lscsView.pingEELiveClick(liveShowEpgCardSliderModel, position);
                    }
                }
                // The streaming list is refreshed even when no live show view model is available.
                getLandingHeader(BeautyLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModel, int position) {
                // Tracking needs the app type to choose the event name. Cards missing it are
                // skipped, so no start event or viewing timer is sent for them.
                if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null ||
                        liveShowEpgCardSliderModel == null || liveShowEpgCardSliderModel.getLiveShowEpgModelDto() == null ||
                        liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String gaScreenName = GAUtils.getCurrentScreenName();
                // KOC VOD cards send a VOD event name. All other app types send the live show
                // event name.
                GTMUtils.gaEventBuilder(liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                        "vod_card_slider_start" :
                        "live_show_card_slider_start")
                        .setCategoryId(gaScreenName)
                        .setLabelId(getLandingHeader(BeautyLandingFragment.this).lscsView.getGaLabelId(liveShowEpgCardSliderModel))
                        .ping(BeautyLandingFragment.this.getContext());
                getLandingHeader(BeautyLandingFragment.this).lscsView.startViewingIntervalTimer(liveShowEpgCardSliderModel);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModel, int position) {
                // This uses the same guard as the start callback, so every stop event matches the
                // start rules.
                if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null ||
                        liveShowEpgCardSliderModel == null || liveShowEpgCardSliderModel.getLiveShowEpgModelDto() == null ||
                        liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String gaScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(liveShowEpgCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ?
                        "vod_card_slider_stop" :
                        "live_show_card_slider_stop")
                        .setCategoryId(gaScreenName)
                        .setLabelId(getLandingHeader(BeautyLandingFragment.this).lscsView.getGaLabelId(liveShowEpgCardSliderModel))
                        .ping(BeautyLandingFragment.this.getContext());
                getLandingHeader(BeautyLandingFragment.this).lscsView.stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView storePlayerSingleton) {
                // The shared preview player is stored only while the card slider view exists.
                if (getLandingHeader(BeautyLandingFragment.this) != null && getLandingHeader(BeautyLandingFragment.this).lscsView != null)
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setPreviewingPlayerView(storePlayerSingleton);
            }
        };
        // Zone and repurchase recommendations are requested only for a logged-in user with a
        // token. Both requests use the mall user id.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "beautynhealth", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataList) {
                    // The zone recommendation view is shown only when at least the configured
                    // minimum number of SKUs is returned. Fewer SKUs, null or a failure all hide
                    // the view.
                    if (zoneRecommSkuDataList != null && zoneRecommSkuDataList.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_beauty));
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setProducts(zoneRecommSkuDataList);
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    getLandingHeader(BeautyLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }
            });

            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "beautynhealth", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendations) {
                    ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView = getLandingHeader(BeautyLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    // A null response hides the repurchase view, the same as a failure.
                    if (repurchaseRecommendations != null) {
                        mZoneRepurchaseRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(BeautyLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendations));
                        mZoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                        mZoneRepurchaseRecommendationsView.setProducts(repurchaseRecommendations.getRepurchaseRecommendations());
                        mZoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "BeautyFragment"), e.getMessage());
                    getLandingHeader(BeautyLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }
            });
        }

        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo != null) {
                    getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                    getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(BeautyLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }
        });

        // Flash sale promotions are requested whether or not the user is logged in. This call uses
        // TokenUtils.getInstance() without the null check used above.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo promotionResponseDto) {
                if (promotionResponseDto != null) {
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setProducts(promotionResponseDto);
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(BeautyLandingFragment.this));
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(BeautyLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }
        });

        // The share listener is created here and attached to the KOC view only when the
        // recommendations succeed.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String productCode, String title) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(productCode, title);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        kocRecommendationsRepository.getKOCRecommendations("beautynhealth", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onRefreshProductList() {
                getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.updateData();
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> list, KOCRecommendationData.KOCRecommendationHeader header) {
                // A null list hides the KOC section. An empty list still shows it.
                if (list != null) {
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setData(list, header);
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(BeautyLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }
        });

        // All live show observers and the EPG fetch depend on the live show view model. Without
        // it, the slider is never set up.
        if (mLiveShowViewModel != null) {
            // The observer is bound to getContext() cast to LifecycleOwner, so it follows the host
            // activity's lifecycle rather than the fragment's. The context must be a
            // LifecycleOwner or the cast throws.
            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null || liveShowList == null) return;

                    // Build the card slider list without the show currently featured as the hero
                    // show, so the same show is not listed twice. When no hero show data is
                    // present, the full list is used.
                    List<LiveShow> tempList = new ArrayList<>();
                    if (getHeroShowViewModel(BeautyLandingFragment.this) != null &&
                            getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData() != null &&
                            getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue() != null &&
                            !getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty() &&
                            !StringUtils.isNullOrEmpty(getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId())) {
                        String currentHeroShowId = getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId();
                        String heroShowPostId = getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getPostUuid();
                        // If the hero EPG entry has a post UUID, that UUID is compared with each
                        // card's show id. Otherwise the hero show id is used. The match ignores
                        // case, and cards with a null or empty show id are always dropped from the
                        // filtered list.
                        if (StringUtils.isNullOrEmpty(heroShowPostId))
                            tempList = liveShowList.stream().filter(liveShow -> !StringUtils.isNullOrEmpty(liveShow.getShowId()) && !liveShow.getShowId().equalsIgnoreCase(currentHeroShowId)).collect(Collectors.toList());
                        else
                            tempList = liveShowList.stream().filter(liveShow -> !StringUtils.isNullOrEmpty(liveShow.getShowId()) && !liveShow.getShowId().equalsIgnoreCase(heroShowPostId)).collect(Collectors.toList());
                    } else {
                        tempList.addAll(liveShowList);
                    }
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setupPlayer(tempList);
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    // The observer removes itself after the first non-null list, so the slider is
                    // set up only once per initialData call. Later list changes reach the view
                    // through the other observers.
                    getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });
            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowApiError) {
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;

                    List<LiveShow> tempList = new ArrayList<>();
                    // When the live show list API fails, fall back to the last list value, if
                    // there is one. The observer removes itself only after it has set up the
                    // player, so an error that comes before any list value keeps it attached.
                    if (getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList() == null) return;
                    if (getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;
                    tempList.addAll(getLiveShowViewModel(BeautyLandingFragment.this).getLiveShowCardSliderList().getValue());
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setupPlayer(tempList);
                    getLandingHeader(BeautyLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(BeautyLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });
            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // This reads the view model's cantMatchDeeplinkLiveShow value and not the
                    // observed Boolean. The observer removes itself only after the message has
                    // been shown, so false emissions leave it attached.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(BeautyLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close),
                                false, true, null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                    }
                                });
                        getLiveShowViewModel(BeautyLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });
            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    // When a deeplinked show and its position are both present, the click,
                    // start-streaming and stop-streaming callbacks run in that order. This opens
                    // the show and sends the same tracking events as a manual tap. The observer
                    // then detaches, so the deeplink is acted on once.
                    if (getLiveShowViewModel(BeautyLandingFragment.this) != null && getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue() != null &&
                            getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(BeautyLandingFragment.this) != null) {
                        // deeplink nested interface call
                        getClickAction(BeautyLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(BeautyLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(BeautyLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(BeautyLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });
            mLiveShowViewModel.fetchLiveShoEpgList("beautynhealth");
        }

        // Hero show wiring needs the hero and live show view models as well as the hero view in
        // the header.
        if (mHeroShowViewModel != null && mLiveShowViewModel != null && isHeroShowViewNotNull()) {
            LiveShowUtils liveShowUtils = new LiveShowUtils();
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    // Hiding the hero view also stops its timer.
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    stopHeroShowTimer2(BeautyLandingFragment.this);
                }
            });

            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Updates are ignored once the user has moved to another zone. This keeps a
                    // late hero show response from changing this landing's header.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLiveShowViewModel(BeautyLandingFragment.this) != null && getLiveShowViewModel(BeautyLandingFragment.this).isLiveShowResponseReceived() && isHeroShowViewNotNull2(BeautyLandingFragment.this)) {
                        List<LiveShow> streamingLiveShows = getLiveShowViewModel(BeautyLandingFragment.this).getStreamingLiveShowList();

                        // The hero show is shown only when no live show is streaming. Its show id
                        // is then passed to the slider so the slider can leave that show out.
                        if (liveShowUtils.IsShouldShowHeroShow(heroShowDto) && (streamingLiveShows == null || streamingLiveShows.isEmpty())) {
                            getLandingHeader(BeautyLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                            getLandingHeader(BeautyLandingFragment.this).heroShowView.show();
                            if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                                String heroShowEpgLiveShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList(heroShowEpgLiveShowId);
                            }
                        } else {
                            // Hiding waits until the hero show response has arrived. This keeps
                            // the hero view from being hidden before its data has been evaluated.
                            if (getHeroShowViewModel(BeautyLandingFragment.this).isHeroShowResponseReceived()) {
                                stopHeroShowTimer2(BeautyLandingFragment.this);
                                getLandingHeader(BeautyLandingFragment.this).heroShowView.hide();
                                // An empty id tells the slider there is no hero show to leave out.
                                getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList("");
                            }
                        }
                    }
                }
            });

            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    getLandingHeader(BeautyLandingFragment.this).heroShowView.setPinMessage(message);
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroSKULinkList) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    getLandingHeader(BeautyLandingFragment.this).heroShowView.setHeroShowSku(heroSKULinkList);
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    getLandingHeader(BeautyLandingFragment.this).heroShowView.setHeroViewCount(stringIntegerMap);
                }
            });

            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (!isHeroShowViewNotNull2(BeautyLandingFragment.this)) return;
                    // The streaming state of the first live show decides the hero view. If that
                    // show has a streaming URL, the hero view is hidden. Otherwise the hero show
                    // is replayed, but only when its own first EPG entry has a streaming URL.
                    if (!isKeepToHeroShowAPI(BeautyLandingFragment.this)) return;
                    // A live show with a streaming URL takes priority over the hero show.
                    if (liveShowList != null && !liveShowList.isEmpty() && !liveShowList.get(0).getStreamingUrl().isEmpty()) {
                        stopHeroShowTimer2(BeautyLandingFragment.this);
                        getLandingHeader(BeautyLandingFragment.this).heroShowView.hide();
                    } else {
                        if (getHeroShowViewModel(BeautyLandingFragment.this) != null && getHeroShowViewModel(BeautyLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = getHeroShowViewModel(BeautyLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                getLandingHeader(BeautyLandingFragment.this).heroShowView.show();
                                replayHeroShow2(BeautyLandingFragment.this);
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String heroShowEpgLiveShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList(heroShowEpgLiveShowId);
                                }
                            } else {
                                stopHeroShowTimer2(BeautyLandingFragment.this);
                                getLandingHeader(BeautyLandingFragment.this).heroShowView.hide();
                                getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList("");
                            }
                        } else {
                            // No hero response yet, so the slider is told no show is being
                            // featured.
                            getLandingHeader(BeautyLandingFragment.this).lscsView.updateLiveShowList("");
                        }
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    // View count updates that arrive after a zone change are dropped.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;

                    getLandingHeader(BeautyLandingFragment.this).lscsView.updatePlayerAdapterViewCount(stringIntegerMap);
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(BeautyLandingFragment.this) == null || getLandingHeader(BeautyLandingFragment.this).lscsView == null) return;
                    getLandingHeader(BeautyLandingFragment.this).lscsView.updateTotalViewCount(s);
                }
            });

            // While a live show view is open, stop the hero show timer and hide the hero show
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != -1) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                // With no live show view open, the hero show timer is started.
                startHeroShowTimer(true);
            }
        }

        // Editor picks are fetched only when the editor pick endpoint is configured.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("beautynhealth", "", "", 0, 10);
        }
        mGetLandingStoreContentCaller.fetch("beautynhealth", "get-beautynpersonalcarenhealth2018-promo-slot");

        liveDataCaller.fetch();
        // Lazy loading starts after all the first-page requests have been issued.
        requireLazyLoadData();
    }
}
