package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.StylePromoBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.StylePromoBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;
import java.util.List;

/**
 * Landing fragment for the "thirteenlandmarks" zone. It loads landing, style promo, advance
 * promotion and brand data through four callers, and it controls the hero show timer. Its static
 * access methods let inner classes reach private state.
 */
public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {

    private static final String GA_SCREENNAME;

    @BindView protected LandingRecyclerView mMainRv;
    @BindView protected HKTVTextView mBackToTop;

    private LandingHeader mLandingHeader;

    private GetLandmarksLandingCaller mGetLandmarksLandingCaller;
    private GetLandmarksStylePromoCaller mGetLandmarksStylePromoCaller;
    private GetLandmarksAdvancePromotionCaller mGetLandmarksAdvancePromotionCaller;
    private GetLandmarksBrandsCaller mGetLandmarksBrandsCaller;

    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;

    private boolean mHasSavedState;
    private HeroShowViewModel mHeroShowViewModel;
    private boolean isKeepToHeroShowAPI = false;

    private boolean mCalling = false;
    private boolean mEnlargeOnClick = false;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mIsFlashSaleViewShow = false;

    private boolean actionInOnWillShow = false;

    @Override
    public void allPromotionItemClick(String title, String link) {
        // The shared click detector drops repeated clicks. Only the first click in a burst opens
        // the link.
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        Activity activity = this.getActivity();
        if (activity == null)
            return;

        // External browser links are allowed, so a link outside the app may leave it.
        DeeplinkExecutor
                .Create(activity, DeeplinkParser.Parse(link))
                .setAllowExternalBrowser(true)
                .execute();
    }

    private void setupStylePromoView() {
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setStylePromoBannerViewListener(new StylePromoBannerView.StylePromoBannerViewListener() {
                @Override
                public void onTriggerStylePromoClickThrough(View view, StylePromoBanner stylePromoBanner, int position) {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(stylePromoBanner.getClickThroughUrl()))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Missing name or URL values are sent as "NA". The label ends with "mabs_"
                    // plus the reference id, or "mabs_false" when there is none. For example, id
                    // "123" gives "mabs_123".
                    GTMUtils.gaEventBuilder("style_promotion")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(stylePromoBanner.getName(), "NA")
                                    , StringUtils.getFirstNonEmptyString(stylePromoBanner.getClickThroughUrl(), "NA")
                                    , StringUtils.isNullOrEmpty(stylePromoBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + stylePromoBanner.getMabsRefId())
                            .ping(getActivity());


                    // The promotion id prefers the mabs reference id, then the name, then "NA".
                    // The creative slot is the banner's adapter position.
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "style_promotion")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(stylePromoBanner.getClickThroughUrl(), "NA")
                                    , StringUtils.getFirstNonEmptyString(stylePromoBanner.getMabsRefId(), stylePromoBanner.getName(), "NA")
                                    , String.valueOf(position))
                            .ping(getActivity());

                    // Position 0 is used because each Kafka ping describes a single banner.
                    KafkaUtils.pingPromotion(
                            getActivity()
                            , false
                            , "style_promotion"
                            , getNewGaScreenName()
                            , KafkaUtils.getItemsForSingleItemPromotion(stylePromoBanner.getName(), 0, stylePromoBanner.getMabsRefId(),stylePromoBanner.getClickThroughUrl()));

                }
            });
        }
    }

    @OnClick
    protected void backToTop() {
        if (mMainRv != null)
            mMainRv.scrollToPosition(0);
        // mBackToTop is used without a null check, unlike mMainRv.
        mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        if (mLandingHeader == null)
            return;

        // Type 200 replays a click on the header mall slider. Type 202 rebuilds a slider click for
        // the advance promotion box whose enlarge image was last opened. Any other type is
        // ignored.
        if (type != 200) {
            if (type == 202) {
                // The box position starts at -1 until an enlarge click sets it, so the adapter
                // lookup can return null. The null check below covers that case.
                AdvancePromotion advancePromotion = mLandingRecyclerAdapter.getAdvancePromotion(mSliderEnlargeImageClickedAdvancePromoBoxPosition);
                if (advancePromotion != null && advancePromotion.getImageSlider() != null
                        && mAdvancePromotionBoxListener != null) {
                    // The cast to LandingImageComponent throws if the slider holds some other
                    // ImageComponent subtype. get(position) throws if the position is past the end
                    // of the slider list.
                    ImageComponent imageComponent = (LandingImageComponent) advancePromotion.getImageSlider().get(position);
                    if (imageComponent != null) {
                        MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                        data.url = imageComponent.url;
                        data.clickThroughUrl = imageComponent.clickThroughUrl;
                        // The analytics name prefers the mabs reference id and falls back to the
                        // alt text when that id is empty.
                        data.name = TextUtils.isEmpty(imageComponent.mMabsRefId) ? imageComponent.altText : imageComponent.mMabsRefId;
                        data.mMabsRefId = imageComponent.mMabsRefId;
                        mAdvancePromotionBoxListener.onSliderItemClick(data, position);
                    }
                }
            }
        } else {
            // Set this before performItemClick so the slider click handler can tell this click
            // came from the enlarge screen and not from a direct tap.
            mEnlargeOnClick = true;
            mLandingHeader.getHeaderMallSlider().performItemClick(null, position, 0L);
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Events 903 and 905 are broadcast here only when onWillShow has not already run its own
        // actions. Otherwise they would be sent twice.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The callers must exist before restoreState or initialData uses them.
        setupApi();

        // A saved state is restored from what was kept, so the landing data is not requested
        // again.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
        openLiveHubForDeeplink();
    }

    private void showHybrisErrorMessage(Exception err) {
        ErrorHybrisMaintenanceFragment f = new ErrorHybrisMaintenanceFragment();
        // Only a HybrisMaintenanceException carries maintenance content. Other errors show the
        // fragment with its default content.
        if (err != null && err instanceof HybrisMaintenanceException) {
            f.setHybrisErrorContent(((HybrisMaintenanceException)err).getOnError());
        }

        f.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Retry runs the initial load again on this fragment instance.
                LandmarksLandingFragment.invokeInitialData(LandmarksLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // The maintenance page is shown and pinged only while this fragment is topmost. This stops
        // a background failure from covering another page.
        if(isOnTopmost()) {
            f.pingPiwik(getGAScreenName());
            // err.getMessage() is called without a null check. A null err that reaches this line
            // throws.
            f.pingGAUnderMaintenance(getGAScreenName(), err.getMessage());

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * isKeepToHeroShowAPI records whether hero show polling should stay active. It is set only
     * when a view model exists, so the flag is never true without a timer.
     */
    private void startHeroShowTimer(boolean isNewShowStarting) {
        if (mHeroShowViewModel!=null) {
            isKeepToHeroShowAPI = true;
            // The API parameters are set before the timer starts so the first tick uses this
            // zone's code.
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isNewShowStarting);
        }
    }

    /**
     * Stopping also ends the view count timer, so no hero show timer keeps running after this
     * call.
     */
    private void stopHeroShowTimer(){
        if (mHeroShowViewModel!=null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    /**
     * Marks the lazy load as finished. mCalling stays true so no further page is requested, and
     * the adapter stops showing its loading footer.
     */
    private void terminalLazyLoad() {
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    // Static accessors for use from inner classes
    static GetLandmarksAdvancePromotionCaller accessGetLandmarksAdvancePromotionCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksAdvancePromotionCaller;
    }

    static boolean accessIsHeroShowViewNotNull(LandmarksLandingFragment fragment) {
        return fragment.isHeroShowViewNotNull();
    }

    static GetLandmarksBrandsCaller accessGetLandmarksBrandsCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksBrandsCaller;
    }

    static boolean accessIsVideoCardSliderVisible(LandmarksLandingFragment fragment) {
        return fragment.isVideoCardSliderVisible();
    }

    static GetLandmarksLandingCaller accessGetLandmarksLandingCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksLandingCaller;
    }

    static boolean accessIsViewOnWindow(LandmarksLandingFragment fragment, View view) {
        return fragment.isViewOnWindow(view);
    }

    static GetLandmarksStylePromoCaller accessGetLandmarksStylePromoCaller(LandmarksLandingFragment fragment) {
        return fragment.mGetLandmarksStylePromoCaller;
    }

    static boolean accessMissingAllData(LandmarksLandingFragment fragment, HKTVCaller caller) {
        return fragment.missingAllData(caller);
    }

    static HeroShowViewModel accessHeroShowViewModel(LandmarksLandingFragment fragment) {
        return fragment.mHeroShowViewModel;
    }

    static void accessRefreshLiveShowCardSlider(LandmarksLandingFragment fragment) {
        fragment.refreshLiveShowCardSlider();
    }

    static boolean accessIsFlashSaleViewShow(LandmarksLandingFragment fragment) {
        return fragment.mIsFlashSaleViewShow;
    }

    static void accessReplayHeroShow(LandmarksLandingFragment fragment) {
        fragment.replayHeroShow();
    }

    static boolean accessIsHeaderAdvancePromotionBoxShow(LandmarksLandingFragment fragment) {
        return fragment.mIsHeaderAdvancePromotionBoxShow;
    }

    static void accessResumeHeroShow(LandmarksLandingFragment fragment, boolean isNewShowStarting) {
        fragment.resumeHeroShow(isNewShowStarting);
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Landmarks;
    }

    @Override
    protected String getCurrentZoneCode() {
        return "thirteenlandmarks";
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        // The header may not be inflated yet, so callers must accept null.
        if (mLandingHeader != null) return mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView;
        return null;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected String getNewGaScreenName() {
        return "thirteenlandmarks";
    }

    /**
     * Sends one view event that lists every mechanics review item, with each item's list index as
     * its slot. For example, three items give slots "0", "1" and "2". Nothing is sent when the
     * header, adapter or list is missing.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag() {
        if (mLandingHeader != null && mLandingHeader.getHeaderMechanicReviewAdapter() != null) {

            List<ImageComponent> list = mLandingHeader.getHeaderMechanicReviewAdapter().getData();
            if (list != null) {
                EcommPromoEventBuilder ecommPromoEventBuilder =
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,
                                "mechanics_review")
                                .setCreativeScreenName(getNewGaScreenName());

                for (int i = 0; i < list.size(); i++) {
                    ImageComponent imageComponent = list.get(i);

                    // When both the mabs id and alt text are empty, the id falls back to
                    // "mabs_false", not "NA".
                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA")
                            , StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false")
                            , String.valueOf(i));
                }

                ecommPromoEventBuilder.ping(getActivity());
            }
        }
    }

}
