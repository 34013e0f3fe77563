package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.h0_2;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

public class SupermarketLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
                HKTVmallEvent.Listener {

    // region private field
    private int currentPPPIdx = 0; // Current Personal Price Product Start index
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;
    /**
     * Shares the repository's map rather than keeping a copy, so products loaded here are visible
     * through the repository too.
     */
    private LinkedHashMap<String, PersonalPriceProduct> mPPPMap = PersonalPriceRepository.getInstance().getPersonalPriceProductMap();
    private Bundle mBundle;

    private boolean mIsSliderAShow = false;
    private boolean mIsReviewshow = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mIsSliderBShow = false;

    private DefaultShowPromotionHandler mClickPromotionHandler;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    // endregion

    private void excuteSearchQuery(String key, String value) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(value, key);
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Gives "" instead of null whenever any link in the chain is missing or hasHeroShowEpg rejects
     * the EPG list, so callers can compare the result without a null check.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(h0_2::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(heroShowEpgDtos -> hasHeroShowEpg(heroShowEpgDtos))
                .flatMap(heroShowEpgDtos -> heroShowEpgOptional(heroShowEpgDtos))
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * True only when the selected live show and the first hero show EPG entry have the same show
     * id. Each step of the chain is null-checked, and an empty EPG list gives false.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null) return false;

        if (mLiveShowViewModel.getSelectedLiveShowData() == null) return false;

        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;

        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;

        if (mHeroShowViewModel == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData() == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) return false;

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) return false;

        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Loads personal-price product briefs in windows of at most 50, starting at currentPPPIdx.
     * Example: with 120 products the windows are [0,50), [50,100) and [100,120); the next call
     * finds currentPPPIdx == 120 and marks everything loaded. The params flag is passed through to
     * appendProducts on success, and every chained follow-up call passes false.
     */
    private void fetchNextPersonalPriceBatch(boolean params) {
        int totalProductSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();
        // Also covers a total size of 0, which marks loading finished before any request is made.
        if (currentPPPIdx >= totalProductSize) {
            allPPPDataLoaded = true;
            return;
        }

        // Only cleared inside the callbacks, so it stays true for as long as a request is in
        // flight.
        isPPPLoading = true;
        // endIdx is captured before the async call, so both callbacks advance the index to the end
        // of the window that was actually requested, even if other state has changed in the
        // meantime.
        int endIdx = Math.min(currentPPPIdx + 50, totalProductSize);
        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
                new GetProductBriefsCaller(mBundle),
                new GetProductBriefsParser(),
                new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                    @Override
    public void onSuccess(PersonalPriceVO response) {
                                setCurrentPPPIdx(SupermarketLandingFragment.this, endIdx);
                                setPPPLoading(SupermarketLandingFragment.this, false);

                                LandingPersonalPriceView view = getPersonalPriceView(SupermarketLandingFragment.this);
                                // Once the view is gone, chaining stops, but the index and loading
                                // flag above are still updated so a later call resumes from the
                                // right window.
                                if (view == null) return;
                                // An empty or missing display list moves straight on to the next
                                // window, so the section is filled from later windows instead of
                                // staying blank.
                                if (response == null ||
                                        response.getDisplayList() == null ||
                                        response.getDisplayList().isEmpty()) {
                                    invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment.this, false);
                                    return;
                                }

                                List<PersonalPriceProduct> loadDisplayList = response.getDisplayList();
                                if (loadDisplayList != null && !loadDisplayList.isEmpty()) {
                                    view.appendProducts(params, response);
                                    // The section is only made visible once at least 4 products
                                    // are shown. Below that, another window is fetched, and this
                                    // repeats until 4 are reached or the products run out; if they
                                    // run out first, the view is never made visible here.
                                    if (view.getDisplayListSize() >= 4) {
                                        view.setVisibility(View.VISIBLE);
                                    } else {
                                        invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment.this, false);
                                    }
                                }
                            }

                    @Override
    public void onFailure(Exception exception) {
                                // A failed window is skipped rather than retried: the index still
                                // moves past it, so loading keeps going and always ends once the
                                // total size is reached.
                                setCurrentPPPIdx(SupermarketLandingFragment.this, endIdx);
                                setPPPLoading(SupermarketLandingFragment.this, false);
                                invokeFetchNextPersonalPriceBatch(SupermarketLandingFragment.this, false);
                            }
                }, mPPPMap, currentPPPIdx, endIdx);
    }

    /**
     * Same detached-activity guard as excuteSearchQuery. Unlike that method, no referrer is set on
     * the results fragment.
     */
    private void excuteSearchPromotion(String promotionCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(promotionCode);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Ignored when no promotion handler has been set.
     */
    private void gotoPromotion(OCCProduct parameter) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(parameter).run();
        }
    }

    /**
     * Static accessors like this one read or write this fragment's private state, passing the
     * instance explicitly.
     */
    static boolean isAllPPPDataLoaded(SupermarketLandingFragment fragment) {
        return fragment.allPPPDataLoaded;
    }

    static boolean isMerchanicViewShow(SupermarketLandingFragment fragment) {
        return fragment.mIsMerchanicViewShow;
    }

    static boolean isSliderAShow(SupermarketLandingFragment fragment) {
        return fragment.mIsSliderAShow;
    }

    static boolean isSliderBShow(SupermarketLandingFragment fragment) {
        return fragment.mIsSliderBShow;
    }

    static boolean isStoreContentShow(SupermarketLandingFragment fragment) {
        return fragment.mIsStoreContentShow;
    }

    static boolean isStoreOfTheDayShow(SupermarketLandingFragment fragment) {
        return fragment.mIsStoreOfTheDayShow;
    }

    static boolean isReviewShow(SupermarketLandingFragment fragment) {
        return fragment.mIsReviewshow;
    }

    static void setSliderAShow(SupermarketLandingFragment fragment, boolean isSliderAShow) {
        fragment.mIsSliderAShow = isSliderAShow;
    }

    static void setSliderBShow(SupermarketLandingFragment fragment, boolean isSliderBShow) {
        fragment.mIsSliderBShow = isSliderBShow;
    }

    static void setMechanicBannerShow(SupermarketLandingFragment fragment, boolean isMechanicBannerShow) {
        fragment.mIsMechanicBannerShow = isMechanicBannerShow;
    }

    static void setMerchanicViewShow(SupermarketLandingFragment fragment, boolean isMechanicViewShow) {
        fragment.mIsMerchanicViewShow = isMechanicViewShow;
    }

    static void setReviewShow(SupermarketLandingFragment fragment, boolean isReviewShow) {
        fragment.mIsReviewshow = isReviewShow;
    }

    static void setStoreContentShow(SupermarketLandingFragment fragment, boolean isStoreContentShow) {
        fragment.mIsStoreContentShow = isStoreContentShow;
    }
}
