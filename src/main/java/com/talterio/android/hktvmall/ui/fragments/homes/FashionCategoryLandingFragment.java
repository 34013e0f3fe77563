/*
 * Builds a fashion category landing screen inside one scrolling list. A single landing request
 * supplies the title, magazine, editor's picks, famous brands, brand story, banner, promotions and
 * category links. Two product searches fill a product gallery in the header and the product rows
 * of the list. The landing result carries both search queries, so each search starts only after
 * that result is parsed, and only when its query is non-empty and has changed. All callers and
 * parsers share one Bundle, which also holds the saved category code and queries, so a recreated
 * screen can redraw from saved data or fetch again. Most taps pass the app's click event detector,
 * then open a fragment or run a deeplink, and many also send a tracking event.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FashionBrandStory;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionCategoryLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultSearchPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.FashionCategoryFamousBrandsAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionCategoryProductAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionCategoryTopProductAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonPromotionAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * This page is used to  display the fashion Category data .
 *<pre>
 * Singleton: No
 * -------------
 * </pre>
 *
 */
public class FashionCategoryLandingFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback
{
    private static final String TAG = FashionCategoryLandingFragment.class.getSimpleName();

    /**
     * Prefix for most tracking names built here. It is joined to the category name from GAUtils
     * with an underscore, for example "Fashion_" followed by that name.
     */
    private static final String GA_SCREENNAME = "Fashion";

    // Bundle tags
    private static final String BUNDLETAG_CATEGORY_CODE         = "A";
    /**
     * Together with the category code key above, these keys are where storeState writes the two
     * search queries into the shared Bundle. restoreState reads all three back, using an empty
     * string as the default.
     */
    private static final String BUNDLETAG_TOPPRODUCTS_QUERY     = "B";
    private static final String BUNDLETAG_HOTPICKS_QUERY        = "C";

    // Data constants.
    private static final int     HOTPICKS_PRODUCT_LIMIT  = 12;
    /**
     * Search A, which fills the top product gallery, asks for 20 products, while search B above
     * asks for 12. Both offsets are 0, so this screen only ever requests the first page of each
     * search.
     */
    private static final int     TOPPRODUCTS_PRODUCT_LIMIT = 20;
    private static final int     HOTPICKS_PRODUCT_OFFSET = 0;
    private static final int     TOPPRODUCTS_PRODUCT_OFFSET = 0;

    // UI constants.
    private static final float MAGAZINE_RATIO       = 0.9305556F;
    /**
     * Aspect ratios passed to AspectRatioWidthImageView.setAspectRatio. The one above is for the
     * magazine image, and these are for the editor's pick cells, the main brand story image and
     * the smaller brand story cells. The last is 160/120, about 1.333.
     */
    private static final float EDITORSPICK_RATIO    = 0.62222224F;
    private static final float BRANDSTORY_MAIN_RATIO = 0.46296296F;
    private static final float BRANDSTORIES_RATIO   = 160.0f / 120.0f;

    //========================================================================================
    // variables
    //========================================================================================
    private Bundle mBundle;
    /**
     * Set by onViewCreated. True when a saved state arrived; in that case onCreateDelayed redraws
     * from mBundle instead of starting a fresh landing fetch. mBundle above is the one Bundle that
     * every caller is built with and every parser reads from.
     */
    private boolean mHasSavedState;

    /**
     * Landing request and its parser, which turns the result into a FashionMainCategory for
     * updateViews. onSuccess routes a finished call to this parser by comparing the caller with
     * this field.
     */
    private GetFashionCategoryLandingCaller mGetFashionCategoryLandingCaller;
    private GetFashionCategoryLandingParser mGetFashionCategoryLandingParser;

    /**
     * Search A runs mTopProductsQuery with a limit of 20. Its parser passes the products to
     * updateHotPicks, which fills mTopProductAdapter and so the top product gallery.
     */
    private SearchProductCaller mSearchProductACaller;
    private SearchProductParser mSearchProductAParser;

    /**
     * Search B runs mHotPicksQuery with a limit of 12. Its parser passes the products to
     * updateTopProduct, which fills mAdapter, the adapter behind the main list rows.
     */
    private SearchProductCaller mSearchProductBCaller;
    private SearchProductParser mSearchProductBParser;

    /**
     * Main list. Its header and footer views hold every landing section, and mAdapter supplies the
     * product rows between them.
     */
    private LazySyncListView mListView;
    private HKTVTextView     mBackToTop;
    /**
     * Row adapter for the main list, filled only from search B results.
     */
    private FashionCategoryProductAdapter mAdapter;
    /**
     * Gallery adapter in the header, filled only from search A results.
     */
    private FashionCategoryTopProductAdapter mTopProductAdapter;
    /**
     * Horizontal list adapter for famous brands, filled from the landing result.
     */
    private FashionCategoryFamousBrandsAdapter mFamousBrandsAdapter;
    /**
     * Footer gallery adapter for promotions, filled from the landing result.
     */
    private LandingCommonPromotionAdapter mPromotionAdapter;

    /**
     * Inflated in onCreateView and attached to mListView as its header and footer view. The
     * section fields below are looked up inside them.
     */
    private View mHeader;
    private View mFooter;

    // Header view.
    private HKTVTextView                mHeaderTitle;
    private View                        mHeaderMagazineLayout;
    private AspectRatioWidthImageView   mHeaderMagazineImage;
    private HKTVTextView                mHeaderMagazineTitle;
    private HKTVTextView                mHeaderMagazineMore;
    private View                        mHeaderEditorsPickLayout;

