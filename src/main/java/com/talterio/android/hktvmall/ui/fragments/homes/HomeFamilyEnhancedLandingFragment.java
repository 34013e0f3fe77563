/*
 * Builds a scrolling landing page: a list whose large header holds image sliders, a promotion
 * entry image, a hot-category grid, quick categories, a YMAL strip, famous brands, a top-ten
 * block, a second slider and reviews, while the list rows show content for the category picked in
 * a sticky bread navigation bar. setupApi wires five callers to this fragment and five parsers to
 * the update methods, and onCreateDelayed then either restores from the saved bundle or fetches
 * everything fresh. onSuccess routes each finished caller to its parser's parseLast, whose
 * callbacks run updateHeader, updateBread, updateTopHundred, updateYMAL or updateLandingSlot.
 * updateLandingSlot waits until both the landing response and the PI banner response have arrived
 * or failed, which it tracks with two flags. It then merges their categories and fills the grid
 * and the bread bar, and setCategoryCode and selectBread pick a category and fetch its rows.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeFamilyEnhancedBreadCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeFamilyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyEnhancedBread;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingProductResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeFamilyEnhancedBreadParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeFamilyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.HomeFamilyEnhancedLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.HomeFamilyEnhancedLandingBreadNavAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily.QuickCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Landing fragment that answers its own network callers through HKTVCaller.CallerCallback. It
 * receives slider clicks replayed from PromoEnlargeActivity through clickPromoHeaderBanner.
 */
