package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import java.util.List;

/**
 * Besides the landing page, this fragment listens for caller results, header promo banner clicks
 * and app events.
 */
public class BeautyLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private boolean mThankfulTopTenShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mStoreVoucherShow = false;

    private KOCRecommendationsRepository kocRecommendationsRepository;

    /**
     * Starts empty rather than null, so readers through the static getters never see null unless
     * it is reassigned.
     */
    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private LiveShowViewModel mLiveShowViewModel;

    private HeroShowViewModel mHeroShowViewModel;

    // True when the selected live show is the same show as the first hero show EPG entry
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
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
        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) {
            return false;
        }

        // Returns false whenever any link in either chain is null, or the hero EPG list is empty.
        // Only the first EPG entry is compared, so a selected show that matches a later entry
        // still counts as different.
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Static accessors like this expose private state to code that holds only a fragment
     * reference. Each one dereferences the argument, so a null fragment throws.
     */
    static boolean isStoreVoucherShow(BeautyLandingFragment fragment) {
        return fragment.mStoreVoucherShow;
    }

    static void callUpdateReviews(BeautyLandingFragment fragment, List list) {
        fragment.updateReviews(list);
    }

    static String getThankfulTopTenSearchQuery(BeautyLandingFragment fragment) {
        return fragment.mThankfulTopTenSearchQuery;
    }

    static void callUpdateStoreContent(BeautyLandingFragment fragment, List list) {
        fragment.updateStoreContent(list);
    }

    /**
     * Returns without navigating when the fragment is no longer attached to an activity, since
     * there is no fragment manager to use.
     */
    private void excuteSearchPromotion(String keyword) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(keyword);
        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Same detached-activity guard as the promotion search. The results page is tagged with the
     * category directory SKU referrer so it records where the search came from.
     */
    private void excuteSearchQuery(String sortBy, String link) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, sortBy);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    static boolean isThankfulTopTenShow(BeautyLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    static void callUpdateThankfulTopTenView(BeautyLandingFragment fragment, List list) {
        fragment.updateThankfulTopTenView(list);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(BeautyLandingFragment fragment) {
        return fragment.clickAction;
    }

    static String getTopProductsSearchQuery(BeautyLandingFragment fragment) {
        return fragment.mTopProductsSearchQuery;
    }

    static void callUpdateTopTen(BeautyLandingFragment fragment, List list) {
        fragment.updateTopTen(list);
    }

    /**
     * Unlike the search helpers, this uses the fragment's own manager and has no null-activity
     * check.
     */
    private void gotoProduct(String productCode) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductId(productCode);
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * When no promotion handler has been set, the click does nothing.
     */
    private void gotoPromotion(OCCProduct promotion) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(promotion).run();
        }
    }

    private void gotoUrlPromotion(PiProduct promotion) {
        // The click event detector gates the whole call. When it returns false nothing happens,
        // even for a valid promotion link.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            // A null promotion or an empty promo link is ignored without any message, so no
            // deeplink is parsed or run.
            if (promotion != null && !TextUtils.isEmpty(promotion.getPromoLink())) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // External browser use is allowed here, so a promo link that is not handled inside
                // the app may leave it.
                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(promotion.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    static boolean isKeepToHeroShowAPI(BeautyLandingFragment fragment) {
        return fragment.isKeepToHeroShowAPI;
    }

    static void setShowVideoCardSlider(BeautyLandingFragment fragment, boolean showVideoCardSlider) {
        fragment.isShowVideoCardSlider = showVideoCardSlider;
    }

    static KOCRecommendationsRepository getKocRecommendationsRepository(BeautyLandingFragment fragment) {
        return fragment.kocRecommendationsRepository;
    }

    static void setAllPromotionShow(BeautyLandingFragment fragment, boolean allPromotionShow) {
        fragment.mAllPromotionShow = allPromotionShow;
    }
}
