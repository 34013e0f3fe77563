package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;

import image.ImageInfo;

public class SupermarketLandingFragment extends BaseLandingFragment
            implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;

    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private StickyGallery mHeaderMallSlider;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private StickyGallery mSectionBMallSlider;
    private AutoGalleryHelper mSectionBMallSliderAutoGalleryHelper;

    private HeroShowView heroShowView;
    private LiveShowCardSliderView  lscsView;
    private LiveShowViewModel mLiveShowViewModel;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    private SimpleDraweeView mHeaderO2OBanner;
    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    private PersonalBannerAd pbaView;

    private SimpleDraweeView mHeaderPromotionEntryImage;

    public PremiumStoresView mPremiumStoresView;
    private AdvancePromotionBox mAdvancePromotionBox;

    private String mTopHundredSearchQuery = "";

    private boolean actionInOnWillShow = false;

    private LiveDataScrollHelper liveDataScrollHelper;
    private boolean mO2ObannerShow = false;
    private boolean isShowVideoCardSlider = false;
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    private NewsBanner nbNews;

    @Override
    public void onWillShow() {
        super.onWillShow();

        ZoneUtils.setCurrentZone("supermarket", getCurrentZoneId());

        // A stored position is applied only if it is below the current item count, so an index
        // saved while the gallery had more items is not used.
        if (mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("_AGPH_SUPERMARKET") < mHeaderMallSlider.getCount())
            mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_SUPERMARKET"));

        if (mSectionBMallSlider != null && AutoGalleryPositionHelper.findPosition("_AGPH_B_SUPERMARKET") < mSectionBMallSlider.getCount())
            mSectionBMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_B_SUPERMARKET"));

        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();

        if (mSectionBMallSliderAutoGalleryHelper != null)
            mSectionBMallSliderAutoGalleryHelper.start();

        if (nbNews != null)
            nbNews.onResumeAction();

        if (pbaView != null) {
            pbaView.updateSliderPosition();
            pbaView.startSliderAutoGallery();
        }

        // Restart animated images of the header banners
        if (mHeaderO2OBanner != null && mHeaderO2OBanner.getController() != null && mHeaderO2OBanner.getController().f() != null)
            mHeaderO2OBanner.getController().f().start();

        if (mHeaderPromotionEntryImage != null && mHeaderPromotionEntryImage.getController() != null && mHeaderPromotionEntryImage.getController().f() != null)
            mHeaderPromotionEntryImage.getController().f().start();

        if (mHeaderLandingCampaignBanner != null && mHeaderLandingCampaignBanner.getmBannerImage() != null && mHeaderLandingCampaignBanner.getmBannerImage().getController() != null && mHeaderLandingCampaignBanner.getmBannerImage().getController().f() != null)
            mHeaderLandingCampaignBanner.getmBannerImage().getController().f().start();

        // The assignment inside the condition is deliberate: actionInOnWillShow records whether a
        // receiver for event 903 exists, and 903 and 905 are broadcast only in that case.
        if (actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903)) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        if (mPremiumStoresView != null)
            mPremiumStoresView.notifyAllSliderShuffle();

        if (liveDataScrollHelper != null)
            liveDataScrollHelper.resume();

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null)
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar headerBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (headerBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 headerBar2 = (ContentMenuBar2018) headerBar;
                if (headerBar2 != null && headerBar2.getVisitorLayout() != null) {
                    headerBar2.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
        // A layout mode of 0 on the live show view pauses the card slider players; any other mode,
        // or no live show view, resumes them, reloads the schedule and marks the slider as shown.
        if (lscsView != null) {
            // ContainerUtils.S_CONTENT_CONTAINER is not null-checked on this path, unlike the
            // surrounding blocks.
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                lscsView.pausePlayers();
            } else {
                lscsView.resumePlayers();
                if (mLiveShowViewModel != null) {
                    mLiveShowViewModel.fetchLiveShoEpgList("supermarket");
                }
                lscsView.setZoneName("supermarket", this.getCurrentZoneId());
                isShowVideoCardSlider = true;
            }
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            // The hero show timer starts only while the hero view is on the window, and then only
            // when there is no live show view or its layout mode is not 0.
            if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(heroShowView)) ||
                    (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(heroShowView))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }
    }

    @Override
    protected Bundle storeState(Bundle savedState, Bundle outState) {
        savedState = super.storeState(savedState, outState);
        // The keys "A" to "E" must match whatever restores this state; renaming one here without
        // matching the reader loses that value after recreation.
        savedState.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        savedState.putInt("B", mLazyLoadSkuCurrentIndex);
        savedState.putBoolean("C", mLazyLoadMixAndMatchEnded);
        savedState.putBoolean("D", mLazyLoadSkuEnded);
        savedState.putString("E", mTopHundredSearchQuery);
        return savedState;
    }

    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            // Item id falls back from the MABS reference id to the alt text and then to the
            // literal "mabs_false", since "mabs_" + false concatenates to that string.
            String itemId = StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_" + false);
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"), itemId).ping(getActivity());
        }
    }

    public void pingLandingMechanicDividerTag() {
        if (mMechanicDividerObj != null) {
            String itemId = StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_" + false);
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "supermarket_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"), itemId).ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String itemId = messageBanner.getMabsRefId();
            // Alt text is empty when the banner has no image, so the id falls through to
            // "mabs_false".
            String altText = (messageBanner.getImage() != null) ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(itemId, altText, "mabs_" + false)).ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner != null) {
            String altText = "";
            String itemId = "";

            // Without an image, both the item id and alt text stay empty and the item id resolves
            // to "mabs_false".
            if (landingCampaignBanner.image != null) {
                itemId = landingCampaignBanner.mabsRefId;
                altText = landingCampaignBanner.image.altText;
            }

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"), StringUtils.getFirstNonEmptyString(itemId, altText, "mabs_" + false)).ping(getActivity());
        }
    }

    public void rememberAdvancePromotionBoxSliderPosition() {
        if (mAdvancePromotionBox != null) {
            mAdvancePromotionBox.rememberSliderPosition();
        }
    }

    // Mix-and-match promotion pages are loaded first, then SKU promotion pages
    @Override
    protected void requireLazyLoadData() {
        // Index fields start at -1 and are pre-incremented, so the first fetch of each caller asks
        // for page 0. Mix-and-match pages are requested until mLazyLoadMixAndMatchEnded is set,
        // and only then does the SKU caller start.
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetSupermarketMixAndMatchPromotionCaller != null)
                mGetSupermarketMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
        } else if (!mLazyLoadSkuEnded) {
            if (mGetSupermarketSkuPromotionCaller != null) {
                // An SKU index below zero means this is the first SKU request, so the caller is
                // registered as pending only once, before page 0 is fetched.
                if (mLazyLoadSkuCurrentIndex < 0)
                    registerPendingCaller(mGetSupermarketSkuPromotionCaller);

                mGetSupermarketSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
            // This check runs after the increment, so the SKU index is already 0 or more whenever
            // the SKU caller exists, and the mix-and-match caller is only registered here when
            // there is no SKU caller.
            if (mGetSupermarketMixAndMatchPromotionCaller != null && mLazyLoadSkuCurrentIndex < 0) {
                registerPendingCaller(mGetSupermarketMixAndMatchPromotionCaller);
            }
        } else {
            // Both sources report they have ended, so lazy loading stops; a later call keeps
            // returning here until the flags are reset.
            terminalLazyLoad();
        }
    }

    public void setToFlashSale(boolean isOnTopMostFragment) {
        // Resetting manuallyScrolled lets the pending flash sale scroll apply again after the user
        // scrolled before.
        toFlashSale = true;
        manuallyScrolled = false;
        // When the fragment is not topmost, only the toFlashSale flag is set and no scroll happens
        // here.
        if (isOnTopMostFragment) {
            ScrollToFlashSale(true);
        }
    }
    public void setVideoDeeplinkModel(VideoDeeplinkModel model) {
        mVideoDeeplinkModel = model;

    }

    public void setupO2OBanner(LandingCampaignBanner banner) {
        // A banner is shown only with a non-empty image URL; otherwise the view is hidden.
        if (banner != null && banner.image != null && !StringUtils.isNullOrEmpty(banner.image.url)) {

            // The banner is stored before loading so the click listener and tracking read the
            // current one.
            mO2OBanner = banner;

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(banner.image.url), mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String id, ImageInfo imageInfo) {
                    ((LinearLayout.LayoutParams) getO2OBannerView(SupermarketLandingFragment.this).getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String id) {
                    // A failed image load hides the whole banner view rather than leaving an empty
                    // slot.
                    getO2OBannerView(SupermarketLandingFragment.this).setVisibility(View.GONE);
                }
            });

            // An empty click-through string means the click only sends tracking events and opens
            // nothing.
            if (banner.upperButton != null && !StringUtils.isNullOrEmpty(banner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = banner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }
            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click detector returning false drops the click, which keeps fast
                    // repeated taps from firing twice.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = getActivity();
                    // The fragment may already be detached when the click arrives, so nothing is
                    // done without an activity.
                    if (activity == null)
                        return;

                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(SupermarketLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough(SupermarketLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }
                    // The banner is read again at click time, so a banner replaced by a later
                    // setupO2OBanner call is the one tracked.
                    if(getO2OBanner(SupermarketLandingFragment.this) != null) {
                        String mabsRefId = getO2OBanner(SupermarketLandingFragment.this).mabsRefId;
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(getO2OBanner(SupermarketLandingFragment.this).image.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(getO2OBanner(SupermarketLandingFragment.this).getUrl(), "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" :"mabs_" + mabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(getO2OBanner(SupermarketLandingFragment.this).getUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, getO2OBanner(SupermarketLandingFragment.this).image.altText ,"mabs_" + false))
                                .ping(getActivity());
                    }

                }
            });

            mHeaderO2OBanner.setVisibility(View.VISIBLE);
        } else {
            mHeaderO2OBanner.setVisibility(View.GONE);
            // mO2ObannerShow is set to true only on the branch that hides the banner.
            mO2ObannerShow = true;
        }
    }

    public void stopAdvancePromotionBoxSliderAutoGallery() {
        if (mAdvancePromotionBox != null) {
            mAdvancePromotionBox.stopSliderAutoGallery();
        }
    }
}
