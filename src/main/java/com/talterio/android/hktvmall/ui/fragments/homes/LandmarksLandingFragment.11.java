package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksAdvancePromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksBrandsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandmarksStylePromoCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {

    private GetLandmarksAdvancePromotionCaller mGetLandmarksAdvancePromotionCaller;

    private GetLandmarksBrandsCaller mGetLandmarksBrandsCaller;

    private GetLandmarksStylePromoCaller mGetLandmarksStylePromoCaller;

    private LandingHeader mLandingHeader;
    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LiveShowViewModel mLiveShowViewModel;
    private VideoDeeplinkModel mVideoDeeplinkModel;


    private boolean isShowVideoCardSlider = false;
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    private boolean mCalling = false;

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        // These two event codes are paired with 903 and 905, which are broadcast in onWillShow.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if (mLandingHeader.getNewsBanner() != null) {
                mLandingHeader.getNewsBanner().onPauseAction();
            }
            // Slider positions are remembered here so that onWillShow can restore them with
            // updateSliderPosition and updateSliderASelection.
            mLandingHeader.rememberSliderAPosition();

            mLandingHeader.stopPromotionEntryImageAnimation();
            mLandingHeader.stopTopBannerAnimation();

            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.pausePlayers();
            }
            // The hero show timer is stopped even when heroShowView is null. The player and
            // auto-scroll are stopped only when the view exists.
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.stopAllSliderAutoGallery();
        }

        // Mirrors the end of onWillShow: the visitor layout is told it is no longer in the landing
        // page.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (menuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 menuBar2018 = (ContentMenuBar2018) menuBar;
                if (menuBar2018 != null) {
                    if (menuBar2018.getVisitorLayout() != null) {
                        menuBar2018.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("thirteenlandmarks", getCurrentZoneId());
        // Events 903 and 905 are broadcast only when a receiver for 903 is registered. The result
        // is kept in actionInOnWillShow.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Landmarks show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if (mLandingHeader.getNewsBanner() != null) {
                mLandingHeader.getNewsBanner().onResumeAction();
            }
            mLandingHeader.startPromotionEntryImageAnimation();
            mLandingHeader.startTopBannerAnimation();
            mLandingHeader.updateSliderASelection(true);
            if (mLandingHeader.lscsView != null) {
                // layout mode 0: the live show view is in full screen
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        // The EPG list is refreshed only when the live show view is not full
                        // screen, because in full screen the players here stay paused.
                        mLiveShowViewModel.fetchLiveShoEpgList("thirteenlandmarks");
                    }
                    mLandingHeader.lscsView.setZoneName("thirteenlandmarks", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }
            // The hero show restarts only if its view is on the window and the live show view is
            // either absent or not full screen (layout mode other than 0).
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null && (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mLandingHeader.heroShowView) || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.startAllSliderAutoGallery();
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (menuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 menuBar2018 = (ContentMenuBar2018) menuBar;
                if (menuBar2018 != null) {
                    if (menuBar2018.getVisitorLayout() != null) {
                        menuBar2018.getVisitorLayout().setIsInLanding(true);
                    }
                }
            }
        }
    }

    ///////////////////////////////////////
    /////////////////// Ping
    ///////////////////////////////////////

    @Override
    public void personBannerAdClick(MessageBanner messageBanner) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Only a non-empty click-through URL opens a deeplink. The analytics pings below are still
        // sent without one.
        if (messageBanner.getClickThroughUrl() != null && !messageBanner.getClickThroughUrl().isEmpty()) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl())).setAllowExternalBrowser(messageBanner.isExternal()).execute();
        }

        String mabsLabel = messageBanner.getMabsRefId();
        // The label falls back to "NA" for the URL and alt text. The MABS ref becomes "mabs_<id>",
        // or "mabs_false" when it is empty. getImage() is not null-checked here.
        GTMUtils.gaEventBuilder("message_banner")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"), StringUtils.isNullOrEmpty(mabsLabel) ? "mabs_false" : "mabs_" + mabsLabel)
                .ping(getActivity());
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsLabel, messageBanner.getImage().getAltText(), "mabs_false"))
                .ping(getActivity());
    }

    ///////////////////////////////////////
    /////////////////// GA/enhance ecomm
    ///////////////////////////////////////

    public void pingLandingBestDealsEcomTag() {
        if (mLandingHeader != null && mLandingHeader.getBestDealsBannerObj() != null) {
            ImageComponent imageComponent = mLandingHeader.getBestDealsBannerObj();
            String mabsRefId = imageComponent.mMabsRefId;
            String altText = imageComponent.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals").setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
            // The Kafka ping sends a single item at position 1 and is sent only for best deals,
            // not for the mechanic divider.
            KafkaUtils.pingPromotion(getContext(), true, "best_deals", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabsRefId, ""));
        }
    }

    public void pingLandingMechanicDividerEcomTag() {
        if (mLandingHeader != null && mLandingHeader.getMechanicDividerObj() != null) {
            ImageComponent imageComponent = mLandingHeader.getMechanicDividerObj();
            String mabsRefId = imageComponent.mMabsRefId;
            String altText = imageComponent.altText;
            // Unlike the other view pings, this one sets no creative screen name.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "thirteenlandmarks_mechanics_divider").addPromotion(StringUtils.getFirstNonEmptyString(imageComponent.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String mabsRefId = messageBanner.getMabsRefId();
            // A missing image gives an empty alt text, which then falls through to "mabs_false"
            // when there is no ref.
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2oBanner) {
        if (o2oBanner != null) {
            // This uses getGAScreenName, while the other pings use getNewGaScreenName.
            GTMUtils.pingPromotion(getActivity(), getGAScreenName(), GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.O2O_BANNER, o2oBanner);
        }
    }

    ///////////////////////////////////////
    /////////////////// Override
    ///////////////////////////////////////
    @Override
    protected void requireLazyLoadData() {
        // Serves as a re-entry guard: while one page request is in flight, further
        // scroll-triggered calls return at once, so a single section page is never fetched twice.
        if (mCalling) {
            return;
        }

        setCallingNext(true);


        // Sections load strictly in order: advance promotions, then featured categories, then
        // brands, then style promos. A section is entered only once the one before it has set its
        // Ended flag.
        if (!mLazyLoadAdvancePromotionEnded) {
            if (mGetLandmarksAdvancePromotionCaller != null) {
                // Pre-increment makes the first request for page 1, since the counter starts at 0.
                // Brands and style promos start at -1, so their first request is page 0.
                mGetLandmarksAdvancePromotionCaller.fetch(++mLazyLoadAdvancePromotionCurrentPage);
            } else {
                // With no caller there is nothing to wait for, so the calling flag is cleared
                // right away. The Ended flag stays unchanged, so the next trigger tries this
                // section again.
                setCallingNext(false);
            }
        } else if (!mLazyLoadFeaturedCategoriesEnded) {
            // Featured categories come from the header data already loaded, not from a caller.
            // They are appended in one step, and the section ends immediately.
            if (mLandingHeader != null && mLandingHeader.getLandmarksLanding() != null && mLandingHeader.getLandmarksLanding().getFeaturedCategories() != null) {
                appendFeaturedCategories(mLandingHeader.getLandmarksLanding().getFeaturedCategories());
                mLazyLoadFeaturedCategoriesEnded = true;
                setCallingNext(false);
            } else {
                // No featured categories are available, so this section is marked done. It then
                // recurses so that brands start loading in the same call instead of waiting for
                // the next scroll. The calling flag must be cleared first or the guard at the top
                // would return.
                mLazyLoadFeaturedCategoriesEnded = true;
                setCallingNext(false);
                requireLazyLoadData();
            }
        } else if (!mLazyLoadBrandsEnded) {
            if (mGetLandmarksBrandsCaller != null) {
                // Brands are requested 100 per page, for example page 0, then page 1, and so on.
                mGetLandmarksBrandsCaller.fetch(++mLazyLoadBrandsCurrentPage,100);
            } else {
                setCallingNext(false);
            }
        } else if (!mLazyLoadStylePromoEnded) {
            if (mGetLandmarksStylePromoCaller != null) {
                // Style promos are requested 60 per page.
                mGetLandmarksStylePromoCaller.fetch(++mLazyLoadStylePromoCurrentPage, 60);
            } else {
                setCallingNext(false);
            }
        } else {
            // All four sections have ended, so lazy loading is stopped for good.
            terminalLazyLoad();
        }
    }
    ///////////////////////////////////////


    ///////////////////////////////////////
    /////////////////// Lazy load state
    ///////////////////////////////////////

    private int mLazyLoadAdvancePromotionCurrentPage = 0;
    /**
     * A value of -1 means the total is not yet known because no response has arrived.
     */
    private int mTotalNumberOfAdvancePromotion = -1;
    private boolean mLazyLoadAdvancePromotionEnded = false;
    private boolean mLazyLoadFeaturedCategoriesEnded = false;
    private boolean mLazyLoadBrandsEnded = false;
    private int mLazyLoadBrandsCurrentPage = -1;
    private int mTotalNumberOfBrands = -1;
    private boolean mLazyLoadStylePromoEnded = false;
    private int mLazyLoadStylePromoCurrentPage = -1;
    private int mTotalNumberOfStylePromoPage = -1;


    private boolean actionInOnWillShow = false;

    public void setToFlashSale(boolean b) {
        // toFlashSale is always set to true, whatever the argument. The argument only decides
        // whether to scroll now or leave the flag for a later scroll.
        toFlashSale = true;
        // Clearing this lets the pending flash-sale scroll happen even if the user had scrolled by
        // hand earlier.
        manuallyScrolled = false;
        if (b) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel mVideoDeeplinkModel) {
        this.mVideoDeeplinkModel = mVideoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle outPersistentState) {
        Bundle bundle = super.storeState(outState, outPersistentState);
        // Every lazy-load cursor and Ended flag is saved so a restored fragment resumes at the
        // same section and page instead of reloading pages it already appended. The key strings
        // must match the ones read on restore, including the CUREENT spelling.
        bundle.putInt("BUNDLETAG_LAZYLOAD_ADV_PROMO_CURRENT_PAGE", mLazyLoadAdvancePromotionCurrentPage);
        bundle.putInt("BUNDLETAG_TOTAL_NUMBER_OF_ADVANCE_PROMOTION", mTotalNumberOfAdvancePromotion);
        bundle.putBoolean("BUNDLETAG_LAZYLOAD_ADV_PROMO_ENDED", mLazyLoadAdvancePromotionEnded);
        bundle.putBoolean("BUNDLETAG_LAZYLOAD_FEATURED_CATEGORIES_ENDED", mLazyLoadFeaturedCategoriesEnded);
        bundle.putInt("BUNDLETAG_LAZYLOAD_BRANDS_CUREENT_PAGE", mLazyLoadBrandsCurrentPage);
        bundle.putInt("BUNDLETAG_TOTAL_NUMBER_OF_BRANDS", mTotalNumberOfBrands);
        bundle.putBoolean("BUNDLETAG_LAZYLOAD_BRANDS_ENDED", mLazyLoadBrandsEnded);
        bundle.putInt("BUNDLETAG_LAZYLOAD_STYLE_PROMO_CUREENT_PAGE", mLazyLoadStylePromoCurrentPage);
        bundle.putInt("BUNDLETAG_TOTAL_NUMBER_OF_STYLE_PROMO", mTotalNumberOfStylePromoPage);
        bundle.putBoolean("BUNDLETAG_LAZYLOAD_STYLE_PROMO_ENDED", mLazyLoadStylePromoEnded);
        return bundle;
    }
}
