package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.TopHundredView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private String mTopHundredSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private CategoriesView mCategoriesView;
    private ReviewView mReviewView;
    private TopHundredView mTopHundredView;
    private StoreContentView mStoreContentView;
    private PlusFutureDealsView mPlusFutureDealsView;
    private YmalView mHeaderYmalView;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private LandingCommonRecommendBrandAdapter mHeaderRecommendBrandAdapter;

    private HKTVTextView mBackToTop;
    private LazySyncListView mListView;

    public StoreOfTheDayView sdvStoreOfTheDayView;
    public ThankfulTopTenView thankfulTopTenView;
    public PremiumStoresView mPremiumStoresView;
    public StoreVouchersView mStoreVouchersView;
    public MechanicBannerView mbvMechanicBannerView;
    private ImageComponent mBestDealsBannerObj;
    public View mLinearMechanic;
    public View mLinearMechanicReview;
    private View mLinearRecommendBrand;
    public List<PinkBoxView> mPinkBoxViewList;
    public LinearLayout mPinkBoxPersonalizedViewSectionA;
    public LinearLayout mPinkBoxPersonalizedViewSectionB;
    public LinearLayout mPinkBoxPersonalizedViewSectionC;

    private SupermarketLanding mSupermarketLanding;
    private ArrayList<MallSliderAdapter.Data> mPingedSliderData;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;

    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiLandingBannerResp mPiLandingBannerResp;

    private boolean mFallbackLandingReady = false;
    private boolean mPiLandingReady = false;
    private boolean mPiHotCategory = false;
    private boolean mPiSliderB = false;

    private boolean mIsReviewshow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mBlogContentShow = false;

    private boolean mPinkBoxPersonalizedViewSectionBScrolled = false;
    private boolean mPinkBoxPersonalizedViewSectionCScrolled = false;

    /**
     * Runs only after both the fallback landing data and the PI banner response have arrived, so
     * whichever callback finishes second renders the slots. Either flag alone returns early
     * without touching any view.
     */
    private void updateLandingSlot() {

        if (!mFallbackLandingReady || !mPiLandingReady) {
            return;
        }

        // Reset on every pass so a later PI response without "sliderb" or "topcat" does not leave
        // stale flags from an earlier one.
        mPiHotCategory = false;
        mPiSliderB = false;

        List<ImageComponent> imageBSliders = null;
        List<SupermarketLanding.HotCategory> bulkCategories = null;
        List<SupermarketLanding.ListCategory> listCategories = null;
        List<TopCategoriesPage> topCategoriesPages = null;
        List<ImageComponent> merchanicsReviews = null;
        DailyStoreContent storesOfTheDay = null;
        LandingCampaignBanner mLandingCampaignBanner = null;
        PremiumStores premiumStores = null;
        int merchanicsReviewsBgColor = 0;
        StoreVouchers storeVouchers = null;

        // Fallback values come from the supermarket landing first; matching PI banners below may
        // then override them. With no landing object every slot starts as null or zero and its
        // view is hidden.
        if (mSupermarketLanding != null) {
            imageBSliders = mSupermarketLanding.imageBSliders;
            bulkCategories = mSupermarketLanding.bulkCategories;
            listCategories = mSupermarketLanding.listCategories;
            topCategoriesPages = mSupermarketLanding.topCategoriesPages;
            merchanicsReviews = mSupermarketLanding.merchanicsReviews;
            storesOfTheDay = mSupermarketLanding.storesOfTheDay;
            mLandingCampaignBanner = mSupermarketLanding.mLandingCampaignBanner;
            premiumStores = mSupermarketLanding.premiumStores;
            storeVouchers = mSupermarketLanding.mStoreVouchers;
            merchanicsReviewsBgColor = mSupermarketLanding.mMechanicsReviewBgColor;
        }

        if (mPiLandingBannerResp != null) {
            // Skips null banners, banners with an empty name and banners that report they cannot
            // be displayed. Unknown names fall through to the default case and are ignored.
            for (PiLandingBanner banner : mPiLandingBannerResp) {
                if (banner == null || TextUtils.isEmpty(banner.name) || !banner.canDisplay()) {
                    continue;
                }
                switch (banner.name) {
                    case "sliderb": {

                        // A PI "sliderb" banner replaces the fallback B slider list outright, even
                        // if its image item list is empty.
                        imageBSliders = banner.getImageItems();
                        mPiSliderB = true;
                        break;
                    }
                    case "topcat": {
                        // The PI top categories list is built but never passed on; only the
                        // mPiHotCategory flag records that at least one item with a code was
                        // found.
                        List<SupermarketLanding.HotCategory> piTopCategories = new ArrayList<>();
                        List<PiBanner> pis = banner.getValidItems();
                        if (pis != null) {
                            for (PiBanner pi : pis) {
                                // Caps the list at 32 entries. Items with an empty code are
                                // skipped and do not count toward the cap, so with 40 valid items
                                // only the first 32 are kept.
                                if (piTopCategories.size() < 32) {
                                    if (!TextUtils.isEmpty(pi.code)) {
                                        SupermarketLanding.HotCategory piHotCategory = new SupermarketLanding.HotCategory();
                                        piHotCategory.code = pi.code;
                                        piHotCategory.title = pi.getName();
                                        piHotCategory.url = pi.imageUrl;
                                        piTopCategories.add(piHotCategory);
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (!piTopCategories.isEmpty()) {
                            mPiHotCategory = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // Every section update runs even when its input is null, so each view is explicitly shown
        // or hidden on each pass.
        updatePremiumStores(premiumStores);
        updateImageSliderB(imageBSliders);
        updateMerchanicsReviews(merchanicsReviews, merchanicsReviewsBgColor);
        updateStoreOfTheDay(storesOfTheDay);
        updateMechanicBanner(mLandingCampaignBanner);
        updateHotCategories(listCategories, bulkCategories, topCategoriesPages);
        updateLandingStoreVoucher(storeVouchers);

        // The missing data handler gets the banner caller only when PI supplied neither a B slider
        // nor any top category. If either one is present, this call is skipped.
        if (!mPiSliderB && !mPiHotCategory) {
            missingAllData(mPiGetLandingBannerCaller);
        }
    }

    /**
     * A null voucher set hides the view. A non-null one is rendered, but this method never sets
     * the view to visible, so a view that was hidden on an earlier pass stays hidden.
     */
    private void updateLandingStoreVoucher(StoreVouchers storeVouchers) {
        if (storeVouchers != null) {
            mStoreVouchersView.setData(storeVouchers);
            mStoreVouchersView.setRequestGaPingListener(this);
            mStoreVouchersView.setGaZoneName(getNewGaScreenName());
            mStoreVouchersView.setVoucherEventListener(new StoreVouchersView.VoucherEventListener() {
                @Override
                public void onSKUClick(String skuCode) {
                    // The click is passed on through the outer fragment reference, because inside
                    // the anonymous listener "this" is the listener.
                    accessVoucherSkuClick(SupermarketLandingFragment.this, skuCode);
                }
            });
            mStoreVouchersView.setActivity(getActivity());
        } else {
            mStoreVouchersView.setVisibility(View.GONE);
        }
    }

    /**
     * The outer mechanic container is only ever switched on here, and only when the banner has a
     * logo URL. It is never hidden by this method.
     */
    private void updateMechanicBanner(LandingCampaignBanner mechanicBanner) {

        if (mechanicBanner != null) {
            mbvMechanicBannerView.setVisibility(View.VISIBLE);
            mbvMechanicBannerView.setData(mechanicBanner);

            ImageComponent logoImage = mechanicBanner.image;
            if (logoImage != null && !StringUtils.isNullOrEmpty(logoImage.url)) {
                mLinearMechanic.setVisibility(View.VISIBLE);
            }
        } else {
            mbvMechanicBannerView.setVisibility(View.GONE);

            // Marked as shown even though nothing is displayed, presumably so it is not treated as
            // pending later. The review, store of the day, recommend brand and top ten paths set
            // their flags the same way.
            mIsMechanicBannerShow = true;
        }
    }

    /**
     * The background color is applied only when there is at least one review banner. On the empty
     * path the mechanic-view flag is reset to false, unlike the other sections' flags.
     */
    private void updateMerchanicsReviews(List<ImageComponent> mMerchanicsReviewBanners, int mMerchanicsReviewBgColor) {

        if (mMerchanicsReviewBanners != null && mMerchanicsReviewBanners.size() > 0) {

            mLinearMechanicReview.setVisibility(View.VISIBLE);
            mLinearMechanicReview.setBackgroundColor(mMerchanicsReviewBgColor);

            mHeaderMechanicReviewAdapter.setData(mMerchanicsReviewBanners);
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

            mLinearMechanic.setVisibility(View.VISIBLE);
        } else {
            mLinearMechanicReview.setVisibility(View.GONE);

            mIsMerchanicViewShow = false;
        }
    }

    private void updatePremiumStores(PremiumStores premiumStores) {
        if (premiumStores != null) {
            mPremiumStoresView.setVisibility(View.VISIBLE);
            mPremiumStoresView.setActivity(getActivity());
            mPremiumStoresView.setRequestGaPingListener(this);
            mPremiumStoresView.setData(premiumStores);
            mPremiumStoresView.setGaZoneName(getNewGaScreenName());

            mPremiumStoresView.setOnMoreClickListener(new PremiumStoresView.onMoreClickListener() {
                @Override
                public void onMoreClick() {
                    // The click detector gates the handler and drops events it rejects, for
                    // example repeated taps. The activity is null once the fragment is detached,
                    // and an empty "more" URL means there is nowhere to go.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    String moreUrl = premiumStores.mMoreClickthrough;
                    if (TextUtils.isEmpty(moreUrl)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(moreUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                    // The analytics label uses "NA" as a fallback, but the empty check above means
                    // moreUrl is non-empty whenever this line is reached.
                    GTMUtils.gaEventBuilder("premium_store_see_all")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(moreUrl, "NA"))
                            .ping(getActivity());
                }
            });
        } else {
            mPremiumStoresView.setVisibility(View.GONE);
        }
    }

    private void updateRecommendBrand(List<ImageComponent> mRecommendBrandBanners) {
        if (mRecommendBrandBanners != null && mRecommendBrandBanners.size() > 0) {
            mLinearRecommendBrand.setVisibility(View.VISIBLE);

            mHeaderRecommendBrandAdapter.setData(mRecommendBrandBanners);
            mHeaderRecommendBrandAdapter.notifyDataSetChanged();
        } else {
            mLinearRecommendBrand.setVisibility(View.GONE);

            mRecommendBrandShow = true;
        }
    }

    /**
     * Shuffles the caller's list in place, so the caller sees the new order too. A null list
     * throws here, before the size check.
     */
    private void updateReviews(List<ProductReviewCollection> list) {

        //Shuffle reviews
        Collections.shuffle(list, new Random(System.nanoTime()));

        if (list.size() > 0) {
            mReviewView.setVisibility(View.VISIBLE);
            mReviewView.setData(list);
        } else {
            mReviewView.setVisibility(View.GONE);

            mIsReviewshow = true;
        }
    }

    /**
     * The list must be non-null; an empty list hides the view.
     */
    private void updateStoreContent(List<StoreContent> list) {
        if (list.size() > 0) {
            mStoreContentView.setVisibility(View.VISIBLE);
            mStoreContentView.setData(list);
        } else {
            mStoreContentView.setVisibility(View.GONE);
        }
    }

    private void updateStoreOfTheDay(DailyStoreContent storeOfTheDay) {
        if (storeOfTheDay != null) {
            sdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            sdvStoreOfTheDayView.setData(storeOfTheDay);
        } else {
            sdvStoreOfTheDayView.setVisibility(View.GONE);

            mIsStoreOfTheDayShow = true;
        }
    }

    private void updateThankfulTopTenView(List<OCCProduct> products) {
        if (products != null && products.size() > 0) {
            thankfulTopTenView.setVisibility(View.VISIBLE);
            thankfulTopTenView.setData(mThankfulTopTenSearchQuery, products);
        } else {
            mThankfulTopTenShow = true;
            thankfulTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * The products list must be non-null; an empty list hides the view. The ten-item variant above
     * also accepts null.
     */
    private void updateTopHundred(List<OCCProduct> products) {
        if (products.size() > 0) {
            mTopHundredView.setVisibility(View.VISIBLE);
            mTopHundredView.setData(products, mTopHundredSearchQuery);
        } else {
            mTopHundredView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the header view exists. A null recommendation or one with no items hides
     * the view. A valid one sets the data but does not make the view visible again.
     */
    private void updateYMAL(PiPDPRecommend recommend) {
        if (mHeaderYmalView == null) {
            return;
        }
        if (recommend != null && recommend.getItems() != null && !recommend.getItems().isEmpty()) {
            mHeaderYmalView.setData(recommend);
        } else {
            mHeaderYmalView.setVisibility(View.GONE);
        }
    }

    /**
     * Static accessors let code outside this class read private state or call private members with
     * the fragment passed in explicitly.
     */
    static HKTVTextView accessBackToTop(SupermarketLandingFragment fragment) {
        return fragment.mBackToTop;
    }

    static PiGetLandingProductCaller accessPiGetLandingProductCaller(SupermarketLandingFragment fragment) {
        return fragment.mPiGetLandingProductCaller;
    }

    static void accessScrollToFlashSale(SupermarketLandingFragment fragment, boolean isOnTopMostFragment) {
        fragment.ScrollToFlashSale(isOnTopMostFragment);
    }

    /**
     * Opens the full product category menu when bulk categories exist. Otherwise it scrolls the
     * list so the categories view sits at the top and opens that view's own menu.
     */
    private void viewAllCategory() {
        if (mCategoriesView == null) {
            return;
        }
        if (mCategoriesView.hasBulkCategories()) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openProductCategory();
        } else {
            // scroll the categories view to the top, then open its menu
            mListView.setSelectionFromTopImmediately(0, -mCategoriesView.getTop());
            // The meaning of 101 is defined inside CategoriesView.
            mCategoriesView.toggleMenu(101);
        }
    }

    /**
     * Pink box views are split by list index into three sections: 0 to 2 for section A, 3 to 9 for
     * section B and 10 to 29 for section C. Any other widget ID leaves the container null, and
     * nothing is added.
     */
    private void viewPinkBox(int widgetID) {
        ViewGroup persionalizedView = null;
        int startIndex = 0;
        int endIndex = -1;  //default value, -1 will be invalid in the for loop
        switch (widgetID) {
            case 1:
                endIndex = startIndex + 3;  //first 3 view is for section A
                persionalizedView = mPinkBoxPersonalizedViewSectionA;
                break;
            case 2: {
                startIndex = 3;  //4-10 is for section B
                endIndex = startIndex + 7;
                persionalizedView = mPinkBoxPersonalizedViewSectionB;
                // The B and C scrolled flags are set even when there are no pink box views to add.
                mPinkBoxPersonalizedViewSectionBScrolled = true;
                break;
            }
            case 3: {
                startIndex = 10; //p.s. index from 0-9 is for section A and B
                endIndex = startIndex + 20;
                persionalizedView = mPinkBoxPersonalizedViewSectionC;
                mPinkBoxPersonalizedViewSectionCScrolled = true;
                break;
            }
        }


        if (persionalizedView != null && mPinkBoxViewList != null && !mPinkBoxViewList.isEmpty()) {
            // The loop stops at the end of the list, so a short list partly fills or skips a
            // section. Calling this again for the same widget adds the same child views again, and
            // a view that already has a parent makes addView throw.
            for (int i = startIndex; (i < endIndex) && (i < mPinkBoxViewList.size()); ++i) {
                // Section A's first view is never flagged, because its start index is 0.
                if ((i == startIndex) && (startIndex != 0)) {
                    //first view of section B and section C is marked as the first view in its section
                    mPinkBoxViewList.get(i).setIsFirstViewInSection(true);
                }

                persionalizedView.addView(mPinkBoxViewList.get(i));

                // The view is attached to its container before it fetches its data.
                mPinkBoxViewList.get(i).fetchDataAndUpdateView();
            }
        }
    }

    static ImageComponent accessBestDealsBannerObj(SupermarketLandingFragment fragment) {
        return fragment.mBestDealsBannerObj;
    }

    static ArrayList accessPingedSliderData(SupermarketLandingFragment fragment) {
        return fragment.mPingedSliderData;
    }

    static void accessExcuteSearchPromotion(SupermarketLandingFragment fragment, String promotion) {
        fragment.excuteSearchPromotion(promotion);
    }

    static boolean accessBestDealsBannerShow(SupermarketLandingFragment fragment) {
        return fragment.mBestDealsBannerShow;
    }

    static boolean accessPinkBoxSectionBScrolled(SupermarketLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionBScrolled;
    }

    static void accessExcuteSearchQuery(SupermarketLandingFragment fragment, String query, String searchParam) {
        fragment.excuteSearchQuery(query, searchParam);
    }

    static boolean accessBlogContentShow(SupermarketLandingFragment fragment) {
        return fragment.mBlogContentShow;
    }

    static boolean accessPinkBoxSectionCScrolled(SupermarketLandingFragment fragment) {
        return fragment.mPinkBoxPersonalizedViewSectionCScrolled;
    }

    static void accessFetchNextPersonalPriceBatch(SupermarketLandingFragment fragment, boolean init) {
        fragment.fetchNextPersonalPriceBatch(init);
    }

    static CategoriesView accessCategoriesView(SupermarketLandingFragment fragment) {
        return fragment.mCategoriesView;
    }

    static PlusFutureDealsView accessPlusFutureDealsView(SupermarketLandingFragment fragment) {
        return fragment.mPlusFutureDealsView;
    }

    static String accessHeroShowId(SupermarketLandingFragment fragment) {
        return fragment.getHeroShowId();
    }
}
