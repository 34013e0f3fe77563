/*
 * Builds the header of the fashion landing screen. It inflates one layout that holds many
 * promotional widgets, connects each widget's click callbacks to a single LandingHeaderListener
 * supplied from outside, and shows or hides each section depending on whether its data is present.
 * setFashionLanding sends one FashionLandingV2 object through a series of per-section update
 * methods, then reports which sections were filled through LandingUpdatedCallback. Countdown, live
 * data, O2O banner, top-ten products, KOC, zone recommendations and YMAL sections are refreshed by
 * their own public methods instead. Analytics requests from child widgets pass through this view
 * to a RequestGaPingListener. Callers start and stop the mall slider auto-scroll, banner
 * animations and live-data scrolling, and save or restore the slider position under a fixed key.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.objects.recommendations.KOCRecommendationData;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.bg.object.recommendations.ZoneRecommSkuData;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.recommendations.KOCRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionViewContainer;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Acts as a LinearLayout container for the header sections and as the RequestGaPingListener for
 * several child widgets. Child pings are forwarded to the listener set through
 * setRequestGaPingListener, and they are dropped while that listener is null. Listener fields are
 * read when a click happens rather than when the widget is wired, so listeners can be set at any
 * point after construction.
 */
public class FashionLandingHeaderView extends LinearLayout implements RequestGaPingListener, GaImpressionViewContainer {
    /**
     * One interval value shared by the mall slider's AutoGalleryHelper, the pba slider and the
     * advance promotion box slider, so all three advance at the same pace.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    private NewsBanner mNewsBanner;
    private LuckyDrawBanner mContentLandingCampaignBanner;
    private View mContentMallSliderLayout;
    private StickyGallery mContentMallSlider;
    private SimpleDraweeView mHeaderO2OBanner;
    private MallSliderAdapter mContentMallSliderAdapter;
    private AutoGalleryHelper mContentMallSliderAutoGalleryHelper;
    private PageIndicator mContentMallSliderPageIndicator;
    /**
     * Holds the banner most recently accepted by updateO2OBanner, meaning one whose image URL was
     * non-empty. The O2O click handler passes it on, so it stays null until such a banner arrives.
     */
    private LandingCampaignBanner mO2OBanner;
    private PlusFutureDealsView mPlusFutureDealsView;
    private FlashSaleView mFlashSaleView;
    private View mLinearMechanic;
    private View mLinearMechanicReview;
    private HListView mMechanicReview;
    private StoreOfTheDayView sdvStoreOfTheDayView;
    private ThankfulTopTenView thankfulTopTenView;
    private StoreVouchersView mStoreVouchers;
    private YmalView mHeaderYmalView;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private AllPromotionView mAllPromotionView;
    private SimpleDraweeView sdvMechanicDivider;
    /**
     * Set only by updateMechanicDivider, and only when the divider has a non-empty URL. The
     * divider click hands this object to the listener, so it can be null or can still hold an
     * earlier divider.
     */
    private ImageComponent mMechanicDividerObj;
    private LiveDataRecyclerView mRVLiveData;
    /**
     * Replaced with a new helper each time updateLiveData shows at least five items. Until then it
     * is null, and startLiveDataScrolling and stopLiveDataScrolling do nothing.
     */
    private LiveDataScrollHelper liveDataScrollHelper;
    private PremiumStoresView mPremiumStores;
    private AdvancePromotionBox mAdvancePromotionBox;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private MarketingLabelCallback mMarketingLabelCallback;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private ZoneRecommendationsView mZoneRecommendationsView;
    private LandingHeaderListener mLandingHeaderListener;
    private TopCategoriesView topCategoriesView;
    private PersonalizedCardSliderView pcsView;
    private HeroShowView heroShowView;
    private MechanicBannerView mbvMechanicBannerView;
    private LiveShowCardSliderView lscsView;
    private PersonalBannerAd pbaView;
    private View mLiveShowContentMenuBarModeReversedSpaceView;
    private RequestGaPingListener mRequestGaPingListener;
    private CountdownView cdvCountDownView;

    private FashionLandingV2 mFashionLandingV2;

    /**
     * Kept so the premium stores "more" click can pass the data that was last shown. It is
     * overwritten on every updatePremiumStores call, including with null.
     */
    private PremiumStores mPremiumStoresData;

    /**
     * Click-through URL taken from the O2O banner's upper button. It is set to an empty string
     * when the banner has no such URL, so the listener receives "" rather than a stale value.
     */
    private String mO2OBannerClickThrough;

    /**
     * Search query for the thankful top-ten section. It starts empty and is replaced only when
     * updateThankfulTopTen sees a non-empty clickThroughUrl. The "more" click and
     * updateThankfulTopTenProducts both read it.
     */
    private String mThankfulTopTenSearchQuery = "";

    private KOCRecommendationsView kocRecommendationsView;
    /**
     * Kept after setKOCAffiliateRebateCallback, which passes it to the KOC view only when it is
     * non-null.
     */
    private KOCRecommendationsView.AffiliateRebateCallback affiliateRebateCallback;

    private BlogContentView blogContentView;

