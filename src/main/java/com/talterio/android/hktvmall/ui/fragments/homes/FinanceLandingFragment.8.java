package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

/**
 * Finance zone landing screen; acts as API caller callback, header promo banner click listener and
 * app event listener.
 */
public class FinanceLandingFragment
        extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private void startHeroShowTimer(boolean isStartImmediately){
        if(this.mHeroShowViewModel!=null){
            // This flag tracks whether hero show polling should run; stopHeroShowTimer clears it.
            // The zone code is set before the timer starts so each poll uses the current zone.
            this.isKeepToHeroShowAPI = true;
            this.mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            // When isStartImmediately is true the first call fires now; otherwise it waits for the
            // first interval.
            this.mHeroShowViewModel.startHeroTimer(isStartImmediately);
        }
    }

    private void stopHeroShowTimer(){
        if(this.mHeroShowViewModel!=null){
            this.isKeepToHeroShowAPI = false;
            // Both the hero timer and the view count timer stop, so nothing keeps polling after a
            // stop.
            this.mHeroShowViewModel.stopHeroTimer();
            this.mHeroShowViewModel.stopViewCountTimer();
        }
    }
    //OCC API
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;

    //for manage timer
    private boolean isKeepToHeroShowAPI =false;

    private HeroShowViewModel mHeroShowViewModel;

    //View
    private LandingHeader mLandingHeader;

    //Adapter
    private FinanceLandingRecyclerAdapter mLandingRecyclerAdapter;

    //Control
    private boolean mCalling = false;

    private boolean mIsCountdownViewShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;


    private void setupTopTenView () {
        Activity activity = getActivity();
        if (mLandingHeader != null && activity != null) {
            // Starts the top list collapsed to 3 entries.
            mLandingHeader.mTopTenView.setCollapse(3);
            // Add-to-cart events from this list are tagged with the screen name plus "_top100".
            mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
            mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
            mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
            mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
                @Override
                public void onMoreClick() {
                    // Drops the tap when the shared click detector rejects it, which keeps
                    // repeated taps from stacking several search screens.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    SearchResultFragment fragment = new SearchResultFragment();
                    // The "more" link opens a search for this zone's top products, using the LINK
                    // search type.
                    fragment.searchQuery(getTopProductsSearchQuery(FinanceLandingFragment.this), OCCSearchTypeEnum.LINK);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            });

            mLandingHeader.mTopTenView.setRequestGaPingListener(this);
        }
    }

    private void showHybrisErrorMessage (Exception exception) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();

        // Without a maintenance exception the error fragment keeps its own default content.
        if ((exception != null) && (exception instanceof HybrisMaintenanceException)) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) exception).getOnError());
        }

        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Retry reloads the whole landing page through the shared initial-data path.
                callInitialData(FinanceLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);


        // Only swaps in the maintenance screen when this fragment is on top, so a background
        // failure does not cover another page. The exception is dereferenced here, so a null
        // exception reaches this point and throws.
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), exception.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Static accessors let helper code outside this class read the callers and set the view flags
     * without direct field access.
     */
    static GetLandingStoreContentCaller getLandingStoreContentCaller (FinanceLandingFragment fragment) {
        return fragment.mGetLandingStoreContentCaller;
    }

    static GetFinanceSkuPromotionCaller getFinanceSkuPromotionCaller (FinanceLandingFragment fragment) {
        return fragment.mGetFinanceSkuPromotionCaller;
    }

    static void setFlashSaleViewShow (FinanceLandingFragment fragment, boolean isShow) {
        fragment.mIsFlashSaleViewShow = isShow;
    }

    private void terminalLazyLoad() {
        // Marks a call as in progress and tells the adapter no next page is loading, so lazy
        // loading stops asking for more.
        this.mCalling = true;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(false);
        }
    }
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            // A tap does nothing when the fragment is detached or the URL is empty; other URLs go
            // through the deeplink parser and may open in an external browser.
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(url)) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });

            // setData returning false means the countdown data cannot be shown; the view is hidden
            // but the flag is still set to true, the same as the null case below.
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }
        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

    static void setHeaderAdvancePromotionBoxShow (FinanceLandingFragment fragment, boolean isShow) {
        fragment.mIsHeaderAdvancePromotionBoxShow = isShow;
    }
}
