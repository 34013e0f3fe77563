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
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SportsMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SportsSkuPromotion;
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
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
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

public class SportsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private DefaultShowPromotionHandler mClickPromotionHandler;

    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;
    private int mLazyLoadSkuCurrentIndex = -1;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;
    private boolean mO2ObannerShow = false;
    private boolean mMechanicDividerShow = false;

    private PiPDPRecommend mPiPDPRecommend;

    @BindView
    protected LandingRecyclerView mMainRv;
    private LandingHeader mLandingHeader;
    private boolean mPremiumStoresShow = false;
    private ImageComponent mMechanicDividerObj;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private List<MallSliderAdapter.Data> mPingedSliderData;

    // live-show
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    private List<PinkBoxView> mPinkBoxViewList;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * Scrolls only when toFlashSale is set and a flash-sale view exists. The actual scroll waits
     * for a layout pass, because getLocationOnScreen gives no useful position before layout.
     */
    private void ScrollToFlashSale(boolean isOnTopMostFragment) {
        if (toFlashSale) {
            if (mLandingHeader != null
                    && (mLandingHeader.mFlashSaleView != null || mLandingHeader.mFlashSaleRevampView != null)) {
                if (mMainRv != null) {
                    mMainRv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is added inside post() and never removed, so every
                            // later layout pass scrolls again until manuallyScrolled becomes true.
                            // Calling this twice stacks two listeners.
                            mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    // Nothing scrolls after the user has scrolled by hand, so
                                    // later layouts of the list do not pull the view back to flash
                                    // sale.
                                    if (!manuallyScrolled && getResources() != null
                                            && getResources().getDisplayMetrics() != null) {
                                        int halfScreenHeight = getResources().getDisplayMetrics().heightPixels / 2;
                                        int[] location = new int[2];
                                        // scroll so that the flash sale view ends up in the middle of the screen
                                        if (mLandingHeader.mFlashSaleRevampView != null
                                                && mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE) {
                                            mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location);
                                            if (isOnTopMostFragment) {
                                                // Subtracts the list's own scrollY only when this
                                                // fragment is top-most; otherwise the on-screen
                                                // offset is used as is. Example: view top at 1500,
                                                // height 200, screen 2000 gives 1500 - 1000 + 100 =
                                                // 600 px to scroll.
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleRevampView.getHeight() / 2
                                                        - mMainRv.getScrollY());
                                            } else {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleRevampView.getHeight() / 2);
                                            }
                                        } else {
                                            mLandingHeader.mFlashSaleView.getLocationOnScreen(location);
                                            if (isOnTopMostFragment) {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleView.getHeight() / 2
                                                        - mMainRv.getScrollY());
                                            } else {
                                                mMainRv.smoothScrollBy(0,
                                                        location[1] - halfScreenHeight
                                                        + mLandingHeader.mFlashSaleView.getHeight() / 2);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    private void appendBottomPi(PiPDPRecommend recommend) {
        // A null recommend is ignored; getItems() is passed on unchecked and may be null.
        if (mLandingRecyclerAdapter != null && recommend != null) {
            mLandingRecyclerAdapter.addPiProduct(recommend.getItems());
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Row 0 is left out of the change range; for an adapter of 5 items this notifies
                // rows 1 to 4. A one-item adapter gives an empty range.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Adds the promotion even when it is null; only a missing adapter stops the call.
     */
    private void appendMnmPromo(SportsMixAndMatchPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addMnmPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendPiSku(PiPDPRecommend recommend) {
        // Needs mLandingHeader to be non-null; only the YMAL view is checked.
        if (mLandingHeader.mYmalView == null) {
            return;
        }
        // A null or empty recommendation hides the section instead of showing an empty one.
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mLandingHeader.mYmalView.setData(recommend);
        } else {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        }
    }

    private void appendSkuPromo(SportsSkuPromotion promotion) {
        if (mLandingRecyclerAdapter == null) {
            return;
        }
        mLandingRecyclerAdapter.addSkuPromotion(promotion);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Returns the id of the first show in the hero EPG, or "" when any step in the chain is null
     * or the list is empty.
     */
    private String getHeroShowId() {
        return Optional.ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(list -> !list.isEmpty())
                .flatMap(list -> list.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * Returns true only when the small-screen player's selected show and the first hero EPG show
     * have the same id. Any missing level gives false, so a null never reaches the comparison.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        // Check small screen player whether is available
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

        // Check mid screen player whether is available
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

        return StringUtils.equals(
                mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(),
                mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId()
        );
    }

    /**
     * Does nothing once the fragment is detached and has no activity. Opens search results for the
     * promotion with slide animations, and the true flag puts the step on the back stack.
     */
    private void excuteSearchPromotion(String promotion) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotion);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Same as the promotion search, but it runs a link and query and tags the result with the
     * category-directory SKU referrer.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Does nothing until the promotion handler is set.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    private void gotoUrlPromotion(PiProduct product) {
        // The click detector is checked first, so it still sees the event even when the product or
        // its link is missing.
        if (HKTVmall.getClickEventDetector().onEvent(null) && product != null
                && !TextUtils.isEmpty(product.getPromoLink())) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The link may open outside the app, because the external browser is allowed.
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

}
