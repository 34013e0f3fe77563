package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetSkuPromotionListCaller;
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
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;

import java.util.ArrayList;
import java.util.List;

public class GadgetsLandingFragment
        extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {

    private static final String TAG = GadgetsLandingFragment.class.getSimpleName();

    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    private boolean mCalling = false;
    private boolean mEnlargeOnClick = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private Bundle mBundle;
    private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;

    private boolean wasMiniHeroShowClosedByUser = false;
    private boolean isKeepToHeroShowAPI = false;
    private LiveShowViewModel mLiveShowViewModel;

    private ContentMenuBar2018 mContentMenuBar2018;
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;


    private GadgetsLandingHeaderView mLandingHeader;

    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    private boolean mLazyLoadSkuPromotionEnded = false;
    private boolean mSwitchingZoneTab = false;

    /**
     * Releases header callbacks and listeners so the destroyed view is not held by galleries,
     * scroll views, the menu bar or the global event bus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mGadgetsLandingAdapter != null) {
            if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().stopAutoGalleries();
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getBrandView().setOnScrollListener(null);
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getRecommendBrandView().setOnScrollListener(null);
            }
        }
        if (mContentMenuBar2018 != null) {
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
        }
        // Without this the singleton event source would keep delivering events to a fragment whose
        // view is gone.
        HKTVmallEvent.getInstance().removeListener(this);

        if(mGadgetsLandingAdapter!=null) {
            GadgetsLandingHeaderView headerView = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();
            // The video card slider's handler is shut down so no scheduled work runs against the
            // destroyed view.
            if (headerView != null && headerView.getLscsView() != null)
                headerView.getLscsView().destroyVideoCardSliderHandler();

        }
    }

    /**
     * Handles a failed request. The busy state and progress indicators are cleared on every
     * failure, and the promotion-specific cleanup runs only for the promotion list request.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        missingAllData(caller);
        // The error message is shown only once no other requests are still waiting. This way one
        // failure among several parallel loads does not show a message while the rest may still
        // succeed.
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
        if (caller == mGetGadgetSkuPromotionListCaller) {
            // A failed promotion load clears the old promotion section only while a zone tab
            // switch is still in progress and nothing has been loaded for the new zone yet (index
            // 0 or below). This keeps content from the previous zone off the screen. The switching
            // flag is reset here so the section is removed only once.
            if (mGadgetsLandingAdapter != null && mLazyLoadSkuPromotionCurrentIndex <= 0 && mSwitchingZoneTab) {
                mSwitchingZoneTab = false;
                mGadgetsLandingAdapter.removeSKUPromotionData();
            }
            // Marks lazy loading as finished and releases the busy flag before asking for more
            // data, so requireLazyLoadData does not start another promotion request for a list
            // that just failed.
            mLazyLoadSkuPromotionEnded = true;
            mCalling = false;
            requireLazyLoadData();
            ProgressHUD.hide();
        }
        // Logs only when there is an exception with non-empty text.
        if (e != null && !TextUtils.isEmpty(e.toString())) {
            LogUtils.e(TAG, e.toString());
        }
        setProgressBar(false);
    }

    /**
     * Reacts to app-wide event ids. Ids not listed here are ignored.
     */
    @Override
    public void onHKTVMallEvent(int eventId) {
        switch (eventId) {
            // Rebuilds the live-show card slider.
            case 915:
                refreshLiveShowCardSlider();
                break;
            // Stops the current video card and pauses all slider players. The slider stays in
            // place, so a later resume event can restart it.
            case 919:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().stopLastPlayingVideo();
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().pausePlayers();
                }
                break;
            // Stops the timer first, then marks the hero show as closed and stops its player, so
            // the timer cannot restart the player that is being closed.
            case 918:
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setClosedView(true);
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setPlayerStop();
                }
                break;
            // Both ids unmute the hero show, but only while isKeepToHeroShowAPI is set.
            case 301:
            case 302:
                if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().unmute();
                }
                break;
            // Players resume only when this landing page is the top-most fragment and its zone is
            // the current zone. A background or other-zone instance of this fragment stays paused.
            case 920:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().resumePlayers();
                }
                break;
            // Frees the slider's cached media without stopping the views.
            case 921:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null) {
                    mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView().releaseCache();
                }
                break;
            // Records that the user closed the minimised hero show only when it had been minimised
            // by scrolling on this fragment's zone. A close in another zone does not set the flag.
            case 923:
                if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                        && mLiveShowViewModel != null
                        && mLiveShowViewModel.getSelectedLiveShowData() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
                break;
            // Restarts the timer and the hero show only when this fragment is on top, its zone is
            // current, and at least half of the hero view is on screen.
            case 922:
                if (mGadgetsLandingAdapter != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                        && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() != null) {
                    if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                            && ScreenUtils.isViewOnScreen(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView(),0.5f)) {
                        startHeroShowTimer(false);
                        if (isHeroShowViewNotNull()) {
                            resumeHeroShow(false);
                        }
                    }
                }
                break;
            default:
        }
    }

    /**
     * Opens the live-data entry's link and records a click event with "NA" for any missing name or
     * link. Nothing happens without an activity, without data, or when the entry has no link.
     */
    @Override
    public void onLiveDataItemClick(final int position, final ArrayList<LiveData.Data.DataString> dataStrings) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (dataStrings == null) {
            return;
        }

        // Reduces the raw position modulo the list size, so a slider that reports ever-growing
        // positions still maps onto a real entry; for example, position 7 over 3 entries picks
        // entry 1.
        int pos = position % dataStrings.size();
        String target = dataStrings.get(pos).getClickThroughUrl();

        String hoardingName = dataStrings.get(pos).getText();

        dataStrings.get(pos).getPositionInArr();

        // Entries without a link are not tracked at all, because this return comes before the
        // analytics event.
        if (StringUtils.isNullOrEmpty(target)) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(target);

        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();


        GTMUtils.gaEventBuilder("live_data")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(hoardingName, "NA"),
                        StringUtils.getFirstNonEmptyString("mabs_false"),
                        StringUtils.getFirstNonEmptyString(target, "NA")
                )
                .ping(getActivity());
    }

    /**
     * Opens the full-screen promo viewer with request code 200, then records a zoom-in event for
     * the tapped slide when the slider adapter exists.
     */
    @Override
    public void onMallSliderEnlargeImageClick(int position, ArrayList<String> urls) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(
                "PromoEnlargeActivity.PROMO_LIST",
                urls
        );
        bundle.putInt("PromoEnlargeActivity.POSITION", position);
        Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
        intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
        getActivity().startActivityForResult(intent, 200);

        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSliderAdapter() != null) {
            pingGaSliderAZoomIn(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSliderAdapter().getItem(position));
        }
    }

    /**
     * Debounced: taps that arrive too quickly are dropped. mEnlargeOnClick is reset only after a
     * tap that carried data.
     */
    @Override
    public void onMallSliderItemClick(View v, MallSliderAdapter.Data data, final int position) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        // a click on a slide other than the selected one only moves the slider
        if (!mEnlargeOnClick && position != mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSlider().getSelectedItemPosition()) {
            if (position > 0) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSlider().setSelection(position - 1);
            }
            return;
        }


        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The analytics click is recorded even when the slide has no link.
        if (null != data) {
            String target = data.clickThroughUrl;
            if (!StringUtils.isNullOrEmpty(target)) {
                DeeplinkParser parser = DeeplinkParser.Parse(target);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            //MABS - GA E-Commerce
            pingGaSliderAClick(data, position);

            mEnlargeOnClick = false;
        }
    }

    /**
     * Impressions are counted only for slides that are visible on the top-most screen.
     */
    @Override
    public void onMallSliderItemSelected(View view, MallSliderAdapter.Data data, int pos) {
        //MABS - GA E-Commerce
        //Scroll/Swipe banner slide
        if (isOnTopmost() && isViewOnWindow(view) && data != null) {
            pingGaSliderAImpression(data, pos);
        }
    }

    /**
     * The deep link is opened without checking the target for empty input. The tracking labels
     * fall back to "NA", or to "mabs_false" when refid is empty.
     */
    @Override
    public void onMechanicBannerClick(String bannerName, String target, String refid, View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(target);

        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();


        GTMUtils.gaEventBuilder("mechanics_banner")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(bannerName, "NA"),
                        StringUtils.getFirstNonEmptyString(target, "NA"),
                StringUtils.isNullOrEmpty(refid) ? "mabs_false" : "mabs_" + refid)
                .ping(getActivity());

        // The promotion id falls back from refid to bannerName, and then to "mabs_false".
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(target, "NA"),
                        StringUtils.getFirstNonEmptyString(refid, bannerName, "mabs_false"))
                .ping(getActivity());

        KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(), KafkaUtils.getItemForPromotion(
                bannerName,
                null,
                refid,
                target));
    }

    /**
     * Does nothing unless the divider image has a click-through link. Analytics are sent only
     * after the link has been opened.
     */
    @Override
    public void onMechanicDividerClick(ImageComponent clickEmoji, String positionString) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (clickEmoji != null
                && !TextUtils.isEmpty(clickEmoji.clickThroughUrl)) {
            DeeplinkParser parser = DeeplinkParser.Parse(clickEmoji.clickThroughUrl);

            DeeplinkExecutor.Create(activity, parser)
                    .setAllowExternalBrowser(true)
                    .execute();

            String refid = clickEmoji.mMabsRefId;

            GTMUtils.gaEventBuilder("mechanics_divider")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(clickEmoji.clickThroughUrl, "NA"),
                            StringUtils.isNullOrEmpty(refid) ? "mabs_false" : "mabs_" + refid)
                    .ping(getActivity());
            // This promotion event uses its own list name and does not set a creative screen name.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "gadgets_and_electronics_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(clickEmoji.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(refid, clickEmoji.altText, "mabs_false")
                    ).ping(getActivity());
        }
    }

    /**
     * Sends position as the creative slot in the promotion event. The link is parsed without an
     * emptiness check.
     */
    @Override
    public void onMechanicReviewBrandClick(final int position, final ImageComponent imageComponent) {

        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (imageComponent == null) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(imageComponent.clickThroughUrl);

        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();

        GTMUtils.gaEventBuilder("mechanics_review")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                        StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                        StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                .ping(getActivity());
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"),
                        StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                        String.valueOf(position)
                ).ping(getActivity());
    }

    /**
     * Opening the link and sending analytics are separate steps. A banner without a link is still
     * tracked, and a link without a banner opens with no tracking.
     */
    @Override
    public void onO2oBannerClick(LandingCampaignBanner banner, String target) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(target)) {
            DeeplinkParser parser = DeeplinkParser.Parse(target);

            DeeplinkExecutor.Create(activity, parser)
                    .setAllowExternalBrowser(true)
                    .execute();
        }

        if (banner != null) {
            String refId = banner.mabsRefId;
            String defaultName = banner.getUrl();
            // An empty alt text falls through to "NA" in the label and to "mabs_false" in the
            // promotion id.
            String altText = banner.image != null ? banner.image.altText : "";

            GTMUtils.gaEventBuilder("o2o_banner")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(altText, "NA"),
                            StringUtils.getFirstNonEmptyString(defaultName, "NA"),
                            StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId)
                    .ping(getActivity());
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(defaultName, "NA"),
                            StringUtils.getFirstNonEmptyString(refId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    public void onPause() {
        if (mGadgetsLandingAdapter != null) {
            if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().stopAutoGalleries();
            }
        }
        // Uses the header cached in onResume rather than asking the adapter again.
        if (mLandingHeader.getLscsView() != null) {
            mLandingHeader.getLscsView().stopLastPlayingVideo();
        }
        stopHeroShowTimer();
        // Playback, galleries and the hero show timer are stopped before the superclass pause
        // runs.
        super.onPause();
    }

    /**
     * Nothing opens or is tracked when the store block has no "more" link.
     */
    @Override
    public void onPremiumStoresMoreClick(final PremiumStores premiumStores) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String target = premiumStores.mMoreClickthrough;
        if (TextUtils.isEmpty(target)) {
            return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(target);
        DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute();


        GTMUtils.gaEventBuilder("premium_store_see_all")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(target, "NA")).ping(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        //start for auto slider gallery
        if (mGadgetsLandingAdapter != null) {
            if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().startAutoGalleries();
            }
        }

        if (mContentMenuBar2018 != null) {
            // Cancels any pending delayed removal of the zone-switcher listener, so that timer
            // cannot unregister the listener that is about to be added again.
            if (mRemoveZoneLayoutToggleListenerTimer != null) {
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }

            // The listener is removed before it is added, so a repeated resume leaves exactly one
            // registration on the menu bar instead of stacking duplicates.
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);
        }

        // The header reference is refreshed on every resume; onPause reads it to stop video
        // playback.
        mLandingHeader = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();
    }

    /**
     * storeState combines mBundle into the outgoing state before the superclass saves it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * An empty image link is rejected before the debounce check, so it does not use up the click
     * window.
     */
    @Override
    public void onStoreOfTheDayBannerClick(String slotNumber, String mainImageUrl, String mainImageAlt) {
        if (TextUtils.isEmpty(mainImageUrl)) {
            return;
        }
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mainImageUrl))
                .setAllowExternalBrowser(true)
                .execute();
    }

    /**
     * The target is passed to the parser without an emptiness check.
     */
    @Override
    public void onStoreOfTheDayItemClick(final String title, final int position, final String target, View view) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            // click event too fast
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(target))
                .setAllowExternalBrowser(true)
                .execute();
    }

    @Override
    public void onStoreVoucherClick(final String url) {
        gotoProduct(url);
    }
}
