package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ToysMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ToysSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import java.util.List;
import java.util.Optional;

public class ToysLandingFragment extends BaseLandingFragment 
        implements 
        HKTVCaller.CallerCallback, 
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener,
        ILiveShowView.LiveShowViewListener {
    
    // MARK: Data Members
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private List<PinkBoxView> mPinkBoxViewList;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    
    // MARK: View Forms
    @BindView protected LandingRecyclerView mMainRv;
    
    // MARK: API Callers
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    
    // MARK: Others
    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;
    
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;
    
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    
    private PiPDPRecommend mPiPDPRecommend;
    
    private ImageComponent mMechanicDividerObj;
    
    // MARK: Sections Shown
    private boolean mO2ObannerShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mPremiumStoresShow = false;
    
    /**
     * These flags record whether pink box sections B and C have already been scrolled into view.
     * They are exposed to helper classes through the accessors below.
     */
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Set once the user scrolls by hand, which stops the automatic flash sale centring.
     */
    boolean manuallyScrolled = false;
    /**
     * Requests a one-time scroll to the flash sale section once layout completes.
     */
    boolean toFlashSale = false;

    // MARK: - Flash Sale Scrolling
    /**
     * Once the list is laid out, scrolls it so that the visible flash sale section sits in the middle of the screen.
     */
    private void ScrollToFlashSale(final boolean isOnTopMostFragment) {
        // Scrolling happens only when a jump to the flash sale was requested and the header holds
        // at least one flash sale view.
        if (!toFlashSale) {
            return;
        }
        if (mLandingHeader == null
                || (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null)) {
            return;
        }
        if (mMainRv == null) {
            return;
        }
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                // Positions are read only after a layout pass, so the offsets reflect the final
                // size of the header. The listener is added inside post() so it is registered
                // after the current frame is handled. It is never removed, so every later layout
                // scrolls again until manuallyScrolled is set.
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Once the user has scrolled by hand, later layout passes must not pull
                        // the list back to the flash sale.
                        if (manuallyScrolled || getResources() == null || getResources().getDisplayMetrics() == null) {
                            return;
                        }
                        int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];

                        // The revamped flash sale view wins whenever it is visible. Otherwise the
                        // older view is used without a null check, which relies on the guard
                        // before post() having seen at least one of the two views.
                        if (accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView != null
                                && accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                            accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getLocationOnScreen(location);
                            if (isOnTopMostFragment) {
                                // The screen offset of the section's top, minus half the screen
                                // height, plus half the section's height, is the distance that
                                // centres it. Example: top at 1800 px on a 2000 px screen with a
                                // 400 px section gives 1800 - 1000 + 200 = 1000 px. When this
                                // fragment is the top-most one, the list's own scrollY is also
                                // subtracted.
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getHeight() / 2
                                        - mMainRv.getScrollY());
                            } else {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleRevampView.getHeight() / 2);
                            }
                        } else {
                            accessLandingHeader(ToysLandingFragment.this).mFlashSaleView.getLocationOnScreen(location);
                            if (isOnTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleView.getHeight() / 2
                                        - mMainRv.getScrollY());
                            } else {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreenHeight
                                        + accessLandingHeader(ToysLandingFragment.this).mFlashSaleView.getHeight() / 2);
                            }
                        }
                    }
                });
            }
        });
    }

    // MARK: - Append Data
    private void appendBottomPi(PiPDPRecommend recommend) {
        if (mLandingRecyclerAdapter != null && recommend != null) {
            mLandingRecyclerAdapter.addPiProduct(recommend.getItems());
            // getItemCount() - 1 is a valid range size only when at least one item exists, so an
            // empty adapter triggers no notify.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Position 0 is skipped, so only the items after the first are rebound. With 10
                // items this marks positions 1 to 9, a range of 9.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    private void appendMnmPromo(ToysMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendPiSku(PiPDPRecommend recommend) {
        // mLandingHeader is dereferenced without a check, so this must only run after the header
        // is created.
        if (mLandingHeader.mYmalView == null) {
            return;
        }
        // An empty or missing recommendation hides the "you may also like" view instead of showing
        // an empty strip.
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(recommend);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    private void appendSkuPromo(ToysSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    // MARK: - Live Show
    /**
     * Whether the selected live show of the small screen player is the first show of the hero show EPG.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null
                || mLiveShowViewModel.getSelectedLiveShowData() == null
                || mLiveShowViewModel.getSelectedLiveShowData().getValue() == null
                || ((LiveShowViewModel.SelectedLiveShowData) mLiveShowViewModel.getSelectedLiveShowData().getValue()).liveShow == null) {
            return false;
        }
        if (mHeroShowViewModel == null
                || mHeroShowViewModel.getHeroShowLiveData() == null
                || mHeroShowViewModel.getHeroShowLiveData().getValue() == null
                || ((HeroShowDto) mHeroShowViewModel.getHeroShowLiveData().getValue()).getHeroShowEPG() == null
                || ((HeroShowDto) mHeroShowViewModel.getHeroShowLiveData().getValue()).getHeroShowEPG().isEmpty()) {
            return false;
        }
        String selectedShowId = ((LiveShowViewModel.SelectedLiveShowData) mLiveShowViewModel.getSelectedLiveShowData().getValue())
                .liveShow.getShowId();
        String heroShowId = ((HeroShowEpgDto) ((HeroShowDto) mHeroShowViewModel.getHeroShowLiveData().getValue())
                .getHeroShowEPG().get(0)).getShowId();
        // Comparison goes through StringUtils.equals, so a null show ID on either side does not
        // throw.
        return StringUtils.equals(selectedShowId, heroShowId);
    }

    private String getHeroShowId() {
        // Every missing step in the chain resolves to an empty string instead of null. Callers
        // therefore compare against "" to detect that no hero show is present.
        return (String) Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(androidx.lifecycle.LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> hasHeroShowEpg(list))
                .flatMap(list -> heroShowEpgAsOptional(list))
                .map(LiveShow::getShowId)
                .orElse("");
    }

    // MARK: - Navigation
    private void excuteSearchPromotion(String promotionId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionId);
        // Adds the result page to the shared content container with slide animations. The two
        // booleans are passed unchanged to FragmentUtils.transaction.
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    private void excuteSearchQuery(String query, String categoryCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(categoryCode, query);
        // The search is tagged with the category directory SKU referrer.
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    private void gotoPromotion(OCCProduct product) {
        // Without a promotion handler the click is ignored.
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // The click event detector must accept the event first, which filters out repeated taps. A
        // product without a promo link does nothing.
        if (HKTVmall.getClickEventDetector().onEvent(null) && product != null
                && !TextUtils.isEmpty(product.getPromoLink())) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The promo link may open in an external browser when it cannot be handled in the app.
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

    // MARK: - Static Accessors for nested and anonymous classes
    static LiveShowViewModel accessLiveShowViewModel(ToysLandingFragment fragment) {
        return fragment.mLiveShowViewModel;
    }

    static void accessGotoProduct(ToysLandingFragment fragment, OCCProduct product) {
        fragment.gotoProduct(product);
    }

    static MallSliderAdapter accessMallSliderBAdapter(ToysLandingFragment fragment) {
        return fragment.mMallSliderBAdapter;
    }

    static void accessGotoProductById(ToysLandingFragment fragment, String productId) {
        fragment.gotoProduct(productId);
    }

    static AutoGalleryHelper accessMallSliderBAutoGalleryHelper(ToysLandingFragment fragment) {
        return fragment.mMallSliderBAutoGalleryHelper;
    }

    static void accessGotoPromotion(ToysLandingFragment fragment, OCCProduct product) {
        fragment.gotoPromotion(product);
    }

    static ImageComponent accessMechanicDividerObj(ToysLandingFragment fragment) {
        return fragment.mMechanicDividerObj;
    }

    static void accessGotoUrlPromotion(ToysLandingFragment fragment, PiProduct product) {
        fragment.gotoUrlPromotion(product);
    }

    static boolean accessMechanicDividerShow(ToysLandingFragment fragment) {
        return fragment.mMechanicDividerShow;
    }

    static void accessInitialData(ToysLandingFragment fragment) {
        fragment.initialData();
    }

    static LandingCampaignBanner accessO2OBanner(ToysLandingFragment fragment) {
        return fragment.mO2OBanner;
    }

    /**
     * The raw List types are passed straight through to insertAdProduct.
     */
    static List accessInsertAdProduct(ToysLandingFragment fragment, List products, List adProducts) {
        return fragment.insertAdProduct(products, adProducts);
    }

    static String accessO2OBannerClickThrough(ToysLandingFragment fragment) {
        return fragment.mO2OBannerClickThrough;
    }

    static boolean accessIsHeroShowViewNotNull(ToysLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static boolean accessO2ObannerShow(ToysLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static boolean accessIsVideoCardSliderVisible(ToysLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static PiGetLandingProductCaller accessPiGetLandingProductCaller(ToysLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static boolean accessIsViewOnWindow(ToysLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static PiPDPRecommend accessPiPDPRecommend(ToysLandingFragment fragment) {
        return fragment.mPiPDPRecommend;
    }

    static boolean accessMissingAllData(ToysLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static List accessPingedSliderData(ToysLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static void accessRefreshLiveShowCardSlider(ToysLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static boolean accessPinkBoxPersonalizedViewSectionBScrolled(ToysLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static void accessResumeHeroShow(ToysLandingFragment fragment, boolean isLiveShowDataEmpty) {
        fragment.resumeHeroShow(isLiveShowDataEmpty);
    }

    static boolean accessPinkBoxPersonalizedViewSectionCScrolled(ToysLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static void accessSetCallingNext(ToysLandingFragment fragment, boolean calling) {
        fragment.setCallingNext(calling);
    }

    static List accessPinkBoxViewList(ToysLandingFragment fragment) {
        return fragment.mPinkBoxViewList;
    }

    static void accessSetupLiveData(ToysLandingFragment fragment, LiveData liveData) {
        fragment.setupLiveData(liveData);
    }

    static boolean accessPremiumStoresShow(ToysLandingFragment fragment) {
        return fragment.mPremiumStoresShow;
    }

    static void accessShowHybrisErrorMessage(ToysLandingFragment fragment, Exception e) {
        fragment.showHybrisErrorMessage(e);
    }

    static LiveShowCardSliderAdapter.OnVideoClickListener accessClickAction(ToysLandingFragment fragment) {
        return fragment.clickAction;
    }

    static boolean accessRecommendBrandShow(ToysLandingFragment fragment) {
        return fragment.mRecommendBrandShow;
    }

    static void accessStopHeroShowTimer(ToysLandingFragment fragment) {
        fragment.stopHeroShowTimer();
    }
}
