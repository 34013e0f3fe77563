package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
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
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.PromotionVo;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {

  /*FLASH SALE REVAMP*/
  private Observer flashSaleRevampDataObserver;
  private Observer flashSaleRevampErrorObserver;
  /*END FLASH SALE REVAMP*/

  private LandingHeader mLandingHeader;
  private GetLandmarksLandingCaller mGetLandmarksLandingCaller;
  private GetLandmarksAdvancePromotionCaller mGetLandmarksAdvancePromotionCaller;
  private GetLandmarksBrandsCaller mGetLandmarksBrandsCaller;
  private GetLandmarksStylePromoCaller mGetLandmarksStylePromoCaller;
  private ProductRecommendationsRepository mProductRecommendationsRepository;
  private FlashSaleRepository mFlashSaleRepository;
  private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
  private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
  private LiveShowViewModel mLiveShowViewModel;
  private HeroShowViewModel mHeroShowViewModel;

  private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
  private boolean mCalling = false;
  private int mLazyLoadAdvancePromotionCurrentPage = 0;
  private boolean mLazyLoadAdvancePromotionEnded = false;
  private boolean mLazyLoadBrandsEnded = false;
  private int mLazyLoadBrandsCurrentPage = -1;
  private boolean mLazyLoadStylePromoEnded = false;
  private int mLazyLoadStylePromoCurrentPage = -1;
  private List<HKTVCaller> mPendingCallers = new ArrayList<>();
  private KOCRecommendationsRepository kocRecommendationsRepository;

  private void initialData() {
    if (mLandingCampaignBannerHelper != null) {
      mLandingCampaignBannerHelper.fetch("thirteenlandmarks");
    }

    // Pending callers are cleared before registering, so a repeated initialData call does not
    // register the same caller twice.
    mPendingCallers.clear();

    // Lazy-load state returns to its start values: the advance promotion page starts at 0, while
    // the brands and style promo pages start at -1. The -1 pages differ from the 0 page, so each
    // counter is advanced in its own way before its first fetch.
    mCalling = false;
    mLazyLoadAdvancePromotionEnded = false;
    mLazyLoadAdvancePromotionCurrentPage = 0;
    mLazyLoadBrandsEnded = false;
    mLazyLoadBrandsCurrentPage = -1;
    mLazyLoadStylePromoEnded = false;
    mLazyLoadStylePromoCurrentPage = -1;

    // All four landmarks callers are registered as pending, but only the landing caller is fetched
    // here. The others are left to lazy loading.
    registerPendingCaller(mGetLandmarksLandingCaller);
    registerPendingCaller(mGetLandmarksAdvancePromotionCaller);
    registerPendingCaller(mGetLandmarksBrandsCaller);
    registerPendingCaller(mGetLandmarksStylePromoCaller);

    // The landing caller must be registered above before this fetch, so its response is found
    // among the pending callers.
    mGetLandmarksLandingCaller.fetch();

    // This listener is built on every initialData call. The deep-link observer below reaches it
    // through getLiveShowCardClickAction, so the observer sees the current instance.
    clickAction =  new LiveShowCardSliderAdapter.OnVideoClickListener() {
      @Override
      public void onEpgLiveShowClick(LiveShowEpgCardSliderModelDto ds, int adapterPosition) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
          // The click event detector can reject the tap, for example a repeated tap. In that case
          // nothing changes: the overlay stays open and no live show is selected.
          if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
          }
          // The overlay is closed and the old live show view is removed before changeLiveShow, so
          // the newly selected show opens in a fresh full-screen view.
          ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
          ContainerUtils.S_CONTENT_CONTAINER.setSelectedEpgCardSliderModelDto(ds);
          ContainerUtils.S_CONTENT_CONTAINER.removeLiveShowView();
          if(getLiveShowViewModel(LandmarksLandingFragment.this) != null){
            getLiveShowViewModel(LandmarksLandingFragment.this).changeLiveShow(new LiveShowViewModel.SelectedLiveShowData(ds.getLiveShowEpgModelDto(),1, false , false , false));

            if(getContext() != null){
              getLandingHeader(LandmarksLandingFragment.this).lscsView.pingGAFullScreen(getContext());
              getLandingHeader(LandmarksLandingFragment.this).lscsView.pingEELiveClick(ds,adapterPosition);
            }

          }
          getLandingHeader(LandmarksLandingFragment.this).lscsView.refreshStreamingLiveShowList(false,false,true);

        }


      }

      @Override
      public void onEpgLiveShowIsStreaming(LiveShowEpgCardSliderModelDto ds, int adapterPosition) {
        // Every value used to build the tracking event is null-checked first. A KOC_VOD show is
        // reported as a VOD event, and every other app type is reported as a live show event.
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null  && ds != null && ds.getLiveShowEpgModelDto() != null && ds.getLiveShowEpgModelDto().getLiveShowAppType() != null){
          String curScreen = GAUtils.getCurrentScreenName();
          GTMUtils.gaEventBuilder(ds.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_start" : "live_show_card_slider_start")
                  .setCategoryId(curScreen).setLabelId(getLandingHeader(LandmarksLandingFragment.this).lscsView.getGaLabelId(ds)).ping(getContext());
          getLandingHeader(LandmarksLandingFragment.this).lscsView.startViewingIntervalTimer(ds);
        }
      }

      @Override
      public void onEpgLiveShowStopStreaming(LiveShowEpgCardSliderModelDto ds, int adapterPosition) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null && ds != null && ds.getLiveShowEpgModelDto() != null && ds.getLiveShowEpgModelDto().getLiveShowAppType() != null){
          String curScreen = GAUtils.getCurrentScreenName();
          GTMUtils.gaEventBuilder(ds.getLiveShowEpgModelDto().getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD ? "vod_card_slider_stop" : "live_show_card_slider_stop")
                  .setCategoryId(curScreen).setLabelId(getLandingHeader(LandmarksLandingFragment.this).lscsView.getGaLabelId(ds)).ping(getContext());
          getLandingHeader(LandmarksLandingFragment.this).lscsView.stopViewingIntervalTimer();
        }
      }

      @Override
      public void onEpgLiveShowStorePlayerSingleton(CenterCropVideoView cardSliderPlayerView) {
        if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
          getLandingHeader(LandmarksLandingFragment.this).lscsView.setPreviewingPlayerView(cardSliderPlayerView);
        }
      }
    };

    // Zone recommendations are requested only for a logged-in user, because the request needs the
    // mall user id from the OCC token.
    if (HKTVLib.isLoggedIn() && TokenUtils.getInstance() != null) {
      mProductRecommendationsRepository.getZoneRecommendations(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "thirteenlandmarks", new ProductRecommendationsRepository.GetZoneRecommendationsCallback() {
        @Override
        public void onSuccess(List<ZoneRecommSkuData> list) {
          // A list shorter than RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT is treated like a failure
          // and the section is hidden. For example, with a minimum of 4, a list of 3 products is
          // not shown.
          if (list != null && list.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setZoneName(getSafeString(R.string.zone_recommendation_zone_name_landmarks));
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setScreenName(getNewGaScreenName());
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setProducts(list);
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setVisibility(View.VISIBLE);
          } else {
            getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
          }
        }

        @Override
        public void onFailure(Exception err) {
          getLandingHeader(LandmarksLandingFragment.this).mZoneRecommendationsView.setVisibility(View.GONE);
        }
      });
    }

    mFlashSaleRepository.getPromotions(getCurrentZoneCode(), TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId(),
            LanguageCodeUtils.getOCCLangCode(), new FlashSaleRepository.PromotionCallback() {
              @Override
              public void onSuccess(PromotionVo response) {
                // The header or its flash sale view may be gone by the time this asynchronous
                // response arrives, so both are checked before use.
                if (getLandingHeader(LandmarksLandingFragment.this) == null) {
                  return;
                }

                if (getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView == null) {
                  return;
                }

                FlashSaleView flashSaleView = getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView;

                // A null response hides the section, and the loading state is not cleared. It is
                // cleared only after the products are set.
                if (response == null) {
                  flashSaleView.setVisibility(View.GONE);
                  return;
                }

                flashSaleView.setScreenName(getNewGaScreenName());
                flashSaleView.setProducts(response);
                flashSaleView.setRepo(getFlashSaleRepository(LandmarksLandingFragment.this));
                flashSaleView.setVisibility(View.VISIBLE);

                setFlashSaleLoadingState(LandmarksLandingFragment.this, false);
              }

              @Override
              public void onFailure(Exception err) {
                LogUtils.e("flashSaleApi", err.getMessage());

                if (getLandingHeader(LandmarksLandingFragment.this) == null) {
                  return;
                }

                if (getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView == null) {
                  return;
                }

                getLandingHeader(LandmarksLandingFragment.this).mFlashSaleView.setVisibility(View.GONE);
              }
            });

    // The revamp flow runs only for zones that the helper accepts and only while the fragment is
    // attached. getContext is cast to a LifecycleOwner for observing.
    if (mFlashSaleRevampViewModel != null && FlashSaleRevampHelper.getInstance().isValidForFlashSaleRevamp(getCurrentZoneCode())  && getContext() != null ) {
      mFlashSaleRevampViewModel.getFlashSale(getCurrentZoneCode());

    /*FLASH SALE REVAMP*/
      Runnable removeFlashSaleRevampObserverRunnable = new Runnable() {
        @Override
        public void run() {
          if(getFlashSaleRevampViewModel(LandmarksLandingFragment.this) != null && getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getFlashSaleData() != null && getFlashSaleRevampDataObserver(LandmarksLandingFragment.this) != null){
            getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getFlashSaleData().removeObserver( getFlashSaleRevampDataObserver(LandmarksLandingFragment.this));
          }
          if(getFlashSaleRevampViewModel(LandmarksLandingFragment.this) != null && getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getError() != null && getFlashSaleRevampErrorObserver(LandmarksLandingFragment.this) != null){
            getFlashSaleRevampViewModel(LandmarksLandingFragment.this).getError().removeObserver(getFlashSaleRevampErrorObserver(LandmarksLandingFragment.this));
          }
        }
      };

      // The cast fixes the observer's type; the raw field is later reused by reference when the
      // observer is removed.
      flashSaleRevampDataObserver = (Observer<FlashSaleRevampData>) flashSaleRevampData -> {
        if(getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView == null || flashSaleRevampData == null){
          return;
        }
        // Revamp data is shown only when it exists and reports that flash sale can show; in every
        // other case the view is hidden.
        if( flashSaleRevampData.getData() != null && flashSaleRevampData.getData().canShowFlashSale()){
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setFlashSaleRevampData(flashSaleRevampData);
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setFragment(this);
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setVisibility(View.VISIBLE);
          setFlashSaleLoadingState(LandmarksLandingFragment.this, false);
        }else{
          getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
        }

        // Once one usable result has been handled, both flash sale revamp observers are removed,
        // so later emissions from the shared view model no longer touch this header.
        removeFlashSaleRevampObserverRunnable.run();
      };

      flashSaleRevampErrorObserver = (Observer<String>) error -> {
        if(!StringUtils.isNullOrEmpty(error)){
          if(getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView != null){
            getLandingHeader(LandmarksLandingFragment.this).mFlashSaleRevampView.setVisibility(View.GONE);
          }
          // An empty or null error string is ignored and the observers stay attached; only a
          // non-empty error hides the view and detaches both observers.
          removeFlashSaleRevampObserverRunnable.run();
        }
      };

      // These observers are bound to the hosting activity's lifecycle, not the fragment's, so they
      // are detached by the removal runnable rather than by fragment teardown.
      mFlashSaleRevampViewModel.getFlashSaleData().observe((LifecycleOwner) getContext(),flashSaleRevampDataObserver);
      mFlashSaleRevampViewModel.getError().observe((LifecycleOwner) getContext(), flashSaleRevampErrorObserver);
    /*END FLASH SALE REVAMP*/
    }

    // Sharing a KOC item opens a share fragment in the menu overlay container, sliding in from the
    // bottom.
    KOCRecommendationsAdapter.kocOnShareClickListener kocOnShareClickListener = (imageUrl, headerStr) -> {
      ShareFragment shareFragment = new ShareFragment();
      shareFragment.shareKOC(imageUrl, headerStr);

      FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
              ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, shareFragment, true, true,
              R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    };

    kocRecommendationsRepository.getKOCRecommendations("thirteenlandmarks", new KOCRecommendationsRepository.GetKOCRecommendationsCallback() {
      @Override
      public void onSuccess(List<KOCRecommendationData.KOCRecommendationDataBean> beanList, KOCRecommendationData.KOCRecommendationHeader kocRecommendationHeader) {
        // A null list hides the KOC section. An empty list is still shown.
        if (beanList != null) {
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setScreenName(getNewGaScreenName());
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setKocOnShareClickListener(kocOnShareClickListener);
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setData(beanList, kocRecommendationHeader);
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setVisibility(View.VISIBLE);
        } else {
          getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(Exception err) {
        getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.setVisibility(View.GONE);
      }

      @Override
      public void onRefreshProductList() {
        // When the repository asks for a refresh, the view reloads its existing data without a new
        // request.
        getLandingHeader(LandmarksLandingFragment.this).kocRecommendationsView.updateData();

      }
    });

    if (mLiveShowViewModel != null) {

      mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
        @Override
        public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
          // Slider updates apply only while this fragment's zone is the current zone and the
          // fragment is topmost. This keeps another zone's landing page from changing the shared
          // live show state.
          if (StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId()) && isOnTopmost() && getLandingHeader(LandmarksLandingFragment.this) != null && getLandingHeader(LandmarksLandingFragment.this).lscsView != null && getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList() != null && getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue() != null) {

          List<LiveShow> lsCardSliderList = getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue();
          if ( selectedLiveShowData != null) {
            // The flag is true only when the list is non-empty, a show is selected, and some
            // non-null card has the same show id; that show's card is then removed from the
            // slider.
            boolean isNotMatchingSelectedShow = !lsCardSliderList.isEmpty() && selectedLiveShowData.liveShow != null ?
                    lsCardSliderList.stream().filter(Objects::nonNull).anyMatch(show -> isSameShow(selectedLiveShowData, show)) : false;
            if (isNotMatchingSelectedShow) {
              getLandingHeader(LandmarksLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
            }
          } else {
            getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(invokeGetHeroShowId(LandmarksLandingFragment.this), "");
            getLandingHeader(LandmarksLandingFragment.this).lscsView.resumePlayers();

          }
          }
        }

        private static boolean isSameShow(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData, LiveShow show) {
          return Objects.equals(show.getShowId(), selectedLiveShowData.liveShow.getShowId());
        }
      });

      mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> list) {
          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            if (list != null) {
              List<HeroShowEpgDto> heroShowEPG = null;
              if (getHeroShowViewModel(LandmarksLandingFragment.this) != null && getHeroShowViewModel(LandmarksLandingFragment.this).getHeroShowLiveData() != null){
                HeroShowDto heroShowDto = getHeroShowViewModel(LandmarksLandingFragment.this).getHeroShowLiveData().getValue();
                if (heroShowDto!=null)
                heroShowEPG = heroShowDto.getHeroShowEPG();
              }
              getLandingHeader(LandmarksLandingFragment.this).lscsView.setupPlayer(list, heroShowEPG);

              // The id is an empty string whenever no full-screen live show is selected;
              // updateLiveShowList receives "" in that case.
              String currentStreamingShowID = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null
                      ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
              getLandingHeader(LandmarksLandingFragment.this).lscsView.setVideoCardSliderVisibility();
              getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(invokeGetHeroShowId(LandmarksLandingFragment.this), currentStreamingShowID);
              // The observer removes itself after the first non-null list, so the player is set up
              // once per initialData run, and later list updates do not rebuild it.
              getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
              }
            }
          }
      });

      mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            List<LiveShow> lsCardSliderList = new ArrayList<>();
            if ( getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList() == null){
              return;
            }
            if (getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
              return;
            }
            lsCardSliderList.addAll(getLiveShowViewModel(LandmarksLandingFragment.this).getLiveShowCardSliderList().getValue());
            getLandingHeader(LandmarksLandingFragment.this).lscsView.setupPlayer(lsCardSliderList, null);
            getLandingHeader(LandmarksLandingFragment.this).lscsView.setVideoCardSliderVisibility();
            // The error observer also removes itself after one handled emission. It falls back to
            // setting up the player with the current card list and no hero show EPG.
            getLiveShowViewModel(LandmarksLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
          }
        }
      });

      mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
              if(Boolean.TRUE.equals(getLiveShowViewModel(LandmarksLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())){
                MessageHUD.show(getContext(), getContext().getString(R.string.deeplinkId_not_match), getContext().getString(R.string._common_button_close), false, true, null, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    MessageHUD.hide();
                  }
                });
                // The not-match dialog is shown at most once; the observer detaches only when the
                // flag is true, so false emissions keep it waiting.
                getLiveShowViewModel(LandmarksLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
              }
        }
      });

      mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
          @Override
          public void onChanged(LiveShowEpgCardSliderModelDto ds) {
              if(getLiveShowViewModel(LandmarksLandingFragment.this)!= null && getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue() != null && getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getLiveShowCardClickAction(LandmarksLandingFragment.this) != null){
                  // A deep-linked show is replayed through the same click handler as a user tap.
                  // It then runs the start and stop streaming callbacks back to back, so both
                  // tracking events fire and the viewing timer is started and then stopped.
                  getLiveShowCardClickAction(LandmarksLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                  getLiveShowCardClickAction(LandmarksLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                  getLiveShowCardClickAction(LandmarksLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());

                  // The observer detaches only after both the show and its position are present,
                  // so an emission with either one missing is skipped and the observer keeps
                  // waiting.
                  getLiveShowViewModel(LandmarksLandingFragment.this).deeplinkLiveShow().removeObserver(this);

              }
          }
        });

        // The EPG list is fetched only after all live show observers are attached, so its first
        // results reach them.
        mLiveShowViewModel.fetchLiveShoEpgList("thirteenlandmarks");

    }

    if(mHeroShowViewModel != null && mLiveShowViewModel != null){
      LiveShowUtils utils = new LiveShowUtils();

      // The hero show setup needs the hero show view; without it, none of the hero show observers
      // or timer logic below is set up.
      if(!isHeroShowViewNotNull()) return;

      mLandingHeader.heroShowView.setOnHeroShowViewListener(new HeroShowView.OnHeroShowViewListener() {
        @Override
        public void onHideHeroShowView() {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }
          stopHeroShowTimerOf(LandmarksLandingFragment.this);
        }
      });
      mHeroShowViewModel.getHeroShowLiveData().observe((LifecycleOwner) getContext(), new Observer<HeroShowDto>() {
        @Override
        public void onChanged(HeroShowDto heroShowDto) {

          // A hero show update for another zone is ignored, because the view model is shared
          // across landing fragments.
          if(!StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
          }

          // The hero show is evaluated only after the live show response has arrived, because a
          // streaming live show takes priority over the hero show.
          if(getLiveShowViewModel(LandmarksLandingFragment.this) != null && getLiveShowViewModel(LandmarksLandingFragment.this).isLiveShowResponseReceived()){
            if(!hasHeroShowView(LandmarksLandingFragment.this)){
              return;
            }

            List<LiveShow> streamingLiveShowList = getLiveShowViewModel(LandmarksLandingFragment.this).getStreamingLiveShowList();
            
            String currentStreamingShowID = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null
                    ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
            // The hero show appears only when it qualifies and no live show is streaming.
            if(utils.IsShouldShowHeroShow(heroShowDto) && (streamingLiveShowList == null || streamingLiveShowList.isEmpty())){

              getLandingHeader(LandmarksLandingFragment.this).heroShowView.setHeroData(heroShowDto);

              // When a full-screen live show view exists, the hero show is resumed only if this
              // landing page is topmost in the current zone; otherwise the view is shown directly.
              if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null){
                if(FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId()) && hasHeroShowView(LandmarksLandingFragment.this)){
                  triggerResumeHeroShow(LandmarksLandingFragment.this, false);
                }
              }else{
                getLandingHeader(LandmarksLandingFragment.this).heroShowView.show();
              }
              // The first EPG entry is taken as the current hero show. An empty EPG leaves the
              // slider list unchanged.
              if(heroShowDto != null && !heroShowDto.getHeroShowEPG().isEmpty()){
                String currentHeroShowID = heroShowDto.getHeroShowEPG().get(0).getShowId();
                getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowID, currentStreamingShowID);
              }
            }else if (getHeroShowViewModel(LandmarksLandingFragment.this).isHeroShowResponseReceived()) {
              stopHeroShowTimerOf(LandmarksLandingFragment.this);
              getLandingHeader(LandmarksLandingFragment.this).heroShowView.hide();
              getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList("", currentStreamingShowID );
            }
          }
        }
      });

      mHeroShowViewModel.getPinMessageLiveData().observe((LifecycleOwner) getContext(), new Observer<String>() {
        @Override
        public void onChanged(String s) {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }

          getLandingHeader(LandmarksLandingFragment.this).heroShowView.setPinMessage(s);
        }
      });

      mHeroShowViewModel.getHeroShowSkuListLiveData().observe((LifecycleOwner) getContext(), new Observer<List<HeroShowSkuItem>>() {
        @Override
        public void onChanged(List<HeroShowSkuItem> heroShowSkuItemList) {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }

          getLandingHeader(LandmarksLandingFragment.this).heroShowView.setHeroShowSku(heroShowSkuItemList);
        }
      });

      mHeroShowViewModel.getViewCountMapLiveData().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> map) {
          if(!hasHeroShowView(LandmarksLandingFragment.this)){
            return;
          }

            getLandingHeader(LandmarksLandingFragment.this).heroShowView.setHeroViewCount(map);
        }
      });

      mLiveShowViewModel.getLiveShowList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
        @Override
        public void onChanged(List<LiveShow> liveShows) {
          // This observer acts only while the hero show API is still polled.
          if(!hasHeroShowView(LandmarksLandingFragment.this) || !isKeepToHeroShowAPI(LandmarksLandingFragment.this)){
            return;
          }

          // A non-empty streaming URL on the first live show means a live show is on air, so the
          // hero show timer stops and the view hides.
          if(liveShows != null && !liveShows.isEmpty() && !liveShows.get(0).getStreamingUrl().isEmpty()){
            if(!hasHeroShowView(LandmarksLandingFragment.this)){
              return;
            }

            stopHeroShowTimerOf(LandmarksLandingFragment.this);
            getLandingHeader(LandmarksLandingFragment.this).heroShowView.hide();
            }else{
            String currentStreamingShowID = ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null
                    ? ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId() : "";
            // Without a hero show response, only the slider list is refreshed and the hero show
            // view is left as is.
            if(getHeroShowViewModel(LandmarksLandingFragment.this) != null && getHeroShowViewModel(LandmarksLandingFragment.this).isHeroShowResponseReceived() ){
              HeroShowDto heroShowDto = getHeroShowViewModel(LandmarksLandingFragment.this).getHeroShowLiveData().getValue();
              // The hero show is replayed only when its first EPG entry has a streaming URL;
              // otherwise it is stopped and hidden.
              if(heroShowDto != null && heroShowDto.getHeroShowEPG() != null&& !heroShowDto.getHeroShowEPG().isEmpty() && !heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty() ){
                getLandingHeader(LandmarksLandingFragment.this).heroShowView.show();
                triggerReplayHeroShow(LandmarksLandingFragment.this);
                if(!heroShowDto.getHeroShowEPG().isEmpty()){
                  String currentHeroShowID = heroShowDto.getHeroShowEPG().get(0).getShowId();
                  getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList(currentHeroShowID, currentStreamingShowID );
                }
              }else{
                stopHeroShowTimerOf(LandmarksLandingFragment.this);
                getLandingHeader(LandmarksLandingFragment.this).heroShowView.hide();
                getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList("", currentStreamingShowID );
              }
            }else{
              getLandingHeader(LandmarksLandingFragment.this).lscsView.updateLiveShowList("", currentStreamingShowID );
            }
          }
        }
      });

      mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(Map<String, Integer> map) {
          if(!StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
          }

          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            getLandingHeader(LandmarksLandingFragment.this).lscsView.updatePlayerAdapterViewCount(map);
          }
        }
      });

      mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
        @Override
        public void onChanged(String s) {
          if(!StringUtils.equals(LandmarksLandingFragment.this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
          }

          if(getLandingHeader(LandmarksLandingFragment.this)!=null && getLandingHeader(LandmarksLandingFragment.this).lscsView!=null){
            getLandingHeader(LandmarksLandingFragment.this).lscsView.updateTotalViewCount(s);
          }
        }
      });

        // Layout mode 0 of the full-screen live show view stops the hero show timer and hides the
        // view. In every other case, including no live show view, the timer starts.
        if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&  ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0){
          stopHeroShowTimer();
          if(isHeroShowViewNotNull()){
            mLandingHeader.heroShowView.hide();
          }
        }else{
          startHeroShowTimer(true);
        }
      }

  // Lazy loading starts after all of the setup above, using the page counters reset at the start
  // of this method.
  requireLazyLoadData();
  }

}
