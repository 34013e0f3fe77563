package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    /**
     * Header section of the pet-care landing page. Binding happens in the constructor, so every
     * view field below is wired before any listener is attached; an inner (non-static) class is
     * needed because the listeners reach back into the fragment's accessors and screen name.
     */
    public class LandingHeader extends BaseLandingHeader {
        public View mRootView;

        @BindView protected SimpleDraweeView mHeaderO2OBanner;
        @BindView protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView protected AdvancePromotionBox mAdvancePromotionBox;
        private LandingHeader(View view) {
            this.mRootView = view;
            ButterKnife.bind(this, view);
            pppView.setCurrentStreet(getNewGaScreenName());
            pppView.setPersonalPriceListener(new LandingPersonalPriceView.PersonalPriceListener() {
                @Override
                public void onProductClick(OCCProduct occProduct, int i) {
                    // A null product or a detached fragment (no activity) drops the click
                    // silently, so no product page is opened and no select-item event is sent.
                    if (occProduct == null) {
                        return;
                    }
                    FragmentActivity activity = getFragmentActivity();
                    if (activity == null) {
                        return;
                    }
                    DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, activity);
                    // Sends an empty string and a quantity of 1 with the "exclusive_price" list
                    // name; the position i is the index reported by the price view.
                    KafkaUtils.pingSelectItem(activity, occProduct, i, "", 1, "exclusive_price", getNewGaScreenName());
                }

                @Override
                public void onAddToCartClick(OCCProduct occProduct) {
                }

                @Override
                public void onScrollLoadMore(int i) {
                    // Guard against overlapping or pointless requests: the next batch is fetched
                    // only when no fetch is in flight and not all personal-price data has arrived.
                    // The loaded index is recorded only when a fetch is actually started.
                    if (!PetCareLandingFragment.isPPPLoading(PetCareLandingFragment.this)
                            && !PetCareLandingFragment.isAllPPPDataLoaded(PetCareLandingFragment.this)) {
                        PetCareLandingFragment.relayFetchNextPersonalPriceBatch(PetCareLandingFragment.this, false);
                        pppView.setLoadedIndex(i);
                    }
                }
            });
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());

            // load live stream banner
            lscsView.setZoneName("pets", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Registration is skipped when the header, the slider or its observer is
                    // absent; in that case no play or pause decision is made for this call.
                    if (PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this) != null && PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView != null && PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The zone may have changed between registering and the next
                                // layout pass. If the slider now belongs to a zone other than the
                                // current one, its players are paused rather than resumed, so
                                // video never keeps playing on a hidden tab.
                                if (!StringUtils.equals(PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.pausePlayers();
                                } else if (PetCareLandingFragment.relayIsVideoCardSliderVisible(PetCareLandingFragment.this)) {
                                    PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.handlePlayerScrollState();
                                }
                                // One-shot listener: it removes itself after the first layout
                                // pass, so each checkViewVisibilityAndPlayVideo call causes
                                // exactly one visibility check instead of piling up listeners that
                                // fire on every later layout.
                                PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only when it exists, is visible, and was not closed by
                    // opening full screen; all three must hold for the slider to treat the hero as
                    // present.
                    return PetCareLandingFragment.relayIsHeroShowViewNotNull(PetCareLandingFragment.this) && PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE && !PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void playCardSlider() {
                    PetCareLandingFragment.triggerLiveShowCardSliderRefresh(PetCareLandingFragment.this);
                }
            });
            // Set after the slider's listener is attached, so the flag is only raised once the
            // slider can respond to play and visibility callbacks.
            PetCareLandingFragment.setIsShowVideoCardSlider(PetCareLandingFragment.this, true);
            // load live stream banner end

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click detector gates every banner tap here; a tap it rejects does
                    // nothing at all, including tracking.
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Navigation and tracking are independent: an empty click-through
                            // skips navigation, but the GA and promo events still fire whenever
                            // the banner object is present.
                            if (!StringUtils.isNullOrEmpty(PetCareLandingFragment.getO2OBannerClickThrough(PetCareLandingFragment.this))) {
                                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(PetCareLandingFragment.getO2OBannerClickThrough(PetCareLandingFragment.this))).setAllowExternalBrowser(true).execute();
                            }
                            if (PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this) != null) {
                                String str = PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this).mabsRefId;
                                String url = PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this).getUrl();
                                String altText = PetCareLandingFragment.getO2OBanner(PetCareLandingFragment.this).image.altText;
                                // Label fallbacks: missing alt text or URL become "NA", and the
                                // reference id is sent as "mabs_<id>" or "mabs_false" when empty.
                                // For a banner with id "12" and no alt text the label becomes
                                // "NA", url, "mabs_12".
                                GTMUtils.gaEventBuilder("o2o_banner").setCategoryId(getNewGaScreenName())
                                        .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.isNullOrEmpty(str) ? "mabs_false" : "mabs_" + str).ping(getActivity());
                                // The promotion name falls back from the reference id to the alt
                                // text and then to "mabs_false", so it is never empty.
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner").setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(str, altText, "mabs_false")).ping(getActivity());
                            }
                        }
                    }
                }
            });
            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Unlike the O2O banner, tracking here happens only when a non-empty
                            // click-through exists, so a banner without a link sends no events.
                            if (PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this) != null && !TextUtils.isEmpty(PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).clickThroughUrl)) {
                                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true).execute();
                                String str = PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).mMabsRefId;
                                String url = PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).clickThroughUrl;
                                String str2 = PetCareLandingFragment.getBestDealsBannerObj(PetCareLandingFragment.this).altText;
                                GTMUtils.gaEventBuilder("app_best_deal_banner").setCategoryId(getNewGaScreenName())
                                        .setLabelId(StringUtils.getFirstNonEmptyString(str2, "NA"), StringUtils.getFirstNonEmptyString(url, "NA"),
                                                StringUtils.isNullOrEmpty(str) ? "mabs_false" : "mabs_" + str).ping(getActivity());
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals").setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(str, str2, "mabs_false")).ping(getActivity());
                            }
                        }
                    }
                }
            });
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String url) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                            // Tracking reads from the bound banner's data rather than the tapped
                            // URL; if that data is missing, navigation still happens but no events
                            // are sent.
                            LuckyDrawBanner mainBanner = mLandingCampaignBanner;
                            if (null != mainBanner && mainBanner.getBannerData() != null) {
                                String mabsRefId = mainBanner.getBannerData().mabsRefId;
                                String url2 = mainBanner.getBannerData().getUrl();
                                // A missing image yields an empty alt text, which the fallbacks
                                // below turn into "NA" or skip in favour of the reference id.
                                String altText = mainBanner.getBannerData().image != null ? mainBanner.getBannerData().image.altText : "";
                                GTMUtils.gaEventBuilder("app_top_banner")
                                        .setCategoryId(getNewGaScreenName())
                                        .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"), StringUtils.getFirstNonEmptyString(url2, "NA"),
                                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                        .ping(getActivity());
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(StringUtils.getFirstNonEmptyString(url2, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                        .ping(getActivity());

                                // Reported as a single-item promotion at position 0.
                                KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url2));
                            }
                        }
                    }
                }

                // The second button only navigates; it sends no tracking events.
                @Override
                public void onButton2Click(String str) {
                    if (HKTVmall.getClickEventDetector().onEvent(null)) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(str)).setAllowExternalBrowser(true).execute();
                        }
                    }
                }
            });
        }

        /**
         * All AdvancePromotionBox helpers below are no-ops when the box is not bound, so callers
         * need not check for it.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener, LandingCommonAdapter.Listener listener, MarketingLabelCallback mMarketingLabelCallback) {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.setListeners(advancePromotionBoxListener, listener, mMarketingLabelCallback);
            }
        }

        /**
         * Both arguments are passed unchanged to the slider setup.
         */
        public void setupAdvancePromotionBoxView(int i, int i2) {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.setupSlider(i, i2);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.startSliderAutoGallery();
            }
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (this.mAdvancePromotionBox != null) {
                this.mAdvancePromotionBox.stopSliderAutoGallery();
            }
        }

        @BindView protected HeroShowView heroShowView;
        @BindView protected LiveShowCardSliderView lscsView;
        @BindView protected TopCategoriesView topCategoriesView;
        @BindView protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView protected PersonalizedCardSliderView pcsView;
        @BindView protected PersonalBannerAd pbaView;
        @BindView protected NewsBanner nbNews;
        @BindView protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView public MechanicBannerView mbvMechanicBannerView;
        @BindView public ThankfulTopTenView thankfulTopTenView;
        @BindView protected LandingPersonalPriceView pppView;
        @BindView protected EnhancedTopTenView mTopTenView;
        @BindView protected StoreContentView mStoreContentView;
        @BindView protected ReviewView mReviewView;
        @BindView public YmalView mYmalView;
        @BindView protected StoreVouchersView mStoreVouchersView;
        @BindView protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView protected HListView mRecommendBrandView;
        @BindView public View mZoneTab2018IconSpace;
        @BindView public View mZoneTab2018TitleSpace;

        /**
         * Only the campaign banner and the top-ten view are reported for GA impressions; other
         * header views are not included.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }
    }
}
