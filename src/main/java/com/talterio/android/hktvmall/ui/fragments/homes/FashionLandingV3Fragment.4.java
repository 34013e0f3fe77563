package com.talterio.android.hktvmall.ui.fragments.homes;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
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
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.occ.hktvplus.FutureDealsVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.hktvPlus.PlusFutureDealsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * <h1> fashion landing fragment </h1>
 */
public class FashionLandingV3Fragment
    extends BaseLandingFragment
    implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
               FashionLandingHeaderView.LandingHeaderListener,
               ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
               HKTVmallEvent.Listener {

    private   LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private   LiveDataCaller                            liveDataCaller;
    private   GetCountdownTimerCaller                   mGetCountdownTimerCaller;
    private   GetFashionLandingV2Caller                 mGetFashionLandingCaller;
    private   FashionLandingV3Adapter                   mFashionLandingV3Adapter;
    private   PiGetLandingBannerCaller                  mPiGetLandingBannerCaller;
    private   PiGetLandingProductCaller                 mPiGetLandingProductCaller;
    private   GetFashionSkuPromotionCaller              mGetFashionSkuPromotionCaller;
    private   GetFashionMixAndMatchPromotionCaller      mGetFashionMixAndMatchPromotionCaller;
    private   ProductRecommendationsRepository          mProductRecommendationsRepository;
    private   KOCRecommendationsRepository              kocRecommendationsRepository;
    private   HeroShowViewModel                         mHeroShowViewModel;
    private   LiveShowViewModel                         mLiveShowViewModel;
    private   LandingCampaignBannerHelper               mLandingCampaignBannerHelper;

    //flash sale
    private   PlusFutureDealsRepository                 mPlusFutureDealsRepository;
    private   FlashSaleRepository                       mFlashSaleRepository;

    /**
     * callers are registered through registerPendingCaller before they are fetched
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Starts every network load the fashion landing page needs and wires the live show and hero
     * show observers. Each request is tagged with the zone key "fashion". Results come back
     * through callbacks and LiveData observers, so any of them may arrive after the adapter or
     * header view has gone; most handlers check for null first.
     */
    private void initialData() {
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER && (mLandingCampaignBannerHelper!=null)) {
            mLandingCampaignBannerHelper.fetch("fashion");
        }

        // The pending list is cleared before registration so that a second call does not register
        // the same callers twice. Each caller is registered before any fetch starts, so a quick
        // response still finds its caller in the list.
        mPendingCallers.clear();
        registerPendingCaller(mGetFashionLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mPiGetLandingBannerCaller);
        registerPendingCaller(mGetFashionMixAndMatchPromotionCaller);
        registerPendingCaller(mGetFashionSkuPromotionCaller);

        // The countdown timer caller is fetched here but is not registered as pending, so its
        // response is not tracked through mPendingCallers. The mix-and-match and SKU promotion
        // callers are registered but are not fetched in this method.
        mGetFashionLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("fashion");
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "fashion");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "fashion");

        // One listener object handles the card slider's click, start-streaming, stop-streaming and
        // player-handoff events. The deeplink observer further down also calls these same methods
        // directly, so every one of them must be safe to run without a real tap.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {

            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto,
                                           int pingGAPosition) {

                // Each step needs the adapter, the header view and the live show card slider view.
                // The method returns quietly if any of them is missing, because the fragment may
                // be torn down while a callback is pending.
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                // The shared click detector can reject this event, for example a repeated tap, and
                // then nothing happens. A deeplink replay also passes through this gate, so a
                // rejected event drops the deeplink.
                if (!HKTVmall.getClickEventDetector()
                             .onEvent(null)) {
                    return;
                }

                // The order matters here. The overlay menu is closed, the selected card is stored
                // on the content container, and only then is the old live show view removed,
                // before the view model switches shows.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(liveShowEpgCardSliderModelDto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (mLiveShowViewModel != null) {
                    // The arguments 1, false, false, false are passed to SelectedLiveShowData
                    // exactly as written. The GA pings below only fire when a view model exists
                    // and the fragment still has a context.
                    mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(
                            liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto(),
                            1,
                            false,
                            false,
                            false
                    ));
                    if (getContext() != null) {
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .pingGAFullScreen(getContext());
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .pingEELiveClick(liveShowEpgCardSliderModelDto, pingGAPosition);
                    }
                }
                // The slider list is refreshed even when there is no view model, so it never shows
                // a stale selection.
                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto,
                                                 int pingGAPosition) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                // A null card, a null EPG model or a null app type gives no GA action to choose,
                // so the event is skipped. The same guard appears in the stop handler.
                if (liveShowEpgCardSliderModelDto == null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto() ==null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto()
                                                    .getLiveShowAppType()
                                                    ==
                                            null) {
                    return;
                }
                // The category is taken from the screen currently tracked by GA, not from this
                // fragment. If another screen is in front, the event is filed under that screen.
                String currentScreenName = GAUtils.getCurrentScreenName();
                String gaAction;
                // KOC VOD cards are tracked with their own GA action
                if (liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() ==
                        LiveShow.LiveShowAppType.KOC_VOD) {
                    gaAction = "vod_card_slider_start";
                } else {
                    gaAction = "live_show_card_slider_start";
                }
                GTMUtils.gaEventBuilder(gaAction)
                        .setCategoryId(currentScreenName)
                        .setLabelId(mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                       .getLscsView()
                                                       .getGaLabelId(liveShowEpgCardSliderModelDto))
                        .ping(getContext());
                // The viewing interval timer starts only after the start event has been sent. It
                // is stopped in onEpgLiveShowStopStreaming.
                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .startViewingIntervalTimer(liveShowEpgCardSliderModelDto);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto,
                                                   int pingGAPosition) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                if (liveShowEpgCardSliderModelDto == null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto() ==null || liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto()
                                                    .getLiveShowAppType()
                                                    ==
                                            null) {
                    return;
                }

                String gaAction;
                String currentScreenName = GAUtils.getCurrentScreenName();
                // KOC VOD cards are tracked with their own GA action
                if (liveShowEpgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() ==
                        LiveShow.LiveShowAppType.KOC_VOD) {
                    gaAction = "vod_card_slider_stop";
                } else {
                    gaAction = "live_show_card_slider_stop";
                }
                GTMUtils.gaEventBuilder(gaAction)
                        .setCategoryId(currentScreenName)
                        .setLabelId(mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                       .getLscsView()
                                                       .getGaLabelId(liveShowEpgCardSliderModelDto))
                        .ping(getContext());
                // This stops the timer that onEpgLiveShowIsStreaming started.
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView centerCropVideoView) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                    return;
                }
                // The slider hands over the video view that is currently previewing. The card
                // slider view keeps it so it can reuse or release the player later.
                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .setPreviewingPlayerView(centerCropVideoView);
            }
        };
        //recommendation
        // check current login status and state of token
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            // Zone recommendations are requested only for a logged-in user whose token holder
            // exists. The user ID is passed through String.valueOf, so a null ID becomes the text
            // "null" rather than throwing.
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance()
                            .getOCCTokenPackage()
                            .getOCCMallUId()), "fashion", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onFailure(Exception e) {
                // On failure, the section is still updated with a null list and the zone name.
                // This lets the header view decide how to show an empty recommendation block.
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateZoneRecommendation(null, FashionLandingV3Fragment.this.getSafeString(R.string.zone_recommendation_zone_name_fashion), getNewGaScreenName());
                }
                }

                @Override
                public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataList) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateZoneRecommendation(zoneRecommSkuDataList, FashionLandingV3Fragment.this.getSafeString(R.string.zone_recommendation_zone_name_fashion), getNewGaScreenName());
                }
                }
            });
        }

        //hktv plus future deals
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(),
                new PlusFutureDealsRepository.FutureDealsCallback() {
                    @Override
                    public void onSuccess(FutureDealsVo readyProducts) {
                        // This handler does not check the adapter or header view for null, unlike
                        // the handlers above. It relies on both being present when the response
                        // arrives.
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView() == null) {
                            return;
                        }
                        PlusFutureDealsView view = mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView();
                        // A null result hides the section. This is not treated as an error.
                        if (readyProducts == null) {
                            view.setVisibility(View.GONE);
                            return;
                        }
                        view.setProducts(readyProducts);
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView() == null) {
                            return;
                        }
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getPlusFutureDealsView()
                                .setVisibility(View.GONE);
                        // The failure is logged after the view is hidden. Nothing is logged if the
                        // view is absent.
                        LogUtils.e("PlusFutureDealsApi", e.getMessage());
                    }
                });

        // TokenUtils.getInstance() is called here without the null check used for recommendations.
        // A user ID is passed whether or not the user is logged in.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(),
                                           TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
                                           LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.e("flashSaleApi", e.getMessage());
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getFlashSaleView() == null) {
                            return;
                        }
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                .getFlashSaleView()
                                .setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getFlashSaleView() == null) {
                            return;
                        }
                        FlashSaleView view = mFashionLandingV3Adapter.getFashionLandingHeaderView().getFlashSaleView();
                        if (promotionVo == null) {
                            view.setVisibility(View.GONE);
                            return;
                        }
                        // The screen name and the repository are set before the view becomes
                        // visible. The view receives the repository so it can make its own later
                        // requests.
                        view.setScreenName(getNewGaScreenName());
                        view.setProducts(promotionVo);
                        view.setRepo(mFlashSaleRepository);
                        view.setVisibility(View.VISIBLE);
                    }
                });

        //KOC recommendation
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {

            @Override
            public void OnShareClick(String ProductUrl, String SkuCode) {
                // A new share fragment is pushed into the overlay container with slide-from-bottom
                // animations. The two boolean arguments are passed to FragmentUtils.transaction as
                // written.
                ShareFragment fragment = new ShareFragment();
                fragment.shareKOC(ProductUrl, SkuCode);

                FragmentUtils.transaction(FashionLandingV3Fragment.this.getFragmentManager(),
                        ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        // KOC recommendations load whatever the login state. On failure, the header still receives
        // a null list and header, so it can show its empty state.
        kocRecommendationsRepository.getKOCRecommendations("fashion", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> zoneRecommSkuDataList, KOCRecommendationData.KOCRecommendationHeader recommSkuResponseData) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateKOCRecommendation(zoneRecommSkuDataList, getNewGaScreenName(), kocOnShareClickListener, recommSkuResponseData);
                }
            }

            @Override
            public void onRefreshProductList() {
                // The refresh callback does not check the adapter or header view for null, unlike
                // the success and failure callbacks.
                mFashionLandingV3Adapter.getFashionLandingHeaderView().refreshKOCRecommendation();
            }

            @Override
            public void onFailure(Exception e) {
                if (mFashionLandingV3Adapter == null) {
                    return;
                }
                if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                            .updateKOCRecommendation(null, getNewGaScreenName(), kocOnShareClickListener, null);
                }
            }
        });

        // Every observer below is bound to getContext() cast to LifecycleOwner, so the host
        // activity's lifecycle decides when they stop. Several of them remove themselves after the
        // first useful value so they run only once.
        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.getLiveShowCardSliderList()
                              .observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (mFashionLandingV3Adapter == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    // A null list is ignored and the observer stays attached until a non-null list
                    // arrives.
                    if (liveShowList != null) {
                        List<LiveShow> liveShows = new ArrayList<>();
                        // leave the current hero show out of the card slider
                        if (mHeroShowViewModel != null && mHeroShowViewModel.getHeroShowLiveData() != null && mHeroShowViewModel.getHeroShowLiveData().getValue() != null
                        && !mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()
                        && !StringUtils.isNullOrEmpty(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId())) {
                            String hsId = mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId();
                            String deeplinkPostUuid = mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getPostUuid();
                            if (!StringUtils.isNullOrEmpty(deeplinkPostUuid)) {
                                liveShows = liveShowList.stream().filter(liveShow -> !(StringUtils.isNullOrEmpty(liveShow.getShowId()))).filter(liveShow -> !liveShow.getShowId().equalsIgnoreCase(deeplinkPostUuid)).collect(Collectors.toList());
                            } else {
                                liveShows = liveShowList.stream().filter(liveShow -> !(StringUtils.isNullOrEmpty(liveShow.getShowId()))).filter(liveShow -> !liveShow.getShowId().equalsIgnoreCase(hsId)).collect(Collectors.toList());
                            }
                        } else {
                            // With no usable hero show, the full list is copied unfiltered, and
                            // this includes shows with empty IDs.
                            liveShows.addAll(liveShowList);
                        }
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .setupPlayer(liveShows);
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .setVideoCardSliderVisibility();
                        // The observer detaches after the slider is set up once. Later list
                        // updates do not rebuild the slider through this observer.
                        mLiveShowViewModel.getLiveShowCardSliderList()
                                          .removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.getGetLiveShowListApiError()
                              .observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    if (mFashionLandingV3Adapter == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                        return;
                    }
                    if (mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    // On an API error signal, the slider is built from whatever list the view
                    // model already holds, without the hero filter. The value of isError is not
                    // read, so any emission triggers this.
                    List<LiveShow> liveShows = new ArrayList<>();

                    if (mLiveShowViewModel.getLiveShowCardSliderList() == null) {
                        return;
                    }
                    if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    liveShows.addAll(mLiveShowViewModel.getLiveShowCardSliderList().getValue());
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getLscsView()
                                            .setupPlayer(liveShows);
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getLscsView()
                                            .setVideoCardSliderVisibility();
                    mLiveShowViewModel.getGetLiveShowListApiError()
                            .removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // The observed value is ignored. Only the cantMatchDeeplinkLiveShow flag is
                    // read. The observer stays attached until that flag is true, then shows a
                    // dialog once and detaches.
                    if (Boolean.TRUE.equals(mLiveShowViewModel.cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close),
                                false, true, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                    }
                                });
                        mLiveShowViewModel.checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner)getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                   // A deeplinked show replays click, start and stop through the slider listener.
                   // This opens the show and leaves a matched pair of start and stop GA events.
                   // The observer detaches only once the listener exists and both values are set.
                   if (mLiveShowViewModel != null && mLiveShowViewModel.deeplinkLiveShow.getValue() != null && mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue() != null) {
                       if (clickAction != null) {
                           clickAction.onEpgLiveShowClick(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                           clickAction.onEpgLiveShowIsStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());
                           clickAction.onEpgLiveShowStopStreaming(mLiveShowViewModel.deeplinkLiveShow.getValue(), mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue());

                           mLiveShowViewModel.deeplinkLiveShow().removeObserver(this);
                       }
                   }
                }
            });
            // The EPG list is fetched last, so every observer above is already attached when its
            // results arrive.
            mLiveShowViewModel.fetchLiveShoEpgList("fashion");
        }

        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {

            // With no hero show view, the whole hero section is skipped. This early return also
            // skips the liveDataCaller fetch and the lazy load at the end of this method.
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                    .getHeroShowView()
                                    .setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {

                                        @Override
                                        public void onHideHeroShowView() {
                                            if (!isHeroShowViewNotNull()) {
                                                return;
                                            }
                                            hideHeroShow();
                                        }
                                    });
            mHeroShowViewModel.getHeroShowLiveData()
                              .observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Updates meant for another zone are ignored, because the view models can be
                    // shared across zone landings.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // The hero show decision waits for the live show response. A streaming live
                    // show takes priority, and the hero show appears only when nothing is
                    // streaming.
                    if (mLiveShowViewModel == null || !mLiveShowViewModel.isLiveShowResponseReceived()) {
                        return;
                    }
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }

                    List<LiveShow> streamingLiveShow =
                            mLiveShowViewModel.getStreamingLiveShowList();
                    if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto)
                            && (streamingLiveShow == null || streamingLiveShow.isEmpty())) {
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getHeroShowView()
                                                .setHeroData(heroShowDto);
                        mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().show();
                        if(heroShowDto != null) {
                            if(!heroShowDto.getHeroShowEPG().isEmpty()){
                                String showId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getLscsView()
                                        .updateLiveShowList(showId);
                            }

                        }
                    } else {
                        // The hero show is only hidden after its own response has arrived. This
                        // avoids hiding it on an early empty value.
                        if (!mHeroShowViewModel.isHeroShowResponseReceived()) {
                            return;
                        }
                        hideHeroShow();
                        mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().hide();
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                .getLscsView()
                                                .updateLiveShowList("");
                    }
                }
            });

            mHeroShowViewModel.getPinMessageLiveData()
                              .observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String pinMessage) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getHeroShowView()
                                            .setPinMessage(pinMessage);
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData()
                              .observe((LifecycleOwner) getContext(),
                                       new Observer<List<HeroShowSkuItem>>() {
                                           @Override
                                           public void onChanged(List<HeroShowSkuItem> skuList) {
                                               if (!isHeroShowViewNotNull()) {
                                                   return;
                                               }
                                               mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                       .getHeroShowView()
                                                                       .setHeroShowSku(skuList);
                                           }
                                       });

            mHeroShowViewModel.getViewCountMapLiveData()
                              .observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> countMap) {
                    // View count updates are applied only while this fragment is on top.
                    if (!isOnTopmost() || !isHeroShowViewNotNull()) {
                        return;
                    }
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getHeroShowView()
                                            .setHeroViewCount(countMap);
                }
            });

            mLiveShowViewModel.getLiveShowList()
                              .observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if (!isHeroShowViewNotNull()) {
                        return;
                    }

                    if (!isHeroShowEnabled()) {

                        return;
                    }

                    // The list counts as not live when it is empty or when its first entry has an
                    // empty streaming URL. In that case, the hero show decides whether a replay
                    // should play.
                    if (liveShowList == null || liveShowList.isEmpty()
                            || liveShowList.get(0).getStreamingUrl().isEmpty()) {
                        // Until the hero show response arrives, only the slider is reset. The hero
                        // view is left untouched.
                        if (mHeroShowViewModel == null
                                || !mHeroShowViewModel.isHeroShowResponseReceived()) {
                            mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                    .getLscsView()
                                                    .updateLiveShowList("");
                        } else {
                            HeroShowDto data =
                                    mHeroShowViewModel.getHeroShowLiveData()
                                                      .getValue();
                            if (data == null || data.getHeroShowEPG() == null
                                    || data.getHeroShowEPG()
                                           .isEmpty()
                                    || data.getHeroShowEPG()
                                           .get(0)
                                           .getStreamingUrl()
                                           .isEmpty()) {

                                hideHeroShow();
                                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().hide();
                                mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                        .getLscsView()
                                                        .updateLiveShowList("");
                            } else {
                                // A hero EPG entry with a streaming URL is shown as a replay, and
                                // its show is excluded from the slider.
                                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().show();
                                runReplayHeroShow();
                                if(!data.getHeroShowEPG().isEmpty()){
                                    String showId = data.getHeroShowEPG().get(0).getShowId();
                                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getLscsView()
                                            .updateLiveShowList(showId);
                                }

                            }
                        }
                    } else {
                        // A live stream in the list always hides the hero show.
                        hideHeroShow();
                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                        .getHeroShowView()
                                        .hide();
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap()
                              .observe((LifecycleOwner) getContext(),
                                       new Observer<Map<String, Integer>>() {
                                           @Override public void onChanged(Map<String, Integer> countMap) {
                                        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                                            return;
                                        }
                                        if (mFashionLandingV3Adapter == null) {
                                            return;
                                        }
                                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                                            return;
                                        }
                                        if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                    .getLscsView() ==
                                                null) {
                                            return;
                                        }
                                        mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                .getLscsView()
                                                                .updatePlayerAdapterViewCount(countMap);
                                           }
                                       });

            mLiveShowViewModel.getTotalViewCount()
                              .observe((LifecycleOwner) getContext(), new Observer<String>() {
                                  @Override public void onChanged(String totalCount) {
                                      if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                                          return;
                                      }
                                      if (mFashionLandingV3Adapter == null) {
                                          return;
                                      }
                                      if (mFashionLandingV3Adapter.getFashionLandingHeaderView() == null) {
                                          return;
                                      }
                                      if (mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                                  .getLscsView() == null) {
                                          return;
                                      }
                                      mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                                              .getLscsView()
                                                              .updateTotalViewCount(totalCount);
                                  }
                              });

            // If a live show view is already open with a layout mode other than -1, the hero timer
            // is stopped and the hero view is hidden so two players do not run at once. Otherwise
            // the timer starts.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView()
                                                      .getCurrentLayoutMode() !=
                            -1) {
                stopHeroShowTimer();

                if (isHeroShowViewNotNull()) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView()
                                            .getHeroShowView()
                                            .hide();
                }

            } else {
                startHeroShowTimer(true);
            }
        }

        liveDataCaller.fetch();
        requireLazyLoadData();
    }


}
