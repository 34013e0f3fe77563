/*
 * Shows a bundle promotion split into up to four category tabs: it fetches which promotion
 * products are in the cart, picks a tab, and lists that tab's category products page by page
 * through a product search. onViewCreated chooses mBundle, then onCreateDelayed builds the
 * caller/parser pairs in setupApi and starts the first fetch. Each caller reports to onSuccess,
 * which makes the matching parser read mBundle. The parser callbacks drive updateData,
 * mFetchCompleteHandler, updatePageHeader, searchCategory and updateSearchResult in that order.
 * mCurrentSelection is one index shared by the tab views, mTabNames, the promotion's categories
 * and the colour arrays. Cart edits and app-wide add-to-cart or promo-list events refetch the
 * promotion and refresh the tabs and the edit panel.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBundlePromoProductsInCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UpdateItemInCartCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromoProductsInCart;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.GetBundlePromoProductsInCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.UpdateItemInCartParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.BundlePromoProductInCartEditAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.ABCFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.TutorialUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListRowView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.exoplayer2.ExoPlayer;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class BundlePromotionFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback
{
    private static final String TAG = "BundlePromotionFragment";

    /**
     * Returned by getGAScreenName. Used as the category id, or as the prefix of the category, for
     * every analytics event and screen view built in this fragment.
     */
    private static final String GA_SCREENNAME = "abc_bundle";

    /**
     * Search query that limits results to one category code. For a category whose code is X,
     * searchCategory sends "::category:X".
     */
    private static final String CATEGORY_QUERY_FORMAT = "::category:%s";
    /**
     * Number of products asked for per search page. onDataRequired moves mCurrentPage forward one
     * page at a time while the parser reports fewer results than its total.
     */
    private static final int SEARCH_RESULT_PAGESIZE = 24;

    /**
     * Each caller is built on mBundle, and its parser reads the last result back from that same
     * bundle in onSuccess, so a caller and its parser must share one Bundle instance.
     */
    private GetBundlePromoProductsInCartCaller mGetBundlePromoProductsInCartCaller;
    private GetBundlePromoProductsInCartParser mGetBundlePromoProductsInCartParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private UpdateItemInCartCaller mUpdateItemInCartCaller;
    private UpdateItemInCartParser mUpdateItemInCartParser;

    /**
     * Adapter for the main product list, filled from the search parser. Its callbacks only fire
     * analytics and deeplinks; they do not change the tab state.
     */
    private ProductListAdapter mAdapter;
    /**
     * Adapter for the edit panel's list, given the whole BundlePromoProductsInCart by
     * updateEditView on every promotion fetch.
     */
    private BundlePromoProductInCartEditAdapter mEditAdapter;

    private LazySyncListView mListView;
    private ListView mEditListView;

    private HKTVTextView mBackToTop;
    private View mEditButtonLayout;
    private HKTVTextView mEditButtonText;

    /**
     * The four wrappers and the tab views below are indexed 0 to 3 as A to D. updatePageHeader
     * packs them into arrays by that index, which must match the category index and the colour
     * arrays.
     */
    private View mTabAWrapper;
    private View mTabBWrapper;
    private View mTabCWrapper;
    private View mTabDWrapper;

    private View mTabALayout;
    private View mTabBLayout;
    private View mTabCLayout;
    private View mTabDLayout;
    private View mTabAContentLayout;
    private View mTabBContentLayout;
    private View mTabCContentLayout;
    private View mTabDContentLayout;
    private HKTVTextView mTabAContentText;
    private HKTVTextView mTabBContentText;
    private HKTVTextView mTabCContentText;
    private HKTVTextView mTabDContentText;
    private ImageView mTabAContentImage;
    private ImageView mTabBContentImage;
    private ImageView mTabCContentImage;
    private ImageView mTabDContentImage;
    private View mTabSplitterView;
    private View mTabDescriptionLayout;
    private HKTVTextView mTabDescriptionTitleText;

    private View mPageHeaderLayout;
    private HKTVTextView mPageHeaderTitle;
    private HKTVTextView mPageHeaderDescription;

    /**
     * Loading, empty and bottom cells handed to mAdapter, which decides when each one shows.
     */
    private View mLoading;
    private View mEmpty;
    private View mBottom;

    /**
     * List header holding the promotion description and the result count. updateSearchResult hides
     * it when a page returns no products.
     */
    private View mHeader;
    private HKTVTextView mHeaderDescription;
    private HKTVTextView mHeaderCount;

    private View mEditLayout;
    private View mEditDoneButtonLayout;

    /**
     * Edit Header
     */
    private View mEditHeader;

    /**
     * Edit header slots A to D are filled left to right by updateEditView, only for categories
     * that have a potential product, so a slot's letter is not always the category's tab.
     */
    private View mEditHeaderNotCompleteTitle;
    private View mEditHeaderNotCompleteLayout;
    private View mEditHeaderCompleteTitle;
    private View mEditHeaderLayoutA;
    private View mEditHeaderLayoutB;
    private View mEditHeaderLayoutC;
    private View mEditHeaderLayoutD;
    private SquareWidthImageView mEditHeaderImageA;
    private SquareWidthImageView mEditHeaderImageB;
    private SquareWidthImageView mEditHeaderImageC;
    private SquareWidthImageView mEditHeaderImageD;
    private View mEditHeaderDeleteA;
    private View mEditHeaderDeleteB;
    private View mEditHeaderDeleteC;
    private View mEditHeaderDeleteD;

    /**
     * Registered with HKTVmallEvent at the end of onCreateView for ADD_TO_CART and
     * UPDATE_PROMO_LIST.
     */
    private HKTVmallEvent.Listener mEventListener;

    /**
     * Shared state store for all three callers and parsers. It is assigned in onViewCreated and
     * read by setupApi, so it must exist before onCreateDelayed runs.
     */
    private Bundle mBundle;
    private boolean mHasSavedState;

    /**
     * Sent as the only argument of the promotion fetch and used in analytics labels. An empty code
     * is replaced by "NA" in GA labels.
     */
    private String mPromoCode = "";

    private String[] mTabNames;

    /**
     * Selected tab, 0 to 3. It indexes mTabNames and the promotion's categories; searchCategory
     * returns without fetching when it is not below the category count.
     */
    private int mCurrentSelection = 0;
    /**
     * Zero-based search page. Page 0 means a fresh search: searchCategory empties the adapter and
     * clears the parser before fetching.
     */
    private int mCurrentPage = 0;
    /**
     * Valid product count from the last promotion fetch. It starts at -1, so the first fetch only
     * records a count and never broadcasts ADD_TO_BUNDLE.
     */
    private int mCurrentValidCount = -1;
    private BundlePromoProductsInCart mBundlePromoProductsInCart;

    /**
     * Format strings, each filled with one piece of text by updatePageHeader to build the header
     * description from the tabs that still lack a product.
     */
    private String mDescriptionFormatNothing;
    private String mDescriptionFormatAny;
    private String mDescriptionFormatLast;
    private String mDescriptionFormatConjunction;
    private String mDescriptionFormatConjunctionLast;

    /**
     * Time in milliseconds of the last ADD_TO_CART event counted by mEventListener. updateData
     * uses it to delay the ADD_TO_BUNDLE broadcast.
     */
    private long mLastAddToCart = 0;
    /**
     * Add-to-cart taps from this list not yet matched by an ADD_TO_CART event. The listener only
     * reacts to that event while this is above zero, so adds made elsewhere are ignored.
     */
    private int mListenerToCart = 0;

    /**
     * Run at the end of every updateData. initialData and mEventListener replace it. A refetch
     * after a cart edit reuses whichever runnable was set last.
     */
    private Runnable mFetchCompleteHandler;

    /**
     * Whether the edit panel is visible. toggleEditView flips it after showing or hiding the
     * panel.
     */
    private boolean mEditShowing = false;
    private boolean actionInOnWillShow = false;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Starts loading once the fragment is ready. setupApi must come before initialData, because
     * the fetch uses the callers it builds.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Cleared by updateSearchResult, or by the failure paths of the promotion and search
        // calls.
        setProgressBar(true);
        setupApi();

        // mHasSavedState is set in onViewCreated from whether a saved Bundle was passed in.
        if(mHasSavedState)
        {
            restoreState();
        }
        else
        {
            initialData();
        }

        // Show Tutorial
        if(!HKTVmallPreference.get("TUTORIAL_ABC_SHOWN", false) && TutorialUtils.hasABCTutorial())
        {
            ABCFragment fragment = new ABCFragment();
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);
            HKTVmallPreference.setAndCommit("TUTORIAL_ABC_SHOWN", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Builds every view and callback; no data is loaded here. Fetching starts from
        // onCreateDelayed.
        View v = inflater.inflate(R.layout.fragment_bundle_promotion, container, false);

        setContentMenu();

        mListView = (LazySyncListView)v.findViewById(R.id.lvMain);
        mBackToTop = (HKTVTextView)v.findViewById(R.id.tvBackToTop);

        // Cells are inflated against mListView without attaching, so they get list layout params,
        // and are then handed to the adapter.
        mLoading = LayoutInflater.from(activity).inflate(R.layout.element_listview_loading_cell, mListView, false);
        mEmpty = inflater.inflate(R.layout.element_listview_empty_cell, mListView, false);
        mBottom = inflater.inflate(R.layout.element_listview_bottom_cell, mListView, false);

        mPageHeaderLayout = v.findViewById(R.id.llPageHeader);
        mPageHeaderTitle = (HKTVTextView)v.findViewById(R.id.tvTitle);
        mPageHeaderDescription = (HKTVTextView)v.findViewById(R.id.tvDescription);

        mEditButtonLayout = v.findViewById(R.id.llEdit);
        mEditButtonText = (HKTVTextView)v.findViewById(R.id.tvEdit);

        mTabAWrapper = v.findViewById(R.id.llTabAWrapper);
        mTabBWrapper = v.findViewById(R.id.llTabBWrapper);
        mTabCWrapper = v.findViewById(R.id.llTabCWrapper);
        mTabDWrapper = v.findViewById(R.id.llTabDWrapper);

        mTabALayout = v.findViewById(R.id.llTabALayout);
        mTabBLayout = v.findViewById(R.id.llTabBLayout);
        mTabCLayout = v.findViewById(R.id.llTabCLayout);
        mTabDLayout = v.findViewById(R.id.llTabDLayout);

        mTabAContentLayout = v.findViewById(R.id.llTabAContent);
        mTabBContentLayout = v.findViewById(R.id.llTabBContent);
        mTabCContentLayout = v.findViewById(R.id.llTabCContent);
        mTabDContentLayout = v.findViewById(R.id.llTabDContent);

        mTabAContentText = (HKTVTextView)v.findViewById(R.id.tvTabAContent);
        mTabBContentText = (HKTVTextView)v.findViewById(R.id.tvTabBContent);
        mTabCContentText = (HKTVTextView)v.findViewById(R.id.tvTabCContent);
        mTabDContentText = (HKTVTextView)v.findViewById(R.id.tvTabDContent);

        mTabAContentImage = (ImageView)v.findViewById(R.id.ivTabAContent);
        mTabBContentImage = (ImageView)v.findViewById(R.id.ivTabBContent);
        mTabCContentImage = (ImageView)v.findViewById(R.id.ivTabCContent);
        mTabDContentImage = (ImageView)v.findViewById(R.id.ivTabDContent);

        mTabSplitterView = v.findViewById(R.id.vTabSplitter);
        mTabDescriptionLayout = v.findViewById(R.id.llTabDescription);
        mTabDescriptionTitleText = (HKTVTextView)v.findViewById(R.id.tvTabTitle);

        // Inflated without attaching and added later through addHeaderView, so its text and
        // visibility can be changed from updateSearchResult.
        mHeader = LayoutInflater.from(activity).inflate(R.layout.element_bundle_promotion_listview_header_cell, mListView, false);
        mHeaderDescription = (HKTVTextView)mHeader.findViewById(R.id.tvDescription);
        mHeaderCount = (HKTVTextView)mHeader.findViewById(R.id.tvCount);

        mEditLayout = v.findViewById(R.id.rlEditLayout);
        mEditDoneButtonLayout = v.findViewById(R.id.llDone);
        mEditListView = (ListView)v.findViewById(R.id.lvEdit);

        // The edit header is added to mEditListView as a non-selectable header below, and
        // updateEditView fills its four image slots.
        mEditHeader = LayoutInflater.from(activity).inflate(R.layout.element_bundle_promotion_edit_listview_header_cell, mEditListView, false);
        mEditHeaderNotCompleteTitle = mEditHeader.findViewById(R.id.tvNotCompleteTitle);
        mEditHeaderNotCompleteLayout = mEditHeader.findViewById(R.id.llNotCompleteLayout);
        mEditHeaderCompleteTitle = mEditHeader.findViewById(R.id.tvCompleteTitle);
        mEditHeaderLayoutA = mEditHeader.findViewById(R.id.rlLayoutA);
        mEditHeaderLayoutB = mEditHeader.findViewById(R.id.rlLayoutB);
        mEditHeaderLayoutC = mEditHeader.findViewById(R.id.rlLayoutC);
        mEditHeaderLayoutD = mEditHeader.findViewById(R.id.rlLayoutD);
        mEditHeaderImageA = (SquareWidthImageView)mEditHeader.findViewById(R.id.ivImageA);
        mEditHeaderImageB = (SquareWidthImageView)mEditHeader.findViewById(R.id.ivImageB);
        mEditHeaderImageC = (SquareWidthImageView)mEditHeader.findViewById(R.id.ivImageC);
        mEditHeaderImageD = (SquareWidthImageView)mEditHeader.findViewById(R.id.ivImageD);
        mEditHeaderDeleteA = mEditHeader.findViewById(R.id.ivDeleteA);
        mEditHeaderDeleteB = mEditHeader.findViewById(R.id.ivDeleteB);
        mEditHeaderDeleteC = mEditHeader.findViewById(R.id.ivDeleteC);
        mEditHeaderDeleteD = mEditHeader.findViewById(R.id.ivDeleteD);

        //Set list view adapter
        mAdapter = new ProductListAdapter(activity);
        mAdapter.setLoadingView(mLoading);
        mAdapter.setBottomView(mBottom);
        mAdapter.setEmptyView(mEmpty);
        // Opens the label's click-through link through the deeplink executor with external
        // browsers allowed. The GA event is sent only when the current tab index fits mTabNames.
        mAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct holdingProduct, ProductPromoDetail clickedItem) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String url = clickedItem.getClickThroughUrl();

                DeeplinkParser parser = DeeplinkParser.Parse(url);

                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute()
                ;

                // The bounds check guards mTabNames[mCurrentSelection]. The category reads as
                // screen name, tab name, then "marketing_label", joined by underscores.
                if (holdingProduct != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GA
                    String category = String.format("%s_%s_marketing_label", getGAScreenName(), mTabNames[mCurrentSelection]);

                    GTMUtils.gaEventBuilder(category)
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(holdingProduct.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(holdingProduct.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(clickedItem.getCode(), "NA")
                            )
                            .ping(getActivity())
                    ;
                }
            }
        });

        // Returns early when the click detector rejects the event, like the tab and edit buttons,
        // and also when the link is empty or the fragment has no activity.
        mAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
            @Override
            public void onAction(OCCProduct product, String clickedItem) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if(StringUtils.isNullOrEmpty(clickedItem))
                    return;

                if(getActivity() == null)
                    return;

                DeeplinkParser parser = DeeplinkParser.Parse(clickedItem);

                DeeplinkExecutor.Create(getActivity(), parser)
                .setAllowExternalBrowser(true)
                .execute();

                // Ping GA
                GTMUtils.gaEventBuilder(String.format("officialWebsiteAffiliate",
                        getGAScreenName()))
                        .setCategoryId("display_store")
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getStoreId(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                        )
                        .ping(getActivity())
                ;
            }
        });

        // Same flow as the marketing label, but external browsers are not allowed for pick-label
        // links, and the GA label ends with the promo detail's uid.
        mAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String url = pickLabelPromoDetail.getClickThroughUrl();

                DeeplinkParser parser = DeeplinkParser.Parse(url);

                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(false)
                        .execute();

                if (product != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GA
                    String category = String.format("%s_%s_pick_label", getGAScreenName(), mTabNames[mCurrentSelection]);

                    GTMUtils.gaEventBuilder(category)
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA")
                            )
                            .ping(getActivity())
                    ;
                }
            }
        });

        // Only sends a GA event; the label ends with the product's promotion code from
        // PromotionUtils, or "NA".
        mAdapter.setPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int clickedIndex) {
                if (product != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GA
                    String category = String.format("%s_%s_promotion", getGAScreenName(), mTabNames[mCurrentSelection]);

                    GTMUtils.gaEventBuilder(category)
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                            )
                            .ping(getActivity())
                    ;
                }
            }
        });

        // Product taps open the product through this handler; the product click callback below
        // only records analytics.
        DefaultShowProductHandler showProductHandler = new DefaultShowProductHandler(activity);

        mAdapter.setProductClickHandler(showProductHandler);

        DefaultAddWishlistHandler addWishlistHandler = new DefaultAddWishlistHandler(activity);

        // The first overload ignores code-only selections. The product overload picks the
        // default-list or custom-list event name from isPrimaryWishList.
        addWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean isPrimaryWishList, String code, String itemId) {
                // Do nothing
            }

            @Override
            public void onItemSelect(boolean isPrimaryWishList, OCCProduct product) {
                String eventAction;

                if (isPrimaryWishList) {
                    eventAction = "%s_%s_add_to_default_list";
                } else {
                    eventAction = "%s_%s_add_to_custom_list";
                }

                // Ping GA
                GTMUtils.gaEventBuilder(
                        String.format(
                                eventAction,
                                getGAScreenName(),
                                mTabNames[mCurrentSelection]
                        )
                )
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                        )
                        .ping(getActivity())
                ;
            }
        });

        mAdapter.setAddWishlistHandler(addWishlistHandler);

        // The counter goes up before any check, even for a null item, so the next ADD_TO_CART
        // event is handled as this fragment's and triggers a promotion refetch.
        mAdapter.setAddCartCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct item, int index) {
                mListenerToCart++;

                if (item != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GA
                    String category = String.format("%s_%s_add_to_cart", getGAScreenName(), mTabNames[mCurrentSelection]);

                    GTMUtils.gaEventBuilder(category)
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(item.getId(), "undefined_S_")
                            )
                            .ping(getActivity())
                    ;

                    // Ping Kafka
                    KafkaUtils.pingAddToCart(getActivity(), item, index, "", 1, getGAScreenName() + "_" + mTabNames[mCurrentSelection] + "_" + mPromoCode);
                }
            }
        });

        mAdapter.setAddWistlistCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct item, int index) {

                if (item != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GA
                    String category = String.format("%s_%s_add_to_mylist", getGAScreenName(), mTabNames[mCurrentSelection]);

                    GTMUtils.gaEventBuilder(category)
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(item.getId(), "undefined_S_")
                            )
                            .ping(getActivity())
                    ;
                }
            }
        });

        // Sends a notify-me GA event whose category is built from the current tab name.
        mAdapter.setAddNotiftMeCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct item, int index) {
                // Ping GA
                String category = String.format("%s_%s_notify_me", getGAScreenName(), mTabNames[mCurrentSelection]);

                GTMUtils.gaEventBuilder(category)
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                StringUtils.getFirstNonEmptyString(item.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(item.getId(), "undefined_S_")
                        )
                        .ping(getActivity())
                ;
            }
        });

        // One tap sends three events: a GA pdp event, a GTM ecommerce ProductClick labelled
        // "<tab>_<promo code>", and a Kafka select-item event whose category prefixes that label
        // with the screen name.
        mAdapter.setProductClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct item, int index) {
                if (item != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GA
                    String gaCategory = String.format("%s_%s_pdp", getGAScreenName(), mTabNames[mCurrentSelection]);

                    GTMUtils.gaEventBuilder(gaCategory)
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(item.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(item.getId(), "undefined_S_")
                            )
                            .ping(getActivity())
                    ;

                    // Ping GTM
                    String gtmLabel = String.format("%s_%s", mTabNames[mCurrentSelection], mPromoCode);
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, gtmLabel)
                            .setProductListNameScreenName(getGAScreenName())
                            .addProduct(item, index)
                            .ping(getActivity())
                    ;

                    // Ping Kafka
                    String kafkaCategory = StringUtils.join("_", getGAScreenName(), gtmLabel);
                    KafkaUtils.pingSelectItem(getActivity(), item, index, "", 1, kafkaCategory, getGAScreenName(), "", "");
                }
            }
        });

        // Called per product impression; it sends the GTM ProductImpress event and a Kafka
        // view-item-list event, both built from the same "<tab>_<promo code>" label.
        mAdapter.setProductImpressionCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct item, int index) {
                if (item != null && mTabNames != null && mCurrentSelection < mTabNames.length) {
                    // Ping GTM
                    String gtmLabel = String.format("%s_%s", mTabNames[mCurrentSelection], mPromoCode);
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, gtmLabel)
                            .setProductListNameScreenName(getGAScreenName())
                            .addProduct(item, index)
                            .ping(getActivity())
                    ;

                    // Ping Kafka
                    String kafkaCategory = StringUtils.join("_", getGAScreenName(), gtmLabel);
                    KafkaUtils.pingSingleViewItemList(getActivity(), item, index, "", kafkaCategory, "");
                }
            }
        });

        // When looping is enabled, a finished thumbnail video is rewound and replayed after the
        // configured interval. An interval of 3 seconds gives a postDelayed of 3000 ms.
        mAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {
            @Override
            public void OnThumbnailVideoEnded(ExoPlayer viewPlayer) {
                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rewind and replay the thumbnail video
                            viewPlayer.seekTo(0);
                            viewPlayer.play();
                        }
                    }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
                }
            }
        });

        // Leaderboard banner taps send store name and GTIN joined by "|" as the label; store taps
        // send the store name. Both fall back to "NA".
        mAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
            @Override
            public void onLeaderboardBannerClick(String storeName, String gtinNum) {
                String category = StringUtils.join("_", getGAScreenName(), "top_sku_label");

                // Ping GA
                GTMUtils.gaEventBuilder(category)
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(StringUtils.join("|", storeName, gtinNum), "NA"))
                        .ping(getActivity())
                ;
            }

            @Override
            public void onStoreClick(String storeName) {
                String category = StringUtils.join("_", getGAScreenName(), "store");

                // Ping GA
                GTMUtils.gaEventBuilder(category)
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(storeName, "NA"))
                        .ping(getActivity())
                ;
            }
        });
        // The header goes in before setAdapter, which ListView required before API 19.
        mListView.addHeaderView(mHeader);
        mListView.setOffset(4);
        mListView.setHeaderDividersEnabled(false);
        mListView.setParallaxToggleMenu(true);
        mListView.setAdapter(mAdapter);

        // onDataRequired returns while the parser is not yet built. It asks for the next page only
        // while getCount is below getTotal: with 48 of 60, mCurrentPage goes from 1 to 2 and
        // searchCategory fetches up to 24 more.
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {

                if(mSearchProductParser == null)
                    return;

                if(mSearchProductParser.getCount() < mSearchProductParser.getTotal()) {

                    mCurrentPage++;

                    searchCategory();
                }
            }

            @Override
            public void onShouldShowBTT() {
                if(mBackToTop != null) {
                    mBackToTop.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onShouldHideBTT() {
                if(mBackToTop != null) {
                    mBackToTop.setVisibility(View.GONE);

                }
            }
        });

        // Scroll events are forwarded to the image loader's PauseOnScrollListener. When scrolling
        // stops and looping is enabled, the rows now on screen start their thumbnail videos.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private final PauseOnScrollListener smoothScrollListener = HKTVImageUtils.smoothScrollListener();

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                smoothScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                smoothScrollListener.onScrollStateChanged(view, scrollState);
                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    playOnScreenProductThumbnailVideo();
                }
            }
        });

        // Removal goes through adjustCart, whose success callback refetches the promotion; the GA
        // remove event is sent as soon as the tap is handled, before the cart call returns.
        mEditAdapter = new BundlePromoProductInCartEditAdapter(activity);
        mEditAdapter.setListener(new BundlePromoProductInCartEditAdapter.Listener() {
            @Override
            public void onRemoveClick(OCCProduct product, int position) {
                adjustCart(product.getId(), position);

                if (mTabNames != null && mCurrentSelection < mTabNames.length) {
                    GTMUtils.gaEventBuilder("remove")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                            )
                            .ping(getActivity())
                    ;
                }
            }
        });

        // The header is passed as not selectable, so it takes no item clicks; its slots set their
        // own click listeners.
        mEditListView.addHeaderView(mEditHeader, null, false);
        mEditListView.setAdapter(mEditAdapter);

        // Re-tapping the current tab does nothing. Otherwise it selects tab 0, resets to page 0,
        // redraws the tab highlight, starts a fresh search, and sends the GA tab event for the new
        // selection.
        mTabALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if(mCurrentSelection == 0)
                    return;

                mCurrentSelection = 0;
                mCurrentPage = 0;
                updatePageHeader();
                searchCategory();

                pingGATabOnClick();
            }
        });

        // Same flow as tab A for index 1.
        mTabBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if(mCurrentSelection == 1)
                    return;

                mCurrentSelection = 1;
                mCurrentPage = 0;
                updatePageHeader();
                searchCategory();

                pingGATabOnClick();
            }
        });

        // Same flow as tab A for index 2.
        mTabCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if(mCurrentSelection == 2)
                    return;

                mCurrentSelection = 2;
                mCurrentPage = 0;
                updatePageHeader();
                searchCategory();

                pingGATabOnClick();
            }
        });

        // Same flow as tab A for index 3.
        mTabDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if(mCurrentSelection == 3)
                    return;

                mCurrentSelection = 3;
                mCurrentPage = 0;
                updatePageHeader();
                searchCategory();

                pingGATabOnClick();
            }
        });

        // ADD_TO_CART is handled only while mListenerToCart is positive. It decrements the
        // counter, stamps mLastAddToCart and, with no break, falls through to UPDATE_PROMO_LIST,
        // which installs a new completion runnable and refetches the promotion.
        mEventListener = new HKTVmallEvent.Listener() {
            @Override
            public void onHKTVMallEvent(int event) {
                switch (event) {
                    case HKTVmallEvent.ADD_TO_CART:
                        if (mListenerToCart == 0) {
                            break;
                        }

                        mListenerToCart--;
                        mLastAddToCart = System.currentTimeMillis();
                    case HKTVmallEvent.UPDATE_PROMO_LIST:
                        // After the refetch this moves to the first tab still lacking a product,
                        // and only if that differs from the current one. For example, if tab A
                        // gets filled and B and D remain, the selection moves to 1 with a fresh
                        // search. The header is redrawn either way.
                        mFetchCompleteHandler = new Runnable() {
                            @Override
                            public void run() {
                                int suitableTab = findSuitableTab();
                                if (mCurrentSelection != suitableTab) {
                                    mCurrentSelection = suitableTab;
                                    mCurrentPage = 0;
                                    searchCategory();

                                    if (mTabNames != null && mCurrentSelection < mTabNames.length) {
                                        pingGATabOnClick();
                                    }
                                }

                                updatePageHeader();
                            }
                        };

                        fetchBundlePromotion();
                        break;
                }
            }
        };

        // Four names, one per tab view. Code throughout reads mTabNames[mCurrentSelection] and
        // mTabNames[i] for i below 4, so this array must stay four long.
        mTabNames = new String[] {
                getSafeString(R.string.bundle_promotion_a),
                getSafeString(R.string.bundle_promotion_b),
                getSafeString(R.string.bundle_promotion_c),
                getSafeString(R.string.bundle_promotion_d)
        };

        // Loaded once here; updatePageHeader fills each with a single tab-name list.
        mDescriptionFormatNothing = getSafeString(R.string.bundle_promotion_description_format_nothing);
        mDescriptionFormatAny = getSafeString(R.string.bundle_promotion_description_format_any);
        mDescriptionFormatLast = getSafeString(R.string.bundle_promotion_description_format_last);
        mDescriptionFormatConjunction = getSafeString(R.string.bundle_promotion_description_format_conjunction);
        mDescriptionFormatConjunctionLast = getSafeString(R.string.bundle_promotion_description_format_conjunction_last);

        // The edit button and the done button both call toggleEditView, which flips mEditShowing.
        mEditButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                toggleEditView();
            }
        });

        mEditDoneButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                toggleEditView();
            }
        });

        HKTVmallEvent.getInstance().addListener(mEventListener, new int[] {HKTVmallEvent.ADD_TO_CART, HKTVmallEvent.UPDATE_PROMO_LIST});

        // The screen view is named "<screen>_<promo code>", so setPromoCode must be called before
        // the view is created for the code to appear.
        GTMUtils.screenViewEventBuilder(String.format("%s_%s", getGAScreenName(), mPromoCode)).ping(getActivity());

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mBundle and mHasSavedState are set before super.onViewCreated, and setupApi reads
        // mBundle later, so this assignment must stay first.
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
     * Routes the result by caller identity. The matching parser reads the last result from mBundle
     * and calls the callback set in setupApi.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mGetBundlePromoProductsInCartCaller)) {

            mGetBundlePromoProductsInCartParser.parseLast(mBundle);

        } else if (caller.equals(mSearchProductCaller)) {

            mSearchProductParser.parseLast(mBundle);

        } else if (caller.equals(mUpdateItemInCartCaller)) {

            mUpdateItemInCartParser.parseLast(mBundle);

        }
    }

    /**
     * Promotion and search failures clear the progress bar; a cart update failure hides the HUD
     * that adjustCart showed.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        exception.printStackTrace();

        if (caller.equals(mGetBundlePromoProductsInCartCaller)) {
            setProgressBar(false);
        } else if (caller.equals(mSearchProductCaller)) {
            setProgressBar(false);
        } else if (caller.equals(mUpdateItemInCartCaller)) {
            ProgressHUD.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * Stops every thumbnail video in the list's children when the fragment is being hidden.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        stopWholeThumbnailVideo();
    }

    /**
     * On return, the visible rows resume their thumbnail videos if looping is enabled.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();

        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            playOnScreenProductThumbnailVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The Bundle from storeState, combining outState and mBundle through the superclass, is
        // what the system saves.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle mBundle) {

        return super.storeState(outState, mBundle);
    }

    /**
     * Runs on the UI thread and sets the content menu bar's mode and its default action handlers.
     * It is called from onCreateView and again from onTopmost, so the bar is restored whenever
     * this fragment is on top again.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 207);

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
     * Read by the fetch, analytics and screen-view code, so set it before the fragment's views are
     * created.
     */
    public void setPromoCode(String promoCode)
    {
        mPromoCode = promoCode;
    }

    /**
     * Builds the three caller/parser pairs on mBundle. Each caller reports to this fragment's
     * onSuccess and onFailure, and each parser's callback holds the UI logic for its result.
     */
    private void setupApi()
    {
        // Get Bundle Promo Products In Cart
        mGetBundlePromoProductsInCartCaller = new GetBundlePromoProductsInCartCaller(mBundle);
        mGetBundlePromoProductsInCartCaller.setCallerCallback(this);
        mGetBundlePromoProductsInCartParser = new GetBundlePromoProductsInCartParser();
        // A parsed promotion goes to updateData. A parse failure clears the progress bar and shows
        // the generic error toast.
        mGetBundlePromoProductsInCartParser.setCallback(new GetBundlePromoProductsInCartParser.Callback() {
            @Override
            public void onSuccess(BundlePromoProductsInCart bundlePromoProductsInCart) {
                updateData(bundlePromoProductsInCart);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        // Get Search Product In Category
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);
        mSearchProductParser = new SearchProductParser(false);
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> productList, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> faltCategories, List<ResultSort> resultSorts, List<OCCFacet> faltFacets, String message) {
                // The list is filled first; the video start is posted so it runs after mListView
                // lays out the new rows.
                updateSearchResult(productList);

                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            playOnScreenProductThumbnailVideo();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A search parse failure is only logged, so the progress bar shown by
                // searchCategory stays until another call clears it.
                e.printStackTrace();
            }
        });

        // Update Item In Cart
        mUpdateItemInCartCaller = new UpdateItemInCartCaller(mBundle);
        mUpdateItemInCartCaller.setCallerCallback(this);
        mUpdateItemInCartParser = new UpdateItemInCartParser();
        mUpdateItemInCartParser.setCallback(new UpdateItemInCartParser.Callback() {
            @Override
            public void onSuccess(int i, int i1) {
                // The progress HUD shown by adjustCart is hidden here, after which the
                // promotion is refetched to refresh tabs and the edit view.
                ProgressHUD.hide();

                fetchBundlePromotion();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                ProgressHUD.hide();
            }
        });
    }

    /**
     * The first completion runnable always selects the first tab still lacking a product, or tab 0
     * when none are missing. It resets to page 0, draws the header, searches and sends the tab GA
     * event.
     */
    private void initialData()
    {
        mFetchCompleteHandler = new Runnable() {
            @Override
            public void run() {
                int suitableTab = findSuitableTab();
                mCurrentSelection = suitableTab;
                mCurrentPage = 0;
                updatePageHeader();
                searchCategory();

                if (mTabNames != null && mCurrentSelection < mTabNames.length) {
                    pingGATabOnClick();
                }

            }
        };
        fetchBundlePromotion();
    }

    private void restoreState()
    {

    }

    /**
     * The result reaches updateData through onSuccess and the promotion parser callback, where
     * mFetchCompleteHandler then runs.
     */
    private void fetchBundlePromotion()
    {
        mGetBundlePromoProductsInCartCaller.fetch(mPromoCode);
    }

    /**
     * Returns silently when the promotion, its categories or the selected category is missing. For
     * category code X the query is "::category:X". Page 0 empties the adapter, clears the parser's
     * stored state and shows the progress bar; later pages skip that step.
     */
    private void searchCategory()
    {
        if(mBundlePromoProductsInCart == null)
            return;

        if(mBundlePromoProductsInCart.bundlePromotion == null)
            return;

        if(mBundlePromoProductsInCart.bundlePromotion.categories == null)
            return;

        if(mBundlePromoProductsInCart.bundlePromotion.categories.size() <= mCurrentSelection)
            return;

        String query = String.format(CATEGORY_QUERY_FORMAT, mBundlePromoProductsInCart.bundlePromotion.categories.get(mCurrentSelection).code);

        if(mCurrentPage == 0) {
            mAdapter.setData(null);
            mAdapter.notifyDataSetChanged();
            mSearchProductParser.clear(mBundle);

            setProgressBar(true);
        }

        mSearchProductCaller.fetch(query, mCurrentPage, SEARCH_RESULT_PAGESIZE);
    }

    /**
     * Stores the new promotion state and broadcasts ADD_TO_BUNDLE when the valid count grew since
     * the last fetch. It then runs mFetchCompleteHandler and refreshes the edit panel, in that
     * order.
     */
    private void updateData(BundlePromoProductsInCart bundlePromoProductsInCart)
    {
        mBundlePromoProductsInCart = bundlePromoProductsInCart;

        if(mBundlePromoProductsInCart != null && mBundlePromoProductsInCart.validProducts != null) {
            int validCount = mBundlePromoProductsInCart.validProducts.size();

            // Growth counts only after a first fetch has set a count. For example, a previous
            // count of 1, a new count of 2, and an add 500 ms ago give a 1500 ms wait plus 100, so
            // the broadcast fires after 1600 ms. An add 3000 ms ago gives 100 ms.
            if(validCount > mCurrentValidCount && mCurrentValidCount >= 0) {
                // Wait until at least 2 seconds have passed since the last add to cart
                long elapsed = System.currentTimeMillis() - mLastAddToCart;
                long mills = elapsed > 2000 ? 0 : 2000 - elapsed;

                // Posted to the main looper so the broadcast runs on the UI thread after the
                // delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_BUNDLE);
                    }
                }, mills + 100);
            }

            // A drop in the count is still recorded, so a later rise is measured from the lower
            // value.
            mCurrentValidCount = validCount;
        }

        if(mFetchCompleteHandler != null) mFetchCompleteHandler.run();

        updateEditView();
    }

    /**
     * Draws the page header and the four tabs from mBundlePromoProductsInCart, or hides the header
     * when no promotion is loaded. The description lists the tabs that still lack a product; the
     * tab loop marks the selected, filled and empty tabs.
     */
    private void updatePageHeader()
    {
        if(mBundlePromoProductsInCart != null && mBundlePromoProductsInCart.bundlePromotion != null) {
            mPageHeaderLayout.setVisibility(View.VISIBLE);

            mPageHeaderTitle.setText(mBundlePromoProductsInCart.bundlePromotion.name);
            String editText = String.format(getSafeString(R.string.bundle_promotion_edit_button), mBundlePromoProductsInCart.validProducts.size());
            mEditButtonText.setText(editText);

            int totalCount = mBundlePromoProductsInCart.bundlePromotion.categories.size();
            List<Integer> indexList = getRemainingIndex();

            // No missing tab gives an empty description. One gives the last-item format. Several
            // give a joined list wrapped in the nothing format when every category is missing,
            // otherwise in the any format.
            if(indexList.size() == 0) {
                mPageHeaderDescription.setText("");
            } else {
                if(indexList.size() == 1) {
                    int index = indexList.get(0);
                    String tab = index < mTabNames.length ? mTabNames[index] : "";
                    String text = String.format(mDescriptionFormatLast, tab);

                    mPageHeaderDescription.setText(text);
                } else {

                    String text = "";
                    // Names are joined with the conjunction, and the final name uses the last
                    // conjunction. Missing indexes 0, 2 and 3 give name0, conjunction, name2, last
                    // conjunction, name3.
                    for(int i=0;i<indexList.size();i++) {
                        int index = indexList.get(i);

                        if(index < mTabNames.length) {
                            if(i == 0) {
                                text += mTabNames[index];
                            } else if(i == indexList.size() - 1) {
                                text += mDescriptionFormatConjunctionLast;
                                text += mTabNames[index];
                            } else {
                                text += mDescriptionFormatConjunction;
                                text += mTabNames[index];
                            }
                        }
                    }

                    if(indexList.size() == totalCount) {
                        text = String.format(mDescriptionFormatNothing, text);
                    } else {
                        text = String.format(mDescriptionFormatAny, text);
                    }

                    mPageHeaderDescription.setText(text);
                }
            }

            int count = mBundlePromoProductsInCart.bundlePromotion.categories.size();

            // Tabs are redrawn only while the selection lies inside the categories. Tabs at or
            // past the category count are hidden.
            if(mCurrentSelection < count) {
                View[] wrappers = new View[4];
                View[] layouts = new View[4];
                View[] contentLayouts = new View[4];
                HKTVTextView[] contentText = new HKTVTextView[4];
                ImageView[] contentImage = new ImageView[4];

                wrappers[0] = mTabAWrapper;
                wrappers[1] = mTabBWrapper;
                wrappers[2] = mTabCWrapper;
                wrappers[3] = mTabDWrapper;
                layouts[0] = mTabALayout;
                layouts[1] = mTabBLayout;
                layouts[2] = mTabCLayout;
                layouts[3] = mTabDLayout;
                contentLayouts[0] = mTabAContentLayout;
                contentLayouts[1] = mTabBContentLayout;
                contentLayouts[2] = mTabCContentLayout;
                contentLayouts[3] = mTabDContentLayout;
                contentText[0] = mTabAContentText;
                contentText[1] = mTabBContentText;
                contentText[2] = mTabCContentText;
                contentText[3] = mTabDContentText;
                contentImage[0] = mTabAContentImage;
                contentImage[1] = mTabBContentImage;
                contentImage[2] = mTabCContentImage;
                contentImage[3] = mTabDContentImage;

                for (int i = 0; i < 4; i++) {
                    if (i >= count) {
                        wrappers[i].setVisibility(View.GONE);
                    } else {
                        wrappers[i].setVisibility(View.VISIBLE);

                        boolean isSelected = mCurrentSelection == i;
                        BundlePromotionProduct promoProduct = getPotentialProduct(i);
                        boolean isValidPotentialProduct = promoProduct != null;

                        // A selected tab is activated and selected. A tab with a product is
                        // activated only. An empty, unselected tab is greyed, with a transparent
                        // label background.
                        if(isSelected) {
                            layouts[i].setActivated(true);
                            layouts[i].setSelected(true);
                            contentLayouts[i].setBackgroundColor(Color.WHITE);
                            contentText[i].setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_BACKGROUND_COLORS[i]);
                        } else if(isValidPotentialProduct) {
                            layouts[i].setActivated(true);
                            layouts[i].setSelected(false);
                            contentLayouts[i].setBackgroundColor(Color.WHITE);
                            contentText[i].setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_BACKGROUND_COLORS[i]);
                        } else {
                            layouts[i].setActivated(false);
                            layouts[i].setSelected(false);
                            contentLayouts[i].setBackgroundColor(0xFFBDBDBD);
                            contentText[i].setBackgroundColor(Color.TRANSPARENT);
                        }

                        // A tab that has a product shows the product thumbnail in place of its
                        // letter.
                        if(isValidPotentialProduct) {
                            contentText[i].setVisibility(View.GONE);
                            contentImage[i].setVisibility(View.VISIBLE);

                            String imageLink = OCCUtils.getImageLink(promoProduct.product.getDefaultProductImage());

                            // The image URL is kept in the view's tag, so repeated redraws only
                            // reload the thumbnail when the product image changes.
                            if (contentImage[i].getTag() == null || !imageLink.equals(contentImage[i].getTag())) {
                                contentImage[i].setTag(imageLink);
                                HKTVImageUtils.loadImageForSkuThumbnail(promoProduct.product.getId(), imageLink, contentImage[i]);
                            }
                        } else {
                            contentText[i].setVisibility(View.VISIBLE);
                            contentImage[i].setVisibility(View.GONE);
                        }

                        // The selected wrapper is drawn above its neighbours, and its colour is
                        // applied to the splitter and description bar. The title reads as the tab
                        // name, a period, then the category name.
                        if (isSelected) {
                            wrappers[i].bringToFront();
                            mTabSplitterView.setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_LAYOUT_COLORS[i]);
                            mTabDescriptionLayout.setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_LAYOUT_COLORS[i]);

                            String title = String.format("%s. %s", mTabNames[i], mBundlePromoProductsInCart.bundlePromotion.categories.get(i).name);
                            mTabDescriptionTitleText.setText(title);
                        }

                        contentText[i].setText(mTabNames[i]);
                    }
                }
            }
        } else {
            mPageHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the progress bar and hands the parser's total to both the adapter and the list as the
     * expected count, which the lazy list uses for paging. The list then shows the parser's
     * products.
     */
    private void updateSearchResult(List<OCCProduct> list)
    {
        setProgressBar(false);
        mAdapter.setExpectedCount(mSearchProductParser.getTotal());
        mListView.setExpectedCount(mSearchProductParser.getTotal());
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();

        if(list.size() > 0) {
            mHeader.setVisibility(View.VISIBLE);

            if(mBundlePromoProductsInCart != null && mBundlePromoProductsInCart.bundlePromotion != null) {
                mHeaderDescription.setText(mBundlePromoProductsInCart.bundlePromotion.description);
            }

            String text = String.format(getSafeString(R.string.bundle_promotion_listview_count), mSearchProductParser.getTotal());
            mHeaderCount.setText(text);
        } else {
            mHeader.setVisibility(View.GONE);
        }

        // Logged on every search page result while a promo code is set, not once per screen.
        if(!StringUtils.isNullOrEmpty(mPromoCode))
        {
            FaceBookUtils.logViewPromo(mPromoCode);
        }
    }

    /**
     * Fills the edit panel from the latest promotion state, hiding its header when the data is
     * incomplete. Slots are filled left to right for categories with a potential product: with
     * products for categories 0 and 2, slot 0 takes category 0's colour, slot 1 takes category
     * 2's, and slots 2 and 3 stay invisible.
     */
    private void updateEditView()
    {
        if(mBundlePromoProductsInCart == null || mBundlePromoProductsInCart.potentialProducts == null || mBundlePromoProductsInCart.validProducts == null) {
            mEditHeader.setVisibility(View.GONE);
            return;
        }

        mEditHeader.setVisibility(View.VISIBLE);

        View[] layouts = {mEditHeaderLayoutA, mEditHeaderLayoutB, mEditHeaderLayoutC, mEditHeaderLayoutD};
        SquareWidthImageView[] images = {mEditHeaderImageA, mEditHeaderImageB, mEditHeaderImageC, mEditHeaderImageD};
        View[] deletes = {mEditHeaderDeleteA, mEditHeaderDeleteB, mEditHeaderDeleteC, mEditHeaderDeleteD};

        for(int i=0;i<4;i++)
        {
            // INVISIBLE rather than GONE, so the four slots keep their layout space.
            layouts[i].setVisibility(View.INVISIBLE);
        }

        int count = 0;

        for(int i=0;i<mBundlePromoProductsInCart.bundlePromotion.categories.size();i++)
        {
            BundlePromotionProduct potentialProduct = getPotentialProduct(i);

            if(potentialProduct != null)
            {
                layouts[count].setVisibility(View.VISIBLE);
                layouts[count].setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_LAYOUT_COLORS[i]);
                layouts[count].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        // Tapping a slot asks the cart for one less of that product, so a quantity
                        // of 1 becomes 0.
                        adjustCart(potentialProduct.product.getId(), potentialProduct.totalQuantity - 1);

                        if (mTabNames != null && mCurrentSelection < mTabNames.length) {
                            GTMUtils.gaEventBuilder("remove")
                                    .setCategoryId(getGAScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                                            StringUtils.getFirstNonEmptyString(potentialProduct.product.getPrimaryCatCode(), "undefined_AA"),
                                            StringUtils.getFirstNonEmptyString(potentialProduct.product.getId(), "undefined_S_")
                                    )
                                    .ping(getActivity())
                            ;
                        }
                    }
                });
                String imageLink = OCCUtils.getImageLink(potentialProduct.product.getDefaultProductImage());

                if(images[count].getTag() == null || !imageLink.equals(images[count].getTag()))
                {
                    images[count].setTag(imageLink);
                    HKTVImageUtils.loadImageForSkuThumbnail(potentialProduct.product.getId(), imageLink, images[count]);
                }

                deletes[count].setBackgroundColor(BundlePromoProductsInCart.TAB_TEXT_LAYOUT_COLORS[i]);

                count++;
            }
        }

        // The not-complete section shows only when at least one slot was filled; the complete
        // title shows only when there are valid products.
        if(count == 0) {
            mEditHeaderNotCompleteTitle.setVisibility(View.GONE);;
            mEditHeaderNotCompleteLayout.setVisibility(View.GONE);
        } else {
            mEditHeaderNotCompleteTitle.setVisibility(View.VISIBLE);;
            mEditHeaderNotCompleteLayout.setVisibility(View.VISIBLE);
        }

        if(mBundlePromoProductsInCart.validProducts.size() == 0) {
            mEditHeaderCompleteTitle.setVisibility(View.GONE);
        } else {
            mEditHeaderCompleteTitle.setVisibility(View.VISIBLE);
        }

        // The adapter gets the whole state object and is refreshed so the list rows match the
        // header above it.
        mEditAdapter.setData(mBundlePromoProductsInCart);
        mEditAdapter.notifyDataSetChanged();
    }

    /**
     * The HUD is modal and is hidden by either update-in-cart parser callback or by onFailure. On
     * success the promotion is refetched.
     */
    private void adjustCart(String id, int quantity)
    {
        ProgressHUD.show(getActivity(), "", false, false, null);
        mUpdateItemInCartCaller.fetch(id, quantity);
    }

    /**
     * The page header's height is the top bound below which a row's thumbnail counts as on screen.
     * It is 0 before the header exists.
     */
    private int getHeaderHeight()
    {
        if(mPageHeaderLayout != null)
        {
            return mPageHeaderLayout.getHeight();
        }

        return 0;
    }

    /**
     * Starts thumbnail videos in visible rows whose left image's vertical centre lies between the
     * page header and the list's bottom. Each row is checked for both of its slots, the true and
     * the false flag.
     */
    private void playOnScreenProductThumbnailVideo() {
        if (mListView == null) {
            return;
        }

        int firstPosition = mListView.getFirstVisiblePosition();
        int onScreenChildCount = mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition() + 1;
        int headerHeight = getHeaderHeight();

        for (int i = 0; i < onScreenChildCount; i++) {
            if (mListView.getChildAt(i) instanceof ProductListRowView) {
                ProductListRowView rowView = (ProductListRowView) mListView.getChildAt(i);

                // Play only when the thumbnail's vertical centre lies between the page header and the list's bottom
                boolean notVisibleAtTop = rowView.getY() + (rowView.getLeftImage().getHeight() / 2f) < headerHeight?
                        true : false;
                boolean notVisibleAtBottom = rowView.getY() + (rowView.getLeftImage().getHeight() / 2f) > mListView.getHeight()?
                        true : false;

                if (notVisibleAtTop || notVisibleAtBottom) {
                    continue;
                }

                if (!rowView.isPlaying(true)) {
                    rowView.playThumbnailVideo(true);
                }

                if (!rowView.isPlaying(false)) {
                    rowView.playThumbnailVideo(false);
                }
            }
        }
    }

    /**
     * Stops both thumbnail slots of every attached row, with no visibility check, so nothing keeps
     * playing while the fragment is hidden.
     */
    private void stopWholeThumbnailVideo() {
        if (mListView == null) {
            return;
        }

        for (int i = 0; i < mListView.getChildCount(); i++) {
            View childView = mListView.getChildAt(i);

            if (childView instanceof ProductListRowView) {
                ProductListRowView rowView = (ProductListRowView) childView;

                rowView.stopThumbnailVideo(true);
                rowView.stopThumbnailVideo(false);
            }
        }
    }

    /**
     * Shows or hides the edit panel, closing the menu bar container while it is open and reopening
     * it on close, and sends the matching GA event before flipping mEditShowing.
     */
    private void toggleEditView()
    {
        if(mEditShowing)
        {
            mEditLayout.setVisibility(View.GONE);
            ContainerUtils.S_MENUBAR_CONTAINER.open();

            // Ping GA
            GTMUtils.gaEventBuilder("edit_done")
                    .setCategoryId(getGAScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mPromoCode, "NA"))
                    .ping(getActivity())
            ;
        }
        else
        {
            mEditLayout.setVisibility(View.VISIBLE);
            ContainerUtils.S_MENUBAR_CONTAINER.close();

            // The edit event's count label is three per valid product plus the size of each
            // potential-product list. For example, one valid product and lists of sizes 1 and 2
            // give 3 + 1 + 2 = 6.
            int count = mBundlePromoProductsInCart.validProducts.size() * 3;

            if(mBundlePromoProductsInCart.potentialProducts.size() != 0) {
                Iterator<List<BundlePromotionProduct>> iterator = mBundlePromoProductsInCart.potentialProducts.iterator();

                while(iterator.hasNext()) {
                    List<BundlePromotionProduct> list = iterator.next();
                    count += list.size();
                }
            }

            // Ping GA
            GTMUtils.gaEventBuilder("edit")
                    .setCategoryId(getGAScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(mPromoCode, "NA"),
                            String.valueOf(count))
                    .ping(getActivity())
            ;
        }

        mEditShowing = !mEditShowing;
    }

    /**
     * Category indexes with no potential product, in ascending order; empty when no promotion is
     * loaded. It drives the header text and findSuitableTab.
     */
    private List<Integer> getRemainingIndex()
    {
        if(mBundlePromoProductsInCart != null && mBundlePromoProductsInCart.bundlePromotion != null)
        {
            List<Integer> list = new ArrayList<>();

            for(int i=0;i<mBundlePromoProductsInCart.bundlePromotion.categories.size();i++)
            {
                BundlePromotionProduct product = getPotentialProduct(i);

                if(product == null)
                {
                    list.add(i);
                }
            }

            return list;
        }

        return new ArrayList<>();
    }

    /**
     * Returns the first potential product, across all lists, whose sequence is 0 and whose code
     * equals the category code at this index. Returns null for an index past the categories or
     * when none match.
     */
    private BundlePromotionProduct getPotentialProduct(int index)
    {
        if(mBundlePromoProductsInCart != null && mBundlePromoProductsInCart.bundlePromotion != null)
        {
            BundlePromotion promotion = mBundlePromoProductsInCart.bundlePromotion;

            if(index >= promotion.categories.size()) {
                return null;
            }

            String categoryCode = promotion.categories.get(index).code;

            Iterator<List<BundlePromotionProduct>> iterator = mBundlePromoProductsInCart.potentialProducts.iterator();

            while(iterator.hasNext())
            {
                List<BundlePromotionProduct> list = iterator.next();
                Iterator<BundlePromotionProduct> productIterator = list.iterator();

                while(productIterator.hasNext())
                {
                    BundlePromotionProduct product = productIterator.next();

                    if(product.sequence == 0 && product.code.equals(categoryCode))
                    {
                        return product;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The first category still lacking a product, or 0 when every category has one. With four
     * filled tabs it returns 0.
     */
    private int findSuitableTab()
    {
        List<Integer> list = getRemainingIndex();

        if(list.size() > 0)
        {
            return list.get(0);
        }

        return 0;
    }

    /**
     * Reads mCurrentSelection at call time, so callers update the selection first and the event
     * names the newly chosen tab.
     */
    private void pingGATabOnClick() {
        String category = String.format("tab_%s", mTabNames[mCurrentSelection]);

        // Ping GA
        GTMUtils.gaEventBuilder(category)
                .setCategoryId(getGAScreenName())
                .setLabelId(StringUtils.getFirstNonEmptyString(mPromoCode, "NA"))
                .ping(getActivity())
        ;
    }
}
