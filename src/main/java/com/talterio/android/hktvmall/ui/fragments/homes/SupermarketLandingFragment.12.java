package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.TopHundredView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.MinimizeLiveShowViewOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.List;

/**
 * Home landing screen for the supermarket zone. onCreateView inflates one list whose header holds
 * every promotional section, wires click and impression tracking for each, and starts both
 * auto-scrolling sliders. The class also receives caller, header-promo-banner and app-event
 * callbacks through the interfaces it implements.
 */
public class SupermarketLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    public BlogContentView bcvBlogContent;
    public CountdownView cdvCountDownView;
    private HeroShowView heroShowView;
    public KOCRecommendationsView kocRecommendationsView;
    private LiveShowCardSliderView lscsView;
    private LandingCommonAdapter mAdapter;
    private AdvancePromotionBox mAdvancePromotionBox;
    private AllPromotionView mAllPromotionView;
    private HKTVTextView mBackToTop;
    private View mBottom;
    private CategoriesView mCategoriesView;
    private DefaultShowPromotionHandler mClickPromotionHandler;
    private View mEmpty;
    private FlashSaleRevampView mFlashSaleRevampView;
    private FlashSaleView mFlashSaleView;
    private View mFooter;
    private View mHeader;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private HListView mHeaderFamousBrandListView;
    private HKTVTextView mHeaderHourSkuDisplayTimeText;
    private View mHeaderHourSkuLayout;
    private LinearLayout mHeaderHourSkuProductContainer;
    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    private View mHeaderMallSilderLayout;
    private StickyGallery mHeaderMallSlider;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private PageIndicator mHeaderMallSliderPageIndicator;
    private SimpleDraweeView mHeaderO2OBanner;
    private SimpleDraweeView mHeaderPromotionEntryImage;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;
    private HListView mHeaderRecommendedBrandListView;
    private YmalView mHeaderYmalView;
    private View mHeaderZoneTab2018IconSpace;
    private View mHeaderZoneTab2018TitleSpace;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private View mLinearFamousBrand;
    public View mLinearMechanic;
    public View mLinearMechanicReview;
    private View mLinearRecommendBrand;
    private LazySyncListView mListView;
    private View mLiveShowContentMenuBarModeReversedSpaceView;
    public SimpleDraweeView mMechanicDivider;
    public HListView mMechanicReview;
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData;
    public LinearLayout mPinkBoxPersonalizedViewSectionA;
    public LinearLayout mPinkBoxPersonalizedViewSectionB;
    public LinearLayout mPinkBoxPersonalizedViewSectionC;
    public PinkBoxView mPinkBoxRecentlyViewed;
    public List<PinkBoxView> mPinkBoxViewList;
    private PlusFutureDealsView mPlusFutureDealsView;
    public PremiumStoresView mPremiumStoresView;
    private LiveDataRecyclerView mRVLiveData;
    private ReviewView mReviewView;
    private StickyGallery mSectionBMallSlider;
    private MallSliderAdapter mSectionBMallSliderAdapter;
    private AutoGalleryHelper mSectionBMallSliderAutoGalleryHelper;
    private ImageView mSectionBMallSliderHeaderIv;
    private View mSectionBMallSliderLayout;
    private PageIndicator mSectionBMallSliderPageIndicator;
    private StoreContentView mStoreContentView;
    public StoreVouchersView mStoreVouchersView;
    private TopHundredView mTopHundredView;
    private HKTVTextView mViewAllCategories;
    public ZoneRecommendationsView mZoneRecommendationsView;
    public ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
    public MechanicBannerView mbvMechanicBannerView;
    private NewsBanner nbNews;
    private PersonalBannerAd pbaView;
    private PersonalizedCardSliderView pcsView;
    private LandingPersonalPriceView pppView;
    public StoreOfTheDayView sdvStoreOfTheDayView;
    public ThankfulTopTenView thankfulTopTenView;
    private TopCategoriesView topCategoriesView;

    //boolean to track the event has been pinged only once for view visibility event
    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Set to true in onCreateView only after the card slider listener is registered. Before that,
     * the one-shot layout check pauses players or does nothing, and never resumes them.
     */
    private boolean isShowVideoCardSlider = false;
    /**
     * Becomes true the first time the user drags the list by touch; fling and programmatic scrolls
     * never set it.
     */
    boolean manuallyScrolled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured once and reused by adapters built in this method. Click handlers below call
        // getActivity() again at click time, because the fragment may have been detached since
        // creation.
        final Activity activity = getActivity();
        final View view = inflater.inflate(R.layout.fragment_home_supermarketlanding, container, false);

        // Runs before any view lookups; it does not depend on the views inflated here.
        setContentMenu();

        // Marks this zone as current so later zone-id comparisons match, such as the live-show
        // player checks in the layout and scroll-state callbacks.
        ZoneUtils.setCurrentZone("supermarket", getCurrentZoneId());
        mListView = view.findViewById(R.id.lvMain);
        mBackToTop = view.findViewById(R.id.tvBackToTop);
        // Footer, empty and bottom cells are inflated against mListView so their layout params fit
        // the list, with attach=false because the adapter adds them itself.
        mFooter = inflater.inflate(R.layout.element_listview_loading_cell, mListView, false);
        mEmpty = inflater.inflate(R.layout.element_listview_bottom_cell, mListView, false);
        mBottom = inflater.inflate(R.layout.element_supermarket_landing_listview_bottom_cell, mListView, false);
        mHeader = inflater.inflate(R.layout.element_supermarket_landing_listview_header, mListView, false);

        mAdvancePromotionBox = mHeader.findViewById(R.id.apAdvancedPromotion);
        mLiveShowContentMenuBarModeReversedSpaceView = mHeader.findViewById(R.id.vLiveShowContentMenuBarModeReversedSpace);

        mHeaderPromotionEntryImage = mHeader.findViewById(R.id.ivPromotionEntry);
        mHeaderZoneTab2018TitleSpace = mHeader.findViewById(R.id.v_zone_tab_2018_title_space);
        mHeaderZoneTab2018IconSpace = mHeader.findViewById(R.id.v_zone_tab_2018_icon_space);

        nbNews   = mHeader.findViewById(R.id.nbNews);
        pbaView  = mHeader.findViewById(R.id.pbaView);
        pcsView  = mHeader.findViewById(R.id.pcsView);
        pppView  = mHeader.findViewById(R.id.pppView);
        heroShowView = mHeader.findViewById(R.id.cvHeroShow);
        lscsView  = mHeader.findViewById(R.id.lscsView);
        mPinkBoxRecentlyViewed = mHeader.findViewById(R.id.cvPinkBoxRecentlyViewed);
        mPinkBoxPersonalizedViewSectionA = mHeader.findViewById(R.id.llPinkBoxSectionA);
        mPinkBoxPersonalizedViewSectionB = mHeader.findViewById(R.id.llPinkBoxSectionB);
        mPinkBoxPersonalizedViewSectionC = mHeader.findViewById(R.id.llPinkBoxSectionC);
        mPinkBoxViewList = new ArrayList<>();
        mPinkBoxPersonalizedViewSectionBScrolled = false;
        mPinkBoxPersonalizedViewSectionCScrolled = false;
        mHeaderLandingCampaignBanner = mHeader.findViewById(R.id.ldBanner);
        mHeaderMallSilderLayout = mHeader.findViewById(R.id.incSlider);
        mHeaderMallSlider = mHeader.findViewById(R.id.glyMallGallery);
        mHeaderMallSliderPageIndicator = mHeader.findViewById(R.id.piMallGalleryDot);
        mHeaderHourSkuLayout = mHeader.findViewById(R.id.incHourSku);
        mHeaderHourSkuDisplayTimeText = mHeader.findViewById(R.id.tvDisplayTime);
        mHeaderHourSkuProductContainer = mHeader.findViewById(R.id.llHourSkuContainer);
        mHeaderYmalView = mHeader.findViewById(R.id.piYmals);
        mHeaderFamousBrandListView = mHeader.findViewById(R.id.hlvFamousBrand);
        mHeaderRecommendedBrandListView = mHeader.findViewById(R.id.hlvRecommendBrand);
        mLinearMechanicReview = mHeader.findViewById(R.id.llMechanicReview);
        mMechanicReview = mHeader.findViewById(R.id.hlvMechanicReview);
        mPremiumStoresView = mHeader.findViewById(R.id.psPremiumStores);
        mStoreVouchersView = mHeader.findViewById(R.id.svStoreVoucherView);
        sdvStoreOfTheDayView = mHeader.findViewById(R.id.sdvStoreOfTheDayView);
        bcvBlogContent = mHeader.findViewById(R.id.bcvBlogContent);
        cdvCountDownView = mHeader.findViewById(R.id.cdvCountDownView);
        mLinearMechanic = mHeader.findViewById(R.id.llMechanic);
        mMechanicDivider = mHeader.findViewById(R.id.sdvMechanicDivider);
        mbvMechanicBannerView = mHeader.findViewById(R.id.mbvMechanicBannerView);
        thankfulTopTenView = mHeader.findViewById(R.id.ttvTopTenView);
        mLinearFamousBrand = mHeader.findViewById(R.id.llFamousBrand);
        mLinearRecommendBrand = mHeader.findViewById(R.id.llRecommendBrand);
        topCategoriesView = mHeader.findViewById(R.id.cvTopCategories);
        mCategoriesView = mHeader.findViewById(R.id.cvCategories);
        mTopHundredView = mHeader.findViewById(R.id.thvTopHundred);
        mStoreContentView = mHeader.findViewById(R.id.rvStoreContentView);
        mReviewView = mHeader.findViewById(R.id.rvReview);
        mAllPromotionView = mHeader.findViewById(R.id.apvAllPromotion);
        mRVLiveData  = mHeader.findViewById(R.id.rvLiveData);
        mSectionBMallSliderLayout = mHeader.findViewById(R.id.incBSlider);
        // Section B reuses the same slider layout as the header slider, so its gallery and dots
        // share the ids glyMallGallery and piMallGalleryDot. They must be looked up inside
        // mSectionBMallSliderLayout; looking them up on mHeader would return the header slider's
        // views.
        mSectionBMallSliderHeaderIv = mSectionBMallSliderLayout.findViewById(R.id.ivImageSliderBHeader);
        mSectionBMallSlider = mSectionBMallSliderLayout.findViewById(R.id.glyMallGallery);
        mSectionBMallSliderPageIndicator = mSectionBMallSliderLayout.findViewById(R.id.piMallGalleryDot);
        // The "view all categories" link sits in the bottom cell, not the header, so it is looked
        // up on mBottom.
        mViewAllCategories = mBottom.findViewById(R.id.tvViewAllCategories);
        mHeaderO2OBanner = mHeader.findViewById(R.id.ivO2OBanner);
        mPlusFutureDealsView = mHeader.findViewById(R.id.cvPlusFutureDealsView);
        mFlashSaleView = mHeader.findViewById(R.id.cvFlashSale);
        mFlashSaleRevampView = mHeader.findViewById(R.id.cvFlashSaleRevamp);
        mZoneRecommendationsView = mHeader.findViewById(R.id.cvZoneRecommendations);
        mZoneRepurchaseRecommendationsView = mHeader.findViewById(R.id.cvZoneRepurchaseRecommendations);
        kocRecommendationsView = mHeader.findViewById(R.id.cvKOCRecommendations);

        // The spacers for the zone tab title and icon are always shown on this screen.
        mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        mHeaderLandingCampaignBanner.setGaScreenName(getNewGaScreenName());

        // Only the campaign banner and the top-hundred view are handed to the GA impression
        // listener here; every other section is checked by hand in the scroll callback below.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mHeaderLandingCampaignBanner, mTopHundredView);

        nbNews.setScreenName(getNewGaScreenName());
        pcsView.setScreenName(getNewGaScreenName());

        lscsView.setZoneName("supermarket", getCurrentZoneId());

        //enable PlayerView when LiveShow moves in and out of the screen
        lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
            @Override
            public void checkViewVisibilityAndPlayVideo() {

                if (lscsView!=null&&  lscsView.getViewTreeObserver()!=null){
                    lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // If the user has already switched to another zone by the time layout
                            // runs, players are paused rather than resumed.
                            if (!StringUtils.equals(lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())){
                                lscsView.pausePlayers();
                            } else if (isShowVideoCardSlider){
                                lscsView.handlePlayerScrollState();
                            }
                            // Removed after the first call so the check runs once per request;
                            // without this it would run on every later layout pass.
                            lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

            }

            @Override
            public boolean hasHeroShow() {
                // The hero show counts only while it is enabled and visible. When it was closed to
                // open full screen it is treated as absent, which lets the card slider play.
                if (isShowHeroShow && heroShowView.getVisibility() == View.VISIBLE) {
                    return !heroShowView.isHeroViewClosedByOpenFullScreen();
                }else {
                    return false;
                }
            }

            @Override
            public void playCardSlider() {
                playCardSliderIfReady();
            }
        });
        isShowVideoCardSlider = true;

        pppView.setCurrentStreet(getNewGaScreenName());

        // Personal Price View
        pppView.setPersonalPriceListener(new LandingPersonalPriceView.PersonalPriceListener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                // A null product is ignored, so neither navigation nor the select-item ping
                // happens.
                if (product == null) {
                    return;
                }

                openProductDetailPage(product);
                // Tracking is sent after navigation; list name "exclusive_price" with quantity 1.
                KafkaUtils.pingSelectItem(getFragmentActivity(), product, position,
                        "", 1, "exclusive_price", getNewGaScreenName());
            }
            @Override
            public void onAddToCartClick(OCCProduct product) {
            }

            @Override
            public void onScrollLoadMore(int index) {
                // Guards against overlapping loads: nothing is fetched while a batch is in flight
                // or after all batches have arrived. setLoadedIndex is updated only when a fetch
                // actually starts.
                if (!isPersonalPriceLoading() && !isAllPPPDataLoaded()) {
                    invokeFetchNextPersonalPriceBatch(false);
                    pppView.setLoadedIndex(index);
                }

            }
        });


        mAdapter = new LandingCommonAdapter(activity, true,true);
        // Zone code 100 is passed unchanged to the shared landing adapter.
        mAdapter.setZone(100);
        mAdapter.setLoadingView(mFooter);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setBottomView(mBottom);
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(final OCCProduct product) {
                openProductDetailPage(product);
            }

            @Override
            public void onProductAddToCart(final OCCProduct product, final int position) {
                // Labels fall back to placeholder strings when a field is empty. For example, a
                // product with no mabs id gets "mabs_false"; one with id 42 gets "mabs_42".
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        ).ping(getActivity());

                // The list name is built the same way as setAddToCartPingListName below, so
                // add-to-cart events from both paths group under "<screen>_sku_promotion_box".
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position).ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onMinAndMatchClick(final String query) {
                invokeExcuteSearchPromotion(query);
            }

            @Override
            public void onProductMoreClick(final String url, final String query, final String searchType) {
                // The query argument is not used here; only the url and search type reach the
                // search.
                invokeExcuteSearchQuery(url, searchType);
            }

            @Override
            public void onMarketingLabelClick(final OCCProduct product, final ProductPromoDetail marketingLabel) {
                // Returns early when there is no label or no activity; product itself is not
                // null-checked here.
                if (marketingLabel == null || getActivity() == null) {
                    return;
                }
                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        ).ping(getActivity());
            }

            @Override
            public void onMinAndMatchMoreClick(final String query, final String url) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // External browser is allowed, so links that are not app deep links can open
                // outside the app. The same pattern is used by every deep-link click in this
                // screen.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void urlClicked(PiProduct piProduct) {

            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                openPromotion(product);
            }
        };
        // The impression listener needs the adapter to map list positions to items, so it is given
        // the same instance that the list shows.
        mLandingGaImpressionOnScrollListener.setListAdapter(mAdapter);
        mAdapter.setListener(mLandingCommonAdapterListener);
        mAdapter.setAddToCartPingListName(StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
        mAdapter.setRequestGaPingListener(this);


        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        // Dimensions are truncated to whole pixels before summing.
        int paddingStart = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int nextCardPreviewSize = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int gallerySpacing = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // Overlap is how much each slide is pulled under its neighbour. For example, padding 16 +
        // preview 24 + spacing 8 = 48 px, which is later applied as gallery spacing -48. This lets
        // the next card peek in from the side.
        int overlap = paddingStart + nextCardPreviewSize + gallerySpacing;

        OverlapMallSliderAdapter headerMallSliderAdapter = new OverlapMallSliderAdapter(activity, overlap);
        mHeaderMallSliderAdapter = headerMallSliderAdapter;

        // 8000 is passed to the helper; both sliders use the same value. The helper is started
        // near the end of onCreateView, after adapters and listeners are set.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mHeaderMallSlider, headerMallSliderAdapter, 8000);
        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mHeaderLandingCampaignBanner, nbNews);
        mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {

            @Override
            public void onSuccess() {
                if (getActivity() == null) {
                    return;
                }

                // trigger impression after LuckyDrawBanner is loaded
                mHeaderLandingCampaignBanner.setInitCompletedByHelper(true);
                mHeaderLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());

                mLandingGaImpressionOnScrollListener.setViewVisibility(mHeaderLandingCampaignBanner, true);
            }

            @Override
            public void onFailure() {

            }

        });

        // These two adapters are replaced later in onCreateView with new instances that are the
        // ones bound to the lists. These first instances are never attached.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);

        int sliderBPaddingStart = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int sliderBPaddingEnd = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        // Section B's overlap omits the next-card preview, so its neighbours only sit within
        // padding plus spacing. For example, 16 + 8 = 24 px.
        OverlapMallSliderAdapter sectionBMallSliderAdapter = new OverlapMallSliderAdapter(activity, paddingStart + gallerySpacing);
        mSectionBMallSliderAdapter = sectionBMallSliderAdapter;
        mSectionBMallSliderAutoGalleryHelper = new AutoGalleryHelper(mSectionBMallSlider, sectionBMallSliderAdapter, 8000);

        int screenWidth = ScreenUtils.getScreenWidth();

        // The header is added before setAdapter. Older ListView versions reject addHeaderView once
        // an adapter is set.
        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mAdapter);

        // Offset 5 is passed to the lazy list view unchanged.
        mListView.setOffset(5);
        mListView.setParallaxToggleMenu(true);
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onDataRequired() {
                LogUtils.d("SupermarketLandingFragment", "onDataRequired");

                // Triggered by the list when it nears the end and needs more rows.
                requireLazyLoadData();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Wraps the shared smooth-scroll image listener so image loading and the live-show
            // minimising react to scrolling.
            private MinimizeLiveShowViewOnScrollListener defaultOnScrollListener = new MinimizeLiveShowViewOnScrollListener(HKTVImageUtils.smoothScrollListener());
            private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // GA impressions are forwarded on every scroll, including layout-driven ones while
                // idle. All the checks below run only during an actual user or fling scroll.
                mLandingGaImpressionOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }
                defaultOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Slider A pings once on the first scroll that reveals it. Later slides are pinged
                // from onItemSelected instead.
                if (!isHeaderMallSliderScrolled && isViewVisibleOnScreen(mHeaderMallSlider)) {
                    int currentPosition = mHeaderMallSlider.getSelectedItemPosition();
                    // The flag is set only once a valid selection exists. An empty slider keeps
                    // being rechecked on later scrolls.
                    if (currentPosition != AdapterView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(currentPosition);
                        if (data != null) {
                            pingGaSliderAImpression(data, currentPosition);
                        }
                        isHeaderMallSliderScrolled = true;
                    }
                }

                if (isShowHeroShow){
                    // Half or more of the hero view on screen counts as visible and clears the
                    // closed state. Otherwise it stops, but only when no floating live-show view
                    // exists.
                    if (ScreenUtils.isViewOnScreen(heroShowView, 0.5f)){
                        isHeroShowClosed = false;
                    } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null){
                        heroShowView.setPlayerStop();
                        // Full-screen playback keeps its display mode; only inline playback is
                        // switched back.
                        if (!isHeroShowFullScreenMode) {
                            heroShowView.changePlayerDisplayMode(false);
                        }
                        heroShowView.setClosedView(true);
                    }
                }

                if (isViewVisibleOnScreen(pppView)) {
                    pppView.startAnimation();
                }

                // mOnScreenView is told both ways on every scroll, so it tracks entering and
                // leaving the screen.
                if (mOnScreenView != null) {
                    if (isViewVisibleOnScreen(mOnScreenView)) {
                        mOnScreenView.setOnScreen(true);
                    } else {
                        mOnScreenView.setOnScreen(false);
                    }
                }

                if (!isPersonalBannerAdScrolled && isViewVisibleOnScreen(pbaView)) {
                    int currentPosition = pbaView.getSliderView().getSelectedItemPosition();
                    if (currentPosition != AdapterView.INVALID_POSITION) {
                        MallSliderAdapter.Data data = pbaView.getSliderAdapter().getDataItem(currentPosition);
                        // mPingedSliderData is shared with the advance promotion box. The same
                        // Data object is never pinged twice, even across sections, because
                        // contains uses the item's equality.
                        if (data != null && !mPingedSliderData.contains(data)) {
                            mPingedSliderData.add(data);
                            // Assumes the ad list and the slider adapter share positions, so index
                            // currentPosition picks the matching banner.
                            MessageBanner messageBanner = (MessageBanner) pbaView.getPersonalBannerAd().get(currentPosition);
                            pingMessageBannerEnhancedEcomTag(messageBanner);
                        }
                        isPersonalBannerAdScrolled = true;
                    }
                }

                if (mAdvancePromotionBox != null) {

                    if (isViewVisibleOnScreen(mAdvancePromotionBox)) {
                        int currentPosition = mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        if (currentPosition != AdapterView.INVALID_POSITION) {
                            //TopView Promotion Slider
                            MallSliderAdapter advanceAdapter = mAdvancePromotionBox.getSliderAdapter();
                            if (advanceAdapter != null) {
                                MallSliderAdapter.Data data = advanceAdapter.getItem(currentPosition);
                                if (data != null && !mPingedSliderData.contains(data)) {
                                    mPingedSliderData.add(data);
                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, currentPosition);
                                }
                            }
                            //TopView single product
                            if (!isAdvancePromotionScrolled) {
                                if (mAdvancePromotionBox != null && mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                                    AdvancePromotion.SkuList skuList = mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                                    if (skuList != null) {
                                        final List<OCCProduct> productList = skuList.getSkuPromotion();
                                        if (productList != null) {

                                            // The list name joins a fixed prefix and the sku list
                                            // url, for example "advanced_promotion_box_" + "abc"
                                            // gives "advanced_promotion_box_abc".
                                            GTMUtils.EcommEventBuilder eventBuilder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "advanced_promotion_box_" +
                                                    skuList.getUrl());
                                            eventBuilder.setProductListNameScreenName(getNewGaScreenName());
                                            eventBuilder.setProductListMabsRefId(skuList.getMabsRefId());
                                            // The whole product list goes in one impression event.
                                            eventBuilder.addProducts(productList.toArray(new OCCProduct[0])).ping(getActivity());
                                        }

                                    }
                                }


                                isAdvancePromotionScrolled = true;
                            }
                        }
                    }
                }

                if (!isStoreContentScrolled && isViewVisibleOnScreen(mStoreContentView)) {
                    mStoreContentView.pingGaPromotionalSlotImpress();
                    isStoreContentScrolled = true;
                }
                if (!isProductImpressionViewScrolled && isViewVisibleOnScreen(mProductImpressionView)) {
                    mProductImpressionView.pingProductImpress();
                    isProductImpressionViewScrolled = true;
                }
                if (!isMechanicReviewScrolled && isViewVisibleOnScreen(mMechanicReview)) {
                    mechanicReviewViewPingEnhancedEcommerceTag();
                    isMechanicReviewScrolled = true;
                }

                if (!isStoreOfTheDayScrolled && isViewVisibleOnScreen(sdvStoreOfTheDayView)) {
                    sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                    isStoreOfTheDayScrolled = true;
                }

                if (!isCountDownScrolled && isViewVisibleOnScreen(cdvCountDownView)) {
                    cdvCountDownView.pingEnhancedEcommerceTag();
                    isCountDownScrolled = true;
                }

                if (!isMechanicBannerScrolled && isViewVisibleOnScreen(mbvMechanicBannerView)) {
                    mbvMechanicBannerView.pingEnhancedEcommerceTag();
                    isMechanicBannerScrolled = true;
                }

                if (!isThankfulTopTenScrolled && isViewVisibleOnScreen(thankfulTopTenView)) {
                    thankfulTopTenView.pingProductImpression();
                    isThankfulTopTenScrolled = true;
                }
                if (!isMechanicDividerScrolled && isViewVisibleOnScreen(mMechanicDivider)) {
                    if (mMechanicDivider != null) {
                        pingLandingMechanicDividerTag();
                        isMechanicDividerScrolled = true;
                    }

                }

                if (!isBlogContentScrolled && isViewVisibleOnScreen(bcvBlogContent)) {
                    if (bcvBlogContent != null) {
                        bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        isBlogContentScrolled = true;
                    }

                }

                if (!isO2OBannerScrolled && isViewVisibleOnScreen(mHeaderO2OBanner)) {
                    if (mO2OBannerData != null) {
                        pingO2OBannerEnhancedEcomTag(mO2OBannerData);
                        isO2OBannerScrolled = true;
                    }
                }


                if (!isImpressionViewScrolled && isViewVisibleOnScreen(mImpressionView)) {
                    if (mImpressionView == null) {
                       return;
                    }
                    mImpressionView.pingImpression();

                    isImpressionViewScrolled = true;
                }

                if (!isFamousBrandScrolled && isViewVisibleOnScreen(mHeaderFamousBrandListView)) {
                    isFamousBrandScrolled = true;
                    // The brand list's own scroll listener is attached only once the list first
                    // appears. Brand impressions are then reported as the user scrolls that
                    // horizontal list.
                    LandingBrandOnScrollListener scrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mHeaderFamousBrandListView.getAdapter());
                    scrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent data) {
                            // The creative falls back from mabs ref id to alt text to
                            // "mabs_false".
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                    .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
                        }
                    });
                    mHeaderFamousBrandListView.setOnScrollListener(scrollListener);

                }
                if (!isRecommendBrandScrolled && isViewVisibleOnScreen(mHeaderRecommendedBrandListView)) {
                    isRecommendBrandScrolled = true;
                    LandingBrandOnScrollListener scrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mHeaderRecommendedBrandListView.getAdapter());
                    scrollListener.setMabsShowListener(new OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final ImageComponent data) {
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                    .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
                        }
                    });
                    mHeaderRecommendedBrandListView.setOnScrollListener(scrollListener);

                }

                // Unlike slider A, this does not check for INVALID_POSITION before reading the
                // item.
                if (isViewVisibleOnScreen(mSectionBMallSlider)) {
                    if (!isSectionBMallSliderScrolled) {
                        int currentPosition = mSectionBMallSlider.getSelectedItemPosition();

                        MallSliderAdapter.Data data = mSectionBMallSliderAdapter.getItem(currentPosition);
                        if (data != null) {
                            pingGaSliderBImpression(data, currentPosition);
                        }
                        isSectionBMallSliderScrolled = true;
                    }

                }

                if (!isBestDealsScrolled && isViewVisibleOnScreen(mHeaderPromotionEntryImage)) {
                    // The flag is set before pinging, so a ping that throws is not retried.
                    isBestDealsScrolled = true;
                    pingLandingBestDealsEcomTag();
                }

                if (!isAllPromotionScrolled && isViewVisibleOnScreen(mAllPromotionView)) {
                    isAllPromotionScrolled = true;
                    // As with brands, the all-promotion scroll listener is installed lazily on
                    // first visibility.
                    HotCategoryOnScrollListener scrollListener = new HotCategoryOnScrollListener(mAllPromotionView.getAdapter());
                    scrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                        @Override
                        public void pingGA(final int position, final FeaturePromotion data) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Falls back to "undefined_BB" when a promotion has no url, and to its
                            // name then "NA" when there is no mabs id.
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                    .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "undefined_BB"),
                                    StringUtils.getFirstNonEmptyString(data.mabsRefId, data.name, "NA"), String.valueOf(position)).ping(getActivity());
                        }
                    });
                    mAllPromotionView.setScrollListener(scrollListener);

                }

                // No once-only flag here: the section is asked to ping on every scroll while
                // visible.
                if (isViewVisibleOnScreen(mProductSectionView)) {
                        mProductSectionView.pingProductImpression();
                }

                if (!isStoreVouchersScrolled && isViewVisibleOnScreen(mStoreVouchersView)) {
                    isStoreVouchersScrolled = true;
                    mStoreVouchersView.pingPromoImpression();
                }


                if (!isPremiumStoresScrolled && isViewVisibleOnScreen(mPremiumStoresView)) {
                    isPremiumStoresScrolled = true;
                    mPremiumStoresView.pingPromoImpressionStore();
                    // Only the first slide of the store slider is reported here.
                    mPremiumStoresView.pingPromoImpressionStoreSlider(0);


                }

                // Section C pings when either the KOC view or section B comes into view, not when
                // C itself does. The Scrolled flag for C is never set in this method.
                if(!mPinkBoxPersonalizedViewSectionCScrolled && (isViewVisibleOnScreen(kocRecommendationsView) || isViewVisibleOnScreen(mPinkBoxPersonalizedViewSectionB)) && mPinkBoxPersonalizedViewSectionC != null){
                    pingPinkBoxSectionImpression(3);
                }

            }


            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // The state is stored so onScroll can ignore idle layout callbacks.
                this.scrollState = scrollState;
                defaultOnScrollListener.onScrollStateChanged(view, scrollState);
                mLandingGaImpressionOnScrollListener.onScrollStateChanged(view, scrollState);

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Players resume only when the list settles with the slider visible and this
                    // zone still current. In any other idle case they pause.
                    if (lscsView != null && isViewVisibleOnScreen(lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())){
                      lscsView.resumePlayers();
                    } else if (lscsView!=null){
                      lscsView.pausePlayers();
                    }
                }

                // Section B pings on the first scroll-state change of any kind, not only when it
                // is on screen.
                if (!mPinkBoxPersonalizedViewSectionBScrolled && mPinkBoxPersonalizedViewSectionB != null) {
                    pingPinkBoxSectionImpression(2);
                }

                if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                    manuallyScrolled = true;
                }

            }
        });
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mListView != null) {
                    mListView.backToTop();
                }
            }
        });

        // Must exist before the first scroll, which reads and appends to it. Listeners are only
        // attached above, so this runs before any callback can fire.
        mPingedSliderData = new ArrayList<>();

        mHeaderMallSliderAdapter.setWidth(screenWidth);
        // 2.16:1 aspect ratio; for example, width 1080 gives height 500 (1080 / 2.16 = 500).
        mHeaderMallSliderAdapter.setHeight((int) (screenWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedItemPosition = mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                // Keys are string literals and must match those read by PromoEnlargeActivity.
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedItemPosition);
                Intent intent = new Intent(SupermarketLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 marks the header slider; section B uses 201, so results can be
                // told apart.
                SupermarketLandingFragment.this.getActivity().startActivityForResult(intent, 200);

                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(selectedItemPosition));
            }
        });

        mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        // Negative spacing makes slides overlap by the amount computed above, so neighbours peek
        // in at the edges.
        mHeaderMallSlider.setSpacing(-overlap);
        // Alpha 1 keeps unselected slides fully opaque instead of dimmed.
        mHeaderMallSlider.setUnselectedAlpha(1f);
        mHeaderMallSlider.getLayoutParams().width = screenWidth;
        mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    // The helper is told about every selection, manual or automatic, so it can
                    // track the current slide.
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                // No impression while another fragment covers this one, even though auto-advance
                // keeps changing the slide.
                if (!isOnTopmost()){
                    return;
                }
                if (isViewVisibleOnScreen(mHeaderMallSlider) && data != null){
                    pingGaSliderAImpression(data,position);
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Shared click debouncer; a rejected event ends the handler with no navigation or
                // ping.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Tapping a peeking neighbour does not open it. For example, tapping position 3
                // while 2 is selected selects 2 and stops; tapping position 0 does nothing.
                if (!allowClickUnselectedSlide && position != mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) {
                        mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                final String url = data.clickThroughUrl;
                // An empty url skips navigation, but the click is still pinged.
                if (!StringUtils.isNullOrEmpty(url)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderAClick(data, position);
                // Marks that the user has interacted with slider A.
                isHeaderMallSliderUntouched = false;
            }
        });

        mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void urlClicked(PiProduct piProduct){
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Order matters: the debouncer consumes the click first, then null input and an
                // empty promo link end silently.
                if (piProduct == null) {
                    return;
                }

                String adsLink  = piProduct.getPromoLink();
                if (TextUtils.isEmpty(adsLink)) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(adsLink)).setAllowExternalBrowser(true).execute();
            }


            @Override
            public void productClicked(PiProduct product, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if ( product == null) {
                    return;
                }

                String productCode = product.code;
                if (TextUtils.isEmpty(productCode)){
                    return;
                }
                // The code is recorded before opening the product page.
                recordClickedProductCode(productCode);
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), productCode, product.getPrimaryCatCode());

                // This list name uses getGAScreenName, not getNewGaScreenName as most pings here
                // do.
                String listName = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName),
                        GTMUtils.ecommRecommendProduct(listName, position, product));

                // Kafka needs an OCCProduct; without price data only the GTM ping is sent. The PI
                // fields are copied onto it before sending.
                OCCProduct occProduct = product.getOccProductPrice();
                if ( occProduct == null) {
                    return;
                }

                occProduct.setId(product.getCode());
                occProduct.setName(product.getName());
                occProduct.setBrandName(product.getBrandName());
                occProduct.setPrimaryCatCode(product.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, "youmayalsolike", getGAScreenName());
            }
        });

        // This instance replaces the one built earlier and is the adapter actually bound to the
        // list and to the click lookups.
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mHeaderFamousBrandListView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final String url, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // Both the item and the url must be present. An empty url stops before navigation,
                // so no ping is sent either.
                final ImageComponent data = mHeaderFamousBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("popular_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        ).ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                        .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
            }
        });

        mHeaderRecommendBrandAdapter = new LandingCommonRecommendBrandAdapter(activity);
        mHeaderRecommendedBrandListView.setAdapter(mHeaderRecommendBrandAdapter);
        mHeaderRecommendBrandAdapter.setOnItemClickListener(new LandingCommonRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(final String url, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final ImageComponent data = mHeaderRecommendBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId
                        ).ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                        .setCreativeScreenName(getNewGaScreenName()).addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                        StringUtils.getFirstNonEmptyString(data.mMabsRefId, data.altText, "mabs_false"), String.valueOf(position)).ping(getActivity());
            }
        });

        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();

        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMessageBannerSliderView(getActivity(), screenWidth);

        mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(final String url, final String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Builds the category facet for the search, for example code "AA1" gives
                // "::category:AA1".
                final String category = String.format("::category:%s", categoryCode);

                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(url, category, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            @Override
            public void onAllClick() {
                openAllCategories();
            }
        });

        mTopHundredView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mTopHundredView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mTopHundredView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(final OCCProduct product, final ProductPromoDetail promo) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // promo is not null-checked before reading its url.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promo.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });
        mTopHundredView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                // mTopHundredMoreLink is read at click time, so it reflects the latest loaded
                // data.
                searchResultFragment.searchQuery(mTopHundredMoreLink, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        mTopHundredView.setRequestGaPingListener(this);
        mTopHundredView.setAddToCartListName(getNewGaScreenName() + "_top100");
        // The top-hundred view starts collapsed to 3.
        mTopHundredView.setCollapse(3);

        mStoreContentView.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(final String type, final int position, final StoreContent.PromotionSlot slot, final View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                // A null slot is ignored after the debouncer has consumed the click.
                if (activity == null || slot == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl)).setAllowExternalBrowser(true).execute();
            }
        });

        mStoreContentView.setRequestGaPingListener(this);

        mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onProductClick(final OCCProduct product, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                openProductDetailPage(product);
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        ).ping(getFragmentActivity());

            }

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // A host config flag picks which review screen opens. The same choice is repeated
                // in onReviewClick.
                final HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());

            }

            @Override
            public void onReviewClick(final OCCProduct product, final ProductReview productReview, final int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    final CommunityReviewFragment fragment = new CommunityReviewFragment();
                    // Opens the chosen review screen at the clicked review.
                    fragment.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                } else {
                    final ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid()
                        ).ping(getActivity());

                GTMUtils.EcommEventBuilder eventBuilder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment");
                eventBuilder.setProductListNameScreenName(getNewGaScreenName()).addProduct(product, position).ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }
        });

        mAllPromotionView.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(final String name, final String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }
        });

        // Section B is sized the same way as slider A: full screen width and height width / 2.16,
        // for example 1080 x 500.
        int sliderBscreenWidth = screenWidth;
        int sliderBWidth = (int) (sliderBscreenWidth);
        int sliderBHeight = (int) (sliderBscreenWidth / 2.16f);
        mSectionBMallSliderAdapter.setWidth(sliderBWidth);
        mSectionBMallSliderAdapter.setHeight(sliderBHeight);
        mSectionBMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mSectionBMallSlider.setAdapter(mSectionBMallSliderAdapter);
        // Spacing is minus both side paddings, for example -(16 + 16) = -32 px overlap.
        mSectionBMallSlider.setSpacing(-(sliderBPaddingStart + sliderBPaddingEnd));
        mSectionBMallSlider.setUnselectedAlpha(1f);
        mSectionBMallSlider.getLayoutParams().width = screenWidth;
        mSectionBMallSlider.getLayoutParams().height = sliderBHeight;
        mSectionBMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The indicator is 1-based; position 0 shows page 1.
                mSectionBMallSliderPageIndicator.setCurrentPage(position + 1);
                if (mSectionBMallSliderAutoGalleryHelper != null) {
                    mSectionBMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                final MallSliderAdapter.Data data = mSectionBMallSliderAdapter.getItem(position);

                // Same rule as slider A: ping only when topmost, visible and an item exists.
                if (isOnTopmost() && isViewVisibleOnScreen(mSectionBMallSlider) && data != null){
                    pingGaSliderBImpression(data,position);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });
        mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The banner object is fetched again on each use. It is cast to ImageComponent to
                // read its url and used uncast for alt text and mabs id.
                if (getBestDealsBannerObj() != null
                        && !TextUtils.isEmpty(((ImageComponent) getBestDealsBannerObj()).clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(((ImageComponent) getBestDealsBannerObj()).clickThroughUrl))
                            .setAllowExternalBrowser(true).execute();
                    GTMUtils.gaEventBuilder("app_best_deal_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getBestDealsBannerObj().altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(((ImageComponent) getBestDealsBannerObj()).clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(getBestDealsBannerObj().mMabsRefId) ? "mabs_false" : "mabs_" + getBestDealsBannerObj().mMabsRefId
                            ).ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(((ImageComponent) getBestDealsBannerObj()).clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(getBestDealsBannerObj().mMabsRefId, getBestDealsBannerObj().altText, "mabs_false")
                            ).ping(getActivity());
                }
            }
        });

        mSectionBMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final MallSliderAdapter.Data data = mSectionBMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                final String url = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(url)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }

                pingGaSliderBClick(data, position);
            }
        });
        mSectionBMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedItemPosition = mSectionBMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mSectionBMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedItemPosition);
                Intent intent = new Intent(SupermarketLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // 201 identifies section B's enlarge request; 200 is used by the header slider.
                SupermarketLandingFragment.this.getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(mSectionBMallSliderAdapter.getItem(selectedItemPosition));
            }
        });

        mViewAllCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Opens categories through the global content menu bar rather than a fragment
                // transaction.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openProductCategory();
            }
        });

        mHeaderLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener(){
            @Override
            public void onButton1Click(String url) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                // Navigation happens first; tracking needs banner data and is skipped when none is
                // loaded.
                if (mHeaderLandingCampaignBanner != null && mHeaderLandingCampaignBanner.getBannerData() != null) {
                    String mabsRefId = mHeaderLandingCampaignBanner.getBannerData().mabsRefId;
                    String clickThtoughUrl = mHeaderLandingCampaignBanner.getBannerData().getUrl();
                    // Alt text stays empty when the banner has no image, so GA labels fall back to
                    // "NA".
                    String altText = "";
                    if (mHeaderLandingCampaignBanner.getBannerData().image != null) {
                        altText = mHeaderLandingCampaignBanner.getBannerData().image.altText;
                    }

                    GTMUtils.gaEventBuilder("app_top_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(clickThtoughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                            ).ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(clickThtoughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")
                            ).ping(getActivity());

                    //click
                    KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, clickThtoughUrl));

                }
            }
            @Override
            public void onButton2Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Button 2 only navigates; no tracking is sent.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
            }
        });

        kocRecommendationsView.setAffiliateRebateCallback((kocId, postId) -> {
            getKocRecommendationsRepository().postKOCAffiliateRebate(kocId, postId);
        });

        // Both sliders start auto-advancing only after their adapters and listeners are in place.
        mHeaderMallSliderAutoGalleryHelper.start();
        mSectionBMallSliderAutoGalleryHelper.start();

        if(mHeaderMallSlider != null) {
            // Restores each slider to its saved position under its own key, so the header and
            // section B keep separate positions.
            mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_SUPERMARKET"));
        }
        if(mSectionBMallSlider != null) {
            mSectionBMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_B_SUPERMARKET"));
        }

        if (getActivity() != null) {
            // The screen view is sent once per view creation, only while attached to an activity.
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());

        // Registered last, after every view it may update has been set up.
        registerHKTVMallListener();

        return view;
    }
}
