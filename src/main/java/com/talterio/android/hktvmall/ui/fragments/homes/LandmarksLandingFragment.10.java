package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksAdvancePromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksBrandsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandmarksStylePromoParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

import java.util.ArrayList;
import java.util.List;

public class LandmarksLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {

    /**
     * This is true when the view was rebuilt from a saved bundle, which then already holds the
     * earlier API responses.
     */
    private boolean mHasSavedState;
    private Bundle mApiResponseBundle;
    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;

    private boolean isShowVideoCardSlider = false;
    private LiveShowViewModel mLiveShowViewModel;

    private boolean isKeepToHeroShowAPI = false;

    private GetLandmarksLandingCaller mGetLandmarksLandingCaller;
    private GetLandmarksLandingParser mGetLandmarksLandingParser;
    private GetLandmarksAdvancePromotionCaller mGetLandmarksAdvancePromotionCaller;
    private GetLandmarksAdvancePromotionParser mGetLandmarksAdvancePromotionParser;
    private GetLandmarksBrandsCaller mGetLandmarksBrandsCaller;
    private GetLandmarksBrandsParser mGetLandmarksBrandsParser;
    private GetLandmarksStylePromoCaller mGetLandmarksStylePromoCaller;
    private GetLandmarksStylePromoParser mGetLandmarksStylePromoParser;

    private boolean mLazyLoadAdvancePromotionEnded = false;
    private boolean mLazyLoadBrandsEnded = false;
    private boolean mLazyLoadStylePromoEnded = false;


