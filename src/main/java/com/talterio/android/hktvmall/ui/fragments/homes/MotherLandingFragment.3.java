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
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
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

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    // caller use
    private GetMotherLandingCaller mGetMotherLandingCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;

    private GetEditorPickCaller mEditorPickCaller;

    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    private LandingHeader mLandingHeader;

    // pending update data for caller
    private boolean mCalling = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    // lazy load state
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private LiveDataCaller liveDataCaller;

    /**
     * Resets and re-issues every request for the mother-and-baby landing page. It can run again on
     * refresh, so all per-load state is cleared before any caller is registered or fetched.
     */
    private void initialData() {

        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("mothernbaby");
        }
        // Clear latest pending calls
        mPendingCallers.clear();
        mCalling = false;


        // Both lazy-load cursors restart at -1 with their ended flags false, so
        // requireLazyLoadData starts from the first page again instead of continuing after the
        // last page of the previous load.
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // These callers are registered as pending before any fetch starts, so the pending list is
        // complete when the first response arrives. The countdown timer caller is not registered,
        // so its response is not tracked by the pending list.
        registerPendingCaller(mGetMotherLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetMotherSkuPromotionCaller);
        registerPendingCaller(mGetMotherMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetMotherLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("mothernbaby");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "mothernbaby");

        // One listener instance serves both card taps and the deeplink observer below, which calls
        // these methods directly. It is rebuilt on every load, so it always refers to the current
        // header.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto item, int position) {
                if (getLandingHeader(MotherLandingFragment.this) == null) return;
                if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                // The click detector can reject the event. When it does, the tap is dropped before
                // any container state changes.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Closes Menu & Notification movements in case some of them are opened
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();

                // Manually select the clicked Epg card
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(item);
                // The selected card is stored before the old live show view is removed, so the
                // view model change below acts on the new selection.
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (getLiveShowViewModel(MotherLandingFragment.this) != null) {
                    getLiveShowViewModel(MotherLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(item.getLiveShowEpgModelDto(), 1, false, false, false));

                    if (getContext() != null) {
                        getLandingHeader(MotherLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        getLandingHeader(MotherLandingFragment.this).lscsView.pingEELiveClick(item, position);
                    }
                }

                // The slider list is refreshed even when no live show view model exists, so the
                // card row always reflects the tap.
                getLandingHeader(MotherLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto item, int position) {
                if (getLandingHeader(MotherLandingFragment.this) == null) return;
                if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                if (item == null) return;
                if (item.getLiveShowEpgModelDto() == null) return;
                // The app type chooses between the VOD event name and the live event name, so a
                // missing type skips both the analytics ping and the viewing timer.
                if (item.getLiveShowEpgModelDto().getLiveShowAppType() == null) return;

                String currentScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(item.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                        .setCategoryId(currentScreenName)
                        .setLabelId(getLandingHeader(MotherLandingFragment.this).lscsView.getGaLabelId(item))
                        .ping(getContext());

                getLandingHeader(MotherLandingFragment.this).lscsView.startViewingIntervalTimer(item);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto item, int position) {
                if (getLandingHeader(MotherLandingFragment.this) == null) return;
                if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                if (item == null) return;
                if (item.getLiveShowEpgModelDto() == null) return;
                if (item.getLiveShowEpgModelDto().getLiveShowAppType() == null) return;

                String currentScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(item.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                        .setCategoryId(currentScreenName)
                        .setLabelId(getLandingHeader(MotherLandingFragment.this).lscsView.getGaLabelId(item))
                        .ping(getContext());

                // This stops the timer started in onEpgLiveShowIsStreaming; the two callbacks are
                // expected to arrive in pairs.
                getLandingHeader(MotherLandingFragment.this).lscsView.stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView playerView) {
                if (getLandingHeader(MotherLandingFragment.this) != null && getLandingHeader(MotherLandingFragment.this).lscsView != null) {
                    getLandingHeader(MotherLandingFragment.this).lscsView.setPreviewingPlayerView(playerView);
                }
            }
        };

        // Recently viewed items, personalised products, zone recommendations and repurchase
        // recommendations need a logged-in user with a token. For guests these sections keep
        // whatever visibility they had.
        if(HKTVLib.isLoggedIn()) {
            if (TokenUtils.getInstance() != null) {
                // Requests the first page of recently viewed product codes: offset 0, up to 50
                // codes.
                mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
                mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());
                mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                        "mothernbaby", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(List<ZoneRecommSkuData> result) {
                                // Fewer results than RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT hide
                                // the section rather than show a short row. For example, with a
                                // minimum of 4, three products leave it hidden.
                                if (result != null && result.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_mother));
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setProducts(result);
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                                } else {
                                    getLandingHeader(MotherLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                                }
                            }
                        });

                mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                        "mothernbaby", new RepurchaseRecommendationsRepository.ReorderCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                LogUtils.d(String.format("%s.RepurchaseApiFail()", "MotherFragment"), e.getMessage());
                                getLandingHeader(MotherLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(RepurchaseRecommendationsVo result) {
                                ZoneRepurchaseRecommendationsView zoneRepurchaseRecommendationsView = getLandingHeader(MotherLandingFragment.this).mZoneRepurchaseRecommendationsView;

                                // A null body counts the same as a failure and hides the
                                // repurchase row.
                                if (result == null) {
                                    zoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                                    return;
                                }
                                zoneRepurchaseRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(MotherLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), result));
                                zoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                                zoneRepurchaseRecommendationsView.setProducts(result.getRepurchaseRecommendations());
                                zoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }

        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {

            @Override
            public void onFailure(Exception e) {
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if (futureDealsVo == null) {
                    getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                getLandingHeader(MotherLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
            }
        });

        // Flash sale promotions are requested for every user. The token package is read here
        // without the login check used above.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onFailure(Exception e) {
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }

            @Override
            public void onSuccess(PromotionVo promotionVo) {
                if (promotionVo == null) {
                    getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(MotherLandingFragment.this));
                getLandingHeader(MotherLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);

                // Scrolling to the flash sale happens only after the view is visible and filled,
                // so the target position is measured on real content.
                invokeScrollToFlashSale(MotherLandingFragment.this, false);
            }
        });

        // The revamped flash sale is loaded only when the helper allows it for this zone and a
        // context exists. The context is cast to LifecycleOwner for the observers below.
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

            // The data and error observers are tied to the activity lifecycle, not to this
            // fragment. Each observer removes both of them after handling its first result, so a
            // later reload does not leave duplicate observers that all update the header.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if (getFlashSaleRevampViewModel(MotherLandingFragment.this) != null
                            && getFlashSaleRevampViewModel(MotherLandingFragment.this).getFlashSaleData() != null
                            && getFlashSaleRevampDataObserver(MotherLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(MotherLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(MotherLandingFragment.this));
                    }

                    if (getFlashSaleRevampViewModel(MotherLandingFragment.this) != null
                            && getFlashSaleRevampViewModel(MotherLandingFragment.this).getError() != null
                            && getFlashSaleRevampErrorObserver(MotherLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(MotherLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(MotherLandingFragment.this));
                    }
                }
            };

            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData result) {
                    if (getLandingHeader(MotherLandingFragment.this) == null || getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView == null) {
                        return;
                    }

                    // A null value keeps both observers attached, so the next emission is still
                    // handled.
                    if (result == null) {
                        return;
                    }

                    // The view is shown only when the data says the flash sale can be displayed.
                    // Any other non-null result hides it.
                    if (result.getData() != null && result.getData().canShowFlashSale()) {
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(result);
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setFragment(MotherLandingFragment.this);
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
                        invokeScrollToFlashSale(MotherLandingFragment.this, false);
                    } else {
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                    }

                    removeFlashSaleRevampObserverRunnable.run();
                }
            };

            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String result) {
                    // An empty error string is not treated as an error; the observers stay
                    // attached.
                    if (StringUtils.isNullOrEmpty(result)) {
                        return;
                    }

                    if (getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView != null) {
                        getLandingHeader(MotherLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                    }

                    removeFlashSaleRevampObserverRunnable.run();
                }
            };

            // The observers are attached after getFlashSale is called. If the LiveData already
            // holds a value, it is delivered right away on attach.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }


        kocRecommendationsRepository.getKOCRecommendations("mothernbaby", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onFailure(Exception e) {
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshProductList() {
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.updateData();
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader headerData) {
                // A null list hides the KOC row. An empty list still goes to setData.
                if (data == null) { // Hide KOC recommendations
                    getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                    return;
                }

                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(new KOCRecommendationsAdapter.kocOnShareClickListener() {
                    @Override
                    public void OnShareClick(String Source, String url) {
                        // Sharing opens ShareFragment in the menu overlay container with a bottom
                        // slide animation and adds it to the back stack.
                        ShareFragment shareFragment = new ShareFragment();
                        shareFragment.shareKOC(Source, url);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                });
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setData(data, headerData);
                getLandingHeader(MotherLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
            }
        });

        // Live show observers
        if (mLiveShowViewModel != null) {

            // Each live show observer is bound to the activity lifecycle. The zone and topmost
            // checks keep this fragment from reacting to selections made while another landing
            // page is shown.
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {

                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (!isOnTopmost()) return;
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;

                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList() == null) {
                        return;
                    }

                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    List<LiveShow> currentLiveShowList = getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue();

                    if (selectedLiveShowData != null) {
                        // A selection whose show id is already in the slider is removed from the
                        // slider, so the same show does not appear as both the selected player and
                        // a card. An empty list or a null show never counts as a duplicate.
                        final boolean isDuplicate = !currentLiveShowList.isEmpty() && selectedLiveShowData.liveShow != null ? currentLiveShowList.stream().filter(Objects::nonNull).anyMatch(e -> Objects.equals(e.getShowId(), selectedLiveShowData.liveShow.getShowId())) : false;
                        if (isDuplicate) {
                            getLandingHeader(MotherLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        // A null selection means the player was closed. The slider is rebuilt
                        // around the hero show with no selected id, and the card players resume.
                        final String heroShowDataId = fetchHeroShowId(MotherLandingFragment.this);
                        getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowDataId,"");
                        getLandingHeader(MotherLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {

                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                    if (liveShowList == null) return;

                    // The hero show EPG stays null when there is no hero show data yet, and
                    // setupPlayer is given null in that case.
                    List<HeroShowEpgDto> heroShowEpgDtoList = null;

                    if (getHeroShowViewModel(MotherLandingFragment.this) != null && getHeroShowViewModel(MotherLandingFragment.this).getHeroShowLiveData() != null) {
                        HeroShowDto heroShowDto = (HeroShowDto) getHeroShowViewModel(MotherLandingFragment.this).getHeroShowLiveData().getValue();
                        if (heroShowDto != null) {
                            heroShowEpgDtoList = heroShowDto.getHeroShowEPG();
                        }
                    }

                    getLandingHeader(MotherLandingFragment.this).lscsView.setupPlayer(liveShowList, heroShowEpgDtoList);

                    // An empty id means no live show is currently open in the content container.
                    String currentLiveShowId = "";

                    if (ContainerUtils.S_CONTENT_CONTAINER != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                        currentLiveShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }

                    getLandingHeader(MotherLandingFragment.this).lscsView.setVideoCardSliderVisibility();

                    final String heroShowId = fetchHeroShowId(MotherLandingFragment.this);
                    getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowId, currentLiveShowId);
                    // Observe only the first non-null list
                    getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;

                    // On a list API error, the player is built from whatever list the view model
                    // already holds. A copy is made so the slider does not share the LiveData's
                    // list. Returning early keeps the observer attached until a list exists.
                    List<LiveShow> liveShowList = new ArrayList<>();
                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList() == null) {
                        return;
                    }

                    if (getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    liveShowList.addAll(getLiveShowViewModel(MotherLandingFragment.this).getLiveShowCardSliderList().getValue());

                    getLandingHeader(MotherLandingFragment.this).lscsView.setupPlayer(liveShowList, null);
                    getLandingHeader(MotherLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(MotherLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean toShow) {
                    // When the deeplink live show can't be matched, show a hud alert
                    if(Boolean.TRUE.equals(getLiveShowViewModel(MotherLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                            }
                        });

                        getLiveShowViewModel(MotherLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            // Observe deeplink live show action
            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto selectedLiveShow) {
                    // The deeplink is replayed as a tap followed by a start and a stop streaming
                    // event. This opens the show and sends the same analytics as a manual tap. The
                    // observer is removed only when every value it needs is present.
                    if (getLiveShowViewModel(MotherLandingFragment.this) != null && getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(MotherLandingFragment.this) != null) {
                        // When deeplink to open live show
                        getClickAction(MotherLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MotherLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MotherLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(MotherLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // Fetching the EPG list comes after all live show observers are attached, so the first
            // response is not missed.
            mLiveShowViewModel.fetchLiveShoEpgList("mothernbaby");
        }

        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            // Prevent Null pointer
            if (!isHeroShowViewNotNull()) return;

            LiveShowUtils mLiveShowUtils = new LiveShowUtils();
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    invokeStopHeroShowTimer(MotherLandingFragment.this);
                }
            });

            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Sanity check for landing & live show response received already
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLiveShowViewModel(MotherLandingFragment.this) == null || !getLiveShowViewModel(MotherLandingFragment.this).isLiveShowResponseReceived()) return;
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;

                    final List<LiveShow> list = getLiveShowViewModel(MotherLandingFragment.this).getStreamingLiveShowList();

                    // Currently selected live show id, if any
                    String selectedShowId = "";
                    if (ContainerUtils.S_CONTENT_CONTAINER != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                        selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }
                    // check if show hero show or not?
                    if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto)
                            && (list == null || list.isEmpty())) {
                        // Set hero view data
                        getLandingHeader(MotherLandingFragment.this).heroShowView.setHeroData(heroShowDto);

                        // IF no live show view, show hero show
                        // ELSE resume hero show
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                            getLandingHeader(MotherLandingFragment.this).heroShowView.show();
                        } else {
                            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) && checkHeroShowViewNotNull(MotherLandingFragment.this)) {
                                runResumeHeroShow(MotherLandingFragment.this, false);
                            }
                        }

                        // The first EPG entry is treated as the current hero show. Its id is
                        // passed so the slider can leave it out next to the selected show.
                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            // pass hero show epg show id and the current selected show id
                            final String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowId, selectedShowId);
                        }
                    } else {
                        // Dismiss hero show once its response has been received
                        if (getHeroShowViewModel(MotherLandingFragment.this).isHeroShowResponseReceived()) {
                            invokeStopHeroShowTimer(MotherLandingFragment.this);
                            getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                            getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                        }
                    }
                }
            });

            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    getLandingHeader(MotherLandingFragment.this).heroShowView.setPinMessage(s);
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> s) {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    getLandingHeader(MotherLandingFragment.this).heroShowView.setHeroShowSku(s);
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> heroViewCount) {
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;
                    getLandingHeader(MotherLandingFragment.this).heroShowView.setHeroViewCount(heroViewCount);
                }
            });

            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> list) {
                    // Cancel if hero show view is null
                    if (!checkHeroShowViewNotNull(MotherLandingFragment.this)) return;

                    // The live show list is ignored unless the hero show API is still being
                    // tracked.
                    if (!getKeepToHeroShowAPI(MotherLandingFragment.this)) return;

                    // A first show with a non-empty streaming URL means a live show is on air, so
                    // the hero timer stops and the hero is hidden.
                    if (list != null && !list.isEmpty() && !list.get(0).getStreamingUrl().isEmpty()) {
                        invokeStopHeroShowTimer(MotherLandingFragment.this);
                        getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                    } else {

                        String selectedShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null
                                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }

                        if (getHeroShowViewModel(MotherLandingFragment.this) != null && getHeroShowViewModel(MotherLandingFragment.this).isHeroShowResponseReceived()) {
                            final HeroShowDto heroShowDto = getHeroShowViewModel(MotherLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                                // The hero is replayed only when its first EPG entry has a
                                // streaming URL. Otherwise it is hidden and the slider is rebuilt
                                // with no hero id.
                                if (!heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                    getLandingHeader(MotherLandingFragment.this).heroShowView.show();

                                    runReplayHeroShow(MotherLandingFragment.this);

                                    if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                        // pass hero show epg show id and the current selected show id
                                        final String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                        getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList(heroShowId, selectedShowId);
                                    }
                                } else {
                                    invokeStopHeroShowTimer(MotherLandingFragment.this);
                                    getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                                    getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                                }
                            } else {
                                invokeStopHeroShowTimer(MotherLandingFragment.this);
                                getLandingHeader(MotherLandingFragment.this).heroShowView.hide();
                                getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                            }
                        } else {
                            // Before the hero response arrives, the slider is still rebuilt with
                            // no hero id so the current selection stays consistent.
                            getLandingHeader(MotherLandingFragment.this).lscsView.updateLiveShowList("",selectedShowId);
                        }
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> liveHubViewCountMap) {
                    // View count updates from another zone's page are ignored because the slider
                    // is shared state on screen.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                    getLandingHeader(MotherLandingFragment.this).lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String totalViewCount) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) return;
                    if (getLandingHeader(MotherLandingFragment.this) == null) return;
                    if (getLandingHeader(MotherLandingFragment.this).lscsView == null) return;
                    getLandingHeader(MotherLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // Hide hero show while the live show view is in layout mode 0, else start the hero show timer
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                    && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor picks are requested only when the community endpoint is configured: the first
        // page, up to 10 items.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("mothernbaby", "", "", 0, 10);
        }

        mGetLandingStoreContentCaller.fetch("mothernbaby","get-mother-promo-slot");

        // Lazy loading starts after the state reset above, so it begins from index -1 for both the
        // SKU and the mix-and-match promotions.
        requireLazyLoadData();

        liveDataCaller.fetch();
    }

}
