package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import java.util.Optional;

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private String storeCode;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private SearchProductCaller mSearchProductCaller;
    private boolean mThankfulTopTenShow = false;
    private boolean mStoreVoucherShow = false;
    /**
     * Queries start empty rather than null so readers through the accessors never receive null
     * before they are set.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    /**
     * Check the selectedLiveShowData and the showId in the heroShow
     *
     * @return true when they are matched.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {

        // Each level is checked separately because any of the view model, its LiveData, the held
        // value or the nested show may be null before data arrives; a missing piece means no match
        // rather than an exception.
        if (mLiveShowViewModel == null) {
            return false;
        }

        if (mLiveShowViewModel.getSelectedLiveShowData() == null) {
            return false;
        }

        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) {
            return false;
        }

        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) {
            return false;
        }


        if (mHeroShowViewModel == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) {
            return false;
        }

        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) {
            return false;
        }

        // An empty EPG list would make get(0) throw, so it is treated as no hero show.
        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) {
            return false;
        }

        // Both sides use the first EPG entry, so a hero show counts as matching only when its
        // earliest-listed show is the selected one.
        return StringUtils.equals(
                mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
        mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Static accessors give other classes in this package access to private fields and methods
     * without widening their visibility.
     */
    static SearchProductCaller accessSearchProductCaller(FinanceLandingFragment fragment) {
        return fragment.mSearchProductCaller;
    }

    static void accessReplayHeroShow(FinanceLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static boolean accessStoreVoucherShow(FinanceLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static void accessResumeHeroShow(FinanceLandingFragment fragment, boolean z) {
        fragment.resumeHeroShow(z);
    }

    private void excuteSearchPromotion(String promoid){
        Activity activity = this.getActivity();
        // The fragment may already be detached when the search is triggered; without an activity
        // there is no fragment manager to run the transaction on.
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(promoid);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void excuteSearchQuery(String query, String facetValues){
        Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        // searchLink takes the facet values first and the query second, the reverse of this
        // method's parameter order.
        searchResultFragment.searchLink(facetValues,query);
        // Only query searches are tagged with a referrer; promotion searches leave it unset.
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    static String accessThankfulTopTenSearchQuery(FinanceLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static void accessSetCallingNext(FinanceLandingFragment fragment, boolean z) {
        fragment.setCallingNext(z);
    }

    static boolean accessThankfulTopTenShow(FinanceLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void accessSetupLiveData(FinanceLandingFragment fragment, LiveData data) {
        fragment.setupLiveData(data);
    }

    /**
     * Get the ID of the hero show if exists.
     *
     * @return showId of the hero show or an empty String.
     */
    private String getHeroShowId() {
        // Returns "" rather than null when any link is missing or the EPG list is empty, so
        // callers can compare without null checks.
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(heroShowLiveData -> heroShowLiveData.getValue())
                .map(HeroShowDto::getHeroShowEPG)
                .filter(heroShowEPGS -> !heroShowEPGS.isEmpty())
                .flatMap(heroShowEPGS -> heroShowEPGS.stream().findAny())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    private void gotoPromotion(OCCProduct occProduct) {
        // The handler may not be created yet, in which case the click is ignored.
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(occProduct).run();
        }
    }

    private void gotoUrlPromotion(PiProduct piProduct) {
        // The click detector is consulted first, so a rejected click returns before the promo link
        // is read or the activity is looked up.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        // A missing product or blank promo link does nothing instead of parsing an empty deeplink.
        if (piProduct == null || TextUtils.isEmpty(piProduct.getPromoLink())) return;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(piProduct.getPromoLink());
        // External browser is allowed, so promo links that are not in-app routes can still open.
        DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
    }

    static String accessTopProductsSearchQuery(FinanceLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static void accessShowHybrisErrorMessage(FinanceLandingFragment fragment, Exception e) {
        fragment.showHybrisErrorMessage(e);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener accessClickAction(FinanceLandingFragment fragment) {
        return fragment.clickAction;
    }

    static String accessStoreCode(FinanceLandingFragment fragment) {
        return fragment.storeCode;
    }

    static void accessStopHeroShowTimer(FinanceLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }
}