    /**
     * Forwards a promo ping from a child widget. It is dropped when no outer listener has been
     * set.
     */
    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder eventBuilder) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommPromoPing(eventBuilder);
        }
    }

    /**
     * Same as the single-argument forward, but it also passes the event name, the impression items
     * and the flag for running the impression immediately.
     */
    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder eventBuilder, String eventName, List<ItemsItem> impressionItems, boolean runImpressionImmediately) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommPromoPing(eventBuilder, eventName, impressionItems, runImpressionImmediately);
        }
    }

    /**
     * Asks the premium stores view to shuffle all of its sliders. It does nothing if the view was
     * not found in the layout.
     */
    public void notifyPremiumStoresAllSliderShuffle() {
        if (mPremiumStores != null) {
            mPremiumStores.notifyAllSliderShuffle();
        }
    }

    /**
     * Receives one flag per section that setFashionLanding fills, in the order the parameters are
     * declared. Each flag is true only when that section's update method reported that it shows
     * content.
     */
    public interface LandingUpdatedCallback {
        void onLandingUpdated(boolean isThankfulTopTenUpdated, boolean isMechanicReviewUpdated, boolean isStoreOfTheDayupdated,
                              boolean isMechanicBannerUpdated, boolean isO2oBannerUpdated, boolean isAllPromotionUpdated, boolean isMechanicDividerUpdated,
                              boolean isBlogContentUpdated);
    }

    /**
     * The single outward channel for user actions in the header. Every method passes along the
     * data or URL that belongs to the clicked element, and the host decides what to do with it.
     */
    public interface LandingHeaderListener {
        void allPromotionClick(String code, String actionUrl);

        void playCardSlider();

        void marketingLabelClick(String code, String actionUrl);

        void personalBannerAdClick(MessageBanner banner);

        void onCampaignBannerClick(LandingCampaignBanner lcb, String actionUrl);

        void onO2oBannerClick(LandingCampaignBanner lcb, String actionUrl);

        void onMallSliderItemClick(View view, MallSliderAdapter.Data item, int position);

        void onMallSliderItemSelected(View view, MallSliderAdapter.Data item, int position);

        void onMallSliderEnlargeImageClick(int position, ArrayList<String> imageUrls);

        void onStoreOfTheDayBannerClick(String code, String name, String actionUrl);

        void onStoreOfTheDayItemClick(String productId, int position, String actionUrl, View view);

        void onThankfulTopTenMoreClick(String searchQuery);

        void onMechanicReviewBrandClick(int position, ImageComponent imageComponent);

        void onThankfulTopTenProductClick(OCCProduct occProduct);

        void onLiveDataItemClick(int position, ArrayList<LiveData.Data.DataString> data);

        void onThankfulTopTenPromotionClick(OCCProduct occProduct);

        void onCountDownTimerViewClick(String countdownView);

        void onStoreVoucherClick(String voucherUrl);

        void onPremiumStoresMoreClick(PremiumStores premiumStores);

        void onMechanicBannerClick(String code, String name, String actionUrl, View containerView);

        void onMechanicDividerClick(ImageComponent mechanicDivider);

        void onYmalProductClick(PiProduct piProduct, int position);

        void onYmalUrlClick(PiProduct piProduct);
    }

    /**
     * Each of the three constructors calls init after the super call, so the layout and its wiring
     * exist no matter how the view is created.
     */
    public FashionLandingHeaderView(Context context) {
        super(context);
        init();
    }

    public FashionLandingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public FashionLandingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Returns the fixed zone name used as the GA zone or screen name for several widgets and in
     * the personalized card slider's analytics events.
     */
    private static String getGaScreenName(){
        return "fashion";
    }
    /**
     * Inflates the layout and attaches it to this view, looks up every child, then runs the setup
     * steps. The order matters: the lookups must finish before setupMallSlider and the listener
     * wiring use those fields, or those calls would throw on null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_header, this, true);

        mLiveShowContentMenuBarModeReversedSpaceView = findViewById(R.id.vLiveShowContentMenuBarModeReversedSpace);

        mNewsBanner = findViewById(R.id.nbNews);
        mContentLandingCampaignBanner = findViewById(R.id.ldBanner);
        mContentMallSliderLayout = findViewById(R.id.incSlider);
        mZoneRecommendationsView = findViewById(R.id.cvZoneRecommendations);
        kocRecommendationsView = findViewById(R.id.cvKOCRecommendations);
        // The gallery and its page indicator are looked up inside the included slider layout
        // instead of the whole tree, so their IDs only need to be unique within that include.
        mContentMallSlider = mContentMallSliderLayout.findViewById(R.id.glyMallGallery);
        mContentMallSliderPageIndicator = mContentMallSliderLayout.findViewById(R.id.piMallGalleryDot);
        mHeaderO2OBanner = findViewById(R.id.ivO2OBanner);
        mPlusFutureDealsView = findViewById(R.id.cvPlusFutureDealsView);
        mFlashSaleView = findViewById(R.id.cvFlashSale);
        sdvMechanicDivider = findViewById(R.id.sdvMechanicDivider);
        lscsView = findViewById(R.id.lscsView);

        cdvCountDownView = findViewById(R.id.cdvCountDownView);
        mRVLiveData = findViewById(R.id.rvLiveData);

        mLinearMechanic = findViewById(R.id.llMechanic);
        mbvMechanicBannerView = findViewById(R.id.mbvMechanicBannerView);

        mLinearMechanicReview = findViewById(R.id.llMechanicReview);
        mMechanicReview = findViewById(R.id.hlvMechanicReview);

        sdvStoreOfTheDayView = findViewById(R.id.sdvStoreOfTheDayView);
        thankfulTopTenView = findViewById(R.id.ttvTopTenView);

        mPremiumStores = findViewById(R.id.psPremiumStores);

        topCategoriesView = findViewById(R.id.cvTopCategories);

        mStoreVouchers = findViewById(R.id.svStoreVoucherView);

        mHeaderYmalView = findViewById(R.id.piYmals);

        mAllPromotionView = findViewById(R.id.apvAllPromotion);
        mAdvancePromotionBox = findViewById(R.id.apAdvancedPromotion);

        pbaView = findViewById(R.id.pbaView);

        heroShowView = findViewById(R.id.cvHeroShow);

        pcsView = findViewById(R.id.pcsView);

        blogContentView = findViewById(R.id.bcvBlogContent);

        // Screen width is read once and passed to both the pba slider and the advance promotion
        // slider. setupMallSlider reads it again for itself.
        int screenWidth = ScreenUtils.getScreenWidth();

        setupCampaignBanner();
        setupMallSlider();
        setupMechanicReview();

        setupMBSliderView(screenWidth);
        setupAdvancePromotionBoxView(screenWidth);

        // The LiveShowCardSliderView calls back here to decide whether its videos should play,
        // whether a hero show takes priority, and to forward a play request to the host.
        lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
            @Override
            public void checkViewVisibilityAndPlayVideo() {
                if (getLscsView() != null && getLscsView().getViewTreeObserver() != null) {
                    // Registers a one-shot global layout listener, so the check runs after the
                    // next layout pass when visibility can be measured. If the slider's zone is
                    // not the current zone, its players are paused. Otherwise playback follows
                    // scroll state, but only when at least 25% of the first item is visible. The
                    // listener then removes itself, so each call checks exactly once.
                    getLscsView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if(!StringUtils.equals(getLscsView().getZoneId(), ZoneUtils.getCurrentZoneId())){
                                getLscsView().pausePlayers();
                            }else{
                                if(isVideoCardSliderVisible()){
                                    getLscsView().handlePlayerScrollState();
                                }

                            }
                            getLscsView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                }
            }

            // Reports a hero show only when the hero view is VISIBLE and has not been closed by
            // opening full screen. In every other case, including a null view, it returns false.
            @Override
            public boolean hasHeroShow() {
                if(heroShowView != null && heroShowView.getVisibility() == View.VISIBLE){
                    if(heroShowView.isHeroViewClosedByOpenFullScreen()){
                        return false;
                    }else{
                        return true;
                    }
                }else{
                    return false;
                }
            }

            @Override
            public void playCardSlider() {
                // Calls the listener directly without a null check, so a LandingHeaderListener
                // must be set before the card slider asks to play.
                mLandingHeaderListener.playCardSlider();
            }
        });

        // Passes the banner and click-through captured by the last successful updateO2OBanner.
        // Before that, both are null.
        mHeaderO2OBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onO2oBannerClick(mO2OBanner, mO2OBannerClickThrough);
                }
            }
        });

        cdvCountDownView.setListener(new CountdownView.Listener() {
            @Override
            public void onViewClick(String clickthrough) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onCountDownTimerViewClick(clickthrough);
                }
            }
        });

        // Sends the last divider that had a URL. This can be null if no divider with a URL has
        // been loaded.
        sdvMechanicDivider.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onMechanicDividerClick(mMechanicDividerObj);
                }
            }
        });


        // The mechanic banner, premium stores and store vouchers widgets all receive the same GA
        // zone name.
        mbvMechanicBannerView.setZoneName(getGaScreenName());
        mbvMechanicBannerView.setListener(new MechanicBannerView.Listener(){

            @Override
            public void onClick(String code, String name, String actionUrl, View containerView) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onMechanicBannerClick(code, name, actionUrl, containerView);
                }
            }
        });


        sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener(){

            @Override
            public void onBannerClick(String code, String name, String actionUrl) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onStoreOfTheDayBannerClick(code, name, actionUrl);
                }
            }

            @Override
            public void onItemClick(String productId, int position, String actionUrl, View view) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onStoreOfTheDayItemClick(productId, position, actionUrl, view);
                }
            }
        });
        // Store-of-the-day pings go to this view first, then on to the outer
        // RequestGaPingListener.
        sdvStoreOfTheDayView.setRequestGaPingListener(this);

        // Only the promo detail's code and click-through URL are forwarded. The product argument
        // is not used here.
        thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.marketingLabelClick(productPromoDetail.getCode(), productPromoDetail.getClickThroughUrl());
                }
            }
        });
        thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
            @Override
            public void onMoreClick() {
                if (mLandingHeaderListener != null) {
                    // The query is read when the click happens, so it reflects the latest
                    // updateThankfulTopTen call.
                    mLandingHeaderListener.onThankfulTopTenMoreClick(mThankfulTopTenSearchQuery);
                }
            }

            @Override
            public void onProductClick(OCCProduct product) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onThankfulTopTenProductClick(product);
                }
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onThankfulTopTenPromotionClick(product);
                }
            }
        });
        thankfulTopTenView.setRequestGaPingListener(this);

        mPremiumStores.setGaZoneName(getGaScreenName());
        mPremiumStores.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
            @Override
            public void onMoreClick() {
                if (mLandingHeaderListener != null) {
                    // Passes the stored PremiumStores, which is the data from the most recent
                    // updatePremiumStores call.
                    mLandingHeaderListener.onPremiumStoresMoreClick(mPremiumStoresData);
                }
            }
        });

        mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct piProduct, int position) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onYmalProductClick(piProduct, position);
                }
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onYmalUrlClick(piProduct);
                }
            }
        });

        mStoreVouchers.setGaZoneName(getGaScreenName());
        mStoreVouchers.setRequestGaPingListener(this);
        // A voucher SKU click is forwarded as a voucher click, carrying only its action URL.
        mStoreVouchers.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
            @Override
            public void onSKUClick(String actionUrl) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onStoreVoucherClick(actionUrl);
                }

            }
        });

        mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String code, String actionUrl) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.allPromotionClick(code, actionUrl);
                }
            }
        });
    }

    /**
     * Visibility means at least 25% of the first item in the live-show list is on screen, as
     * measured by ScreenUtils. It returns false when the slider view is absent.
     */
    private boolean isVideoCardSliderVisible(){
        if (getLscsView() != null) {
            return ScreenUtils.isRecyclerViewItemVisible(getLscsView().getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /**
     * Sets up the advance promotion slider at full screen width with the shared auto interval. The
     * call is skipped when the box is not present in the layout.
     */
    private void setupAdvancePromotionBoxView(int screenWidth) {
        if (mAdvancePromotionBox != null) {
            mAdvancePromotionBox.setupSlider(screenWidth, MALL_SILDER_AUTO_INTERVAL);
        }
    }

    /**
     * Both buttons report the same listener event with the banner's current data. They differ only
     * in the click-through URL each button supplies.
     */
    private void setupCampaignBanner() {
        mContentLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String clickthroughUrl) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onCampaignBannerClick(mContentLandingCampaignBanner.getBannerData(), clickthroughUrl);
                }
            }

            @Override
            public void onButton2Click(String clickthroughUrl) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onCampaignBannerClick(mContentLandingCampaignBanner.getBannerData(), clickthroughUrl);
                }
            }
        });
    }


    /**
     * Sets up the pba slider at screen width with the shared interval and the fashion GA name. It
     * is skipped when the view is absent.
     */
    private void setupMBSliderView(int screenWidth) {
        if (pbaView != null) {
            pbaView.setupSlider(screenWidth, MALL_SILDER_AUTO_INTERVAL, getGaScreenName() );
        }
    }

    /**
     * Builds an overlapping gallery that shows part of the next slide. The combined spacing is
     * passed to the adapter and also applied as negative gallery spacing, which pulls neighbouring
     * items into view. For example, a 16 px padding plus an 80 px preview plus 8 px margins gives
     * 104, so the gallery spacing becomes -104. Any dimension that cannot be resolved counts as 0.
     */
    private void setupMallSlider() {
        int leftPadding = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int nextPreviewWidth = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int itemMargins = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        int horizontalSpacing = leftPadding + nextPreviewWidth + itemMargins;
        mContentMallSliderAdapter = new OverlapMallSliderAdapter(getContext(), horizontalSpacing);
        mContentMallSliderAutoGalleryHelper = new AutoGalleryHelper(mContentMallSlider, mContentMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);

        int screenWidth = ScreenUtils.getScreenWidth();
        mContentMallSliderAdapter.setWidth(screenWidth);
        // Height follows a fixed 2.16 width-to-height ratio. A 1080 px wide screen gives items
        // 1080 / 2.16 = 500 px tall, and FIT_XY stretches each image to that box.
        mContentMallSliderAdapter.setHeight((int) ((float) screenWidth / 2.16f));
        mContentMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // The enlarge action reports the gallery's current selection and the adapter's full promo
        // list, so the host can open a viewer at that index.
        mContentMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                if (mLandingHeaderListener != null) {
                    int position = mContentMallSlider.getSelectedItemPosition();
                    ArrayList<String> images = mContentMallSliderAdapter.getPromoList();
                    mLandingHeaderListener.onMallSliderEnlargeImageClick(position, images);
                }
            }
        });

        mContentMallSlider.setAdapter(mContentMallSliderAdapter);
        mContentMallSlider.setSpacing(-horizontalSpacing);
        // An alpha of 1 keeps unselected neighbour slides fully opaque instead of faded.
        mContentMallSlider.setUnselectedAlpha(1f);
        mContentMallSlider.getLayoutParams().width = screenWidth;

        mContentMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The indicator counts pages from 1 while gallery positions start at 0, so
                // position 0 shows page 1.
                mContentMallSliderPageIndicator.setCurrentPage(position + 1);

                if (mContentMallSliderAutoGalleryHelper != null) {
                    // The auto-scroll helper is told about every selection change, including
                    // manual swipes, so it can track the current slide.
                    mContentMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data item = mContentMallSliderAdapter.getItem(position);

                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onMallSliderItemSelected(mContentMallSlider, item, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mContentMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mLandingHeaderListener != null) {
                    MallSliderAdapter.Data item = mContentMallSliderAdapter.getItem(position);
                    mLandingHeaderListener.onMallSliderItemClick(mContentMallSlider, item, position);
                }
            }
        });

        // Restores the slide remembered under the fashion key, without checking it against the
        // item count, because needSafeCheck is false.
        updateSliderAPosition(false);
    }

    private void setupMechanicReview() {
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(getContext());
        mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        // Brand clicks in the horizontal review list are forwarded with their position and image
        // component.
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent imageComponent) {
                if (mLandingHeaderListener != null) {
                    mLandingHeaderListener.onMechanicReviewBrandClick(position, imageComponent);
                }
            }
        });
    }

    /**
     * Shows the personalized card slider only for a non-empty list. The click listener is replaced
     * on each call and captures the given activity, which is later used to run deep links.
     */
    private void updataLandingPersonalizedCardSlider(List<PersonalizedCardSlider> pcsData, final android.app.Activity activity) {
        if(pcsView != null){
            if (pcsData != null && !pcsData.isEmpty()) {
                pcsView.setData(pcsData, PersonalizedCardSliderView.SourceType.LANDING);
                pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                    @Override
                    public void onClick(List<PersonalizedCardSlider> pcsData, int position) {
                        // Ignores a click whose position falls outside the list bounds, or whose
                        // list is null or empty, so get() cannot throw.
                        if (pcsData == null || pcsData.isEmpty() || position < 0 || position >= pcsData.size()) {
                            return;
                        }
                        PersonalizedCardSlider pcs = pcsData.get(position);
                        if (pcs == null) return;
                        // Parses the card's click-through URL into a deep link and runs it.
                        // External browsers are allowed to open it.
                        DeeplinkParser parser = DeeplinkParser.Parse(pcs.getClickThroughUrl());
                        DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();
                        String zoneAndWidgetName = StringUtils.join("_", getGaScreenName(), "personalized_card_slider");
                        // Builds a GA promo click event. The first value falls back to "NA" when
                        // there is no URL. The second tries the mabs ref ID, then the GA label,
                        // then "mabs_false". The third combines the card's position with its pin
                        // flag.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, zoneAndWidgetName).addPromotion(
                                StringUtils.getFirstNonEmptyString(pcs.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(pcs.getMabsRefId(), pcs.getGaLabel(), "mabs_false"),
                                StringUtils.getFirstNonEmptyString(pcs.getPosition()+ "| isPin_" + pcs.getIsPin())).ping(getContext());

                        // Sends a matching Kafka select-promotion event for the same card and
                        // index.
                        KafkaUtils.pingSelectPromotion(getContext(),
                                "personalized_card_slider",
                                getGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(pcs.getGaLabel(), position, pcs.getMabsRefId(), pcs.getClickThroughUrl()));
                    }
                });
                pcsView.setVisibility(View.VISIBLE);
            } else {
                pcsView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the promotion list when it has at least one entry and returns true. Null or empty
     * input hides it and returns false.
     */
    private boolean updateAllPromotion(List<FeaturePromotion> allPromotions, Activity activity) {
        if (allPromotions != null && allPromotions.size() > 0) {
            mAllPromotionView.setVisibility(View.VISIBLE);
            mAllPromotionView.setData(allPromotions);
            return true;
        } else {
            mAllPromotionView.setVisibility(View.GONE);
        }
        return false;

    }

    /**
     * Returns true and shows the blog block with the Fashion theme when content is present. A null
     * value hides the block and returns false.
     */
    private boolean updateBlogContent(BlogContent blogContent) {
        if (blogContent != null) {
            blogContentView.setVisibility(View.VISIBLE);
            blogContentView.setData(blogContent, BlogContentView.BlogContentTheme.Fashion);
            return true;
        } else {
            blogContentView.setVisibility(View.GONE);
        }
        return false;

    }

    /**
     * Passes index 0, the fashion GA name and the Fashion indicator theme. A null promotion hides
     * the box. The call is skipped when the box is absent from the layout.
     */
    private void updateLandingAdvancePromotionBox(AdvancePromotion advancePromotion) {
        if (mAdvancePromotionBox != null) {
            if (advancePromotion != null) {
                mAdvancePromotionBox.update(0, advancePromotion, getGaScreenName(), ZoneUtils.LandingIndicatorTheme.Fashion);
                mAdvancePromotionBox.setVisibility(View.VISIBLE);
            } else {
                mAdvancePromotionBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the pba view only for a non-empty list. Both null and empty input hide it.
     */
    private void updateLandingPersonalBannerAd(List<MessageBanner> messageBannerList) {
        if (pbaView != null) {
            if (messageBannerList != null) {
                if (messageBannerList.size() > 0) {
                    pbaView.update(0, messageBannerList, ZoneUtils.LandingIndicatorTheme.Fashion );
                    pbaView.setVisibility(View.VISIBLE);
                } else {
                    pbaView.setVisibility(View.GONE);
                }
            } else {
                pbaView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The activity is passed to the voucher view before its data, so it is available when the data
     * is applied.
     */
    private void updateLandingStoreVouchers(StoreVouchers storeVouchers, Activity activity) {
        if (storeVouchers != null) {
            mStoreVouchers.setVisibility(View.VISIBLE);
            mStoreVouchers.setActivity(activity);
            mStoreVouchers.setData(storeVouchers);
        } else {
            mStoreVouchers.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the slider data, resizes the page indicator to the number of images and resets it
     * to page 1. For example, 4 images give 4 dots with the first one marked. Null data, a null
     * list or an empty list hides the whole slider layout.
     */
    private void updateMallSlider(FashionLandingV2 fashionLanding) {
        if (fashionLanding != null && fashionLanding.imageSliders != null && fashionLanding.imageSliders.size() > 0) {
            mContentMallSliderLayout.setVisibility(VISIBLE);
            mContentMallSliderAdapter.setDataForMallSlider(fashionLanding.imageSliders);
            mContentMallSliderAdapter.notifyDataSetChanged();
            mContentMallSliderPageIndicator.setPages(fashionLanding.imageSliders.size());
            mContentMallSliderPageIndicator.setCurrentPage(1);
        } else {
            mContentMallSliderLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns true for any non-null banner. The llMechanic container is revealed only when the
     * banner image has a non-empty URL. This method and updateMechanicReview only ever make that
     * container visible; neither one hides it.
     */
    private boolean updateMechanicBanner(LandingCampaignBanner mMechanicBannerObj){
        if(mMechanicBannerObj != null){
            mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mbvMechanicBannerView.setData(mMechanicBannerObj);
            ImageComponent bannerImageObj = mMechanicBannerObj.image;

            if(bannerImageObj != null && !StringUtils.isNullOrEmpty(bannerImageObj.url)){
                mLinearMechanic.setVisibility(View.VISIBLE);
            }
            return true;
        }else{
            mbvMechanicBannerView.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Returns true whenever both the data and the view exist, even when the URL is empty and the
     * divider is therefore hidden. It returns false and hides the view when the data is null.
     */
    private boolean updateMechanicDivider(ImageComponent mMechanicDividerObj){
        if(mMechanicDividerObj != null && sdvMechanicDivider != null){
            if (!TextUtils.isEmpty(mMechanicDividerObj.url)) {
                sdvMechanicDivider.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mMechanicDividerObj.url), sdvMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                    // After loading, the height switches to WRAP_CONTENT so the view takes the
                    // image's size. A failed load hides the divider instead.
                    @Override
                    public void onImageLoaded(String imageUri, ImageInfo imageInfo) {
                        ((LinearLayout.LayoutParams) sdvMechanicDivider.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }

                    @Override
                    public void onImageFailed(String imageUri) {
                        sdvMechanicDivider.setVisibility(View.GONE);
                    }
                });
                this.mMechanicDividerObj = mMechanicDividerObj;
            } else {
                sdvMechanicDivider.setVisibility(View.GONE);
            }
            return true;
        }else{
            if (sdvMechanicDivider != null) {
                sdvMechanicDivider.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Applies the review background color and the data together, then reveals the shared
     * llMechanic container. Null or empty input hides only the review row.
     */
    private boolean updateMechanicReview(List<ImageComponent> merchanicsReviews, int bgColor) {
        if (merchanicsReviews != null && merchanicsReviews.size() > 0) {

            mLinearMechanicReview.setVisibility(VISIBLE);
            mLinearMechanicReview.setBackgroundColor(bgColor);
            mHeaderMechanicReviewAdapter.setData(merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            mLinearMechanic.setVisibility(View.VISIBLE);
            return true;
        } else {
            mLinearMechanicReview.setVisibility(GONE);
        }
        return false;
    }

    /**
     * The data field is overwritten before the null check, so a later "more" click reports exactly
     * what was last passed in. Activity and ping listener are set again on every non-null update.
     */
    private void updatePremiumStores(PremiumStores premiumStores, android.app.Activity activity) {
        mPremiumStoresData = premiumStores;

        if(mPremiumStoresData != null){
            mPremiumStores.setVisibility(View.VISIBLE);
            mPremiumStores.setActivity(activity);
            mPremiumStores.setRequestGaPingListener(this);
            mPremiumStores.setData(mPremiumStoresData);
        }else{
            mPremiumStores.setVisibility(View.GONE);
        }
    }

    private boolean updateStoreOfTheDay(DailyStoreContent dailyStoreContent) {
        if (dailyStoreContent != null) {
            sdvStoreOfTheDayView.setVisibility(VISIBLE);
            sdvStoreOfTheDayView.setData(dailyStoreContent);
            return true;
        } else {
            sdvStoreOfTheDayView.setVisibility(GONE);
        }
        return false;
    }

    /**
     * Applies colors, the hide flag and the image, but never makes the view visible. That happens
     * in updateThankfulTopTenProducts, which must run afterwards with this call's query. It
     * returns true only when clickThroughUrl is non-empty, and that URL becomes the search query.
     * A null component leaves the previous query in place.
     */
    private boolean updateThankfulTopTen(ThankfulTopTenImageComponent ttt) {
        boolean thankfulTopTenUpdated = false;
        if (ttt != null) {
            thankfulTopTenView.setViewColor(ttt.bgColor, ttt.fgColor, ttt.mMoreButtonBackgroundColor, ttt.mMoreButtonFontColor);
            thankfulTopTenView.setShowAllButtonHide(ttt.hideButton);

            if (!StringUtils.isNullOrEmpty(ttt.url)) {
                String imageUrl = OCCUtils.getImageLink(ttt.url);
                thankfulTopTenView.setImageUrl(imageUrl);
            }

            if (!StringUtils.isNullOrEmpty(ttt.clickThroughUrl)) {
                mThankfulTopTenSearchQuery = ttt.clickThroughUrl;
                thankfulTopTenUpdated = true;
            } else {
                thankfulTopTenView.setVisibility(View.GONE);
            }
        } else {
            thankfulTopTenView.setVisibility(View.GONE);
        }
        return thankfulTopTenUpdated;
    }

    /**
     * Shows the top categories with the FASHION theme and the localized fashion zone name. A null
     * or empty list hides the section.
     */
    private void updateTopCategories(List<TopCategoriesPage> data) {
        if (data != null && data.size() > 0) {
            topCategoriesView.setVisibility(VISIBLE);
            topCategoriesView.setData(data, ZoneUtils.TopCategoriesTheme.FASHION, getContext().getResources().getString(R.string.zone_name_fashion));
        } else {
            topCategoriesView.setVisibility(GONE);
        }
    }

    /**
     * fashionLanding must be non-null, because its fields are read directly after
     * updateMallSlider. All sections update first, and the callback then receives their results in
     * a single call.
     */
    public void setFashionLanding(FashionLandingV2 fashionLanding, Activity activity, LandingUpdatedCallback callback) {
        mFashionLandingV2 = fashionLanding;
        updateMallSlider(fashionLanding);
        // Uses the public updateO2OBanner, so O2O banners can also be refreshed outside a full
        // landing update.
        boolean o2oBannerUpdated = updateO2OBanner(fashionLanding.mO2OBanner);
        boolean mechanicReviewUpdated = updateMechanicReview(fashionLanding.merchanicsReviews, fashionLanding.mMechanicsReviewBgColor);
        boolean storeOfTheDayUpdated = updateStoreOfTheDay(fashionLanding.storesOfTheDay);
        boolean mechanicBannerUpdated = updateMechanicBanner(fashionLanding.mLandingMechanicBanner);
        boolean thankfulTopTenUpdated = updateThankfulTopTen(fashionLanding.promotedTop10);
        boolean allPromotionUpdated = updateAllPromotion(fashionLanding.allPromotions, activity);
        boolean mechanicDividerUpdated = updateMechanicDivider(fashionLanding.mMechanicDivider);
        boolean blogContentUpdated = updateBlogContent(fashionLanding.blogContent);
        // Premium stores, vouchers, the advance promotion box, pba, the card slider and top
        // categories return no flag, so they are not part of the callback.
        updatePremiumStores(fashionLanding.premiumStores, activity);
        updateLandingStoreVouchers(fashionLanding.mStoreVouchers, activity);
        updateLandingAdvancePromotionBox(fashionLanding.mAdvancePromotion);
        updateLandingPersonalBannerAd(fashionLanding.messageBanner);
        updataLandingPersonalizedCardSlider(fashionLanding.personalizedCardSliders, activity);
        updateTopCategories(fashionLanding.topCategoriesPages);

        if (callback != null) {
            callback.onLandingUpdated(thankfulTopTenUpdated, mechanicReviewUpdated, storeOfTheDayUpdated,
                    mechanicBannerUpdated, o2oBannerUpdated, allPromotionUpdated, mechanicDividerUpdated, blogContentUpdated);
        }
    }

    /**
     * Returns 0 when there is no context or resources, or when the dimension lookup throws, for
     * example because the ID is missing. Callers then calculate with 0.
     */
    protected float getSafeDimen(int dimenId) {
        if (getContext() == null || getContext().getResources() == null) {
            return 0;
        }

        try {
            return getContext().getResources().getDimension(dimenId);
        } catch (Exception e) {
            // Do nothing
        }
        return 0;
    }

    /**
     * Starts the slider's auto-advance. The helper exists once setupMallSlider has run during
     * construction.
     */
    public void startAutoGalleries() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.start();
        }
    }

    public void stopAutoGalleries() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.stop();
        }
    }

    /**
     * Starts the campaign banner animation only when each step in the chain exists: banner, image
     * view, controller and animatable. The animatable is non-null only for images that can animate
     * once they have loaded.
     */
    public void startCampaignBannerAnimation() {
        if (mContentLandingCampaignBanner != null &&
                mContentLandingCampaignBanner.getmBannerImage() != null &&
                mContentLandingCampaignBanner.getmBannerImage().getController() != null &&
                mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
        }
    }

    /**
     * Mirrors startCampaignBannerAnimation and stops the same animatable under the same checks.
     */
    public void stopCampaignBannerAnimation() {
        if (mContentLandingCampaignBanner != null &&
                mContentLandingCampaignBanner.getmBannerImage() != null &&
                mContentLandingCampaignBanner.getmBannerImage().getController() != null &&
                mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
        }
    }

    /**
     * Runs the same checks for the O2O banner's controller, so static or not-yet-loaded images are
     * skipped.
     */
    public void startO2OBannerAnimation() {
        if (mHeaderO2OBanner != null &&
                mHeaderO2OBanner.getController() != null &&
                mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().start();
        }
    }

    public void stopO2OBannerAnimation() {
        if (mHeaderO2OBanner != null &&
                mHeaderO2OBanner.getController() != null &&
                mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().stop();
        }
    }

    /**
     * Resumes the live-data scroller created by the last successful updateLiveData call. It does
     * nothing before the first one.
     */
    public void startLiveDataScrolling() {
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }
    }

    public void stopLiveDataScrolling() {
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
    }

    public FlashSaleView getFlashSaleView() {
        return mFlashSaleView;
    }

    public PlusFutureDealsView getPlusFutureDealsView() {
        return mPlusFutureDealsView;
    }

    public CountdownView getCdvCountDownView() {
        return cdvCountDownView;
    }


    public PremiumStoresView getPremiumStoresView() {
        return mPremiumStores;
    }

    public StoreOfTheDayView getSdvStoreOfTheDayView() {
        return sdvStoreOfTheDayView;
    }

    public StoreVouchersView getStoreVouchersView() {
        return mStoreVouchers;
    }

    /**
     * Forwards a GA event from a child widget to the outer listener, if one has been set.
     */
    @Override
    public void onRequestGaPing(GAEventBuilder gaEventBuilder) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(gaEventBuilder);
        }
    }

    @Override
    public void onRequestEcommProductPing(EcommProductEventBuilder eventBuilder) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommProductPing(eventBuilder);
        }
    }

    /**
     * Every forward method in this class reads this field when a ping arrives.
     */
    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    /**
     * Returns whatever the countdown view's setData reports, and starts counting down only when
     * setData accepted the data. A rejected or null timer hides the view.
     */
    public boolean updateCountdownTimer(CountdownTimerObject countdownTimerObject, String zoneName) {

        boolean cdUpdated = false;

        if (countdownTimerObject != null) {
            cdvCountDownView.setZoneName(zoneName);
            cdUpdated = cdvCountDownView.setData(countdownTimerObject);

            if (cdUpdated) {
                cdvCountDownView.startCountDown();
            } else {
                cdvCountDownView.setVisibility(View.GONE);
            }

        } else {
            cdvCountDownView.setVisibility(View.GONE);
        }

        return cdUpdated;


    }

    /**
     * Returns false with no visibility change when there is no activity. Otherwise the strip is
     * shown only when the visitor strings total at least five. Every call that shows it builds a
     * new adapter and scroll helper and starts scrolling.
     */
    public boolean updateLiveData(Activity activity, LiveData liveData, String zoneName) {

        if(activity == null){
            return false;
        }

        boolean livedataUpdated = false;

        if (liveData != null && liveData.getData() != null) {
            LiveData.Data data = liveData.getData();
            int personalCount = 0;
            // A missing or non-numeric visitor count falls back to 0 instead of aborting the
            // update.
            try {
                personalCount = Integer.parseInt(data.getCurrentVisitor());
            } catch (Exception e) {
            }

            // The visitor count is pushed into the global content menu bar, but only when that bar
            // is the 2018 variant.
            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(personalCount);
                }
            }

            int itemCount = 0;
            ArrayList<LiveData.Data.DataString> gaDataStrings = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> dataStrings = data.getDataString();

            // Combines both lists, treating a null list as empty. For example, 3 GA strings and 2
            // data strings give 5, which shows the strip. 4 in total hides it.
            if (gaDataStrings != null && dataStrings != null) {
                itemCount = gaDataStrings.size() + dataStrings.size();
            } else if (gaDataStrings != null) {
                itemCount = gaDataStrings.size();
            } else if (dataStrings != null) {
                itemCount = dataStrings.size();
            }

            if (itemCount >= 5) {
                String bgColor = data.getBgColor();
                String fontColor = data.getDataFontColor();
                String dataColor = data.getDataBgColor();

                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getContext());
                commonLiveDataAdapter.setData(liveData, fontColor, dataColor);
                // The helper receives the zone name, the recycler, the adapter and the background
                // color. It replaces any previous helper, so later start and stop calls act on the
                // new one.
                liveDataScrollHelper = new LiveDataScrollHelper(getContext(), zoneName, mRVLiveData, commonLiveDataAdapter, bgColor);
                mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(activity));
                mRVLiveData.setAdapter(commonLiveDataAdapter);
                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> data) {
                        if (mLandingHeaderListener != null) {
                            mLandingHeaderListener.onLiveDataItemClick(position, data);
                        }

                    }
                });

                // Scrolling starts before the strip becomes visible. The view's visibility is set
                // right after.
                liveDataScrollHelper.start();
                mRVLiveData.setVisibility(View.VISIBLE);
                livedataUpdated = true;
            } else {
                mRVLiveData.setVisibility(View.GONE);
            }
        } else {
            mRVLiveData.setVisibility(View.GONE);
        }

        return livedataUpdated;

    }



    /**
     * Accepts a banner only when its image URL is non-empty, and only then stores it for the click
     * handler. Every other input hides the banner and returns false while keeping the previously
     * stored banner.
     */
    public boolean updateO2OBanner(LandingCampaignBanner o2oBanner) {
        boolean o2oBannerUpdated = false;
        if (o2oBanner != null) {
            ImageComponent o2oBannerImage = o2oBanner.image;
            if (o2oBannerImage != null && !StringUtils.isNullOrEmpty(o2oBannerImage.url)) {
                mO2OBanner = o2oBanner;
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(o2oBanner.image.url), mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                    @Override
                    public void onImageLoaded(String imageUri, ImageInfo imageInfo) {
                        ((LinearLayout.LayoutParams) mHeaderO2OBanner.getLayoutParams()).height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }

                    // A failed image load hides the banner, even though this method has already
                    // returned true.
                    @Override
                    public void onImageFailed(String imageUri) {
                        mHeaderO2OBanner.setVisibility(View.GONE);
                    }
                });


                // Uses the upper button's URL as the click target. An empty string is stored when
                // that URL is absent.
                if (o2oBanner.upperButton != null && !StringUtils.isNullOrEmpty(o2oBanner.upperButton.clickThroughUrl)) {
                    mO2OBannerClickThrough = o2oBanner.upperButton.clickThroughUrl;
                } else {
                    mO2OBannerClickThrough = "";
                }

                mHeaderO2OBanner.setVisibility(View.VISIBLE);
                o2oBannerUpdated = true;
            } else {
                mHeaderO2OBanner.setVisibility(View.GONE);
            }
        } else {
            mHeaderO2OBanner.setVisibility(View.GONE);
        }

        return o2oBannerUpdated;
    }

    /**
     * Shows the top-ten list only for a non-empty product list and hands it the search query from
     * the last updateThankfulTopTen call.
     */
    public boolean updateThankfulTopTenProducts(List<OCCProduct> topTenProducts) {
        boolean thankfulTopTenProductUpdated = false;
        if (topTenProducts != null && topTenProducts.size() > 0) {
            thankfulTopTenView.setVisibility(VISIBLE);
            thankfulTopTenView.setData(mThankfulTopTenSearchQuery, topTenProducts);
            thankfulTopTenProductUpdated = true;
        } else {
            thankfulTopTenView.setVisibility(GONE);
        }
        return thankfulTopTenProductUpdated;
    }

    /**
     * Only null hides the section. An empty list is still passed to the view and marked visible.
     */
    public void updateKOCRecommendation(List<KOCRecommendationData.KOCRecommendationDataBean> kocRecommendationDataBeans, String gaLabel, KOCRecommendationsAdapter.kocOnShareClickListener KOCOnShareClickListener, KOCRecommendationData.KOCRecommendationHeader kocHeader) {
        if (kocRecommendationDataBeans != null) {
            kocRecommendationsView.setScreenName(gaLabel);
            kocRecommendationsView.setKocOnShareClickListener(KOCOnShareClickListener);
            kocRecommendationsView.setData(kocRecommendationDataBeans, kocHeader);
            kocRecommendationsView.setVisibility(VISIBLE);
        } else {
            kocRecommendationsView.setVisibility(GONE);
        }
    }

    /**
     * Asks the KOC view to refresh from the data it already holds.
     */
    public void refreshKOCRecommendation() {
        kocRecommendationsView.updateData();
    }

    public void setKOCAffiliateRebateCallback(KOCRecommendationsView.AffiliateRebateCallback callback) {
        affiliateRebateCallback = callback;

        if (affiliateRebateCallback != null) {
            kocRecommendationsView.setAffiliateRebateCallback(affiliateRebateCallback);
        }
    }

    /**
     * Shows recommendations only when the list reaches the configured minimum count. Shorter or
     * null lists hide the section.
     */
    public void updateZoneRecommendation(List<ZoneRecommSkuData> zoneRecommSkuDataList, String zoneName, String gaLabel) {
        if (zoneRecommSkuDataList != null && zoneRecommSkuDataList.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
            mZoneRecommendationsView.setZoneName(zoneName);
            mZoneRecommendationsView.setScreenName(gaLabel);
            mZoneRecommendationsView.setProducts(zoneRecommSkuDataList);
            mZoneRecommendationsView.setVisibility(VISIBLE);
        } else {
            mZoneRecommendationsView.setVisibility(GONE);
        }
    }

    /**
     * Passes both listeners to the pba view. The guard checks the advance promotion box rather
     * than the pba view.
     */
    public void setMBSliderListener(PersonalBannerAd.MessageBannerSliderListener listener, LandingCommonAdapter.Listener commonAdapterlistener) {
        if (mAdvancePromotionBox != null) {
            pbaView.setListeners(listener, commonAdapterlistener);
        }
    }

    /**
     * Both arguments are stored, but the box receives them only when the common adapter listener
     * is already set. setLandingCommonActionListener therefore has to be called first, or the box
     * never gets its listeners from this call.
     */
    public void setAdvancePromotionListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, MarketingLabelCallback marketingLabelCallback) {
        mAdvancePromotionBoxListener = listener;
        mMarketingLabelCallback = marketingLabelCallback;
        if (mAdvancePromotionBox != null && mAdvancePromotionBoxListener != null && mLandingCommonAdapterListener != null && marketingLabelCallback != null) {
            mAdvancePromotionBox.setListeners(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, marketingLabelCallback);
        }
    }

    /**
     * Only stores the listener. It reaches the advance promotion box through the next
     * setAdvancePromotionListener call.
     */
    public void setLandingCommonActionListener(LandingCommonAdapter.Listener listener) {
        mLandingCommonAdapterListener = listener;
    }

    /**
     * Non-empty recommendations go to the view, and empty or missing ones hide it. This method
     * itself never sets the view visible.
     */
    public void updateYMAL(PiPDPRecommend recommend) {
        if (mHeaderYmalView == null) {
            return;
        }

        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mHeaderYmalView.setData(recommend);
        } else {
            mHeaderYmalView.setVisibility(View.GONE);
        }
    }


    // Stores the position of the next slide, wrapping back to the first one after the last.
    public void rememberSliderAPosition() {
        // With 5 slides and the last one selected (index 4), 4 + 1 equals the count, so 0 is
        // stored. With index 2 selected, 3 is stored.
        if (mContentMallSlider != null) {
            if (mContentMallSlider.getCount() == mContentMallSlider.getSelectedItemPosition() + 1) {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_FASHION", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_FASHION", mContentMallSlider.getSelectedItemPosition() + 1);
            }
        }
    }

    /**
     * With needSafeCheck set, the saved position is applied only if it is below the current item
     * count, so a shorter list cannot receive an out-of-range selection. Without it, the saved
     * value is applied as is.
     */
    public void updateSliderAPosition(boolean needSafeCheck) {
        if (mContentMallSlider != null) {
            if (needSafeCheck) {
                if (AutoGalleryPositionHelper.findPosition("_AGPH_FASHION") < mContentMallSlider.getCount()) {
                    mContentMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_FASHION"));
                }
            } else {
                mContentMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_FASHION"));
            }
        }
    }

    /**
     * Must be set before user interaction. Most callbacks silently drop events while it is null,
     * but playCardSlider calls it directly.
     */
    public void setLandingHeaderListener(LandingHeaderListener listener) {
        mLandingHeaderListener = listener;
    }

    public LuckyDrawBanner getContentLandingCampaignBanner() {
        return mContentLandingCampaignBanner;
    }

    public StickyGallery getContentMallSlider() {
        return mContentMallSlider;
    }

    public MallSliderAdapter getContentMallSliderAdapter() {
        return mContentMallSliderAdapter;
    }

    public LiveDataRecyclerView getRVLiveData() {
        return mRVLiveData;
    }

    public LiveDataScrollHelper getLiveDataScrollHelper() {
        return liveDataScrollHelper;
    }

    public HListView getMechanicReview() {
        return mMechanicReview;
    }

    public AdvancePromotionBox getAdvancePromotionView() {
        return mAdvancePromotionBox;
    }

    public NewsBanner getNewsBanner() {
        return mNewsBanner;
    }

    public View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLiveShowContentMenuBarModeReversedSpaceView;
    }

    public LiveShowCardSliderView getLscsView() {
        return lscsView;
    }
    public TopCategoriesView getTopCategoriesView() {
        return topCategoriesView;
    }

    public PersonalizedCardSliderView getPcsView() {
        return pcsView;
    }


    public PersonalBannerAd getPbaView() {
        return pbaView;
    }

    /**
     * Returns the promotion held by the box, or null when the box is not in the layout.
     */
    public AdvancePromotion getHeaderAdvancePromotionBox() {
        if (mAdvancePromotionBox != null) {
            return mAdvancePromotionBox.getHeaderAdvancePromotionBox();
        }
        return null;
    }

    public ThankfulTopTenView getThankfulTopTenView() {
        return thankfulTopTenView;
    }

    public AllPromotionView getAllPromotionView() {
        return mAllPromotionView;
    }

    public SimpleDraweeView getSdvMechanicDivider() {
        return sdvMechanicDivider;
    }

    public MechanicBannerView getMbvMechanicBannerView() {
        return mbvMechanicBannerView;
    }

    public SimpleDraweeView getHeaderO2OBanner() {
        return mHeaderO2OBanner;
    }
    public HeroShowView getHeroShowView() {
        return heroShowView;
    }

    public BlogContentView getBlogContentView() {
        return blogContentView;
    }

    /**
     * Only the campaign banner is reported for GA impression tracking.
     */
    @Override
    public View[] getGaImpressionViewList() {
        return new View[]{mContentLandingCampaignBanner};
    }
}
