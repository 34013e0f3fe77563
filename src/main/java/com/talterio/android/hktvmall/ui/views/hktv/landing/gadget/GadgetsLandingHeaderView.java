/*
 * Builds the header of a gadgets landing screen by inflating one layout that holds many
 * promotional sections, wiring every section's clicks to a single LandingHeaderListener, and
 * filling or hiding sections from a GadgetsLandingData object. init runs from every constructor
 * and must finish before any update method, because the updates use the views and adapters it
 * creates. setGadgetLanding is the main entry: it calls private update helpers that mostly show a
 * section only when its data is present, then reports which sections got content to a
 * LandingUpdatedCallback. Reviews, live data, countdown, recommendations and top-ten products are
 * filled by separate public methods. Analytics ping requests from child views are forwarded to an
 * outer RequestGaPingListener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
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
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Acts as a RequestGaPingListener for its child views and relays their pings outward. As a
 * GaImpressionViewContainer it hands back the views whose impressions get tracked.
 */
public class GadgetsLandingHeaderView extends LinearLayout implements RequestGaPingListener, GaImpressionViewContainer {
    /**
     * Upper bound on header SKU entries copied into views. It equals the number of
     * GadgetSkuPromotionView instances added to skuPromotionViewList in init, so
     * skuPromotionViewList.get(i) stays in range for i below it.
     */
    private static final int HEADER_SKU_LIST_MAX = 5;
    private StickyGallery mContentMallSlider;
    private MallSliderAdapter mContentMallSliderAdapter;
    private AutoGalleryHelper mContentMallSliderAutoGalleryHelper;
    private View mContentMallSliderLayout;
    private PageIndicator mContentMallSliderPageIndicator;
    private LuckyDrawBanner mContentLandingCampaignBanner;
    private CountdownView cdvCountDownView;
    private LandingCampaignBanner mO2OBanner;
    /**
     * Set by updateO2OBanner to the upper button's click-through URL, or "" when there is none.
     * Both the O2O banner click and the best-deal click forward this value.
     */
    private String mO2OBannerClickThrough;
    private CategoriesView.Listener mHotCategoriesViewListener;
    private CategoriesView mHotCategoriesView;
    private YmalView mHeaderYmalView;
    /**
     * Attached to mReviewView inside updateReviews, so it must be set before reviews are loaded
     * for clicks to reach it.
     */
    private ReviewView.Listener mReviewClickListener;
    private ReviewView mReviewView;
    private PlusFutureDealsView mPlusFutureDealsView;
    private PremiumStores mPremiumStoresData;
    private PremiumStoresView mPremiumStores;
    private HListView mMechanicReview;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private SimpleDraweeView mHeaderO2OBanner;
    private FlashSaleView mFlashSaleView;
    private FlashSaleRevampView mFlashSaleRevampView;
    private SimpleDraweeView mHeaderPromotionEntryImage;
    private ImageComponent bestDealObj;
    /**
     * Applied to each visible SKU promotion view in updateHeaderSKUList. Set it via
     * setHeaderSKUListListener before setGadgetLanding, otherwise the views receive null.
     */
    private LandingCommonAdapter.Listener mHeaderSKUListListener;
    private LiveShowCardSliderView lscsView;
    private LiveDataRecyclerView mRVLiveData;
    /**
     * Stays null until updateLiveData succeeds. stopLiveDataScrolling and startLiveDataScrolling
     * do nothing before then.
     */
    private LiveDataScrollHelper liveDataScrollHelper;
    /**
     * Outer receiver for all four onRequest*Ping methods. When it is null, pings from child views
     * are dropped.
     */
    private RequestGaPingListener mRequestGaPingListener;
    private BlogContentView mBcBlogContentView;
    private NewsBanner mNewsBanner;
    private StoreOfTheDayView sdvStoreOfTheDayView;
    /**
     * The five SKU views in fixed order, filled in init. Index i in the header SKU data always
     * lands in the view at index i.
     */
    private List<GadgetSkuPromotionView> skuPromotionViewList = new ArrayList<>();
    /**
     * Grows in step with runningSKUPromotionViewList inside updateHeaderSKUList, so equal indexes
     * in the two lists pair a promotion with the view that shows it.
     */
    private List<GadgetSkuPromotion> skuPromotionDataList = new ArrayList<>();
    private List<GadgetSkuPromotionView> runningSKUPromotionViewList = new ArrayList<>();
    private GadgetsLandingData mGadgetsLanding;
    private ZoneRecommendationsView mZoneRecommendationsView;
    private ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
    private HeroShowView heroShowView;
    private PersonalizedCardSliderView pcsView;
    private KOCRecommendationsView kocRecommendationsView;
    private SimpleDraweeView sdvMechanicDivider;
    private ImageComponent mechanicDividerObj;
    private MechanicBannerView mbvMechanicBannerView;

    private PersonalBannerAd pbaView;
    private TopCategoriesView topCategoriesView;
    private HListView mBrandView;
    private View mlinearFamousBrand;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    /**
     * Stored here and attached to the famous-brand adapter on each updateFamousBrand call. A
     * listener set after that call only takes effect on the next update.
     */
    private LandingCommonFamousBrandAdapter.OnItemClickListener mFamousListener;
    private List<ImageComponent> famousBrands = new ArrayList<>();
    /**
     * Needed by setAdvancePromotionListener, which only wires the advance promotion box when this
     * field is already non-null.
     */
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private MarketingLabelCallback mMarketingLabelCallback;
    private AllPromotionView mAllPromotionView;
    private StoreVouchersView mStoreVouchers;
    private ThankfulTopTenView thankfulTopTenView;
    /**
     * Auto-advance interval shared by the mall slider, the message banner slider and the advance
     * promotion box slider.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    private AdvancePromotionBox mAdvancePromotionBox;
    private View mLiveShowContentMenuBarModeReversedSpaceView;

    private KOCRecommendationsView.AffiliateRebateCallback affiliateRebateCallback;
    private LandingHeaderListener mLandingHeaderListener;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    /**
     * Filled from the top-ten data's clickThroughUrl by updateThankfulTopTen. It is then passed to
     * the top-ten view in updateThankfulTopTenProducts and to the more-click callback, so
     * updateThankfulTopTen has to run first.
     */
    private String mThankfulTopTenSearchQuery = "";

    private View llMechanic;
    private View mLinearMechanicReview;

    private GadgetsLandingRecommendBrandAdapter.OnItemClickListener mRecommendedListener;
    private List<ImageComponent> recommendBrands = new ArrayList<>();
    private HListView mRecommendBrandView;
    private View llRecommendBrand;
    private GadgetsLandingRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    /**
     * Every constructor delegates to init, so the view is fully wired no matter how it is
     * inflated.
     */
    public GadgetsLandingHeaderView(Context context) {
        super(context);
        init();
    }

    public GadgetsLandingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GadgetsLandingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Screen name used as the zone name for the mechanic banner, the store vouchers and the
     * message banner slider, and as the prefix of the card slider's promotion name.
     */
    private static String getGaScreenName() {
        return "gadgets_and_electronics";
    }

    /**
     * The order of steps matters here. The layout is inflated and attached to this view first so
     * findViewById can resolve the children. The gspv fields are assigned before they are added to
     * the list. The setup methods then build adapters that later update calls rely on.
     */
    private void init () {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gadgets_landing_header, this, true);
        mLiveShowContentMenuBarModeReversedSpaceView = findViewById(R.id.vLiveShowContentMenuBarModeReversedSpace);
        mNewsBanner = findViewById(R.id.nbNews);

        mContentLandingCampaignBanner = findViewById(R.id.ldBanner);
        // The slider gallery and its page indicator are looked up inside the included slider
        // layout rather than from this view's root.
        mContentMallSliderLayout = findViewById(R.id.incSlider); // Include slider layout
        mContentMallSlider = mContentMallSliderLayout.findViewById(R.id.glyMallGallery);
        mContentMallSliderPageIndicator = mContentMallSliderLayout.findViewById(R.id.piMallGalleryDot);

