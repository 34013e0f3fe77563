/*
 * Shows one store's page: a list of products ("hotpicks") loaded page by page, below a header with
 * the store's name and logo, an auto-cycling image slider, a horizontal promotion slider and
 * view-all-products buttons, one of which sits in the list footer. onCreateView builds the header,
 * footer, list and galleries. onCreateDelayed creates the OCCStoreDetailsAPI and requests page 0.
 * Each success runs updatedData, which refreshes the list every time but fills the header sections
 * only once, guarded by mUpdateLastOnly. Scrolling near the end asks for the next page until the
 * loaded count reaches the total. Most clicks open deeplinks or fragments, and several also send
 * GTM or GA events.
 */
package com.talterio.android.hktvmall.ui.fragments.stores;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCStoreDetailsAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCImageSliderObject;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCStoreDetail;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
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
import com.talterio.android.hktvmall.bg.object.BarcodeAddHistoryCallback;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.MallPromotionSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.StoreUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.MallListviewSectionHeader;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

@Deprecated
public class StoreFragment extends HKTVInternetFragment {

    /**
     * Log tag for this fragment; no line in this class reads it.
     */
    private static final String TAG = "StoreFragment";
    private static final String GA_SCREENNAME = "store";
    /**
     * Number of products asked for in each store-details request; mCurrentPage counts requests in
     * these units, starting at 0.
     */
    private static final int GETSTORE_DETAILS_PAGESIZE = 24;
    private View mLoading;
    private View mBottom;
    private LazySyncListView mHotpickListView;
    private StickyGallery mMallSliderGallery;
    private ProductListAdapter mHotpickListAdapter;
    private View mMallSliderLayout;
    private MallSliderAdapter mMallSliderAdapter;
    private View mMallPromotionLayout;
    private HListView mMallPromotionSliderGallery;

    private MallPromotionSliderAdapter mMallPromoSliderAdapter;
    private HKTVButton mViewAllProductsButton;
    private HKTVButton mViewAllProductsButton2;
    private AutoGalleryHelper mAutoGalleryHelper;

    private HKTVTextView mBackToTop;
    private View mHeader;
    private View mFooter;
    private View mStoreDetailLayout ;
    private ImageView mStoreDetailLogoImage;
    private HKTVTextView mStoreDetailNameText;
    private ImageView mShareButton;
    private PageIndicator mMallSliderPageIndicator;
    private MallListviewSectionHeader mMallPromotionHeader;
    private MallListviewSectionHeader mHotpickHeader;

    /**
     * Store whose page is shown. setStoreId sets it, and it must be set before onCreateDelayed
     * sends the first request, because every request and every analytics label built here reads
     * it.
     */
    private String mStoreId;
    /**
     * Filled only by the first successful update, and only when the store data has both a logo URL
     * and a name; until then it stays null, which stops shareStore and yields a null store name in
     * the search link and the barcode history entry.
     */
    private String mStoreName;
    /**
     * Full logo image URL built by OCCUtils.getImageLink from the store data; it is passed on to
     * the share screen.
     */
    private String mStoreLogo;
    /**
     * Zero-based page index. onDataRequired raises it before each extra request, and updatedData
     * uses it to add a page suffix to the screen name.
     */
    private int mCurrentPage = 0;
    private OCCStoreDetailsAPI mStoreDetailAPI;
    /**
     * False until the first successful update has filled the header sections; after that, updates
     * only replace the product list, so later pages leave the sliders, store details and progress
     * bar alone.
     */
    private boolean mUpdateLastOnly = false;
    private BarcodeAddHistoryCallback mBarcodeAddHistoryCallback;
    /**
     * Keeps the barcode history callback to a single call per fragment, even though updatedData
     * runs once for every page.
     */
    private boolean mBarcodeAddedHistory = false;
    /**
     * Screen name reported through getGAScreenName; updatedData rebuilds it on each response
     * before GTMUtils.pingScreen(this) reads it.
     */
    private String mCurrentGAScreenName = "";

    public StoreFragment() {

    }

