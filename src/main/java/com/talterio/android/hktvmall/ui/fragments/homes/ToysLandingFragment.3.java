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
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Landing fragment for the "toysnbooks" zone. It acts as the callback for its OCC callers, for
 * promo banner clicks, for app events and for the live-show view, and it joins many independent
 * sections into one scrolling header.
 */
public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    private GetToysLandingCaller mGetToysLandingCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private LiveDataCaller liveDataCaller;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingHeader mLandingHeader;

    private boolean mCalling = false;
    /**
     * Lazy-load cursors start at -1, meaning no page has been requested yet. initialData puts them
     * back to -1 on every refresh, so paging starts again from the beginning.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once a lazy-load stream reports it has ended, it is not asked again until initialData resets
     * these flags.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    /**
     * Callers whose results must all arrive before the landing page counts as loaded. initialData
     * clears and refills this list on each refresh.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
    private Observer<String> flashSaleRevampErrorObserver;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    // Resets the lazy-load state and starts fetching every section of the landing page
    private void initialData() {
        if (mLandingCampaignBannerHelper != null) {
            mLandingCampaignBannerHelper.fetch("toysnbooks");
        }

        // Cleared before the callers are registered again, so a refresh cannot leave a caller
        // listed twice.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadSkuEnded = false;
        // Only these five callers gate completion. The countdown timer, recently viewed,
        // personalization, editor pick and live-data callers are fetched but never registered, so
        // their results do not hold back the pending state.
        registerPendingCaller(mGetToysLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetToysSkuPromotionCaller);
        registerPendingCaller(mGetToysMixAndMatchPromotionCaller);
        // The store content caller is registered here but only fetched near the end of this
        // method. Its result is still awaited even though its request goes out last.
        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetToysLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("toysnbooks");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "toysnbooks");

        // Shared handler for taps and streaming events on the live-show card slider. The deeplink
        // observer further down also replays these same three callbacks, so a deeplinked show
        // takes the same path as a real tap.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto item, int position) {
                // The landing header or its slider may be gone when the callback fires, for
                // example after the view was torn down. In that case the tap is ignored.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                    // The global click detector returns false for a click it rejects, and then the
                    // tap is dropped before any container changes are made.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // The menu overlay is closed and any existing live-show view is removed before
                    // the new show is selected, so only one live-show view exists at a time.
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(item);
                    ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                    if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this) != null) {
                        // The full-screen GA ping and the live-click ping are sent only when a
                        // view model exists and a context is still attached. The slider list is
                        // refreshed either way.
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(item.getLiveShowEpgModelDto(), 1, false, false, Boolean.FALSE));

                        if(getContext() != null) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.pingEELiveClick(item , position);
                        }
                    }

                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
                }
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModel, int position) {
                // All of these must be non-null, because the app type decides the GA action name.
                // A missing app type sends no event and starts no timer.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null && liveShowCardSliderModel != null && liveShowCardSliderModel.getLiveShowEpgModelDto() != null && liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    // KOC_VOD items are reported as VOD events. Every other app type is reported
                    // as a live-show event.
                    String gaAction = liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start";

                    GTMUtils.gaEventBuilder(gaAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModel))
                            .ping(getContext());

                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.startViewingIntervalTimer(liveShowCardSliderModel);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto liveShowCardSliderModel, int position) {
                // Uses the same null guard as the start callback, so a stop event is only sent for
                // a card whose start could have been sent.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null && liveShowCardSliderModel != null && liveShowCardSliderModel.getLiveShowEpgModelDto() != null && liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() != null) {
                    String gaCategoryId = GAUtils.getCurrentScreenName();
                    String gaAction = liveShowCardSliderModel.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop";

                    GTMUtils.gaEventBuilder(gaAction)
                            .setCategoryId(gaCategoryId)
                            .setLabelId(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getGaLabelId(liveShowCardSliderModel))
                            .ping(getContext());

                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView cropVideoView) {
                // Hands the shared preview player to the slider so it can control playback on the
                // card being previewed.
                if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setPreviewingPlayerView(cropVideoView);
                }
            }
        };

        // Recently viewed, personalization, zone recommendations and repurchase recommendations
        // need a logged-in user's OCC token. Guests skip all four and those sections keep their
        // current visibility.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            // Asks for the first page of up to 50 recently viewed product codes, starting at
            // offset 0.
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "toysnbooks", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                @Override
                public void onFailure(Exception e) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(List<ZoneRecommSkuData> arr) {
                    // The zone recommendations block is shown only when at least
                    // RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT items arrive. A shorter or null list
                    // hides the block instead of showing a partial row.
                    if (arr != null && arr.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_toys));
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setProducts(arr);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                    } else {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                    }
                }
            });
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "toysnbooks", new RepurchaseRecommendationsRepository.ReorderCallback() {
                @Override
                public void onFailure(Exception e) {
                    LogUtils.d(String.format("%s.RepurchaseApiFail()", "ToysFragment"), e.getMessage());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(RepurchaseRecommendationsVo repurchaseRecommendationsData) {
                    ZoneRepurchaseRecommendationsView zoneRepurchaseRecommendationsView = ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mZoneRepurchaseRecommendationsView;
                    // A null result is treated like a failure and hides the repurchase block.
                    if (repurchaseRecommendationsData == null) {
                        zoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                    } else {
                        zoneRepurchaseRecommendationsView.setZoneName(ToysLandingFragment.getRepurchaseRecommendationsRepository(ToysLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), repurchaseRecommendationsData));
                        zoneRepurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                        zoneRepurchaseRecommendationsView.setProducts(repurchaseRecommendationsData.getRepurchaseRecommendations());
                        zoneRepurchaseRecommendationsView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception e) {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", e.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo repo) {
                if (repo == null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                } else {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setProducts(repo);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Unlike the calls above, this one reads the token package outside the login check. It is
        // made for guests too.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onFailure(Exception e) {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", e.getMessage());
            }

            @Override
            public void onSuccess(PromotionVo repo) {
                if (repo == null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                } else {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setProducts(repo);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setRepo(ToysLandingFragment.getFlashSaleRepository(ToysLandingFragment.this));
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);

                    // Once the flash sale section becomes visible, the page is given a chance to
                    // scroll to it. The false argument is passed the same way as in the flash sale
                    // revamp path below.
                    ToysLandingFragment.invokeScrollToFlashSale(ToysLandingFragment.this, false);
                }
            }
        });

        // The revamp flash sale is requested only when the helper allows it for the current zone
        // and a context exists. The context is cast to a LifecycleOwner when the observers are
        // registered.
        if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode()) && getContext() != null) {
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Detaches both revamp observers. After the first real result or the first error
            // arrives, the section stops reacting to later emissions.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each observer is removed only if the view model, its LiveData and the
                    // observer all exist. The error observer is checked separately because it may
                    // not have been created yet.
                    if (ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getFlashSaleData() != null && ToysLandingFragment.getFlashSaleRevampDataObserver(ToysLandingFragment.this) != null) {
                        ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getFlashSaleData().removeObserver(ToysLandingFragment.getFlashSaleRevampDataObserver(ToysLandingFragment.this));
                    }
                    if (ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getError() != null && ToysLandingFragment.getFlashSaleRevampErrorObserver(ToysLandingFragment.this) != null) {
                        ToysLandingFragment.getFlashSaleRevampViewModel(ToysLandingFragment.this).getError().removeObserver(ToysLandingFragment.getFlashSaleRevampErrorObserver(ToysLandingFragment.this));
                    }
                }
            };
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    // A null emission, which can happen before data arrives, is ignored and leaves
                    // the observers attached.
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView != null && flashSaleRevampData != null) {
                        // The section is shown only when the payload says the flash sale can be
                        // displayed. Otherwise it is hidden, and either way the observers are
                        // removed after this single decision.
                        if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setFragment(ToysLandingFragment.this);
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);

                            ToysLandingFragment.invokeScrollToFlashSale(ToysLandingFragment.this, false);
                        } else {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }

                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String error) {
                    // A null or empty error string is ignored, so clearing the error does not hide
                    // the section or detach the observers.
                    if (!StringUtils.isNullOrEmpty(error)) {
                        if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView != null) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
                        }

                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };

            // Observers are bound to the hosting activity's lifecycle, not to this fragment's
            // view. That is why several observers below remove themselves once they have done
            // their work.
            mFlashSaleRevampViewModel.getFlashSaleData().observe(((LifecycleOwner) getContext()), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe(((LifecycleOwner) getContext()), flashSaleRevampErrorObserver);
        }

        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String ids, String title) {
                ShareFragment shareFragment = new ShareFragment();
                shareFragment.shareKOC(ids, title);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        // Requested for every user, whether logged in or not.
        kocRecommendationsRepository.getKOCRecommendations("toysnbooks", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> data, KOCRecommendationData.KOCRecommendationHeader header) {
                // A non-null list is shown even when it is empty. Only a null list hides the KOC
                // section.
                if (data != null) {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setData(data, header);
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshProductList() {
                // Lets the repository ask the view to refresh its product list without fetching
                // the recommendations again.
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).kocRecommendationsView.updateData();
            }
        });

        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.getSelectedLiveShowData().observe(((LifecycleOwner) getContext()), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData newData) {
                    // Events from another zone are dropped, because the view model emits to every
                    // landing fragment observing it.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    // Runs only while this fragment is topmost and the card slider list has been
                    // loaded. Otherwise there would be nothing to compare against.
                    if (!isOnTopmost() || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) == null || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView == null || ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList() == null || ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> localList = ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue();
                    if (newData != null) {
                        boolean isExist = false;
                        // When a show is selected and its id is in the slider list, it is removed
                        // from the slider so it is not shown twice. A null selection means the
                        // player was closed, so the list is rebuilt around the hero show and the
                        // players resume.
                        if (!localList.isEmpty() && newData.liveShow != null) {
                            isExist = localList.stream().filter(Objects::nonNull).anyMatch(item -> Objects.equals(item.getShowId(), newData.liveShow.getShowId()));
                        }
                        if (isExist) {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.removeShowById(newData.liveShow.getShowId());
                        }
                    } else {
                        // An empty string is passed because no show is selected at this point.
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(ToysLandingFragment.invokeGetHeroShowId(ToysLandingFragment.this), "");
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });
            // A one-shot setup. After the first non-null list the player is built and the observer
            // removes itself, so later list updates do not rebuild it.
            mLiveShowViewModel.getLiveShowCardSliderList().observe(((LifecycleOwner) getContext()), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> list) {
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null && list != null) {
                        List<HeroShowEpgDto> heroShowList = null;
                        if (ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).getHeroShowLiveData() != null) {
                            // The hero show EPG is passed along when it is already loaded, so the
                            // slider can account for it. Otherwise null is passed.
                            HeroShowDto dto = ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).getHeroShowLiveData().getValue();
                            if (dto != null) {
                                heroShowList = dto.getHeroShowEPG();
                            }
                        }
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setupPlayer(list, heroShowList);
                        String showId = "";
                        // The id of the show open in the content container, if any, so the slider
                        // can leave it out. It stays an empty string when nothing is open.
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            showId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(ToysLandingFragment.invokeGetHeroShowId(ToysLandingFragment.this), showId);
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });
            mLiveShowViewModel.getGetLiveShowListApiError().observe(((LifecycleOwner) getContext()), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isException) {
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null) {
                        // On an API error the slider is still built from whatever list was last
                        // cached, without hero data. This happens only once, after which the
                        // observer removes itself.
                        List<LiveShow> tmpList = new ArrayList<>();

                        if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList() == null) {
                            return;
                        }
                        if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                            return;
                        }
                        tmpList.addAll(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getLiveShowCardSliderList().getValue());

                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setupPlayer(tmpList, null);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);

                    }
                }
            });
            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe(((LifecycleOwner) getContext()), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isNotMatch) {
                    // The flag is read from the view model field, not from the emitted value. The
                    // dialog is shown only when that flag is TRUE, and the observer detaches after
                    // showing it once.
                    if (Boolean.TRUE.equals(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });
            mLiveShowViewModel.deeplinkLiveShow().observe(((LifecycleOwner) getContext()), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShow) {
                    // Runs only when both the deeplinked show and its GA position are set. It then
                    // replays click, start-streaming and stop-streaming in that order, and
                    // detaches after one replay.
                    if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue() != null && ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && ToysLandingFragment.getClickAction(ToysLandingFragment.this) != null) {
                        ToysLandingFragment.getClickAction(ToysLandingFragment.this).onEpgLiveShowClick(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue(), ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        ToysLandingFragment.getClickAction(ToysLandingFragment.this).onEpgLiveShowIsStreaming(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue(), ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        ToysLandingFragment.getClickAction(ToysLandingFragment.this).onEpgLiveShowStopStreaming(ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow.getValue(), ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                        ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });
            // Started after all live-show observers are attached, so none of them misses the first
            // emission.
            mLiveShowViewModel.fetchLiveShoEpgList("toysnbooks");
        }
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {
            // Without a hero show view the method returns here. This also skips the editor pick,
            // store content, live data and lazy-load fetches at the end of the method.
            if (!isHeroShowViewNotNull()) {
                return;
            }
            LiveShowUtils liveShowUtils = new LiveShowUtils();
            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                }
            });
            mHeroShowViewModel.getHeroShowLiveData().observe(((LifecycleOwner) getContext()), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // The hero data is acted on only after the live-show response has arrived.
                    // Otherwise an empty streaming list could not be told apart from one that has
                    // not loaded yet.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this) == null || !ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).isLiveShowResponseReceived()) {
                        return;
                    }
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }

                    List<LiveShow> liveShows = ToysLandingFragment.getLiveShowViewModel(ToysLandingFragment.this).getStreamingLiveShowList();
                    String showId = "";
                    if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                        showId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }
                    // The hero show appears only when it qualifies and no live show is streaming.
                    // A streaming live show always takes priority over the hero.
                    if (liveShowUtils.IsShouldShowHeroShow(heroShowDto) && (liveShows == null || liveShows.isEmpty())) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setHeroData(heroShowDto);
                        // With a live-show view open, the hero resumes only if this landing page
                        // is topmost and still in the current zone. Without one, the hero is
                        // simply shown.
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) && ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                                ToysLandingFragment.invokeResumeHeroShow(ToysLandingFragment.this, false);
                            }
                        } else {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.show();
                        }

                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                        }
                    } else {
                        // The hero is hidden only after its own response has arrived, so a hero
                        // that has not loaded yet is not cleared early.
                        if (ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).isHeroShowResponseReceived()) {
                            ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.hide();
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList("", showId);
                        }
                    }
                }
            });
            mHeroShowViewModel.getPinMessageLiveData().observe(((LifecycleOwner) getContext()), new Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setPinMessage(message);
                }
            });
            mHeroShowViewModel.getHeroShowSkuListLiveData().observe(((LifecycleOwner) getContext()), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> skuList) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setHeroShowSku(skuList);
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe(((LifecycleOwner) getContext()), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.setHeroViewCount(stringIntegerMap);
                }
            });

            mLiveShowViewModel.getLiveShowList().observe(((LifecycleOwner) getContext()), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)) {
                        return;
                    }
                    // While hero-show polling is not wanted, changes to the live list are ignored
                    // by the hero view.
                    if (!ToysLandingFragment.isKeepToHeroShowAPI(ToysLandingFragment.this)) {
                        return;
                    }
                    // When the first live show has a non-empty streaming URL, a live stream is
                    // active and the hero is hidden.
                    if (liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()) {
                        ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.hide();
                    } else {
                        String showId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            showId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if (ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this) != null && ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = ToysLandingFragment.getHeroShowViewModel(ToysLandingFragment.this).getHeroShowLiveData().getValue();
                            // The hero stays hidden unless its first EPG entry has a streaming
                            // URL. An empty or missing EPG also hides it.
                            if (heroShowDto == null || heroShowDto.getHeroShowEPG() == null || heroShowDto.getHeroShowEPG().isEmpty() || heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                ToysLandingFragment.invokeStopHeroShowTimer(ToysLandingFragment.this);
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.hide();
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList("", showId);
                            } else {
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.show();
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String heroShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList(heroShowId, showId);
                                }
                            }
                        } else {
                            ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateLiveShowList("", showId);
                        }
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe(((LifecycleOwner) getContext()), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) == null || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView == null) {
                        return;
                    }

                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updatePlayerAdapterViewCount(stringIntegerMap);
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe(((LifecycleOwner) getContext()), new Observer<String>() {
                @Override
                public void onChanged(String totalViewCount) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) == null || ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView == null) {
                        return;
                    }
                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.updateTotalViewCount(totalViewCount);
                }
            });

            // Layout mode 0 is treated as the state where the hero timer is stopped and the hero
            // view hidden. Any other mode, or having no live-show view, starts the hero timer.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor picks are fetched only when a community endpoint is configured. The request asks
        // for up to 10 items starting at offset 0.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("toysnbooks", "", "", 0, 10);
        }

        mGetLandingStoreContentCaller.fetch("toysnbooks", "get-toysnbooks-promo-slot");

        liveDataCaller.fetch();

        // Runs last, after the lazy-load cursors were reset to -1 at the top of this method.
        requireLazyLoadData();
    }

}