        mZoneRecommendationsView = findViewById(R.id.cvZoneRecommendations);
        mZoneRepurchaseRecommendationsView = findViewById(R.id.cvZoneRepurchaseRecommendations);
        mHeaderO2OBanner = findViewById(R.id.ivO2OBanner);
        mPlusFutureDealsView = findViewById(R.id.cvPlusFutureDealsView);
        mFlashSaleView = findViewById(R.id.cvFlashSale);
        mFlashSaleRevampView = findViewById(R.id.cvFlashSaleRevampView);
        mHeaderPromotionEntryImage = findViewById(R.id.ivPromotionEntry);
        lscsView = findViewById(R.id.lscsView);
        cdvCountDownView = findViewById(R.id.cdvCountDownView);
        mRVLiveData = findViewById(R.id.rvLiveData);


        llMechanic = findViewById(R.id.llMechanic);
        sdvMechanicDivider = findViewById(R.id.sdvMechanicDivider);
        mbvMechanicBannerView = findViewById(R.id.mbvMechanicBannerView);

        mLinearMechanicReview = findViewById(R.id.llMechanicReview);
        mMechanicReview = findViewById(R.id.hlvMechanicReview);
        sdvStoreOfTheDayView = findViewById(R.id.sdvStoreOfTheDayView);
        thankfulTopTenView = findViewById(R.id.ttvTopTenView);

        mPremiumStores = findViewById(R.id.psPremiumStores);
        mStoreVouchers = findViewById(R.id.svStoreVoucherView);
        mHeaderYmalView = findViewById(R.id.piYmals);
        mReviewView = findViewById(R.id.rvReview);
        topCategoriesView = findViewById(R.id.cvTopCategories);
        mHotCategoriesView = findViewById(R.id.cvCategories);
        mAllPromotionView = findViewById(R.id.apvAllPromotion);
        mAdvancePromotionBox = findViewById(R.id.apAdvancedPromotion);

        pbaView = findViewById(R.id.pbaView);

        heroShowView = findViewById(R.id.cvHeroShow);

        pcsView = findViewById(R.id.pcsView);

        // These five views are added in a fixed order so that entry i of headerSKUList maps to
        // view gspv, gspv1, … in turn.
        gspv = findViewById(R.id.gspv);
        gspv1 = findViewById(R.id.gspv1);
        gspv2 = findViewById(R.id.gspv2);
        gspv3 = findViewById(R.id.gspv3);
        gspv4 = findViewById(R.id.gspv4);
        skuPromotionViewList.add(gspv);
        skuPromotionViewList.add(gspv1);
        skuPromotionViewList.add(gspv2);
        skuPromotionViewList.add(gspv3);
        skuPromotionViewList.add(gspv4);

        // Brand / Review Components
        mBcBlogContentView = findViewById(R.id.bcBlogContent);

        llRecommendBrand = findViewById(R.id.llRecommendBrand);
        mRecommendBrandView = findViewById(R.id.hlvRecommendBrand);

        mlinearFamousBrand = findViewById(R.id.llFamousBrand);
        mBrandView = findViewById(R.id.hlvFamousBrand);

        kocRecommendationsView = findViewById(R.id.cvKOCRecommendations);

        // The screen width is read once and passed to the message banner and advance promotion
        // setups. setupMallSlider reads it again on its own.
        int screenWidth = ScreenUtils.getScreenWidth();

        setupCampaignBanner();
        setupMBSliderView(screenWidth);
        setupMallSlider();
        setupMechanicReview();
        setupRecommendedBrand();
        setupFamousBrand();
        setupAdvancePromotionBoxView(screenWidth);