    /**
     * Locks the activity to portrait whenever this fragment becomes visible to the user; nothing
     * here undoes the lock when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Builds the whole view tree. The header and footer are inflated first because
     * initialGallerys, called at the end, wires up the galleries and buttons that initHeader and
     * initFooter find, and the adapter must exist before the list listener can use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store_store, container, false);

        setContentMenu();

        // At this point mHotpickListView has not been looked up yet, so initHeader and initFooter
        // inflate their layouts with whatever the field holds as the parent hint.
        mHeader = initHeader();
        mFooter = initFooter();

        mBackToTop = (HKTVTextView) view.findViewById(R.id.tvBackToTop);
        mBackToTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mHotpickListView != null) {

                    mHotpickListView.backToTop();
                }

            }

        });

        // Every product row action goes through this one adapter: the handlers perform the action
        // and the callbacks below only add analytics or follow deeplinks.
        mHotpickListAdapter = new ProductListAdapter(getActivity());
        mHotpickListAdapter.setAddWishlistHandler(new DefaultAddWishlistHandler(getActivity()));
        mHotpickListAdapter.setProductClickHandler(new DefaultShowProductHandler(getActivity()));
        mHotpickListAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity()));
        mHotpickListAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct model, ProductPromoDetail marketingLabelDetail) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Marketing labels may open their click-through URL in an external browser; pick
                // labels below are kept inside the app by passing false.
                DeeplinkParser parser = DeeplinkParser.Parse(marketingLabelDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mHotpickListAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {

            @Override
            public void onAction(OCCProduct model, String clickThroughUrl) {

                // Returns early when the click event detector rejects this event; the other slider
                // and promotion handlers use the same check.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) { return; }

                if (StringUtils.isNullOrEmpty(clickThroughUrl)) { return; }
                if (getActivity() == null) { return; }

                DeeplinkParser parser = DeeplinkParser.Parse(clickThroughUrl);
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                // The event name is the fixed text "officialWebsiteAffiliate", and store and
                // product ids fall back to fixed "undefined" labels when empty.
                GTMUtils.gaEventBuilder(String.format(
                        "officialWebsiteAffiliate", getGAScreenName()))
                        .setCategoryId("display_store")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(model.getStoreId(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(model.getId(), "undefined_S_"))
                        .ping(getActivity());

            }
        });

        // Pick Label button click
        mHotpickListAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct model, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Parses the pick label's own click-through URL; unlike the display-store path, an
                // empty URL is not filtered out here.
                DeeplinkParser parser = DeeplinkParser.Parse(pickLabelPromoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(false)
                        .execute();
            }
        });

        // GA action - add to cart
        mHotpickListAdapter.setAddCartCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                // Category is "store_" plus the store id, for example "store_S1", and the label
                // joins primary category code and product id with an underscore.
                GTMUtils.pingEvent(getActivity(),
                        String.format("store_%s", mStoreId),
                        "Store_Product_Add_to_Cart",
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()),
                        0);
            }
        });

        // GA action - add to wishlist
        mHotpickListAdapter.setAddWistlistCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                // Unlike the add-to-cart event, this one uses the fixed category "Store" rather
                // than one built from the store id.
                GTMUtils.pingEvent(getActivity(),
                        "Store",
                        "ClickAddToMylist",
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()),
                        0);
            }
        });

        // GA action of view product detail
        mHotpickListAdapter.setProductClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                GTMUtils.pingEvent(getActivity(),
                        String.format("store_%s", mStoreId),
                        GAUtils.kEventAction_Store,
                        GAUtils.kEventLabel_store_pdp + product.getId(),
                        0);
            }
        });

        mHotpickListAdapter.setPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {

                // A threshold promotion with a non-empty code takes precedence; the bundle
                // promotion is reported only when the threshold one is missing or has an empty
                // code, and nothing is sent when both are.
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    GTMUtils.pingEvent(getActivity(),
                            String.format("store_%s", mStoreId),
                            "store",
                            "store_promotion_" + product.getThresholdPromotion().code,
                            0);
                }
                else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {
                    GTMUtils.pingEvent(getActivity(),
                            String.format("store_%s", mStoreId),
                            "store",
                            "store_promotion_" + product.getBundlePromotion().code,
                            0);
                }

            }
        });

        // The list carries the header and footer views built above, so the sliders and store
        // details scroll together with the products.
        mHotpickListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        mHotpickListView.setParallaxToggleMenu(true);
        mHotpickListView.addHeaderView(mHeader);
        mHotpickListView.addFooterView(mFooter);


        mHotpickListView.setLazyListViewListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {

                // Nothing to page through before onCreateDelayed has created the API.
                if (mStoreDetailAPI == null) { return; }

                // Stops paging once the loaded count reaches the total. For example, if the count
                // and total read 24 and 50, page 1 is requested; at 48 and 50 page 2 is requested;
                // at 50 and 50 nothing more is asked for.
                if (mStoreDetailAPI.getHotpickCount() >= mStoreDetailAPI.getHotpickTotals()) {
                    return;
                }

                // The page index must rise before getStoreDetails, since that method reads
                // mCurrentPage both for the page number and for the flag that marks a follow-up
                // request.
                mCurrentPage += 1;
                getStoreDetails();

            }

            // The list decides when the back-to-top label appears or disappears; tapping it calls
            // backToTop on the same list.
            @Override
            public void onShouldShowBTT() {

                mBackToTop.setVisibility(View.VISIBLE);

            }

            @Override
            public void onShouldHideBTT() {

                mBackToTop.setVisibility(View.GONE);

            }

        });


        mHotpickListView.setAdapter(mHotpickListAdapter);
        mHotpickListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        // Loading and bottom cells are given to the adapter rather than added to the list, and the
        // same bottom cell also serves as the empty view.
        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mHotpickListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mHotpickListView, false);
        mHotpickListAdapter.setLoadingView(mLoading);
        mHotpickListAdapter.setBottomView(mBottom);
        mHotpickListAdapter.setEmptyView(mBottom);

        // Must come last: it depends on the header, footer and adapters created above.
        initialGallerys();

        return view;
    }

    /**
     * Empty until the first response arrives, then "store_<id>" or "store_<id>_<page>" as set in
     * updatedData.
     */
    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    /**
     * Restores this page's content menu bar when the fragment comes back to the top of the stack.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * Posts the menu bar setup to the UI thread, so the shared content container's menu is
     * switched and given the default back, home, category, store directory, search and live chat
     * handlers whichever thread calls this.
     */
    private void setContentMenu () {
        if (getActivity() == null) { return; }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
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
     * Stores the given value as the store id, whatever the parameter is called.
     */
    public void setStoreId(String categoryId) {
        mStoreId = categoryId;
    }

    /**
     * Optional; when set, it receives the store name once, after the first update that has
     * content.
     */
    public void setBarcodeAddHistoryCallback(BarcodeAddHistoryCallback callback){
        mBarcodeAddHistoryCallback = callback;
    }

    /**
     * Creates a fresh API client each time. Its listener ignores successes once the fragment is
     * detached, and otherwise passes the hotpick total to both list and adapter before handing the
     * data to updatedData.
     */
    private void setupAPI() {

        mStoreDetailAPI = new OCCStoreDetailsAPI();
        mStoreDetailAPI.setListener(new OCCStoreDetailsAPI.Listener() {
            @Override
            public void onSuccess(OCCStoreDetail storeData, List<OCCProduct> products,
                                  List<OCCCategory> categories, List<OCCImageSliderObject> sliderImgs,
                                  List<OCCImageSliderObject> promotionSliderImgs) {
                if (!isAdded()) {
                    return;
                }
                // The total is set on both list and adapter, and this happens before updatedData,
                // so paging and the loading cell work from the latest count.
                mHotpickListView.setExpectedCount(mStoreDetailAPI.getHotpickTotals());
                mHotpickListAdapter.setExpectedCount(mStoreDetailAPI.getHotpickTotals());

                updatedData(storeData, products, categories, sliderImgs, promotionSliderImgs);
            }

            @Override
            public void onException(Exception e) {
                // Any failure only shows a toast; the progress bar turned on in onCreateDelayed
                // stays on, and the page index already raised by onDataRequired is not rolled
                // back.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
    }

    /**
     * Runs the first load: shows the progress bar, creates the API and requests page 0. mStoreId
     * must already be set.
     */
    @Override
    public void onCreateDelayed() {
        setProgressBar(true);
        setupAPI();
        getStoreDetails();
    }

    /**
     * Sizes the main slider to the full screen width at a 2.16 ratio, wires item selection to the
     * page indicator and auto-scroll helper, hooks slider, promotion and button clicks, then
     * starts auto-scrolling.
     */
    private void initialGallerys() {

        int width = ScreenUtils.getScreenWidth();

        mMallSliderAdapter = new MallSliderAdapter(getActivity());
        mMallSliderAdapter.setWidth(width);
        // Height is width divided by 2.16, truncated to an int; a 1080-pixel-wide screen gives
        // 500, and a 720-pixel one gives 333.
        mMallSliderAdapter.setHeight((int) (width / 2.16F));
        mMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        mMallSliderGallery.setAdapter(mMallSliderAdapter);
        mMallSliderGallery.setSpacing(0);
        mMallSliderGallery.setUnselectedAlpha(1.0f);

        // The gallery's layout params get the same size as the adapter items, matching the slider
        // container sized in initHeader.
        mMallSliderGallery.getLayoutParams().width = width;
        mMallSliderGallery.getLayoutParams().height = (int) (width / 2.16F);

        mMallSliderGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Gallery positions start at 0 while the indicator counts from 1, so position 0
                // shows as page 1.
                mMallSliderPageIndicator.setCurrentPage(position + 1);

                if (mAutoGalleryHelper != null) {
                    mAutoGalleryHelper.onSelectedChange(position);
                }

            }

        });

        mMallSliderGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) { return; }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Slides with no item or an empty click-through URL do nothing when tapped; others
                // open their deeplink with the store page as referrer.
                if (mMallSliderAdapter.getItem(position) != null && !StringUtils.isNullOrEmpty(mMallSliderAdapter.getItem(position).clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mMallSliderAdapter.getItem(position).clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .setPageReferral(Referrer.Page_Store)
                            .execute();
                }

            }

        });


        mMallPromoSliderAdapter = new MallPromotionSliderAdapter(getActivity());
        // Promotion tiles are square: both width and height come from the horizontal list's layout
        // height.
        mMallPromoSliderAdapter.setWidth(mMallPromotionSliderGallery.getLayoutParams().height);
        mMallPromoSliderAdapter.setHeight(mMallPromotionSliderGallery.getLayoutParams().height);
        mMallPromoSliderAdapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mMallPromoSliderAdapter.setListener(new MallPromotionSliderAdapter.Listener() {

            @Override
            public void onPromotionClick(int position, String clickThroughUrl) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) { return; }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .setPageReferral(Referrer.Page_Store)
                        .execute();
            }

        });
        mMallPromotionSliderGallery.setAdapter(mMallPromoSliderAdapter);

        mViewAllProductsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the store's full product search, replacing the current content and sliding
                // in from the right; the footer button below builds the same search.
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setReferrer(Referrer.Page_Store);
                // The query appends the store id to a fixed store filter, so the search is limited
                // to this store.
                fragment.searchLink(getString(R.string.search_result_header_section_all_product),
                        mStoreName, "/search?q=::street:main:store:" + mStoreId);
                fragment.setStoreId(mStoreId);
                fragment.setFromStore(true);
                fragment.setReferrer(Referrer.Page_Store);

                // Overrides duplicate handling before the transaction, so a second tap on the
                // button replaces the open search rather than adding another.
                FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
                FragmentUtils.transaction(
                        getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }

        });
        mViewAllProductsButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setReferrer(Referrer.Page_Store);
                fragment.searchLink(getString(R.string.search_result_header_section_all_product),
                        mStoreName, "/search?q=::street:main:store:" + mStoreId);
                fragment.setStoreId(mStoreId);
                fragment.setFromStore(true);

                FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
                FragmentUtils.transaction(
                        getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

            }

        });

        // Cycles the main slider; 8000 is passed as its interval, and onHide and onShow stop and
        // restart the cycle.
        mAutoGalleryHelper = new AutoGalleryHelper(mMallSliderGallery, mMallSliderAdapter, 8000);
        mAutoGalleryHelper.start();

    }

    /**
     * Inflates the list header and keeps references to its store details, slider, promotion and
     * hotpick parts; updatedData later shows or hides each part.
     */
    private View initHeader() {

        View header = getActivity().getLayoutInflater().inflate(R.layout.element_store_listview_header_cell, mHotpickListView, false);

        mStoreDetailLayout = header.findViewById(R.id.rlStoreDetail);
        mStoreDetailLogoImage = (ImageView) header.findViewById(R.id.ivStoreLogo);
        mStoreDetailNameText = (HKTVTextView) header.findViewById(R.id.tvStoreName);
        mShareButton = (ImageView) header.findViewById(R.id.ivShare);

        mMallSliderLayout = header.findViewById(R.id.incSlider);
        mViewAllProductsButton = (HKTVButton) header.findViewById(R.id.btnViewAllProducts);
        mMallPromotionLayout = header.findViewById(R.id.incPromotion);

        mMallSliderGallery = (StickyGallery) header.findViewById(R.id.glyMallGallery);
        mMallSliderPageIndicator = (PageIndicator) header.findViewById(R.id.piMallGalleryDot);
        mMallPromotionSliderGallery = (HListView) header.findViewById(R.id.hlvPromotion);

        mMallPromotionHeader = (MallListviewSectionHeader) header.findViewById(R.id.shPromotionHeader);
        mHotpickHeader = (MallListviewSectionHeader) header.findViewById(R.id.shHotpickHeader);

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareStore();
            }
        });

        // The slider container uses the same width and width/2.16 height as the gallery inside it.
        int width = ScreenUtils.getScreenWidth();
        mMallSliderLayout.getLayoutParams().width = width;
        mMallSliderLayout.getLayoutParams().height = (int) (width / 2.16F);

        return header;
    }

    /**
     * The footer holds only the second view-all-products button.
     */
    private View initFooter() {

        View footer = getActivity().getLayoutInflater().inflate(R.layout.element_store_listview_footer_cell, mHotpickListView, false);
        mViewAllProductsButton2 = (HKTVButton) footer.findViewById(R.id.btnViewMoreProducts);

        return footer;
    }

    /**
     * Passes resume and pause on to the API client so it follows the fragment's lifecycle; both
     * are skipped before onCreateDelayed has created it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mStoreDetailAPI != null) {
            mStoreDetailAPI.onResume();
        }

    }

    @Override
    public void onPause() {

        if (mStoreDetailAPI != null) {
            mStoreDetailAPI.onPause();
        }

        super.onPause();
    }

    /**
     * Stops the slider's auto-scroll while the fragment is hidden; onShow restarts it.
     */
    @Override
    public void onHide() {
        mAutoGalleryHelper.stop();
    }

    @Override
    public void onShow() {

        if (mAutoGalleryHelper != null) {
            mAutoGalleryHelper.start();
        }

    }

    /**
     * Stops the API client, ends the auto-scroll helper, clears the promotion adapter's listener
     * and context, and detaches the header and footer before dropping every reference. Any
     * callback that runs after this finds these fields null.
     */
    @Override
    public void onDestroy() {

        if (mStoreDetailAPI != null) {
            mStoreDetailAPI.onStop();
        }

        if (mAutoGalleryHelper != null) {
            mAutoGalleryHelper.destory();
        }
        mAutoGalleryHelper = null;

        if (mMallPromoSliderAdapter != null) {
            mMallPromoSliderAdapter.setListener(null);
            mMallPromoSliderAdapter.mContext = null;
        }
        mMallPromoSliderAdapter = null;
        mStoreDetailAPI = null;

        mHotpickListAdapter = null;
        mMallSliderAdapter = null;

        // Header and footer are removed while their references still exist, so the fields are
        // cleared only afterwards.
        if (mHotpickListView != null) {
            mHotpickListView.removeHeaderView(mHeader);
            mHotpickListView.removeFooterView(mFooter);
        }

        mHeader = null;
        mFooter = null;
        mHotpickListView = null;

        super.onDestroy();

    }

    /**
     * Requests the current page and, on every call including later pages, logs a store view to
     * Facebook and a page ping to Google AdWords with the store's category text.
     */
    private void getStoreDetails() {
        // The last argument is false only for page 0 and true for every later page.
        mStoreDetailAPI.get(mStoreId, mCurrentPage, GETSTORE_DETAILS_PAGESIZE, mCurrentPage != 0);

        // Looks the store up in the page history's store collection to get the category text sent
        // with both pings.
        String store = StoreUtils.findStoreCategories(mStoreId, OCCPageHistoryHelper.getInstance().getStoreCollection());
        FaceBookUtils.logViewStore(mStoreId, store);
        GoogleAdwordsUtils.pingStorePage(getActivity(), mStoreId, store);
    }

    /**
     * Does nothing until a successful update has set the store name; it also needs a store id.
     */
    private void shareStore() {
        if (mStoreName != null && mStoreId != null) {
            // The link is the OCC scheme, then the OCC base URL, then "s/" and the store id; it
            // opens in the menu overlay container sliding up from the bottom.
            String url = String.format("%s%ss/%s", HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL, mStoreId);
            ShareFragment shareFragment = new ShareFragment();
            shareFragment.shareStore(url, mStoreName, mStoreId, mStoreLogo);
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                    shareFragment,
                    true,
                    true,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom
            );
        }
    }

    /**
     * Applies one page of store data. The product list is replaced each time, the header sections
     * are filled only on the first call, and the barcode history callback fires at most once.
     */
    private void updatedData(OCCStoreDetail storeData, List<OCCProduct> products, List<OCCCategory> categories,
                             List<OCCImageSliderObject> sliderImgs, List<OCCImageSliderObject> promotionSliderImgs) {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A page with products gets a page suffix in the screen name: for store "S1", page 2 with
        // products gives "store_S1_2", while page 0, or any page with no products, gives
        // "store_S1".
        boolean hasHotpick = (products != null && products.size() > 0);
        if (hasHotpick && mCurrentPage > 0) {
            mCurrentGAScreenName = "store_" + mStoreId + "_" + mCurrentPage;
        } else {
            mCurrentGAScreenName = "store_" + mStoreId;
        }

        GTMUtils.pingScreen(this);

        // The hotpick section header is hidden when this page has no products, but the list itself
        // stays visible so its empty view can show.
        mHotpickHeader.setVisibility(hasHotpick ? View.VISIBLE : View.GONE);
        mHotpickListView.setVisibility(View.VISIBLE);
        mHotpickListAdapter.setData(products);
        mHotpickListAdapter.notifyDataSetChanged();
        mHotpickListView.invalidate();
        mHotpickListView.requestLayout();

        // Avoid multi pages call this
        if (!mUpdateLastOnly) {

            // Only a non-empty slider list shows the slider; with one image the page indicator
            // stays hidden, and with three it shows 3 pages starting at page 1.
            if (sliderImgs != null && sliderImgs.size() > 0) {
                int count = sliderImgs.size();
                mMallSliderLayout.setVisibility(View.VISIBLE);
                mMallSliderPageIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                mMallSliderAdapter.setData(sliderImgs);
                mMallSliderAdapter.notifyDataSetChanged();
                mMallSliderGallery.invalidate();
                mMallSliderGallery.requestLayout();
                mMallSliderPageIndicator.setPages(count);
                mMallSliderPageIndicator.setCurrentPage(1);
            } else {
                mMallSliderLayout.setVisibility(View.GONE);
                mMallSliderPageIndicator.setVisibility(View.GONE);
            }

            if (promotionSliderImgs != null && promotionSliderImgs.size() > 0) {

                mMallPromotionLayout.setVisibility(View.VISIBLE);
                mMallPromotionHeader.setVisibility(View.VISIBLE);
                mMallPromoSliderAdapter.setData(promotionSliderImgs);
                mMallPromoSliderAdapter.notifyDataSetChanged();
                mMallPromotionSliderGallery.invalidate();
                mMallPromotionSliderGallery.requestLayout();

            } else {

                mMallPromotionLayout.setVisibility(View.GONE);
                mMallPromotionHeader.setVisibility(View.GONE);
            }

            mViewAllProductsButton.setVisibility(View.VISIBLE);
            mViewAllProductsButton2.setVisibility(View.VISIBLE);

            // Store details need both a logo URL and a name; missing either hides the details
            // block and the share button, and leaves mStoreName as it was.
            if (storeData != null && storeData.getLogoUrl() != null && storeData.getStoreName() != null) {

                mStoreName = storeData.getStoreName();
                mStoreDetailLayout.setVisibility(View.VISIBLE);
                mShareButton.setVisibility(View.VISIBLE);
                mStoreDetailNameText.setText(mStoreName);
                mStoreLogo = OCCUtils.getImageLink(storeData.getLogoUrl());
                HKTVImageUtils.loadImage(mStoreLogo, mStoreDetailLogoImage);

            } else {

                mStoreDetailLayout.setVisibility(View.GONE);
                mShareButton.setVisibility(View.GONE);

            }

            // English text is used as is; other languages put the store name into the string's
            // format placeholder, so the name must be set just above for the button to show it.
            mViewAllProductsButton.setText(LanguageCodeUtils.isEnglish() ?
                    getString(R.string.element_mall_listview_header_section_store_view_all_products) :
                    String.format(getString(R.string.element_mall_listview_header_section_store_view_all_products), mStoreName));

            // The progress bar is turned off only on this first filled update, which also marks
            // the header as done.
            setProgressBar(false);
            mUpdateLastOnly = true;
        }

        // Runs after the header block, so the name passed is the one just read from the store
        // data, or null if the store data lacked a name or logo.
        if (mBarcodeAddHistoryCallback != null && !mBarcodeAddedHistory) {
            mBarcodeAddedHistory = true;
            mBarcodeAddHistoryCallback.addHistoryNativeLink(mStoreName);
        }
    }

}
