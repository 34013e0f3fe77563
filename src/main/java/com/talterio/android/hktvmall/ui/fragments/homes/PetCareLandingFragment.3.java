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
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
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

/**
 * Landing fragment for the "pets" zone. It starts the zone's fetches, then binds each result to
 * its section of the landing header. A section is shown when its data arrives and hidden on
 * failure or empty data.
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    /**
     * Pending-caller bookkeeping. initialData() clears this list and flag before registering the
     * callers, so a reload never carries state over from a previous load.
     */
    private boolean mCalling = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private GetPetCareLandingCaller mGetPetCareLandingCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private GetEditorPickCaller mEditorPickCaller;
    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;
    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    /**
     * Lazy-load cursors for the mix-and-match and SKU promotion lists. -1 means no page has been
     * loaded yet. initialData() resets them together with the matching "ended" flags.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private LiveDataCaller liveDataCaller;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingHeader mLandingHeader;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private LiveShowViewModel mLiveShowViewModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    /**
     * Full (re)load of the landing page. State is reset first, the pending callers are registered
     * before any fetch starts, and lazy loading is requested last, after every other request has
     * been issued.
     */
    private void initialData() {
        if (null != mLandingCampaignBannerHelper) {
            mLandingCampaignBannerHelper.fetch("pets");
        }
        // These resets must come before the callers below are registered. Otherwise a reload would
        // keep callers and lazy-load positions from the earlier load.
        mPendingCallers.clear();
        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadMixAndMatchEnded = false;
        mLazyLoadMixAndMatchCurrentIndex = -1;
        mLazyLoadSkuCurrentIndex = -1;

        // Registration comes before the fetches, so a response that arrives quickly is matched to
        // a caller that is already pending.
        registerPendingCaller(mGetPetCareLandingCaller);
        registerPendingCaller(mPiGetLandingProductCaller);
        registerPendingCaller(mGetPetCareSkuPromotionCaller);
        registerPendingCaller(mGetPetCareMixAndMatchPromotionCaller);
        registerPendingCaller(mGetLandingStoreContentCaller);

        mGetPetCareLandingCaller.fetch();
        mGetCountdownTimerCaller.fetch("pets");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "pets");

        // Shared click handler for live-show cards. The deeplink observer further down also
        // replays its three EPG callbacks, so every callback here must cope with being invoked
        // without a real tap.
        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto showEpg, int position) {
                // The landing header or its card slider may not exist yet, or may already be gone.
                // Every callback returns early in that case.
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }

                // The click event detector can reject the event, for example a repeated tap. When
                // it does, nothing else runs.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                /**
                 * Close the menu overlay and hand the selected show to the content container
                 */
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                // The selected show is handed to the content container before the old live-show
                // view is removed, so the container already knows which show replaces it.
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(showEpg);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

                if (getLiveShowViewModel(PetCareLandingFragment.this) != null){
                    // The selection is published through the view model, whose observers below
                    // react to it.
                    getLiveShowViewModel(PetCareLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(showEpg.getLiveShowEpgModelDto(), 1 , false  , false , false));

                    if(getContext() != null){
                        /**
                         * Ping GA for the full screen view and the live click
                         */
                        getLandingHeader(PetCareLandingFragment.this).lscsView.pingGAFullScreen(getContext());
                        getLandingHeader(PetCareLandingFragment.this).lscsView.pingEELiveClick(showEpg, position);
                    }
                }

                /**
                 * Refresh the UI of LiveShowCardSlider
                 */
                getLandingHeader(PetCareLandingFragment.this).lscsView.refreshStreamingLiveShowList(false, false, true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto showEpg, int position) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }
                if (showEpg != null && showEpg.getLiveShowEpgModelDto() != null && showEpg.getLiveShowEpgModelDto().getLiveShowAppType() != null){
                    String screenName = GAUtils.getCurrentScreenName();
                    // KOC_VOD shows send the "vod" start event. Every other app type sends the
                    // live-show start event.
                    String event = showEpg.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start";
                    String title = getLandingHeader(PetCareLandingFragment.this).lscsView.getGaLabelId(showEpg);
                    GTMUtils.gaEventBuilder(event).setCategoryId(screenName).setLabelId(title).ping(getContext());

                    getLandingHeader(PetCareLandingFragment.this).lscsView.startViewingIntervalTimer(showEpg);
                }
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto showEpg, int position) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }
                if (showEpg != null && showEpg.getLiveShowEpgModelDto() != null && showEpg.getLiveShowEpgModelDto().getLiveShowAppType() != null){
                    String screenName = GAUtils.getCurrentScreenName();
                    // Mirrors the start branch: the stop event name depends on KOC_VOD in the same
                    // way, and the viewing timer is stopped.
                    String event = showEpg.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop";
                    String title = getLandingHeader(PetCareLandingFragment.this).lscsView.getGaLabelId(showEpg);
                    GTMUtils.gaEventBuilder(event).setCategoryId(screenName).setLabelId(title).ping(getContext());

                    getLandingHeader(PetCareLandingFragment.this).lscsView.stopViewingIntervalTimer();
                }
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView previewingPlayerView) {
                if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                    return;
                }
                getLandingHeader(PetCareLandingFragment.this).lscsView.setPreviewingPlayerView(previewingPlayerView);
            }
        };
        // The recently viewed, personalisation, zone recommendation and repurchase requests need a
        // logged-in user and a token instance. All of them are skipped for guests.
        if (HKTVLib.isLoggedIn() && null != TokenUtils.getInstance()) { // Only call this if customer is logged in
            // Recently viewed product codes are requested from offset 0, with a count of 50.
            mGetRecentlyViewedProductCodesCaller.fetch(0, 50);
            mPinkBoxPersonalizationProductsCaller.fetch(ZoneUtils.getCurrentZone());
            mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "pets", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                        @Override
                        public void onFailure(Exception error) {
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(List<ZoneRecommSkuData> products) {
                            // Zone recommendations are shown only when there are at least
                            // RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT products. A null list or a
                            // shorter one hides the section.
                            if (products == null || products.size() < HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                                getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
                                return;
                            }

                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_petcare));
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setProducts(products);
                            getLandingHeader(PetCareLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
                        }
                    });

            //Repurchase Recommendation 
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "pets", new RepurchaseRecommendationsRepository.ReorderCallback() {
                        @Override
                        public void onFailure(Exception error) {
                            LogUtils.d(String.format("%s.RepurchaseApiFail()", "PetCareFragment"), error.getMessage());
                            getLandingHeader(PetCareLandingFragment.this).mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(RepurchaseRecommendationsVo response) {
                            // A null response hides the reorder section. Otherwise the zone name
                            // is taken from the response in the current OCC language.
                            ZoneRepurchaseRecommendationsView mReorderLayout = getLandingHeader(PetCareLandingFragment.this).mZoneRepurchaseRecommendationsView;
                            if (response == null) {
                                mReorderLayout.setVisibility(View.GONE);
                                return;
                            }
                            mReorderLayout.setZoneName(getRepurchaseRecommendationsRepository(PetCareLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), response));
                            mReorderLayout.setScreenName(getNewGaScreenName());
                            mReorderLayout.setProducts(response.getRepurchaseRecommendations());
                            mReorderLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }
        //Future Deals
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(), LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception exception) {
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", exception.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo response) {
                if (response == null) {
                    getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setProducts(response);
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setStreetName(getNewGaScreenName());
                getLandingHeader(PetCareLandingFragment.this).mPlusFutureDealsView.setVisibility(View.VISIBLE);
            }
        });

        //Flash sale API
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(), LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
            @Override
            public void onSuccess(PromotionVo response) {
                if (response == null) {
                    getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                    return;
                }
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setScreenName(getNewGaScreenName());
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setProducts(response);
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setRepo(getFlashSaleRepository(PetCareLandingFragment.this));
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setVisibility(View.VISIBLE);
                // After the flash sale section becomes visible, the scroll target is relayed to
                // it. A hidden section is never the target.
                relayScrollToFlashSale(PetCareLandingFragment.this, false);
            }

            @Override
            public void onFailure(Exception exception) {
                getLandingHeader(PetCareLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
                LogUtils.e("flashSaleApi", exception.getMessage());
            }
        });

        //Flash sale revamp
        if (null != mFlashSaleRevampViewModel
                && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(ZoneUtils.getCurrentZone())
                && null != getContext()) {
            // Flash sale revamp runs only when a view model and a context exist and the current
            // zone is valid for the revamp.
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Both revamp observers are removed once either one handles a result. The data or the
            // error is therefore acted on once per load, and later emissions are ignored.
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != getFlashSaleRevampViewModel(PetCareLandingFragment.this)
                            && null != getFlashSaleRevampViewModel(PetCareLandingFragment.this).getFlashSaleData()
                            && null != getFlashSaleRevampDataObserver(PetCareLandingFragment.this)) {
                        getFlashSaleRevampViewModel(PetCareLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(PetCareLandingFragment.this));
                    }
                    if (null != getFlashSaleRevampViewModel(PetCareLandingFragment.this)
                            && null != getFlashSaleRevampViewModel(PetCareLandingFragment.this).getError()
                            && null != getFlashSaleRevampErrorObserver(PetCareLandingFragment.this)) {
                        getFlashSaleRevampViewModel(PetCareLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(PetCareLandingFragment.this));
                    }
                }
            };
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    if (null == getLandingHeader(PetCareLandingFragment.this) || null == getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp || flashSaleRevampData == null) {
                        return;
                    }
                    // The revamp view is shown only when the data is present and allows the flash
                    // sale to show. Any other result hides it.
                    if (flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()) {
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setFlashSaleRevampData(flashSaleRevampData);
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setFragment(PetCareLandingFragment.this);
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setVisibility(View.VISIBLE);
                        relayScrollToFlashSale(PetCareLandingFragment.this, false);
                    } else {
                        getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setVisibility(View.GONE);
                    }
                    removeFlashSaleRevampObserverRunnable.run();
                }
            };
            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // A null or empty error string is not treated as an error, and the observers
                    // stay attached.
                    if (!StringUtils.isNullOrEmpty(s)) {
                        if (null != getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp) {
                            getLandingHeader(PetCareLandingFragment.this).mFlashSaleViewRevamp.setVisibility(View.GONE);
                        }
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };
            // Observers are tied to the hosting context cast to a LifecycleOwner, so they follow
            // the activity's lifecycle rather than this fragment's.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(), flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
        }

        // Share clicks from KOC cards open a ShareFragment in the menu overlay container. It
        // slides in and out from the bottom.
        KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener() {
            @Override
            public void OnShareClick(String imageUrl, String url) {
                ShareFragment fL_ShareFragment = new ShareFragment();
                fL_ShareFragment.shareKOC(imageUrl, url);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fL_ShareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        };

        kocRecommendationsRepository.getKOCRecommendations("pets", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> products, KOCRecommendationData.KOCRecommendationHeader config) {
                // A null product list hides the KOC section. A non-null list is shown, even when
                // it is empty.
                if (products != null) {
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setData(products, config);
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
                } else {
                    getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception error) {
                getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onRefreshProductList() {
                getLandingHeader(PetCareLandingFragment.this).kocRecommendationsView.updateData();
            }
        });

        //LiveShowViewModel observers
        if (mLiveShowViewModel != null) {
            // Reacts to a change of the selected show. Updates are ignored when this zone is not
            // current, when this fragment is not topmost, or when the slider or its list is
            // missing.
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if(!isOnTopmost()){
                        return;
                    }

                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    if(getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue() == null){
                        return;
                    }
                    List<LiveShow> showEpgCardSliderModelDtos = getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue();

                    /**
                     * A selected show that is in the card slider list is removed from LiveShowCardSlider
                     */
                    if (selectedLiveShowData != null) {
                        // A selected show that is still in the slider list is removed from it by
                        // show id. Null entries in the list are skipped before the ids are
                        // compared.
                        if (!showEpgCardSliderModelDtos.isEmpty() && selectedLiveShowData.liveShow != null && showEpgCardSliderModelDtos.stream().filter(Objects::nonNull).anyMatch(
                                showEpgCardSliderModelDto -> isSameShowId(
                                        selectedLiveShowData, showEpgCardSliderModelDto))) {
                            getLandingHeader(PetCareLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        /**
                         * Refresh HeroShow list in LiveShowCardSlider
                         * Resume player view in lscsView
                         */
                        getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(relayGetHeroShowId(PetCareLandingFragment.this),"");
                        getLandingHeader(PetCareLandingFragment.this).lscsView.resumePlayers();
                    }
                }

                private boolean isSameShowId(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData,
                                             LiveShow showEpgCardSliderModelDto) {
                    return Objects.equals(showEpgCardSliderModelDto.getShowId(),
                            selectedLiveShowData.liveShow.getShowId());
                }
            });

            /**
             * Set up the players of LiveShowCardSlider
             */
            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    if(liveShows != null){
                        // The hero show EPG is optional here. It stays null when the hero show
                        // view model or its data is missing.
                        List<HeroShowEpgDto> heroShowLiveList = null;
                        if(null != getHeroShowViewModel(PetCareLandingFragment.this) &&
                                null != getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData() &&
                                null != getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData().getValue()) {
                            HeroShowDto heroShowDto = getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData().getValue();
                            if (heroShowDto != null){
                                heroShowLiveList = heroShowDto.getHeroShowEPG();
                            }
                        }

                        getLandingHeader(PetCareLandingFragment.this).lscsView.setupPlayer(liveShows, heroShowLiveList);

                        // An empty string stands for "no show currently selected in the content
                        // container".
                        String valueShowId = (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow()) ?
                                ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

                        getLandingHeader(PetCareLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(relayGetHeroShowId(PetCareLandingFragment.this), valueShowId);
                        getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });

            // When the live-show API fails, the players are set up from whatever slider list is
            // already cached, without hero show data. This runs once, then the observer removes
            // itself.
            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    List<LiveShow> streamingLiveShowList = new ArrayList<>();

                    if (getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList() == null) return;
                    if (getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue() == null) return;
                    streamingLiveShowList.addAll(getLiveShowViewModel(PetCareLandingFragment.this).getLiveShowCardSliderList().getValue());

                    getLandingHeader(PetCareLandingFragment.this).lscsView.setupPlayer(streamingLiveShowList, null);
                    getLandingHeader(PetCareLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                    getLiveShowViewModel(PetCareLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isError) {
                    // The not-match message is shown only when the flag is true, and the observer
                    // is removed only then. False or null values keep it listening.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(PetCareLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match),  getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
                        getLiveShowViewModel(PetCareLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            // Replays a deeplinked show through the card click handler: click, start, then stop.
            // The GA events and the selection therefore match a real tap. The observer removes
            // itself once both the show and its position are known.
            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    if(getLiveShowViewModel(PetCareLandingFragment.this) != null){
                        if (getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(PetCareLandingFragment.this) != null) {
                            getClickAction(PetCareLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                            getClickAction(PetCareLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                            getClickAction(PetCareLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                            getLiveShowViewModel(PetCareLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                        }
                    }
                }
            });

            //Fetch LiveShoEpgList
            mLiveShowViewModel.fetchLiveShoEpgList("pets");
        }

        // Hero show wiring needs both view models. If the hero show view is missing, the method
        // returns here, and the editor pick, store content, live data and lazy-load requests below
        // are skipped.
        if (null != mHeroShowViewModel && null != mLiveShowViewModel) {
            if(!isHeroShowViewNotNull()){
                return;
            }

            /**
             * Implement the listener for HeroShow view
             */
            LiveShowUtils liveShowUtils = new LiveShowUtils();

            mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    if(!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)){
                        return;
                    }

                    triggerStopHeroShowTimer(PetCareLandingFragment.this);
                }
            });

            /**
             * Observe the HeroShow entity
             */
            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Hero show data is applied only while this zone is current and only after the
                    // live-show response has arrived. Comparing it with the streaming list any
                    // earlier could wrongly show the hero.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if (getLiveShowViewModel(PetCareLandingFragment.this) == null) return;
                    if (!getLiveShowViewModel(PetCareLandingFragment.this).isLiveShowResponseReceived()) return;

                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }

                    List<LiveShow> value = getLiveShowViewModel(PetCareLandingFragment.this).getStreamingLiveShowList();

                    String valueShowId = (null != ContainerUtils.S_CONTENT_CONTAINER &&
                            null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() &&
                            null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow())
                            ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

                    // The hero show is shown only when its data qualifies and no live show is
                    // streaming. A streaming live show takes precedence over the hero.
                    if (liveShowUtils.IsShouldShowHeroShow(heroShowDto) && (value == null || value.isEmpty())) {
                        getLandingHeader(PetCareLandingFragment.this).heroShowView.setHeroData(heroShowDto);

                        // When a live-show view exists, the hero resumes only if this landing
                        // fragment is topmost and its zone is still current. Without that view,
                        // the hero view is simply shown.
                        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null){
                            if (FragmentUtils.isLandingFragmentOnTopMost() &&
                                    StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) &&
                                    relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                                triggerResumeHeroShow(PetCareLandingFragment.this, false);
                            }
                        }else{
                            getLandingHeader(PetCareLandingFragment.this).heroShowView.show();
                        }

                        // The first hero EPG entry gives the show id that the slider list is built
                        // around.
                        if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                            String HeroShowShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                            getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(HeroShowShowId, valueShowId);
                        }
                    } else {
                        // The hero is hidden only after its response has arrived. This keeps an
                        // initial empty value from hiding it too early.
                        if (getHeroShowViewModel(PetCareLandingFragment.this).isHeroShowResponseReceived()) {
                            triggerStopHeroShowTimer(PetCareLandingFragment.this);
                            getLandingHeader(PetCareLandingFragment.this).heroShowView.hide();
                            getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList("", valueShowId);
                        }
                    }
                }
            });

            /**
             * Observe the pinMessage from HeroShow entity
             */
            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }
                    getLandingHeader(PetCareLandingFragment.this).heroShowView.setPinMessage(s);
                }
            });

            /**
             * Observe the SKU[] from HeroShow entity
             */
            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }
                    getLandingHeader(PetCareLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItems);
                }
            });

            /**
             * Observe the HeroShow view count from HeroShow entity
             */
            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> stringIntegerMap) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }
                    getLandingHeader(PetCareLandingFragment.this).heroShowView.setHeroViewCount(stringIntegerMap);
                }
            });

            /**
             * Show or hide the HeroShow by the live show list
             */
            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if (!relayIsHeroShowViewNotNull(PetCareLandingFragment.this)) {
                        return;
                    }

                    if (!isKeepToHeroShowAPI(PetCareLandingFragment.this)) {
                        return;
                    }

                    // The hero is considered only when no live show is streaming, meaning the list
                    // is null or empty or its first entry has an empty streaming URL.
                    if (liveShows == null || liveShows.isEmpty() || liveShows.get(0).getStreamingUrl().isEmpty()) {
                        String valueShowId = (null != ContainerUtils.S_CONTENT_CONTAINER &&
                                null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() &&
                                null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow())
                                ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
                        if (null != getHeroShowViewModel(PetCareLandingFragment.this) && getHeroShowViewModel(PetCareLandingFragment.this).isHeroShowResponseReceived()) {
                            HeroShowDto heroShowDto = getHeroShowViewModel(PetCareLandingFragment.this).getHeroShowLiveData().getValue();
                            // The hero is replayed only if its first EPG entry has a non-empty
                            // streaming URL. Otherwise it is stopped and hidden, and the slider is
                            // rebuilt with no hero id.
                            if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                                getLandingHeader(PetCareLandingFragment.this).heroShowView.show();
                                triggerReplayHeroShow(PetCareLandingFragment.this);
                                if (!heroShowDto.getHeroShowEPG().isEmpty()) {
                                    String HeroShowShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList(HeroShowShowId, valueShowId);
                                }
                            } else {
                                triggerStopHeroShowTimer(PetCareLandingFragment.this);
                                getLandingHeader(PetCareLandingFragment.this).heroShowView.hide();
                                getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList("", valueShowId);
                            }
                        }else{
                            getLandingHeader(PetCareLandingFragment.this).lscsView.updateLiveShowList("", valueShowId);
                        }
                    } else {
                        // A live show is streaming, so the hero timer stops and the hero view is
                        // hidden.
                        triggerStopHeroShowTimer(PetCareLandingFragment.this);
                        getLandingHeader(PetCareLandingFragment.this).heroShowView.hide();
                    }
                }
            });

            /**
             * Update the live show viewCount in LiveShowCardSlider
             */
            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> showIdAndViewCountMap) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    getLandingHeader(PetCareLandingFragment.this).lscsView.updatePlayerAdapterViewCount(showIdAndViewCountMap);
                }
            });

            /**
             * Update the live show total ViewCount in LiveShowCardSlider
             */
            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }

                    if(getLandingHeader(PetCareLandingFragment.this) == null || getLandingHeader(PetCareLandingFragment.this).lscsView == null){
                        return;
                    }

                    getLandingHeader(PetCareLandingFragment.this).lscsView.updateTotalViewCount(s);
                }
            });

            /**
             * Stop and hide the HeroShow while the live show view is in layout mode 0, else start its timer
             */
            if (null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if(isHeroShowViewNotNull()){
                    mLandingHeader.heroShowView.hide();
                }
            } else {
                startHeroShowTimer(true);
            }
        }

        // Editor picks are requested only when the endpoint config is non-empty, starting at
        // offset 0 with a count of 10.
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            mEditorPickCaller.fetch("pets", "", "", 0, 10);
        }

        mGetLandingStoreContentCaller.fetch("pets","get-pets-promo-slot");
        liveDataCaller.fetch();
        // Lazy loading is requested last, after the cursors were reset above.
        requireLazyLoadData();
    }

}