    /**
     * Receives one inflated cell per editor's pick, built in drawEditorsPick.
     */
    private LinearLayout                mHeaderEditorsPickContainer;
    private View                        mHeaderTopProductLayout;
    private StickyGallery               mHeaderTopProductGallery;
    private View                        mHeaderFamousBrandsLayout;
    private HListView                   mHeaderFamousBrandsListView;
    private LinearLayout                mHeaderBrandStoryLayout;
    private AspectRatioWidthImageView   mHeaderBrandStoryMainImage;
    private HKTVTextView                mHeaderBrandStoryTitle;
    private HKTVTextView                mHeaderBrandStoryDescription;
    private HKTVTextView                mHeaderBrandStoryEnter;
    /**
     * Receives the rows of up to three brand story cells each that drawBrandStory builds, two rows
     * per call.
     */
    private LinearLayout                mHeaderBrandStoryContainer;
    private HKTVTextView                mHeaderBrandStoryMore;
    private ImageView                   mHeaderBanner;
    /**
     * Header part of the new arrival section. updateTopProduct shows or hides it together with
     * mFooterNewArrivalLayout.
     */
    private View                        mHeaderNewArrivalLayout;
    /**
     * Brand story heading. updateViews gives it the same visibility as mHeaderBrandStoryLayout.
     */
    private View                        mHeaderBrandStoryHeader;

    // Footer view.
    private View                mFooterNewArrivalLayout;
    private HKTVTextView        mFooterNewArrivalAll;
    private View                mFooterPromotionLayout;
    private StickyGallery       mFooterPromotionGallery;
    /**
     * Receives the category link rows from drawCategories, each row holding two links.
     */
    private LinearLayout        mFooterCategories;

    /**
     * Returned by getGAScreenName. It stays empty until pingGAScreen runs with an attached
     * activity.
     */
    private String      mCurrentGAScreenName = "";
    /**
     * Category code from setCategoryCode or from the saved Bundle. It drives the landing fetch and
     * every tracking name. When it is empty, restoreState does not refetch the landing data.
     */
    private String      mCategoryCode = "";
    /**
     * Queries last taken from a landing result. updateViews compares new queries against these, so
     * a search is sent only when its query changes. storeState saves both.
     */
    private String      mTopProductsQuery = "";
    private String      mHotPicksQuery = "";

    // Handlers
    private DefaultSearchPromotionHandler mDefaultShowPromotionHandler;
    /**
     * Created near the end of onCreateView with the activity present at that time. The product and
     * promotion taps in mAdapter's listener reach them through the getters, which are checked for
     * null.
     */
    private DefaultShowProductHandler mDefaultShowProductHandler;

    //========================================================================================
    // override functions
    //========================================================================================
    @Override
    public PageZone getPageZone() {
        return PageZone.Fashion;
    }

