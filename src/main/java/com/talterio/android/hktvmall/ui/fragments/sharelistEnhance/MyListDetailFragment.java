/*
 * Shows the products of one personal list (user-created, shared, saved, wish, recently viewed,
 * purchased, scan history, or a list opened from a share link) and lets the user select, remove,
 * copy, share or add them to the cart. onCreateView reads the list type and ID from the arguments,
 * builds the views and adapter, connects the network callers to their parsers, and then fetches
 * page 0. Each parser callback appends its page to mCurrentProductsList, advances currentPage and
 * gives the whole list to the adapter. Paging, sort, filter and selection live in shared fields,
 * and resetAllParaAndFetch clears paging and selection before every refetch. Share-link lists use
 * a separate pair of bottom buttons that save the list, or move it to the cart or the save area.
 * Many tracking and layout hooks are empty or return zero here and are open to override in
 * subclasses.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCGetShareListAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCRemovePurchasedListItemAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCRemoveWishlistItemAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddProductsToCartCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddShareListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CheckCartStatusCaller;
import com.talterio.android.hktvlib.bg.caller.occ.CheckSaveAreaStatusCaller;
import com.talterio.android.hktvlib.bg.caller.occ.DeleteProductFromMyListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCustomListProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPurchasedListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetWishListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.MoveToSaveAreaCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SaveSharedListCaller;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCShareListProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.AddProductsToCartResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.AddShareListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.CheckCartStatusResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.MoveToSaveAreaResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.SaveSharedListResponseObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.AddProductsToCartParser;
import com.talterio.android.hktvlib.bg.parser.occ.AddShareListParser;
import com.talterio.android.hktvlib.bg.parser.occ.CheckCartStatusParser;
import com.talterio.android.hktvlib.bg.parser.occ.CheckSaveAreaStatusParser;
import com.talterio.android.hktvlib.bg.parser.occ.DeleteProductFromMyListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonPersonalListV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCustomListProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductListParser;
import com.talterio.android.hktvlib.bg.parser.occ.MoveToSaveAreaParser;
import com.talterio.android.hktvlib.bg.parser.occ.SaveSharedListParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeHistory;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeHistoryWorker;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.MyListBreadcrumbAdapter;
import com.talterio.android.hktvmall.ui.adapters.MyListDetailAdapter;
import com.talterio.android.hktvmall.ui.adapters.MyListFrequentPurchaseCatListAdapter;
import com.talterio.android.hktvmall.ui.adapters.MyListOutOfStockAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.barcode.BarcodeScanningFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListSortFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.RecentlyViewMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.SaveMyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail.SelectedCategoryItem;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.DelegateAction;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.pager.CustomListFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.HorizontalButtonHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVMyListDetailRecyclerViewScrollListener;

import kotlin.Unit;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class MyListDetailFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Category code that means no filter. applyFilter and both filter pickers turn it into an
     * empty filterCode, and the category flow layout shows the "all" button as selected while
     * filterCode is empty.
     */
    public static final String ALL_CATE_CODE = "all";
    /**
     * Argument keys read by getBundle. BUNDLE_MYLIST_PRODUCT_HASHMAP carries a map from page index
     * to SKU list for scan-history and legacy recently-viewed lists. These statics are not final,
     * so reassigning one changes the key for every instance.
     */
    public static String BUNDLE_MYLIST_DETAIL_ID = "BUNDLE_MYLIST_DETAIL_ID";
    public static String BUNDLE_MYLIST_DETAIL_TYPE = "BUNDLE_MYLIST_DETAIL_TYPE";
    public static String BUNDLE_MYLIST_TITLE = "BUNDLE_MYLIST_TITLE";
    public static String BUNDLE_MYLIST_PRODUCT_HASHMAP = "BUNDLE_MYLIST_PRODUCT_HASHMAP";

    /**
     * Empty screen name returned by getGAScreenName. The screen-view ping in onCreateView and the
     * product impression events send this value unless a subclass overrides getGAScreenName.
     */
    private static final String GA_SCREENNAME = "";

    public String TAG = "MyListDetailFragment";


    /**
     * One bundle shared by every caller built in setupAPI. It is also handed to each parser's
     * clear before a request and to parseLast after one. setupAPI replaces it with a new instance
     * each time it runs.
     */
    protected Bundle bundle;

    /**
     * Kind of list on screen. It is set once from the argument string in
     * getPageModeAndSerializable and then chooses the caller, parser, delete endpoint and visible
     * controls everywhere else. When it is null (unknown type), no type-specific branch matches.
     */
    public enum LISTTYPE {
        userCreate, share, save, wishList, recentlyView, purchasedItem, scanHistory, shareLink
    }

    /**
     * State of the two bottom buttons in share-link mode. setupSharedListButton sets the labels
     * for a mode, and the two click handlers dispatch on currentShareListBtnMode. failMode hides
     * the whole bar.
     */
    public enum SHARELISTBTNMODE {
        shareListMode,
        successAddMyListMode,
        successAddCartMode,
        successMoveSaveCartMode,
        failMode
    }


    /**
     * Views bound by ButterKnife.bind in onCreateView. They are null until that call, so any
     * method that touches them must run after it.
     */
    @BindView(R.id.rlMyListDetailAddCart)
    public RelativeLayout rlMyListDetailAddCart;

    @BindView(R.id.btnOverlayBack)
    public OverlayBackButton overlayBackButton;

    @BindView(R.id.tvMyListDetailEmpty)
    public TextView tvEmptyBtnText;

    @BindView(R.id.ivMyListDetailScan)
    public ImageView ivScan;

    @BindView(R.id.ivMyListDetailEmptyScan)
    public ImageView ivEmptyScan;

    @BindView(R.id.rlScrollBar)
    public RelativeLayout rlScrollBar;

    @BindView(R.id.rlSortFilter)
    public RelativeLayout rlSortFilter;

    @BindView(R.id.rlMyListDetailSharedListBottom)
    public RelativeLayout rlSharedListBottom;

    @BindView(R.id.llBreadcrumb)
    public LinearLayout llBreadcrumb;

    @BindView(R.id.incCategory)
    public LinearLayout llFreqPurCat;

    @BindView(R.id.tvMyListDetailEmptyText)
    public TextView empty;

    @BindView(R.id.tvMyListDetailCannotAddProduct)
    public TextView tvCannotAddProduct;

    @BindView(R.id.llMyListDetailScrollCopy)
    public LinearLayout llScrollCopy;

    @BindView(R.id.tvMyListDetailAddCart)
    public TextView tvMyListDetailAddCart;

    @BindView(R.id.tvMyListDetailScrollRemove)
    TextView tvScrollRemove;

    @BindView(R.id.tvMyListDetailScrollShare)
    TextView tvScrollShare;

    @BindView(R.id.tvMyListDetailScrollCopy)
    TextView tvScrollCopy;

    @BindView(R.id.ivMyListDetailScrollRemove)
    ImageView ivScrollRemove;

    @BindView(R.id.ivMyListDetailScrollShare)
    ImageView ivScrollShare;

    @BindView(R.id.ivMyListDetailScrollCopy)
    ImageView ivScrollCopy;

    @BindView(R.id.ivMyListDetailSelectAll)
    ImageView ivScrollSelectAll;

    @BindView(R.id.llMylistDetailScrollRemove)
    LinearLayout llScrollRemove;

    @BindView(R.id.llMylistDetailScrollShare)
    LinearLayout llScrollShare;

    @BindView(R.id.llEditLayout)
    LinearLayout llEditLayout;

    @BindView(R.id.rlMyListDetailBottomView)
    RelativeLayout rlNormalView;

    @BindView(R.id.rlMyListDetailEmptyView)
    RelativeLayout rlEmptyView;

    @BindView(R.id.rvMyListDetail)
    RecyclerView rvMyListDetail;

    @BindView(R.id.hlvCategory)
    HListView hlvFreqPurCat;

    @BindView(R.id.btnOverlayClose)
    public OverlayCloseButton overlayCloseButton;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.rlMyListDetailSort)
    RelativeLayout rlSort;

    @BindView(R.id.rlMyListFilter)
    RelativeLayout rlFilter;

    @BindView(R.id.ivMyListFilterArrow)
    ImageView ivFilterArrow;

    @BindView(R.id.rlEdit)
    RelativeLayout rlEdit;

    @BindView(R.id.rlMyListDetailFunctionBar)
    protected RelativeLayout rlMyListDetailFunctionBar;

    @BindView(R.id.rlMyListDetailFunctionBarLower)
    RelativeLayout rlMyListDetailFunctionBarLower;

    @BindView(R.id.editSlider)
    View editSlider;

    @BindView(R.id.ivMyListFilterIcon)
    ImageView ivFilterIcon;

    @BindView(R.id.cat_flowlayout)
    FlowLayout flowCategory;

    @BindView(R.id.btnEdit)
    Button btnEdit;

    @BindView(R.id.tvMyListFilterTitle)
    TextView tvFilterText;

    @BindView(R.id.btnMyListDetailSharedListAddCart)
    Button btnSharedListAddCart;

    @BindView(R.id.btnMyListDetailSharedListAddList)
    Button btnSharedListAddList;

    @BindView(R.id.btnMessageDialogRetry)
    Button btnRetry;

    @BindView(R.id.rlMessageDialog)
    RelativeLayout rlMSGDialog;

    @BindView(R.id.rvBreadcrumb)
    RecyclerView rvBreadCrumb;

    @BindView(R.id.ivMessageDialogIcon)
    ImageView ivMSGDialogIMG;

    @BindView(R.id.tvMessageDialogTitle)
    TextView tvMSGDialogTitle;


    /**
     * Created in initView. It receives the accumulated product list through setDataToList and the
     * selection map through setCheckeditem, and reports clicks through the callbacks set in
     * initView.
     */
    protected MyListDetailAdapter myListDetailAdapter;
    private NinjaHelper mNinjaHelper;

    /**
     * Rebuilt by setBreadCrumbAdapter whenever a page carries selected categories.
     */
    MyListBreadcrumbAdapter myListBreadcrumbAdapter;
    MyListOutOfStockAdapter  myListOutOfStockAdapter;

    /**
     * Category data from the latest parsed page. The directory feeds the filter picker, the
     * selected path feeds the breadcrumb, and the frequently purchased categories feed the
     * horizontal bar. mCurrentProductsList holds every page fetched since the last reset;
     * resetAllParaAndFetch sets it to null so the next first page starts a new list.
     */
    List<CategoryDirectoryItem> mCategoryDirectoryItems;
    List<CategoryDirectoryItem> mSelectedCategories;
    List<CategoryDirectoryItem> mFrequentPurchasedCats;
    List<OCCProduct> mCurrentProductsList;
    List<ResultSort> mCurrentSorts;
    List<ResultSimpleFilter> mCurrentFilters;

    /**
     * Products of a share-link list from OCCGetShareListAPI. getOOSProduct and
     * getOOSProductSaveCart match server results against it by product ID and write the returned
     * status code into the matching entries.
     */
    List<OCCShareListProduct> sharedListAllProduct;


    /**
     * Sort options and simple filters from the latest page. sortOnClick opens the picker only when
     * mSorts is non-empty. filterOnClick uses mFilter only when no category directory has been
     * received.
     */
    List<ResultSort> mSorts;
    List<ResultSimpleFilter> mFilter;

    /**
     * True while at least one item is selected; updateSelectUI sets it. The bottom add-to-cart,
     * copy, remove and share actions do nothing while it is false.
     */
    boolean buttonActive = false;
    String title = "";
    protected String listID;
    /**
     * Position and ID of the last single item the user confirmed for removal. The OK handler of
     * the single-remove dialog records them.
     */
    int currentItemRemove = -1;
    String currentItemRemoveID;


    LISTTYPE currentListType;
    protected SHARELISTBTNMODE currentShareListBtnMode;

    /**
     * Unfiltered item count captured by filterOnClickAction. It is passed to both filter pickers
     * and becomes the count of the synthetic "all" entry in the frequent-purchase bar.
     */
    protected int totalNumberOfItem = 0;
    /**
     * Paging guard. It is true while a next-page request is pending or once the last page is
     * loaded, so the lazy-load observer and the scroll listener start at most one request between
     * them. getDataCalled recomputes it after each page, and resetAllParaAndFetch clears it.
     */
    protected boolean mCalled = false;
    /**
     * Zero-based index of the next page to request. Parser callbacks increment it after appending
     * a page, so it also counts the pages loaded since the last reset.
     */
    protected int currentPage = 0;


    // skus and page Index
    protected HashMap<Integer, List<String>> mRequireSkus;

    /**
     * Caller and parser pairs. Each caller reports to this fragment's onSuccess or onFailure.
     * onSuccess calls parseLast on the matching parser, and that parser's callback updates the UI.
     * setupAPI builds only one of the two recently-viewed pairs, chosen by the revamp flag; the
     * other pair stays null.
     */
    protected GetCustomListProductsCaller getCustomListProductsCaller;
    protected GetCustomListProductsParser getCustomListProductsParser;

    protected GetWishListCaller mGetWishListCaller;
    protected GetCommonPersonalListV2Parser mGetWishListParser;

    protected GetRecentlyViewListCaller mGetRecentlyViewListCaller;
    protected GetCustomListProductsParser mGetRecentlyViewListParser;

    protected GetProductListCaller mLegacyGetRecentlyViewProductListCaller;
    protected GetProductListParser mLegacyGetRecentlyViewProductListParser;

    protected GetPurchasedListCaller mGetPurchasedListCaller;
    protected GetCommonPersonalListV2Parser mGetPurchasedListParser;

    protected GetProductListCaller mGetBarcodeHistoryProductListCaller;
    protected GetProductListParser mGetBarcodeHistoryProductListParser;

    /**
     * Four separate delete callers of the same class. onSuccess tells them apart by identity, so
     * each one reaches its own parser and its own refresh rule.
     */
    protected DeleteProductFromMyListCaller deleteProductFromMyListCaller;
    DeleteProductFromMyListParser deleteProductFromMyListParser;

    protected DeleteProductFromMyListCaller deleteProductWishListCaller;
    DeleteProductFromMyListParser deleteProductWishListParser;

    protected DeleteProductFromMyListCaller deleteProductRecentlyViewListCaller;
    DeleteProductFromMyListParser deleteProductRecentlyViewListParser;

    protected DeleteProductFromMyListCaller deleteProductPurchasedCaller;
    DeleteProductFromMyListParser deleteProductPurcahsedParser;

    /**
     * Add-to-cart pair for the selected items. A second pair further down, tagged "-B", adds a
     * whole share-link list by its code.
     */
    AddProductsToCartCaller addProductsToCartCaller;
    AddProductsToCartParser addProductsToCartParser;

    protected SaveSharedListCaller mSaveSharedListCaller;
    SaveSharedListParser mSaveSharedListParser;


    AddShareListCaller mAddShareListCaller;
    AddShareListParser mAddShareListParser;

    protected CheckCartStatusCaller mCheckCartStatusCaller;
    CheckCartStatusParser mCheckCartStatusParser;

    AddProductsToCartCaller addProductToCartShareListCodeCaller;
    AddProductsToCartParser addProductsToCartShareListCodeParser;

    CheckSaveAreaStatusCaller mCheckSaveAreaStatusCaller;
    CheckSaveAreaStatusParser mCheckSaveAreaStatusParser;

    MoveToSaveAreaCaller mMoveToSaveAreaCaller;
    MoveToSaveAreaParser mMoveToSaveAreaParser;

    /**
     * Loader for share-link lists. It reports through its own listener set in setupAPI, not
     * through onSuccess.
     */
    protected OCCGetShareListAPI mGetShareListAPI;


    /**
     * Sort and filter codes sent with every server list request; empty means no sort code and no
     * filter. resetAllParaAndFetch keeps them, so a reload after a delete stays sorted and
     * filtered.
     */
    protected String sortCode = "";
    protected String filterCode = "";
    /**
     * Custom-list code returned by a successful move to the save area. gotoSaveArea does nothing
     * while it is empty.
     */
    String moveToSaveAreaCode = "";
    /**
     * Owner name from the share-link response. It is used to build the suggested list name when
     * saving the list fails with listNameExist.
     */
    String sharedListLinkUserName = "";

    /**
     * Told to refresh whenever this screen navigates back, from the overlay back button or from
     * onBackPress.
     */
    public interface Listener {
        public void onRefreshRequired();
    }

    Listener mListener;
    /**
     * Select-all toggle. Unchecking any single item while it is on turns it off but keeps the
     * other selections.
     */
    boolean selectAll = false;

    /**
     * Maps selected product ID to quantity, stored as a decimal string. Methods that reset the
     * selection create a new map and hand it to the adapter again with setCheckeditem.
     */
    protected HashMap<String, String> selectedItemHashMap;

    /**
     * IDs to delete after a bulk remove, or after an add-to-cart on a share or save list.
     * removeProductAddedToCart reads it, and so do the scan-history and legacy recently-viewed
     * branches of scrollRemoveOnClickAction.
     */
    protected ArrayList<String> mRemoveList;

    // Status Collapser
    private boolean mPromotionEditViewShown;


    public MyListDetailFragment() {
        super();
    }


    View rootView;


    /**
     * Returns the empty constant. A subclass can override it to name the screen in the screen-view
     * and impression events.
     */
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * The order is required. getBundle sets currentListType and listID, which initView uses to
     * pick the layout and build the adapter. setupAPI creates the callers and parsers that
     * fetchData calls straight away, so fetchData cannot run before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_my_list_detail, container, false);
        ButterKnife.bind(this, rootView);

        getBundle();
        initView();
        setupAPI();
        fetchData();

        // GA
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return rootView;
    }

    /**
     * Builds the adapter with all its callbacks, the two lazy-load triggers, the breadcrumb and
     * the frequent-purchase bar. The adapter is given an empty data set before it is attached to
     * the RecyclerView.
     */
    public void initView() {


        overlayCloseButton.setFragment(this);
        overlayBackButton.setFragment(this);

        // Navigates back through NinjaHelper and then asks the listener to refresh, the same two
        // steps as onBackPress.
        overlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mNinjaHelper != null) {
                    mNinjaHelper.goBack();
                }

                if (mListener != null) {
                    mListener.onRefreshRequired();
                }

            }
        });

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Created after the back-button listener is set. The listener reads the field only when
        // clicked, so it sees this instance.
        mNinjaHelper = new NinjaHelper(this);

        // An empty selection map must exist before any adapter callback or updateSelectUI runs.
        selectedItemHashMap = new HashMap<>();

        // ui
        rlScrollBar.setVisibility(View.VISIBLE);
        rlSharedListBottom.setVisibility(View.GONE);

        // Add to cart text
        rlMyListDetailAddCart.setVisibility(View.VISIBLE);
        tvMyListDetailAddCart.setText(getSafeString(R.string.shared_list_mylist_add_to_cart));


        // The back button shows only when the container holds more than one fragment. For
        // share-link lists, setupListDetailUI below hides it again.
        overlayBackButton.setVisibility(hasBackBtn() ? View.VISIBLE : View.GONE);


        // Shows or hides controls per list type. For share-link lists it swaps the bottom bar for
        // the two shared-list buttons and hides the scroll bar and add-to-cart bar made visible
        // above.
        setupListDetailUI();
        myListDetailAdapter = new MyListDetailAdapter(getActivity(), currentListType, this.getFakeHeaderHeight());
        myListOutOfStockAdapter = new MyListOutOfStockAdapter(getActivity());

        // A quantity change in a row refreshes the bottom buttons, including the item count shown
        // in the add-to-cart text.
        myListDetailAdapter.setListDetailListener(new MyListDetailAdapter.ListDetailListener() {
            @Override
            public void onQuantityChanged() {
                updateSelectUI();
            }
        });

        myListDetailAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity(), this, true));

        // Before tracking, dismisses the topmost container: a NinjaOverlayContainer is hidden, any
        // other overlay container is closed, and a non-overlay container is left in place.
        myListDetailAdapter.setPromotionClickCallback(new ProductActionCallback() {

            @Override
            public void onAction(OCCProduct product, int index) {
                FragmentContainer container = ContainerUtils.findTopmostContainer();

                // Ninja
                if (container != null) {
                    if (container instanceof NinjaOverlayContainer) {
                        ((NinjaOverlayContainer) container).hide(false);
                    } else if (container.isOverlay()) {
                        container.close();
                    }
                }

                pingGAPromotionLabelOnClick(product);
            }

        });


        myListDetailAdapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail marketingInfos) {

                // Ignores the tap when the click-event detector returns false, and also when there
                // is no click-through URL or no activity.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (marketingInfos == null || TextUtils.isEmpty(marketingInfos.getClickThroughUrl())) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                // Passes this fragment's container tag (empty when not found) as the executor's
                // old tag and allows an external browser, then runs the deeplink parsed from the
                // click-through URL.
                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(MyListDetailFragment.this);

                String tag = "";
                if (bundle != null) {
                    tag = bundle.getTag();
                }

                DeeplinkParser parser = DeeplinkParser.Parse(marketingInfos.getClickThroughUrl());
                DeeplinkExecutor exe = DeeplinkExecutor.Create(getActivity(), parser);
                exe.setOldTag(tag);
                exe.setAllowExternalBrowser(true);
                exe.execute();

                pingGAMarketingLabelOnClick(occProduct, marketingInfos);
            }
        });

        // After the click-event and null guards, opens the product page by SKU and registers it
        // with ninja navigation, then calls the tracking hook with the row index.
        myListDetailAdapter.setProductClickCallback(new ProductActionCallback() {

            @Override
            public void onAction(OCCProduct product, int index) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (product == null) {
                    return;
                }

                DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(product, getFragmentActivity());

                pingGAPDPOnClick(product, index);
            }

        });

        myListDetailAdapter.setProductImpressionCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int index) {


                // (1) Google Tag Impression
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress,
                        getGAScreenName())
                        .addProduct(product, index).ping(getActivity());


                // (2) Kafka Impression
                KafkaUtils.pingSingleViewItemList(getActivity(), product, index, "", getGAScreenName(), "");

            }
        });

        // Per-row add-to-cart. For share and save lists, addCartCallBackAction also deletes the
        // product from the list; for other types only the tracking hook runs.
        myListDetailAdapter.setAddCartCallback(new ProductActionCallback() {

            @Override
            public void onAction(OCCProduct product, int index) {
                addCartCallBackAction(product);
                pingGASingleAddToCart(product, index);
            }
        });


        myListDetailAdapter.setOnItemClickListener(new MyListDetailAdapter.OnItemClickListener() {

            // Keeps selectedItemHashMap in step with the checkbox. With select-all on, unchecking
            // clears the select-all flag and icon and removes only that ID, while checking leaves
            // the map unchanged. With select-all off, a check stores the ID with its quantity as a
            // string (quantity 3 stores "3") and an uncheck removes the ID.
            @Override
            public void onCheckBoxClick(int position, boolean isChecked, OCCProduct product) {
                if (selectAll) {
                    if (!isChecked) {
                        selectAll = false;
                        setupSelectAllUI();
                        removeHashMapItem(product.getId());
                    }
                } else {
                    if (isChecked) {
                        selectedItemHashMap.put(product.getId(), product.getmQty() + "");
                    } else {
                        removeHashMapItem(product.getId());
                    }
                }

                // The map is handed back to the adapter and only the touched row is redrawn before
                // the bottom buttons are refreshed.
                myListDetailAdapter.setCheckeditem(selectedItemHashMap);
                myListDetailAdapter.notifyItemChanged(position);
                updateSelectUI();

                // GA
                pingGASelectOnClick(product);
            }

            @Override
            public void onNotifyMeClick(OCCProduct product) {

                pingGANotifyMeOnClick(product);

            }

            @Override
            public void onDeliveryModeClick(OCCProduct product) {
                pingGADeliveryModeOnClick(product);
            }

            @Override
            public void onQuantityPlusClick(OCCProduct product) {
                pingGAQuantityPlusOnClick(product);
            }

            @Override
            public void onQuantityMinusClick(OCCProduct product) {
                pingGAQuantityMinusOnClick(product);
            }

            @Override
            public void onBMSMAddToCartClick(OCCProduct product, int index) {
                pingGABMSMAddToCartOnClick(product, index);
            }


            // Asks for confirmation first. Only the OK handler records the position and ID and
            // starts the delete; cancel just closes the dialog.
            @Override
            public void onRemoveItemsClick(final int position, final String id, final String primaryCatCode) {
                YesNoHUD.show(getActivity(), getSafeString(R.string.shared_list_mylist_detail_remove_selected_item), getSafeString(R.string.personallist_remove_msg_ok), getSafeString(R.string.personallist_remove_msg_cancel), false, false, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentItemRemove = position;
                        currentItemRemoveID = id;

                        // stop show the YesNo MessBox
                        YesNoHUD.hide();

                        // This local list shadows the field of the same name, so a single remove
                        // leaves the field unchanged.
                        ArrayList<String> mRemoveList = new ArrayList<String>();
                        mRemoveList.add(id);

                        // When the only product on screen is removed, the filter is cleared so the
                        // refetch after deletion loads the whole list instead of a category that
                        // will have no items left.
                        if (mCurrentProductsList != null && mCurrentProductsList.size() == 1) {
                            filterCode = "";
                        }

                        // Hands the single ID to the delete path for the current list type, then
                        // reports the product's primary category and ID to the tracking hook.
                        removeItemAction(mRemoveList, id, listID);
                        pingGASingleRemove(primaryCatCode, id);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // stop show the YesNo MessBox
                        YesNoHUD.hide();
                    }
                });
            }
        });

        // First lazy-load trigger: the adapter data observer asks for more data. Setting mCalled
        // before scrollAction means the scroll listener below cannot send a second request for the
        // same page. setCallingNext marks the adapter as waiting for the next page before it is
        // redrawn.
        myListDetailAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(rvMyListDetail, myListDetailAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {

                if (mCalled == false) {
                    mCalled = true;
                    if (myListDetailAdapter != null) {
                        myListDetailAdapter.setCallingNext(true);
                        myListDetailAdapter.notifyDataSetChanged();
                    }
                    scrollAction();
                }
            }
        }));

        // Gives the adapter an empty data set, with the share/save flag for this list type, before
        // it is attached.
        resetMyListDetailAdaperData();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyListDetail.setLayoutManager(mLayoutManager);
        rvMyListDetail.setAdapter(myListDetailAdapter);

        // Second lazy-load trigger, driven by scrolling and using the same mCalled guard as the
        // observer. It also forwards menu open and close events to onOpenMenuAction and
        // onCloseMenuAction; the back-to-top callbacks are left empty.
        HKTVMyListDetailRecyclerViewScrollListener listener = new HKTVMyListDetailRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                if (!mCalled) {
                    mCalled = true;

                    if (myListDetailAdapter != null) {
                        myListDetailAdapter.setCallingNext(true);
                        myListDetailAdapter.notifyDataSetChanged();
                    }

                    scrollAction();
                }
            }

            @Override
            public void onShouldShowBTT() {
            }

            @Override
            public void onShouldHideBTT() {
            }


        }, ScreenUtils.getScreenHeight(), new HKTVMyListDetailRecyclerViewScrollListener.MyListDetailRecyclerViewListener() {
            @Override
            public void onCloseMenu() {
                onCloseMenuAction();
            }

            @Override
            public void onOpenMenu() {
                onOpenMenuAction();
            }
        });
        listener.setParallaxToggleMenu(true);
        listener.setOffSet(5);
        rvMyListDetail.addOnScrollListener(listener);

        // The breadcrumb starts hidden. initialCategory prepares the frequent-purchase adapter,
        // which setFrequentPurchaseAdapter fills when purchased-list data arrives.
        setupBreadCrumb();
        initialCategory();

    }


    /**
     * Requests the page at currentPage for the current list type without showing the progress bar,
     * clearing the parser's earlier result first. Server lists ask for 10 items with the current
     * sort and filter. Scan history and legacy recently viewed fetch the SKU page stored under
     * currentPage in mRequireSkus. Share-link lists have no paging and match no branch.
     */
    public void scrollAction() {
        if (currentListType == LISTTYPE.userCreate || currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            if (getCustomListProductsCaller != null) {
                getCustomListProductsParser.clear(bundle);
                getCustomListProductsCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
            }

        } else if (currentListType == LISTTYPE.wishList) {
            if (mGetWishListCaller != null) {
                mGetWishListParser.clear(bundle);
                mGetWishListCaller.fetch(sortCode, filterCode, currentPage, 10);
            }

        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                if (mGetRecentlyViewListCaller != null) {
                    mGetRecentlyViewListParser.clear(bundle);
                    mGetRecentlyViewListCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
                }
            } else {
                mLegacyGetRecentlyViewProductListParser.clear(bundle);
                mLegacyGetRecentlyViewProductListCaller.fetch(mRequireSkus.get(currentPage));
            }

        } else if (currentListType == LISTTYPE.purchasedItem) {
            if (mGetPurchasedListCaller != null) {
                mGetPurchasedListParser.clear(bundle);
                mGetPurchasedListCaller.fetch(sortCode, filterCode, currentPage, 10);
            }

        } else if (currentListType == LISTTYPE.scanHistory) {
            if (mGetBarcodeHistoryProductListCaller != null) {
                mGetBarcodeHistoryProductListParser.clear(bundle);
                mGetBarcodeHistoryProductListCaller.fetch(mRequireSkus.get(currentPage));
            }
        }
    }

    /**
     * True only when this fragment has a container bundle and that container holds more than one
     * fragment; for example, a count of 2 gives true and 1 gives false.
     */
    protected boolean hasBackBtn() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle == null) {
            return false;
        }

        int count = FragmentUtils.getFragmentCountInContainer(bundle.getContainerResid());
        return count > 1;
    }


    /**
     * Tapping a category applies its code as the filter (ALL_CATE_CODE clears it), scrolls the bar
     * to the tapped index, then pings tracking.
     */
    private void initialCategory() {

        myListFrequentPurchaseCatListAdapter = new MyListFrequentPurchaseCatListAdapter(getActivity());
        myListFrequentPurchaseCatListAdapter.setListener(new MyListFrequentPurchaseCatListAdapter.Listener() {
            @Override
            public void onCategoryClick(int index, String name, String code) {
                applyFilter(code);
                changeFreqPurchaseLocation(index);

                pingGAUsualCategory(code);
            }
        });
        myListFrequentPurchaseCatListAdapter.setShowProductCount(true);
        hlvFreqPurCat.setAdapter(myListFrequentPurchaseCatListAdapter);

    }

    /**
     * Any exception from setSelection is swallowed, and the bar keeps its current position.
     */
    public void changeFreqPurchaseLocation(final int index) {

        try {
            if (hlvFreqPurCat != null) {
                hlvFreqPurCat.setSelection(index);
            }
        } catch (Exception exp) {

        }

    }


    /**
     * Header Height
     */
    public int getFakeHeaderHeight() {
        // Zero here. The value reaches the adapter when it is built, on the first page, and after
        // breadcrumb or category changes, so a subclass override reserves that much space at the
        // top of the list.
        return 0;
    }

    /**
     * Without arguments, title stays empty and listID and currentListType stay null. An empty type
     * string also leaves currentListType null, so fetchData requests nothing.
     */
    public void getBundle() {
        Bundle args = getArguments();
        if (args != null) {
            String type = args.getString(BUNDLE_MYLIST_DETAIL_TYPE);
            title = args.getString(BUNDLE_MYLIST_TITLE);
            listID = args.getString(BUNDLE_MYLIST_DETAIL_ID);
            if (!StringUtils.isNullOrEmpty(type)) {
                getPageModeAndSerializable(args, type);
            }

        }
    }

    /**
     * Maps the type string to LISTTYPE by exact, case-sensitive match; an unknown string gives
     * null. The SKU map read here for scan history and legacy recently viewed is replaced by
     * prepareLocalData in fetchData, so local history is read again on every load. A share-link
     * list also starts its buttons in shareListMode.
     */
    public void getPageModeAndSerializable(Bundle args, String type) {
        if (type.equals("userCreate")) {
            currentListType = LISTTYPE.userCreate;

        } else if (type.equals("share")) {
            currentListType = LISTTYPE.share;

        } else if (type.equals("save")) {
            currentListType = LISTTYPE.save;

        } else if (type.equals("wishList")) {
            currentListType = LISTTYPE.wishList;

        } else if (type.equals("recentlyView")) {
            currentListType = LISTTYPE.recentlyView;
            if (!RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                //noinspection unchecked
                mRequireSkus = (HashMap<Integer, List<String>>) args.getSerializable(BUNDLE_MYLIST_PRODUCT_HASHMAP);
            }
        } else if (type.equals("purchasedItem")) {
            currentListType = LISTTYPE.purchasedItem;
        } else if (type.equals("scanHistory")) {
            currentListType = LISTTYPE.scanHistory;
            //noinspection unchecked
            mRequireSkus = (HashMap<Integer, List<String>>) args.getSerializable(BUNDLE_MYLIST_PRODUCT_HASHMAP);

        }else if (type.equals("shareLink")){
            currentListType = LISTTYPE.shareLink;
            currentShareListBtnMode = SHARELISTBTNMODE.shareListMode;

        } else {
            currentListType = null;
        }
    }

    /**
     * Loads the page at currentPage (0 after a reset) with the progress bar shown. User, share,
     * save and share-link lists need a non-empty listID; wish and purchased lists need none. Scan
     * history and legacy recently viewed first rebuild the SKU pages from on-device history, and
     * show the empty view when there are none; for example, no scanned products gives an empty
     * map.
     */
    public void fetchData() {
        if (currentListType == LISTTYPE.userCreate || currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            if (!TextUtils.isEmpty(listID)) {
                setProgressBar(true);
                getCustomListProductsParser.clear(bundle);
                getCustomListProductsCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
            }

        } else if (currentListType == LISTTYPE.wishList) {
            setProgressBar(true);
            mGetWishListParser.clear(bundle);
            mGetWishListCaller.fetch(sortCode, filterCode, currentPage, 10);

        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                setProgressBar(true);
                mGetRecentlyViewListParser.clear(bundle);
                mGetRecentlyViewListCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
            } else {
                mRequireSkus = prepareLocalData(MyListFragment.MyListLocalMode.RECENTLY_VIEW);

                if (mRequireSkus != null && mRequireSkus.size() > 0) {
                    showHaveProductView();
                    setProgressBar(true);
                    mLegacyGetRecentlyViewProductListParser.clear(bundle);
                    mLegacyGetRecentlyViewProductListCaller.fetch(mRequireSkus.get(currentPage));

                } else {
                    showNoProductView();
                }
            }

        } else if (currentListType == LISTTYPE.purchasedItem) {

            setProgressBar(true);
            mGetPurchasedListParser.clear(bundle);
            mGetPurchasedListCaller.fetch(sortCode, filterCode, currentPage, 10);

        } else if (currentListType == LISTTYPE.scanHistory) {

            mRequireSkus = prepareLocalData(MyListFragment.MyListLocalMode.SCAN_HISTORY);

            if (mRequireSkus != null && mRequireSkus.size() > 0) {
                showHaveProductView();

                setProgressBar(true);
                mGetBarcodeHistoryProductListParser.clear(bundle);
                mGetBarcodeHistoryProductListCaller.fetch(mRequireSkus.get(currentPage));

            } else {
                showNoProductView();
            }

        }else if (currentListType == LISTTYPE.shareLink){
            if (!TextUtils.isEmpty(listID)){
                getCustomListProductsParser.clear(bundle);
                setProgressBar(true);
                // Share-link data arrives in the OCCGetShareListAPI listener, not through
                // onSuccess. The custom-list parser is cleared first all the same.
                mGetShareListAPI.get(listID);
            }
        }
    }


    // ================================================ UI Control ================================================

    public void showNoProductView() {

        // Stops the progress bar and swaps the list area for the empty view before the
        // type-specific text is set.
        setProgressBar(false);

        rlNormalView.setVisibility(View.GONE);
        rlEmptyView.setVisibility(View.VISIBLE);

        showNoProductViewAction();
    }

    /**
     * Scan history shows the scan icon and scan prompts. An empty share or save list is left at
     * once through onBackPress. Every other type shows the generic empty texts with the scan icon
     * hidden.
     */
    public void showNoProductViewAction() {
        if (currentListType == LISTTYPE.scanHistory) {
            ivEmptyScan.setVisibility(View.VISIBLE);
            tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_scan));
            empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_scan));

        } else if (currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            onBackPress();

        } else {
            ivEmptyScan.setVisibility(View.GONE);
            tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_other));
            empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_other));
        }
    }

    /**
     * Hides the progress bar and shows the list area. Scan history and legacy recently viewed call
     * it before their request, and the parser callbacks call it for each non-empty page.
     */
    public void showHaveProductView() {

        setProgressBar(false);

        rlNormalView.setVisibility(View.VISIBLE);
        rlEmptyView.setVisibility(View.GONE);
    }

    public void hideFreqPurchaseBar() {
        if (llFreqPurCat != null) {
            llFreqPurCat.setVisibility(View.GONE);
        }
    }

    public void showFreqPurchaseBar() {
        if (llFreqPurCat != null) {
            llFreqPurCat.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenuBar() {
        if (rlMyListDetailFunctionBar != null) {
            rlMyListDetailFunctionBar.setVisibility(View.GONE);
        }
    }

    public void showMenuBar() {
        if (rlMyListDetailFunctionBar != null) {
            rlMyListDetailFunctionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty flag shows nothing. Each known flag sets the button mode and message, and the retry
     * button shows only for "error". The "error" branch applies failMode to the buttons without
     * storing it, so currentShareListBtnMode keeps the earlier mode for retry to restore. The
     * title is inserted only for "save". An unknown non-empty flag still makes the dialog visible
     * with its earlier content.
     */
    public void showSharedMSGDialog(String flag, String title) {
        if (!TextUtils.isEmpty(flag)) {
            btnRetry.setVisibility(View.GONE);

            if (flag.equals("myList")) {
                currentShareListBtnMode = SHARELISTBTNMODE.successAddMyListMode;
                setupSharedListButton(currentShareListBtnMode);
                tvMSGDialogTitle.setText(getSafeString(R.string.shared_list_mylist_detail_moved_to_list));
                ivMSGDialogIMG.setImageDrawable(getResources().getDrawable(R.drawable.img_sharedlist_success));

            } else if (flag.equals("cart")) {
                currentShareListBtnMode = SHARELISTBTNMODE.successAddCartMode;
                setupSharedListButton(currentShareListBtnMode);
                tvMSGDialogTitle.setText(getSafeString(R.string.shared_list_mylist_detail_moved_to_cart_no_qty));
                ivMSGDialogIMG.setImageDrawable(getResources().getDrawable(R.drawable.img_sharedlist_success));

            } else if (flag.equals("save")) {
                currentShareListBtnMode = SHARELISTBTNMODE.successMoveSaveCartMode;
                setupSharedListButton(currentShareListBtnMode);
                tvMSGDialogTitle.setText(String.format(getSafeString(R.string.shared_list_mylist_detail_moved_to_save_n_cart), title));
                ivMSGDialogIMG.setImageDrawable(getResources().getDrawable(R.drawable.img_sharedlist_success));

            } else if (flag.equals("error")) {
                setupSharedListButton(SHARELISTBTNMODE.failMode);
                btnRetry.setVisibility(View.VISIBLE);
                tvMSGDialogTitle.setText(getSafeString(R.string.shared_list_mylist_unstable));
                ivMSGDialogIMG.setImageDrawable(getResources().getDrawable(R.drawable.img_sharedlist_fail));
            }

            rlMSGDialog.setVisibility(View.VISIBLE);
        }
    }

    public void hideSharedMSGDialog() {
        rlMSGDialog.setVisibility(View.GONE);
    }

    /**
     * Navigates back and asks the listener to refresh. It returns true only when a NinjaHelper
     * exists; the refresh request is sent either way.
     */
    @Override
    public boolean onBackPress() {
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
        }

        if (mListener != null) {
            mListener.onRefreshRequired();
        }
        return (mNinjaHelper != null) ? true : false;
    }

    /**
     * Skips the call when a progress HUD is already showing, so repeated taps do not stack
     * dialogs.
     */
    private void startProgressHUD() {
        if (ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.show(getActivity(), "", false, false, null);
    }

    /**
     * Hides the HUD only if one is showing.
     */
    private void stopProgressHUD() {
        if (!ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.hide();
    }

    /**
     * Receives the whole accumulated list, not just the new page. getDataCalled first sets mCalled
     * from currentPage and the page total, and that value goes to the adapter with the data.
     * Quantities of 0 or less are set to 1 in place. A true empty flag reopens paging, but every
     * call in this class passes false.
     */
    public void setDataToList(List<OCCProduct> resultList, boolean empty) {
        getDataCalled();

        if (empty == true) {
            mCalled = false;
        }

        // force qty to at least 1
        for (OCCProduct item : resultList) {
            if (item.getmQty() <= 0) {
                item.setQty(1);
            }
        }

        myListDetailAdapterSetData(resultList);
        if (currentPage == 0) {
            myListDetailAdapter.updateFakeHeaderHeaderHeight(getFakeHeaderHeight());
        }

        myListDetailAdapter.notifyDataSetChanged();

    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Runs after the parser has already incremented currentPage. For a list of 3 pages, the values
     * after each load are 1, 2 and 3, and mCalled turns true only after the third, which stops
     * further lazy loads. Local SKU lists compare against the number of SKU pages. Unknown types
     * keep paging open.
     */
    public void getDataCalled() {
        if (currentListType == LISTTYPE.userCreate || currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            if (currentPage >= getCustomListProductsParser.getmTotalPage()) {
                mCalled = true;
            } else {
                mCalled = false;
            }

        } else if (currentListType == LISTTYPE.wishList) {
            if (currentPage >= mGetWishListParser.getmTotalPage()) {
                mCalled = true;
            } else {
                mCalled = false;
            }

        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                if (currentPage >= mGetRecentlyViewListParser.getmTotalPage()) {
                    mCalled = true;
                } else {
                    mCalled = false;
                }
                
            } else {
                if (currentPage >= mRequireSkus.size()) {
                    mCalled = true;
                } else {
                    mCalled = false;
                }
            }
            

        } else if (currentListType == LISTTYPE.purchasedItem) {

            if (currentPage >= mGetPurchasedListParser.getmTotalPage()) {
                mCalled = true;
            } else {
                mCalled = false;
            }

        } else if (currentListType == LISTTYPE.scanHistory) {

            if (currentPage >= mRequireSkus.size()) {
                mCalled = true;
            } else {
                mCalled = false;
            }
        } else {
            mCalled = false;
        }

    }

    /**
     * The third argument is true only for share and save lists, so the adapter can tell those rows
     * apart.
     */
    public void myListDetailAdapterSetData(List<OCCProduct> resultList) {
        if (currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            myListDetailAdapter.setData(resultList, mCalled, true);
        } else {
            myListDetailAdapter.setData(resultList, mCalled, false);
        }
    }

    /**
     * Clears the adapter's data with paging open, using the same share/save flag as
     * myListDetailAdapterSetData.
     */
    public void resetMyListDetailAdaperData() {
        if (currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            myListDetailAdapter.setData(null, false, true);
        } else {
            myListDetailAdapter.setData(null, false, false);
        }
    }

    /**
     * Routes a finished call to its parser by identity; parseLast reads the shared bundle and
     * fires the callback set in setupAPI. The recently-viewed results and deletes are parsed only
     * under the revamp setting that built their caller. A caller that matches no branch is
     * ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(getCustomListProductsCaller)) {
            // USER created List
            getCustomListProductsParser.parseLast(bundle);

        } else if (caller.equals(deleteProductFromMyListCaller)) {
            deleteProductFromMyListParser.parseLast(bundle);

        } else if (caller.equals(addProductsToCartCaller)) {
            addProductsToCartParser.parseLast(bundle);

        } else if (caller.equals(mGetWishListCaller)) {
            mGetWishListParser.parseLast(bundle);

        } else if (caller.equals(mLegacyGetRecentlyViewProductListCaller)) {
            if (!RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                mLegacyGetRecentlyViewProductListParser.parseLast(bundle);
            }

        } else if (caller.equals(mGetRecentlyViewListCaller)) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                mGetRecentlyViewListParser.parseLast(bundle);
            }

        } else if (caller.equals(mGetPurchasedListCaller)) {
            mGetPurchasedListParser.parseLast(bundle);

        } else if (caller.equals(mGetBarcodeHistoryProductListCaller)) {
            mGetBarcodeHistoryProductListParser.parseLast(bundle);

        } else if (caller.equals(deleteProductWishListCaller)) {
            deleteProductWishListParser.parseLast(bundle);

        } else if (caller.equals(deleteProductRecentlyViewListCaller)) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                deleteProductRecentlyViewListParser.parseLast(bundle);
            }
        } else if (caller.equals(deleteProductPurchasedCaller)) {
            deleteProductPurcahsedParser.parseLast(bundle);

        } else if (caller.equals(mAddShareListCaller)) {
            mAddShareListParser.parseLast(bundle);
        } else if (caller.equals(mSaveSharedListCaller)) {
            mSaveSharedListParser.parseLast(bundle);

        } else if (caller.equals(addProductToCartShareListCodeCaller)) {
            addProductsToCartShareListCodeParser.parseLast(bundle);

        } else if (caller.equals(mCheckCartStatusCaller)) {
            mCheckCartStatusParser.parseLast(bundle);

        } else if (caller.equals(mCheckSaveAreaStatusCaller)) {
            mCheckSaveAreaStatusParser.parseLast(bundle);
        } else if (caller.equals(mMoveToSaveAreaCaller)) {
            mMoveToSaveAreaParser.parseLast(bundle);
        }
    }

    /**
     * Common failure path for every caller: hides both progress indicators, prints the stack trace
     * and shows a generic error toast.
     */
    @Override
    public void onFailure(HKTVCaller called, Exception exception) {
        ProgressHUD.hide();
        setProgressBar(false);
        exception.printStackTrace();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }


    // ================================================ Button Action ================================================

    @OnClick
    public void editBtnOnClick() {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }

        if (mPromotionEditViewShown) {
            hideEditView();
        } else {
            showEditView();
        }
    }

    /**
     * Restores the buttons for the mode kept by showSharedMSGDialog and hides the dialog. No
     * request is repeated.
     */
    @OnClick
    public void retryBtnOnClick() {
        setupSharedListButton(currentShareListBtnMode);
        hideSharedMSGDialog();

    }

    @OnClick
    public void scanOnClick() {
        openBarcodeScanPage();
    }

    /**
     * Tracking fires even when there are no sort options. The picker opens only after the current
     * parser is cleared.
     */
    @OnClick
    public void sortOnClick() {
        pingGASortOnClick();

        if (mSorts != null && !mSorts.isEmpty()) {
            sortOnClickAction();
            showSort();
        }

    }

    /**
     * Clears the stored parser result for the current list type before a new sort. Scan history,
     * legacy recently viewed and share-link lists have nothing to clear here.
     */
    public void sortOnClickAction() {
        if (currentListType == LISTTYPE.wishList) {
            mGetWishListParser.clear(bundle);

        } else if (currentListType == LISTTYPE.purchasedItem) {
            mGetPurchasedListParser.clear(bundle);

        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                mGetRecentlyViewListParser.clear(bundle);
            }

        } else if (currentListType == LISTTYPE.userCreate || currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            getCustomListProductsParser.clear(bundle);
        }
    }


    /**
     * Prefers the category-directory picker when the latest page returned a directory, and
     * otherwise falls back to the simple filter sheet. Both map an empty code or ALL_CATE_CODE to
     * no filter and reload from page 0. Nothing opens when neither source is available.
     */
    @OnClick
    public void filterOnClick() {

        pingGAFilterOnClick();

        if (mCategoryDirectoryItems != null) {
            filterOnClickAction();

            MyListCategoryDirectoryFragment fragment = new MyListCategoryDirectoryFragment();
            fragment.setCategoryDirectoryData(mCategoryDirectoryItems, totalNumberOfItem);
            fragment.setSelectedCategory(mSelectedCategories);
            fragment.setListener(new MyListCategoryDirectoryFragment.Listener() {
                @Override
                public void onItemSelectListener(CategoryDirectoryItem item, String categoryName) {

                    String code = "";

                    if (item == null) {
                        code = "";
                    } else {
                        code = item.code;
                    }

                    // A category pick pings the sub-category hook only when it sets a real filter
                    // and the picker supplied a name.
                    if (TextUtils.isEmpty(code) || code.equalsIgnoreCase(ALL_CATE_CODE)) {
                        filterCode = "";
                    } else {
                        filterCode = code;

                        if (!StringUtils.isNullOrEmpty(categoryName)) {
                            pingGAFilterSubCat(categoryName, code);
                        }
                    }

                    resetAllParaAndFetch();
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);

        } else if (mFilter != null) {
            filterOnClickAction();
            BottomSelectBoxGeneralFragment fragment = new BottomSelectBoxGeneralFragment();
            fragment.setmOnSortSelectListener(new BottomSelectBoxGeneralFragment.OnSortSelectListener() {
                @Override
                public void onSortSelected(int index, String selectCode) {
                    if (selectCode.equalsIgnoreCase(ALL_CATE_CODE)) {
                        filterCode = "";
                    } else {
                        filterCode = selectCode;
                    }
                    resetAllParaAndFetch();
                }
            });
            // A local bundle that shadows the field. The filter list is copied into an ArrayList
            // so it can be stored as Serializable.
            Bundle bundle = new Bundle();
            bundle.putInt(BottomSelectBoxGeneralFragment.BUNDLE_TOTAL_NUM_ITEM, totalNumberOfItem);
            bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, getSafeString(R.string.shared_list_mylist_filter));
            bundle.putString(BottomSelectBoxGeneralFragment.BUNDLE_SORT_FILTER_MODE, BottomSelectBoxGeneralFragment.BUNDLE_SORT_FILTER_MODE_FILTER);
            bundle.putSerializable(BottomSelectBoxGeneralFragment.BUNDLE_FILTER_RESULT_FILTER, new ArrayList<>(mFilter));
            fragment.setArguments(bundle);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Captures the unfiltered total for the pickers. Server lists update totalNumberOfItem only
     * while no filter is set, so the earlier total survives filtering; for example, 40 items and
     * then a filter down to 12 leaves 40. Scan history and legacy recently viewed always take the
     * parser total. The wish-list branch also clears its parser.
     */
    public void filterOnClickAction() {
        if (currentListType == LISTTYPE.userCreate) {
            if (TextUtils.isEmpty(filterCode)) {
                totalNumberOfItem = getCustomListProductsParser.getTotal();
            }

        } else if (currentListType == LISTTYPE.wishList) {
            if (TextUtils.isEmpty(filterCode)) {
                totalNumberOfItem = mGetWishListParser.getTotal();
            }
            mGetWishListParser.clear(bundle);

        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                if (TextUtils.isEmpty(filterCode)) {
                    totalNumberOfItem = mGetRecentlyViewListParser.getTotal();
                }
            } else {
                totalNumberOfItem = mLegacyGetRecentlyViewProductListParser.getTotal();
            }

        } else if (currentListType == LISTTYPE.purchasedItem) {
            if (TextUtils.isEmpty(filterCode)) {
                totalNumberOfItem = mGetPurchasedListParser.getTotal();
            }

        } else if (currentListType == LISTTYPE.scanHistory) {
            totalNumberOfItem = mGetBarcodeHistoryProductListParser.getTotal();

        } else if (currentListType == LISTTYPE.share) {
            if (TextUtils.isEmpty(filterCode)) {
                totalNumberOfItem = getCustomListProductsParser.getTotal();
            }
        } else if (currentListType == LISTTYPE.save) {
            if (TextUtils.isEmpty(filterCode)) {
                totalNumberOfItem = getCustomListProductsParser.getTotal();
            }
        }
    }

    /**
     * A case-insensitive "all" clears the filter; any other code becomes the filter. The list then
     * reloads from page 0.
     */
    public void applyFilter(String category) {
        if (category.equalsIgnoreCase(ALL_CATE_CODE)) {
            filterCode = "";
        } else {
            filterCode = category;
        }
        resetAllParaAndFetch();
    }


    /**
     * Builds one entry per selected ID with its stored quantity; for example, {A:"2", B:"0"} sends
     * A with 2 and B with 1, because 0 becomes 1. For share and save lists the IDs are kept in
     * mRemoveList, so the add-to-cart parser deletes them from the list after success. The
     * blocking HUD is hidden by that parser.
     */
    @OnClick
    public void addCartOnClick() {
        if (buttonActive) {
            ArrayList<OCCAddShareListProduct> productsList = new ArrayList<>();

            if (selectedItemHashMap != null) {
                ArrayList<String> removeList = new ArrayList<>(selectedItemHashMap.keySet());


                for (int i = 0; i < removeList.size(); i++) {
                    OCCAddShareListProduct occAddShareListProduct = new OCCAddShareListProduct();
                    occAddShareListProduct.product_id = removeList.get(i);
                    int qty = Integer.parseInt(selectedItemHashMap.get(removeList.get(i)));
                    if (qty == 0) {
                        qty = 1;
                    }
                    occAddShareListProduct.quantity = qty;
                    productsList.add(occAddShareListProduct);
                }

                startProgressHUD();

                // for set value
                setSelectedListEqualRemoveList(removeList);
                addProductsToCartCaller.fetch(null, productsList);

                // Ping GA
                pingGABottomAddToCartOnClick();
            }
        }
    }

    /**
     * A single add on a share or save list deletes that product from the list at once, without
     * waiting for the cart result, and replaces mRemoveList with just its ID.
     */
    public void addCartCallBackAction(OCCProduct product) {
        if (currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            ArrayList<String> remList = new ArrayList<>();
            remList.add(product.getId());
            mRemoveList = remList;

            setProgressBar(true);
            deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, mRemoveList, "delete-products-from-my-list");
        }
    }

    /**
     * Deletes the IDs in mRemoveList from a share or save list after a successful bulk
     * add-to-cart. Other list types keep their items.
     */
    public void removeProductAddedToCart() {
        if (currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            setProgressBar(true);
            deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, mRemoveList, "delete-products-from-my-list");
        }
    }

    /**
     * Opens the add-to-list sheet with the selected IDs and this list's ID, without the
     * create-list option. This fragment sends no request itself.
     */
    @OnClick
    public void scrollCopyOnClick() {

        if (buttonActive) {
            BottomSelectBoxAddItemFragment fragment = new BottomSelectBoxAddItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_TITLE, getSafeString(R.string.shared_list_mylist_copy));
            bundle.putBoolean(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SHOW_CREATE_LIST, false);
            bundle.putString(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_SELF_LIST_ID, listID);
            ArrayList<String> masterList = new ArrayList<>(selectedItemHashMap.keySet());
            bundle.putStringArrayList(BottomSelectBoxAddItemFragment.BOTTOM_SELECT_BOX_PRODUCT_LIST, masterList);
            fragment.setArguments(bundle);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);

            pingGAScrollCopyOnClick();
        }

    }

    /**
     * After confirmation, deletes every selected ID. The list is stored in the field as well,
     * because the local-history branches of scrollRemoveOnClickAction read the field.
     */
    @OnClick
    public void scrollRemoveOnClick() {
        if (buttonActive) {
            if (selectedItemHashMap == null)
            {
                return;
            }
            YesNoHUD.show(getActivity(), getSafeString(R.string.shared_list_mylist_detail_remove_selected_item), getSafeString(R.string.personallist_remove_msg_ok), getSafeString(R.string.personallist_remove_msg_cancel), false, false, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<String> mRemoveList = new ArrayList<String>(selectedItemHashMap.keySet());
                    MyListDetailFragment.this.mRemoveList = mRemoveList;
                    scrollRemoveOnClickAction(mRemoveList);


                    // GA
                    pingGAScrollRemove();

                    // stop show the YesNo MessBox
                    YesNoHUD.hide();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // stop show the YesNo MessBox
                    YesNoHUD.hide();
                }
            });
        }
    }

    /**
     * Only share and save lists remember the IDs added to the cart, since only they remove those
     * items afterwards.
     */
    public void setSelectedListEqualRemoveList(ArrayList<String> removeList) {
        if (currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            mRemoveList = removeList;
        }
    }


    /**
     * Server-backed types send one bulk delete to their own endpoint and refresh in the parser
     * callback. Local histories remove each ID from on-device storage and refetch straight away.
     * Each local removal shows a progress HUD that is hidden 1000 ms later.
     */
    public void scrollRemoveOnClickAction(ArrayList<String> removeList) {
        if (currentListType == LISTTYPE.userCreate || currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            setProgressBar(true);
            deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, removeList, "delete-products-from-my-list");

        } else if (currentListType == LISTTYPE.wishList) {
            setProgressBar(true);
            deleteProductWishListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_WISH_LIST, removeList, "delete-products-from-wish-list");

        } else if (currentListType == LISTTYPE.purchasedItem) {
            setProgressBar(true);
            deleteProductPurchasedCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMs_FROM_PURCHASED_LIST, listID, removeList, "delete-products-from-purchased");

        } else if (currentListType == LISTTYPE.scanHistory) {

            for (int i = 0; i < mRemoveList.size(); i++) {
                removeBarcodeHistoryItem(mRemoveList.get(i));
            }
            resetAllParaAndFetch();


        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                setProgressBar(true);
                deleteProductRecentlyViewListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST, listID, removeList, "delete-products-from-recently-view-list");
            } else {
                for (int i = 0; i < mRemoveList.size(); i++) {
                    removeRecentlyViewItem(mRemoveList.get(i));
                }
                resetAllParaAndFetch();
            }
        }
    }


    /**
     * Creates a share list from the selected IDs, each with quantity 1 whatever quantity is
     * stored. The share sheet opens when the server returns a share code.
     */
    @OnClick
    public void scrollShareOnClick() {
        if (buttonActive) {
            ArrayList<String> masterList = new ArrayList<>(selectedItemHashMap.keySet());

            ArrayList<OCCAddShareListProduct> shareList = new ArrayList<>();
            for (int i = 0; i < masterList.size(); i++) {
                OCCAddShareListProduct ocd = new OCCAddShareListProduct();
                ocd.quantity = 1;
                ocd.product_id = masterList.get(i);
                shareList.add(ocd);
            }

            mAddShareListCaller.fetch(shareList);

            pingGAShareOnClick();
        }
    }

    /**
     * Flips select-all. Turning it on rebuilds the selection from loaded products that pass
     * checkProductCanAddCart, and turning it off clears the selection. Only pages loaded so far
     * are included.
     */
    @OnClick
    public void selectAllOnClick() {
        selectAll = !selectAll;
        setupSelectAllUI();
        if (selectAll == true) {
            addAllItemToHashMap();
        } else {
            removeAllItemInHashMap();
        }
        updateSelectUI();

        // GA
        pingGASelectAllOnClick();


    }


    /**
     * Called by the parser callbacks on each loaded page, so the select-all icon clears whenever
     * new items arrive. The selection map itself is kept.
     */
    public void unCheckSelectAll() {
        selectAll = false;
        setupSelectAllUI();
    }


    @OnClick
    public void emptyButtonOnClick() {
        emptyButtonOnClickAction();
    }

    /**
     * For scan history the empty-state button opens the scanner; for other types it triggers the
     * overlay close button.
     */
    public void emptyButtonOnClickAction() {
        if (currentListType == LISTTYPE.scanHistory) {
            openBarcodeScanPage();
        } else {
            overlayCloseButton.performClick();
        }
    }


    // =============================== Validate Functions ===============================

    public boolean checkProductCanAddCart(OCCProduct productBase) {
        String stockCode = productBase.getStockCode();
        String dLabel = "";
        if (productBase.getDeliveryLabelScheduleCode() != null && !productBase.getDeliveryLabelScheduleCode().isEmpty())
            dLabel = DeliveryLabelHelper.findCurrentDeliveryLabel(productBase.getDeliveryLabelScheduleCode());

        if ("outOfStock".equalsIgnoreCase(stockCode)) {
            return false;
        } else if ("stockNotifiable".equalsIgnoreCase(stockCode)) {
            return false;
        } else if (productBase.isNonAddToCartFlow()) {
            return false;
        } else if (!StringUtils.isNullOrEmpty(dLabel) && dLabel.equalsIgnoreCase(HKTVmallHostConfig.CLOSED_STORE_CODE)) {
            return false;
        }

        return true;
    }

    /**
     * Uses the selected colour and icons when a filter other than "all" is active, and the
     * unselected ones otherwise. It is skipped when the fragment is detached.
     */
    public void setupCategorySelectedColor() {
        if (getActivity() != null) {

            if (StringUtils.isNullOrEmpty(filterCode) || filterCode.equalsIgnoreCase(ALL_CATE_CODE)) {

                tvFilterText.setTextColor(getResources().getColor(R.color.my_list_filter_text_unselected));
                ivFilterArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_mylist2_arrow));
                ivFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mylist2_filter));

            } else {

                tvFilterText.setTextColor(getResources().getColor(R.color.my_list_filter_text_selected));
                ivFilterArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_mylist2_arrow_green));
                ivFilterIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mylist2_filter_green));
            }
        }
    }


    /**
     * Closing the overlay is the whole keep-shopping action.
     */
    public void gotoKeepingShopping() {
        overlayCloseButton.performClick();
    }

    /**
     * Closes the overlay first, then opens the list tabs. Under the 2024 revamp this is a new tab
     * fragment with a custom-summary argument in the content container; otherwise it is
     * MyListTabFragment in the ninja overlay.
     */
    public void gotoMyList() {
        overlayCloseButton.performClick();
        if (RevampChecker.INSTANCE.isRevamp2024()) {
            FragmentUtils.transaction(getFragmentActivity().getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    MyListTabFragmentKt.newIns(new RevampClutch.CustomSummary()),
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
        } else {
            MyListTabFragment fragment = new MyListTabFragment();
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }
    }

    /**
     * Opens the rename screen with the suggested name and list ID. When that screen reports a new
     * shared list, the myList success dialog is shown here.
     */
    public void gotoMyListChangeName(String listName, String listID) {
        ShareListNameExistsFragment fragment = new ShareListNameExistsFragment();
        fragment.setListener(new ShareListNameExistsFragment.Listener() {
            @Override
            public void onCreateNewSharedListSuccess() {
                showSharedMSGDialog("myList", "");
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString(ShareListNameExistsFragment.BUNDLE_EXISTS_NAME, listName);
        bundle.putString(ShareListNameExistsFragment.BUNDLE_LIST_ID, listID);
        fragment.setArguments(bundle);

        FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

    }


    /**
     * Closes the overlay, then opens the native cart or, when NATIVE_CART is off, the cart web
     * view in the menu overlay.
     */
    public void gotoShoppingCart() {
        overlayCloseButton.performClick();
        if (HKTVmallHostConfig.NATIVE_CART) {
            CartFragmentKt fragment = new CartFragmentKt();
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        } else {
            UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_CART, HKTVmallHostConfig.WEBVIEW_CART, getSafeString(R.string.menu_cart), GAUtils.kScreenName_Cart);
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }
    }


    /**
     * Opens the save-area list created by the last move. It needs moveToSaveAreaCode, closes the
     * overlay first, and picks the revamped custom-list fragment or SaveMyListDetailFragment.
     */
    public void gotoSaveArea() {
        if (TextUtils.isEmpty(moveToSaveAreaCode)) {
            return;
        }

        overlayCloseButton.performClick();

        HKTVInternetFragment fragment;
        String fragmentTag = "";

        if (RevampChecker.INSTANCE.isRevamp2024()) {
            // Translates actions from the revamped list. OnGoBack presses back once, and OnGoShop
            // presses back popLevel times (2 gives two presses). Every path returns Unit.INSTANCE,
            // as Kotlin's Function1 requires, and does nothing once the activity is gone.
            Function1<DelegateAction, Unit> callback = new Function1<DelegateAction, Unit>() {

                @Override
                public Unit invoke(DelegateAction action) {
                    if (action instanceof DelegateAction.OnAppBarCollapsed) {
                        if (getFragmentActivity() == null) return Unit.INSTANCE;
                    } else if (action instanceof DelegateAction.OnGoBack) {
                        if (getFragmentActivity() == null) return Unit.INSTANCE;
                        getFragmentActivity().onBackPressed();
                    } else if (action instanceof DelegateAction.OnGoShop) {
                        int popLevel = ((DelegateAction.OnGoShop) action).getPopLevel();
                        if (getFragmentActivity() == null) return Unit.INSTANCE;
                        for (int i = 0; i < popLevel; i++) {
                            getFragmentActivity().onBackPressed();
                        }
                    }

                    return Unit.INSTANCE;
                }
            };
            String title = getFragmentActivity() == null ? "" : getFragmentActivity().getString(R.string.shared_list_mylist_save_area);
            fragment = CustomListFragmentKt.newIns(callback, new CustomListArgs(moveToSaveAreaCode, title, new CustomListType.SaveArea()), 1);
        } else {
            fragment = new SaveMyListDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BUNDLE_MYLIST_DETAIL_ID, moveToSaveAreaCode);
            bundle.putString(BUNDLE_MYLIST_TITLE, getSafeString(R.string.shared_list_mylist_save_area));
            fragment.setArguments(bundle);
        }

        // The new fragment is registered as a ninja child of this fragment's tag (empty when not
        // found).
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        if (bundle != null) {
            fragmentTag = bundle.getTag();
        }

        String newBundle = FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        FragmentUtils.registerNinja(newBundle, fragmentTag);

    }

    // =============================== Bread Crumb ===============================
    public void setupBreadCrumb() {
        if (rvBreadCrumb.getLayoutManager() == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvBreadCrumb.setLayoutManager(mLayoutManager);
        }
        llBreadcrumb.setVisibility(View.GONE);
    }

    /**
     * The breadcrumb shows the selected category path with the total from getTotalNumberOfItem,
     * which is 0 unless overridden. Tapping a crumb sets its code as the filter directly and
     * reloads. The header height is refreshed in both branches because the breadcrumb may have
     * just appeared or vanished.
     */
    public void setBreadCrumbAdapter() {
        myListBreadcrumbAdapter = new MyListBreadcrumbAdapter();
        ArrayList<SelectedCategoryItem> list = new ArrayList<>();
        translateSelectedCategoriesV2(mSelectedCategories, list);
        if (!list.isEmpty()) {
            myListBreadcrumbAdapter.setBreadcrumbList(list, getTotalNumberOfItem() + "");
            myListBreadcrumbAdapter.setItemClickedListener(new MyListBreadcrumbAdapter.ItemClickedListener() {
                @Override
                public void itemClicked(String code) {
                    filterCode = code;
                    resetAllParaAndFetch();
                }
            });
            rvBreadCrumb.setAdapter(myListBreadcrumbAdapter);
            llBreadcrumb.setVisibility(View.VISIBLE);
        } else
            llBreadcrumb.setVisibility(View.GONE);
        myListDetailAdapter.updateFakeHeaderHeaderHeight(getFakeHeaderHeight());
        myListDetailAdapter.notifyItemChanged(0);
    }

    /**
     * Walks down the first entry at each level and appends one item per level. For example, [A]
     * where A has subcats [B, C] and B has none gives [A, B]. A null or empty list returns the
     * accumulator unchanged.
     */
    public ArrayList<SelectedCategoryItem> translateSelectedCategoriesV2(List<CategoryDirectoryItem> categories, ArrayList<SelectedCategoryItem> selectedCategories) {
        if (selectedCategories == null || categories == null || categories.isEmpty()) {
            return selectedCategories;
        } else {
            CategoryDirectoryItem firstCategoryItem = categories.get(0);
            selectedCategories.add(createSelectedCategoryItem(firstCategoryItem));
            if (firstCategoryItem.subcats == null || firstCategoryItem.subcats.isEmpty()) {
                return selectedCategories;
            } else {
                return translateSelectedCategoriesV2(firstCategoryItem.subcats, selectedCategories);
            }
        }
    }

    /**
     * Copies code and name only when they are non-empty, and always copies count as a string. A
     * null input gives null.
     */
    public SelectedCategoryItem createSelectedCategoryItem(CategoryDirectoryItem categoryItem) {
        if (categoryItem != null) {
            SelectedCategoryItem selectedCategoryItem = new SelectedCategoryItem();
            if (!StringUtils.isNullOrEmpty(categoryItem.code))
                selectedCategoryItem.setCode(categoryItem.code);
            if (!StringUtils.isNullOrEmpty(categoryItem.name))
                selectedCategoryItem.setName(categoryItem.name);
            selectedCategoryItem.setCount(categoryItem.count + "");
            return selectedCategoryItem;
        }
        return null;
    }


    /**
     * Zero here; the breadcrumb shows this value as its total unless a subclass overrides it.
     */
    public int getTotalNumberOfItem() {
        return 0;
    }


    // =============================== API setup and Fecth data ===============================

    public void setupAPI() {
        bundle = new Bundle();


        getCustomListProductsCaller = new GetCustomListProductsCaller(bundle);
        getCustomListProductsCaller.setCallerCallback(this);

        deleteProductFromMyListCaller = new DeleteProductFromMyListCaller(bundle);
        deleteProductFromMyListCaller.setCallerCallback(this);

        // The two add-to-cart callers get different tags, "-A" here and "-B" later, and their
        // parsers are built with the same tags.
        addProductsToCartCaller = new AddProductsToCartCaller(bundle, "-A");
        addProductsToCartCaller.setCallerCallback(this);

        mGetWishListCaller = new GetWishListCaller(bundle);
        mGetWishListCaller.setCallerCallback(this);

        if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
            mGetRecentlyViewListCaller = new GetRecentlyViewListCaller(bundle);
            mGetRecentlyViewListCaller.setCallerCallback(this);
        } else {
            mLegacyGetRecentlyViewProductListCaller = new GetProductListCaller(bundle, "get-product-list-B");
            mLegacyGetRecentlyViewProductListCaller.setCallerCallback(this);
        }

        mGetPurchasedListCaller = new GetPurchasedListCaller(bundle);
        mGetPurchasedListCaller.setCallerCallback(this);

        mGetBarcodeHistoryProductListCaller = new GetProductListCaller(bundle, "get-product-list-A");
        mGetBarcodeHistoryProductListCaller.setCallerCallback(this);

        deleteProductWishListCaller = new DeleteProductFromMyListCaller(bundle);
        deleteProductWishListCaller.setCallerCallback(this);

        if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
            deleteProductRecentlyViewListCaller = new DeleteProductFromMyListCaller(bundle);
            deleteProductRecentlyViewListCaller.setCallerCallback(this);
        }

        deleteProductPurchasedCaller = new DeleteProductFromMyListCaller(bundle);
        deleteProductPurchasedCaller.setCallerCallback(this);

        mAddShareListCaller = new AddShareListCaller(bundle);
        mAddShareListCaller.setCallerCallback(this);

        mSaveSharedListCaller = new SaveSharedListCaller(bundle);
        mSaveSharedListCaller.setCallerCallback(this);

        mCheckCartStatusCaller = new CheckCartStatusCaller(bundle);
        mCheckCartStatusCaller.setCallerCallback(this);

        addProductToCartShareListCodeCaller = new AddProductsToCartCaller(bundle, "-B");
        addProductToCartShareListCodeCaller.setCallerCallback(this);

        mCheckSaveAreaStatusCaller = new CheckSaveAreaStatusCaller(bundle);
        mCheckSaveAreaStatusCaller.setCallerCallback(this);

        mMoveToSaveAreaCaller = new MoveToSaveAreaCaller(bundle);
        mMoveToSaveAreaCaller.setCallerCallback(this);

        // Share-link loader. On failure it stops the progress bar and shows a toast, printing the
        // exception or logging when the exception is null.
        mGetShareListAPI = new OCCGetShareListAPI();
        mGetShareListAPI.setListener(new OCCGetShareListAPI.Listener() {
            @Override
            public void onException(Exception e) {
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (e != null){
                    e.printStackTrace();
                } else {
                    LogUtils.d("MyListDetail ShareList","OCCGetShareListAPI OnException");
                }
            }

            // Does nothing once detached. A null list keeps the earlier data. A non-empty user
            // name is stored for later renaming and put into the title; otherwise the non-member
            // title is used.
            @Override
            public void onSuccess(String UserName, List<OCCShareListProduct> lists) {

                if (getActivity() == null)
                    return;

                setProgressBar(false);
                if (lists != null){
                    sharedListAllProduct = lists;
                    myListDetailAdapter.setSharedListData(lists);
                }
                if (!StringUtils.isNullOrEmpty(UserName)){
                    sharedListLinkUserName = UserName;
                    tvTitle.setText(String.format(getResources().getString(R.string.sahred_list_mylist_detail_shared_list_title),UserName));
                } else {
                    tvTitle.setText(getSafeString(R.string.share_list_nonmember_title));
                }
            }
        });
        // callback to know when finish parsing
        getCustomListProductsParser = new GetCustomListProductsParser("get-custom-list-products");
        // Appends the page to the accumulated list. An empty first page shows the empty view.
        // Otherwise it captures the total and stores sorts, filters, categories and the
        // breadcrumb, clears the select-all icon, advances currentPage and gives the whole list to
        // the adapter. A non-empty list name replaces the title.
        getCustomListProductsParser.setCallback(new GetCustomListProductsParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> result, List<ResultSort> resultSorts, List<ResultSimpleFilter> filters, List<CategoryDirectoryItem> categories, List<CategoryDirectoryItem> selectedCategories, String listName, String listDes) {

                if (getActivity() == null)
                    return;

                // The first page's list becomes the accumulator, so later addAll calls grow that
                // same list instance.
                if (mCurrentProductsList == null) {
                    mCurrentProductsList = result;
                } else {
                    mCurrentProductsList.addAll(result);
                }

                if (!TextUtils.isEmpty(listName)) {
                    tvTitle.setText(listName);
                }

                // An empty later page still takes the else branch and advances currentPage, which
                // lets getDataCalled close paging.
                if (currentPage == 0 && (result == null || result.size() == 0)) {
                    showNoProductView();
                } else {
                    showHaveProductView();

                    //call this pass in total count result
                    filterOnClickAction();

                    if (resultSorts != null && !resultSorts.isEmpty()) {
                        mSorts = resultSorts;
                    }

                    if (filters != null) {
                        mFilter = filters;
                    }

                    if (categories != null) {
                        mCategoryDirectoryItems = categories;
                    }

                    if (selectedCategories != null) {
                        mSelectedCategories = selectedCategories;
                        setBreadCrumbAdapter();
                    }

                    unCheckSelectAll();

                    setupCategorySelectedColor();

                    currentPage++;
                    setDataToList(mCurrentProductsList, false);
                }

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

        // A delete on a custom list reloads from page 0 whether or not the status is "success". A
        // non-success response also shows the server message when it is non-empty.
        deleteProductFromMyListParser = new DeleteProductFromMyListParser("delete-products-from-my-list");
        deleteProductFromMyListParser.setCallback(new DeleteProductFromMyListParser.Callback() {
            @Override
            public void onSuccess(AddItemMyListResponseObject object) {

                if (getActivity() == null)
                    return;

                if (object != null && object.getStatus() != null && object.getStatus().equals("success")) {
                    resetAllParaAndFetch();
                } else {
                    resetAllParaAndFetch();
                    String message = object.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showLong(message);
                    }

                }

                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
            }
        });

        if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
            deleteProductRecentlyViewListParser = new DeleteProductFromMyListParser("delete-products-from-recently-view-list");
            deleteProductRecentlyViewListParser.setCallback(new DeleteProductFromMyListParser.Callback() {
                @Override
                public void onSuccess(AddItemMyListResponseObject object) {

                    if (getActivity() == null)
                        return;

                    if (object != null && object.getStatus() != null && object.getStatus().equals("success")) {
                        resetAllParaAndFetch();
                    } else {
                        resetAllParaAndFetch();
                        String message = object.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        }

                    }

                    setProgressBar(false);
                }

                @Override
                public void onFailure(Exception exception) {
                    setProgressBar(false);
                }
            });
        }


        // Handles the bulk add from addCartOnClick. On success it deletes the added products from
        // a share or save list, broadcasts ADD_TO_CART and updates the stored cart count. A
        // non-success response only hides the indicators.
        addProductsToCartParser = new AddProductsToCartParser("-A");
        addProductsToCartParser.setCallback(new AddProductsToCartParser.Callback() {
            @Override
            public void onSuccess(AddProductsToCartResponseObject responseObject) {


                if (getActivity() == null)
                    return;

                stopProgressHUD();

                if (responseObject != null && responseObject.isSuccess()) {
                    removeProductAddedToCart();
                    LogUtils.d("Add Item to cart", "success: ");

                    // add to cart success
                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);

                    // update cart count
                    OCCPageHistoryHelper.getInstance().onAddCart();
                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // Same flow as the custom-list parser, with two differences: mFilter is taken from every
        // response, even a null one, and the filter, category and breadcrumb data are stored after
        // the list reaches the adapter.
        mGetWishListParser = new GetCommonPersonalListV2Parser("get-wish-list");
        mGetWishListParser.setCallback(new GetCommonPersonalListV2Parser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> result, List<ResultSort> resultSorts, List<ResultSimpleFilter> filters, List<CategoryDirectoryItem> categories, List<CategoryDirectoryItem> selectedCategories, List<CategoryDirectoryItem> frequentPurchasedCats) {

                if (getActivity() == null)
                    return;

                LogUtils.d("WishList size: ", "Product size: " + result.size() + "");

                if (mCurrentProductsList == null) {
                    mCurrentProductsList = result;
                } else {
                    mCurrentProductsList.addAll(result);
                }

                if (resultSorts != null && !resultSorts.isEmpty()) {
                    mSorts = resultSorts;
                }
                mFilter = filters;


                if (currentPage == 0 && result.size() == 0) {
                    showNoProductView();
                } else {
                    showHaveProductView();
                    setupCategorySelectedColor();
                    unCheckSelectAll();
                    filterOnClickAction();

                    currentPage++;
                    setDataToList(mCurrentProductsList, false);

                    if (filters != null) {
                        mFilter = filters;
                    }

                    if (categories != null) {
                        mCategoryDirectoryItems = categories;
                    }

                    if (selectedCategories != null) {
                        mSelectedCategories = selectedCategories;
                        setBreadCrumbAdapter();
                    }

                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // The revamped recently-viewed list is parsed exactly like a custom list, including title,
        // total, sorts, filters and breadcrumb.
        if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
            mGetRecentlyViewListParser = new GetCustomListProductsParser("get-custom-list-products");
            mGetRecentlyViewListParser.setCallback(new GetCustomListProductsParser.Callback() {
                @Override
                public void onSuccess(List<OCCProduct> result, List<ResultSort> resultSorts, List<ResultSimpleFilter> filters, List<CategoryDirectoryItem> categories, List<CategoryDirectoryItem> selectedCategories, String listName, String listDes) {

                    if (getActivity() == null)
                        return;

                    if (mCurrentProductsList == null) {
                        mCurrentProductsList = result;
                    } else {
                        mCurrentProductsList.addAll(result);
                    }

                    if (!TextUtils.isEmpty(listName)) {
                        tvTitle.setText(listName);
                    }

                    if (currentPage == 0 && (result == null || result.size() == 0)) {
                        showNoProductView();
                    } else {
                        showHaveProductView();

                        //call this pass in total count result
                        filterOnClickAction();

                        if (resultSorts != null && !resultSorts.isEmpty()) {
                            mSorts = resultSorts;
                        }

                        if (filters != null) {
                            mFilter = filters;
                        }

                        if (categories != null) {
                            mCategoryDirectoryItems = categories;
                        }

                        if (selectedCategories != null) {
                            mSelectedCategories = selectedCategories;
                            setBreadCrumbAdapter();
                        }

                        unCheckSelectAll();

                        setupCategorySelectedColor();

                        currentPage++;
                        setDataToList(mCurrentProductsList, false);
                    }

                    setProgressBar(false);
                }

                @Override
                public void onFailure(Exception exception) {
                    setProgressBar(false);
                }
            });
        } else {
            // The legacy recently-viewed parser returns only products. There are no sort, filter
            // or category data, so it only appends, advances the page and refreshes the adapter.
            mLegacyGetRecentlyViewProductListParser = new GetProductListParser("get-product-list-B");
            mLegacyGetRecentlyViewProductListParser.setCallback(new GetProductListParser.Callback() {
                @Override
                public void onSuccess(List<OCCProduct> result) {
                    if (getActivity() == null)
                        return;

                    LogUtils.d("recently list size: ", "Product size: " + result.size() + "");
                    if (mCurrentProductsList == null) {
                        mCurrentProductsList = result;
                    } else {
                        mCurrentProductsList.addAll(result);
                    }


                    if (currentPage == 0 && result.size() == 0) {
                        showNoProductView();
                    } else {
                        showHaveProductView();

                        unCheckSelectAll();

                        currentPage++;
                        setDataToList(mCurrentProductsList, false);
                    }
                    setProgressBar(false);
                }

                @Override
                public void onFailure(Exception exception) {
                    exception.printStackTrace();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    setProgressBar(false);
                }
            });
        }


        // Same flow as the wish-list parser, and also receives frequently purchased categories,
        // which fill the horizontal bar and the flow layout through setFrequentPurchaseAdapter.
        mGetPurchasedListParser = new GetCommonPersonalListV2Parser("get-purchased-list");
        mGetPurchasedListParser.setCallback(new GetCommonPersonalListV2Parser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> result, List<ResultSort> resultSorts, List<ResultSimpleFilter> filters, List<CategoryDirectoryItem> categories, List<CategoryDirectoryItem> selectedCategories, List<CategoryDirectoryItem> frequentPurchasedCats) {
                if (getActivity() == null)
                    return;
                LogUtils.d("Purchased size: ", "Product size: " + result.size() + "");

                if (mCurrentProductsList == null) {
                    mCurrentProductsList = result;
                } else {
                    mCurrentProductsList.addAll(result);
                }


                if (resultSorts != null && !resultSorts.isEmpty()) {
                    mSorts = resultSorts;
                }
                mFilter = filters;


                if (currentPage == 0 && result.size() == 0) {
                    showNoProductView();
                } else {
                    showHaveProductView();
                    setupCategorySelectedColor();
                    unCheckSelectAll();

                    filterOnClickAction();
                    currentPage++;
                    setDataToList(mCurrentProductsList, false);

                    if (filters != null) {
                        mFilter = filters;
                    }

                    if (categories != null) {
                        mCategoryDirectoryItems = categories;
                    }

                    if (selectedCategories != null) {
                        mSelectedCategories = selectedCategories;
                        setBreadCrumbAdapter();
                    }

                    if (frequentPurchasedCats != null) {
                        mFrequentPurchasedCats = frequentPurchasedCats;
                        setFrequentPurchaseAdapter();
                    }

                }
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // There is no empty-page check here. fetchData already showed the empty view when local
        // scan history held no products.
        mGetBarcodeHistoryProductListParser = new GetProductListParser("get-product-list-A");
        mGetBarcodeHistoryProductListParser.setCallback(new GetProductListParser.Callback() {
            @Override
            public void onSuccess(List<OCCProduct> result) {
                if (getActivity() == null)
                    return;

                LogUtils.d("WishList size: ", "Product size: " + result.size() + "");
                if (mCurrentProductsList == null) {
                    mCurrentProductsList = result;
                } else {
                    mCurrentProductsList.addAll(result);
                }
                unCheckSelectAll();
                currentPage++;
                setDataToList(mCurrentProductsList, false);
                setProgressBar(false);
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // The wish-list delete reloads only when statusCode is "success". Otherwise it shows the
        // server message, and any exception while reading it is logged instead of shown.
        deleteProductWishListParser = new DeleteProductFromMyListParser("delete-products-from-wish-list");
        deleteProductWishListParser.setCallback(new DeleteProductFromMyListParser.Callback() {
            @Override
            public void onSuccess(AddItemMyListResponseObject object) {
                if (getActivity() == null)
                    return;

                setProgressBar(false);
                if (object != null && object.getStatusCode() != null && object.getStatusCode().equals("success")) {
                    resetAllParaAndFetch();
                } else {
                    try {
                        String message = object.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        }
                    } catch (Exception e) {
                        LogUtils.d("DeleteProduct", e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });


        // Purchased-list deletes follow the same rule as wish-list deletes: reload on a "success"
        // statusCode, and otherwise show the message with exceptions logged.
        deleteProductPurcahsedParser = new DeleteProductFromMyListParser("delete-products-from-purchased");
        deleteProductPurcahsedParser.setCallback(new DeleteProductFromMyListParser.Callback() {
            @Override
            public void onSuccess(AddItemMyListResponseObject object) {
                if (getActivity() == null)
                    return;

                setProgressBar(false);
                if (object != null && object.getStatusCode() != null && object.getStatusCode().equals("success")) {
                    resetAllParaAndFetch();
                } else {
                    try {
                        String message = object.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLong(message);
                        }
                    } catch (Exception e) {
                        LogUtils.d("DeleteProductFromMyListParser", e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // Opens the share sheet with the returned share code as BUNDLE_SHARE_URL. A missing or
        // empty code shows nothing.
        mAddShareListParser = new AddShareListParser();
        mAddShareListParser.setCallback(new AddShareListParser.Callback() {
            @Override
            public void onSuccess(AddShareListResponseObject responseObject) {

                if (getActivity() == null)
                    return;

                if (responseObject != null && responseObject.getShareListCode() != null && !TextUtils.isEmpty(responseObject.getShareListCode())) {
                    BottomSelectBoxShareFragment fragment = new BottomSelectBoxShareFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(BottomSelectBoxShareFragment.BUNDLE_SHARE_URL, responseObject.shareListCode);
                    fragment.setArguments(bundle);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // Saving a share-link list. Success shows the myList dialog. The type listNameExist opens
        // the rename screen, suggesting the owner-name title or an empty name. Any other type
        // shows the server message in a dialog, falling back to a toast if that throws.
        mSaveSharedListParser = new SaveSharedListParser();
        mSaveSharedListParser.setCallback(new SaveSharedListParser.Callback() {
            @Override
            public void onSuccess(SaveSharedListResponseObject responseObject) {
                if (getActivity() == null)
                    return;

                setProgressBar(false);
                if (responseObject != null && responseObject.getStatus() != null && responseObject.getStatus().equals("success")) {
                    LogUtils.d("Save Shared List", "save success");
                    showSharedMSGDialog("myList", "");

                } else {
                    if (responseObject.getType().equals("listNameExist")) {
                        LogUtils.d("Save Shared List", "list name exists");
                        String _userName = "";
                        try{
                            if (StringUtils.isNullOrEmpty(sharedListLinkUserName) || sharedListLinkUserName.trim().length() == 0){
                                _userName = "";
                            } else {
                                _userName = String.format(getResources().getString(R.string.sahred_list_mylist_detail_shared_list_title),sharedListLinkUserName);
                            }
                        } catch (Exception e){
                            _userName = "";
                        }

                        gotoMyListChangeName(_userName, listID);
                    } else {
                        LogUtils.d("Save Shared List", "overMaxLimitOfCustomLists");
                        try {
                            MessageHUD.show(getActivity(), responseObject.getMessage(), getActivity().getString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MessageHUD.hide();
                                }
                            });
                        } catch (Exception e) {
                            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // Checks the cart before adding a share-link list. A failed status shows a toast. When the
        // data reports empty, the list is added by its code at once. Otherwise a dialog offers to
        // combine with the cart (the same add) or to move the list to the save area.
        mCheckCartStatusParser = new CheckCartStatusParser();
        mCheckCartStatusParser.setCallback(new CheckCartStatusParser.Callback() {
            @Override
            public void onSuccess(CheckCartStatusResponseObject responseObject) {
                if (getActivity() == null)
                    return;

                ProgressHUD.hide();
                if (responseObject == null || responseObject.getStatus() == null || !responseObject.getStatus().equals("success")) {
                    ProgressHUD.hide();
                    setProgressBar(false);
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                    LogUtils.d("MyListDetail","mCheckCartStatus -> false");
                } else {
                    if (responseObject.getData() != null && responseObject.getData().getIsEmpty()) {
                        LogUtils.d("MyListDetail","mCheckCartStatus -> true");
                        ProgressHUD.show(getActivity(), "", false, false, null);
                        addProductToCartShareListCodeCaller.fetch(listID, null);
                    } else {
                        HorizontalButtonHUD.show(getActivity(), getSafeString(R.string.shared_list_mylist_detail_moved_to_cart_problem), getActivity().getString(R.string.shared_list_mylist_detail_moved_to_cart_combine), getActivity().getString(R.string.shared_list_mylist_detail_moved_to_cart_move_to_save_area), false, false, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ProgressHUD.show(getActivity(), "", false, false, null);
                                addProductToCartShareListCodeCaller.fetch(listID, null);
                                HorizontalButtonHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Moving to the save area requires a logged-in, non-guest account.
                                // Otherwise the login screen opens, and a successful login
                                // continues with the save-area check.
                                if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                                    mCheckSaveAreaStatusCaller.fetch();
                                    HorizontalButtonHUD.hide();
                                } else {
                                    HorizontalButtonHUD.hide();
                                    LoginFragment fragment = new LoginFragment();
                                    fragment.setMode(12);
                                    fragment.setListener(new LoginFragment.Listener() {
                                        @Override
                                        public void onCancel() {
                                            FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                                        }

                                        @Override
                                        public void onLoggedIn() {
                                            FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                                            mCheckSaveAreaStatusCaller.fetch();

                                        }

                                        @Override
                                        public void onExit() {

                                        }
                                    });
                                    FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ProgressHUD.hide();
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });


        // Result of adding a whole share-link list. When fewer responses succeeded than were
        // returned, the failed products are shown in offline mode and the go-to-cart buttons
        // appear. Otherwise the cart dialog is shown with the number of units added. The stored
        // cart count is updated in both cases.
        addProductsToCartShareListCodeParser = new AddProductsToCartParser("-B");
        addProductsToCartShareListCodeParser.setCallback(new AddProductsToCartParser.Callback() {
            @Override
            public void onSuccess(AddProductsToCartResponseObject responseObject) {
                if (getActivity() == null)
                    return;

                ProgressHUD.hide();
                if (responseObject != null && responseObject.isSuccess()) {

                    // get Number Of Item Success Added to Cart
                    int numberSeccess = checkNumberOfItemSuccess(responseObject);
                    int numberOfProduct = getNumberOfProduct(responseObject);

                    // Check Have Out of stock Item
                    if (responseObject.getResponses().size() != numberSeccess) {
                        myListDetailAdapter.setOfflineModeData(getOOSProduct(responseObject), numberSeccess);
                        currentShareListBtnMode = SHARELISTBTNMODE.successAddCartMode;
                        setupSharedListButton(currentShareListBtnMode);
                    } else {
                        showSharedMSGDialog("cart", numberOfProduct + "");
                    }

                    OCCPageHistoryHelper.getInstance().onAddCart();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ProgressHUD.hide();
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // When the data reports empty, the list moves to the save area; otherwise a dismissible
        // message says the save area is full. A failed status shows a toast.
        mCheckSaveAreaStatusParser = new CheckSaveAreaStatusParser();
        mCheckSaveAreaStatusParser.setCallback(new CheckSaveAreaStatusParser.Callback() {
            @Override
            public void onSuccess(CheckCartStatusResponseObject responseObject) {
                if (getActivity() == null)
                    return;

                if (responseObject == null || responseObject.getStatus() == null || !responseObject.getStatus().equals("success")) {
                    ProgressHUD.hide();
                    setProgressBar(false);
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                } else {
                    if (responseObject.getData().getIsEmpty()) {
                        LogUtils.d("CheckSaveArea empty", "yes");
                        ProgressHUD.show(getActivity(), "", false, false, null);
                        mMoveToSaveAreaCaller.fetch(listID);
                    } else {
                        LogUtils.d("CheckSaveArea empty", "false");

                        MessageHUD.show(getActivity(), getSafeString(R.string.shared_list_mylist_detail_moved_to_save_area_full), getActivity().getString(R.string._common_button_ok), false, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                MessageHUD.hide();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ProgressHUD.hide();
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

        // On success, stores the new save-area list code for gotoSaveArea. Products the server did
        // not move are listed in offline mode with the go-to-save-area buttons; if none failed,
        // the save dialog is shown. A failed status shows the server message, or the error dialog
        // if that throws.
        mMoveToSaveAreaParser = new MoveToSaveAreaParser();
        mMoveToSaveAreaParser.setCallback(new MoveToSaveAreaParser.Callback() {
            @Override
            public void onSuccess(MoveToSaveAreaResponseObject responseObject) {
                if (getActivity() == null)
                    return;

                ProgressHUD.hide();
                if (responseObject == null || responseObject.getStatus() == null || !responseObject.getStatus().equals("success")) {
                    try {
                        MessageHUD.show(getActivity(), responseObject.getMessage(), getActivity().getString(R.string._common_button_ok), false, false, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MessageHUD.hide();
                            }
                        });
                    } catch (Exception e) {
                        showSharedMSGDialog("error", "");
                    }
                } else {
                    moveToSaveAreaCode = responseObject.getData().getCustomListCode();
                    List<OCCShareListProduct> swapProduct = getOOSProductSaveCart(responseObject);
                    if (swapProduct != null && swapProduct.size() > 0) {
                        String results =  String.format(getSafeString(R.string.shared_list_mylist_detail_moved_to_save_n_cart),tvTitle.getText().toString());
                        myListDetailAdapter.setOfflineModeData(swapProduct, results);
                        currentShareListBtnMode = SHARELISTBTNMODE.successMoveSaveCartMode;
                        setupSharedListButton(currentShareListBtnMode);
                    } else {
                        showSharedMSGDialog("save", tvTitle.getText().toString());
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                ProgressHUD.hide();
                showSharedMSGDialog("error", "");
                ProgressHUD.hide();
                exception.printStackTrace();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
            }
        });

    }

    /**
     * Starts over from page 0. It clears the paging guard, the accumulated list and the selection,
     * refreshes the buttons, scrolls to the top and fetches again. Sort and filter codes are kept.
     */
    public void resetAllParaAndFetch() {
        mCalled = false;
        currentPage = 0;
        mCurrentProductsList = null;
        selectedItemHashMap = new HashMap<>();
        updateSelectUI();
        myListDetailAdapter.setCheckeditem(selectedItemHashMap);
        rvMyListDetail.scrollToPosition(0);
        fetchData();

    }

    /**
     * Removes the product from on-device scan history. The progress HUD shown here is hidden by a
     * posted runnable 1000 ms later; a thrown exception shows a toast instead.
     */
    protected void removeBarcodeHistoryItem(final String ID) {
        if (getActivity() == null)
            return;

        ProgressHUD.show(getActivity(), "", false, false, null);

        try {
            BarcodeHistoryWorker.removeHistory("PRODUCT", ID);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressHUD.hide();
                }
            }, 1000L);

        } catch (Exception ex) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }

    }

    /**
     * Same as the scan-history removal, but for on-device product history.
     */
    protected void removeRecentlyViewItem(final String ID) {
        if (getActivity() == null)
            return;

        ProgressHUD.show(getActivity(), "", false, false, null);

        try {
            ProductHistoryWorker.removeHistory(ID);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressHUD.hide();
                }
            }, 1000L);

        } catch (Exception ex) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Removes one wish-list product through the REST API, shows a success or failure toast, and
     * reloads only on success. The HUD is hidden on both outcomes.
     */
    private void removeSingleWishlistItem(String PID) {
        if (getActivity() == null) return;

        ProgressHUD.show(getActivity(), "", false, false, null);

        OCCRemoveWishlistItemAPI occRemoveWishlistItemAPI = new OCCRemoveWishlistItemAPI();
        occRemoveWishlistItemAPI.setListener(new OCCRemoveWishlistItemAPI.Listener() {
            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean result) {
                if (result) {
                    ToastUtils.showLong(getSafeString(R.string.wishlist_remove_ok));
                    resetAllParaAndFetch();

                } else {
                    ToastUtils.showLong(getSafeString(R.string.wishlist_remove_failed));
                }
                ProgressHUD.hide();
            }
        });
        occRemoveWishlistItemAPI.get(PID);
    }


    // Purchased Item remove
    protected void removeSinglePurchaseListItem(String PID) {
        if (getActivity() == null) return;

        ProgressHUD.show(getActivity(), "", false, false, null);

        OCCRemovePurchasedListItemAPI occRemovePurchasedListItemAPI = new OCCRemovePurchasedListItemAPI();
        occRemovePurchasedListItemAPI.setListener(new OCCRemovePurchasedListItemAPI.Listener() {
            @Override
            public void onException(Exception e) {
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(boolean result) {
                if (result) {
                    ToastUtils.showLong(getSafeString(R.string.personallist_remove_ok));
                    resetAllParaAndFetch();

                } else {
                    ToastUtils.showLong(getSafeString(R.string.personallist_remove_failed));
                }
                ProgressHUD.hide();
            }
        });
        occRemovePurchasedListItemAPI.get(PID);
    }


    // ================================================= Frequent Purchase category ===========================================================
    MyListFrequentPurchaseCatListAdapter myListFrequentPurchaseCatListAdapter;

    /**
     * Inserts a synthetic "all" entry holding the unfiltered total at index 0 of the list from the
     * parser, which changes that list. It then gives the list, with the current filter, both to
     * the horizontal bar and to the flow layout.
     */
    private void setFrequentPurchaseAdapter() {

        hlvFreqPurCat.setVisibility(View.VISIBLE);

        CategoryDirectoryItem all = new CategoryDirectoryItem();
        all.name = getSafeString(R.string.my_list_detail_all);
        all.code = ALL_CATE_CODE;
        all.count = totalNumberOfItem;

        mFrequentPurchasedCats.add(0, all);

        myListFrequentPurchaseCatListAdapter.setData(mFrequentPurchasedCats, filterCode);

        setupCatFlowFlowLayout(mFrequentPurchasedCats);

        myListFrequentPurchaseCatListAdapter.notifyDataSetChanged();
        hlvFreqPurCat.invalidate();
        hlvFreqPurCat.requestLayout();
    }

    // ================================================ SELECT BTN FUNCTION ================================================
    public void updateSelectUI() {
        if (selectedItemHashMap != null && selectedItemHashMap.size() != 0) {
            buttonActive = true;
            rlMyListDetailAddCart.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_shared_list_mylist_add_rounded_green));
            updateSelectUIAddCartText();
            ivScrollRemove.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_bin_active));
            ivScrollShare.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_share_active));
            ivScrollCopy.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_copy_active));
            tvScrollRemove.setTextColor(getActivity().getResources().getColor(R.color.shared_list_mylist_item_title_color));
            tvScrollShare.setTextColor(getActivity().getResources().getColor(R.color.shared_list_mylist_item_title_color));
            tvScrollCopy.setTextColor(getActivity().getResources().getColor(R.color.shared_list_mylist_item_title_color));
        } else {
            buttonActive = false;
            rlMyListDetailAddCart.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_shared_list_mylist_all_rounded_btn));
            updateSelectedUIMoveToCartText();
            ivScrollRemove.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_bin_inactive));
            ivScrollShare.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_share_inactive));
            ivScrollCopy.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_copy_inactive));
            tvScrollRemove.setTextColor(getActivity().getResources().getColor(R.color.shared_list_mylist_de_active));
            tvScrollShare.setTextColor(getActivity().getResources().getColor(R.color.shared_list_mylist_de_active));
            tvScrollCopy.setTextColor(getActivity().getResources().getColor(R.color.shared_list_mylist_de_active));
        }
    }

    /**
     * A share list uses the move-to-cart wording; other types use add-to-cart. Both show the total
     * selected quantity from getSelectedItemTotalCount.
     */
    public void updateSelectUIAddCartText() {
        if (currentListType == LISTTYPE.share) {
            tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_move_to_cart_with_quantity, Integer.toString(getSelectedItemTotalCount())));
        } else {
            tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart_revamp_cell, Integer.toString(getSelectedItemTotalCount())));
        }
    }

    /**
     * Text without a count, used when nothing is selected. As above, share lists get the move
     * wording.
     */
    public void updateSelectedUIMoveToCartText() {
        if (currentListType == LISTTYPE.share) {
            tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_move_to_cart));
        } else {
            tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart));
        }
    }

    /**
     * Sets the large checkbox icon from selectAll. Exceptions, such as no activity being attached,
     * are logged and ignored.
     */
    public void setupSelectAllUI() {
        try {
            if (selectAll) {
                ivScrollSelectAll.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_checkbox_checked_large));
            } else {
                ivScrollSelectAll.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_shared_list_checkbox_uncheck_large));
            }
        } catch (Exception e) {
            LogUtils.d("MyListDetail", e.toString());
        }

    }

    /**
     * Selects only loaded products that can be added to the cart, each with its quantity as a
     * string, and redraws all rows. A null product list leaves the new map empty and the adapter
     * untouched.
     */
    public void addAllItemToHashMap() {
        selectedItemHashMap = new HashMap<>();
        if (mCurrentProductsList != null) {
            for (int i = 0; i < mCurrentProductsList.size(); i++) {
                OCCProduct oCCProduct = mCurrentProductsList.get(i);
                if (checkProductCanAddCart(oCCProduct)) {
                    selectedItemHashMap.put(oCCProduct.getId(), oCCProduct.getmQty() + "");
                }
            }

            myListDetailAdapter.setCheckeditem(selectedItemHashMap);
            myListDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives the adapter a new empty map and redraws all rows.
     */
    public void removeAllItemInHashMap() {
        selectedItemHashMap = new HashMap<>();
        myListDetailAdapter.setCheckeditem(selectedItemHashMap);
        myListDetailAdapter.notifyDataSetChanged();

    }

    /**
     * Removes the entry whose key equals the ID, using the iterator; an absent ID changes nothing.
     */
    public void removeHashMapItem(String id) {
        if (selectedItemHashMap != null) {
            Iterator it = selectedItemHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                if (pair.getKey().equals(id)) {
                    it.remove(); // avoids a ConcurrentModificationException

                }
            }
        }
    }

    /**
     * Single-item delete by list type. The wish list sends without the progress bar. Custom lists
     * and the revamped recently-viewed list send with it. The purchased list uses the single-item
     * API. Local histories remove the item on the device and refetch at once.
     */
    public void removeItemAction(ArrayList<String> mRemoveList, String id, String listID) {
        if (currentListType == LISTTYPE.wishList) {
            deleteProductWishListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_WISH_LIST, mRemoveList, "delete-products-from-wish-list");

        } else if (currentListType == LISTTYPE.userCreate || currentListType == LISTTYPE.share || currentListType == LISTTYPE.save) {
            setProgressBar(true);
            deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, mRemoveList, "delete-products-from-my-list");

        } else if (currentListType == LISTTYPE.purchasedItem) {
            removeSinglePurchaseListItem(id);

        } else if (currentListType == LISTTYPE.scanHistory) {
            removeBarcodeHistoryItem(id);
            resetAllParaAndFetch();

        } else if (currentListType == LISTTYPE.recentlyView) {
            if (RecentlyViewMyListDetailFragment.enableMylistRecentlyViewDataRevamp()) {
                setProgressBar(true);
                deleteProductRecentlyViewListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST, listID, mRemoveList, "delete-products-from-recently-view-list");
            } else {
                removeRecentlyViewItem(id);
                resetAllParaAndFetch();
            }
        }
    }

    // =============================== Shared List Add / Rmove ============================================
    public void setupListDetailUI() {
        if (currentListType == LISTTYPE.userCreate) {
            tvCannotAddProduct.setVisibility(View.GONE);
            llScrollCopy.setVisibility(View.VISIBLE);
            rlSortFilter.setVisibility(View.VISIBLE);

        } else if (currentListType == LISTTYPE.share) {
            tvCannotAddProduct.setVisibility(View.VISIBLE);
            llScrollCopy.setVisibility(View.GONE);
            tvMyListDetailAddCart.setText(getSafeString(R.string.shared_list_mylist_move_to_cart));

        } else if (currentListType == LISTTYPE.save) {
            tvCannotAddProduct.setVisibility(View.VISIBLE);
            llScrollCopy.setVisibility(View.GONE);

        } else if (currentListType == LISTTYPE.wishList) {
            tvCannotAddProduct.setVisibility(View.GONE);
            llScrollCopy.setVisibility(View.VISIBLE);
            rlSortFilter.setVisibility(View.VISIBLE);

        } else if (currentListType == LISTTYPE.recentlyView) {
            tvCannotAddProduct.setVisibility(View.GONE);
            llScrollCopy.setVisibility(View.VISIBLE);
            rlSortFilter.setVisibility(View.GONE);

        } else if (currentListType == LISTTYPE.purchasedItem) {
            tvCannotAddProduct.setVisibility(View.GONE);
            llScrollCopy.setVisibility(View.VISIBLE);
            rlSortFilter.setVisibility(View.VISIBLE);

        } else if (currentListType == LISTTYPE.scanHistory) {
            tvCannotAddProduct.setVisibility(View.GONE);
            llScrollCopy.setVisibility(View.VISIBLE);
            rlSortFilter.setVisibility(View.GONE);
            ivScan.setVisibility(View.VISIBLE);
        } else if (currentListType == LISTTYPE.shareLink){
            setupSharedListButton(SHARELISTBTNMODE.shareListMode);
            tvCannotAddProduct.setVisibility(View.GONE);
            llScrollCopy.setVisibility(View.GONE);
            rlSortFilter.setVisibility(View.GONE);
            rlScrollBar.setVisibility(View.GONE);
            rlMyListDetailAddCart.setVisibility(View.GONE);
            rlSharedListBottom.setVisibility(View.VISIBLE);
            overlayBackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Left and right labels per mode: add-all-to-list and add-all-to-cart, then keep shopping or
     * go to save area on the left with go to list or go to cart on the right. Any other mode,
     * including failMode, hides the bar.
     */
    public void setupSharedListButton(SHARELISTBTNMODE mode) {
        if (mode == SHARELISTBTNMODE.shareListMode) {
            rlSharedListBottom.setVisibility(View.VISIBLE);
            btnSharedListAddList.setText(getSafeString(R.string.shared_list_mylist_detail_add_all_to_list));
            btnSharedListAddCart.setText(getSafeString(R.string.shared_list_mylist_detail_add_all_to_cart));
        } else if (mode == SHARELISTBTNMODE.successAddMyListMode) {
            rlSharedListBottom.setVisibility(View.VISIBLE);
            btnSharedListAddList.setText(getSafeString(R.string.shared_list_mylist_detail_keep_shopping));
            btnSharedListAddCart.setText(getSafeString(R.string.shared_list_mylist_detail_go_to_list));
        } else if (mode == SHARELISTBTNMODE.successAddCartMode) {
            rlSharedListBottom.setVisibility(View.VISIBLE);
            btnSharedListAddList.setText(getSafeString(R.string.shared_list_mylist_detail_keep_shopping));
            btnSharedListAddCart.setText(getSafeString(R.string.shared_list_mylist_detail_go_to_cart));
        } else if (mode == SHARELISTBTNMODE.successMoveSaveCartMode) {
            rlSharedListBottom.setVisibility(View.VISIBLE);
            btnSharedListAddList.setText(getSafeString(R.string.sahred_list_mylist_detail_go_to_save));
            btnSharedListAddCart.setText(getSafeString(R.string.shared_list_mylist_detail_go_to_cart));
        } else {
            rlSharedListBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Left button. It starts the save in share mode, closes the overlay after an add to list or
     * cart, and opens the save area after a move. failMode does nothing.
     */
    @OnClick
    public void sharedListAddListOnClick() {
        if (currentShareListBtnMode == SHARELISTBTNMODE.shareListMode) {
            sharedListAddListOnClickAction();

        } else if (currentShareListBtnMode == SHARELISTBTNMODE.successAddMyListMode) {
            gotoKeepingShopping();

        } else if (currentShareListBtnMode == SHARELISTBTNMODE.successAddCartMode) {
            gotoKeepingShopping();

        } else if (currentShareListBtnMode == SHARELISTBTNMODE.successMoveSaveCartMode) {
            gotoSaveArea();
        }
    }

    /**
     * A logged-in, non-guest user saves the share-link list straight away. Others go through login
     * first, and the save runs only after onLoggedIn and only with a non-empty listID.
     */
    public void sharedListAddListOnClickAction(){
        if (currentListType == LISTTYPE.shareLink){
            if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                if (!TextUtils.isEmpty(listID)) {
                    setProgressBar(true);
                    mSaveSharedListCaller.fetch(listID, null);
                }
            } else {
                LoginFragment fragment = new LoginFragment();
                fragment.setMode(12);
                fragment.setListener(new LoginFragment.Listener() {
                    @Override
                    public void onCancel() {
                        FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                    }

                    @Override
                    public void onLoggedIn() {
                        FragmentUtils.backPressed(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
                        if (!TextUtils.isEmpty(listID)) {
                            setProgressBar(true);
                            mSaveSharedListCaller.fetch(listID, null);
                        }
                    }

                    @Override
                    public void onExit() {

                    }
                });

                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        }
    }

    /**
     * Right button. It starts the cart check in share mode, then opens the list tabs after a save,
     * or the cart after an add or a move.
     */
    @OnClick
    public void sharedListAddCartOnClick() {

        if (currentShareListBtnMode == SHARELISTBTNMODE.shareListMode) {
            sharedListAddCartOnClickAction();

        } else if (currentShareListBtnMode == SHARELISTBTNMODE.successAddMyListMode) {
            gotoMyList();

        } else if (currentShareListBtnMode == SHARELISTBTNMODE.successAddCartMode) {
            gotoShoppingCart();

        } else if (currentShareListBtnMode == SHARELISTBTNMODE.successMoveSaveCartMode) {
            gotoShoppingCart();
        }
    }

    /**
     * The whole list goes to the cart in two steps: the cart status check comes first, and its
     * parser decides whether to add, offer to combine, or move to the save area.
     */
    public void sharedListAddCartOnClickAction(){
        if (currentListType == LISTTYPE.shareLink){
            ProgressHUD.show(getActivity(), "", false, false, null);
            mCheckCartStatusCaller.fetch();
        }
    }

    /**
     * Sums the stored quantity strings; for example, {A:"2", B:"3"} gives 5. Null values are
     * skipped, and values that fail to parse are logged and not counted.
     */
    protected int getSelectedItemTotalCount() {

        int count = 0;

        Iterator it = selectedItemHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();

            try {
                if (selectedItemHashMap.get(pair.getKey()) != null) {
                    count += Integer.parseInt(selectedItemHashMap.get(pair.getKey()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("Mylist", "parser Interger error");
            }

        }
        return count;
    }

    /**
     * Counts responses whose statusCode is "success"; for example, success, fail, success gives 2.
     */
    public int checkNumberOfItemSuccess(AddProductsToCartResponseObject responseObject) {
        ArrayList<AddProductsToCartResponseObject.Responses> mList = responseObject.getResponses();
        int numberSuccess = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getResponse().getStatusCode().equals("success")) {
                numberSuccess += 1;
            }
        }

        return numberSuccess;
    }

    /**
     * Returns the responses whose statusCode is not "success", keeping their order.
     */
    public ArrayList<AddProductsToCartResponseObject.Responses> getNumberOfItemFail(AddProductsToCartResponseObject responseObject) {
        ArrayList<AddProductsToCartResponseObject.Responses> mList = responseObject.getResponses();

        ArrayList<AddProductsToCartResponseObject.Responses> mListFail = new ArrayList<>();

        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).getResponse().getStatusCode().equals("success")) {
                mListFail.add(mList.get(i));
            }
        }

        return mListFail;
    }

    /**
     * For each response and each shared-list product with the same ID, adds the product when its
     * statusCode is not "success", after writing that code into the product's status. For example,
     * responses [P1 success, P2 failed] give [P2].
     */
    public List<OCCShareListProduct> getOOSProduct(AddProductsToCartResponseObject responseObject) {
        List<OCCShareListProduct> mList = new ArrayList<>();
        for (int i = 0; i < responseObject.getResponses().size(); i ++){
            for (int j = 0; j < sharedListAllProduct.size(); j++){
                AddProductsToCartResponseObject.Responses mRes = responseObject.getResponses().get(i);
                OCCShareListProduct mProduct = sharedListAllProduct.get(j);
                if (mProduct.product.getId().equals(mRes.getProductCode())){
                    if (!mRes.getResponse().getStatusCode().equals("success")){
                        mProduct.status = responseObject.getResponses().get(i).getResponse().getStatusCode();
                        mList.add(mProduct);
                    }
                }
            }
        }
        return mList;
    }

    /**
     * The save-area version of getOOSProduct: products from the move response whose code is not
     * "success" are matched by ID to the shared list, marked with that code and returned.
     */
    public List<OCCShareListProduct> getOOSProductSaveCart(MoveToSaveAreaResponseObject responseObject) {
        List<OCCShareListProduct> mList = new ArrayList<>();
        for (int i = 0; i < responseObject.getData().getProducts().size(); i ++){
            for (int j = 0; j < sharedListAllProduct.size(); j++){
                MoveToSaveAreaResponseObject.Products mRes = responseObject.getData().getProducts().get(i);
                OCCShareListProduct mProduct = sharedListAllProduct.get(j);
                if (mProduct.product.getId().equals(mRes.getProductCode())){
                    if (!mRes.getStatusCode().equals("success")){
                        mProduct.status = responseObject.getData().getProducts().get(i).getStatusCode();
                        mList.add(mProduct);
                    }
                }
            }
        }
        return mList;
    }

    /**
     * Adds up quantityAdded over successful responses; for example, successes adding 2 and 1 with
     * one failure give 3.
     */
    public int getNumberOfProduct(AddProductsToCartResponseObject responseObject) {
        ArrayList<AddProductsToCartResponseObject.Responses> mList = responseObject.getResponses();
        int numberSuccess = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getResponse().getStatusCode().equals("success")) {
                numberSuccess += mList.get(i).getResponse().getQuantityAdded();
            }
        }
        return numberSuccess;
    }


    // ================================================ Event ================================================

    public void onOpenMenuAction() {

    }

    /**
     * Empty, like onOpenMenuAction. The scroll listener calls them when the menu should close or
     * open.
     */
    public void onCloseMenuAction() {

    }

    // start ALL method below this need be override

    public void pingGAMarketingLabelOnClick(OCCProduct product, ProductPromoDetail marketingLabel) {
    }

    /**
     * Each tracking hook here is empty. The handlers above call them after their own work, so
     * overriding one adds tracking without changing behaviour.
     */
    public void pingGADeliveryModeOnClick(OCCProduct product) {
    }

    public void pingGAPDPOnClick(OCCProduct product, int index) {
    }

    public void pingGAPromotionLabelOnClick(OCCProduct product) {
    }

    public void pingGANotifyMeOnClick(OCCProduct product) {
    }

    public void pingGAQuantityPlusOnClick(OCCProduct product) {
    }

    public void pingGAQuantityMinusOnClick(OCCProduct product) {
    }

    public void pingGASelectOnClick(OCCProduct product) {
    }

    public void pingGAUsualCategory(String code) {
    }

    public void pingGAFilterOnClick() {
    }

    public void pingGAScrollCopyOnClick() {
    }

    public void pingGAShareOnClick() {
    }

    public void pingGASortOnClick() {
    }

    public void pingGASelectAllOnClick() {
    }

    public void pingGAScrollRemove() {
    }

    public void pingGABMSMAddToCartOnClick(OCCProduct product, int index) {
    }

    public void pingGABottomAddToCartOnClick() {
    }

    public void pingGASingleRemove(String category, String itemCode) {
    }

    public void pingGASingleAddToCart(OCCProduct product, int index) {
    }

    public void pingGAUsualCategoryCollapse() {
    }

    public void pingGAUsualCategoryExpand() {
    }

    public void pingGAFilterSubSort(String code) {
    }

    public void pingGAFilterSubCat(String filterName, String code) {
    }

    // end ALL method ABOVE this need be override


    // =============================== Local Logic Functions ===============================

    protected void openBarcodeScanPage() {
        // Returns early when detached. Otherwise it closes the draggable panel if it is open,
        // hides the ninja overlay at once, and 250 ms later pushes the barcode scanner into the
        // content container under this fragment's tag. When the scanner asks for a refresh, this
        // list reloads if still attached.
        if (getActivity() == null)
            return;

        if (HKTVmall.getDraggablePanel() != null && !HKTVmall.getDraggablePanel().isFullClosed()) {
            HKTVmall.getDraggablePanel().closeToTop();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            ContainerUtils.S_CONTENT_CONTAINER.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The delayed run checks the content container and its fragment manager again,
                    // because either may be gone by the time it runs.
                    if (ContainerUtils.S_CONTENT_CONTAINER == null) {
                        return;
                    }

                    FragmentManager fm = ContainerUtils.S_CONTENT_CONTAINER.getFragmentManager();
                    if (fm == null) {
                        return;
                    }

                    BarcodeScanningFragment fragment = new BarcodeScanningFragment();
                    fragment.setmListener(new BarcodeScanningFragment.Listener() {
                        @Override
                        public void onRefreshRequired() {
                            if (getActivity() != null)
                                resetAllParaAndFetch();
                        }
                    });
                    fragment.requestHideMenubar();

                    FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(MyListDetailFragment.this);
                    String oldTag = "";
                    if (bundle != null) {
                        oldTag = bundle.getTag();
                    }

                    String newBundle = FragmentUtils.transaction(fm, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);

                    FragmentUtils.registerNinja(newBundle, oldTag);
                }
            }, 250L);

            // Hide the ninja overlay
            ContainerUtils.S_NINJAOVERLAY_CONTAINER.hide(false);
        }
    }


    /**
     * Reads SKUs from on-device history: every product ID for recently viewed, and only keywords
     * of "PRODUCT" entries for scan history. A read error counts as an empty history. The SKUs are
     * then split into pages keyed from 0.
     */
    public HashMap<Integer, List<String>> prepareLocalData(MyListFragment.MyListLocalMode mode) {


        List<String> productSKUs = new ArrayList<>();
        HashMap<Integer, List<String>> localSKUMap = new HashMap<>();

        if (mode == MyListFragment.MyListLocalMode.RECENTLY_VIEW) {

            List<ProductHistory> productHistoryList;
            try {
                productHistoryList = ProductHistoryWorker.getHistory();
            } catch (Exception ex) {
                productHistoryList = new ArrayList<>();
            }

            for (ProductHistory product : productHistoryList) {
                productSKUs.add(product.id);
            }

        } else if (mode == MyListFragment.MyListLocalMode.SCAN_HISTORY) {
            List<BarcodeHistory> barcodeHistoryList;
            try {
                barcodeHistoryList = BarcodeHistoryWorker.getHistory();
            } catch (Exception ex) {
                barcodeHistoryList = new ArrayList<>();
            }

            for (BarcodeHistory barcode : barcodeHistoryList) {
                if (barcode.type.equals("PRODUCT")) {
                    productSKUs.add(barcode.keyword);
                }
            }
        }

        // split the SKUs into pages of 10
        int page = 0;
        // For example, 23 SKUs give pages 0 and 1 with 10 each and page 2 with 3; page 3 comes out
        // empty and ends the loop. With no SKUs the map stays empty.
        while (true) {
            List<String> localSKUs = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                if ((page * 10 + i) < productSKUs.size()) {
                    localSKUs.add(productSKUs.get(page * 10 + i));
                }
            }

            if (localSKUs.size() == 0)
                break;

            localSKUMap.put(page, localSKUs);

            page += 1;
        }
        return localSKUMap;
    }


    /**
     * [START] Collapse and expend promotion cats
     */
    private void hideEditView() {

        // Collapses the category panel only when it is shown. The flag changes only when the
        // animation completes.
        if (mPromotionEditViewShown == false) {
            return;
        }

        // Both views slide up by their own measured heights over 250 ms. On completion the
        // horizontal bar reappears and the panel, slider and open icon are reset.
        ObjectAnimator[] animators = new ObjectAnimator[2];
        int offset = -rlEdit.getMeasuredHeight();


        animators[0] = ObjectAnimatorUtils.animatorSlideY(rlEdit, 250, 0, (float) offset, null);

        offset = -editSlider.getMeasuredHeight();
        animators[1] = ObjectAnimatorUtils.animatorSlideY(editSlider, 250, 0, (float) offset, null);

        ObjectAnimatorUtils.animatorTogether(new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                mPromotionEditViewShown = false;

                hlvFreqPurCat.setVisibility(View.VISIBLE);
                editSlider.setVisibility(View.GONE);
                btnEdit.setBackgroundResource(R.drawable.ic_search_cat_open);
                rlEdit.setVisibility(View.GONE);
            }
        }, animators).start();


        pingGAUsualCategoryCollapse();
    }


    private void showEditView() {
        // Expands the panel only when it is hidden. The panel and slider become visible first and
        // slide down from minus their heights to zero over 250 ms, while the horizontal bar is
        // made invisible. The flag is set when the animation completes.
        if (mPromotionEditViewShown == true) {
            return;
        }

        ObjectAnimator[] animators = new ObjectAnimator[2];
        int offset = -rlEdit.getMeasuredHeight();


        rlEdit.setVisibility(View.VISIBLE);
        hlvFreqPurCat.setVisibility(View.INVISIBLE);
        btnEdit.setBackgroundResource(R.drawable.ic_search_cat_close);
        animators[0] = ObjectAnimatorUtils.animatorSlideY(rlEdit, 250, (float) offset, 0, null);

        offset = -editSlider.getMeasuredHeight();
        editSlider.setVisibility(View.VISIBLE);
        animators[1] = ObjectAnimatorUtils.animatorSlideY(editSlider, 250, (float) offset, 0, null);

        ObjectAnimatorUtils.animatorTogether(new ObjectAnimatorCompleteListener() {
            @Override
            public void OnComplete() {
                mPromotionEditViewShown = true;
            }
        }, animators).start();

        pingGAUsualCategoryExpand();
    }
    /**
     * [FIN]Collapse and expend promotion cats
     */

    private void showSort() {

        // Opens the sort picker only when options exist. A choice becomes sortCode and the list
        // reloads from page 0 before the sort is tracked.
        if (mSorts != null && !mSorts.isEmpty()) {
            PersonalListSortFragment fragment = new PersonalListSortFragment();
            fragment.setSortData(mSorts);
            fragment.setSortCallback(new PersonalListSortFragment.SortCallback() {
                @Override
                public void onSortSelected(String selectedSortCode) {
                    sortCode = selectedSortCode;
                    resetAllParaAndFetch();
                    
                    pingGAFilterSubSort(selectedSortCode);
                }
            });

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
        }



    }

    /**
     * Rebuilds the flow layout with at most 15 category buttons; for example, 20 categories show
     * the first 15. The button matching filterCode, or "all" when no filter is set, gets the
     * selected style. A null list or a missing layout leaves the layout unchanged.
     */
    private void setupCatFlowFlowLayout(List<CategoryDirectoryItem> catList) {
        if (null == catList || null == flowCategory) return;

        flowCategory.removeAllViews();

        int max = (catList.size() < 15) ? catList.size() : 15;
        for (int i = 0; i < max; i++) {

            final View btnChild = getNewFlowoutChildBtn();

            if (btnChild == null) {
                continue;
            }

            final CategoryDirectoryItem cat = catList.get(i);


            HKTVButton btn = (HKTVButton) btnChild.findViewById(R.id.btnName);
            if (cat == null || btn == null) {
                continue;
            }

            // The label holds name and count, for example "Fruit <small>(12)</small>" for count
            // 12.
            btn.setText(String.format("%s <small>(%d)</small>", cat.name, cat.count));
            if (cat.code.equalsIgnoreCase(filterCode) || (StringUtils.isNullOrEmpty(filterCode) && cat.code.equalsIgnoreCase(ALL_CATE_CODE))) {
                btn.setTextColor(Color.WHITE);
                btn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_category_listview_cell_selected));
            } else {
                btn.setTextColor(getActivity().getResources().getColor(R.color.element_category_listview_cell_text_color));
                btn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_category_listview_cell));

            }

            final int finalI = i;
            // A tap applies the category as the filter, moves the horizontal bar to the same
            // index, collapses the panel and pings tracking.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyFilter(cat.code);
                    changeFreqPurchaseLocation(finalI);
                    hideEditView();
                    pingGAUsualCategory(cat.code);
                }
            });

            flowCategory.addView(btnChild);
        }


        // The category bar is shown when the list has entries and hidden otherwise. The header
        // height is refreshed and the first row redrawn in both cases.
        if (catList.size() > 0) {
            llFreqPurCat.setVisibility(View.VISIBLE);
            myListDetailAdapter.updateFakeHeaderHeaderHeight(this.getFakeHeaderHeight());
            myListDetailAdapter.notifyItemChanged(0);
        } else {
            llFreqPurCat.setVisibility(View.GONE);
            myListDetailAdapter.updateFakeHeaderHeaderHeight(this.getFakeHeaderHeight());
            myListDetailAdapter.notifyItemChanged(0);
        }

    }

    private View getNewFlowoutChildBtn() {

        // Inflates one category button attached to nothing yet; it returns null when detached, and
        // the caller skips that slot.
        if (getActivity() != null) {

            LayoutInflater inflater = getActivity().getLayoutInflater();

            return inflater.inflate(R.layout.element_category_listview_cell, flowCategory, false);
        }

        return null;
    }

}
