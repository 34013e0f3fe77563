package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.AddToCartWithVoucherCaller;
import com.talterio.android.hktvlib.bg.caller.occ.flashsale.GetFlashPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRepurchaseRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.PostKOCAffiliateRebateCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.MacauLanding;
import com.talterio.android.hktvlib.bg.objects.occ.MacauMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MacauSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.AddToCartWithVoucherParser;
import com.talterio.android.hktvlib.bg.parser.occ.flashsale.GetFlashPromotionParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRepurchaseRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.PostKOCAffiliateRebateParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Landing screen for the Macau zone. It owns one set of API callers and parsers. It routes their
 * results into the shared landing header and recycler through BaseLandingFragment helpers.
 */
public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    /**
     * All callers created in setupApi share this one Bundle. A fresh setupApi call replaces it, so
     * callers built before that no longer share state with the new ones.
     */
    private Bundle mBundle;

    private GetMacauLandingCaller mGetMacauLandingCaller;
    private GetMacauLandingParser mGetMacauLandingParser;
    private LiveShowViewModel mLiveShowViewModel;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    private GetMacauMixAndMatchPromotionParser mGetMacauMixAndMatchPromotionParser;
    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;
    private GetMacauSkuPromotionParser mGetMacauSkuPromotionParser;
    private LandingHeader mLandingHeader;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private LiveDataCaller mLiveDataCaller;
    private LiveDataParser mLiveDataParser;
    private ProductRecommendationsRepository mProductRecommendationsRepository;
    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private FlashSaleRepository mFlashSaleRepository;
    private KOCRecommendationsRepository mKocRecommendationsRepository;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // Creates the API callers, parsers and repositories, and the live show observers
    private void setupApi() {

        // The campaign banner helper needs the header's banner views, so it is only built when the
        // header exists. With no header, mLandingCampaignBannerHelper stays null.
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner, mLandingHeader.mNewsBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                @Override
                public void onSuccess() {
                    // The helper can report back after the fragment has detached. The activity is
                    // needed to send the GA impression batch, so nothing is marked or pinged
                    // without one.
                    if (getActivity() != null) {
                        getLandingHeader(MacauLandingFragment.this).mLandingCampaignBanner.setInitCompletedByHelper(true);
                        getLandingHeader(MacauLandingFragment.this).mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        // The banner is registered as visible with the scroll listener only after
                        // its content has loaded. This keeps impressions from being counted for an
                        // empty banner.
                        getLandingGaImpressionOnScrollListener(MacauLandingFragment.this).setViewVisibility(getLandingHeader(MacauLandingFragment.this).mLandingCampaignBanner, true);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // The Bundle is created before any caller is constructed, because every caller below takes
        // it in its constructor.
        mBundle = new Bundle();
        mGetMacauLandingCaller = new GetMacauLandingCaller(mBundle);
        mGetMacauLandingCaller.setCallerCallback(this);
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        // A second SearchProductCaller is kept separate so the thankful top 10 search gets its own
        // parser and callback. A result from it then cannot land in the regular top 10 list.
        mSearchProductThankfulTop10Caller = new SearchProductCaller(mBundle);
        mSearchProductThankfulTop10Caller.setCallerCallback(this);
        mGetMacauSkuPromotionCaller = new GetMacauSkuPromotionCaller(mBundle);
        mGetMacauSkuPromotionCaller.setCallerCallback(this);
        mGetMacauMixAndMatchPromotionCaller = new GetMacauMixAndMatchPromotionCaller(mBundle);
        mGetMacauMixAndMatchPromotionCaller.setCallerCallback(this);

        // Only the zone recommendation caller and parser are passed. The other four repository
        // inputs are given as null.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(null, null, null, null, new GetZoneRecommendationsCaller(mBundle), new GetZoneRecommendationsParser());
        mRepurchaseRecommendationsRepository = new RepurchaseRecommendationsRepository(new GetZoneRepurchaseRecommendationsCaller(mBundle), new GetZoneRepurchaseRecommendationsParser());
        mFlashSaleRepository = new FlashSaleRepository(new GetFlashPromotionCaller(mBundle), new GetFlashPromotionParser(),
                new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(), new AddToCartWithVoucherCaller(mBundle), new AddToCartWithVoucherParser());
        mKocRecommendationsRepository = new KOCRecommendationsRepository(
                new GetKOCRecommendationsCaller(mBundle), new GetKOCRecommendationsParser(),
                new GetProductBriefsCaller(mBundle), new GetProductBriefsParser(),
                new PostKOCAffiliateRebateCaller(mBundle), new PostKOCAffiliateRebateParser());

        // The ViewModel is scoped to the hosting context rather than the fragment, so live show
        // state is shared across fragments in the same activity. The cast assumes the context is a
        // ViewModelStoreOwner, otherwise it throws ClassCastException. resetState clears whatever
        // an earlier screen left behind.
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveShowViewModel.class);
        mLiveShowViewModel.resetState();

        mGetLandingStoreContentCaller = new GetLandingStoreContentCaller(mBundle);
        mGetLandingStoreContentCaller.setCallerCallback(this);
        mGetCountdownTimerCaller = new GetCountdownTimerCaller(mBundle);
        mGetCountdownTimerCaller.setCallerCallback(this);
        mEditorPickCaller = new GetEditorPickCaller(mBundle);
        mEditorPickCaller.setCallerCallback(this);
        mLiveDataCaller = new LiveDataCaller(mBundle);
        mLiveDataCaller.setCallerCallback(this);


        mGetMacauLandingParser = new GetMacauLandingParser();
        mGetMacauLandingParser.setCallback(new GetMacauLandingParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                // The landing call counts toward the missing-all-data check. The Hybris error
                // message shows either when the server reports maintenance or when that check
                // reports an extra error.
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getMacauLandingCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(MacauLanding macauLanding) {
                setProgressBar(false);
                callUpdateHeader(MacauLandingFragment.this, macauLanding);
            }
        });

        // The observers are registered with the activity as lifecycle owner, so they outlive this
        // fragment's view. This is why several of them remove themselves once they have run, and
        // why others check the current zone first.
        if (mLiveShowViewModel != null) {
            mLiveShowViewModel.getSelectedLiveShowData().observe((LifecycleOwner) getContext(), new Observer<LiveShowViewModel.SelectedLiveShowData>() {
                @Override
                public void onChanged(LiveShowViewModel.SelectedLiveShowData selectedLiveShowData) {
                    // Events for another zone are ignored. This matters because the shared
                    // ViewModel can emit while a different landing zone is showing.
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (!isOnTopmost() || getLandingHeader(MacauLandingFragment.this) == null || getLandingHeader(MacauLandingFragment.this).lscsView == null ||
                            getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList() == null || getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                        return;
                    }

                    List<LiveShow> list = getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue();
                    if (selectedLiveShowData != null) {
                        // The selected show is only removed from the slider when it is actually
                        // present, matched by show id. Null entries in the list are skipped.
                        boolean isInList = !list.isEmpty() && selectedLiveShowData.liveShow != null
                                && list.stream()
                                .filter(Objects::nonNull)
                                .anyMatch(liveShow -> Objects.equals(liveShow.getShowId(), selectedLiveShowData.liveShow.getShowId()));
                        if (isInList) {
                            getLandingHeader(MacauLandingFragment.this).lscsView.removeShowById(selectedLiveShowData.liveShow.getShowId());
                        }
                    } else {
                        // no live show selected
                        getLandingHeader(MacauLandingFragment.this).lscsView.updateLiveShowList("", "");
                        getLandingHeader(MacauLandingFragment.this).lscsView.resumePlayers();
                    }
                }
            });

            mLiveShowViewModel.getLiveShowCardSliderList().observe((LifecycleOwner) getContext(), new Observer<List<LiveShow>>() {
                @Override
                public void onChanged(List<LiveShow> list) {
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null && list != null) {
                        // The list is copied so the slider does not hold the same list instance as
                        // the LiveData value.
                        List<LiveShow> liveShowList = new ArrayList<>();
                        liveShowList.addAll(list);
                        getLandingHeader(MacauLandingFragment.this).lscsView.setupPlayer(liveShowList, null);

                        // The id stays empty unless the global content container is currently
                        // showing a selected live show. The slider is then told which card to
                        // treat as selected.
                        String selectedLiveShowId = "";
                        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                                && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow() != null) {
                            selectedLiveShowId = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getSelectedLiveShow().getShowId();
                        }
                        getLandingHeader(MacauLandingFragment.this).lscsView.setVideoCardSliderVisibility();
                        getLandingHeader(MacauLandingFragment.this).lscsView.updateLiveShowList("", selectedLiveShowId);
                        // This is a one-shot observer. It is removed only after the header was
                        // ready and a non-null list was applied, so an early emission with no
                        // header is waited out.
                        getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().removeObserver(this);
                    }
                }
            });
            // When the live show list call fails, any list value already present is still shown.
            // The observer then removes itself.
            mLiveShowViewModel.getGetLiveShowListApiError().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                        List<LiveShow> liveShowList = new ArrayList<>();
                        if (getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList() == null) {
                            return;
                        } else if (getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue() == null) {
                            return;
                        }
                        liveShowList.addAll(getLiveShowViewModel(MacauLandingFragment.this).getLiveShowCardSliderList().getValue());
                        getLandingHeader(MacauLandingFragment.this).lscsView.setupPlayer(liveShowList, null);
                        getLandingHeader(MacauLandingFragment.this).lscsView.setVideoCardSliderVisibility();

                        getLiveShowViewModel(MacauLandingFragment.this).getGetLiveShowListApiError().removeObserver(this);
                    }
                }
            });
            mLiveShowViewModel.checkDeeplinkIdNotMatch().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // The dialog is shown only when the deeplinked show could not be matched. The
                    // emitted value itself is not used; the ViewModel field is read instead.
                    if (Boolean.TRUE.equals(getLiveShowViewModel(MacauLandingFragment.this).cantMatchDeeplinkLiveShow.getValue())) {
                        MessageHUD.show(getContext(),
                                getContext().getString(R.string.deeplinkId_not_match),
                                getContext().getString(R.string._common_button_close),
                                false, true,
                                null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MessageHUD.hide();
                                    }
                                });
                        getLiveShowViewModel(MacauLandingFragment.this).checkDeeplinkIdNotMatch().removeObserver(this);
                    }
                }
            });
            mLiveShowViewModel.deeplinkLiveShow().observe((LifecycleOwner) getContext(), new Observer<LiveShowEpgCardSliderModelDto>() {
                @Override
                public void onChanged(LiveShowEpgCardSliderModelDto liveShow) {
                    // The deeplinked show is acted on only when both the show and its GA position
                    // are present. Then the click, streaming and stop-streaming actions are fired
                    // in that order, and the observer detaches so the deeplink runs once.
                    if (getLiveShowViewModel(MacauLandingFragment.this) != null && getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue() != null
                            && getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue() != null && getClickAction(MacauLandingFragment.this) != null) {
                        getClickAction(MacauLandingFragment.this).onEpgLiveShowClick(getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MacauLandingFragment.this).onEpgLiveShowIsStreaming(getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getClickAction(MacauLandingFragment.this).onEpgLiveShowStopStreaming(getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow.getValue(), getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShowPositionForPingGA.getValue());
                        getLiveShowViewModel(MacauLandingFragment.this).deeplinkLiveShow().removeObserver(this);
                    }
                }
            });

            mLiveShowViewModel.getLiveHubViewCountMap().observe((LifecycleOwner) getContext(), new Observer<Map<String, Integer>>() {
                @Override
                public void onChanged(Map<String, Integer> map) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                        getLandingHeader(MacauLandingFragment.this).lscsView.updatePlayerAdapterViewCount(map);
                    }
                }
            });

            mLiveShowViewModel.getTotalViewCount().observe((LifecycleOwner) getContext(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        return;
                    }
                    if (getLandingHeader(MacauLandingFragment.this) != null && getLandingHeader(MacauLandingFragment.this).lscsView != null) {
                        getLandingHeader(MacauLandingFragment.this).lscsView.updateTotalViewCount(s);
                    }
                }
            });

            // The list fetch starts only after every observer above is attached, so the first
            // emissions are not missed.
            mLiveShowViewModel.fetchLiveShoEpgList("macau");
        }

        mGetCommonProductReviewsParser = new GetCommonProductReviewsParser("get-editor-picked-product-reviews");
        mGetCommonProductReviewsParser.setCallback(new GetCommonProductReviewsParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                if (exception instanceof HybrisMaintenanceException) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(List<ProductReviewCollection> result, List<ResultSimpleFilter> filterList) {
                setProgressBar(false);
                callUpdateReviews(MacauLandingFragment.this, result);
            }
        });

        mGetMacauSkuPromotionParser = new GetMacauSkuPromotionParser();
        mGetMacauSkuPromotionParser.setCallback(new GetMacauSkuPromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d("MacauFragment", "sku failure");
                setLazyLoadSkuEnded(MacauLandingFragment.this, true);
                callSetCallingNext(MacauLandingFragment.this, false);
                // On failure the SKU section is marked ended and the next lazy section is
                // requested, so one failing section does not stop the rest from loading.
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(MacauLandingFragment.this) != null && getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() > 0) {
                    // Every row after position 0 is rebound, presumably leaving the header row
                    // alone. The guard on a positive item count keeps the range count from going
                    // negative.
                    getLandingRecyclerAdapter(MacauLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() - 1);
                }
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getMacauSkuPromotionCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(MacauSkuPromotion macauSkuPromotion) {
                // For example, with a total of 250 and a cap of 100, loading ends once the current
                // index reaches 99. With a total of 3, it ends at index 2. A total of 0 gives a
                // limit of -1, so any index ends loading.
                if (getLazyLoadSkuCurrentIndex(MacauLandingFragment.this) >= Math.min(macauSkuPromotion.totalNumOfPromotion, 100) - 1) {
                    setLazyLoadSkuEnded(MacauLandingFragment.this, true);
                }
                callSetCallingNext(MacauLandingFragment.this, false);
                callAppendSkuPromo(MacauLandingFragment.this, macauSkuPromotion);
            }
        });

        mGetMacauMixAndMatchPromotionParser = new GetMacauMixAndMatchPromotionParser();
        mGetMacauMixAndMatchPromotionParser.setCallback(new GetMacauMixAndMatchPromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                LogUtils.d("MacauFragment", "mnm failure");
                setLazyLoadMixAndMatchEnded(MacauLandingFragment.this, true);
                callSetCallingNext(MacauLandingFragment.this, false);
                requireLazyLoadData();
                if (getLandingRecyclerAdapter(MacauLandingFragment.this) != null && getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() > 0) {
                    getLandingRecyclerAdapter(MacauLandingFragment.this).notifyItemRangeChanged(1, getLandingRecyclerAdapter(MacauLandingFragment.this).getItemCount() - 1);
                }
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getMacauMixAndMatchPromotionCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(MacauMixAndMatchPromotion macauMixAndMatchPromotion) {
                // This is the same end-of-paging rule as the SKU section, but capped at 12. For
                // example, a total of 30 ends at index 11.
                if (getLazyLoadMixAndMatchCurrentIndex(MacauLandingFragment.this) >= Math.min(macauMixAndMatchPromotion.totalNumOfPromotion, 12) - 1) {
                    setLazyLoadMixAndMatchEnded(MacauLandingFragment.this, true);
                }
                callSetCallingNext(MacauLandingFragment.this, false);
                appendMacauMixAndMatchPromo(MacauLandingFragment.this, macauMixAndMatchPromotion);
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                // Unlike the other failure paths, this one leaves the progress bar as it is.
                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getSearchProductCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(List<OCCProduct> result, List<AdvertisingProduct> advertisings,
                                  List<OCCCategory> categories, List<ResultSort> sorts,
                                  List<OCCFacet> facets, String query) {
                setProgressBar(false);
                // Advertising products are merged into the search results before the top 10 view
                // is updated.
                callUpdateTopTen(MacauLandingFragment.this, callInsertAdProduct(MacauLandingFragment.this, result, advertisings));
            }
        });

        mSearchProductThankfulTop10Parser = new SearchProductParser(false);
        mSearchProductThankfulTop10Parser.setCallback(new SearchProductParser.Callback() {
            // A failure in the thankful top 10 search only logs. It never shows the Hybris error
            // and does not count toward the missing-all-data check.
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                setProgressBar(false);
            }

            @Override
            public void onSuccess(List<OCCProduct> result, List<AdvertisingProduct> advertisings,
                                  List<OCCCategory> categories, List<ResultSort> sorts,
                                  List<OCCFacet> facets, String query) {
                setProgressBar(false);
                callUpdateThankfulTopTenView(MacauLandingFragment.this, callInsertAdProduct(MacauLandingFragment.this, result, advertisings));
            }
        });

        mGetLandingStoreContentParser = new GetLandingStoreContentParser();
        // The tag is set before the callback is attached, so responses tagged for the Macau promo
        // slot go to this parser.
        mGetLandingStoreContentParser.setBundleTags("get-macau-promo-slot");

        mGetLandingStoreContentParser.setCallback(new GetLandingStoreContentParser.Callback() {

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);

                boolean hasAdditionalError = callMissingAllData(MacauLandingFragment.this, getLandingStoreContentCaller(MacauLandingFragment.this));
                if (exception instanceof HybrisMaintenanceException || hasAdditionalError) {
                    callShowHybrisErrorMessage(MacauLandingFragment.this, exception);
                }
            }

            @Override
            public void onSuccess(List<StoreContent> result) {
                callUpdateStoreContent(MacauLandingFragment.this, result);
                setProgressBar(false);
            }
        });

        mGetCountdownTimerParser = new GetCountdownTimerParser();
        mGetCountdownTimerParser.setCallback( new GetCountdownTimerParser.Callback(){
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
            @Override
            public void onSuccess(CountdownTimerObject countdownTimerObject) {
                // A null timer object is skipped, but the progress bar is still cleared.
                if (countdownTimerObject != null) {
                    callUpdateCountdownTimer(MacauLandingFragment.this, countdownTimerObject);
                }
                setProgressBar(false);
            }
        });

        mLiveDataParser = new LiveDataParser();
        mLiveDataParser.setCallback( new LiveDataParser.Callback(){
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
            @Override
            public void onSuccess(LiveData liveData) {
                callSetupLiveData(MacauLandingFragment.this, liveData);
                setProgressBar(false);
            }
        });


        mEditorPickParser = new GetEditorPickParser();
        mEditorPickParser.setCallback( new GetEditorPickParser.Callback(){
            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }

            @Override
            public void onSuccess(CommunityBaseData communityBaseData) {
                setProgressBar(false);
                // A null editor pick result is skipped. Otherwise the community data is converted
                // into the same review collection type used by the review parser above.
                if (communityBaseData != null) {
                    callUpdateReviews(MacauLandingFragment.this, CommunityProductUtils.getProductReviewCollection(communityBaseData));
                }
            }
        });
    }

}
