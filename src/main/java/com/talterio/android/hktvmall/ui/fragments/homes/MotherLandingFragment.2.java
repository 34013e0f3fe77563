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
import com.talterio.android.hktvlib.bg.objects.occ.MotherMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MotherSkuPromotion;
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
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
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

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LiveShowViewModel mLiveShowViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;


    private ImageComponent mMechanicDividerObj;

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    private List<MallSliderAdapter.Data> mPingedSliderData;

    // once set, layout changes no longer scroll to the flash sale block
    boolean manuallyScrolled = false;

    boolean toFlashSale = false;

    /**
     * Centres the flash sale block vertically on screen once the list has laid out. Does nothing
     * unless toFlashSale is set and the header, at least one flash sale view and the list all
     * exist.
     */
    private void ScrollToFlashSale(final boolean isOnTopMostFragment){
        if (!toFlashSale || mLandingHeader == null ||
                (mLandingHeader.mFlashSaleView == null && mLandingHeader.mFlashSaleRevampView == null) || mMainRv == null)
            return;

        mMainRv.post(new Runnable() {
            @Override
            public void run() {
                // The listener is added inside post() and never removed, so each later layout pass
                // scrolls again until manuallyScrolled is set; calling this method twice stacks
                // two listeners.
                mMainRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Skip once the user has scrolled, so a layout change never pulls the list
                        // away from where they moved it.
                        if(manuallyScrolled || getResources() == null || getResources().getDisplayMetrics() == null){
                            return;
                        }

                        int targetY = getResources().getDisplayMetrics().heightPixels / 2;
                        int[] location = new int[2];
                        // The revamped flash sale view wins only when it exists and is visible;
                        // otherwise the older view is used, which the guard at the top only checks
                        // for null together with the revamped one.
                        boolean bFlashSale =  (mLandingHeader.mFlashSaleRevampView != null) && (mLandingHeader.mFlashSaleRevampView.getVisibility() == View.VISIBLE);
                        if(bFlashSale){
                            mLandingHeader.mFlashSaleRevampView.getLocationOnScreen(location); // screen location
                            if(isOnTopMostFragment) {
                                // The onscreen Y plus half the view height puts the view's centre
                                // at targetY, half the display height; e.g. top 1500, height 400,
                                // screen 2000 gives 1500 - 1000 + 200 = 700 px down, before
                                // subtracting the list's own scroll offset.
                                int distance = location[1] - targetY + mLandingHeader.mFlashSaleRevampView.getHeight() / 2 - mMainRv.getScrollY();
                                mMainRv.smoothScrollBy(0, distance);
                            }
                            else{
                                // When not the top-most fragment, the list's scroll offset is not
                                // subtracted.
                                mMainRv.smoothScrollBy(0, location[1] - targetY + mLandingHeader.mFlashSaleRevampView.getHeight() / 2);
                            }
                        }else{
                            mLandingHeader.mFlashSaleView.getLocationOnScreen(location); // screen location
                            if(isOnTopMostFragment) {
                                int distance = location[1] - targetY + mLandingHeader.mFlashSaleView.getHeight() / 2 - mMainRv.getScrollY();
                                mMainRv.smoothScrollBy(0, distance);
                            }
                            else{
                                mMainRv.smoothScrollBy(0, location[1] - targetY + mLandingHeader.mFlashSaleView.getHeight() / 2);
                            }
                        }
                    }
                });

            }
        });

    }

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiPDPRecommend mPiPDPRecommend;

    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;

    private List<PinkBoxView> mPinkBoxViewList;

    @BindView()
    protected LandingRecyclerView mMainRv;

    private DefaultShowPromotionHandler mClickPromotionHandler;


    /**
     * -1 means no lazy-loaded SKU index has been set yet.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mO2ObannerShow = false;
    private boolean mMechcanicDividerShow = false;

    private boolean mPremiumStoresShow = false;
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * True only when the show selected in the live show model has the same id as the first entry
     * of the hero show EPG; any null or empty step along either chain gives false.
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

        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * An empty or missing recommendation hides the YMAL view; non-empty data is set without
     * changing visibility, so a view hidden earlier stays hidden.
     */
    private void appendPiSku(PiPDPRecommend pi) {
        if (mLandingHeader.mYmalView == null)
            return;
        if (pi == null || pi.getItems() == null || (pi.getItems().isEmpty())) {
            mLandingHeader.mYmalView.setVisibility(View.GONE);
        } else {
            mLandingHeader.mYmalView.setData(pi);
        }
    }

    /**
     * Does nothing when the adapter or the recommendation is null.
     */
    private void appendBottomPi(PiPDPRecommend pi) {
        if (mLandingRecyclerAdapter != null && pi != null) {
            mLandingRecyclerAdapter.addPiProduct(pi.getItems());
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Refreshes every row after position 0, leaving the first row untouched; with one
                // item the range count is 0.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Unlike appendBottomPi, a null promotion is still passed to the adapter.
     */
    private void appendSkuPromo(MotherSkuPromotion pi) {
        if (mLandingRecyclerAdapter == null)
            return;
        mLandingRecyclerAdapter.addSkuPromotion(pi);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    private void appendMnmPromo(MotherMixAndMatchPromotion pi) {
        if (mLandingRecyclerAdapter == null)
            return;
        mLandingRecyclerAdapter.addMnmPromotion(pi);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Opens a promotion search in the content container, pushed onto the back stack with slide
     * animations; a detached fragment with no activity is ignored.
     */
    private void excuteSearchPromotion(String promotionId) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionId);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Same transaction as excuteSearchPromotion, but the result page is tagged with the category
     * directory SKU referrer.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    /**
     * Same chain as the check above, but yields the empty string instead of failing when any step
     * is null or the EPG is empty.
     */
    private String getHeroShowId() {
        return Optional
                .ofNullable(mHeroShowViewModel)
                .map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(epg -> !epg.isEmpty())
                .flatMap(epg -> epg.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    /**
     * No-op until a promotion handler has been assigned.
     */
    private void gotoPromotion(OCCProduct product) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * The link opens only when the click detector accepts the event and the product has a
     * non-empty promo link; external browsers are allowed.
     */
    private void gotoUrlPromotion(PiProduct product) {
        if (HKTVmall.getClickEventDetector().onEvent(null) && product != null
                && !TextUtils.isEmpty(product.getPromoLink())) {
            Activity activity = getActivity();
            if (activity == null)
                return;
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                    .setAllowExternalBrowser(true).execute();
        }
    }

    private LandingHeader mLandingHeader;

}
