package com.talterio.android.hktvmall.ui.fragments.homes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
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
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import java.util.Optional;

public class GadgetsLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {

    private static final String TAG = GadgetsLandingFragment.class.getSimpleName();

    private ContentMenuBar2018 mContentMenuBar2018;

    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;
    private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;
    private String mBreadNavSelectedCateCode;
    private boolean mSwitchingZoneTab = false;
    private boolean mStickyReady = false;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
    private boolean mThankfulTopTenShow = false;
    private boolean mAllPromotionShow = false;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private boolean wasMiniHeroShowClosedByUser;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;

    /**
     * True only when the selected live show and the first hero show EPG entry have the same show
     * id; any missing view model, LiveData value, show or empty EPG list gives false rather than
     * throwing.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if(mLiveShowViewModel == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;
        if(mHeroShowViewModel == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null)return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty())return false;
        // check show id
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Static accessors like this one let other classes in the package read or set the fragment's
     * private state without making the fields visible.
     */
    static boolean isStickyReady(GadgetsLandingFragment fragment) {
        return fragment.mStickyReady;
    }

    static boolean isSwitchingZoneTab(GadgetsLandingFragment fragment) {
        return fragment.mSwitchingZoneTab;
    }

    /**
     * Opens search results for a promotion id in the main content container, added to the back
     * stack with slide animations. Does nothing once the fragment is detached and has no activity.
     */
    private void excuteSearchPromotion(String promotionId) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(promotionId);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Same navigation as the promotion search, but runs a link query shown under the given title.
     */
    private void excuteSearchQuery(String query, String title) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(title, query);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Expand breadnav sticky overlay.
     */
    private void expandBreadNavStickyOverlay(ObjectAnimatorCompleteListener objectAnimatorCompleteListener) {

        // Any running slide is cancelled first so two animators never drive the overlay's
        // translation at once; the new one starts from wherever the old one stopped.
        if (mBreadNavStickyOverlayViewObjectAnimator != null) {
            mBreadNavStickyOverlayViewObjectAnimator.cancel();
        }


        // Stays 0 (top of the container) unless the zone switcher is open, in which case the
        // overlay slides to just below the zone layout.
        int targetTranslateY = 0;

        if (mContentMenuBar2018 != null && mContentMenuBar2018.getZoneLayout() != null && mContentMenuBar2018.isZoneOpened()) {
            targetTranslateY = mContentMenuBar2018.getZoneLayout().getHeight();
            // If the overlay already rests exactly at the zone layout's bottom edge, it is first
            // moved up by its own height so the slide below has a distance to cover instead of
            // animating from a value to itself.
            if (mGadgetsBreadNavStickyOverlayView.getTranslationY() == targetTranslateY) {
                mGadgetsBreadNavStickyOverlayView.setTranslationY(targetTranslateY - mGadgetsBreadNavStickyOverlayView.getHeight());
            }
        }

        // Slides over 100 from the current translation, so an interrupted animation continues
        // smoothly rather than jumping back.
        mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView, 100, mGadgetsBreadNavStickyOverlayView.getTranslationY(), targetTranslateY, objectAnimatorCompleteListener);
        mBreadNavStickyOverlayViewObjectAnimator.start();
    }

    static String getLogTag() {
        return TAG;
    }

    static boolean isThankfulTopTenShow(GadgetsLandingFragment fragment) {
        return fragment.mThankfulTopTenShow;
    }

    /**
     * The main category is loaded through the base class's lazy-load path rather than fetched
     * directly here.
     */
    private void fetchMainCate() {
        requireLazyLoadData();
    }

    static boolean isMiniHeroShowClosedByUser(GadgetsLandingFragment fragment) {
        return fragment.wasMiniHeroShowClosedByUser;
    }

    /**
     * Return the current menu name for GA
     */
    private String getCurrentGATabName() {
        return getGATabName(mBreadNavSelectedCateCode);
    }

    /**
     * GA tab names all share the "gadgets_and_electronics_" prefix followed by the category's
     * name.
     */
    private String getGATabName(String categoryCode) {
        return "gadgets_and_electronics_" + getTabName(categoryCode);
    }

    /**
     * Get the menu name of a category for GA
     */
    private String getTabName(String categoryCode) {
        return GAUtils.getFashionCategoryName(categoryCode);
    }

    /**
     * goto specific promotion page
     */
    private void gotoPromotion(OCCProduct promotion) {
        // Nothing happens until the promotion handler has been created.
        if (mDefaultShowPromotionHandler != null) {
            mDefaultShowPromotionHandler.setArgument(promotion).run();
        }
    }

    private void gotoUrlPromotion(PiProduct promotion) {
        // The detector gates rapid repeat taps; only when it accepts the event does the method go
        // on, otherwise the click is dropped before any link checks.
        if (HKTVmall.getClickEventDetector().onEvent(null)) { // prevent click too fast
        } else {
            return;
        }

        // A promotion without a link has nowhere to go, so it is ignored.
        if (promotion == null || TextUtils.isEmpty(promotion.getPromoLink())) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {return;}
        // External browsers are allowed, so links the app cannot handle itself may leave the app.
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotion.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

    static void setAllPromotionOnScrollListener(GadgetsLandingFragment fragment, HotCategoryOnScrollListener mAllPromotionOnScrollListener) {
        fragment.mAllPromotionOnScrollListener = mAllPromotionOnScrollListener;
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener getClickAction(GadgetsLandingFragment fragment) {
        return fragment.clickAction;
    }

    static void setAllPromotionShow(GadgetsLandingFragment fragment, boolean mAllPromotionShow) {
        fragment.mAllPromotionShow = mAllPromotionShow;
    }

    /**
     * Null-safe path to the show id of the first hero show EPG entry; any missing step or an empty
     * list yields "" instead of null.
     */
    private String getHeroShowId(){
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(it -> !it.isEmpty())
                .flatMap(it -> Optional.ofNullable(it.get(0)))
                .map(LiveShow::getShowId)
                .orElse("");
    }
}