        // Video playback is decided on the next global layout pass, so the card slider's
        // visibility is measured after layout rather than while it is still being built.
        lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
            @Override
            public void checkViewVisibilityAndPlayVideo() {
                if(getLscsView() != null && getLscsView().getViewTreeObserver() != null) {
                    getLscsView().getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // If the slider belongs to a different zone than the current
                                    // one, its players are paused. Otherwise playback scrolling is
                                    // handled only when the first list item passes the 0.25
                                    // visibility check.
                                    if (!StringUtils.equals(getLscsView().getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                        getLscsView().pausePlayers();
                                    } else if (isVideoCardSliderVisible()) {
                                        getLscsView().handlePlayerScrollState();
                                    }
                                    // Removing itself keeps this listener one-shot. Without it,
                                    // the check would run on every later layout pass of the
                                    // slider.
                                    getLscsView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }
            }

            @Override
            public boolean hasHeroShow() {
                // The hero show only counts when the view exists, is VISIBLE, and has not been
                // closed by opening full screen.
                return peekHeroShowView() != null && peekHeroShowView().getVisibility() == VISIBLE && !peekHeroShowView().isHeroViewClosedByOpenFullScreen();
            }

            @Override
            public void playCardSlider() {
                if(peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().playCardSlider();
                }
            }
        });

        // Forwards the banner and click-through URL last stored by updateO2OBanner. Both stay at
        // their previous values, or null initially, if no banner has been accepted yet.
        mHeaderO2OBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onO2oBannerClick(peekO2OBanner(), peekO2OBannerClickThrough());
                }
            }
        });

        // Forwards the object stored by updateBestDeal, together with the click-through value
        // stored by updateO2OBanner.
        mHeaderPromotionEntryImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onBestDealClick(peekBestDealObj(), peekO2OBannerClickThrough());
                }
            }
        });
        cdvCountDownView.setListener(new CountdownView.Listener() {
            @Override
            public void onViewClick(String eventCode) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onCountDownTimerViewClick(eventCode);
                }
            }
        });

        // Forwards the object stored by updateMechanicDivider and its clickThroughUrl, read at
        // click time.
        sdvMechanicDivider.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (peekSdvMechanicDivider() != null && peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onMechanicDividerClick(peekMechanicDividerObj(), peekMechanicDividerObj().clickThroughUrl);
                }
            }
        });

        // Sets the zone name the mechanic banner uses for its own tracking before any data
        // arrives.
        mbvMechanicBannerView.setZoneName(getGaScreenName());
        mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
            @Override
            public void onClick(String clickThroughUrl, String name, String type, View parentView){
                if (peekLandingHeaderListener() != null){
                    peekLandingHeaderListener().onMechanicBannerClick(clickThroughUrl,name,type,parentView);
                }
            }
        });

        // Banner and merchant clicks in the store-of-the-day section are passed straight through
        // to the header listener with their arguments unchanged.
        sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(String bannerUrl, String type, String code) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onStoreOfTheDayBannerClick(bannerUrl, type, code);
                }
            }

            @Override
            public void onItemClick(String merchantCode, int merchantIndex, String label, View merchantView) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onStoreOfTheDayItemClick(merchantCode, merchantIndex, label, merchantView);
                }
            }
        });
        // Pings requested by this child come back through this view's onRequestGaPing methods and
        // from there to mRequestGaPingListener.
        sdvStoreOfTheDayView.setRequestGaPingListener(this);
        thankfulTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                if (peekLandingHeaderListener() != null) {
                    // Only the promo detail's code and click-through URL are forwarded; the
                    // product argument is not passed on.
                    peekLandingHeaderListener().marketingLabelClick(promoDetail.getCode(), promoDetail.getClickThroughUrl());
                }
            }
        });
        thankfulTopTenView.setListener(new ThankfulTopTenView.Listener() {
            @Override
            public void onMoreClick() {
                if(peekLandingHeaderListener() != null){
                    // Passes the query captured by updateThankfulTopTen, which is "" until that
                    // method has seen a non-empty clickThroughUrl.
                    peekLandingHeaderListener().onThankfulTopTenMoreClick(peekThankfulTopTenSearchQuery());
                }
            }

            @Override
            public void onProductClick(OCCProduct product) {
                if(peekLandingHeaderListener() != null){
                    peekLandingHeaderListener().onThankfulTopTenProductClick(product);
                }
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                if(peekLandingHeaderListener() != null){
                    peekLandingHeaderListener().onThankfulTopTenPromotionClick(product);
                }
            }
        });
        thankfulTopTenView.setRequestGaPingListener(this);
        mPremiumStores.setGaZoneName("fashion");
        mPremiumStores.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
            @Override
            public void onMoreClick() {
                if (peekLandingHeaderListener() != null) {
                    // Passes the premium stores data last given to updatePremiumStores, which is
                    // null when that section was hidden.
                    peekLandingHeaderListener().onPremiumStoresMoreClick(peekPremiumStoresData());
                }
            }
        });

        mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onYmalProductClick(product, position);
                }
            }

            @Override
            public void urlClicked(PiProduct product) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onYmalUrlClick(product);
                }
            }
        });
        // Store vouchers report their pings through this view and tag them with this screen's zone
        // name.
        mStoreVouchers.setGaZoneName(getGaScreenName());
        mStoreVouchers.setRequestGaPingListener(this);
        mStoreVouchers.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
            @Override
            public void onSKUClick(String sku) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onStoreVoucherClick(sku);
                }
            }
        });

        mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionCode, String clickThroughUrl) {
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().allPromotionClick(promotionCode, clickThroughUrl);
                }
            }
        });
    }

    /**
     * Returns false when there is no card slider view. Otherwise it checks the slider's inner
     * RecyclerView against a 0.25 visibility fraction.
     */
    private boolean isVideoCardSliderVisible() {
        return getLscsView() != null ? ScreenUtils.isRecyclerViewItemVisible(getLscsView().getLiveShowListRecyclerView(), 0.25f) : false;
    }
    /**
     * setup for Advance Promotion Box
     */
    private void setupAdvancePromotionBoxView(int screenWidth) {
        // The box is null-checked here and in every other method that uses it.
        if(mAdvancePromotionBox != null){
            mAdvancePromotionBox.setupSlider(screenWidth, MALL_SILDER_AUTO_INTERVAL);
        }
    }

    public AdvancePromotionBox getAdvancePromotionView() {
        return mAdvancePromotionBox;
    }

    private void setupCampaignBanner() {
        // Both buttons produce the same callback and differ only by event code. The banner data is
        // read at click time, so it reflects the latest data set on the banner.
        mContentLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String eventCode) {
                if (peekLandingHeaderListener() != null) {
                    LandingCampaignBanner landingCampaignBanner = peekContentLandingCampaignBanner().getBannerData();
                    peekLandingHeaderListener().onCampaignBannerClick(landingCampaignBanner, eventCode);
                }
            }

            @Override
            public void onButton2Click(String eventCode) {
                if (peekLandingHeaderListener() != null) {
                    LandingCampaignBanner landingCampaignBanner = peekContentLandingCampaignBanner().getBannerData();
                    peekLandingHeaderListener().onCampaignBannerClick(landingCampaignBanner, eventCode);
                }
            }
        });
    }

    /**
     * brand
     */
    private void setupFamousBrand() {
        // The adapter starts empty. Its click listener is attached in updateFamousBrand so that a
        // listener set after init is still picked up.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(getContext());
        mBrandView.setAdapter(mHeaderFamousBrandAdapter);
    }

    /**
     * set up the mb Slider
     */
    private void setupMBSliderView(int screenWidth) {
        // Prepares the message banner slider with the screen width, shared interval and screen
        // name. update later fills it at index 0.
        if (pbaView != null) {
            pbaView.setupSlider(screenWidth, MALL_SILDER_AUTO_INTERVAL, getGaScreenName());
        }
    }

    private void setupMallSlider() {
        // Each dimension falls back to 0 if it cannot be resolved. For example, 16 + 24 + 8 gives
        // an overlap of 48 pixels, which becomes both the adapter's overlap and a spacing of -48
        // so that neighbouring slides overlap.
        int mallSliderALeftPadding = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int mallSliderRightPaddingPreview = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int mallSliderLeftRightMargin = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        int overlappingWidth = mallSliderALeftPadding + mallSliderRightPaddingPreview + mallSliderLeftRightMargin;
        mContentMallSliderAdapter = new OverlapMallSliderAdapter(getContext(), overlappingWidth);
        // The auto-gallery helper drives the gallery through the adapter at the shared interval.
        // It starts only when startAutoGalleries is called.
        mContentMallSliderAutoGalleryHelper = new AutoGalleryHelper(mContentMallSlider, mContentMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);

        int screenWidth = ScreenUtils.getScreenWidth();
        mContentMallSliderAdapter.setWidth(screenWidth);
        // The slide height follows from the width, for example a 1080-pixel screen gives
        // (int)(1080 / 2.16) = 500 pixels.
        mContentMallSliderAdapter.setHeight((int) (screenWidth / 2.16f));
        mContentMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // When the enlarge action fires, the selected index and the adapter's full promo list are
        // read at that moment and sent to the header listener.
        mContentMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                if (peekLandingHeaderListener() != null) {
                    int index = peekContentMallSlider().getSelectedItemPosition();
                    ArrayList<String> imagesLinkList = peekContentMallSliderAdapter().getPromoList();
                    peekLandingHeaderListener().onMallSliderEnlargeImageClick(index, imagesLinkList);
                }
            }
        });
        mContentMallSlider.setAdapter(mContentMallSliderAdapter);
        mContentMallSlider.setSpacing(-overlappingWidth);
        mContentMallSlider.setUnselectedAlpha(1.0f);
        // Forces the gallery to the same screen width the adapter was given, so slide sizes and
        // the negative spacing line up.
        mContentMallSlider.getLayoutParams().width = screenWidth;
        mContentMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Reports manual or automatic selection changes to the auto helper first, so its
                // position stays in step with the gallery, then forwards the selected item.
                if (peekContentMallSliderAutoGalleryHelper() != null) {
                    peekContentMallSliderAutoGalleryHelper().onSelectedChange(position);
                }

                MallSliderAdapter.Data data = peekContentMallSliderAdapter().getItem(position);
                if (peekLandingHeaderListener() != null) {
                    peekLandingHeaderListener().onMallSliderItemSelected(peekContentMallSlider(), data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mContentMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (peekLandingHeaderListener() != null) {
                    MallSliderAdapter.Data data = peekContentMallSliderAdapter().getItem(position);
                    peekLandingHeaderListener().onMallSliderItemClick(peekContentMallSlider(), data, position);
                }
            }
        });
        // Applies the remembered position without comparing it to the item count; at this point no
        // slides have been loaded.
        updateSliderAPosition(false);
    }

    /**
     * mechanic setup
     */
    private void setupMechanicReview() {
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(getContext());
        mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);

        // Unlike the brand adapters, this adapter's click listener is set once here and routes
        // brand clicks to the header listener.
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int position, ImageComponent brand) {
                if(peekLandingHeaderListener() != null){
                    peekLandingHeaderListener().onMechanicReviewBrandClick(position, brand);
                }
            }
        });
    }

    private void setupRecommendedBrand() {
        // Created empty. Its click listener is attached in updateRecommendedBrand from
        // mRecommendedListener.
        mHeaderRecommendBrandAdapter = new GadgetsLandingRecommendBrandAdapter(getContext());
        mRecommendBrandView.setAdapter(mHeaderRecommendBrandAdapter);
    }

    /**
     * Only a null list hides the section; an empty list is still passed on and shown. Name, share
     * listener and header are applied before the data so the view has them when it renders.
     */
    public void updateKOCRecommendation(List<KOCRecommendationData.KOCRecommendationDataBean> kocDataList, String zoneName,
                                        KOCRecommendationsAdapter.kocOnShareClickListener shareClick,
                                        KOCRecommendationData.KOCRecommendationHeader kocHeader) {
        if (kocDataList != null) {
            kocRecommendationsView.setScreenName(zoneName);
            kocRecommendationsView.setKocOnShareClickListener(shareClick);
            kocRecommendationsView.setData(kocDataList, kocHeader);
            kocRecommendationsView.setVisibility(View.VISIBLE);
        } else {
            kocRecommendationsView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows and fills the all-promotion view only when the list has at least one entry, and
     * returns whether it did.
     */
    private boolean updateAllPromotion(List<FeaturePromotion> allPromotions, Activity activity) {
        if (allPromotions!=null && allPromotions.size() > 0) {
            mAllPromotionView.setVisibility(View.VISIBLE);
            mAllPromotionView.setData(allPromotions);
            return true;
        }
        mAllPromotionView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Renders the blog block with the gadgets theme when content exists, and returns whether it is
     * shown.
     */
    private boolean updateBlogContent(BlogContent blogContent) {
        if (blogContent != null) {
            mBcBlogContentView.setVisibility(VISIBLE);
            mBcBlogContentView.setData(blogContent, BlogContentView.BlogContentTheme.Gadgets);
            return true;
        }
        mBcBlogContentView.setVisibility(GONE);
        return false;
    }

    /**
     * The field keeps the argument even when it is null or empty. The adapter gets the current
     * famous-brand listener on every non-empty update before the data is set and the list is
     * refreshed.
     */
    private boolean updateFamousBrand(List<ImageComponent> famousBrand, Activity activity) {
        this.famousBrands = famousBrand;
        if (famousBrand!=null && famousBrand.size() > 0) {
            mHeaderFamousBrandAdapter.setOnItemClickListener(mFamousListener);
            mlinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(famousBrand);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
            return true;
        } else {
            mlinearFamousBrand.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Fills views for the first min(5, size) entries. For example, 3 entries show views 0–2 and
     * leave views 3 and 4 as they were. Each shown entry is also appended to the running data and
     * view lists in the same order. A null or empty list returns false without changing any view.
     */
    private boolean updateHeaderSKUList(List<GadgetSkuPromotion> headerSKUList) {
        if (headerSKUList != null && headerSKUList.size() > 0) {
            final int max = Math.min(HEADER_SKU_LIST_MAX, headerSKUList.size());
            for (int i = 0; i < max; i++) {
                skuPromotionViewList.get(i).setListener(mHeaderSKUListListener);
                skuPromotionViewList.get(i).setSkuPromotion(headerSKUList.get(i), i);
                skuPromotionViewList.get(i).setVisibility(VISIBLE);
                skuPromotionDataList.add(headerSKUList.get(i));
                runningSKUPromotionViewList.add(skuPromotionViewList.get(i));
            }
            return true;
        }

        return false;
    }

    /**
     * Data goes to topCategoriesView with the gadgets theme and zone name. The older categories
     * view is only touched on the empty path, where both are hidden.
     */
    private boolean updateHotCategories(List<TopCategoriesPage> topCategoris) {
        if (topCategoris != null && topCategoris.size() > 0) {
            topCategoriesView.setVisibility(View.VISIBLE);
            topCategoriesView.setData(
                    topCategoris,
                    ZoneUtils.TopCategoriesTheme.GADGETS,
                    getContext().getResources().getString(R.string.zone_name_gadgets));

            return true;
        }
        mHotCategoriesView.setVisibility(View.GONE);
        topCategoriesView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Shows the box filled at index 0 with the gadgets theme when promotion data exists, and hides
     * it otherwise.
     */
    private void updateLandingAdvancePromotionBox(AdvancePromotion advancePromotion) {
        if (mAdvancePromotionBox != null) {
            if (advancePromotion != null) {
                mAdvancePromotionBox.update(0, advancePromotion, getGaScreenName(), ZoneUtils.LandingIndicatorTheme.Gadgets);
                mAdvancePromotionBox.setVisibility(VISIBLE);
            } else {
                mAdvancePromotionBox.setVisibility(GONE);
            }
        }
    }

    /**
     * Needs at least one message banner to show the slider. An empty or null list hides it.
     */
    private void updateLandingPersonalBannerAd(List<MessageBanner> messageBannerData) {
        if (pbaView != null) {
            if (messageBannerData != null && messageBannerData.size() > 0) {
                pbaView.update(0, messageBannerData, ZoneUtils.LandingIndicatorTheme.Gadgets);
                pbaView.setVisibility(VISIBLE);
            } else {
                pbaView.setVisibility(GONE);
            }
        }
    }

    /**
     * The click listener captures the activity passed to this update, which is needed to run deep
     * links.
     */
    private void updateLandingPersonalizedCardSlider(List<PersonalizedCardSlider> personalizedCardSliders, Activity activity) {
        if (pcsView != null) {
            if (personalizedCardSliders != null && !personalizedCardSliders.isEmpty()) {
                pcsView.setData(personalizedCardSliders, PersonalizedCardSliderView.SourceType.LANDING);
                pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                    @Override
                    public void onClick(List<PersonalizedCardSlider> cardSliders, int position) {
                        // Ignores clicks with an empty list, an out-of-range position or a null
                        // card, so the steps below always have a card.
                        if (cardSliders == null || cardSliders.isEmpty()) return;
                        if (position < 0 || position >= cardSliders.size()) return;
                        PersonalizedCardSlider cardSlider = cardSliders.get(position);
                        if (cardSlider == null) return;

                        // The card's click-through URL is parsed and executed as a deep link
                        // first, with external browser handling allowed, before any tracking is
                        // sent.
                        String deepLinkURL = cardSlider.getClickThroughUrl();
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deepLinkURL);
                        DeeplinkExecutor.Create(activity, deeplinkParser)
                                .setAllowExternalBrowser(true)
                                .execute();

                        String url = cardSlider.getClickThroughUrl();
                        // The promotion id falls back in order: MABS reference id, then GA label,
                        // then "mabs_false". For example, an empty reference id with label "x"
                        // gives "x", and both empty gives "mabs_false".
                        String id = cardSlider.getMabsRefId();
                        if (StringUtils.isNullOrEmpty(id)) {
                            id = cardSlider.getGaLabel();
                        }
                        if(StringUtils.isNullOrEmpty(id)) {
                            id = "mabs_false";
                        }

                        // GA
                        String promoName = StringUtils.join("_", screenNameForGa(), "personalized_card_slider");
                        // A single tag combines the card's position and pin flag, for example
                        // position 2 with isPin true gives "2| isPin_true".
                        String[] promoTags = {cardSlider.getPosition() + "| isPin_" + cardSlider.getIsPin()};
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, promoName)
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"), StringUtils.getFirstNonEmptyString(id), StringUtils.getFirstNonEmptyString(promoTags))
                                .ping(getContext());

                        // kafka
                        KafkaUtils.pingSelectPromotion(
                                getContext(),
                                "personalized_card_slider",
                                screenNameForGa(),
                                KafkaUtils.getItemsForSingleItemPromotion(cardSlider.getGaLabel(), position, cardSlider.getMabsRefId(), cardSlider.getClickThroughUrl()));
                    }
                });
                pcsView.setVisibility(VISIBLE);
            } else {
                pcsView.setVisibility(GONE);
            }
        }
    }

    /**
     * The activity is handed to the voucher view before its data, and the view is hidden when
     * there are no vouchers.
     */
    private void updateLandingStoreVouchers(StoreVouchers storeVouchers, Activity activity) {
        if (storeVouchers != null) {
            mStoreVouchers.setVisibility(VISIBLE);
            mStoreVouchers.setActivity(activity);
            mStoreVouchers.setData(storeVouchers);
        } else {
            mStoreVouchers.setVisibility(GONE);
        }
    }

    /**
     * The slider layout is shown only for non-null landing data with at least one image slide.
     * When slides are shown, the page indicator is always hidden. Every other case hides the whole
     * slider layout.
     */
    private void updateMallSlider(GadgetsLandingData gadgetsLanding) {
        if (gadgetsLanding != null) {
            List<LandingImageComponent> imageSliders = gadgetsLanding.imageSliders;
            if (imageSliders != null && imageSliders.size() > 0) {
                mContentMallSliderLayout.setVisibility(VISIBLE);
                mContentMallSliderAdapter.setDataForMallSlider(gadgetsLanding.imageSliders);
                mContentMallSliderAdapter.notifyDataSetChanged();
                mContentMallSliderPageIndicator.setVisibility(GONE);
                return;
            }
        }
        mContentMallSliderLayout.setVisibility(GONE);
    }

    /**
     * The banner view is shown for any non-null banner. The shared llMechanic container is made
     * visible only when the banner has a non-empty image URL and is never hidden here.
     */
    private boolean updateMechanicBanner(LandingCampaignBanner mechanicBanner){
        if (mechanicBanner != null){
            mbvMechanicBannerView.setVisibility(VISIBLE);

            mbvMechanicBannerView.setData(mechanicBanner);
            if (mechanicBanner.image != null && !StringUtils.isNullOrEmpty(mechanicBanner.image.url)) {
                llMechanic.setVisibility(VISIBLE);
            }

            return true;
        }
        mbvMechanicBannerView.setVisibility(GONE);
        return false;
    }

    /**
     * For a non-empty list, the review strip gets the landing's background color and new data, and
     * the shared llMechanic container is made visible.
     */
    private boolean updateMechanicReview(List<ImageComponent> merchanicsReviews, int color) {
        if (merchanicsReviews != null && merchanicsReviews.size() > 0) {
            mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLinearMechanicReview.setBackgroundColor(color);
            mHeaderMechanicReviewAdapter.setData(merchanicsReviews);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();
            llMechanic.setVisibility(VISIBLE);
            return true;
        } else {
            mLinearMechanicReview.setVisibility(View.GONE);
        }

        return false;
    }

    /**
     * The data is stored first so the more-click handler can hand it back later, including null
     * when the section is hidden.
     */
    private void updatePremiumStores(PremiumStores premiumStores, Activity activity) {
        mPremiumStoresData = premiumStores;
        if (mPremiumStoresData != null) {
            mPremiumStores.setVisibility(VISIBLE);
            mPremiumStores.setActivity(activity);
            mPremiumStores.setData(mPremiumStoresData);
        } else {
            mPremiumStores.setVisibility(GONE);
        }
    }

    /**
     * Like updateFamousBrand: the field keeps the argument even when empty, and the recommended
     * listener is reattached to the adapter on every non-empty update.
     */
    private boolean updateRecommendedBrand(List<ImageComponent> recommendedBrands, Activity activity) {
        this.recommendBrands = recommendedBrands;
        if (recommendedBrands!=null && recommendedBrands.size() > 0) {
            mHeaderRecommendBrandAdapter.setOnItemClickListener(mRecommendedListener);
            llRecommendBrand.setVisibility(View.VISIBLE);
            mHeaderRecommendBrandAdapter.setData(recommendedBrands);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
            return true;
        } else {
            llRecommendBrand.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Start Autogallery
     */
    public void startAutoGalleries() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.start();
        }
    }

    /**
     * Shows the store-of-the-day section for non-null content and reports whether it did.
     */
    private boolean updateStoreOfTheDay(DailyStoreContent storeOfTheDay) {
        if (storeOfTheDay != null) {
            sdvStoreOfTheDayView.setVisibility(VISIBLE);
            sdvStoreOfTheDayView.setData(storeOfTheDay);
            return true;
        }
        sdvStoreOfTheDayView.setVisibility(GONE);
        return false;
    }

    /**
     * Sets colours, button hiding and the image, but does not make the view visible;
     * updateThankfulTopTenProducts does that once products arrive. It returns true only when
     * clickThroughUrl is non-empty, storing it as the search query; otherwise the view is hidden.
     */
    private boolean updateThankfulTopTen(ThankfulTopTenImageComponent data) {
        if (data != null) {
            thankfulTopTenView.setViewColor(data.bgColor, data.fgColor, data.mMoreButtonBackgroundColor, data.mMoreButtonFontColor);
            thankfulTopTenView.setShowAllButtonHide(data.hideButton);
            if (!StringUtils.isNullOrEmpty(data.url)) {
                String url = OCCUtils.getImageLink(data.url);
                thankfulTopTenView.setImageUrl(url);
            }
            if (!StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                mThankfulTopTenSearchQuery = data.clickThroughUrl;
                return true;
            } else {
                thankfulTopTenView.setVisibility(GONE);
                return false;
            }
        }
        thankfulTopTenView.setVisibility(GONE);
        return false;
    }

    /**
     * Uses the query saved by updateThankfulTopTen, so call that first. A null or empty product
     * list hides the section.
     */
    public boolean updateThankfulTopTenProducts(List<OCCProduct> products) {
        if (products != null && products.size() > 0) {
            thankfulTopTenView.setVisibility(VISIBLE);
            thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
            return true;
        } else {
            thankfulTopTenView.setVisibility(GONE);
            return false;
        }
    }

    public void notifyPremiumStoresAllSliderShuffle() {
        if (mPremiumStores != null) {
            mPremiumStores.notifyAllSliderShuffle();
        }
    }

    public void stopAutoGalleries() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.stop();
        }
    }

    public HListView getMechanicReview() {
        return mMechanicReview;
    }

    public StickyGallery getContentMallSlider() {
        return mContentMallSlider;
    }

    /**
     * Starts the banner's animation only when its controller has an animatable, which is when an
     * animated image was loaded. Otherwise nothing happens.
     */
    public void startO2OBannerAnimation() {
        if(mHeaderO2OBanner != null
                && mHeaderO2OBanner.getController() != null
                && mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().start();
        }
    }

    public void stopO2OBannerAnimation() {
        if(mHeaderO2OBanner != null
                && mHeaderO2OBanner.getController() != null
                && mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().stop();
        }
    }

    /**
     * Same guard chain as for the O2O banner, applied to the campaign banner's inner image view.
     */
    public void startCampaignBannerAnimation() {
        if(mContentLandingCampaignBanner != null
           && mContentLandingCampaignBanner.getmBannerImage() != null
           && mContentLandingCampaignBanner.getmBannerImage().getController() != null
           && mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
        }
    }

    public void stopCampaignBannerAnimation() {
        if(mContentLandingCampaignBanner != null
           && mContentLandingCampaignBanner.getmBannerImage() != null
           && mContentLandingCampaignBanner.getmBannerImage().getController() != null
           && mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mContentLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
        }
    }

    public FlashSaleView getFlashSaleView() {
        return mFlashSaleView;
    }

    public FlashSaleRevampView getFlashSaleRevampView() {
        return mFlashSaleRevampView;
    }

    public PlusFutureDealsView getPlusFutureDealsView() {
        return mPlusFutureDealsView;
    }

    public LiveDataRecyclerView getRVLiveData(){
        return mRVLiveData;
    }

    public LiveDataScrollHelper getLiveDataScrollHelper() {
        return liveDataScrollHelper;
    }

    /**
     * The callback is stored in all cases but only pushed to the recommendations view when
     * non-null.
     */
    public void setKOCAffiliateRebateCallback(KOCRecommendationsView.AffiliateRebateCallback affiliateRebateCallback) {
        this.affiliateRebateCallback = affiliateRebateCallback;
        if (affiliateRebateCallback != null) {
            kocRecommendationsView.setAffiliateRebateCallback(affiliateRebateCallback);
        }
    }

    /**
     * Shows recommendations only when the product count reaches the configured minimum for landing
     * display. Below it, or when the list is null, the view is hidden.
     */
    public void updateZoneRecommendation(List<ZoneRecommSkuData> products, String zoneName, String internalName) {
        if (products != null && products.size() >= HKTVLibHostConfig.RECOMM_MIN_LANDING_RECOMM_DISPLAY_COUNT) {
            mZoneRecommendationsView.setZoneName(zoneName);
            mZoneRecommendationsView.setScreenName(internalName);
            mZoneRecommendationsView.setProducts(products);
            mZoneRecommendationsView.setVisibility(VISIBLE);
        } else {
            mZoneRecommendationsView.setVisibility(GONE);
        }
    }

    @Override
    public void onRequestGaPing(GAEventBuilder eventBuilder) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestGaPing(eventBuilder);
        }
    }

    @Override
    public void onRequestEcommProductPing(EcommProductEventBuilder eventBuilder) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommProductPing(eventBuilder);
        }
    }

    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder eventBuilder) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommPromoPing(eventBuilder);
        }
    }

    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder eventBuilder, String promotionType, List<ItemsItem> safeList, boolean generateForEach) {
        if (mRequestGaPingListener != null) {
            mRequestGaPingListener.onRequestEcommPromoPing(eventBuilder, promotionType, safeList, generateForEach);
        }
    }

    public void setRequestGaPingListener(RequestGaPingListener requestGaPingListener) {
        mRequestGaPingListener = requestGaPingListener;
    }

    public ThankfulTopTenView getThankfulTopTenView() {
        return thankfulTopTenView;
    }

    public GadgetsLandingRecommendBrandAdapter getHeaderRecommendBrandAdapter() {
        return mHeaderRecommendBrandAdapter;
    }

    public HListView getRecommendBrandView() {
        return mRecommendBrandView;
    }

    public SimpleDraweeView getHeaderO2OBanner() {
        return mHeaderO2OBanner;
    }

    public SimpleDraweeView getBestDeal() {
        return mHeaderPromotionEntryImage;
    }

    public LiveShowCardSliderView getLscsView() {
        return lscsView;
    }

    public View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLiveShowContentMenuBarModeReversedSpaceView;
    }

    public MallSliderAdapter getContentMallSliderAdapter() {
        return mContentMallSliderAdapter;
    }

    public void setRecommendedListener(GadgetsLandingRecommendBrandAdapter.OnItemClickListener onItemClickListener) {
        mRecommendedListener = onItemClickListener;
    }

    /**
     * Both values are stored, but the box is wired only when it exists and the two arguments and
     * mLandingCommonAdapterListener are all non-null. setLandingCommonActionListener must
     * therefore be called before this method.
     */
    public void setAdvancePromotionListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener, MarketingLabelCallback marketingLabelCallback) {
        mAdvancePromotionBoxListener = advancePromotionBoxListener;
        mMarketingLabelCallback = marketingLabelCallback;
        if(mAdvancePromotionBox != null && advancePromotionBoxListener != null && mLandingCommonAdapterListener != null && marketingLabelCallback != null){
            mAdvancePromotionBox.setListeners(advancePromotionBoxListener, mLandingCommonAdapterListener, marketingLabelCallback);
        }
    }

    public void setFamousBrandListener(LandingCommonFamousBrandAdapter.OnItemClickListener onItemClickListener) {
        mFamousListener = onItemClickListener;
    }

    public void setHeaderSKUListListener(LandingCommonAdapter.Listener headerSKUListListener) {
        mHeaderSKUListListener = headerSKUListListener;
    }

    public void setHotCategoriesViewListener(CategoriesView.Listener hotCategoriesViewListener) {
        mHotCategoriesViewListener = hotCategoriesViewListener;
    }

    public HListView getBrandView() {
        return mBrandView;
    }

    public void setMBSliderListener(PersonalBannerAd.MessageBannerSliderListener sliderListener,LandingCommonAdapter.Listener landingCommonAdapterListener){
        if(mAdvancePromotionBox != null){
            pbaView.setListeners(sliderListener, landingCommonAdapterListener);
        }
    }

    public PersonalBannerAd getPbaView() {
        return pbaView;
    }

    public AllPromotionView getAllPromotionView() {
        return mAllPromotionView;
    }

    public ZoneRepurchaseRecommendationsView getRepurchaseRecommendationsView() {
        return mZoneRepurchaseRecommendationsView;
    }

    public BlogContentView getBcBlogContentView() {
        return mBcBlogContentView;
    }

    public PersonalizedCardSliderView getPcsView() {
        return pcsView;
    }

    public void setLandingHeaderListener(LandingHeaderListener landingHeaderListener) {
        mLandingHeaderListener = landingHeaderListener;
    }

    public void setLandingCommonActionListener(LandingCommonAdapter.Listener landingCommonAdapterListener) {
        mLandingCommonAdapterListener = landingCommonAdapterListener;
    }

    /**
     * Returns the dimension in pixels, or 0 when there is no context or resources, or when the
     * lookup throws, for example for an unknown id. setupMallSlider's size sums rely on this 0
     * fallback.
     */
    protected float getSafeDimen(int id) {
        float dimen = 0.0f;
        if (getContext() != null && getContext().getResources() != null) {
            try {
                dimen = getContext().getResources().getDimension(id);
            } catch (Exception e) {
                dimen = 0.0f;
            }
        }
        return dimen;
    }

    /**
     * Implemented by the host screen. Every click handler wired in init forwards to it, and each
     * one checks for null at click time.
     */
    public interface LandingHeaderListener {
        void onBestDealClick(ImageComponent bestDealObj, String clickThroughlink);

        void onO2oBannerClick(LandingCampaignBanner o2oBanner, String clickThroughlink);

        void onCountDownTimerViewClick(String eventCode);

        void onMechanicDividerClick(ImageComponent mechanicDividerObj, String clickThroughUrl);

        void onMallSliderItemClick(View view, MallSliderAdapter.Data mallSliderObject, int position);

        void onMallSliderEnlargeImageClick(int index, ArrayList<String> imagesUrl);

        void onMallSliderItemSelected(View view, MallSliderAdapter.Data mallSliderObject, int position);

        void onCampaignBannerClick(LandingCampaignBanner landingCampaignBanner, String eventName);

        void playCardSlider();

        void onYmalProductClick(PiProduct product, int position);

        void onYmalUrlClick(PiProduct product);

        void onPremiumStoresMoreClick(PremiumStores premiumStores);

        void onThankfulTopTenProductClick(OCCProduct product);

        void onThankfulTopTenPromotionClick(OCCProduct product);

        void onThankfulTopTenMoreClick(String searchClickThrough);

        void onStoreVoucherClick(String sku);

        void allPromotionClick(String promotionTitle, String clickThroughUrl);

        void marketingLabelClick(String code, String clickThroughUrl);

        void onStoreOfTheDayBannerClick(String bannerUrl, String type, String code);

        void onStoreOfTheDayItemClick(String merchantCode, int merchantIndex, String label, View v);

        void onMechanicReviewBrandClick(int position, ImageComponent brand);

        void onLiveDataItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings);

        void onMechanicBannerClick(String linkURL, String link, String type, View view);

        void personalBannerAdClick(MessageBanner messageBanner);
    }

    /**
     * Invoked by updateReviews with whether the review section ended up visible.
     */
    public interface LandingUpdatedReviewCallback {
        void onReviewUpdated(boolean updated);
    }

    private GadgetSkuPromotionView gspv;
    private GadgetSkuPromotionView gspv1;
    private GadgetSkuPromotionView gspv2;
    private GadgetSkuPromotionView gspv3;
    private GadgetSkuPromotionView gspv4;

    @Override
    public View[] getGaImpressionViewList() {
        List<View>  viewList = new ArrayList<>();
        viewList.add(mContentLandingCampaignBanner);
        viewList.addAll(skuPromotionViewList);

        return viewList.toArray(new View[0]);
    }

    public ImageComponent getBestDealObj() {
        return bestDealObj;
    }

    public ImageComponent getMechanicDividerObj() {
        return mechanicDividerObj;
    }

    /**
     * Returns the live list that updateHeaderSKUList appends to, in the same order as
     * getRunningSKUPromotionViewList.
     */
    public List<GadgetSkuPromotion> getRunningSKUPromotionDataList() {
        return skuPromotionDataList;
    }

    public List<GadgetSkuPromotionView> getRunningSKUPromotionViewList() {
        return runningSKUPromotionViewList;
    }

    public CountdownView getCdvCountDownView() {
        return cdvCountDownView;
    }

    public HeroShowView getHeroShowView() {
        return heroShowView;
    }

    public SimpleDraweeView getSdvMechanicDivider() {
        return sdvMechanicDivider;
    }

    public StoreOfTheDayView getSdvStoreOfTheDayView() {
        return sdvStoreOfTheDayView;
    }

    public LuckyDrawBanner getContentLandingCampaignBanner() {
        return mContentLandingCampaignBanner;
    }

    public MechanicBannerView getMbvMechanicBannerView() {
        return mbvMechanicBannerView;
    }

    public NewsBanner getNewsBanner() {
        return mNewsBanner;
    }

    public CategoriesView getCategoriesView(){
        return mHotCategoriesView;
    }

    /**
     * Without a view nothing happens. With no items the view is hidden; otherwise data is passed
     * on without changing visibility here.
     */
    public void updateYMAL(PiPDPRecommend yml) {
        if (mHeaderYmalView == null) {
            return;
        }
        if (yml != null && yml.getItems() != null && !yml.getItems().isEmpty()) {
            mHeaderYmalView.setData(yml);
        } else {
            mHeaderYmalView.setVisibility(GONE);
        }
    }

    public ReviewView getReviewView() {
        return mReviewView;
    }

    public void setReviewClickListener(ReviewView.Listener reviewClickListener) {
        mReviewClickListener = reviewClickListener;
    }

    /**
     * Shuffles the caller's list in place with a new nanoTime-seeded Random, so the order changes
     * on every call and the caller sees the reordered list. The list must not be null. The
     * callback is called either way with whether the section is shown.
     */
    public void updateReviews(List<ProductReviewCollection> reviews, LandingUpdatedReviewCallback callback) {
        long nanoTime = System.nanoTime();
        Collections.shuffle(reviews, new Random(nanoTime));
        boolean updated = false;
        if (reviews.size() > 0) {
            mReviewView.setListener(mReviewClickListener);
            mReviewView.setVisibility(View.VISIBLE);
            mReviewView.setData(reviews);
            updated = true;
        } else {
            mReviewView.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onReviewUpdated(updated);
        }
    }

    /**
     * GadgetsLanding must be non-null; only updateMallSlider checks for null, and the field
     * accesses that follow would throw otherwise. The callback receives twelve flags in its
     * parameter order; the mechanic banner result is passed as the c2mBannerUpdated argument. The
     * results of hot categories, premium stores, vouchers, advance promotion, message banners and
     * card sliders are not reported.
     */
    public void setGadgetLanding(GadgetsLandingData GadgetsLanding, Activity activity, LandingUpdatedCallback callback) {
        mGadgetsLanding = GadgetsLanding;
        updateMallSlider(GadgetsLanding);

        boolean thankfulTopTenUpdated = false;
        boolean merchanicsReviewUpdated = false;
        boolean allPromotionUpdated = false;
        boolean recommendedBrandUpdated = false;
        boolean famousBrandUpdated = false;
        boolean storeOfTheDayUpdated = false;
        boolean o2oBannerUpdated = false;
        boolean myViewProductList = false;
        boolean bestDealUpdated = false;
        boolean divider = false;
        boolean blogContent = false;
        o2oBannerUpdated = updateO2OBanner(GadgetsLanding.mO2OBanner);
        bestDealUpdated = updateBestDeal(GadgetsLanding.bestDeals);
        myViewProductList = updateHeaderSKUList(GadgetsLanding.headerSKUList);
        merchanicsReviewUpdated = updateMechanicReview(GadgetsLanding.merchanicsReviews, GadgetsLanding.mMechanicsReviewBgColor);
        storeOfTheDayUpdated = updateStoreOfTheDay(GadgetsLanding.storesOfTheDay);

        boolean mechanicBanner = updateMechanicBanner(GadgetsLanding.mLandingMechanicBanner);
        thankfulTopTenUpdated = updateThankfulTopTen(GadgetsLanding.promotedTop10);
        allPromotionUpdated = updateAllPromotion(GadgetsLanding.allPromotions, activity);
        recommendedBrandUpdated = updateRecommendedBrand(GadgetsLanding.recommendBrands, activity);
        famousBrandUpdated = updateFamousBrand(GadgetsLanding.famousBrands, activity);
        divider = updateMechanicDivider(GadgetsLanding.mechanicDivider);
        blogContent = updateBlogContent(GadgetsLanding.blogContent);

        updateHotCategories(GadgetsLanding.topCategoriesPages);
        updatePremiumStores(GadgetsLanding.premiumStores, activity);
        updateLandingStoreVouchers(GadgetsLanding.mStoreVouchers,  activity);
        updateLandingAdvancePromotionBox(GadgetsLanding.mAdvancePromotion);
        updateLandingPersonalBannerAd(GadgetsLanding.messageBanner);
        updateLandingPersonalizedCardSlider(GadgetsLanding.personalizedCardSliders, activity);

        if (callback != null) {
            callback.onLandingUpdated(
                    thankfulTopTenUpdated,
                    merchanicsReviewUpdated,
                    storeOfTheDayUpdated,
                    mechanicBanner,
                    o2oBannerUpdated,
                    myViewProductList,
                    bestDealUpdated,
                    allPromotionUpdated,
                    recommendedBrandUpdated,
                    famousBrandUpdated,
                    divider,
                    blogContent);
        }
    }

    /**
     * With isCountLimited true, the saved position is applied only when it is below the item
     * count. For example, a saved 4 with 3 slides leaves the selection unchanged. With false it is
     * applied as is.
     */
    public void updateSliderAPosition(boolean isCountLimited) {
        if (mContentMallSlider != null) {
            if(isCountLimited) {
                if (AutoGalleryPositionHelper.findPosition("_AGPH_GADGETS") < mContentMallSlider.getCount()) {
                    mContentMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_GADGETS"));
                }
            } else {
                mContentMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_GADGETS"));
            }
        }
    }

    /**
     * Saves the index of the next slide, wrapping to 0 after the last one. For example, with 5
     * slides, selection 2 saves 3 and selection 4 saves 0. With no items the selection is -1, so
     * -1 + 1 equals the count of 0 and 0 is saved.
     */
    public void rememberSliderAPosition() {
        if (mContentMallSlider != null) {
            if(mContentMallSlider.getCount() == mContentMallSlider.getSelectedItemPosition() + 1) {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_GADGETS", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_GADGETS", mContentMallSlider.getSelectedItemPosition() + 1);
            }
        }
    }

    /**
     * Makes the image visible before loading. A load failure hides it again, and a successful load
     * switches its height to wrap content. The object is stored only on this path, so a later
     * empty update keeps the previous best-deal object for clicks.
     */
    public boolean updateBestDeal(ImageComponent bestDealObj) {
        if (bestDealObj == null || TextUtils.isEmpty(bestDealObj.url)) {
            mHeaderPromotionEntryImage.setVisibility(View.GONE);
            return false;
        } else {
            mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            String url = OCCUtils.getImageLink(bestDealObj.url);
            HKTVImageUtils.loadImage(url, mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) mHeaderPromotionEntryImage.getLayoutParams();
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                }
            });
            this.bestDealObj = bestDealObj;
            return true;
        }
    }

    /**
     * Needs a banner with an image URL. The image loads asynchronously: failure hides the view and
     * success sets its height to wrap content. The stored click-through URL is the upper button's
     * URL, or "" when there is none.
     */
    public boolean updateO2OBanner(LandingCampaignBanner o2oBanner) {
        if (o2oBanner == null || o2oBanner.image == null || StringUtils.isNullOrEmpty(o2oBanner.image.url)) {
            mHeaderO2OBanner.setVisibility(View.GONE);
            return false;
        } else {
            mO2OBanner = o2oBanner;
            String url = OCCUtils.getImageLink(o2oBanner.image.url);
            HKTVImageUtils.loadImage(url, mHeaderO2OBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    mHeaderO2OBanner.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) mHeaderO2OBanner.getLayoutParams();
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                }
            });
            if (o2oBanner.upperButton != null && !StringUtils.isNullOrEmpty(o2oBanner.upperButton.clickThroughUrl)) {
                mO2OBannerClickThrough = o2oBanner.upperButton.clickThroughUrl;
            } else {
                mO2OBannerClickThrough = "";
            }

            mHeaderO2OBanner.setVisibility(View.VISIBLE);
            return true;
        }
    }

    public LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter() {
        return mHeaderFamousBrandAdapter;
    }

    /**
     * The countdown view's setData decides whether the timer is valid. A valid timer starts
     * counting; an invalid or null one hides the view. The result tells the caller whether a
     * countdown is running.
     */
    public boolean updateCountdownTimer(CountdownTimerObject countdownTimerObject, String askfireGaZoneName) {
        if(countdownTimerObject != null) {
            cdvCountDownView.setZoneName(askfireGaZoneName);
            boolean isValidCountdownTimer = cdvCountDownView.setData(countdownTimerObject);
            if(isValidCountdownTimer) {
                cdvCountDownView.startCountDown();
            }else {
                cdvCountDownView.setVisibility(View.GONE);
            }
            return isValidCountdownTimer;
        } else{
            cdvCountDownView.setVisibility(View.GONE);
            return false;
        }
    }
    /**
     * Asks the recommendations view to refresh with the data it already holds.
     */
    public void refreshKOCRecommendation() {
        kocRecommendationsView.updateData();
    }
    public TopCategoriesView getTopCategoriesView() {
        return topCategoriesView;
    }
    public interface LandingUpdatedCallback {
        void onLandingUpdated(boolean thankfulTopTenUpdated,boolean merchanicsReviewUpdated
                ,boolean storeOfTheDayUpdated
                ,boolean c2mBannerUpdated
                ,boolean o2oBannerUpdated
                ,boolean myViewProductList
                ,boolean bestDealUpdated
                ,boolean allPromotionUpdated
                ,boolean recommendedBrandUpdated
                ,boolean famousBrandUpdated
                ,boolean divider
                ,boolean blogContent);
    }

    /**
     * Follows the same pattern as updateBestDeal: shown before the asynchronous load, hidden on
     * failure, and the object stored only when a URL is present.
     */
    public boolean updateMechanicDivider(ImageComponent mechanicDividerObj) {
        if (mechanicDividerObj == null || TextUtils.isEmpty(mechanicDividerObj.url)) {
            sdvMechanicDivider.setVisibility(View.GONE);
            return false;
        } else {
            sdvMechanicDivider.setVisibility(View.VISIBLE);
            String url = OCCUtils.getImageLink(mechanicDividerObj.url);
            HKTVImageUtils.loadImage(url, sdvMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(String url) {
                    sdvMechanicDivider.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) sdvMechanicDivider.getLayoutParams();
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                }
            });
            this.mechanicDividerObj = mechanicDividerObj;
            return true;
        }
    }

    /**
     * Returns null when the layout has no advance promotion box; otherwise returns the box's own
     * header promotion.
     */
    public AdvancePromotion getHeaderAdvancePromotionBox() {
        if (mAdvancePromotionBox == null) {
            return null;
        }
        return mAdvancePromotionBox.getHeaderAdvancePromotionBox();
    }

    /**
     * Returns false for a null activity, which the layout manager needs. The visitor count falls
     * back to 0 when it cannot be parsed and is written to the shared content menu bar only when
     * that bar is the 2018 variant.
     */
    public boolean updateLiveData(Activity activity, LiveData liveData, String zoneName) {

        if (activity == null) {
            return false;
        }
        if (liveData != null
                && liveData.getData() != null
        ) {
            int visitorNumber = 0;
            LiveData.Data data = liveData.getData();
            try {
                visitorNumber = Integer.parseInt(data.getCurrentVisitor());
            } catch(Exception e) {
                visitorNumber = 0;
            }

            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                    contentMenuBar2018.getVisitorLayout().setPeople(visitorNumber);
                }
            }

            ArrayList<LiveData.Data.DataString> ga = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> adsMall = data.getDataString();
            int dataStringSize;
            // The two string lists are counted together, treating a null list as absent. For
            // example, 3 GA strings and 1 ad string give 4, which is below 5 and hides the strip,
            // while 2 + 3 = 5 shows it. Both lists null hides it as well.
            if (ga != null && adsMall != null) {
                dataStringSize = ga.size()+adsMall.size();
            } else if (ga != null) {
                dataStringSize = ga.size();
            } else if (adsMall != null) {
                dataStringSize = adsMall.size();
            } else {

                mRVLiveData.setVisibility(View.GONE);
                return false;
            }
            if(dataStringSize<5)
            {
                mRVLiveData.setVisibility(View.GONE);
                return false;
            }
            String bgColor = data.getBgColor();
            String fontColor = data.getDataFontColor();
            String strColor = data.getDataBgColor();

            // Each successful call builds a new adapter and scroll helper and replaces the field.
            // The layout manager comes from the helper and the activity, and scrolling starts
            // immediately.
            CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getContext());
            commonLiveDataAdapter.setData(liveData,fontColor,strColor);

            liveDataScrollHelper = new LiveDataScrollHelper(getContext(), zoneName, mRVLiveData, commonLiveDataAdapter,bgColor);
            mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(activity));
            mRVLiveData.setAdapter(commonLiveDataAdapter);
            commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, ArrayList<LiveData.Data.DataString> lists) {
                    if(peekLandingHeaderListener() != null){
                        peekLandingHeaderListener().onLiveDataItemClick(pos, lists);
                    }
                }
            });
            liveDataScrollHelper.start();
            mRVLiveData.setVisibility(View.VISIBLE);
            return true;
        } else {
            mRVLiveData.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Pauses the current live-data scroller. It does nothing until updateLiveData has created one.
     */
    public void stopLiveDataScrolling() {
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
    }

    public void startLiveDataScrolling() {
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }
    }

    /**
     * These peek accessors read fields at call time, so listeners created in init see values
     * assigned later by setters and update methods.
     */
    private LandingHeaderListener peekLandingHeaderListener() {
        return mLandingHeaderListener;
    }

    private ImageComponent peekMechanicDividerObj() {
        return mechanicDividerObj;
    }

    private ImageComponent peekBestDealObj() {
        return bestDealObj;
    }

    private StickyGallery peekContentMallSlider() {
        return mContentMallSlider;
    }

    private String peekO2OBannerClickThrough() {
        return mO2OBannerClickThrough;
    }

    private HeroShowView peekHeroShowView() {
        return heroShowView;
    }

    private LandingCampaignBanner peekO2OBanner() {
        return mO2OBanner;
    }

    private SimpleDraweeView peekSdvMechanicDivider() {
        return sdvMechanicDivider;
    }

    private MallSliderAdapter peekContentMallSliderAdapter() { return mContentMallSliderAdapter; }

    private PremiumStores peekPremiumStoresData() { return mPremiumStoresData;}

    private LuckyDrawBanner peekContentLandingCampaignBanner() { return mContentLandingCampaignBanner;}

    private AutoGalleryHelper peekContentMallSliderAutoGalleryHelper() { return mContentMallSliderAutoGalleryHelper;}

    private String peekThankfulTopTenSearchQuery() { return mThankfulTopTenSearchQuery;}

    /**
     * Static alias of getGaScreenName, used for the card slider's tracking names.
     */
    private static String screenNameForGa() { return getGaScreenName(); }
}
