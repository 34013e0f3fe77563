package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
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

public class ElectricalLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
    private Observer<String> flashSaleRevampErrorObserver;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private LiveDataCaller liveDataCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private HeroShowViewModel mHeroShowViewModel;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingHeader mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private boolean mCalling = false;
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    // Resets the lazy load state, starts all landing requests and wires the live show and hero show observers.
    private void initialData() {

        // The campaign banner is fetched only when its helper exists. It is not tracked among the
        // pending callers.
        if(mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("homenfamily");
        }

        // The pending list and lazy-load flags are reset before any caller is registered or
        // fetched. A repeated call then starts from a clean state instead of mixing in callers or
        // indexes from an earlier round.
        mPendingCallers.clear();

        mCalling = false;

        mLazyLoadSkuEnded = false;

        mLazyLoadMixAndMatchEnded = false;

        // -1 means no SKU or mix-and-match page has been lazily loaded yet in this round.
        mLazyLoadMixAndMatchCurrentIndex = -1;

        mLazyLoadSkuCurrentIndex = -1;

        // All five callers are registered as pending before this method starts any fetch. The
        // countdown timer caller is fetched below but never registered here.
        registerPendingCaller(mGetElectricalLandingCaller);

        registerPendingCaller(mPiGetLandingProductCaller);

        // The SKU and mix-and-match callers are registered but not fetched in this method. With
        // their indexes at -1 and ended flags cleared, their loading is left to
        // requireLazyLoadData at the end.
        registerPendingCaller(mGetElectricalSkuPromotionCaller);

        registerPendingCaller(mGetElectricalMixAndMatchPromotionCaller);

        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetElectricalLandingCaller.fetch();

        // The countdown timer is fetched for the homenfamily zone, like the other zone-keyed
        // requests in this method.
        mGetCountdownTimerCaller.fetch("homenfamily");

        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");

        // The listener is built before the deeplink observer further down, which invokes it
        // through getClickAction. Any path that runs that observer needs this field already
        // assigned.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, int position) {
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                    // When the click event detector rejects the event, the whole click is dropped.
                    // No container or live show state is changed in that case.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // The menu overlay is closed and the selected card stored before the current
                    // live show view is removed. changeLiveShow below then acts on the newly
                    // selected EPG card.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(epgCardSliderModelDto);
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                    if (getLiveShowViewModel(ElectricalLandingFragment.this) != null) {
                        getLiveShowViewModel(ElectricalLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(epgCardSliderModelDto.getLiveShowEpgModelDto(), 1, false, false, false));
                        if (getContext() != null) {
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.pingEELiveClick(epgCardSliderModelDto, position);

                        }
                    }
                    // The streaming list is refreshed whenever the header and its card slider
                    // exist, even if the live show view model was null above.
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, int position) {
                // GA needs a known app type to choose between the VOD and the live event names. A
                // card without one sends no event and starts no viewing timer.
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && epgCardSliderModelDto != null && epgCardSliderModelDto.getLiveShowEpgModelDto() != null && epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaScreenName = GAUtils.getCurrentScreenName();
                    // KOC_VOD cards report under the vod event name; every other app type reports
                    // as a live show.
                    GTMUtils.gaEventBuilder(epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                            .setCategoryId(gaScreenName)
                            .setLabelId(getLandingHeader(ElectricalLandingFragment.this).lscsView.getGaLabelId(epgCardSliderModelDto))
                            .ping(getContext());
                    // The viewing interval timer is started here and stopped in
                    // onEpgLiveShowStopStreaming. Both callbacks use the same null guards, so they
                    // pair up for the same card.
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.startViewingIntervalTimer(epgCardSliderModelDto);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto epgCardSliderModelDto, int position) {
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && epgCardSliderModelDto != null && epgCardSliderModelDto.getLiveShowEpgModelDto() != null && epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaScreenName = GAUtils.getCurrentScreenName();
                    GTMUtils.gaEventBuilder(epgCardSliderModelDto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                            .setCategoryId(gaScreenName)
                            .setLabelId(getLandingHeader(ElectricalLandingFragment.this).lscsView.getGaLabelId(epgCardSliderModelDto))
                            .ping(getContext());
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView storePlayerSingleton) {
                if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                    getLandingHeader(ElectricalLandingFragment.this).lscsView.setPreviewingPlayerView(storePlayerSingleton);
                }
            }
        };

        // Zone and repurchase recommendations are requested only for a logged-in user with a token
        // instance, because both use the OCC mall user id as the key.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "homenfamily", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onFailure(Exception error) {
                    getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<ZoneRecommSkuData> zoneRecommSkuDataList) {
                    // A null list, or one with fewer than RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT
                    // items, hides the section. For example, with a minimum of 4, a list of 3 SKUs
                    // is not shown at all.
                    if (zoneRecommSkuDataList == null || zoneRecommSkuDataList.size() < HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    } else {
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_electrical));
                        // The GA screen name is set before the products, so the view has it when
                        // the products are bound.
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setProducts(zoneRecommSkuDataList);
                        getLandingHeader(ElectricalLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }
            });

            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "homenfamily", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onFailure(Exception error) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "ElectricalFragment"), error.getMessage());
                    getLandingHeader(ElectricalLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(RepurchaseRecommendationsVo response) {
                    // The header view is read once and reused in the success branch below.
                    ZoneRepurchaseRecommendationsView zoneRecommendationsView = getLandingHeader(ElectricalLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    // A null response hides the repurchase section. A non-null one is shown even
                    // if its recommendation list is empty.
                    if (response == null) {
                        zoneRecommendationsView.setVisibility(View.GONE);
                    } else {
                        // The zone name comes from the repository for the current OCC language
                        // code.
                        zoneRecommendationsView.setZoneName(getRepurchaseRecommendationsRepository(ElectricalLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), response));
                        zoneRecommendationsView.setScreenName(getNewGaScreenName());
                        zoneRecommendationsView.setProducts(response.getRepurchaseRecommendations());
                        zoneRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception error) {
                getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", error.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                // A null future-deals response is treated like a failure and hides the section.
                if (futureDealsVo == null) {
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setProducts(futureDealsVo);
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    getLandingHeader(ElectricalLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Flash sale promotions are keyed by zone, OCC user id and OCC language code.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onFailure(Exception error) {
                getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", error.getMessage());
            }

            @Override
            public void onSuccess(PromotionVo promotionVo) {
                if (promotionVo == null) {
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                } else {
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setProducts(promotionVo);
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(ElectricalLandingFragment.this));
                    getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                    // Scrolling to the flash sale happens only after the view has its data and is
                    // visible, so the scroll target is laid out.
                    callScrollToFlashSale(ElectricalLandingFragment.this,false);
                }
            }
        });

        // Flashsale Revamp
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Both revamp observers share this runnable to detach themselves. Whichever of data or
            // error arrives first ends observation of both, so the section is decided once per
            // initialData call.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    // The observers are read through the fragment accessors when the runnable
                    // runs, not when it is created. This lets the runnable be defined before the
                    // observer fields are assigned below.
                    if (getFlashSaleRevampViewModel(ElectricalLandingFragment.this) != null && getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getFlashSaleData() != null && getFlashSaleRevampDataObserver(ElectricalLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(ElectricalLandingFragment.this));
                    }
                    if (getFlashSaleRevampViewModel(ElectricalLandingFragment.this) != null && getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getError() != null && getFlashSaleRevampErrorObserver(ElectricalLandingFragment.this) != null) {
                        getFlashSaleRevampViewModel(ElectricalLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(ElectricalLandingFragment.this));
                    }
                }
            };
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    // A null data value keeps both observers attached so a later value can still
                    // decide the section. Only a non-null value with a header and revamp view
                    // present detaches them.
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView != null && flashSaleRevampData != null) {
                        // The section is shown only when the payload exists and reports
                        // canShowFlashSale. Otherwise it is hidden, and observation still ends.
                        if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setFragment(ElectricalLandingFragment.this);
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
                            callScrollToFlashSale(ElectricalLandingFragment.this, false);
                        } else {
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String error) {
                    // Null or empty error strings are ignored and keep both observers attached.
                    // Only a real message hides the view and detaches them.
                    if (!StringUtils.isNullOrEmpty(error)) {
                        if (getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView != null) {
                            getLandingHeader(ElectricalLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            //noinspection ConstantConditions
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }

        KOCRecommendationsAdapter.kocOnShareClickListener kocListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String saleableProductCode, String kocImageUrl) {
                // Each share click creates a new ShareFragment. It is pushed onto the menu overlay
                // container with slide-from-bottom animations.
                ShareFragment fragment = new ShareFragment();
                fragment.shareKOC(saleableProductCode, kocImageUrl);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };
        kocRecommendationsRepository.getKOCRecommendations("homenfamily", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onFailure(Exception error) {
                getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader header) {
                // Only a null list hides the KOC section. An empty non-null list is still passed
                // to setData and shown.
                if (data != null) {
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocListener);
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setData(data, header);
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRefreshProductList() {
                // A product list refresh updates the existing KOC view in place without fetching
                // again.
                getLandingHeader(ElectricalLandingFragment.this).kocRecommendationsView.updateData();
            }
        });

        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Selection changes are ignored when the zone has changed since this fragment
                    // was set up, or when this fragment is not on top. Another landing page then
                    // does not edit this page's slider.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) || !isOnTopmost()) {
                        return;
                    }
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList() != null && getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue() != null) {
                        final List<LiveShow> value = getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue();
                        if (selectedLiveShowData != null) {
                            // Remove the selected show from the card slider
                            boolean isMatch = (!value.isEmpty() && selectedLiveShowData.liveShow != null) && value.stream().filter(Objects::nonNull).anyMatch(s -> Objects.equals(s.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                            if (isMatch) {
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                            }

                        } else {
                            // callGetHeroShowId supplies the hero id. The empty second argument
                            // means no show is currently open.
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(ElectricalLandingFragment.this), "");
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.resumePlayers();
                        }
                    }

                }
            });

            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && liveShows != null) {
                        // The hero EPG list stays null when the hero show view model or its value
                        // is missing. setupPlayer is then given only the live shows.
                        List<HeroShowEpgDto> heroShowList =null;
                        if(getHeroShowViewModel(ElectricalLandingFragment.this) !=null&& getHeroShowViewModel(ElectricalLandingFragment.this).getHeroShowLiveData() != null){
                            HeroShowDto show = getHeroShowViewModel(ElectricalLandingFragment.this).getHeroShowLiveData().getValue();
                            if(show !=null){
                                heroShowList = show.getHeroShowEPG();
                            }
                        }
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setupPlayer(liveShows,heroShowList);
                        String currentShowId = "";
                        // The id of the show open in the content container is passed on, so the
                        // slider can account for it. An empty string is used when no show is
                        // selected.
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(callGetHeroShowId(ElectricalLandingFragment.this), currentShowId);
                        // This observer detaches after the first non-null list, so the player is
                        // set up once per initialData call.
                        getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean getLiveShowListApiError) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                        List<LiveShow> liveShowList = new ArrayList<>();
                        // When the API error arrives but there is no card slider list value yet,
                        // nothing is set up and the observer stays attached.
                        if (getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList() == null) return;
                        if (getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;

                        // A copy of the current list is handed to the player, so setupPlayer does
                        // not get the LiveData's own list instance.
                        liveShowList.addAll(getLiveShowViewModel(ElectricalLandingFragment.this).getLiveShowCardSliderList().getValue());
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setupPlayer(liveShowList,null);
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        // This observer detaches after the first time it sets up the player.
                        getLiveShowViewModel(ElectricalLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean cantMatchDeeplinkLiveShow) {

                    // The ViewModel's cantMatchDeeplinkLiveShow value is checked rather than the
                    // callback argument. Only TRUE shows the message, and the observer detaches
                    // only after showing it.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(ElectricalLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(
                                getContext(),
                                getContext().getString(R.string.deeplinkId_not_match),
                                getContext().getString(R.string._common_button_close),
                                false,
                                true,
                                null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MessageHUD.hide();
                                    }
                                }
                        );
                        getLiveShowViewModel(ElectricalLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShow) {
                    // The deeplinked show and its GA position must both be present, and the click
                    // listener must already exist.
                    if (getLiveShowViewModel(ElectricalLandingFragment.this) != null &&
                            getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(ElectricalLandingFragment.this) != null) {
                        // The deeplinked show is replayed through the same click, start and stop
                        // callbacks as a user tap. It gets the same container changes and paired
                        // GA events, then the observer detaches.
                        getClickAction(ElectricalLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(ElectricalLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(ElectricalLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                        getLiveShowViewModel(ElectricalLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });
            //fetch Live show list
            mLiveShowViewModel.fetchLiveShoEpgList("homenfamily");
        }

        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            // Returning here ends initialData early. When the hero show view is absent, the editor
            // pick, store content and live data requests and requireLazyLoadData below are never
            // reached.
            if(!isHeroShowViewNotNull()) return;
            final LiveShowUtils mLiveShowUtils = new LiveShowUtils();

            // When the hero view hides itself, the hero show timer is stopped as well.
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                // The timer is left alone when the hero view no longer exists.
                if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this)) return;
                callStopHeroShowTimer(ElectricalLandingFragment.this);
                }
            });

            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Hero data that arrives after the zone has changed is ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // Hero data is applied only after the live show response has arrived. Whether
                    // a live show is streaming decides whether the hero show may appear.
                    if(getLiveShowViewModel(ElectricalLandingFragment.this) !=null && getLiveShowViewModel(ElectricalLandingFragment.this).isLiveShowResponseReceived()&& callIsHeroShowViewNotNull(ElectricalLandingFragment.this)){ //Check the timing of receiveing to Live show APi data
                            List<LiveShow> liveShowListTemp = getLiveShowViewModel(ElectricalLandingFragment.this).getStreamingLiveShowList();
                            String currentShowId = "";
                            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                                currentShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                            }
                            // The hero show is shown only when it qualifies and no live show is
                            // streaming. A streaming live show always takes priority over the hero
                            // show.
                            if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto) &&
                                    (liveShowListTemp == null || liveShowListTemp.isEmpty())) {
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                                // If a live show view is open, the hero show only resumes when a
                                // landing fragment is on top and the zone still matches. Without
                                // an open live show view, it is simply shown.
                                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                                    if(FragmentUtils.isLandingFragmentOnTopMost()&& StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())&& callIsHeroShowViewNotNull(ElectricalLandingFragment.this)){
                                        callResumeHeroShow(ElectricalLandingFragment.this,false);
                                    }
                                } else {
                                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.show();
                                }
                                // The first EPG entry is taken as the current hero show. Its id is
                                // passed to the slider so the slider can account for it.
                                if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                                    // Only this first EPG entry's id is used, even when the hero
                                    // EPG list holds several.
                                    String currentHeroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowId, currentShowId);
                                }

                            } else if (getHeroShowViewModel(ElectricalLandingFragment.this).isHeroShowResponseReceived()) {
                                callStopHeroShowTimer(ElectricalLandingFragment.this);
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.hide();
                                // An empty hero id tells the slider that no hero show is active.
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList("", currentShowId);
                            }
                    }
                }
            });

            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String pinMessage) {
                    // Pin messages are ignored while the hero view is absent.
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.setPinMessage(pinMessage);
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
                    // SKU list updates are ignored while the hero view is absent.
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItems);
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    // Hero view counts are ignored while the hero view is absent.
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.setHeroViewCount(viewCountMap);
                }
            });

            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowList) {
                    if(!callIsHeroShowViewNotNull(ElectricalLandingFragment.this))return;
                    // Live show list changes affect the hero show only while isKeepToHeroShowAPI
                    // allows it.
                    if(!isKeepToHeroShowAPI(ElectricalLandingFragment.this))return;
                    // Only the first live show is checked for streaming. A non-empty streaming URL
                    // on it stops the hero timer and hides the hero view.
                    if (liveShowList != null && !liveShowList.isEmpty() &&
                            !(liveShowList.get(0).getStreamingUrl().isEmpty())) {  //Check live show isStreaming
                        callStopHeroShowTimer(ElectricalLandingFragment.this);
                        getLandingHeader(ElectricalLandingFragment.this).heroShowView.hide();
                    } else {
                        String currentShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            currentShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if(getHeroShowViewModel(ElectricalLandingFragment.this) !=null && getHeroShowViewModel(ElectricalLandingFragment.this).isHeroShowResponseReceived()){
                            HeroShowDto dto = getHeroShowViewModel(ElectricalLandingFragment.this).getHeroShowLiveData().getValue();
                            // The hero show is replayed only when its first EPG entry has a
                            // streaming URL. Otherwise it is stopped and hidden, and the slider is
                            // told there is no hero show.
                            if (dto != null && dto.getHeroShowEPG()!=null && !dto.getHeroShowEPG().isEmpty() && !(dto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty())) {
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.show();
                                callReplayHeroShow(ElectricalLandingFragment.this);
                                if (!dto.getHeroShowEPG().isEmpty()) {
                                    String currentHeroShowId = dto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowId, currentShowId);
                                }
                            }else{
                                callStopHeroShowTimer(ElectricalLandingFragment.this);
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.hide();
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList("", currentShowId);
                            }
                        }else{
                            getLandingHeader(ElectricalLandingFragment.this).lscsView.updateLiveShowList("", currentShowId);
                        }
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    // View counts for a zone that is no longer current are ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.updatePlayerAdapterViewCount(viewCountMap);
                    }
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // Total view counts for a zone that is no longer current are ignored.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.updateTotalViewCount(s);
                    }
                }
            });

            // When the live show view reports layout mode 0, the hero timer is stopped and the
            // hero view hidden. In every other case, including no live show view, the timer
            // starts.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if(isHeroShowViewNotNull()){
                mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // The editor pick request is made only when its endpoint is configured as a non-empty
        // string.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            // The editor pick request is made with an empty second and third argument, and 0 and
            // 10 as passed.
            mEditorPickCaller.fetch("homenfamily", "", "", 0, 10);
        }

        // Store content is the last registered caller to be fetched here. It uses the homenfamily
        // promo slot key.
        mGetLandingStoreContentCaller.fetch("homenfamily", "get-homenfamily2018-promo-slot");

        // The live data caller is fetched without being registered as a pending caller.
        liveDataCaller.fetch();

        // Lazy loading starts last, after the SKU and mix-and-match state was reset at the top of
        // this method.
        requireLazyLoadData();
    }
}