    /**
     * Inflates the screen, wires the header and footer sections, adapters and click listeners,
     * creates the two handlers and sends the screen ping. No data is requested here; loading
     * starts in onCreateDelayed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Several listeners below capture this local, so their tracking pings use the activity
        // present when the view was created rather than reading getActivity again.
        Activity activity = getActivity();

        // Main layout
        View fView = inflater.inflate(R.layout.fragment_home_fashioncategorylanding, container, false);
        // Applies the menu bar straight away. setContentMenu returns without effect if no activity
        // is attached, and otherwise posts its work to the UI thread.
        setContentMenu();

        // Sub layouts
        mListView       = (LazySyncListView) fView.findViewById(R.id.lvMain);
        mBackToTop      = (HKTVTextView) fView.findViewById(R.id.tvBackToTop);

        // Inflated with the list as parent only for layout parameters; attachToRoot is false
        // because addHeaderView and addFooterView attach them below.
        mHeader = inflater.inflate(R.layout.element_fashioncategorylanding_listview_header, mListView, false);
        mFooter = inflater.inflate(R.layout.element_fashioncategorylanding_listview_footer, mListView, false);

        // Read UI item from header view.
        mHeaderTitle                    = (HKTVTextView) (mHeader.findViewById(R.id.tvTitle));
        mHeaderMagazineLayout           = mHeader.findViewById(R.id.llMagazine);
        mHeaderMagazineImage            = (AspectRatioWidthImageView) mHeader.findViewById(R.id.ivMagazine);
        mHeaderMagazineTitle            = (HKTVTextView) mHeader.findViewById(R.id.tvMagazineTitle);
        mHeaderMagazineMore             = (HKTVTextView) mHeader.findViewById(R.id.tvMagazineMore);

        mHeaderEditorsPickLayout        = mHeader.findViewById(R.id.llEditorsPick);
        mHeaderEditorsPickContainer     = (LinearLayout) mHeader.findViewById(R.id.llEditorsPickContainer);
        mHeaderTopProductLayout         = mHeader.findViewById(R.id.llTopProduct);
        mHeaderTopProductGallery        = (StickyGallery) mHeader.findViewById(R.id.glyTopProduct);

        mHeaderFamousBrandsLayout       = mHeader.findViewById(R.id.llFamousBrands);
        mHeaderFamousBrandsListView     = (HListView) mHeader.findViewById(R.id.hlvFamousBrands);

        // Brand Story
        mHeaderBrandStoryHeader                 = mHeader.findViewById(R.id.llBrandStoryHeader);
        mHeaderBrandStoryLayout                 = (LinearLayout) mHeader.findViewById(R.id.incBrandStory);
        mHeaderBrandStoryMainImage              = (AspectRatioWidthImageView) mHeaderBrandStoryLayout.findViewById(R.id.ivBrandStoryMain);
        mHeaderBrandStoryTitle                  = (HKTVTextView) mHeaderBrandStoryLayout.findViewById(R.id.tvBrandStoryTitle);
        mHeaderBrandStoryDescription            = (HKTVTextView) mHeaderBrandStoryLayout.findViewById(R.id.tvBrandStoryDescription);
        mHeaderBrandStoryEnter                  = (HKTVTextView) mHeaderBrandStoryLayout.findViewById(R.id.tvBrandStoryEnter);
        mHeaderBrandStoryContainer              = (LinearLayout) mHeaderBrandStoryLayout.findViewById(R.id.llBrandStoryContainer);
        mHeaderBrandStoryMore                   = (HKTVTextView) mHeaderBrandStoryLayout.findViewById(R.id.tvBrandStoryMore);

        mHeaderBanner               = (ImageView) mHeader.findViewById(R.id.ivBanner);
        mHeaderNewArrivalLayout     = mHeader.findViewById(R.id.llNewArrival);

        // Read UI item from footer view.
        mFooterNewArrivalLayout = mFooter.findViewById(R.id.llNewArrival);
        mFooterNewArrivalAll    = (HKTVTextView) mFooter.findViewById(R.id.tvNewArrivalAll);
        mFooterPromotionLayout  = mFooter.findViewById(R.id.flPromotions);
        mFooterPromotionGallery = (StickyGallery) mFooter.findViewById(R.id.glyPromotions);
        mFooterCategories       = (LinearLayout) mFooter.findViewById(R.id.llCategories);

        // Initial Adapter
        mAdapter = new FashionCategoryProductAdapter(activity);
        mTopProductAdapter = new FashionCategoryTopProductAdapter(activity);
        mFamousBrandsAdapter = new FashionCategoryFamousBrandsAdapter(activity);
        mPromotionAdapter = new LandingCommonPromotionAdapter(activity);

        // Header and footer wrap the rows from mAdapter. The header sections therefore scroll
        // above the product rows and the footer sections below them.
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(mFooter);
        mListView.setAdapter(mAdapter);
        mListView.setParallaxToggleMenu(true);
        // The list tells the fragment when to show or hide the back-to-top label. onDataRequired
        // is empty, so no further paging happens from this screen.
        mListView.setLazyListViewListener(new LazyListViewListener()
        {
            @Override
            public void onShouldHideBTT() {
                getBackToTop().setVisibility(View.GONE);
            }
            @Override
            public void onShouldShowBTT() {
                getBackToTop().setVisibility(View.VISIBLE);
            }
            @Override
            public void onDataRequired() {}
        });
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mBackToTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping back-to-top scrolls the list back to its start through
                // LazySyncListView.backToTop.
                if (getListView() != null){
                    getListView().backToTop();
                }
            }
        });

        // The galleries and the brands list get their adapters now while still empty. Their data
        // arrives later through setData followed by notifyDataSetChanged.
        mHeaderTopProductGallery.setAdapter(mTopProductAdapter);
        mHeaderFamousBrandsListView.setAdapter(mFamousBrandsAdapter);
        mFooterPromotionGallery.setAdapter(mPromotionAdapter);

        // OnClick actions.
        mFooterNewArrivalAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The tap is dropped when the app-wide click detector rejects the event. The same
                // guard opens most of the click handlers below.
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                // Opens a search result page for the hot picks query, the same query whose first
                // 12 products fill the list rows. Until a landing result has supplied that query,
                // it is still the empty string.
                SearchResultFragment f = new SearchResultFragment();
                f.searchQuery(getHotPicksQuery(),
                        OCCSearchTypeEnum.LINK);

                // Pushed into the shared content container with slide-in and slide-out animations.
                // The other forward navigations on this screen use the same pattern.
                FragmentUtils.transaction(
                        getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        f, true, false, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                // Tracking call with category "Fashion_<category name>", action
                // "NewArrivals_Product_All" and an empty label.
                GTMUtils.pingEvent(activity,
                        GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                        "NewArrivals_Product_All",
                        "",
                        0);
            }
        });
        // Row taps open the product through the show-product handler. The action name carries the
        // row position, so the fourth row sends "NewArrivals_PDP_3". The label joins the primary
        // category code and the product id with an underscore.
        mAdapter.setListener(new FashionCategoryProductAdapter.Listener()
        {
            @Override
            public void onProductClick(OCCProduct p, int position) {
                if (getDefaultShowProductHandler() != null){
                    getDefaultShowProductHandler().setArgument(p).run();
                }

                GTMUtils.pingEvent(activity,
                        GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                        "NewArrivals_PDP_" + position,
                        String.format("%s_%s", p.getPrimaryCatCode(), p.getId()),
                        0);
            }

            @Override
            public void onPromotionClick(OCCProduct p) {
                // The promotion handler runs first. After that, a threshold promotion with a
                // non-empty code only sends a tracking event named after that code. A product
                // without such a code but with a bulky purchase promotion also opens its product
                // detail page.
                if (getDefaultShowPromotionHandler() != null){
                    getDefaultShowPromotionHandler().setArgument(p).run();
                }
                if(p.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(p.getThresholdPromotion().code))
                {
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "NewArrivals_Product_" + p.getThresholdPromotion().code,
                            String.format("%s_%s", p.getPrimaryCatCode(), p.getId()),
                            0);
                }
                else if(p.getBulkyPurchasePromotion() != null)
                {
                    ProductDetailFragment f = new ProductDetailFragment();
                    f.setProductId(p.getId());
                    FragmentUtils.transaction(
                            activity.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            f, true, false, R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }
            }
        });

        mTopProductAdapter.setListener(new FashionCategoryTopProductAdapter.Listener()
        {
            @Override
            public void onProductClick(OCCProduct p, int position) {
                // Top product taps open the product detail page by id. They then send
                // "Hotpick_PDP_<position>" with the same category-and-id label format as the list
                // rows.
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                ProductDetailFragment f = new ProductDetailFragment();
                f.setProductId(p.getId());
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        f, true, false, R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.pingEvent(activity,
                        GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                        "Hotpick_PDP_" + position,
                        String.format("%s_%s", p.getPrimaryCatCode(), p.getId()),
                        0);

            }
        });

        mFamousBrandsAdapter.setListener(new FashionCategoryFamousBrandsAdapter.Listener()
        {
            // Brand taps parse the click-through URL as a deeplink and run it, with an external
            // browser allowed. They then log "Brand_<position>" with the URL as label. getActivity
            // is read again here and the tap is dropped when it returns null.
            @Override
            public void onClick(String clickThroughUrl, int position)
            {
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                Activity activity = getActivity();
                if(activity == null){
                    return;
                }
                DeeplinkExecutor.Create(
                        activity,
                        DeeplinkParser.Parse(clickThroughUrl)
                ).setAllowExternalBrowser(true).execute();

                // GA for Fashion Category Brands
                GTMUtils.pingEvent(activity,
                        GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(mCategoryCode),
                        "Brand_" + String.valueOf(position),
                        clickThroughUrl,
                        0);
            }
        });


        mPromotionAdapter.setListener(new LandingCommonPromotionAdapter.Listener()
        {
            // Promotion taps run the click-through deeplink the same way as brand taps, then send
            // "Promotion_Bottom" with the URL as label, whatever the position.
            @Override
            public void onClick(String clickThroughUrl, int position)
            {
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                Activity activity = getActivity();
                if(activity == null){
                    return;
                }

                DeeplinkExecutor.Create(activity,DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true).execute();

                // GA for Fashion Category Bottom page section
                GTMUtils.pingEvent(activity,
                        GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(mCategoryCode),
                        "Promotion_Bottom",
                        clickThroughUrl,
                        0);
            }
        });

        // Initial of handlers.
        mDefaultShowPromotionHandler = new DefaultSearchPromotionHandler(getActivity());
        // Both handlers are built with the activity present now, before any landing data exists.
        // The row listener above only reaches them when a row is tapped.
        mDefaultShowProductHandler = new DefaultShowProductHandler(getActivity());

        // Ping screen.
        pingGAScreen();

        // The screen ping above builds its name from mCategoryCode as it stands at this point.
        // setCategoryCode therefore has to be called before the view is created for the ping to
        // carry the right category.
        return fView;
    }


	
	/**
	 * Picks the shared Bundle: a new empty one on first creation, or the saved state itself on
	 * recreation, so the parsers can read results kept in it. mBundle has to be assigned before
	 * onCreateDelayed, because setupApi builds every caller with it.
	 */
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            mBundle = new Bundle();
            mHasSavedState = false;
        }
        else
        {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * Shows the progress bar, builds the callers and parsers, then either redraws from saved state
     * or starts the landing fetch. setupApi must come first, because restoreState and initialData
     * both use the fields it sets.
     */
    @Override
    public void onCreateDelayed()
    {
        super.onCreateDelayed();
        setProgressBar(true);
        setupApi();

        if (mHasSavedState)
        {
            restoreState();
        }
        else
        {
            initialData();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * The saved Bundle is what storeState returns: the superclass state plus the category code and
     * both queries. That Bundle is then passed on to super.onSaveInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    /**
     * Matches the finished caller against the three caller fields. The matching parser then reads
     * its latest result from mBundle, and the parser callbacks set in setupApi update the views. A
     * caller matching none of the three is ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller)
    {
        if(caller.equals(mGetFashionCategoryLandingCaller))
        {
            mGetFashionCategoryLandingParser.parseLast(mBundle);
        }
        else if (caller.equals(mSearchProductACaller))
        {
            mSearchProductAParser.parseLast(mBundle);
        }
        else if (caller.equals(mSearchProductBCaller))
        {
            mSearchProductBParser.parseLast(mBundle);
        }
    }

    /**
     * Shared failure path for all three callers: the stack trace is printed, the progress bar
     * hidden and a generic error toast shown. No retry is offered here, unlike the maintenance
     * case in the landing parser.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Reapplied whenever this fragment becomes topmost, so the back button mode follows the
     * current number of fragments in the content container.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    //========================================================================================
    // functions
    //========================================================================================
    public void setCategoryCode(String categoryCode){
        // Must be called before the view is created. The screen ping, the landing fetch, every
        // tracking name and the saved state all read this value.
        mCategoryCode = categoryCode;
    }

    //================================
    // GETTERS
    //================================
    private HKTVTextView getBackToTop() {
        return mBackToTop;
    }
    private String getCategoryCode() {
        return mCategoryCode;
    }
    private String getHotPicksQuery() {
        return mHotPicksQuery;
    }
    private LazySyncListView getListView() {
        return mListView;
    }
    private DefaultShowProductHandler getDefaultShowProductHandler() {
        return mDefaultShowProductHandler;
    }
    private DefaultSearchPromotionHandler getDefaultShowPromotionHandler() {
        return mDefaultShowPromotionHandler;
    }


    //================================
    // PRIVATE
    //================================
    private void initialData() {
        // Starts the loading chain with the landing fetch alone. The two product searches follow
        // from updateViews once its result is parsed. The maintenance page's retry also calls this
        // method.
        mGetFashionCategoryLandingCaller.fetch(getCategoryCode());
    }

    /**
     * Builds "Fashion_<category name>" into mCurrentGAScreenName and sends a screen ping with this
     * fragment. Without an attached activity it does nothing, and the name stays empty.
     */
    private void pingGAScreen() {
        if(getActivity() == null){
            return;
        }

        mCurrentGAScreenName = GA_SCREENNAME + "_"+ GAUtils.getFashionCategoryName(getCategoryCode());
        GTMUtils.pingScreen(this);
    }

    /**
     * Reads back the saved code and queries, then lets each parser parse everything stored in
     * mBundle. A parser that reports false triggers a fresh fetch, but only when its string is
     * non-empty. For example, a saved top products query with no stored result fetches 20 products
     * again, while an empty query leaves that section untouched.
     */
    private void restoreState()
    {
        mCategoryCode   = mBundle.getString(BUNDLETAG_CATEGORY_CODE, "");
        mTopProductsQuery = mBundle.getString(BUNDLETAG_TOPPRODUCTS_QUERY, "");
        mHotPicksQuery = mBundle.getString(BUNDLETAG_HOTPICKS_QUERY, "");

        // The queries are restored before parsing. If the landing parser redraws through
        // updateViews, the restored queries equal those in the result, so updateViews sends no
        // duplicate search.
        boolean updateMainCategory  = mGetFashionCategoryLandingParser.parseAll(mBundle);
        boolean updateTopProducts   = mSearchProductAParser.parseAll(mBundle);
        boolean updateHotPicks      = mSearchProductBParser.parseAll(mBundle);

        if (!updateMainCategory && !mCategoryCode.equals(""))
        {
            mGetFashionCategoryLandingCaller.fetch(mCategoryCode);
        }

        if (!updateTopProducts && !mTopProductsQuery.equals(""))
        {
            mSearchProductACaller.fetch(mTopProductsQuery, TOPPRODUCTS_PRODUCT_OFFSET, TOPPRODUCTS_PRODUCT_LIMIT);
        }

        if (!updateHotPicks && !mHotPicksQuery.equals(""))
        {
            mSearchProductBCaller.fetch(mHotPicksQuery, HOTPICKS_PRODUCT_OFFSET, HOTPICKS_PRODUCT_LIMIT);
        }
    }

    /**
     * Creates the three callers on the shared Bundle with this fragment as callback, and the three
     * parsers with the callbacks that update the views. onSuccess identifies a caller by these
     * exact instances, so they must not be replaced while a request is running.
     */
    private void setupApi() {

        mGetFashionCategoryLandingCaller = new GetFashionCategoryLandingCaller(mBundle);
        mGetFashionCategoryLandingCaller.setCallerCallback(this);

        mSearchProductACaller = new SearchProductCaller(mBundle);
        mSearchProductACaller.setCallerCallback(this);

        mSearchProductBCaller = new SearchProductCaller(mBundle);
        mSearchProductBCaller.setCallerCallback(this);

        mGetFashionCategoryLandingParser = new GetFashionCategoryLandingParser();
        mGetFashionCategoryLandingParser.setCallback(new GetFashionCategoryLandingParser.Callback() {

            // A parsed landing result hides the progress bar and redraws all landing sections.
            // That redraw may in turn start the two product searches.
            @Override
            public void onSuccess(FashionMainCategory mainCategory) {
                setProgressBar(false);
                updateViews(mainCategory);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);

                // A maintenance exception replaces the content with a maintenance page that shows
                // the exception's error content. Its retry calls initialData, which fetches the
                // landing data again with the current category code. Any other exception only
                // shows a toast.
                if (e instanceof HybrisMaintenanceException)
                {
                    ErrorHybrisMaintenanceFragment f = new ErrorHybrisMaintenanceFragment();
                    f.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    f.setup(new ErrorHybrisMaintenanceFragment.Listener()
                    {
                        @Override
                        public void onRetry()
                        {
                            initialData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);

                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            f, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
                }
                else
                {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });

        // Top products query results fill the top product gallery.
        mSearchProductAParser = new SearchProductParser(false);
        mSearchProductAParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProductList, List<OCCCategory> categories, List<ResultSort> resultSorts, List<OCCFacet> facets, String queryString) {
                // Only the product list is used. Advertising products, categories, sorts, facets
                // and the query string are ignored by both search callbacks.
                setProgressBar(false);
                updateHotPicks(products);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
            }
        });

        // Hot picks query results fill the new arrival list.
        mSearchProductBParser = new SearchProductParser(false);
        mSearchProductBParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProductList, List<OCCCategory> categories, List<ResultSort> resultSorts, List<OCCFacet> facets, String queryString) {
                setProgressBar(false);
                updateTopProduct(products);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // A failed search only hides the progress bar. Its section keeps whatever
                // visibility and data it already had.
                setProgressBar(false);
            }
        });
    }

    /**
     * Redraws every landing section from one FashionMainCategory. Each section is shown when its
     * data is present and non-empty, and hidden otherwise. The two product searches start when
     * their queries are new.
     */
    private void updateViews(FashionMainCategory mainCategory)
    {
        // A null name leaves the current title unchanged rather than clearing it.
        if (mainCategory.mainCatName != null){
            mHeaderTitle.setText(mainCategory.mainCatName);
        }

        // Trigger for refreshing topProducts.
        if (!StringUtils.isNullOrEmpty(mainCategory.topProductsQuery) && !mTopProductsQuery.equals(mainCategory.topProductsQuery))
        {
            // If the stored query is "q1" and the result again carries "q1", nothing is fetched. A
            // result carrying "q2" stores it and fetches the first 20 products. A null or empty
            // result query keeps the old query and the old gallery.
            mTopProductsQuery = mainCategory.topProductsQuery;
            mSearchProductACaller.fetch(mTopProductsQuery, TOPPRODUCTS_PRODUCT_OFFSET, TOPPRODUCTS_PRODUCT_LIMIT);
        }

        // Trigger for refreshing hotPicks.
        if (!StringUtils.isNullOrEmpty(mainCategory.hotPicksQuery) && !mHotPicksQuery.equals(mainCategory.hotPicksQuery))
        {
            // Same rule for the hot picks query, except that the search asks for the first 12
            // products and feeds the list rows.
            mHotPicksQuery = mainCategory.hotPicksQuery;
            mSearchProductBCaller.fetch(mHotPicksQuery, HOTPICKS_PRODUCT_OFFSET, HOTPICKS_PRODUCT_LIMIT);
        }

        // Magazine
        if (mainCategory.magazine != null && mainCategory.magazine.banners != null && mainCategory.magazine.banners.size() > 0)
        {
            mHeaderMagazineLayout.setVisibility(View.VISIBLE);
            // Only the first magazine banner is used, for both its headline and its image.
            ContentImageComponent oMagazine = mainCategory.magazine.banners.get(0);
            mHeaderMagazineImage.setAspectRatio(MAGAZINE_RATIO);
            mHeaderMagazineTitle.setText(oMagazine.headline);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(oMagazine.url), mHeaderMagazineImage);
            // The image and the "more" label both open the magazine page for this category and
            // send the same "Magazine" event. The navigation happens first; only the tracking call
            // is skipped when the activity is already gone.
            mHeaderMagazineImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    FashionMagazineFragment f = new FashionMagazineFragment();
                    f.setCategoryCode(getCategoryCode());
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            f,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    // GA for Fashion Category Magazine
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "Magazine",
                            "",
                            0);
                }
            });

            mHeaderMagazineMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    FashionMagazineFragment f = new FashionMagazineFragment();
                    f.setCategoryCode(getCategoryCode());
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            f,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    // GA for Fashion Category Magazine
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "Magazine",
                            "",
                            0);
                }
            });
        }
        else
        {
            mHeaderMagazineLayout.setVisibility(View.GONE);
        }

        // Editor Pick
        if (mainCategory.editorsPicks != null && mainCategory.editorsPicks.size() > 0){
            mHeaderEditorsPickLayout.setVisibility(View.VISIBLE);
            // Builds the editor's pick cells only after the section has been made visible and the
            // list has been checked as non-empty.
            drawEditorsPick(mainCategory.editorsPicks);
        }
        else
        {
            mHeaderEditorsPickLayout.setVisibility(View.GONE);
        }

        // FamousBrands
        if (mainCategory.famousBrands != null && mainCategory.famousBrands.size() > 0)
        {
            mHeaderFamousBrandsLayout.setVisibility(View.VISIBLE);
            // The adapter is given the new brands and then told to refresh the horizontal list.
            mFamousBrandsAdapter.setData(mainCategory.famousBrands);
            mFamousBrandsAdapter.notifyDataSetChanged();
        }
        else
        {
            mHeaderFamousBrandsLayout.setVisibility(View.GONE);
        }

        // Brand Story
        if(mainCategory.brandStory != null && mainCategory.brandStory.banners != null && mainCategory.brandStory.banners.size() > 0)
        {
            mHeaderBrandStoryLayout.setVisibility(View.VISIBLE);
            mHeaderBrandStoryHeader.setVisibility(View.VISIBLE);
            // The brand story heading and body share one visibility. Both are shown only when at
            // least one banner exists.
            drawBrandStory(mainCategory.brandStory);
        }
        else
        {
            mHeaderBrandStoryLayout.setVisibility(View.GONE);
            mHeaderBrandStoryHeader.setVisibility(View.GONE);
        }

        if (mainCategory.banner != null)
        {
            mHeaderBanner.setVisibility(View.VISIBLE);

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainCategory.banner.url), mHeaderBanner);
            // Copied into a final local so that the anonymous listener can capture this banner's
            // click-through URL.
            final String clickThroughUrl = mainCategory.banner.clickThroughUrl;
            mHeaderBanner.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(clickThroughUrl)
                    ).setAllowExternalBrowser(true).execute();

                    // GA for Fashion Category Banner
                    String string = GAUtils.getFashionCategoryName(getCategoryCode());
                    // Unlike the other events here, this one uses GAUtils.COMMON_ZONE_FASHION
                    // instead of GA_SCREENNAME as the category prefix, with action "Banner_0".
                    GTMUtils.pingEvent(activity,
                            GAUtils.COMMON_ZONE_FASHION + "_" + string,
                            "Banner_0",
                            clickThroughUrl,
                            0);
                }
            });
        }
        else
        {
            mHeaderBanner.setVisibility(View.GONE);
        }

        // NewArrivals
        //// Handled in hotPick updates.

        // Promotions
        if (mainCategory.promotions != null && mainCategory.promotions.size() > 0)
        {
            mFooterPromotionLayout.setVisibility(View.VISIBLE);
            // The footer promotion gallery gets the list and refreshes. Taps on it are handled by
            // the promotion listener set in onCreateView.
            mPromotionAdapter.setData(mainCategory.promotions);
            mPromotionAdapter.notifyDataSetChanged();
        }
        else
        {
            mFooterPromotionLayout.setVisibility(View.GONE);
        }

        // listCategories
        if (mainCategory.listCategories != null && mainCategory.listCategories.size() > 0)
        {
            mFooterCategories.setVisibility(View.VISIBLE);
            // Category rows are built only for a non-empty list, so drawCategories never sees an
            // empty one from here.
            drawCategories(mainCategory.listCategories);
        }
        else
        {
            mFooterCategories.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the top product gallery from search A results. An empty result hides the whole section
     * instead of showing an empty gallery.
     */
    private void updateHotPicks(final List<OCCProduct> products)
    {
        if(products.size() > 0)
        {
            mHeaderTopProductLayout.setVisibility(View.VISIBLE);
            mTopProductAdapter.setData(products);
            mTopProductAdapter.notifyDataSetChanged();
        }else{
            mHeaderTopProductLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the list rows from search B results. The new arrival parts in the header and footer
     * are shown or hidden together with them, so an empty result hides both parts.
     */
    private void updateTopProduct(final List<OCCProduct> products) {

        if(products.size() > 0)
        {
            mHeaderNewArrivalLayout.setVisibility(View.VISIBLE);
            mFooterNewArrivalLayout.setVisibility(View.VISIBLE);
            mAdapter.setData(products);
            mAdapter.notifyDataSetChanged();

        }
        else
        {
            mHeaderNewArrivalLayout.setVisibility(View.GONE);
            mFooterNewArrivalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one cell per pick into the container, in list order, each with a title and an
     * image. The image and the button both run the pick's click-through deeplink, but only the
     * button sends a tracking event. Nothing is drawn without an attached activity.
     */
    private void drawEditorsPick(final List<NameImageComponent> data)
    {
        Activity activity = getActivity();
        if(activity == null){
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < data.size(); i++)
        {
            LinearLayout llItem = (LinearLayout) inflater.inflate(R.layout.element_fashioncategorylanding_editorspick_listview_cell,mHeaderEditorsPickContainer, false);
            mHeaderEditorsPickContainer.addView(llItem);

            // The loop index is copied into a final local so each listener keeps its own position.
            // The third pick, for example, sends "Editor_Picks_2".
            final int pos = i;
            AspectRatioWidthImageView imageView = (AspectRatioWidthImageView) llItem.findViewById(R.id.ivImage);
            HKTVTextView tvTitle = (HKTVTextView) llItem.findViewById(R.id.tvTitle);
            HKTVTextView tvButton = (HKTVTextView) llItem.findViewById(R.id.tvButton);
            final NameImageComponent oData = data.get(pos);

            tvTitle.setText(oData.name);

            imageView.setAspectRatio(EDITORSPICK_RATIO);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(oData.clickThroughUrl)
                    ).setAllowExternalBrowser(true).execute();
                }
            });
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(oData.url), imageView);

            tvButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(oData.clickThroughUrl)
                    ).setAllowExternalBrowser(true).execute();

                    // GA for Fashion Category Editor Picks section
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "Editor_Picks_" + String.valueOf(pos),
                            oData.clickThroughUrl,
                            0);

                }
            });
        }
    }

    /**
     * Lays out category links two per row: even indexes go to the left slot and odd indexes to the
     * right slot. Each slot runs its click-through deeplink and sends "Category_Bottom" with the
     * URL as label. Nothing is drawn without an attached activity.
     */
    private void drawCategories(List<ContentImageComponent> data)
    {

        Activity activity = getActivity();
        if(activity == null){
            return;
        }

        // Number of rows, rounded up. Five categories give ceil(2.5) = 3 rows, and the third row
        // holds only index 4.
        int numberItems = (int) Math.ceil(data.size() / 2.0);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < numberItems;i++)
        {
            LinearLayout llItem = (LinearLayout) inflater.inflate(R.layout.element_fashioncategorylanding_listcategory_listview_cell,mFooterCategories, false);
            // The row is added at position i, so the rows take the first places in the container
            // in their list order.
            mFooterCategories.addView(llItem,i);

            View llLeftLayout = llItem.findViewById(R.id.llLeftLayout);
            View llRightLayout = llItem.findViewById(R.id.llRightLayout);
            HKTVTextView tvLeftText = (HKTVTextView) llItem.findViewById(R.id.tvLeftText);
            HKTVTextView tvRightText = (HKTVTextView) llItem.findViewById(R.id.tvRightText);

            final ContentImageComponent oLeftData = data.get(2 * i);
            // The right item is null when the list ends on the left slot. Its layout is then left
            // untouched, keeping whatever visibility the cell layout gives it.
            final ContentImageComponent oRightData = (data.size() > 2 * i + 1) ? data.get(2 * i + 1) : null;

            llLeftLayout.setVisibility(View.VISIBLE);
            llLeftLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(oLeftData.clickThroughUrl)
                    ).setAllowExternalBrowser(true).execute();

                    // GA for Fashion Category Bottom page Category section
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "Category_Bottom",
                            oLeftData.clickThroughUrl,
                            0);
                }
            });
            tvLeftText.setText(oLeftData.headline);

            if (oRightData != null)
            {
                llRightLayout.setVisibility(View.VISIBLE);
                llRightLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }

                        Activity activity = getActivity();
                        if(activity == null){
                            return;
                        }

                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(oRightData.clickThroughUrl)
                        ).setAllowExternalBrowser(true).execute();

                        // GA for Fashion Category Bottom page Category section
                        GTMUtils.pingEvent(activity,
                                GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                                "Category_Bottom",
                                oRightData.clickThroughUrl,
                                0);
                    }
                });
                tvRightText.setText(oRightData.headline);
            }
        }
    }

    /**
     * Shows one main brand story with a title, a description, an optional enter link and a link to
     * the full brand story page. Below it go up to six smaller stories in two rows of three.
     * Nothing is drawn without an attached activity.
     */
    private void drawBrandStory(FashionBrandStory fashionBrandStory)
    {
        if (getActivity() == null)
        {
            return;
        }

        final Integer iMainIndex;
        // The main story is banner 7 when there are at least eight banners, otherwise banner 0.
        // With no banners the main part is skipped. With ten banners, banner 7 is the main story
        // and banners 1 to 6 fill the cells below.
        if (fashionBrandStory.banners.size() >= 8)
        {
            iMainIndex = 7;
        }
        else if (fashionBrandStory.banners.size() >= 1)
        {
            iMainIndex = 0;
        }
        else
        {
            iMainIndex = null;
        }

        final ContentImageComponent mainImageComponent = (iMainIndex != null) ? fashionBrandStory.banners.get(iMainIndex) : null;
        if  (mainImageComponent != null)
        {
            // The content text is split on a literal "|", which is escaped because split takes a
            // regular expression. "Desc|Enter now" gives the description "Desc" and the enter text
            // "Enter now". Trailing empty parts are dropped, so "Desc|" yields a single part.
            String[] contents = mainImageComponent.content.split("\\|");

            // The enter label appears only when a second part exists and the main story has a
            // non-empty click-through URL.
            final boolean hasEnterLink = (contents.length >= 2 && !StringUtils.isNullOrEmpty(mainImageComponent.clickThroughUrl));

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainImageComponent.url), mHeaderBrandStoryMainImage);
            mHeaderBrandStoryMainImage.setAspectRatio(BRANDSTORY_MAIN_RATIO);
            mHeaderBrandStoryMainImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(mainImageComponent.clickThroughUrl)
                    ).setAllowExternalBrowser(true).execute();

                    // GA for Fashion Category Brand Story section
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "Brand_Story_0",
                            mainImageComponent.clickThroughUrl,
                            0);
                }
            });
            mHeaderBrandStoryTitle.setText(mainImageComponent.headline);
            // An empty part list leaves the description blank.
            mHeaderBrandStoryDescription.setText((contents.length >= 1) ? contents[0] : "");

            if (hasEnterLink)
            {
                mHeaderBrandStoryEnter.setVisibility(View.VISIBLE);
                mHeaderBrandStoryEnter.setText(contents[1]);
                mHeaderBrandStoryEnter.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }

                        Activity activity = getActivity();
                        if(activity == null){
                            return;
                        }

                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(mainImageComponent.clickThroughUrl)
                        ).setAllowExternalBrowser(true).execute();

                        // GA for Fashion Category Brand Story section
                        GTMUtils.pingEvent(activity,
                                GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                                "Brand_Story_0",
                                mainImageComponent.clickThroughUrl,
                                0);
                    }
                });
            }
            else
            {
                mHeaderBrandStoryEnter.setVisibility(View.GONE);
            }

            // "More" opens the brand story page for this category and sends "Brand_Story_Others"
            // with an empty label.
            mHeaderBrandStoryMore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(!HKTVmall.getClickEventDetector().onEvent(null)){
                        return;
                    }

                    Activity activity = getActivity();
                    if(activity == null){
                        return;
                    }

                    FashionBrandStoryFragment f = new FashionBrandStoryFragment();
                    f.setCategoryCode(getCategoryCode());
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            f,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);

                    // GA for Fashion Category Brand Story section
                    GTMUtils.pingEvent(activity,
                            GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                            "Brand_Story_Others",
                            "",
                            0);

                }
            });
        }

        // Two rows of three cells are always inflated. Cells are filled from banner 1 onward, and
        // filling stops once the banners run out.
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < 2; i++)
        {
            LinearLayout llCollection = (LinearLayout) inflater.inflate(R.layout.element_fashioncategorylanding_brandstory_listview_cell,mHeaderBrandStoryContainer, false);
            mHeaderBrandStoryContainer.addView(llCollection);

            LinearLayout[] arrLayout = {
                (LinearLayout) llCollection.findViewById(R.id.llLayout1),
                (LinearLayout) llCollection.findViewById(R.id.llLayout2),
                (LinearLayout) llCollection.findViewById(R.id.llLayout3)
            };

            AspectRatioWidthImageView[] arrImages = {
                (AspectRatioWidthImageView) llCollection.findViewById(R.id.ivImage1),
                (AspectRatioWidthImageView) llCollection.findViewById(R.id.ivImage2),
                (AspectRatioWidthImageView) llCollection.findViewById(R.id.ivImage3)
            };

            HKTVTextView[] arrTitles = {
                (HKTVTextView) llCollection.findViewById(R.id.tvTitle1),
                (HKTVTextView) llCollection.findViewById(R.id.tvTitle2),
                (HKTVTextView) llCollection.findViewById(R.id.tvTitle3)
            };

            for (int j = 0; j < 3; j++)
            {
                // Banner index for this cell: row 0 covers banners 1 to 3 and row 1 covers banners
                // 4 to 6. This index is also used in the event name "Brand_Story_<index>".
                final int  iSubIndex = (3 * i) + j + 1;
                // With five banners, the second row fills banner 4, then stops at index 5. The
                // cells left unfilled are never given data or click listeners.
                if ((3 * i) + j + 1 >= fashionBrandStory.banners.size())
                {
                    break;
                }

                final ContentImageComponent subImageComponent = fashionBrandStory.banners.get(iSubIndex);

                arrLayout[j].setVisibility(View.VISIBLE);
                arrImages[j].setAspectRatio(BRANDSTORIES_RATIO);
                arrTitles[j].setText(subImageComponent.headline);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(subImageComponent.url), arrImages[j]);
                arrLayout[j].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        if(!HKTVmall.getClickEventDetector().onEvent(null)){
                            return;
                        }

                        Activity activity = getActivity();
                        if(activity == null){
                            return;
                        }

                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(subImageComponent.clickThroughUrl)
                        ).setAllowExternalBrowser(true).execute();

                        // GA for Fashion Category Brand Story section
                        GTMUtils.pingEvent(activity,
                                GA_SCREENNAME + "_" + GAUtils.getFashionCategoryName(getCategoryCode()),
                                "Brand_Story_" + iSubIndex,
                                subImageComponent.clickThroughUrl,
                                0);
                    }
                });
            }
        }
    }

    /**
     * Configures the shared content menu bar on the UI thread. It picks the back button mode and
     * installs the default back, home, category directory, store directory, search panel and live
     * chat handlers. Nothing happens without an attached activity.
     */
    private void setContentMenu()
    {

        Activity activity = getActivity();
        if(activity == null){
            return;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                // check should display back btn or not
                int pageAmount = FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID);
                // Mode 101 is used when this container holds exactly one fragment, and 102
                // otherwise. The second argument passed to switchMode is always 203.
                int BackButtonDispayMode = (pageAmount == 1) ? 101 : 102;

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        BackButtonDispayMode,
                        203);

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
     * Adds the category code and both queries under their keys to the Bundle returned by the
     * superclass. restoreState reads exactly these three keys back.
     */
    @Override
    protected Bundle storeState(Bundle outState, Bundle bundle) {
        Bundle oValue = super.storeState(outState, bundle);
        oValue.putString(BUNDLETAG_CATEGORY_CODE, mCategoryCode);
        oValue.putString(BUNDLETAG_TOPPRODUCTS_QUERY, mTopProductsQuery);
        oValue.putString(BUNDLETAG_HOTPICKS_QUERY, mHotPicksQuery);

        return oValue;
    }
}
