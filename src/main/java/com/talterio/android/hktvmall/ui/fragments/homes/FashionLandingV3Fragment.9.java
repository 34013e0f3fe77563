package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBrandStylePromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingV3Fragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, FashionLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {

    private static final String                 TAG;

    private FashionLandingHeaderView            mLandingHeader;

    private FashionLandingV3Adapter             mFashionLandingV3Adapter;

    private PiGetLandingBannerCaller            mPiGetLandingBannerCaller;
    private PiGetLandingProductCaller           mPiGetLandingProductCaller;
    private GetFashionMixAndMatchPromotionCaller mGetFashionMixAndMatchPromotionCaller;
    private GetFashionSkuPromotionCaller        mGetFashionSkuPromotionCaller;

    private List<HKTVCaller>                    mPendingCallers = new ArrayList<>();
    private boolean                             mPiReady;

    private boolean                             mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean                             mLazyLoadSkuPromotionEnded = false;

    private Bundle                              mBundle;

    private ContentMenuBar2018                  mContentMenuBar2018;
    private CountDownTimer                      mRemoveZoneLayoutToggleListenerTimer;

    private LandingBrandOnScrollListener mHotBrandOnScrollListener;
    private LandingBrandOnScrollListener mRecommendedBrandOnScrollListener;
    private String                              mPiDefaultCategoryCode;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    private boolean isKeepToHeroShowAPI = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // remove listener from brand slots
        int brandStorySection   = mFashionLandingV3Adapter.findFirstIndexOfViewType(9);

        // This runs after super.onDestroyView() but still reads the adapter and layout manager
        // fields, so both must still be set here.
        FashionBrandStylePromotionView brandSlots   =
                (FashionBrandStylePromotionView)mMainRecyclerViewLayoutManager.findViewByPosition(brandStorySection);
        if(brandSlots != null) {
            if (mHotBrandOnScrollListener != null && brandSlots.getHotBrandRv() != null) {
                brandSlots.getHotBrandRv().removeOnScrollListener(mHotBrandOnScrollListener);
            }
            if (mRecommendedBrandOnScrollListener != null && brandSlots.getRecommendBrandRv() != null) {
                brandSlots.getRecommendBrandRv().removeOnScrollListener(mRecommendedBrandOnScrollListener);
            }
        }

        if (mContentMenuBar2018 != null) {
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
        }
        // Removing this fragment from the global event bus stops events reaching a fragment whose
        // views are gone.
        HKTVmallEvent.getInstance().removeListener(this);

        // The video slider's handler is torn down with the view so its scheduled work does not run
        // on a detached view.
        if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null){
            mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e){

        // noResults
        missingAllData(caller);

        // The error message is shown only once no other caller is still pending, so several
        // failing requests produce a single message instead of one each.
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }

        // The banner and product callers return early, so their failures skip both the log line
        // and hiding the progress bar below.
        if(caller == mPiGetLandingBannerCaller) {
            // A failed banner request still marks the personalised data as ready, with no default
            // category, so the main categories can be built from the fallback instead of waiting
            // forever.
            mPiReady                                    = true;
            mPiDefaultCategoryCode                      = null;

            updateDefaultMainCats();
            return;
        } else if (caller == mPiGetLandingProductCaller) {
            // A null list tells the "you may also like" section there is nothing to show for this
            // failure.
            updateYMAL(null);
            return;

        } else if (caller == mGetFashionMixAndMatchPromotionCaller) {
            // Marking the lazy load as ended before asking for more lazy data lets the next
            // section load even though this one failed.
            mLazyLoadMixAndMatchPromotionEnded = true;
            requireLazyLoadData();

        } else if ( caller == mGetFashionSkuPromotionCaller) {
            mLazyLoadSkuPromotionEnded = true;
            requireLazyLoadData();

        }

        if (e != null && !TextUtils.isEmpty(e.toString())) {
            LogUtils.e(TAG, e.toString());
        }

        setProgressBar(false);
    }

    @Override
    public void onHKTVMallEvent(int eventCode) {
        // Each numeric event code selects one media action: refresh the live show slider, pause,
        // stop the hero show, unmute, resume, release cache or restart the hero show timer.
        if (eventCode == 915) {
            refreshLiveShowCardSlider();

        } else if (eventCode == 919) {

            if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().stopLastPlayingVideo();
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().pausePlayers();
            }

        } else if (eventCode == 918) {

            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {

                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setClosedView(true);
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setPlayerStop();
            }

        } else if (eventCode == 301 ||
                eventCode == 302) {
            // Unmuting happens only while the hero show is meant to keep playing.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().unmute();
            }

        } else if (eventCode == 920) {

            if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {
                // Players resume only when this landing page is the top fragment and its zone is
                // the current zone, so a hidden landing page stays silent.
                if ( FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().resumePlayers();
                }
            }

        } else if (eventCode == 921) {

            if (mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView()!= null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView() != null) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getLscsView().releaseCache();
            }
        } else if (eventCode == 922) {

            if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView()!= null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null){
                // The hero show restarts only when at least half of its view is on screen.
                if(FragmentUtils.isLandingFragmentOnTopMost() && ScreenUtils.isViewOnScreen(mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView(), 0.5f)){
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {

                        resumeHeroShow(false);
                    }
                }


            }
        }
    }

    @Override
    public void onLiveDataItemClick(int oldPos, ArrayList<LiveData.Data.DataString> data) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // The index wraps modulo the list size, so a position counted past the end of the data
        // (e.g. 7 with 5 items) maps back into range (7 % 5 = 2); an empty list would throw here.
        int newPos = oldPos % data.size();

        String clickThroughUrl = data.get(newPos).getClickThroughUrl();
        String altText = data.get(newPos).getText();
        data.get(newPos).getPositionInArr();

        if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                    .setAllowExternalBrowser(true)
                    .execute();

            GTMUtils.gaEventBuilder("live_data")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            StringUtils.getFirstNonEmptyString("mabs_false"),
                            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                    .ping(getActivity());
        }
    }

    @Override
    public void onMallSliderEnlargeImageClick(int position, ArrayList<String> urls) {
        Bundle PromoBundle = new Bundle();
        PromoBundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", urls);
        PromoBundle.putInt("PromoEnlargeActivity.POSITION", position);

        Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
        intent.putExtra("PromoEnlargeActivity.BUNDLE", PromoBundle);
        // Throws if the fragment is detached, since getActivity() is not checked here.
        getActivity().startActivityForResult(intent, 200);

        if (mFashionLandingV3Adapter.getFashionLandingHeaderView() != null && mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSliderAdapter() != null) {
            pingGaSliderAZoomIn(
                    mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSliderAdapter().getItem(position));
        }
    }

    @Override
    public void onMallSliderItemClick(View view, MallSliderAdapter.Data data, int position) {
        // The click detector gates repeated or rapid taps; a rejected event ignores the click
        // entirely.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        // a click on an item other than the selected one only moves the selection
        if (position != mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider().getSelectedItemPosition()) {

            if (position > 0) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getContentMallSlider().setSelection(position - 1);
            }

            return;
        }

        Activity activity = getActivity();
        if (activity != null && data != null) {
            String clickThroughUrl = data.clickThroughUrl;

            if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
            pingGaSliderAClick(data, position);
        }
    }

    @Override
    public void onMallSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
        // An impression is counted only when the fragment is topmost and the slider view is
        // actually attached to a window.
        if(isOnTopmost() && isViewOnWindow(view) && data != null){
            pingGaSliderAImpression(data, position);
        }
    }

    @Override
    public void onMechanicBannerClick(String altText, String clickThroughUrl, String mabsRefId, View view) {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // No check for an empty click-through URL here, unlike the other banner handlers.
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        // Analytics labels fall back to "NA" for missing text or links, and to "mabs_false" when
        // no MABS reference exists.
        GTMUtils.gaEventBuilder("mechanics_banner")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" :
                                "mabs_" + mabsRefId)
                .ping(getActivity());

        // The promotion name prefers the MABS reference, then the alt text, then "mabs_false".
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                .ping(getActivity());

        KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner",
                getNewGaScreenName(), KafkaUtils.getItemForPromotion(altText, null, mabsRefId, clickThroughUrl));
    }

    @Override
    public void onMechanicDividerClick(ImageComponent bannerComponent) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (bannerComponent == null || TextUtils.isEmpty(bannerComponent.clickThroughUrl)) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bannerComponent.clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        String mabsId = bannerComponent.mMabsRefId;
        String clickThroughUrl = bannerComponent.clickThroughUrl;
        String altText = bannerComponent.altText;
        GTMUtils.gaEventBuilder("mechanics_divider")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId)
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "fashion_mechanics_divider")
                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false"))
                .ping(getActivity());
    }

    @Override
    public void onMechanicReviewBrandClick(int position, ImageComponent bannerComponent) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null || bannerComponent == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bannerComponent.clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("mechanics_review")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(bannerComponent.altText, "NA"),
                        StringUtils.getFirstNonEmptyString(bannerComponent.clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(bannerComponent.mMabsRefId) ? "mabs_false" : "mabs_" + bannerComponent.mMabsRefId)
                .ping(getActivity());

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(bannerComponent.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(bannerComponent.mMabsRefId, bannerComponent.altText, "mabs_false"), String.valueOf(position))
                .ping(getActivity());
    }

    @Override
    public void onO2oBannerClick(LandingCampaignBanner banner, String deeplink) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(deeplink)) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                    .setAllowExternalBrowser(true)
                    .execute();
        }

        if (banner != null) {
            String mabsId = banner.mabsRefId;
            String clickThroughUrl = banner.getUrl();
            ImageComponent img = banner.image;
            // A banner without an image is reported with empty alt text, which then becomes "NA"
            // in the label.
            String altText = img != null ? img.altText : "";
            GTMUtils.gaEventBuilder("o2o_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" :
                                    "mabs_" + mabsId)
                    .ping(getActivity());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    public void onPremiumStoresMoreClick(PremiumStores data) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // A null data argument would throw here; only the URL is checked afterwards.
        String clickThroughUrl = data. mMoreClickthrough;

        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("premium_store_see_all")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                .ping(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mFashionLandingV3Adapter != null && mFashionLandingV3Adapter.getFashionLandingHeaderView() != null){
            mFashionLandingV3Adapter.getFashionLandingHeaderView().startAutoGalleries();
        }

        if (mContentMenuBar2018 != null) {
            // Any pending timer that would remove the toggle listener is cancelled so it cannot
            // undo the registration below.
            if (mRemoveZoneLayoutToggleListenerTimer != null) {
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }

            // Removing before adding keeps exactly one registration even if onResume runs
            // repeatedly.
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);
        }

        // The adapter must already exist when the fragment resumes, since this call is not
        // null-checked.
        mLandingHeader = mFashionLandingV3Adapter.getFashionLandingHeaderView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle kept in mBundle is merged into the saved state so the landing page can be
        // restored with the same arguments.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onStoreOfTheDayBannerClick(String altText, String clickThroughUrl, String imageUrl) {
        // An empty link exits before the click detector is consulted, so it does not count as a
        // click event.
        if (TextUtils.isEmpty(clickThroughUrl)) {
            return;
        }

        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            Activity activity = getActivity();

            if (activity != null) {
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    @Override
    public void onStoreOfTheDayItemClick(String name, int position, String clickThroughUrl, View view) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The link is not checked for emptiness before parsing.
        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                .setAllowExternalBrowser(true)
                .execute();
    }

    @Override
    public void onStoreVoucherClick(String buddiesFirstCode) {
        gotoProduct(buddiesFirstCode);
    }
}
