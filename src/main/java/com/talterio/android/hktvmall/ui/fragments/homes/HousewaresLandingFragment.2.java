package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import java.util.List;
import java.util.Optional;

public class HousewaresLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView
    protected LandingRecyclerView mMainRv;

    private LandingHeader mLandingHeader;
    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;
    private ImageComponent mMechanicDividerObj;
    private boolean mMechanicDividerShow = false;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private boolean mO2ObannerShow = false;
    private boolean mPremiumStoresShow = false;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private LiveShowViewModel mLiveShowViewModel;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiPDPRecommend mPiPDPRecommend;
    /**
     * The value -1 means no lazily loaded SKU index has been recorded yet.
     */
    private int mLazyLoadSkuCurrentIndex = -1;

    private List<PinkBoxView> mPinkBoxViewList;

    /**
     * These flags are read through static accessors, so each section's scroll tracking is exposed
     * outside this class.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private List<MallSliderAdapter.Data> mPingedSliderData;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    private HeroShowViewModel mHeroShowViewModel;

    /** -- start of Onclick Event -- */
    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    private void gotoProductById(String skuId){
        DefaultShowProductHandlerExtKt.openPdpBySkuId(skuId, getFragmentActivity());
    }

    private DefaultShowPromotionHandler mClickPromotionHandler;

    /**
     * The promotion tap is ignored until a promotion handler has been assigned.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // The click-event detector can swallow the event, for example a repeated tap, before any
        // navigation happens.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        // Nothing happens without a promo link. A non-empty link opens as a deeplink and may fall
        // back to an external browser.
        if (product == null || TextUtils.isEmpty(product.getPromoLink()))
            return;
        // The fragment can be detached by the time the click arrives, and then getActivity()
        // returns null.
        Activity activity = getActivity();
        if (activity == null)
            return;
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

    private void excuteSearchQuery(String pCategoryCode, String pSearchQuery) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        SearchResultFragment srFragment = new SearchResultFragment();
        srFragment.searchLink(pSearchQuery, pCategoryCode);
        srFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        // The new fragment replaces the main content container with slide animations. The two
        // boolean flags are passed through to FragmentUtils.transaction unchanged.
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, srFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void excuteSearchPromotion(String pPromotionId) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        SearchResultFragment srFragment = new SearchResultFragment();
        srFragment.searchPromotion(pPromotionId);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, srFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * This flag is package-visible and is read inside the layout listener at scroll time, so
     * setting it later still suppresses pending auto-scrolls.
     */
    boolean manuallyScrolled = false;
    /**
     * This must be true before ScrollToFlashSale is called, or that method returns without
     * scrolling.
     */
    boolean toFlashSale = false;

    /**
     * Scrolls the list so that the Flash Sale section is centred on screen.
     */
    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        // Scrolling happens only when a flash-sale jump was requested and at least one of the two
        // flash-sale views exists; the revamped view is tried first and the classic view is the
        // fallback.
        if (!toFlashSale || mLandingHeader == null || (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null) || mMainRv == null)
            return;
        // Posting defers listener registration until the current frame is done, so the layout pass
        // that follows reports settled view positions. Each call adds another listener and none is
        // ever removed, so every later layout change can scroll the list again.
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        // Once the user has scrolled by hand, later layout changes leave the
                        // scroll position alone.
                        if (!manuallyScrolled) {
                            if (getResources() == null || getResources().getDisplayMetrics() == null)
                                return;
                            int screenHeight = getResources().getDisplayMetrics().heightPixels;
                            // Half the screen height is the vertical centre the section is aligned
                            // to. For example, on a 2000 px tall display the target line is 1000
                            // px.
                            screenHeight /= 2;
                            int[] loc = new int[2];

                            if (getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView != null && getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                                getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getLocationOnScreen(loc);

                                if (isOnTopMostFragment) {
                                    // Deduct mMainRv.getScrollY when this is the top most fragment
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getHeight() / 2 - mMainRv.getScrollY()));
                                } else {
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleRevampView.getHeight() / 2));
                                }

                            } else {
                                // This branch does not null-check the classic view. The guard
                                // above lets it run when the revamped view exists but is not
                                // VISIBLE, and the classic view may be null in that case.
                                getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.getLocationOnScreen(loc);

                                if (isOnTopMostFragment) {
                                    // Deduct mMainRv.getScrollY when this is the top most fragment
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.getHeight() / 2 - mMainRv.getScrollY()));
                                } else {
                                    mMainRv.smoothScrollBy(0, (loc[1] - screenHeight + getLandingHeader(HousewaresLandingFragment.this).mFlashSaleView.getHeight() / 2));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void appendBottomPi(PiPDPRecommend recommend) {
        if (mLandingRecyclerAdapter == null) return;
        if (recommend == null)
            return;
        // Items are appended to the adapter's existing list, so calling this twice with the same
        // recommendation can add the products twice.
        mLandingRecyclerAdapter.addPiProduct(recommend.getItems());

        // Range 1..count-1 leaves position 0, the header row, untouched. The null check repeats
        // the guard above, so it is always true here.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
    }

    private void appendSkuPromo(HousewaresSkuPromotion promo) {
        if (mLandingRecyclerAdapter == null) return;
        // The promotion is passed to the adapter without a null check.
        mLandingRecyclerAdapter.addSkuPromotion(promo);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
    }

    private void appendMnmPromo(HousewaresMixAndMatchPromotion promo) {
        if (mLandingRecyclerAdapter == null) return;
        mLandingRecyclerAdapter.addMnmPromotion(promo);

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
    }

    private void appendPiSku(PiPDPRecommend recommend) {
        // This dereferences mLandingHeader without a null check, so the header must already exist
        // when this is called.
        if (mLandingHeader.mYmalView == null) return;

        if(recommend == null){
            mLandingHeader.mYmalView.setVisibility(View.GONE);
            return;
        }
        
        // A missing or empty item list hides the YMAL view. A view hidden this way is never made
        // visible again by this method, even when later data is non-empty.
        if (recommend.getItems() == null || recommend.getItems().isEmpty())
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        else {
            mLandingHeader.mYmalView.setData(recommend);
        }
    }

    /**
     * Whether the selected live show and the first hero show EPG entry refer to the same show.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null
                || mLiveShowViewModel.getSelectedLiveShowData() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null)
            return false;
        if (mHeroShowViewModel == null
                || mHeroShowViewModel.getHeroShowLiveData() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty())
            return false;
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * The chain returns "" instead of null whenever any link is missing or the EPG list fails
     * validation. The cast is needed because Optional.map loses the concrete type through the
     * helper methods.
     */
    private String getHeroShowId() {
        return (String) Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> isHeroShowEpgListValid(list))
                .flatMap(list -> firstHeroShowEpg(list))
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * The static accessors below give code outside this class, such as nested or helper classes in
     * the package, access to private fields and methods. Each one only forwards to the matching
     * member, with no checks.
     */
    static int accessLazyLoadSkuCurrentIndex(HousewaresLandingFragment fragment) {
        return fragment.mLazyLoadSkuCurrentIndex;
    }

    static void accessExcuteSearchQuery(HousewaresLandingFragment fragment, String s, String s1) {
        fragment.excuteSearchQuery(s, s1);
    }

    static LiveShowViewModel accessLiveShowViewModel(HousewaresLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static String accessHeroShowId(HousewaresLandingFragment fragment) {
        return fragment.getHeroShowId();
    }

    static MallSliderAdapter accessMallSliderBAdapter(HousewaresLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static void accessGotoProduct(HousewaresLandingFragment fragment, OCCProduct product) {
        fragment.gotoProduct(product);
    }

    static AutoGalleryHelper accessMallSliderBAutoGalleryHelper(HousewaresLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static void accessGotoProductById(HousewaresLandingFragment fragment, String s) {
        fragment.gotoProductById(s);
    }

    static ImageComponent accessMechanicDividerObj(HousewaresLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static void accessGotoPromotion(HousewaresLandingFragment fragment, OCCProduct product) {
        fragment.gotoPromotion(product);
    }

    static boolean accessMechanicDividerShow(HousewaresLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static void accessGotoUrlPromotion(HousewaresLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    static LandingCampaignBanner accessO2OBanner(HousewaresLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    static void accessInitialData(HousewaresLandingFragment fragment) {
        fragment.initialData();
    }

    static String accessO2OBannerClickThrough(HousewaresLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    /**
     * The raw List types pass through unchecked, so callers must supply lists of the element types
     * that insertAdProduct expects.
     */
    static List accessInsertAdProduct(HousewaresLandingFragment fragment, List list, List list1) {
        return fragment.insertAdProduct(list, list1);
    }

    static boolean accessO2ObannerShow(HousewaresLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean accessIsHeroShowViewNotNull(HousewaresLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static PiGetLandingProductCaller accessPiGetLandingProductCaller(HousewaresLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static boolean accessIsVideoCardSliderVisible(HousewaresLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static PiPDPRecommend accessPiPDPRecommend(HousewaresLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static boolean accessIsViewOnWindow(HousewaresLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static List accessPingedSliderData(HousewaresLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static boolean accessMissingAllData(HousewaresLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static boolean accessPinkBoxPersonalizedViewSectionBScrolled(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static void accessRefreshLiveShowCardSlider(HousewaresLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static boolean accessPinkBoxPersonalizedViewSectionCScrolled(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static void accessReplayHeroShow(HousewaresLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static List accessPinkBoxViewList(HousewaresLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static void accessResumeHeroShow(HousewaresLandingFragment fragment, boolean z) {
        fragment.resumeHeroShow(z);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener accessClickAction(HousewaresLandingFragment fragment) {
        return fragment.clickAction;
    }

    static boolean accessPremiumStoresShow(HousewaresLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    /**
     * This forwards the flag straight to setCallingNext with no guard of its own.
     */
    static void accessSetCallingNext(HousewaresLandingFragment fragment, boolean z) {
        fragment.setCallingNext(z);
    }

}
