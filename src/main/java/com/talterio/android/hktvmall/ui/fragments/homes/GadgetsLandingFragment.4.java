package com.talterio.android.hktvmall.ui.fragments.homes;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetsLandingCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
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
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GadgetsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, GadgetsLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private PlusFutureDealsRepository mPlusFutureDealsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private Observer flashSaleRevampDataObserver, flashSaleRevampErrorObserver;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetEditorPickCaller mEditorPickCaller;
    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    private GetGadgetsLandingCaller mGetGadgetsLandingCaller;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private void initialData() {
        // Request campaign API only if feature on
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER && mLandingCampaignBannerHelper != null) {
            // The campaign banner loads only when the feature flag is on and its helper exists.
            mLandingCampaignBannerHelper.fetch("gadgetsandelectronics");
        }

        // The pending list is reset before the main landing caller is registered, so each run of
        // this method tracks only the callers it starts itself.
        mPendingCallers.clear();
        registerPendingCaller(mGetGadgetsLandingCaller);
        mGetGadgetsLandingCaller.fetch();


        clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
            @Override
            public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto dto, int position) {
                // Skip when the live show card slider view is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                    return;
                }

                //make sure multi click opt can't open duplicate
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Close any opened overlay
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(dto);
                ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
                if (getLiveShowViewModel(GadgetsLandingFragment.this) != null) {
                    // The new selection uses slot 1 with all three flags off; GA pings follow only
                    // when a context is present.
                    getLiveShowViewModel(GadgetsLandingFragment.this).changeLiveShow(
                        new LiveShowViewModel.SelectedLiveShowData(
                            dto.getLiveShowEpgModelDto(),
                            1,
                            false,
                            false,
                            false
                        )
                    );

                    if(getContext() != null){
                        // Ping GA for Landing Fullscreen
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().pingGAFullScreen(getContext());

                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().pingEELiveClick(dto, position);
                    }
                }
                // Refresh the live show list after removing the live show view
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().refreshStreamingLiveShowList(false,false,true);
            }

            @Override
            public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto dto, int position) {
                // Skip when the live show card slider view or the show type is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                    || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String currentGAScreenName = GAUtils.getCurrentScreenName();
                // KOC video-on-demand cards send the vod event names; every other show type sends
                // the live show names.
                GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                    .setCategoryId(currentGAScreenName).setLabelId(getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().getGaLabelId(dto))
                    .ping(getContext());
                // Start and stop callbacks pair up: start begins the viewing timer that stop ends.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().startViewingIntervalTimer(dto);
            }

            @Override
            public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto dto, int position) {
                // Skip when the live show card slider view or the show type is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                    || dto == null || dto.getLiveShowEpgModelDto() == null || dto.getLiveShowEpgModelDto().getLiveShowAppType() == null) {
                    return;
                }
                String currentGAScreenName = GAUtils.getCurrentScreenName();
                GTMUtils.gaEventBuilder(dto.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                    .setCategoryId(currentGAScreenName).setLabelId(getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().getGaLabelId(dto))
                    .ping(getContext());
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().stopViewingIntervalTimer();
            }

            @Override
            public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView videoView) {
                // Skip when the live show card slider view is missing
                if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null
                    || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                    return;
                }
                // The preview player view is stored on the slider so a single player instance can
                // be reused.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setPreviewingPlayerView(videoView);
            }
        };

        // Zone and repurchase recommendations need the signed-in mall user id, so guests skip
        // both; the header then keeps its default state for those sections.
        if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
            //login case
            mProductRecommendationsRepository.getZoneRecommendations(
                    String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "gadgetsandelectronics",
                    new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
                        @Override
                        public void onFailure(Exception exception) {
                            if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null) {
                                return;
                            }
                            // A failed request still updates the section with null data and the
                            // zone name, so the header can render its empty state instead of
                            // staying stale.
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateZoneRecommendation(null, getSafeString(R.string.zone_recommendation_zone_name_gadgets), getNewGaScreenName());
                        }

                        @Override
                        public void onSuccess(List<ZoneRecommSkuData> data) {
                            if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null) {
                                return;
                            }
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateZoneRecommendation(data, getSafeString(R.string.zone_recommendation_zone_name_gadgets), getNewGaScreenName());
                        }
                    }
            );
            mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                    "gadgetsandelectronics",
                    new RepurchaseRecommendationsRepository.ReorderCallback() {
                        @Override
                        public void onFailure(Exception exception) {
                            // A failed repurchase request hides that section instead of leaving
                            // old products on screen.
                            LogUtils.d(GadgetsLandingFragment.getLogTag() + ".RepurchaseApiFail()",exception.getMessage());
                            //hide the repurchase view
                            if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                            if(getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView() == null)return;
                            getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView().setVisibility(View.GONE);
                        }
                        @Override
                        public void onSuccess(RepurchaseRecommendationsVo response) {
                            if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                            if(getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView() == null)return;

                            ZoneRepurchaseRecommendationsView repurchaseRecommendationsView = getHeaderView(GadgetsLandingFragment.this).getRepurchaseRecommendationsView();
                            // A null response is treated like a failure and hides the section.
                            if(response == null){
                                repurchaseRecommendationsView.setVisibility(View.GONE);
                                return;
                            }
                            // Zone name, screen name and products are all set before the view is
                            // shown, so it never appears half filled.
                            repurchaseRecommendationsView.setZoneName(getRepurchaseZoneHelper(GadgetsLandingFragment.this).getZoneName(LanguageCodeUtils.getOCCLangCode(), response));
                            repurchaseRecommendationsView.setScreenName(getNewGaScreenName());
                            repurchaseRecommendationsView.setProducts(response.getRepurchaseRecommendations());
                            repurchaseRecommendationsView.setVisibility(View.VISIBLE);
                        }
                    }
            );

        }

        // Future deals and flash sale promotions are requested for every user, keyed by current
        // zone and language.
        mPlusFutureDealsRepository.getFutureDeals(getCurrentZoneCode(),LanguageCodeUtils.getOCCLangCode(), new PlusFutureDealsRepository.FutureDealsCallback() {
            @Override
            public void onFailure(Exception exception) {
                if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                if(getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView() == null)return;
                getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView().setVisibility(View.GONE);
                LogUtils.e("PlusFutureDealsApi", exception.getMessage());
            }

            @Override
            public void onSuccess(FutureDealsVo futureDealsVo) {
                if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                if(getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView() == null)return;

                PlusFutureDealsView plusFutureDealsView = getHeaderView(GadgetsLandingFragment.this).getPlusFutureDealsView();

                // A null result hides the section; a non-null one fills it and makes it visible.
                if (futureDealsVo == null) {
                    plusFutureDealsView.setVisibility(View.GONE);
                } else {
                    plusFutureDealsView.setProducts(futureDealsVo);
                    plusFutureDealsView.setStreetName(getNewGaScreenName());
                    plusFutureDealsView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The promotion request reads the OCC user id straight from the token package, so it
        // expects TokenUtils to be set even for guests.
        mFlashSaleRepository.getPromotions(getCurrentZoneCode(),
                TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),LanguageCodeUtils.getOCCLangCode(),
                new FlashSaleRepository.PromotionCallback() {
                    @Override
                    public void onFailure(Exception exception) {
                        LogUtils.e("flashSaleApi", exception.getMessage());
                        if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                        if(getHeaderView(GadgetsLandingFragment.this).getFlashSaleView() == null)return;
                        getHeaderView(GadgetsLandingFragment.this).getFlashSaleView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(PromotionVo promotionVo) {
                        if(getHeaderView(GadgetsLandingFragment.this) == null)return;
                        if(getHeaderView(GadgetsLandingFragment.this).getFlashSaleView() == null)return;

                        FlashSaleView flashSaleView = getHeaderView(GadgetsLandingFragment.this).getFlashSaleView();
                        // A null promotion hides the section; the shown flag is reset only when
                        // products are actually shown.
                        if (promotionVo == null) {
                            flashSaleView.setVisibility(View.GONE);
                        } else {
                            flashSaleView.setScreenName(getNewGaScreenName());
                            flashSaleView.setProducts(promotionVo);
                            flashSaleView.setRepo(getFlashSaleRepository(GadgetsLandingFragment.this));
                            flashSaleView.setVisibility(View.VISIBLE);
                            // The shown flag is set to false whenever a fresh flash sale section
                            // is displayed, from either the old or the revamp flow.
                            setFlashSaleShown(GadgetsLandingFragment.this,false);
                        }
                    }
                });

        // Flash Sale Revamp

        if(   mFlashSaleRevampViewModel != null
              && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())
              && getContext() != null
        ){
            mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());
            // Detaches both flash sale revamp observers
            Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
                @Override
                public void run() {
                    if(getFlashSaleRevampViewModel(GadgetsLandingFragment.this) != null && getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getFlashSaleData() != null && getFlashSaleRevampDataObserver(GadgetsLandingFragment.this) != null)
                        getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getFlashSaleData().removeObserver(getFlashSaleRevampDataObserver(GadgetsLandingFragment.this));

                    if(getFlashSaleRevampViewModel(GadgetsLandingFragment.this) != null && getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getError() != null && getFlashSaleRevampErrorObserver(GadgetsLandingFragment.this) != null)
                        getFlashSaleRevampViewModel(GadgetsLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(GadgetsLandingFragment.this));

                }
            };


            // Updates with a null payload, or arriving while the header or revamp view is missing,
            // are ignored and leave the observer attached, so a later non-null emission can still
            // be handled.
            flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
                @Override
                public void onChanged(FlashSaleRevampData flashSaleRevampData) {
                    if(getHeaderView(GadgetsLandingFragment.this) != null && getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView() != null && flashSaleRevampData != null){

                        if(flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()){
                            //has data
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setFlashSaleRevampData(flashSaleRevampData);
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setFragment(GadgetsLandingFragment.this);
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setVisibility(View.VISIBLE);
                            setFlashSaleShown(GadgetsLandingFragment.this, false);
                        }else{
                            //No Data
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setVisibility(View.GONE);
                        }

                        //Remove observer only when get data
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };

            flashSaleRevampErrorObserver = new Observer<String>() {
                @Override
                public void onChanged(String error) {
                    // Null or empty error strings are ignored, so only a real error hides the
                    // section and detaches the observers.
                    if(!StringUtils.isNullOrEmpty(error)){
                        if(getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView() != null){
                            getHeaderView(GadgetsLandingFragment.this).getFlashSaleRevampView().setVisibility(View.GONE);
                        }

                        //Remove observer only when get error
                        removeFlashSaleRevampObserverRunnable.run();
                    }
                }
            };

            // Both observers are bound to the hosting context cast to LifecycleOwner, not to this
            // fragment, so they live as long as that activity unless the runnable above detaches
            // them; the cast assumes the context is a LifecycleOwner.
            mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner)getContext(),flashSaleRevampDataObserver);
            mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(),flashSaleRevampErrorObserver);

        }

        kocRecommendationsRepository.getKOCRecommendations("gadgetsandelectronics", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
            @Override
            public void onFailure(Exception exception) {
                if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null){
                    return;
                }

                // A failure passes null data and no listener or header, so the header can show the
                // section as empty.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateKOCRecommendation(null, getNewGaScreenName(), null, null);
            }

            @Override
            public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> kocRecommendationDataBeanList, KOCRecommendationData.KOCRecommendationHeader kocRecommendationHeader) {
                if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null){
                    return;
                }

                // Sharing opens a share fragment in the menu overlay container, sliding up from
                // the bottom.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().updateKOCRecommendation(kocRecommendationDataBeanList, getNewGaScreenName(), new KOCRecommendationsAdapter.kocOnShareClickListener() {
                    @Override
                    public void OnShareClick(String URL, String Message) {
                        ShareFragment mShareFragment = new ShareFragment();
                        mShareFragment.shareKOC(URL, Message);
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                                mShareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    }
                }, kocRecommendationHeader);
            }

            @Override
            public void onRefreshProductList() {
                // A refresh request goes straight to the header view to reload the KOC list.
                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().refreshKOCRecommendation();
            }
        });


        if(mLiveShowViewModel != null){
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner)getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Ignore updates while another zone is shown
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                            || !isOnTopmost() || getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                            || getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }
                    List<LiveShow> oldLiveShowList = getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue();
                    if (selectedLiveShowData != null) {
                        // A selected show that already sits in the card slider is removed from it
                        // so the same show is not listed twice; an empty list or a null show skips
                        // this.
                        if(!oldLiveShowList.isEmpty() && selectedLiveShowData.liveShow != null){
                            boolean isLiveShowExist = oldLiveShowList.stream()
                                    .filter(Objects::nonNull)
                                    .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                            if(isLiveShowExist){
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().removeShowById(selectedLiveShowData.liveShow.getShowId());
                            }
                        }
                    } else {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList(getLiveShowCardList(GadgetsLandingFragment.this), "");

                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().resumePlayers();
                    }
                }
            });

            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner)getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShows) {
                    if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null
                            || liveShows == null){
                        return;
                    }

                    List<HeroShowEpgDto> heroShowEpg = null;
                    // Hero schedule data is passed to the slider setup when it exists; without it
                    // the slider is set up from live shows alone.
                    if(getHeroShowViewModel(GadgetsLandingFragment.this) != null && getHeroShowViewModel(GadgetsLandingFragment.this).getHeroShowLiveData() != null){
                        HeroShowDto heroShowDto = getHeroShowViewModel(GadgetsLandingFragment.this).getHeroShowLiveData().getValue();
                        if(heroShowDto != null ){
                            heroShowEpg = heroShowDto.getHeroShowEPG();
                        }
                    }

                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setupPlayer(liveShows, heroShowEpg);
                    // Id of the live show currently selected in the content container, if any
                    String selectedShowId = "";
                    if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null)
                            selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                    }

                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setVideoCardSliderVisibility();

                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList(getLiveShowCardList(GadgetsLandingFragment.this), selectedShowId);

                    // Handle the list only once
                    getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                }
            });

            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner)getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean error) {
                    if(getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null){
                        return;
                    }
                    ArrayList<LiveShow> mLiveShowLists = new ArrayList<>();
                    //protect live show null
                    if(getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList() == null){
                        return;
                    }

                    if(getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue() == null){
                        return;
                    }

                    mLiveShowLists.addAll(getLiveShowViewModel(GadgetsLandingFragment.this).getLiveShowCardSliderList().getValue());
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setupPlayer(mLiveShowLists, null);
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().setVideoCardSliderVisibility();
                    // Handle the error only once
                    getLiveShowViewModel(GadgetsLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                }
            });

            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner)getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    // The emitted value is not used; the flag is read from the view model field
                    // instead. The dialog is shown at most once, since the observer detaches only
                    // after it shows.
                    if(Boolean.TRUE.equals(getLiveShowViewModel(GadgetsLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match),
                            getContext().getString(R.string._common_button_close), false, true, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MessageHUD.hide();
                                }
                            });
                        getLiveShowViewModel(GadgetsLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner)getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {
                    // The deeplinked show is replayed through the same click, start and stop
                    // handlers a user tap would use, so its GA pings and the full-screen switch
                    // match a manual click. It only fires once both the show and its GA position
                    // are set, then detaches.
                    if(getLiveShowViewModel(GadgetsLandingFragment.this) != null && getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(GadgetsLandingFragment.this) != null){
                        getClickAction(GadgetsLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(GadgetsLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(GadgetsLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(GadgetsLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            // The fetch is started after all live show observers are attached, so its results are
            // not missed.
            mLiveShowViewModel.fetchLiveShoEpgList("gadgetsandelectronics");
        }


        //HeroShow
        if (mHeroShowViewModel != null && mLiveShowViewModel != null) {

            // The whole hero show and live hub count section is skipped when the hero show view
            // cannot be reached, so none of the observers below are registered in that case.
            if(!isHeroShowViewNotNull())return;

            LiveShowUtils mLiveShowUtils = new LiveShowUtils();
            mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
                @Override
                public void onHideHeroShowView() {
                    // Clearing is skipped when the hero show is already inactive, so hiding twice
                    // does no extra work.
                    if (isHeroShowActive(GadgetsLandingFragment.this)) {
                        clearHeroShow(GadgetsLandingFragment.this);
                    }
                }
            });



            mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner)getContext(), new Observer<HeroShowDto>() {
                @Override
                public void onChanged(HeroShowDto heroShowDto) {
                    // Ignore updates while another zone is shown
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (isHeroShowActive(GadgetsLandingFragment.this) && getLiveShowViewModel(GadgetsLandingFragment.this) != null && getLiveShowViewModel(GadgetsLandingFragment.this).isLiveShowResponseReceived()) {
                        List<LiveShow> liveShowList = getLiveShowViewModel(GadgetsLandingFragment.this).getStreamingLiveShowList();
                        String selectedShowId = "";
                        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null)
                                selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        // The hero show is shown only when the DTO qualifies and no live show is
                        // streaming; a streaming live show always takes priority over the hero
                        // show.
                        if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto) && (liveShowList == null || liveShowList.isEmpty())) {
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setHeroData(heroShowDto);
                            // When a live show view already occupies the content container, the
                            // hero show is disabled instead of shown, and only when this landing
                            // is the topmost fragment in the current zone.
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId,
                                        ZoneUtils.getCurrentZoneId()) && isHeroShowActive(GadgetsLandingFragment.this)) {
                                    setHeroShowEnabled(GadgetsLandingFragment.this,false);
                                }
                            } else {
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().show();
                            }

                            // The first entry of the hero schedule is passed to the slider so that
                            // show can be left out of the card list; the other calls pass an empty
                            // string meaning nothing is left out.
                            if (heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()){
                                String firstHerShowId = heroShowDto.getHeroShowEPG().get(0).getShowId();
                                getHeaderView(GadgetsLandingFragment.this).getLscsView().updateLiveShowList(firstHerShowId, selectedShowId);
                            }
                        } else if (getHeroShowViewModel(GadgetsLandingFragment.this).isHeroShowResponseReceived()){
                            clearHeroShow(GadgetsLandingFragment.this);
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().hide();
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList("", selectedShowId);
                        }
                    }
                }
            });
            mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner)getContext(), new Observer<String>() {
                @Override
                public void onChanged(String message) {
                    if (isHeroShowActive(GadgetsLandingFragment.this)) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setPinMessage(message);
                    }
                }
            });

            mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner)getContext(), new Observer<List<HeroShowSkuItem>>() {
                @Override
                public void onChanged(List<HeroShowSkuItem> heroShowSkuList) {
                    if (isHeroShowActive(GadgetsLandingFragment.this)) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setHeroShowSku(heroShowSkuList);
                    }
                }
            });

            mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    // Counts only reach the hero view while the hero show is active and this page
                    // is topmost.
                    if (!isHeroShowActive(GadgetsLandingFragment.this)) {
                        return;
                    }

                    //if gadgets page on top
                    if (isOnTopmost()) {
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().setHeroViewCount(viewCountMap);
                    }
                }
            });

            mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner)getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> liveShowLists) {
                    if (!isHeroShowActive(GadgetsLandingFragment.this)) {
                        return;
                    }
                    // Live show list changes only affect the hero show while hero polling is still
                    // wanted; otherwise they are ignored here.
                    if (!isKeepToHeroShowAPI(GadgetsLandingFragment.this)) {
                        return;
                    }
                    // A first live show with a non-empty streaming URL overrides the hero show.
                    // This assumes the streaming URL is non-null whenever the list has entries.
                    if(null != liveShowLists && !liveShowLists.isEmpty() && !liveShowLists.get(0).getStreamingUrl().isEmpty()){
                        clearHeroShow(GadgetsLandingFragment.this);
                        getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().hide();
                    }else{
                        String selectedShowId = "";
                        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null)
                                selectedShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        if(getHeroShowViewModel(GadgetsLandingFragment.this) != null && getHeroShowViewModel(GadgetsLandingFragment.this).isHeroShowResponseReceived()){
                            HeroShowDto mHeroShowDto = getHeroShowViewModel(GadgetsLandingFragment.this).getHeroShowLiveData().getValue();
                            // The hero show is brought back only when its first schedule entry has
                            // a streaming URL; otherwise it is cleared and the slider shows every
                            // card.
                            if(mHeroShowDto != null
                                    && mHeroShowDto.getHeroShowEPG() != null
                                    && !mHeroShowDto.getHeroShowEPG().isEmpty()
                                    && !mHeroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()){
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().show();
                                refreshHeroShowLayout(GadgetsLandingFragment.this);
                                if (!mHeroShowDto.getHeroShowEPG().isEmpty()) {
                                    String firstHerShowId = mHeroShowDto.getHeroShowEPG().get(0).getShowId();
                                    getHeaderView(GadgetsLandingFragment.this).getLscsView().updateLiveShowList(firstHerShowId, selectedShowId);
                                }
                            }else{
                                clearHeroShow(GadgetsLandingFragment.this);
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeroShowView().hide();
                                getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList("", selectedShowId);
                            }
                        }else{
                            getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateLiveShowList("", selectedShowId);
                        }
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner)getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> viewCountMap) {
                    // Live hub counts are dropped while another zone is current, the same rule as
                    // the other shared observers.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updatePlayerAdapterViewCount(viewCountMap);
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner)getContext(), new Observer<String >() {
                @Override
                public void onChanged(String count) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getGadgetsLandingAdapter(GadgetsLandingFragment.this) == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() == null || getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView() == null) {
                        return;
                    }
                    getGadgetsLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getLscsView().updateTotalViewCount(count);
                }
            });

            // Layout mode 0 of the content container's live show view turns off the hero show
            // timer and hides the hero view; any other mode, or no live show view, starts the
            // timer.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                stopHeroShowTimer();
                if(!isHeroShowViewNotNull())return;
                if(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() != null)
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().hide();
            }else{
                startHeroShowTimer(true);
            }
        }


        //Community api
        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
            // Editor picks load only when the community endpoint is configured; the request asks
            // for the first 10 entries from offset 0 with empty filters.
            mEditorPickCaller.fetch("gadgetsandelectronics","", "", 0,
                    10);
        }
    }
}
