package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.recommendation.RepurchaseRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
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
import java.util.List;
import java.util.Optional;

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    @BindView
    protected LandingRecyclerView mMainRv;
    private LandingHeader mLandingHeader;

    private MallSliderAdapter mMallSliderBAdapter;
    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;
    private SearchProductCaller mSearchProductCaller;

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private PiPDPRecommend mPiPDPRecommend;
    private List<MallSliderAdapter.Data> mPingedSliderData;

    private ImageComponent mMechanicDividerObj;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private RepurchaseRecommendationsRepository mRepurchaseRecommendationsRepository;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    private DefaultShowPromotionHandler mClickPromotionHandler;


    private boolean mO2ObannerShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    // Centers the flash sale banner on screen once the list has been laid out.
    private void ScrollToFlashSale(boolean onTopMostFragment) {

        // Runs only when a jump to flash sale was asked for and the header, one of its flash sale
        // views and the list all exist.
        if (!toFlashSale) {
            return;
        }
        if (mLandingHeader == null) {
            return;
        }
        if (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null) {
            return;
        }
        if (mMainRv == null) {
            return;
        }

        // Posting defers the listener setup until the list's current message has been handled.
        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                // Measuring waits for a layout pass, because screen positions and heights read
                // before layout are not final. The listener is never removed, so every later
                // layout repeats the scroll.
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Once the user has scrolled by hand, later layout passes must not pull
                        // the list back to the flash sale banner.
                        if (manuallyScrolled == true) {
                            return;
                        }
                        if (getResources() == null) {
                            return;
                        }
                        if (getResources().getDisplayMetrics() == null) {
                            return;
                        }
                        // Aim: put the banner's vertical center at mid-screen. Example:
                        // heightPixels 2000 gives halfScreen 1000; a banner at screen y 1400 with
                        // height 300 scrolls by 1400 - 1000 + 150 = 550.
                        int halfScreen = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];
                        int flashSaleHeight;
                        // The revamp banner wins only when it exists and is visible; otherwise the
                        // older view is used, and that branch assumes mFlashSaleView is non-null.
                        if (mLandingHeader.mFlashSaleRevampView != null && mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                            flashSaleHeight= mLandingHeader.mFlashSaleRevampView.getHeight();
                            mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location);
                            // When this fragment is the top-most one, the list's own scrollY is
                            // also taken off the offset.
                            if (!onTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2 );
                            }else{
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2 - mMainRv.getScrollY());
                            }
                        }else{
                            flashSaleHeight= mLandingHeader.mFlashSaleView.getHeight();
                            mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                            if (!onTopMostFragment) {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2);
                            } else {
                                mMainRv.smoothScrollBy(0, location[1] - halfScreen + flashSaleHeight/2 - mMainRv.getScrollY() );
                            }
                        }
                    }
                });
            }
        });
    }

    private void appendBottomPi(PiPDPRecommend list) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        if (list == null) {
            return;
        }

        // Items are handed to the adapter first; the refresh below starts at position 1 and leaves
        // position 0 as it is.
        mLandingRecyclerAdapter.addPiProduct(list.getItems());
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            // Range runs from 1 to the end, so with 5 items positions 1 through 4 are refreshed.
            // With a single item the count is 0.
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendPiSku(PiPDPRecommend list) {
        // Without the you-may-also-like view there is nothing to fill, so the list is dropped.
        if (mLandingHeader.mYmalView == null) {
            return;
        }

        // An empty or missing recommendation hides the block instead of showing it empty.
        if (list == null || list.getItems() == null || list.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        } else {
            mLandingHeader.mYmalView.setData(list);
        }
    }

    private void appendMnmPromo(ElectricalMixAndMatchPromotion list) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        // A null promotion is passed on to the adapter as it is; only the adapter being absent
        // stops this.
        mLandingRecyclerAdapter.addMnmPromotion(list);
        if (null != mLandingRecyclerAdapter && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendSkuPromo(ElectricalSkuPromotion list) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }

        // Same refresh rule as the mix-and-match block: position 0 is left untouched.
        mLandingRecyclerAdapter.addSkuPromotion(list);
        if (null != mLandingRecyclerAdapter && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * True only when the show picked in the small player has the same id as the first entry of the
     * hero show schedule. Any missing link in either chain, or an empty schedule, gives false.
     */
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
        // Comparison goes through StringUtils.equals, not a direct equals call on the first id.
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * Opens a promotion search on top of the main content container, sliding in from the right,
     * and does nothing once the fragment is detached.
     */
    private void excuteSearchPromotion(String promotionCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionCode);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    private void excuteSearchQuery(String query, String categoryCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(categoryCode, query);
        // Search results opened from here are tagged with the category directory SKU referrer.
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(
                activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Yields the first hero show id, or "" when the view model, its live data, its value or the
     * schedule is missing or empty.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(liveData -> liveData.getValue())
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * Does nothing until the promotion handler has been set; the product is attached as the
     * argument before the handler runs.
     */
    private void gotoPromotion(OCCProduct obj) {
        if (mClickPromotionHandler == null) {
            return;
        }

        mClickPromotionHandler.setArgument(obj).run();
    }

    private void gotoUrlPromotion(PiProduct obj) {
        // The click detector is asked before the product is checked, so an ignored click does
        // nothing even when a link exists.
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (obj == null) {
                return;
            }
            if (TextUtils.isEmpty(obj.getPromoLink())) {
                return;
            }
            Activity activity = getActivity();
            if (activity != null) {
                // The parsed promo link may open in an external browser; nothing happens when the
                // activity is gone.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(obj.getPromoLink())).setAllowExternalBrowser(true).execute();
            }
        }
    }
}