    /**
     * Callers are kept here while their requests are outstanding. An empty list means nothing else
     * is in flight.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean wasMiniHeroShowClosedByUser = false;

    @Override
    public void onPause() {
        super.onPause();

        // The slider position is saved before pausing, so the header can restore it when the page
        // comes back.
        if (mLandingHeader != null) {
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }

        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.stopAllSliderAutoGallery();
        }

        // release video player
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        // The hero show timer is stopped whenever the page leaves the foreground. Case 922 of
        // onHKTVMallEvent is one place where it is started again.
        stopHeroShowTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.startAllSliderAutoGallery();
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();

        setContentMenu();

        // The video card slider flag is reset each time this page becomes the top fragment.
        this.isShowVideoCardSlider = false;

        // This page is registered as the current zone. The event handlers below compare mZoneId
        // with the current zone id to act only while this page is shown.
        ZoneUtils.setCurrentZone("thirteenlandmarks", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        // The latest API responses go into the saved state. After recreation, onViewCreated takes
        // them back and skips re-requesting.
        outstate = storeState(outstate, mApiResponseBundle);
        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // This must run before super.onViewCreated, which may read mApiResponseBundle and
        // mHasSavedState to decide whether to load data.
        if (savedInstanceState == null) {
            mApiResponseBundle = new Bundle();
            mHasSavedState = false;
        } else {
            // API caller response is stored, so no need to re-request
            mApiResponseBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by identity against the fields that issued them. Each parser writes
        // its result into mApiResponseBundle, so the same bundle can later be saved with the
        // instance state.
        if (caller == mGetLandmarksLandingCaller) {
            mGetLandmarksLandingParser.parseLast(mApiResponseBundle);
        } else if (caller == mGetLandmarksAdvancePromotionCaller) {
            mGetLandmarksAdvancePromotionParser.parseLast(mApiResponseBundle);
        } else if (caller == mGetLandmarksBrandsCaller) {
            mGetLandmarksBrandsParser.parseLast(mApiResponseBundle);
        } else if (caller == mGetLandmarksStylePromoCaller) {
            mGetLandmarksStylePromoParser.parseLast(mApiResponseBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        setProgressBar(false);

        if (caller == mGetLandmarksAdvancePromotionCaller) {

            mLazyLoadAdvancePromotionEnded = true;
            setCallingNext(false);
            // Mark this section as ended and clear the in-flight flag before asking for the next
            // chunk. Otherwise requireLazyLoadData would stop at this section or treat a request
            // as still running.
            requireLazyLoadData();

            // Tell the adapter to redraw every row after the first, so the rows stop showing a
            // pending lazy load. With 5 items this rebinds rows 1 to 4. The count > 0 check keeps
            // the range non-negative.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetLandmarksBrandsCaller) {

            mLazyLoadBrandsEnded = true;
            setCallingNext(false);
            // A failed brands request counts as finished, the same as a failed advance promotion.
            // The lazy load then moves on to the remaining sections and does not retry this one.
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }

        } else if (caller == mGetLandmarksStylePromoCaller) {

            mLazyLoadStylePromoEnded = true;
            setCallingNext(false);
            // The same ending step is used for the style promo section. Once all three flags are
            // set, lazy loading has nothing left to request.
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        // This runs for every failed caller, including the landing caller, which has no branch of
        // its own above.
        missingAllData(caller);

        // The error message is shown only when no other caller is still pending. This keeps one
        // failing request from raising its message while sibling requests may still succeed.
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onTopPickItemClick(final NameImageComponent data, int position) {

        // The detector filters repeated clicks. When it rejects the event, no navigation or
        // tracking happens.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // open URL
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        // The label falls back to "NA" for a missing URL. The ad reference becomes "mabs_<id>", or
        // "mabs_false" when none is set, for example "mabs_42".
        GTMUtils.gaEventBuilder("spotlight_content")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                )
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "spotlight_content")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"),
                        String.valueOf(position))
                .ping(getActivity());
    }


    @Override
    public void onHeaderPromotionEntryImageClick(final ImageComponent data) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (data != null) {
            // open URL
            if (!TextUtils.isEmpty(data.clickThroughUrl)) {

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                String adRefId = data.mMabsRefId;

                GTMUtils.gaEventBuilder("app_best_deal_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(adRefId) ? "mabs_false" : "mabs_" + adRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(adRefId, data.altText, "mabs_false")
                        )
                        .ping(getActivity());

                KafkaUtils.pingPromotion(getContext(), false,
                        "best_deals",
                        getNewGaScreenName(),
                        KafkaUtils.getItemsForSingleItemPromotion(data.altText, 1, adRefId, "")
                );
            }
        }
    }

    @Override
    public void onMechanicDividerClick(final ImageComponent data) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (data != null) {
            // open URL
            if (!TextUtils.isEmpty(data.clickThroughUrl)) {

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                String adRefId = data.mMabsRefId;

                GTMUtils.gaEventBuilder("mechanics_divider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(adRefId) ? "mabs_false" : "mabs_" + adRefId
                        )
                        .ping(getActivity());

                // Unlike the other promo events, this one sets no creative screen name.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "thirteenlandmarks_mechanics_divider")
                        .addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(adRefId, data.altText, "mabs_false")
                        )
                        .ping(getActivity());
            }
        }
    }


    @Override
    public void onHKTVMallEvent(int eventId) {

        // event ids are those posted through HKTVmallEvent
        switch (eventId) {

            case 915:
                refreshLiveShowCardSlider();
                break;

            case 919:
                if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                    mLandingHeader.lscsView.pausePlayers();
                }
                break;

            case 918:
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mLandingHeader.heroShowView.setClosedView(true);
                    mLandingHeader.heroShowView.setPlayerStop();
                }
                break;

            // Players resume only when the landing fragment is topmost and its zone is the current
            // zone. Without this check, a hidden page could start playing sound.
            case 920:
                if (mLandingHeader != null
                        && mLandingHeader.lscsView != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mLandingHeader.lscsView.resumePlayers();
                }
                break;

            case 921:
                if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
                break;

            case 301:
            case 302:
                // The hero show unmutes on these events only while the hero show API is still in
                // use.
                if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                    mLandingHeader.heroShowView.unmute();
                }
                break;

            case 922:
                // resume the hero show only while it is visible on the current landing page
                if (mLandingHeader != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                ) {
                    // The hero show resumes only when at least half of its view is on screen.
                    if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                        startHeroShowTimer(false);

                        if (isHeroShowViewNotNull()) {
                            resumeHeroShow(false);
                        }
                    }
                }
                break;

            case 923:
                // remember that the hero view minimized by scrolling was closed
                if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null) {
                        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                            // This remembers that the user closed the minimized hero view, so the
                            // state survives later events. It is set only when the selected live
                            // show data reports that the view was minimized by scrolling.
                            wasMiniHeroShowClosedByUser = true;
                        }
                    }
                }
                break;
        }
    }
}
