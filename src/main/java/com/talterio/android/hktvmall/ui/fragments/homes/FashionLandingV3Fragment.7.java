package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryPromoSlotCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import java.util.List;

public class FashionLandingV3Fragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        FashionLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    private Context mContext;

    private GetFashionLandingV2Caller mGetFashionLandingCaller;
    private FashionLandingV2 mFashionLandingV2;
    private FashionMainCategoryV2 mFashionMainCategoryV2;
    private FlashSaleRepository mFlashSaleRepository;
    private GetFashionCategoryPromoSlotCaller mGetFashionCategoryPromoSlotCaller;

    private LandingRecyclerView mMainRecyclerView;
    private FashionLandingV3Adapter mFashionLandingV3Adapter;

    private FashionBreadNavView mFashionBreadNavStickyOverlayView;

    private boolean mCalling = false;

    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean mLazyLoadSkuPromotionEnded = false;

    private String mBreadNavSelectedCateCode;
    private String mPiDefaultCategoryCode;
    private String mFallbackCategoryCode;
    private boolean mPiReady;
    private boolean mFallbackReady;

    private boolean mHasSavedState;

    private boolean actionInOnWillShow = false;

    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsLiveDataShow = false;

    private boolean mMechanicDividerShow = false;
    private boolean mIsMechanicBannerShow = false;

    private boolean isKeepToHeroShowAPI = false;
    private HeroShowViewModel mHeroShowViewModel;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Replaces the content container with the maintenance page. Its retry reruns the initial data
     * load for this fragment, and the maintenance detail is only filled in when the exception is a
     * HybrisMaintenanceException.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                runInitialData(FashionLandingV3Fragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());
        FragmentUtils.transaction(getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.no_ani_in,
                R.anim.no_ani_out);
    }

    /**
     * Does nothing when the view model is absent, so isKeepToHeroShowAPI stays false in that case.
     * The zone code is set before the timer starts so the first hero-show call uses it.
     */
    private void startHeroShowTimer(boolean boo) {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(boo);
        }
    }

    /**
     * Stops both the hero timer and the view-count timer; the keep flag is cleared only when a
     * view model exists.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors for the fragment's private state
    static FashionBreadNavView accessBreadNavStickyOverlayView(FashionLandingV3Fragment fragment) {
        return fragment.mFashionBreadNavStickyOverlayView;
    }

    static void accessSetLiveDataShow(FashionLandingV3Fragment fragment, boolean liveDataShow) {
        fragment.mIsLiveDataShow = liveDataShow;
    }

    static FashionLandingV2 accessFashionLandingV2(FashionLandingV3Fragment fragment) {
        return fragment.mFashionLandingV2;
    }

    static void accessSetMechanicBannerShow(FashionLandingV3Fragment fragment, boolean mechanicBannerShow) {
        fragment.mIsMechanicBannerShow = mechanicBannerShow;
    }

    static FashionLandingV3Adapter accessFashionLandingV3Adapter(FashionLandingV3Fragment fragment) {
        return fragment.mFashionLandingV3Adapter;
    }

    static void accessSetMerchanicViewShow(FashionLandingV3Fragment fragment, boolean merchanicViewShow) {
        fragment.mIsMerchanicViewShow = merchanicViewShow;
    }

    static FashionMainCategoryV2 accessFashionMainCategoryV2(FashionLandingV3Fragment fragment) {
        return fragment.mFashionMainCategoryV2;
    }

    static void accessSetStoreOfTheDayShow(FashionLandingV3Fragment fragment, boolean storeOfTheDayShow) {
        fragment.mIsStoreOfTheDayShow = storeOfTheDayShow;
    }

    static FlashSaleRepository accessFlashSaleRepository(FashionLandingV3Fragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void accessSetLazyLoadMixAndMatchPromotionEnded(FashionLandingV3Fragment fragment, boolean ended) {
        fragment.mLazyLoadMixAndMatchPromotionEnded = ended;
    }

    static GetFashionCategoryPromoSlotCaller accessGetFashionCategoryPromoSlotCaller(FashionLandingV3Fragment fragment) {
        return fragment.mGetFashionCategoryPromoSlotCaller;
    }

    static void accessSetLazyLoadSkuPromotionEnded(FashionLandingV3Fragment fragment, boolean ended) {
        fragment.mLazyLoadSkuPromotionEnded = ended;
    }

    static GetFashionLandingV2Caller accessGetFashionLandingCaller(FashionLandingV3Fragment fragment) {
        return fragment.mGetFashionLandingCaller;
    }

    static void accessSetMechanicDividerShow(FashionLandingV3Fragment fragment, boolean mechanicDividerShow) {
        fragment.mMechanicDividerShow = mechanicDividerShow;
    }

    @Override
    protected String getNewGaScreenName() {
        return "fashion";
    }

    @Override
    public String getGAScreenName() {
        return "Fashion";
    }

    @Override
    protected String getCurrentZoneCode() {
        return "fashion";
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Fashion;
    }

    /**
     * Setting mCalling to true makes later lazy-load requests see a call in progress, so paging
     * stops for good until the flag is cleared; the adapter is also told the page has ended.
     */
    private void terminalLazyLoad() {
        mCalling = true;
        if (mFashionLandingV3Adapter != null) {
            mFashionLandingV3Adapter.setPageEnded(true);
        }
    }

    /**
     * Chooses the main category only after both the PI default and the fallback code have arrived;
     * whichever result lands first returns here and waits. Priority: a valid bread-nav selection,
     * then a valid PI default, then the fallback code, which is used unchecked and may itself be
     * empty or null.
     */
    private void updateDefaultMainCats() {
        if (!mPiReady || !mFallbackReady) return;

        // The bread-nav code must be non-empty and pass isCategoryCode; an empty or rejected value
        // drops through to the PI default.
        boolean isValidBreadNavSelectedCate = !TextUtils.isEmpty(mBreadNavSelectedCateCode) && isCategoryCode(mBreadNavSelectedCateCode);

        // 判斷breadnav裡面有category code並且是有效的
        String default_cat = isValidBreadNavSelectedCate ? mBreadNavSelectedCateCode : null;

        // 判斷breadnav沒有category code，就會用PI default category code
        if (TextUtils.isEmpty(default_cat) && !TextUtils.isEmpty(mPiDefaultCategoryCode) && isCategoryCode(mPiDefaultCategoryCode)) {
            default_cat = mPiDefaultCategoryCode;
        }

        // 判斷PI default都找唔到，就會用fallback category code
        if (TextUtils.isEmpty(default_cat)) {
            default_cat = mFallbackCategoryCode;
        }

        // The category code is stored before the fetch starts, so anything reading it during the
        // request sees the chosen code.
        setCategoryCode(default_cat);
        fetchMainCate(default_cat);
    }

    // 傳遞推薦資料給header view
    private void updateYMAL(PiPDPRecommend result) {
        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            mFashionLandingV3Adapter.getFashionLandingHeaderView().updateYMAL(result);
        }
    }

    @Override
    public void allPromotionClick(String promoCode, String deeplink) {
        // The shared click detector can reject the event, for example a repeated tap, and the
        // click is then ignored. A detached fragment has no activity, so no deeplink is run.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        Activity activity = getActivity();
        if (activity == null) return;

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null) {
            return mFashionLandingV3Adapter.getFashionLandingHeaderView().getLiveShowContentMenuBarModeReversedSpaceView();
        } else {
            return null;
        }
    }

    @Override
    public int getSaveAreaTop() {
        // The bread-nav height dimension, reused here, is the top area kept clear of content.
        return (int) getSafeDimen(R.dimen.beautynhealth_enhanced_landing_bread_nav_height);
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRecyclerView;
    }

    @Override
    public void marketingLabelClick(String promoCode, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        Activity activity = getActivity();
        if (activity == null) return;

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
    }

    /**
     * Shows the progress bar before loading. The 903 and 905 events are broadcast here only when
     * onWillShow has not already handled them, so they are not sent twice. API callers are set up
     * before either path runs, because both the restore path and the initial load depend on them.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);

        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }

        openLiveHubForDeeplink();
    }

    /**
     * Sends one view event covering every mechanics review, with its list index as the position. A
     * missing URL becomes "NA", and the id falls back to the alt text and then to "mabs_false".
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if ((mFashionLandingV2 != null) && CollectionUtils.isNotNullOrEmpty(mFashionLandingV2.merchanicsReviews)) {
            List<ImageComponent> merchanicsReviews = mFashionLandingV2.merchanicsReviews;
            EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());
            for (int i = 0; i < merchanicsReviews.size(); i++) {
                ImageComponent component = merchanicsReviews.get(i);
                builder.addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                        String.valueOf(i));
            }
            builder.ping(getActivity());
        }
    }

    /**
     * The context is kept from both attach callbacks, and the later one overwrites the earlier.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        mContext = activity;
    }

    /**
     * The deeplink is opened first; analytics are sent only when a banner object is given. A null
     * image gives an empty alt text, which then reports as "NA".
     */
    @Override
    public void onCampaignBannerClick(LandingCampaignBanner banner, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        Activity activity = getActivity();
        if (activity == null) return;

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();

        if (banner != null) {
            String mabsRefId = banner.mabsRefId;
            String url = banner.getUrl();
            String altText = banner.image == null ? "" : banner.image.altText;
            // An empty or null ref id would produce "mabs_" or "mabs_null", so "mabs_false" is
            // used instead.
            String mabsId = "mabs_" + mabsRefId;
            if (StringUtils.isNullOrEmpty(mabsRefId)) {
                mabsId = "mabs_false";
            }

            GTMUtils.gaEventBuilder("app_top_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"), mabsId)
                    .ping(getActivity());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(url, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());

            // Reported as a single-item promotion at position 0.
            KafkaUtils.pingPromotion(getActivity(), false,
                    "top_banner",
                    getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url));
        }
    }

    /**
     * Unlike the other click handlers, this one does not consult the click detector; an empty
     * deeplink is ignored.
     */
    @Override
    public void onCountDownTimerViewClick(String deeplink) {
        Activity activity = getActivity();
        if (activity == null) return;

        if (StringUtils.isNullOrEmpty(deeplink)) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
    }

    /**
     * banner0Or1 is matched against 200 for the header mall slider and 202 for the header advance
     * promotion box; any other value does nothing.
     */
    @Override
    public void clickPromoHeaderBanner(int banner0Or1, int position) {
        switch (banner0Or1) {
            case 200:
                if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider() != null) {
                    // The slider click is replayed with no view and an id of 0, so only the
                    // position carries meaning.
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider().performItemClick(null, position, 0);
                }
                break;
            case 202:
                if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeaderAdvancePromotionBox() != null) {
                    AdvancePromotion advancePromotionBox = mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeaderAdvancePromotionBox();
                    if (advancePromotionBox != null && advancePromotionBox.getImageSlider() != null && mAdvancePromotionBoxListener != null) {
                        // The position is used as a direct index; a position outside the slider
                        // list throws.
                        LandingImageComponent o = advancePromotionBox.getImageSlider().get(position);
                        if (o != null) {
                            MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                            data.url = o.url;
                            data.clickThroughUrl = o.clickThroughUrl;
                            // The tracked name prefers the MABS ref id and uses the alt text when
                            // the ref id is empty.
                            data.name = TextUtils.isEmpty(o.mMabsRefId) ? o.altText : o.mMabsRefId;
                            data.mMabsRefId = o.mMabsRefId;

                            mAdvancePromotionBoxListener.onSliderItemClick(data, position);
                        }
                    }
                }
                break;
        }
    }
}
