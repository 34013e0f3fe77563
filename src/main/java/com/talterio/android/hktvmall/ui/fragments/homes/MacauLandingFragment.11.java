package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMacauSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

import java.util.ArrayList;
import java.util.List;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,HKTVmallEvent.Listener {
    private Bundle                            mBundle;
    private GetMacauLandingCaller             mGetMacauLandingCaller;
    private GetMacauLandingParser             mGetMacauLandingParser;
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    private GetMacauMixAndMatchPromotionParser mGetMacauMixAndMatchPromotionParser;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;
    private GetMacauSkuPromotionParser mGetMacauSkuPromotionParser;
    private boolean mLazyLoadSkuEnded = false;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private List<HKTVCaller>                  mPendingCallers   = new ArrayList<>();
    private SearchProductCaller               mSearchProductCaller;
    private SearchProductParser               mSearchProductParser;
    private boolean mHasSavedState;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    /**
     * Unlike mSearchProductCaller, this caller/parser pair is never consulted in onFailure, so a
     * failed top-10 search only reaches the shared missingAllData and error-message path.
     */
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private LiveDataCaller mLiveDataCaller;
    private LiveDataParser mLiveDataParser;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mHeaderMallSliderBAutoGalleryHelper;
    private LandingHeader mLandingHeader;
    private MacauLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LiveDataScrollHelper mLiveDataScrollHelper;
    private LandingCampaignBanner mO2OBanner;

    private boolean isShowVideoCardSlider = false ;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mLandingHeader.mBrandViewListView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandListView.setOnScrollListener(null);

        if (mLandingHeader != null) {
            if (mLandingHeader.lscsView != null) {
                // The video card slider's handler is destroyed along with the view, so it does not
                // keep running after the view is gone.
                mLandingHeader.lscsView.destroyVideoCardSliderHandler();
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        if (caller == mGetMacauMixAndMatchPromotionCaller) {
            // Once a lazy-load request fails, it is marked as ended before requireLazyLoadData()
            // runs, so the next lazy-load step can move on instead of asking for the same
            // promotion again.
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            // The range starts at position 1 and spans getItemCount()-1 items, so position 0 is
            // left alone and every row after it is redrawn. With 5 items, positions 1 to 4 are
            // notified. The count check keeps the range from being negative on an empty adapter.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount()-1);
            }
        } else if (caller == mGetMacauSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount()-1);
            }
        }

        missingAllData(caller);
        // The error message appears only when no other callers are pending, so a batch of requests
        // that fail together shows a single message rather than one per failure.
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // Event 915 refreshes the live show card slider. Events 919, 920 and 921 act on lscsView
        // when it exists: 919 stops and pauses video, 920 resumes players, and 921 releases the
        // cache.
        if (eventId == 915) {
            refreshLiveShowCardSlider();
        } else if(eventId == 919){
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                    mLandingHeader.lscsView.pausePlayers();
                }
            }
        }else if(eventId == 920){
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    if(FragmentUtils.isLandingFragmentOnTopMost()) {
                        // Players resume only when the landing fragment is topmost and the current
                        // zone is still this fragment's zone, so a resume broadcast doesn't
                        // restart video behind another page or zone.
                        if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                            mLandingHeader.lscsView.resumePlayers();
                        }
                    }
                }
            }
        }else if(eventId == 921){
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Auto-scrolling galleries stop while the fragment is paused and start again in onResume.
        // Each helper may still be null if its slider was never set up.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            // The advance promotion box slider position is saved right after its auto gallery
            // stops, so the remembered position matches where it came to rest.
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }

        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState(outState, mBundle) runs before the superclass saves, so what the superclass
        // receives already includes this fragment's bundle data.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Each finished caller is matched by reference identity to the parser that owns its
        // result, and that parser writes into mBundle. A caller not listed here succeeds without
        // anything being parsed.
        if (caller == mGetMacauLandingCaller) {
            mGetMacauLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetMacauMixAndMatchPromotionCaller) {
            mGetMacauMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetMacauSkuPromotionCaller) {
            mGetMacauSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        }else if (caller == mLiveDataCaller) {
            mLiveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller){
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }

    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        // Each time this fragment comes to the top it starts with the video card slider flag
        // cleared and marks the current zone as "macau" under this fragment's zone id. Other code
        // compares against that zone id, as the resume check in onHKTVMallEvent does.
        isShowVideoCardSlider = false ;
        ZoneUtils.setCurrentZone("macau", getCurrentZoneId());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With no saved state, a fresh bundle is used. Otherwise the saved bundle itself becomes
        // mBundle, so parsed data and mHasSavedState come back after recreation. Both are set
        // before super.onViewCreated so the base class sees them.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider =  false ;

        // Events 904 and 906 go out on every hide, before any sliders or animations are stopped
        // here.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mHeaderMallSliderBAutoGalleryHelper != null) {
            mHeaderMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.mNewsBanner != null) {
                mLandingHeader.mNewsBanner.onPauseAction();
            }
            if (mLandingHeader.mMessageBannerSlider != null) {
                mLandingHeader.mMessageBannerSlider.stopSliderAutoGallery();
                mLandingHeader.mMessageBannerSlider.rememberSliderPosition();
            }
            // Every animated image is stopped only once its view, controller and animatable have
            // all been checked for null, because a banner may not have loaded an animation yet.
            if (mLandingHeader.mO2OBanner != null && mLandingHeader.mO2OBanner.getController() != null && mLandingHeader.mO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mSliderALinearLayout != null) {
                // The value saved is the slide to show next, which wraps to 0 after the last
                // slide. With 4 slides and slide 3 selected, the stored position is 0. With slide
                // 1 selected, it is 2. Slider B below follows the same rule under its own key.
                if (mLandingHeader.mSliderALinearLayout.getCount() == mLandingHeader.mSliderALinearLayout.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MACAU", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MACAU", mLandingHeader.mSliderALinearLayout.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mSliderB != null) {
                if (mLandingHeader.mSliderB.getCount() == mLandingHeader.mSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MACAU", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MACAU", mLandingHeader.mSliderB.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null
                    && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mBestDeals != null && mLandingHeader.mBestDeals.getController() != null && mLandingHeader.mBestDeals.getController().getAnimatable() != null) {
                mLandingHeader.mBestDeals.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner. getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }

            if(mLandingHeader.lscsView != null){

                mLandingHeader.lscsView.pausePlayers();
            }

        }

        LogUtils.d("Macau","LiveData onWillHide");
        // Only ContentMenuBar2018 has the visitor layout that tracks being on the landing page, so
        // any other menu bar type is left alone when leaving.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;

                if (contentMenuBar2018 != null) {
                    if (contentMenuBar2018.getVisitorLayout() != null) {
                        contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }

        // Scroll-driven live data stops updating while the page is hidden.
        if(mLiveDataScrollHelper != null){
            mLiveDataScrollHelper.pause();
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }
}