@Deprecated
public class HomeFamilyEnhancedLandingFragment
        extends HKTVInternetFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    private static final String TAG = "HomeFamilyLandingFragment";

    /**
     * Bundle key under which storeState saves mTopProductSearchQuery and from which restoreState
     * reads it back.
     */
    private static final String BUNDLETAG_HOTPICK_QUERY = "A";

    /**
     * Turns a category code into a category search query, e.g. link "AA70000000000" becomes
     * "::category:AA70000000000".
     */
    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    /**
     * The top-ten search asks for 10 products starting at offset 0, both on a fresh load in
     * updateHeader and on a restore in restoreState.
     */
    private static final int TOPPRODUCT_PRODUCT_LIMIT = 10;
    private static final int TOPPRODUCT_PRODUCT_OFFSET = 0;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;

    /**
     * updateHotCategories keeps at most this many categories, e.g. 12 incoming categories are cut
     * to the first 8, while 5 stay 5.
     */
    private static final int SUB_CATEGORY_LIMIT = 8;

    /**
     * Passed as the interval to both AutoGalleryHelper instances, so the two sliders advance on
     * the same timing.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * Handed to mTopTenView.setCollapse in onCreateView.
     */
    private static final int TOPPRODUCT_PRODUCT_UI_COLLAPSE = 3;
    /**
     * Maps a category code to a pair of colour strings; updateBread parses the second entry as the
     * list background for the selected category, falling back to white when the code has no entry.
     */
    public static final HashMap<String, String[]> CATEGORY_COLOR_MAPPING = new HashMap<String, String[]>() {{
        put("AA85000000000", new String[]{"#44361F", "#EACC7F"});
        put("AA32000000000", new String[]{"#44361F", "#EACC7F"});
        put("AA60000000000", new String[]{"#44361F", "#ECE6DA"});
        put("AA47000000000", new String[]{"#273718", "#B9DF92"});
        put("AA33000000000", new String[]{"#68111E", "#FFDBDB"});
        put("AA65000000000", new String[]{"#003A63", "#87DDE8"});
        put("AA75000000000", new String[]{"#273718", "#B9DF92"});
        put("AA80000000000", new String[]{"#36260A", "#FFE56C"});
        put("AA70000000000", new String[]{"#263238", "#CFD8DC"});
    }};
    /**
     * Returned by getGAScreenName, which also feeds the page-view tracking call and the YMAL list
     * name used in product-click events.
     */
    private static final String GA_SCREENNAME = "HomeAndFamily";

    // Local Vars
    private Bundle mBundle;
    /**
     * Set in onViewCreated; true when a saved bundle exists, and onCreateDelayed then calls
     * restoreState instead of initialData.
     */
    private boolean mHasSavedState;
    /**
     * Last code given to setCategoryCode; updateHotCategories replays it whenever it refills the
     * bread bar, so a code set before the categories arrive is still applied.
     */
    private String mCategoryCode;

    // Member
    private String mTopProductSearchQuery = "";
    /**
     * Click target of the best-deals image, taken from the landing response; while it is null or
     * empty, a tap opens HomeFamilyPromotionLandingFragment instead of a deeplink.
     */
    private String mPromoBestDealsClickThrough;
    /**
     * Click-through URLs of slider items that were selected while this fragment was topmost and
     * the slider was on screen; each URL is stored once.
     */
    private List<String> mPingedSliderUrl;

    // Other
    private HomeFamilyEnhancedLandingFragment.OnScrollHandler mNavigationOnScrollHandler;
    /**
     * Tracks whether the sticky bread cell is slid into view, so the scroll handler only starts an
     * animation when the state flips, not on every scroll event.
     */
    private boolean mBreadNavCellShow = false;
    /**
     * Cleared by selectBread while a category fetch is pending and set again by updateBread or
     * errorBread; the bread bar's click handler ignores taps while it is false.
     */
    private boolean mBreadAvailableForSelect = true;
    /**
     * Remembers the shouldScroll argument of the last selectBread, so updateBread knows whether to
     * jump the list to the first content row when the data arrives.
     */
    private boolean mBreadScroll;
    private int mInitSliderTop = -1;
    /**
     * Set when the landing request succeeds or fails; updateLandingSlot does nothing until both
     * this and mPiLandingReady are true.
     */
    private boolean mFallbackLandingReady = false;
    /**
     * Set when the PI banner request succeeds or fails, whichever comes first; the other gate for
     * updateLandingSlot.
     */
    private boolean mPiLandingReady = false;

    // View
    private LazySyncListView mListView;
    private HomeFamilyEnhancedLandingAdapter mAdapter;
    private HKTVTextView mBackToTop;
    /**
     * Header view added to mListView; its measured height drives the scroll math that shows or
     * hides the sticky bread cell.
     */
    private View mHeader;
    private View mBreadNavWrapper;
    /**
     * Sticky bread bar that slides between translationY 0 and minus the bread nav height as the
     * list scrolls past the header.
     */
    private View mBreadNavCell;
    private HListView mBreadNavCellListView;
    private HomeFamilyEnhancedLandingBreadNavAdapter mHomeFamilyEnhancedLandingBreadNavAdapter;
    private View mHeaderZoneTab2018TitleSpace;
    private View mHeaderZoneTab2018IconSpace;
    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    /**
     * Fetches the campaign banner into mHeaderLandingCampaignBanner, but only when
     * HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER is on.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private View mHeaderMallSilderLayout;
    private StickyGallery mHeaderMallSlider;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private PageIndicator mHeaderMallSliderPageIndicator;
    /**
     * Drives the auto-advance of the main slider; started in onCreateView, onResume and
     * onWillShow, stopped in onPause and onWillHide.
     */
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private ImageView mHeaderPromotionEntryImage;
    private CategoriesView mHeaderCategoriesView;
    private QuickCategoriesView mHeaderQuickCategories;
    private YmalView mHeaderYmalView;
    private HListView mHeaderFamousBrandListView;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private EnhancedTopTenView mTopTenView;
    private View mHeaderSliderBLayout;
    private StickyGallery mHeaderSliderB;
    private MallSliderAdapter mHeaderSliderBAdapter;
    private AutoGalleryHelper mHeaderSliderBAutoGalleryHelper;
    private PageIndicator mHeaderSliderBPageIndicator;

    private ReviewView mReviewView;

    // Caller Parser
    private GetHomeFamilyLandingCaller mGetHomeFamilyLandingCaller;
    private GetHomeFamilyLandingParser mGetHomeFamilyLandingParser;
    private GetHomeFamilyEnhancedBreadCaller mGetHomeFamilyEnhancedBreadCaller;
    private GetHomeFamilyEnhancedBreadParser mGetHomeFamilyEnhancedBreadParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    // Result
    private HomeFamilyLanding mHomeFamilyLanding;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    /**
     * Last PI banner response, or null after a failure; updateLandingSlot reads it for the
     * "subcat-seq" and "sliderb" overrides.
     */
    private PiLandingBannerResp mPiLandingBannerResp;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    /**
     * Random zone id generated once per fragment instance and re-registered with ZoneUtils each
     * time the fragment is created or becomes topmost.
     */
    private String mZoneId = ZoneUtils.genRandomZoomId();

    /**
     * Shared failure path for category fetches, reached from both the bread parser and the bread
     * caller. It flags the adapter as errored, re-enables bread selection so the user can pick
     * again, and shows a toast.
     */
    private void errorBread() {
        mAdapter.notifyError();
        mAdapter.notifyDataSetChanged();
        mBreadAvailableForSelect = true;
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Opens a search result page for a prepared link. It returns without doing anything when the
     * fragment is no longer attached to an activity.
     */
    private void excuteSearchQuery(String displayText, String link) {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, displayText);
        fragment.setReferrer(Referrer.Page_CategoryDirectory);
        // Pushes the result page onto the content container with the same transition values the
        // other navigation calls in this class use.
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);
    }

    /**
     * Searches a category by code through HOT_CATEGORY_QUERY_FORMAT. Unlike excuteSearchQuery, it
     * uses the fragment's own manager and has no activity check.
     */
    private void executeSearchCategory(String displayText, String link) {
        String categoryQuery = String.format(HOT_CATEGORY_QUERY_FORMAT, link);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchQuery(displayText, categoryQuery, OCCSearchTypeEnum.CATEGORY);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);
    }

    /**
     * Returns the instance zone id and, as a side effect, registers it with ZoneUtils as the
     * current zone on every call.
     */
    private String getCurrentZoneId() {
        ZoneUtils.setCurrentZone("homenfamily", mZoneId);
        return mZoneId;
    }

    /**
     * Fresh-start loading used by onCreateDelayed and by the maintenance screen's retry. It issues
     * the landing request and both PI requests, plus the campaign banner when configured. Each
     * result comes back through onSuccess or onFailure; the category grid appears only after both
     * the landing and PI banner results are in.
     */
    private void initialData() {
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
            mLandingCampaignBannerHelper.fetch("homenfamily");
        }
        mGetHomeFamilyLandingCaller.fetch();
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");
    }

    /**
     * Reports whether any part of target is visible, using getLocalVisibleRect on a rect first
     * sized from the list. A null target counts as not visible.
     */
    private boolean isViewOnWindow(View target) {
        if (target == null) {
            return false;
        }

        Rect r = new Rect();
        mListView.getHitRect(r);
        return target.getLocalVisibleRect(r);
    }

    /**
     * Rebuilds state from the saved bundle. Anything the parsers cannot restore is fetched again.
     * The PI requests are always re-issued on this path, so the ready flags change when those
     * callers report back.
     */
    private void restoreState() {
        // Defaults to "" so the equals checks here and in updateHeader never meet null.
        mTopProductSearchQuery = mBundle.getString(BUNDLETAG_HOTPICK_QUERY, "");
        // Each parseAll reports whether the bundle held a usable response; a false result triggers
        // a fresh fetch just below.
        boolean landingParsed = mGetHomeFamilyLandingParser.parseAll(mBundle);
        boolean productsParsed = mSearchProductParser.parseAll(mBundle);

        if (!landingParsed) {
            mGetHomeFamilyLandingCaller.fetch();
        }
        mPiGetLandingBannerCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");
        mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "homenfamily");
        // The top-ten search is repeated only if a query was saved; with "" nothing is fetched
        // here, and updateHeader starts it once the landing data supplies a query.
        if (!productsParsed && !mTopProductSearchQuery.equals("")) {
            mSearchProductCaller.fetch(mTopProductSearchQuery, TOPPRODUCT_PRODUCT_OFFSET, TOPPRODUCT_PRODUCT_LIMIT);
        }
    }

    /**
     * Marks a category as selected and loads its rows. It locks further selection until the
     * response arrives, highlights the entry in the bread bar, and optionally scrolls the bar to
     * it. Entries are matched by categoryCode rather than by object, because callers such as the
     * hot-category grid pass a freshly built category. The response lands in updateBread, which
     * reads the selection back from the adapter.
     */
    private void selectBread(HomeFamilyLandingCategory breadItem, boolean shouldScroll) {
        mBreadAvailableForSelect = false;
        mBreadScroll = shouldScroll;
        mHomeFamilyEnhancedLandingBreadNavAdapter.setSelected(breadItem);
        mHomeFamilyEnhancedLandingBreadNavAdapter.notifyDataSetChanged();
        if (shouldScroll) {
            for (int i = 0; i < mHomeFamilyEnhancedLandingBreadNavAdapter.getCount(); i++) {
                HomeFamilyLandingCategory item = mHomeFamilyEnhancedLandingBreadNavAdapter.getItem(i);

                if (item != null && item.categoryCode.equals(breadItem.categoryCode)) {
                    // Runs for every entry whose code matches, scrolling the horizontal bar to
                    // that index.
                    mBreadNavCellListView.smoothScrollToPosition(i);
                }
            }
        }
        // Fetches the rows for the selected code; the bread parser then calls updateBread or
        // errorBread.
        mGetHomeFamilyEnhancedBreadCaller.fetch(breadItem.categoryCode);
    }

    /**
     * Configures the shared content menu bar on the UI thread. It does nothing when the fragment
     * is detached, since every handler needs the activity.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int backIconType;
                int menuIconType;

                // Picks one back icon value when this is the only fragment in the content
                // container and another when there are fragments beneath it.
                if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1) {
                    backIconType = 101;
                } else {
                    backIconType = 102;
                }
                menuIconType = 204;
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(backIconType, menuIconType);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity())
                );
            }
        });
    }

    /**
     * Must run before initialData or restoreState, because both use these callers. Every caller is
     * built around mBundle and reports to this fragment. Each parser's callback turns a parsed
     * response into a view update, and onSuccess feeds the parsers through parseLast.
     */
    private void setupApi() {
        mGetHomeFamilyLandingCaller = new GetHomeFamilyLandingCaller(mBundle);
        mGetHomeFamilyLandingCaller.setCallerCallback(HomeFamilyEnhancedLandingFragment.this);

        mGetHomeFamilyEnhancedBreadCaller = new GetHomeFamilyEnhancedBreadCaller(mBundle);
        mGetHomeFamilyEnhancedBreadCaller.setCallerCallback(HomeFamilyEnhancedLandingFragment.this);

        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(HomeFamilyEnhancedLandingFragment.this);

        mPiGetLandingBannerCaller = new PiGetLandingBannerCaller(mBundle);
        mPiGetLandingBannerCaller.setCallerCallback(HomeFamilyEnhancedLandingFragment.this);

        mPiGetLandingProductCaller = new PiGetLandingProductCaller(mBundle);
        mPiGetLandingProductCaller.setCallerCallback(HomeFamilyEnhancedLandingFragment.this);

        mGetHomeFamilyLandingParser = new GetHomeFamilyLandingParser();
        mGetHomeFamilyLandingParser.setCallback(new GetHomeFamilyLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                // A failed landing load still counts as ready, with null data, so
                // updateLandingSlot can proceed on PI data alone.
                mFallbackLandingReady = true;
                mHomeFamilyLanding = null;

                // A maintenance error replaces the page with the maintenance fragment, whose retry
                // reruns the full initialData. The landing slot is not updated on this branch.
                if (e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
                    fragment.setHybrisErrorContent(((HybrisMaintenanceException)e).getOnError());
                    fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            initialData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, 2130772005, 2130772006);
                } else {
                    // Non-maintenance errors still let the landing slot render from whatever PI
                    // data arrived, then show a toast.
                    updateLandingSlot();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }

            @Override
            public void onSuccess(HomeFamilyLanding homeFamilyLanding) {
                setProgressBar(false);
                // updateHeader also marks the landing as ready and ends by calling
                // updateLandingSlot.
                updateHeader(homeFamilyLanding);
            }
        });

        mGetHomeFamilyEnhancedBreadParser = new GetHomeFamilyEnhancedBreadParser();
        mGetHomeFamilyEnhancedBreadParser.setCallback(new GetHomeFamilyEnhancedBreadParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                errorBread();
            }

            @Override
            public void onSuccess(HomeFamilyEnhancedBread homeFamilyEnhancedBread) {
                updateBread(homeFamilyEnhancedBread);
            }
        });

        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(List<OCCProduct> productList, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categoryList, List<ResultSort> sortList, List<OCCFacet> facetList, String query) {
                // Of the search results, only the product list is used; it feeds the top-ten view.
                setProgressBar(false);
                updateTopHundred(productList);
            }
        });

        mPiGetLandingBannerParser = new PiGetLandingBannerParser();
        mPiGetLandingBannerParser.setCallback(new PiGetLandingBannerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Failure is treated like an empty answer: the gate opens with a null response, so
                // the landing categories alone fill the slot.
                mPiLandingReady = true;
                mPiLandingBannerResp = null;
                updateLandingSlot();
            }

            @Override
            public void onSuccess(PiLandingBannerResp piLandingBannerResp) {
                mPiLandingReady = true;
                mPiLandingBannerResp = piLandingBannerResp;
                updateLandingSlot();
            }
        });

        mPiGetLandingProductParser = new PiGetLandingProductParser();
        mPiGetLandingProductParser.setCallback(new PiGetLandingProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                updateYMAL(null);
            }

            @Override
            public void onSuccess(PiLandingProductResp resp) {
                // Only the recommendation named "ymal-1" is shown; others are skipped. When none
                // match, or resp is null, the YMAL view is left as it was.
                if (resp != null)
                    for (PiPDPRecommend piPDPRecommend : resp) {
                        if (piPDPRecommend != null && !TextUtils.isEmpty(piPDPRecommend.name)) {
                            switch (piPDPRecommend.name) {
                                case "ymal-1":
                                    updateYMAL(piPDPRecommend);
                                    break;
                            }
                        }
                    }
            }
        });

    }

    /**
     * Shows the rows for the category currently selected in the bread bar. It relies on
     * selectBread having set that selection before the fetch. For example, selected code
     * "AA47000000000" maps to "#B9DF92" as the list background, while a code absent from
     * CATEGORY_COLOR_MAPPING gives "#FFFFFF".
     */
    private void updateBread(HomeFamilyEnhancedBread homeFamilyEnhancedBread) {
        // Unlocks bread selection first, so taps work again even while the rest of the update
        // runs.
        mBreadAvailableForSelect = true;
        HomeFamilyLandingCategory landingCategory = mHomeFamilyEnhancedLandingBreadNavAdapter.getSelected();
        String[] arr = CATEGORY_COLOR_MAPPING.get(landingCategory.categoryCode);
        int color = Color.parseColor(arr != null ? arr[1] : "#FFFFFF");
        mListView.setBackgroundColor(color);
        mAdapter.setCategory(landingCategory);
        mAdapter.setData(homeFamilyEnhancedBread);
        mAdapter.notifyDataSetChanged();

        // Position 1 is the first adapter row, because the header sits at position 0; the jump
        // happens only when the selection asked for scrolling.
        if (mBreadScroll) mListView.setSelectionFromTopImmediately(1, 0);
    }

    /**
     * Fills the header from the landing response and marks the landing side as ready. Each section
     * is shown when its data is present and hidden or reset otherwise.
     */
    private void updateHeader(HomeFamilyLanding data) {
        mFallbackLandingReady = true;
        mHomeFamilyLanding = data;

        //// Mall Slider
        if (data.imageSliders != null && data.imageSliders.size() > 0) {
            mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderAdapter.setData2(data.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mHeaderMallSliderPageIndicator.setPages(data.imageSliders.size());
            // Pages are numbered from 1 here, matching onItemSelected, which passes position + 1.
            mHeaderMallSliderPageIndicator.setCurrentPage(1);
        } else {
            mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        //// Promotion Entry
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.bestDeals.url), mHeaderPromotionEntryImage, R.drawable.bg_homefamily_promotion_entry, R.drawable.bg_homefamily_promotion_entry, true);
            // The click-through is replaced only when an image URL exists; otherwise the earlier
            // value stays, which is null on a fresh fragment.
            mPromoBestDealsClickThrough = data.bestDeals.clickThroughUrl;
        } else {
            mHeaderPromotionEntryImage.setImageResource(R.drawable.bg_homefamily_promotion_entry);
        }

        //// Famous Brands
        if (data.famousBrands != null && data.famousBrands.size() > 0) {
            mHeaderFamousBrandListView.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(data.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mHeaderFamousBrandListView.setVisibility(View.GONE);
        }

        //// Top 10
        if (!StringUtils.isNullOrEmpty(data.topProductsQuery) && !mTopProductSearchQuery.equals(data.topProductsQuery)) {

            mTopProductSearchQuery = data.topProductsQuery;
            mSearchProductCaller.fetch(mTopProductSearchQuery, TOPPRODUCT_PRODUCT_OFFSET, TOPPRODUCT_PRODUCT_LIMIT);
        }

        // update Landing Slot
        updateLandingSlot();
    }

    /**
     * Fills the hot-category grid and the bread bar from one list capped at SUB_CATEGORY_LIMIT. It
     * installs the scroll handler that slides the sticky bar, and re-applies mCategoryCode to
     * select a starting category. A null or empty list hides the grid and leaves the bar, the
     * handler and the selection as they were.
     */
    private void updateHotCategories(List<HomeFamilyLandingCategory> categories) {
        if (categories != null && categories.size() > 0) {

            // subList is a view over the incoming list, so the grid and the bar share the same
            // first eight or fewer entries.
            List<HomeFamilyLandingCategory> split = categories.subList(0, Math.min(SUB_CATEGORY_LIMIT, categories.size()));

            //// Hot Category
            mHeaderCategoriesView.setData(split);
            mHeaderCategoriesView.setVisibility(View.VISIBLE);
            mHomeFamilyEnhancedLandingBreadNavAdapter.setData(split);
            mHomeFamilyEnhancedLandingBreadNavAdapter.notifyDataSetChanged();

            // Show the bread nav cell once the list scrolls past the header, hide it above
            mNavigationOnScrollHandler = new HomeFamilyEnhancedLandingFragment.OnScrollHandler() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int y = mListView.getCurrentY();
                    // maxY is the scroll offset at which the header's bottom meets the list's
                    // bottom, adjusted by the top padding. For example, header 3000, list 1200 and
                    // padding 100 give 1900, so the bar slides in once getCurrentY reaches 1900.
                    int maxY = mHeader.getMeasuredHeight() - mListView.getMeasuredHeight() + mListView.getPaddingTop();
                    int FIX_Y_VALUE = (int) getSafeDimen(R.dimen.homefamily_enhanced_landing_bread_nav_height);
                    if (y < maxY) {
                        if (mBreadNavCellShow) {
                            mBreadNavCellShow = false;
                            // Cancelling first stops a half-finished slide from competing with the
                            // new one when the direction flips quickly.
                            mBreadNavCell.animate().cancel();
                            mBreadNavCell.animate().translationY(-FIX_Y_VALUE).setStartDelay(0).setDuration(100).start();
                        }
                    } else {
                        if (!mBreadNavCellShow) {
                            mBreadNavCellShow = true;
                            mBreadNavCell.animate().cancel();
                            mBreadNavCell.animate().translationY(0).setStartDelay(0).setDuration(100).start();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            };

            // set section
            setCategoryCode(mCategoryCode);
        } else {
            mHeaderCategoriesView.setVisibility(View.GONE);
        }
    }

    /**
     * Merges both landing sources into the category slot and slider B, but only once both gates
     * are open; until then each call returns silently. The landing categories are the default. A
     * displayable "subcat-seq" PI banner replaces them with its valid items, and a "sliderb"
     * banner supplies slider B's images. Each later call after both gates open rebuilds the slots
     * from the stored results.
     */
    private void updateLandingSlot() {

        if (mPiLandingReady && mFallbackLandingReady) {
            List<ImageComponent> slot2 = null;
            List<HomeFamilyLandingCategory> slot1 = new ArrayList<>();

            if (mHomeFamilyLanding != null && mHomeFamilyLanding.categories != null) {
                slot1.addAll(mHomeFamilyLanding.categories);
            }

            if (mPiLandingBannerResp != null) {
                for (PiLandingBanner con : mPiLandingBannerResp) {
                    if (con != null && !TextUtils.isEmpty(con.name) && con.canDisplay()) {
                        switch (con.name) {
                            case "subcat-seq":

                                List<HomeFamilyLandingCategory> temp = new ArrayList<>();

                                // Keeps only items with a code found in
                                // HomeFamilyLandingCategory.CATEGORY_CODES. For PI codes [A, Z]
                                // where only A is listed, the slot becomes [A], named via getName.
                                List<PiBanner> items = con.getValidItems();
                                if (items != null)
                                    for (PiBanner piCate : items) {
                                        if (piCate != null && !TextUtils.isEmpty(piCate.code)) {
                                            if (HomeFamilyLandingCategory.CATEGORY_CODES.contains(piCate.code)) {
                                                HomeFamilyLandingCategory cat = new HomeFamilyLandingCategory();
                                                cat.categoryCode = piCate.code;
                                                cat.categoryName = piCate.getName();
                                                temp.add(cat);
                                            }
                                        }
                                    }

                                // If no PI item survives the filter, the landing categories are
                                // kept rather than leaving an empty slot.
                                if (!temp.isEmpty()) {
                                    slot1 = temp;
                                }
                                break;
                            case "sliderb":
                                // With no "sliderb" banner, slot2 stays null and updateSliderB
                                // hides slider B.
                                slot2 = con.getImageItems();
                                break;
                        }
                    }
                }
            }

            updateHotCategories(slot1);
            updateSliderB(slot2);

            if (mHeaderQuickCategories != null) {
                // The quick categories are refreshed together with the other slots.
                mHeaderQuickCategories.setData();
            }
        }
    }

    /**
     * Shuffles the reviews with a time-based seed, so each call gives a different order, then
     * shows the view only when the list is non-empty. The list must not be null, since it is
     * shuffled before any check.
     */
    private void updateReviews(List<ProductReviewCollection> data) {
        long seed = System.nanoTime();
        Collections.shuffle(data, new Random(seed));
        if (data.size() > 0) {
            mReviewView.setVisibility(View.VISIBLE);
            mReviewView.setData(data);
        } else {
            mReviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows slider B with the given images, starting the page indicator at 1; a null or empty list
     * hides the whole slider B layout.
     */
    private void updateSliderB(List<ImageComponent> components) {
        if (components != null && !components.isEmpty()) {
            mHeaderSliderBLayout.setVisibility(View.VISIBLE);
            mHeaderSliderBAdapter.setDataForMallSlider(components);
            mHeaderSliderBAdapter.notifyDataSetChanged();
            mHeaderSliderBPageIndicator.setPages(components.size());
            mHeaderSliderBPageIndicator.setCurrentPage(1);
        } else {
            mHeaderSliderBLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the top products with the query that produced them, so the view can tie them back to
     * the search; an empty list hides the block.
     */
    private void updateTopHundred(List<OCCProduct> data) {
        if (data.size() > 0) {
            mTopTenView.setVisibility(View.VISIBLE);
            mTopTenView.setData(data, mTopProductSearchQuery);
        } else {
            mTopTenView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before onCreateView has looked up the view. It hides the view for a null or
     * empty recommendation, and otherwise hands the data over without changing the visibility.
     */
    private void updateYMAL(PiPDPRecommend recommend) {

        if (mHeaderYmalView == null) {
            return;
        }

        if (recommend == null || recommend.getItems() == null || recommend.getItems().isEmpty()) {
            mHeaderYmalView.setVisibility(View.GONE);
            return;
        }

        mHeaderYmalView.setData(recommend);

    }

    /**
     * Replays a tap made in PromoEnlargeActivity as a click on the matching slider. Request code
     * 200 comes from the main slider's enlarge listener and 201 from slider B's, so the normal
     * item-click listener opens the deeplink. Any other code is ignored.
     */
    @Override
    public void clickPromoHeaderBanner(int requestCode, int position) {
        switch (requestCode) {

            case 200:

                mHeaderMallSlider.performItemClick(null, position, 0);

                break;
            case 201:

                mHeaderSliderB.performItemClick(null, position, 0);

                break;
        }
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.HomeFamily;
    }

    /**
     * Shows the progress bar, wires callers and parsers, then loads data. The bar is cleared by
     * the landing or search parser callbacks, or by onFailure.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);

        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        View view = inflater.inflate(2131559286, container, false);

        // Menu bar and zone are set every time the view is created, so returning to this page
        // restores them.
        setContentMenu();
        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        //// init View
        mListView = (LazySyncListView) view.findViewById(R.id.home_family_landing_list);
        mBackToTop = (HKTVTextView) view.findViewById(R.id.home_family_landing_back_to_top);
        mBreadNavWrapper = view.findViewById(R.id.pg_breadnav_wrapper);
        mBreadNavCell = view.findViewById(R.id.pg_breadnav_cell);
        mBreadNavCellListView = (HListView) view.findViewById(R.id.pg_breadnav_cell_listview);

        // Inflated with the list as parent only for layout parameters; it is attached later
        // through addHeaderView.
        mHeader = inflater.inflate(2131558730, mListView, false);
        mHeaderZoneTab2018TitleSpace = mHeader.findViewById(R.id.ref_landing_zone_tab_titlespace);
        mHeaderZoneTab2018IconSpace = mHeader.findViewById(R.id.ref_landing_zone_tab_iconspace);
        //// Lucky Draw
        mHeaderLandingCampaignBanner = (LuckyDrawBanner) mHeader.findViewById(R.id.home_family_landing_campaign_banner);
        //// Mall Slider
        mHeaderMallSilderLayout = mHeader.findViewById(R.id.home_family_landing_mall_slider_layout);
        mHeaderMallSlider = (StickyGallery) mHeader.findViewById(R.id.home_family_landing_mall_slider);
        mHeaderMallSliderPageIndicator = (PageIndicator) mHeader.findViewById(R.id.home_family_landing_mall_slider_pageindicator);
        //// Promotion Entry
        mHeaderPromotionEntryImage = (ImageView) mHeader.findViewById(R.id.home_family_landing_promotion_entry_image);
        //// Hot Category
        mHeaderCategoriesView = (CategoriesView) mHeader.findViewById(R.id.home_family_landing_hot_category);
        //// Quick Categories
        mHeaderQuickCategories = (QuickCategoriesView) mHeader.findViewById(R.id.landing_quick_categories_view);
        //// Ymal
        mHeaderYmalView = (YmalView) mHeader.findViewById(R.id.home_lifestyle_landing_ymal_lv);
        //// Famous Brand
        mHeaderFamousBrandListView = (HListView) mHeader.findViewById(R.id.home_family_landing_famous_brand_list);
        //// Top Ten
        mTopTenView = (EnhancedTopTenView) mHeader.findViewById(R.id.home_family_landing_top_ten);
        //// Slider B
        mHeaderSliderBLayout = mHeader.findViewById(R.id.home_family_landing_slider_b_layout);
        // Slider B's layout reuses the main slider's child ids, so these lookups start from
        // mHeaderSliderBLayout to find the second slider's own views rather than the first ones.
        mHeaderSliderB = (StickyGallery) mHeaderSliderBLayout.findViewById(R.id.home_family_landing_mall_slider);
        mHeaderSliderBPageIndicator = (PageIndicator) mHeaderSliderBLayout.findViewById(R.id.home_family_landing_mall_slider_pageindicator);
        //// Reviews
        mReviewView = (ReviewView) mHeader.findViewById(R.id.landing_review_view);

        mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);
        // The title space always stays visible; the icon space is hidden only while the menu bar
        // reports its zone layout as visible.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean visible) {
                if (visible) {
                    mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    mHeaderZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    mHeaderZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    mHeaderZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        mAdapter = new HomeFamilyEnhancedLandingAdapter(activity);
        mAdapter.setProductClickHandler(new DefaultShowProductHandler(getActivity()));
        mAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity()));
        mAdapter.setAddWishlistHandler(new DefaultAddWishlistHandler(getActivity()));
        // Every navigating callback first asks the click event detector and returns early when it
        // refuses. The product add, add-to-wishlist and click callbacks only send tracking events.
        mAdapter.setListener(new HomeFamilyEnhancedLandingAdapter.Listener() {
            @Override
            public void onBottomAllClick(String displayText, String link) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                executeSearchCategory(displayText, link);
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Weekly_Hot_Items_All", link, 0L);
            }

            @Override
            public void onHotCategoryClick(String title, String link) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(link)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Top_Category", link, 0L);
            }

            @Override
            public void onMoreClick(String displayText, String link) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                excuteSearchQuery(displayText, link);
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Weekly_Hot_Items_Product_More", "N/A", 0L);

            }

            @Override
            public void onProductAddCart(OCCProduct product, int position, String carouselTitle) {
                // Event label joins carousel title and product id, e.g. "Hot" and "P1" give
                // "Hot_P1".
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Weekly_Hot_Items_Product_Add_to_Cart", String.format("%s_%s", carouselTitle, product.getId()), 0L);
            }

            @Override
            public void onProductAddWishlist(final OCCProduct product, int position, String carouselTitle) {
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Weekly_Hot_Items_Product_Add_to_Wishlist", String.format("%s_%s", carouselTitle, product.getId()), 0L);
            }

            @Override
            public void onProductAddNotifyMe(OCCProduct product, int position) {

            }

            @Override
            public void onProductClick(OCCProduct product, int position, String carouselTitle) {
                // The action includes the position, e.g. position 3 gives
                // "Weekly_Hot_Items_PDP_3".
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, String.format("Weekly_Hot_Items_PDP_%d", position), String.format("%s_%s", carouselTitle, product.getId()), 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
            }

            @Override
            public void onSliderClick(int position, String link, String displayText) {
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Bread_Slider", String.format("%s_%s", displayText, link), 0L);
            }

            @Override
            public void onTopAllClick(String displayText, String link) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                executeSearchCategory(displayText, link);

                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Bread_All", link, 0L);
            }
        });

        mHeaderMallSliderAdapter = new MallSliderAdapter(activity);
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mHeaderMallSlider, mHeaderMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);
        mHeaderSliderBAdapter = new MallSliderAdapter(activity);
        mHeaderSliderBAutoGalleryHelper = new AutoGalleryHelper(mHeaderSliderB, mHeaderSliderBAdapter, MALL_SILDER_AUTO_INTERVAL);
        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mHeaderLandingCampaignBanner);
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        //// breadNav
        mHomeFamilyEnhancedLandingBreadNavAdapter = new HomeFamilyEnhancedLandingBreadNavAdapter(activity);
        // A bar tap is ignored in three cases: the click detector refuses it, a category fetch is
        // still pending, or the tapped entry is already selected.
        mHomeFamilyEnhancedLandingBreadNavAdapter.setListener(new HomeFamilyEnhancedLandingBreadNavAdapter.Listener() {
            @Override
            public void onClick(HomeFamilyLandingCategory data) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (!mBreadAvailableForSelect) {   // If still waiting response, don't do anything
                    return;
                }

                if (data.equals(mHomeFamilyEnhancedLandingBreadNavAdapter.getSelected())) {
                    return;
                }

                selectBread(data, true);
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Bread_Category", data.categoryCode, 0L);
            }
        });
        // Screen width sizes both sliders; their height is width / 2.16 truncated, e.g. 1080 gives
        // 500.
        int width = ScreenUtils.getScreenWidth();
        ////////////////// attach Custom Event
        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        // Registers the bread wrapper with the list's parallax handling, offset by the menu bar
        // height.
        mListView.addParallaxView(mBreadNavWrapper, (int) getSafeDimen(R.dimen.element_contentmenu_menubar_height));
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {

            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        });
        // Forwards scroll events to mNavigationOnScrollHandler, which stays null until
        // updateHotCategories installs it, so early scrolling does nothing.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mNavigationOnScrollHandler != null) {
                    mNavigationOnScrollHandler.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mNavigationOnScrollHandler != null) {
                    mNavigationOnScrollHandler.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.backToTop();
                }
            }
        });
        //// Mall Slider
        mHeaderMallSliderAdapter.setWidth(width);
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Opens the enlarged promo viewer at the current slide, with request code 200 matching
        // clickPromoHeaderBanner's first case.
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                getActivity().startActivityForResult(intent, 200);
            }
        });

        // Created before either slider's selection listener can fire; both sliders add to this one
        // list.
        mPingedSliderUrl = new ArrayList<>();
        mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mHeaderMallSlider.setSpacing(0);
        mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mHeaderMallSlider.getLayoutParams().width = width;
        mHeaderMallSlider.getLayoutParams().height = (int) (width / 2.16f);
        mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The indicator is 1-based, so adapter position 0 shows as page 1.
                mHeaderMallSliderPageIndicator.setCurrentPage(position + 1);
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                // Remember slider URLs shown while the slider is visible
                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                // A URL is recorded only while this fragment is topmost and the slider is on
                // screen. The contains check keeps each URL once.
                if (isOnTopmost() && isViewOnWindow(mHeaderMallSlider) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    String url = data.clickThroughUrl;
                    if (!mPingedSliderUrl.contains(url)) {
                        mPingedSliderUrl.add(url);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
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

                String url = data.clickThroughUrl;

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                // Deeplinks may open an external browser; the event label carries the position,
                // e.g. "Slider_2".
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

                GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_HOMENFAMILY, "Slider_" + position, url, 0L);
            }
        });
        //// Mall Slider B
        mHeaderSliderBAdapter.setWidth(width);
        mHeaderSliderBAdapter.setHeight((int) (width / 2.16f));
        mHeaderSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mHeaderSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderSliderBAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // Request code 201 routes a tap in the enlarged viewer back to slider B through
                // clickPromoHeaderBanner.
                getActivity().startActivityForResult(intent, 201);
            }
        });

        mHeaderSliderB.setAdapter(mHeaderSliderBAdapter);
        mHeaderSliderB.setSpacing(0);
        mHeaderSliderB.setUnselectedAlpha(1.0f);
        mHeaderSliderB.getLayoutParams().width = width;
        mHeaderSliderB.getLayoutParams().height = (int) (width / 2.16f);
        mHeaderSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mHeaderSliderBPageIndicator.setCurrentPage(position + 1);
                if (mHeaderSliderBAutoGalleryHelper != null) {
                    mHeaderSliderBAutoGalleryHelper.onSelectedChange(position);
                }

                // Remember slider URLs shown while the slider is visible
                MallSliderAdapter.Data data = mHeaderSliderBAdapter.getItem(position);

                // Same visibility and duplicate rules as the main slider, sharing
                // mPingedSliderUrl.
                if (isOnTopmost() && isViewOnWindow(mHeaderSliderB) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    String url = data.clickThroughUrl;
                    if (!mPingedSliderUrl.contains(url)) {
                        mPingedSliderUrl.add(url);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mHeaderSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                MallSliderAdapter.Data data = mHeaderSliderBAdapter.getItem(position);

                if (data == null) {
                    return;
                }

                String url = data.clickThroughUrl;

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_HOMENFAMILY, "Slider_B_" + position, url, 0L);
            }
        });
        //// Hot Category
        mHeaderCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String categoryName, String code) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Scroll to bread nav item position
                HomeFamilyLandingCategory temp = new HomeFamilyLandingCategory();
                temp.categoryName = categoryName;
                temp.categoryCode = code;
                selectBread(temp, true);
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Hot_Category", temp.categoryCode, 0L);

            }
        });
        // Quick-category taps skip the click detector; an empty link is ignored.
        mHeaderQuickCategories.setListener(new QuickCategoriesView.CategoryClickListener() {
            @Override
            public void onItemClick(String link) {

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                if (!TextUtils.isEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }

            }
        });
        //// Famous Brand
        mHeaderFamousBrandListView.setAdapter(mHeaderFamousBrandAdapter);
        // Uses the horizontal list library's own AdapterView listener type, not the platform one.
        mHeaderFamousBrandListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                ImageComponent component = mHeaderFamousBrandAdapter.getItem(position);
                if (component == null) {
                    return;
                }

                String url = component.clickThroughUrl;

                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_HOMENFAMILY, "Brand_" + position, url, 0L);
            }
        });
        //// Top Ten
        mTopTenView.setCollapse(TOPPRODUCT_PRODUCT_UI_COLLAPSE);
        mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Opens the full result list for the same query that filled the top-ten view, as a
                // link-type search.
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(mTopProductSearchQuery, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);
            }
        });
        mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // More reviews
                HKTVInternetFragment fragment;
                // The host config picks which review page opens; both are pushed the same way.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                } else {
                    fragment = new ComprehensiveReviewFragment();
                }
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "All_Reviews", "", 0L);
            }

            @Override
            public void onProductClick(OCCProduct product, int reviewIndex) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Product detail
                ProductDetailFragment fragment = new ProductDetailFragment();
                fragment.setProductId(product.getId());
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);

                // The label joins the primary category code and product id, e.g. "C1_P9", and the
                // action carries the review index.
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Product_Reviews_PDP_Main_" + reviewIndex, String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int reviewIndex) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Review detail
                HKTVInternetFragment fragment;
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    // The clicked review's pk tells the review page which review to start from.
                    fragment = new CommunityReviewFragment();
                    ((CommunityReviewFragment) fragment).setInitialReviewPK(review.pk);
                } else {
                    fragment = new ComprehensiveReviewFragment();
                    ((ComprehensiveReviewFragment) fragment).setInitialReviewPK(review.pk);
                }
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);

                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Product_Reviews_All_Main_" + reviewIndex, String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }
        });

        mHeaderYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct arg, int position) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Products without a code are ignored, since the detail page needs an id.
                if (arg != null && !TextUtils.isEmpty(arg.code)) {


                    // Product detail
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    fragment.setProductId(arg.code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);

                    {
                        // GTM
                        String listName = HomeFamilyEnhancedLandingFragment.this.getGAScreenName() + "_youmayalsolike";
                        GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                                DataLayer.mapOf("list", listName),
                                GTMUtils.ecommRecommendProduct(listName, position, arg));
                    }

                    // KafkaUtils
                    OCCProduct product = arg.getOccProductPrice();
                    product.setId(arg.getCode());
                    product.setName(arg.getName());
                    product.setBrandName(arg.getBrandName());
                    product.setPrimaryCatCode(arg.getPrimaryCatCode());
                    KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "youmayalsolike", HomeFamilyEnhancedLandingFragment.this.getGAScreenName());

                }
            }

            @Override
            public void urlClicked(PiProduct arg) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                if (arg != null && !TextUtils.isEmpty(arg.getPromoLink())) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(arg.getPromoLink())).setAllowExternalBrowser(true).execute();
                }
            }
        });
        //// Lucky Draw Banner
        mHeaderLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String link) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                // Both campaign buttons open their link directly, with no empty-link check.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onButton2Click(String link) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
            }
        });
        //// Promotion Entry Icon
        mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                // Without a best-deals click-through from the landing data, the tap falls back to
                // the promotion landing fragment.
                if (TextUtils.isEmpty(mPromoBestDealsClickThrough)) {
                    HomeFamilyPromotionLandingFragment fragment = new HomeFamilyPromotionLandingFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, 2130772015, 2130772019);
                } else {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mPromoBestDealsClickThrough)).setAllowExternalBrowser(true).execute();
                }
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Best_Deals", "N/A", 0L);
            }
        });

        // The promotion entry is shown only when HKTVmallHostConfig.HOME_N_FAMILY_PROMOTION_WALL
        // is on.
        mHeaderPromotionEntryImage.setVisibility(!HKTVmallHostConfig.HOME_N_FAMILY_PROMOTION_WALL ? View.GONE : View.VISIBLE);

        //// breadNav
        mBreadNavCellListView.setAdapter(mHomeFamilyEnhancedLandingBreadNavAdapter);

        mHeaderMallSliderAutoGalleryHelper.start();
        mHeaderSliderBAutoGalleryHelper.start();

        if (mHeaderMallSlider != null) {
            // Restores the position remembered by onPause or onWillHide under the same key, offset
            // by one.
            mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_HOMENFAMILY") + 1);
        }

        if (mHeaderSliderB != null) {
            mHeaderSliderB.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_B_HOMENFAMILY") + 1);
        }

        // Screen and page-view tracking fire on each view creation.
        GTMUtils.pingScreen(this);
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return view;
    }

    /**
     * Handles caller-level failures by matching the caller instance. A PI banner failure opens its
     * gate with no data, and a PI product failure hides YMAL. A bread failure goes to errorBread.
     * A landing failure opens its gate, updates the slot and then falls through to the shared
     * toast path, as does a search failure.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (caller.equals(mPiGetLandingBannerCaller)) {
            mPiLandingReady = true;
            mPiLandingBannerResp = null;
            updateLandingSlot();
            return;
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            updateYMAL(null);
            return;
        } else if (caller.equals(mGetHomeFamilyLandingCaller)) {
            mFallbackLandingReady = true;
            mHomeFamilyLanding = null;
            updateLandingSlot();
        } else if (caller.equals(mGetHomeFamilyEnhancedBreadCaller)) {
            e.printStackTrace();
            errorBread();
            return;
        }

        // This point is reached for the landing and search callers.
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Stops both auto sliders and saves their positions under the keys onCreateView reads, before
     * the superclass pauses.
     */
    @Override
    public void onPause() {

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mHeaderSliderBAutoGalleryHelper != null) {
            mHeaderSliderBAutoGalleryHelper.stop();
        }

        if (mHeaderMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_HOMENFAMILY", mHeaderMallSlider.getSelectedItemPosition());
        }

        if (mHeaderSliderB != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_B_HOMENFAMILY", mHeaderSliderB.getSelectedItemPosition());
        }

        super.onPause();
    }

    /**
     * Restarts both auto sliders; the null checks cover a resume before onCreateView has built
     * them.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mHeaderSliderBAutoGalleryHelper != null) {
            mHeaderSliderBAutoGalleryHelper.start();
        }
    }

    /**
     * Lets storeState add the top-product query to the outgoing state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Sends each finished caller's response to its parser, which reads it from mBundle and runs
     * the callback set in setupApi. Callers that match none of the five are ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetHomeFamilyLandingCaller)) {
            mGetHomeFamilyLandingParser.parseLast(mBundle);
        } else if (caller.equals(mGetHomeFamilyEnhancedBreadCaller)) {
            mGetHomeFamilyEnhancedBreadParser.parseLast(mBundle);
        } else if (caller.equals(mSearchProductCaller)) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingBannerCaller)) {
            mPiGetLandingBannerParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            mPiGetLandingProductParser.parseLast(mBundle);
        }
    }

    /**
     * Runs again when this fragment returns to the top, restoring the menu bar and zone that
     * another page may have changed.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());
    }

    /**
     * Chooses the working bundle before the superclass runs: a new empty one on a fresh start, or
     * the saved one, so the parsers can read earlier responses. mHasSavedState records which case
     * applies, for onCreateDelayed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same stop and save steps as onPause, for when another fragment covers this one.
     */
    @Override
    public void onWillHide() {

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mHeaderSliderBAutoGalleryHelper != null) {
            mHeaderSliderBAutoGalleryHelper.stop();
        }

        if (mHeaderMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_HOMENFAMILY", mHeaderMallSlider.getSelectedItemPosition());
        }

        if (mHeaderSliderB != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_B_HOMENFAMILY", mHeaderSliderB.getSelectedItemPosition());
        }
    }

    /**
     * Restarts both auto sliders when this fragment is shown again.
     */
    @Override
    public void onWillShow() {

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mHeaderSliderBAutoGalleryHelper != null) {
            mHeaderSliderBAutoGalleryHelper.start();
        }
    }

    /**
     * Remembers the code and, if the bread bar already has entries, selects the matching one. The
     * search runs from the last entry to the first and ignores case, and a match scrolls the bar
     * to it. With bar [A, B, C] and code "b", B is selected with scrolling. A null or unmatched
     * code selects entry 0 without scrolling. Before the bar is filled, the code is only stored
     * for updateHotCategories to replay.
     */
    public void setCategoryCode(String code) {
        mCategoryCode = code;
        if (mHomeFamilyEnhancedLandingBreadNavAdapter != null && mHomeFamilyEnhancedLandingBreadNavAdapter.getCount() > 0) {

            int size = mHomeFamilyEnhancedLandingBreadNavAdapter.getCount();

            boolean shouldScroll = false;

            HomeFamilyLandingCategory temp = mHomeFamilyEnhancedLandingBreadNavAdapter.getItem(0);
            // When the loop finds no match it ends on i = 0, so temp is left as the first entry.
            for (int i = size - 1; i >= 0 && mCategoryCode != null; i--) {
                temp = mHomeFamilyEnhancedLandingBreadNavAdapter.getItem(i);

                if (temp.categoryCode.equalsIgnoreCase(mCategoryCode)) {
                    shouldScroll = true;
                    break;
                }
            }

            selectBread(temp, shouldScroll);
        }
    }

    /**
     * Adds the current top-product query to the state the superclass builds, under
     * BUNDLETAG_HOTPICK_QUERY.
     */
    @Override
    protected Bundle storeState(Bundle outState, Bundle bundle) {
        outState = super.storeState(outState, bundle);

        outState.putString(BUNDLETAG_HOTPICK_QUERY, mTopProductSearchQuery);

        return outState;
    }

    /**
     * Lets onCreateView install a fixed list scroll listener while updateHotCategories supplies
     * the real behaviour later, through mNavigationOnScrollHandler.
     */
    private interface OnScrollHandler {
        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

}
