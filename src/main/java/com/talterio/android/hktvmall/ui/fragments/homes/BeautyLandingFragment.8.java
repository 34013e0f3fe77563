package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;

public class BeautyLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private BeautyLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private boolean isKeepToHeroShowAPI = false;
    private HeroShowViewModel mHeroShowViewModel;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private boolean mCalling = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsReviewShow = false;
    private boolean mIsCountdownViewShow = false;

    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException)e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Retry reloads this landing page's data instead of only closing the maintenance
                // page.
                initialData2(BeautyLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // Both pings and the transaction happen only while this fragment is topmost; otherwise the
        // maintenance page is built but never shown. The second ping dereferences e, so only the
        // content lookup above tolerates a null e.
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    private void startHeroShowTimer(boolean startFlag) {
        if (mHeroShowViewModel != null) {
            // Set before the view model is configured so the flag reads true while the hero timer
            // runs. Nothing is set when there is no view model.
            isKeepToHeroShowAPI = true;
            // The zone code is taken at each start, so a restart after a zone change uses the
            // current zone.
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(startFlag);
        }
    }

    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            // Stopping also ends the view-count timer, which startHeroShowTimer does not start
            // itself.
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    /**
     * Static accessors give code outside the instance access to private state through an explicit
     * fragment argument.
     */
    static GetLandingStoreContentCaller getLandingStoreContentCaller(BeautyLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static void setReviewShow(BeautyLandingFragment fragment, boolean isReviewShow) {
        fragment.mIsReviewShow = isReviewShow;
    }

    private void terminalLazyLoad() {
        // Setting mCalling and clearing the adapter's calling-next flag together ends lazy loading
        // of further pages.
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(BeautyLandingFragment fragment) {
        return fragment.mHeaderFamousBrandAdapter;
    }

    static void setStoreContentShow(BeautyLandingFragment fragment, boolean isStoreContentShow) {
        fragment.mIsStoreContentShow = isStoreContentShow;
    }

    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            // The listener is attached before setData so the view already has it when the
            // countdown starts.
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String deeplink) {
                    Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    // A null or empty deeplink click does nothing, and so does one that arrives
                    // after the fragment has detached from its activity.
                    if (StringUtils.isNullOrEmpty(deeplink)) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
                }
            });

            // The countdown runs only when setData accepts the object; a rejected object hides the
            // view just as a null one does.
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                // The flag is set to true even though the view is hidden, matching the null branch
                // below.
                mIsCountdownViewShow = true;
            }
        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }
}
