package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetFinanceLandingCaller mGetFinanceLandingCaller;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;
    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private LandingHeader mLandingHeader;
    private LiveDataCaller liveDataCaller;

    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private FlashSaleRepository mFlashSaleRepository;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    private boolean mCalling = false;

    /**
     * The value -1 means no lazy-load page has been requested yet for this list. It is reset to -1
     * on every reload in initialData.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once this flag is true, no further mix-and-match pages are requested. It is reset to false
     * on every reload.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    /**
     * This list holds callers whose responses are still awaited for the current load. It is
     * cleared at the start of every reload so stale entries do not carry over.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("finance");
        }

        // reset data before reloading
        mPendingCallers.clear();
        // Clearing the pending list and zeroing the flags here lets a reload start from the first
        // lazy-load page. The indexes restart at -1 so the first page requested is index 0, and
        // mCalling goes back to false so a reload can never stall behind a request left over from
        // the previous load.
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // The callers are registered before any fetch is started. Otherwise a fast response could
        // arrive while its caller is not yet tracked as pending. Only these five are registered;
        // the countdown timer, editor pick and live data calls are fetched without being tracked.
        registerPendingCaller(mGetFinanceLandingCaller);
        registerPendingCaller(mGetFinanceSkuPromotionCaller);
        registerPendingCaller(mGetFinanceMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);
        registerPendingCaller(mPiGetLandingProductCaller);

        mGetFinanceLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("finance");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "finance");

        // This listener is built again on every load. The deeplink observer further down replays
        // its click, start and stop callbacks in sequence for the deeplinked show.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {

            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShowCardSliderModelDto, int position) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    // The click is dropped when the detector rejects it, so nothing is closed or
                    // switched. This keeps repeated taps from running the switch more than once.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // The menu overlay is closed and the old live show view removed before
                    // changeLiveShow runs. This way the selected show opens on a clear container.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowCardSliderModelDto);
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                    if (getLiveShowViewModel(FinanceLandingFragment.this) != null) {
                        // The new selection is wrapped with the constant arguments 1, false, false
                        // and false. Every click from the card slider takes the same path.
                        getLiveShowViewModel(FinanceLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(liveShowCardSliderModelDto.getLiveShowEpgModelDto(), 1, false, false, false));

                        if (getContext() != null) {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.pingGAFullScreen(getContext());

                            getLandingHeader(FinanceLandingFragment.this).lscsView.pingEELiveClick(liveShowCardSliderModelDto, position);
                        }
                    }

                    // The streaming list is refreshed even when no view model is available. This
                    // keeps the slider in step with the show that is currently selected.
                    getLandingHeader(FinanceLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModelDto, int position) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    if (liveShowCardSliderModelDto != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto() != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                        String previousScreenName = GAUtils.getCurrentScreenName();
                        // The event name depends on the app type. KOC_VOD sends the vod_ name and
                        // every other type sends the live_show_ name. The category is taken from
                        // the screen name that was current when the event fired.
                        GTMUtils.gaEventBuilder(liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start").setCategoryId(previousScreenName).setLabelId(getLandingHeader(FinanceLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModelDto)).ping(getContext());

                        getLandingHeader(FinanceLandingFragment.this).lscsView.startViewingIntervalTimer(liveShowCardSliderModelDto);
                    }
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModelDto, int position) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    if (liveShowCardSliderModelDto != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto() != null && liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                        String previousScreenName = GAUtils.getCurrentScreenName();
                        GTMUtils.gaEventBuilder(liveShowCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop").setCategoryId(previousScreenName).setLabelId(getLandingHeader(FinanceLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModelDto)).ping(getContext());

                        // The viewing timer stops only when the show and its app type are present.
                        // This matches the condition the start callback checks before starting the
                        // timer.
                        getLandingHeader(FinanceLandingFragment.this).lscsView.stopViewingIntervalTimer();
                    }
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView exoPlayer) {
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setPreviewingPlayerView(exoPlayer);
                }
            }
        };

        // The flash sale section stays hidden on failure and on a null promotion. It is shown only
        // after the screen name, the products and the repository have all been set.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                        LogUtils.e("flashSaleApi", e.getMessage());
                    }

                    @Override
                    public void onSuccess(PromotionVo promotion) {
                        if (promotion == null) {
                            getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                            return;
                        }
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setProducts(promotion);
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(FinanceLandingFragment.this));
                        getLandingHeader(FinanceLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                    }
                });

        if (mLiveShowViewModel != null) {
            // The observers are bound to the context, which is cast to LifecycleOwner. They
            // therefore live as long as the hosting activity, not this fragment. Several of them
            // remove themselves after their first useful value.
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(final LiveShowViewModel.SelectedLiveShowData data) {
                    // Updates that arrive after the user has switched to another zone are ignored.
                    // Otherwise this fragment would change the slider on a zone that is no longer
                    // shown.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (!isOnTopmost() || getLandingHeader(FinanceLandingFragment.this) == null || getLandingHeader(FinanceLandingFragment.this).lscsView == null || getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    List<LiveShow> liveShowList = getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue();

                    // A non-null selection removes that show from the slider, if the slider holds
                    // it, so it is not listed twice. A null selection rebuilds the list around the
                    // hero show and resumes the players.
                    if (data != null) {
                        boolean contains = false;
                        if (!liveShowList.isEmpty() && data.liveShow != null) {
                            // Null entries are skipped so that comparing show IDs cannot throw.
                            // Objects.equals also matches two null IDs.
                            contains = liveShowList.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), data.liveShow.getShowId()));
                        }
                        if (contains) {
                            getLandingHeader(FinanceLandingFragment.this).lscsView.removeShowById(data.liveShow.getShowId());
                        }
                    } else {
                        getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(FinanceLandingFragment.this), "");
                        getLandingHeader(FinanceLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (getLandingHeader(FinanceLandingFragment.this) == null || getLandingHeader(FinanceLandingFragment.this).lscsView == null || liveShowList == null) {
                        return;
                    }
                    List<HeroShowEpgDto> listHeroDtoEPG = null;
                    if (getHeroShowViewModel(FinanceLandingFragment.this) != null &&
                            getHeroShowViewModel(FinanceLandingFragment.this).getHeroShowLiveData() != null) {
                        HeroShowDto data = getHeroShowViewModel(FinanceLandingFragment.this).getHeroShowLiveData().getValue();
                        if (data != null) {
                            listHeroDtoEPG = data.getHeroShowEPG();
                        }
                    }


                    // The players are set up with the hero EPG when one is available, so the
                    // slider can account for the hero show. The list passed in can be null.
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setupPlayer(liveShowList, listHeroDtoEPG);

                    // An empty string stands in for the selected show ID when no live show view or
                    // selected show exists.
                    String showId = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(FinanceLandingFragment.this), showId);

                    // This observer acts once with a non-null list and then removes itself. Later
                    // changes to the list are handled through updateLiveShowList elsewhere.
                    getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowListApiError) {
                    if (getLandingHeader(FinanceLandingFragment.this) == null || getLandingHeader(FinanceLandingFragment.this).lscsView == null) {
                        return;
                    }

                    List<LiveShow> liveShowCardSliderList = new ArrayList<>();
                    if (getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList() == null) return;
                    if (getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;
                    liveShowCardSliderList.addAll(getLiveShowViewModel(FinanceLandingFragment.this).getLiveShowCardSliderList().getValue());
                    // On an API error the players are set up from a copy of whatever list is
                    // already held, with no hero data. The observer then detaches.
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setupPlayer(liveShowCardSliderList, null);
                    getLandingHeader(FinanceLandingFragment.this).lscsView.setVideoCardSliderVisibility();

                    getLiveShowViewModel(FinanceLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getIdNotMatch) {
                    if (Boolean.TRUE.equals(getLiveShowViewModel(FinanceLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        // The dialog appears only when cantMatchDeeplinkLiveShow is TRUE. The
                        // observer stays attached until that happens, so the message is shown at
                        // most once per observer.
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        getLiveShowViewModel(FinanceLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto doNotUseThisObject) {
                    // acts only once the deeplink show and its position are both set, then stops observing
                    if (getLiveShowViewModel(FinanceLandingFragment.this) != null &&
                            getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue() != null &&
                            getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null &&
                            getClickAction(FinanceLandingFragment.this) != null) {
                        getClickAction(FinanceLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(FinanceLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(FinanceLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(FinanceLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // The observers are all attached before this fetch starts, so the first results are
            // delivered to them.
            mLiveShowViewModel.fetchLiveShoEpgList("finance");
        }

        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            // The rest of the hero setup is skipped when the hero view is missing. That includes
            // the editor pick, store content, live data and lazy-load calls below, because of this
            // early return.
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) return;

                    invokeStopHeroShowTimer(FinanceLandingFragment.this);
                }
            });

            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), heroShowDto -> {

                if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    return;
                }

                if (getLiveShowViewModel(FinanceLandingFragment.this) != null && getLiveShowViewModel(FinanceLandingFragment.this).isLiveShowResponseReceived() && callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    List<LiveShow> liveShows = getLiveShowViewModel(FinanceLandingFragment.this).getStreamingLiveShowList();
                    String showId = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                    // The hero show is used only when no live show is streaming. A streaming live
                    // show takes priority over the hero.
                    if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto) && (liveShows == null || liveShows.isEmpty())) {
                        getLandingHeader(FinanceLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                        // When a live show view exists, the hero is resumed instead of being shown
                        // directly. It resumes only if the landing fragment is topmost and the
                        // zone is still the same.
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) && callIsHeroShowViewNotNull(FinanceLandingFragment.this))
                                invokeResumeHeroShow(FinanceLandingFragment.this, false);
                        } else
                            getLandingHeader(FinanceLandingFragment.this).heroShowView.show();
                        // The first EPG entry's ID is passed as the hero ID, so the slider can
                        // treat that show differently.
                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                        }
                    } else if (getHeroShowViewModel(FinanceLandingFragment.this).isHeroShowResponseReceived()) {
                        invokeStopHeroShowTimer(FinanceLandingFragment.this);
                        getLandingHeader(FinanceLandingFragment.this).heroShowView.hide();
                        getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList("", showId);
                    }
                }

            });

            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), pinMessage -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }
                getLandingHeader(FinanceLandingFragment.this).heroShowView.setPinMessage(pinMessage);
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), heroShowSkuItemList -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }

                getLandingHeader(FinanceLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItemList);
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), viewCountMap -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }

                getLandingHeader(FinanceLandingFragment.this).heroShowView.setHeroViewCount(viewCountMap);
            });

            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), liveShowList -> {
                if (!callIsHeroShowViewNotNull(FinanceLandingFragment.this)) {
                    return;
                }
                if (!getKeepToHeroShowAPI(FinanceLandingFragment.this)) {
                    return;
                }
                // A first live show with a non-empty streaming URL means a live show is on air, so
                // the hero is stopped and hidden. The replay path runs only when that show is not
                // streaming and the hero EPG has a playable URL.
                if (liveShowList != null && !liveShowList.isEmpty() && !(liveShowList.get(0).getStreamingUrl().isEmpty())) {
                    invokeStopHeroShowTimer(FinanceLandingFragment.this);
                    getLandingHeader(FinanceLandingFragment.this).heroShowView.hide();
                } else {
                    String showId = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                    if (getHeroShowViewModel(FinanceLandingFragment.this) != null && getHeroShowViewModel(FinanceLandingFragment.this).isHeroShowResponseReceived()) {
                        HeroShowDto heroShowDto = getHeroShowViewModel(FinanceLandingFragment.this).getHeroShowLiveData().getValue();
                        if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !(heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty())) {
                            getLandingHeader(FinanceLandingFragment.this).heroShowView.show();
                            invokeReplayHeroShow(FinanceLandingFragment.this);
                            if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                            }
                        } else {
                            invokeStopHeroShowTimer(FinanceLandingFragment.this);
                            getLandingHeader(FinanceLandingFragment.this).heroShowView.hide();
                            getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList("", showId);
                        }
                    } else {
                        // If the hero response has not arrived yet, the slider is updated without
                        // a hero ID and the hero view is left as it is.
                        getLandingHeader(FinanceLandingFragment.this).lscsView.updateLiveShowList("", showId);
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), liveHubViewCountMap -> {
                if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    return;
                }
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    getLandingHeader(FinanceLandingFragment.this).lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), totalViewCount -> {
                if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    return;
                }
                if (getLandingHeader(FinanceLandingFragment.this) != null && getLandingHeader(FinanceLandingFragment.this).lscsView != null) {
                    getLandingHeader(FinanceLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // A layout mode of 0 on the live show view stops the hero timer and hides the hero.
            // Any other mode, or no view at all, starts the timer.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // The editor pick call is made only when its host path is configured. It requests offset 0
        // with a size of 10.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("finance", "", "", 0, 10);
        }

        mGetLandingStoreContentCaller.fetch("finance", "get-finance-promo-slot");

        liveDataCaller.fetch();

        // Lazy loading starts last, after the pending callers have been registered and the flags
        // reset above.
        requireLazyLoadData();
    }
}
