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
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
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
 * Landing page for the sports zone. It feeds the header sections (recommendations, flash sale,
 * live show slider, hero show) and receives caller results through CallerCallback.
 */
public class SportsLandingFragment extends BaseLandingFragment implements
                                                               HKTVCaller.CallerCallback,
                                                               PromoEnlargeActivity.ClickHeaderPromoBannerListener,
                                                               HKTVmallEvent.Listener {

  private GetSportsLandingCaller mGetSportsLandingCaller;
  private GetCountdownTimerCaller mGetCountdownTimerCaller;
  private PiGetLandingProductCaller mPiGetLandingProductCaller;
  private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;
  private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;
  private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
  private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
  private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
  private PlusFutureDealsRepository mPlusFutureDealsRepository;
  private FlashSaleRepository mFlashSaleRepository;
  private ProductRecommendationsRepository mProductRecommendationsRepository;
  private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
  private GetEditorPickCaller mEditorPickCaller;
  private LiveDataCaller liveDataCaller;
  private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
  private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

  private LiveShowViewModel mLiveShowViewModel;
  private HeroShowViewModel mHeroShowViewModel;
  private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
  private LandingHeader mLandingHeader;

  private boolean mCalling = false;

  /**
   * -1 means no lazy-load page has been requested yet for this load.
   */
  private int mLazyLoadMixAndMatchCurrentIndex = -1;
  private int mLazyLoadSkuCurrentIndex = -1;
  private boolean mLazyLoadMixAndMatchEnded = false;
  private boolean mLazyLoadSkuEnded = false;

  private KOCRecommendationsRepository kocRecommendationsRepository;

  private Observer<FlashSaleRevampData> flashSaleRevampDataObserver;
  private Observer<String> flashSaleRevampErrorObserver;

  /**
   * Callers whose results are awaited for the main page load. It is cleared and refilled on each
   * initialData.
   */
  private List<HKTVCaller> mPendingCallers = new ArrayList<>();

  /**
   * Starts every request for the sports landing page and wires its observers. The zone key
   * "sportsntravel" is passed to each zone-scoped call, so changing it means changing every one of
   * them.
   */
  private void initialData() {
    if (mLandingCampaignBannerHelper != null) {
      mLandingCampaignBannerHelper.fetch("sportsntravel");
    }

    // Reset lazy load flag
    mPendingCallers.clear();
    mCalling = false;
    mLazyLoadSkuEnded = false;
    mLazyLoadMixAndMatchEnded = false;
    mLazyLoadMixAndMatchCurrentIndex = -1;
    mLazyLoadSkuCurrentIndex = -1;

    // Register caller in page load
    registerPendingCaller(mGetSportsLandingCaller);
    registerPendingCaller(mPiGetLandingProductCaller);
    registerPendingCaller(mGetSportsSkuPromotionCaller);
    registerPendingCaller(mGetSportsMixAndMatchPromotionCaller);
    registerPendingCaller(mGetLandingStoreContentCaller);

    // Main landing
    mGetSportsLandingCaller.fetch();
    mGetCountdownTimerCaller.fetch("sportsntravel");

    // PI
    mPiGetLandingProductCaller.fetch(
        OCCSystemConfig.SALESFORCE_PI_ORG_ID, "sportsntravel");

    clickAction = new LiveShowCardSliderAdapter.OnVideoClickListener() {
      @Override
      public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto model, int adapterPosition) {
        if (mLandingHeader == null
            || mLandingHeader.lscsView == null)
        {
          return;
        }

        // The click is dropped when the detector refuses the event.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
        {
          return;
        }
        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
        ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(model);

        // The existing live show view is removed before the new selection is pushed to the view
        // model.
        ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();

        if (mLiveShowViewModel != null) {
          mLiveShowViewModel.changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(model.getLiveShowEpgModelDto(), 1, false, false, false));
          if (getContext() != null) {
            mLandingHeader.lscsView.pingGAFullScreen(getContext());
            mLandingHeader.lscsView.pingEELiveClick(model, adapterPosition);
          }
        }
        mLandingHeader.lscsView.refreshStreamingLiveShowList(false, false, true);
      }

      @Override
      public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto model, int adapterPosition) {
        if (mLandingHeader != null
            && mLandingHeader.lscsView != null
            && model != null && model.getLiveShowEpgModelDto() != null && model.getLiveShowEpgModelDto().getLiveShowAppType() != null)
        {
          String currentScreenName = GAUtils.getCurrentScreenName();
          // KOC_VOD shows report the vod_ event ids; every other app type reports the live_show_
          // ids. The stop handler below follows the same rule.
          String eventId = model.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
              ? "vod_card_slider_start"
              : "live_show_card_slider_start";
          GTMUtils.gaEventBuilder(eventId)
              .setCategoryId(currentScreenName)
              .setLabelId(mLandingHeader.lscsView.getGaLabelId(model))
              .ping(getContext());
          // Starts the viewing timer that onEpgLiveShowIsStreaming's counterpart stops in
          // stopViewingIntervalTimer.
          mLandingHeader.lscsView.startViewingIntervalTimer(model);
        }
      }

      @Override
      public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto model, int adapterPosition) {
        if (mLandingHeader != null
            && mLandingHeader.lscsView != null
            && model != null && model.getLiveShowEpgModelDto() != null && model.getLiveShowEpgModelDto().getLiveShowAppType() != null)
        {
          String currentScreenName = GAUtils.getCurrentScreenName();
          String eventId = model.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD
              ? "vod_card_slider_stop"
              : "live_show_card_slider_stop";
          GTMUtils.gaEventBuilder(eventId)
              .setCategoryId(currentScreenName)
              .setLabelId(mLandingHeader.lscsView.getGaLabelId(model))
              .ping(getContext());
          mLandingHeader.lscsView.stopViewingIntervalTimer();
        }
      }

      @Override
      public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView view) {
        if (mLandingHeader != null
            && mLandingHeader.lscsView != null)
        {
          mLandingHeader.lscsView.setPreviewingPlayerView(view);
        }
      }
    };

    if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
      mGetRecentlyViewedProductCodesCaller.fetch(0, 50);

      mPinkBoxPersonalizationProductsCaller.fetch(
          ZoneUtils.getCurrentZone()
      );

      mProductRecommendationsRepository.getZoneRecommendations(
          String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
          "sportsntravel",
          new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
            @Override
            public void onFailure(Exception ex) {
              mLandingHeader.mZoneRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ZoneRecommSkuData> products) {
              // Fewer products than RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT hides the section, the
              // same as a null list.
              if (products != null && products.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
                mLandingHeader.mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_sports));
                mLandingHeader.mZoneRecommendationsView.setScreenName(getNewGaScreenName());
                mLandingHeader.mZoneRecommendationsView.setProducts(products);
                mLandingHeader.mZoneRecommendationsView.setVisibility(View.VISIBLE);
              } else {
                mLandingHeader.mZoneRecommendationsView.setVisibility(View.GONE);
              }
            }
          }
      );

      mRepurchaseRecommendationsRepository.getRepurchaseRecommendations(
          String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
          "sportsntravel",
          new RepurchaseRecommendationsRepository.ReorderCallback() {
            @Override
            public void onFailure(Exception ex) {
              LogUtils.d(
                  String.format("%s.RepurchaseApiFail()", "SportsFragment"),
                  ex.getMessage()
              );
              mLandingHeader.mZoneRepurchaseRecommendationsView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(RepurchaseRecommendationsVo productList) {
              ZoneRepurchaseRecommendationsView v = mLandingHeader.mZoneRepurchaseRecommendationsView;
              // A null result hides the repurchase section instead of showing an empty one.
              if (productList == null) {
                v.setVisibility(View.GONE);
                return;
              }
              v.setZoneName(mRepurchaseRecommendationsRepository.getZoneName(
                  LanguageCodeUtils.getOCCLangCode(),
                  productList));
              v.setScreenName(getNewGaScreenName());
              v.setProducts(productList.getRepurchaseRecommendations());
              v.setVisibility(View.VISIBLE);
            }
          }
      );
    }

    mPlusFutureDealsRepository.getFutureDeals(
        getCurrentZoneCode(),
        LanguageCodeUtils.getOCCLangCode(),
        new PlusFutureDealsRepository.FutureDealsCallback() {
          @Override
          public void onFailure(Exception ex) {
            mLandingHeader.mPlusFutureDealsView.setVisibility(View.GONE);
            LogUtils.e("PlusFutureDealsApi", ex.getMessage());
          }

          @Override
          public void onSuccess(FutureDealsVo futureDealsVo) {
            if (futureDealsVo == null) {
              mLandingHeader.mPlusFutureDealsView.setVisibility(View.GONE);
              return;
            }

            mLandingHeader.mPlusFutureDealsView.setProducts(futureDealsVo);
            mLandingHeader.mPlusFutureDealsView.setStreetName(getNewGaScreenName());
            mLandingHeader.mPlusFutureDealsView.setVisibility(View.VISIBLE);
          }
        }
    );

    mFlashSaleRepository.getPromotions(
        getCurrentZoneCode(),
        TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
        LanguageCodeUtils.getOCCLangCode(),
        new FlashSaleRepository.PromotionCallback() {
          @Override
          public void onFailure(Exception ex) {
            mLandingHeader.mFlashSaleView.setVisibility(View.GONE);
            LogUtils.e("flashSaleApi", ex.getMessage());
          }

          @Override
          public void onSuccess(PromotionVo promotionVo) {
            if (promotionVo == null) {
              mLandingHeader.mFlashSaleView.setVisibility(View.GONE);
              return;
            }

            mLandingHeader.mFlashSaleView.setScreenName(getNewGaScreenName());
            mLandingHeader.mFlashSaleView.setProducts(promotionVo);
            mLandingHeader.mFlashSaleView.setRepo(mFlashSaleRepository);
            mLandingHeader.mFlashSaleView.setVisibility(View.VISIBLE);
            // Once this flash sale view is shown, the separate flash sale section is hidden so
            // only one of them appears.
            setFlashSaleSectionVisible(false);
          }
        }
    );

    if (Objects.nonNull(mFlashSaleRevampViewModel)
        && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())
        && getContext() != null) {
      mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

      // Removes both flash sale revamp observers together. Whichever of data or error arrives
      // first ends observation of both, so the section is set at most once per load. The runnable
      // reads the observer fields when it runs, not when it is created, which is why they are
      // assigned below before observe is called.
      Runnable removeFlashSaleRevampObserverRunnable = () -> {
        if (Objects.nonNull(mFlashSaleRevampViewModel)
            && Objects.nonNull(mFlashSaleRevampViewModel.getFlashSaleData())
            && Objects.nonNull(flashSaleRevampDataObserver)) {
          mFlashSaleRevampViewModel.getFlashSaleData().removeObserver(flashSaleRevampDataObserver);
        }

        if (Objects.nonNull(mFlashSaleRevampViewModel)
            && Objects.nonNull(mFlashSaleRevampViewModel.getError())
            && Objects.nonNull(flashSaleRevampErrorObserver)) {
          mFlashSaleRevampViewModel.getError().removeObserver(flashSaleRevampErrorObserver);
        }
      };

      // Stored in a field so the runnable above can reach it and detach it.
      flashSaleRevampDataObserver = new Observer<FlashSaleRevampData>() {
        @Override
        public void onChanged(FlashSaleRevampData flashSaleRevampData) {
          if (Objects.isNull(mLandingHeader)
                  || Objects.isNull(mLandingHeader.mFlashSaleRevampView)
                  || Objects.isNull(flashSaleRevampData)) {
            return;
          }

          // The revamp view is shown only when the data says a flash sale can be shown; otherwise
          // it is hidden. Both paths detach the observers.
          if (Objects.nonNull(flashSaleRevampData.getData())
                  && flashSaleRevampData.getData().canShowFlashSale()) {
            mLandingHeader.mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
            mLandingHeader.mFlashSaleRevampView.setFragment(SportsLandingFragment.this);
            mLandingHeader.mFlashSaleRevampView.setVisibility(View.VISIBLE);
            // Hides the other flash sale section so the revamp view is not shown alongside it.
            setFlashSaleSectionVisible(false);
          } else {
            mLandingHeader.mFlashSaleRevampView.setVisibility(View.GONE);
          }
          removeFlashSaleRevampObserverRunnable.run();
        }
      };

      flashSaleRevampErrorObserver = new Observer<String>() {
        @Override
        public void onChanged(String errorMessage) {
          // A null or empty error message is ignored and keeps both observers attached.
          if (!StringUtils.isNullOrEmpty(errorMessage)) {
            if (Objects.nonNull(mLandingHeader.mFlashSaleRevampView)) {
              mLandingHeader.mFlashSaleRevampView.setVisibility(View.GONE);
            }
            removeFlashSaleRevampObserverRunnable.run();
          }
        }
      };

      // The context is cast to LifecycleOwner, so the hosting activity must be one, or the cast
      // throws ClassCastException.
      mFlashSaleRevampViewModel.getFlashSaleData().observe(
          (LifecycleOwner) getContext(),
          flashSaleRevampDataObserver
      );
      mFlashSaleRevampViewModel.getError().observe(
          (LifecycleOwner) getContext(),
          flashSaleRevampErrorObserver
      );
    }

    KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = new KOCRecommendationsAdapter.kocOnShareClickListener()
    {
      @Override
      public void OnShareClick(String voucherId, String linkUrl)
      {
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.shareKOC(voucherId, linkUrl);
        FragmentUtils.transaction(
            getFragmentManager(),
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            shareFragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        );
      }
    };

    kocRecommendationsRepository.getKOCRecommendations(
        "sportsntravel",
        new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
          @Override
          public void onFailure(Exception ex) {
            mLandingHeader.kocRecommendationsView.setVisibility(View.GONE);
          }

          @Override
          public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> kocList, KOCRecommendationData.KOCRecommendationHeader header) {
            // A null list hides the KOC section. An empty but non-null list is still shown.
            if (kocList != null){
              mLandingHeader.kocRecommendationsView.setScreenName(getNewGaScreenName());
              mLandingHeader.kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
              mLandingHeader.kocRecommendationsView.setData(kocList, header);
              mLandingHeader.kocRecommendationsView.setVisibility(View.VISIBLE);
            }
            else {
              mLandingHeader.kocRecommendationsView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onRefreshProductList() {
            mLandingHeader.kocRecommendationsView.updateData();
          }
        }
    );

    if (mLiveShowViewModel != null) {
      mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
        @Override
        public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
          // Acts only while this zone is current and the page is on top, and only once the slider
          // list has a value.
          if (
              StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                  && isOnTopmost()
                  && mLandingHeader != null
                  && mLandingHeader.lscsView != null
                  && mLiveShowViewModel.getLiveShowCardSliderList() != null
                  && mLiveShowViewModel.getLiveShowCardSliderList().getValue() != null)
          {
            List<LiveShow> cardSliderList = mLiveShowViewModel.getLiveShowCardSliderList().getValue();

            if (selectedLiveShowData != null) {
              boolean containsLiveShow = false;

              // When the selected show is in the slider, it is removed from the slider. A null
              // selection instead restores the list around the hero show and resumes the players.
              if (!cardSliderList.isEmpty() && selectedLiveShowData.liveShow != null) {
                containsLiveShow = cardSliderList.stream()
                    .filter(Objects::nonNull)
                    .anyMatch(show -> Objects.equals(show.getShowId(), selectedLiveShowData.liveShow.getShowId()));
              }

              if (containsLiveShow) {
                mLandingHeader.lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
              }

            }
            else {
              mLandingHeader.lscsView.updateLiveShowList(fetchHeroShowId(), "");
              mLandingHeader.lscsView.resumePlayers();
            }
          }
        }
      });

      // Detaches itself after the first non-null list, so setupPlayer runs once per load. A null
      // emission leaves the observer attached.
      mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> cardSliderModelDto) {
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }

          if (cardSliderModelDto != null) {
            // Setup HeroShow
            List<HeroShowEpgDto> heroShowEpgList = null;
            if (mHeroShowViewModel != null && mHeroShowViewModel.getHeroShowLiveData() != null) {
              HeroShowDto dto = mHeroShowViewModel.getHeroShowLiveData().getValue();

              if (dto != null) {
                heroShowEpgList = dto.getHeroShowEPG();
              }
            }

            mLandingHeader.lscsView.setupPlayer(cardSliderModelDto, heroShowEpgList);
            // Empty when no live show is currently selected in the content container.
            String pausingShowId = (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

            mLandingHeader.lscsView.setVideoCardSliderVisibility();
            mLandingHeader.lscsView.updateLiveShowList(fetchHeroShowId(), pausingShowId);

            // Only employ the first callback
            mLiveShowViewModel.getLiveShowCardSliderList().removeObserver(this);
          }
        }
      });

      mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }

          // Copies the current slider value so the player gets its own list. The observer stays
          // attached until a slider value exists.
          List<LiveShow> sliderList = new ArrayList<>();
          if (mLiveShowViewModel.getLiveShowCardSliderList() == null) {
            return;
          }
          if (mLiveShowViewModel.getLiveShowCardSliderList().getValue() == null) {
            return;
          }
          sliderList.addAll(mLiveShowViewModel.getLiveShowCardSliderList().getValue());
          mLandingHeader.lscsView.setupPlayer(sliderList, null);
          mLandingHeader.lscsView.setVideoCardSliderVisibility();

          // Only employ the first callback
          mLiveShowViewModel.getGetLiveShowListApiError().removeObserver(this);
        }
      });

      mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
          // The flag is read from cantMatchDeeplinkLiveShow, not from the emitted value. The
          // observer is removed only after the message has been shown.
          if (Boolean.TRUE.equals(mLiveShowViewModel.cantMatchDeeplinkLiveShow.getValue())) {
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
            mLiveShowViewModel.checkDeeplinkIdNotMatch().removeObserver(this);
          }
        }
      });

      mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
        @Override
        public void onChanged(LiveShowEpgCardSliderModelDto deeplinkLiveShow) {
          // A deep-linked show replays a tap, then the streaming start and stop pings, in that
          // order, using the stored position. The observer detaches after the first complete
          // value.
          if (mLiveShowViewModel != null
              && mLiveShowViewModel.deeplinkLiveShow.getValue() != null
              && mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue() != null
              && clickAction != null)
          {
            clickAction.onEpgLiveShowClick(
                mLiveShowViewModel.deeplinkLiveShow.getValue(),
                mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue()
            );

            clickAction.onEpgLiveShowIsStreaming(
                mLiveShowViewModel.deeplinkLiveShow.getValue(),
                mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue()
            );

            clickAction.onEpgLiveShowStopStreaming(
                mLiveShowViewModel.deeplinkLiveShow.getValue(),
                mLiveShowViewModel.deeplinkLiveShowPositionForPingGA.getValue()
            );

            mLiveShowViewModel.deeplinkLiveShow().removeObserver(this);
          }
        }
      });
      // Fetched after all live show observers above are attached.
      mLiveShowViewModel.fetchLiveShoEpgList("sportsntravel");
    }

    if (
        mHeroShowViewModel != null
            && mLiveShowViewModel != null)
    {
      // This returns from the whole of initialData, not just the hero show block. When the hero
      // show view is absent, the editor pick, store content and live data fetches and
      // requireLazyLoadData below never run.
      if (!isHeroShowViewNotNull()) { return; }
      LiveShowUtils mLiveShowUtils = new LiveShowUtils();

      mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
        @Override
        public void onHideHeroShowView() {
          if (!isHeroShowViewNotNull()) { return; }
          stopHeroShowTimer();
        }
      });

      // Observe Hero show data
      mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
        @Override
        public void onChanged(HeroShowDto heroShowDto) {
          // Data for another zone is ignored, because the view model outlives a zone switch.
          if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // Ignore if ZoneId mismatch
            return;
          }

          // When Hero Show not valid => Hide
          if (
              mLiveShowViewModel != null && mLiveShowViewModel.isLiveShowResponseReceived()
                  && isHeroShowViewNotNull()
          ) {
            List<LiveShow> streamingLiveShowList = mLiveShowViewModel.getStreamingLiveShowList();
            String pausingShowId = (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

            // The hero show is shown only when the view model says it should be and no live show
            // is streaming.
            if (mLiveShowUtils.IsShouldShowHeroShow(heroShowDto)
                &&
                (streamingLiveShowList == null || streamingLiveShowList.isEmpty())
            ) {
              // Set Hero Show data to view
              mLandingHeader.heroShowView.setHeroData(heroShowDto);

              // Show Hero Show view
              if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
                if (
                    FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId())
                        && isHeroShowViewNotNull()
                ) {
                  resumeHeroShow(false);
                }
              }
              else {
                mLandingHeader.heroShowView.show();
              }

              // The first EPG entry is the show highlighted in the slider.
              if(heroShowDto!=null && !heroShowDto.getHeroShowEPG().isEmpty()) {
                String highlightShowId=heroShowDto.getHeroShowEPG().get(0).getShowId();
                mLandingHeader.lscsView.updateLiveShowList(highlightShowId, pausingShowId);
              }

            }
            else if (mHeroShowViewModel.isHeroShowResponseReceived()) {
              stopHeroShowTimer();
              mLandingHeader.heroShowView.hide();
              mLandingHeader.lscsView.updateLiveShowList("", pausingShowId);
            }
          }
        }
      }); // [End] Observe Hero show data

      // Observe and set pin message
      mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
        @Override
        public void onChanged(String pinMessage) {
          if (!isHeroShowViewNotNull()) { return; }
          mLandingHeader.heroShowView.setPinMessage(pinMessage);
        }
      });

      // Observe and set Hero Show SKU to view
      mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
        @Override
        public void onChanged(List<HeroShowSkuItem> heroShowSkuItems) {
          if (!isHeroShowViewNotNull()) { return; }
          mLandingHeader.heroShowView.setHeroShowSku(heroShowSkuItems);
        }
      });

      // Observe and set ViewCountMap to view
      mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> stringIntegerMap) {
          if (!isHeroShowViewNotNull()) { return; }
          mLandingHeader.heroShowView.setHeroViewCount(stringIntegerMap);
        }
      });


      mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> liveShowList) {
          // Common sanity checking
          if (!isHeroShowViewNotNull()) { return; }
          if (!isKeepToHeroShowAPI()) { return; }

          // An empty list, or a first show with an empty streaming URL, counts as nothing
          // streaming, and the hero show may take its place.
          if (liveShowList == null || liveShowList.isEmpty() || liveShowList.get(0).getStreamingUrl().isEmpty()) {
            String pausingShowId = (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";

            if (mHeroShowViewModel != null && mHeroShowViewModel.isHeroShowResponseReceived()) {
              HeroShowDto heroShowDto = mHeroShowViewModel.getHeroShowLiveData().getValue();
              // The hero show is shown only when its first EPG entry has a non-empty streaming
              // URL.
              if (heroShowDto != null && heroShowDto.getHeroShowEPG() != null && !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
                mLandingHeader.heroShowView.show();

                onHeroShowShown();

                if(!heroShowDto.getHeroShowEPG().isEmpty()) {
                  String highlightShowId=heroShowDto.getHeroShowEPG().get(0).getShowId();
                  mLandingHeader.lscsView.updateLiveShowList(highlightShowId, pausingShowId);
                }
              }
              else {
                stopHeroShowTimer();
                mLandingHeader.heroShowView.hide();
                mLandingHeader.lscsView.updateLiveShowList("", pausingShowId);
              }
            }

            else {
              mLandingHeader.lscsView.updateLiveShowList("", pausingShowId);
            }
          }
          else { //skip to update if liveshow is streaming
            // A streaming live show takes priority, so the hero show timer stops and the view
            // hides.
            stopHeroShowTimer();
            mLandingHeader.heroShowView.hide();
          }
        }
      });

      mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> liveHubViewCountMap) {
          // Values for another zone are ignored.
          if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // Ignore if ZoneId mismatch
            return;
          }
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }
          mLandingHeader.lscsView.updatePlayerAdapterViewCount(liveHubViewCountMap);
        }
      });

      mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
        @Override
        public void onChanged(String totalViewCount) {
          if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            // Ignore if ZoneId mismatch
            return;
          }
          if (mLandingHeader == null
              || mLandingHeader.lscsView == null)
          {
            return;
          }

          mLandingHeader.lscsView.updateTotalViewCount(totalViewCount);
        }
      }); // [End] Observe total view count

      // Hide Hero Show while the live show view is in layout mode 0, otherwise start its timer
      if (
          ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
              && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0)
      {
        stopHeroShowTimer();
        if (isHeroShowViewNotNull()) { mLandingHeader.heroShowView.hide(); }
      }
      else {
        // The true argument is passed as given to startHeroShowTimer.
        startHeroShowTimer(true);
      }
    } // [End] Hero show logic

    // Editor picks are fetched only when the community endpoint is configured.
    if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)) {
      mEditorPickCaller.fetch("sportsntravel", "", "", 0, 10);
    }
    mGetLandingStoreContentCaller.fetch("sportsntravel", "get-sportsntravel-promo-slot");
    liveDataCaller.fetch();

    // Lazy loading starts last, after the flags and indexes above have been reset.
    requireLazyLoadData();
  } // [End] Initial data
}
