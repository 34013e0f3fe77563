/*
 * Shows the orders of one linked account in a single list split into processing and completed
 * sections, with two tabs that both follow and drive the scroll position. setLinkageId supplies
 * the account reference, name and icon before the view is built. onCreateDelayed then creates the
 * callers and parsers and requests the first page of both lists. Each caller reports to onSuccess,
 * which hands the shared bundle to the matching parser; the parser callback records pagination and
 * appends rows through updateData. Expand-more taps fetch one further page of a single list, and a
 * failed fetch moves the page cursors back. Row actions open the order detail or three-digit-code
 * screens, re-add an order's items to the cart, or download its invoice PDF after a permission
 * check.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddCartByOrderNumberCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLinkageOrdersCaller;
import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.downloader.occ.OrderInvoiceDownloader;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.objects.occ.OrderAddress;
import com.talterio.android.hktvlib.bg.parser.occ.AddCartByOrderNumberParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLinkageOrdersParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.OrdersAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeData;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Displays a list of linkage orders.
 * The recycler view is divided into 2 tabs to help the user find the order details quickly.
 */
public class LinkageOrdersFragment extends LifecycleAwareHKTVInternetFragment
    implements HKTVCaller.CallerCallback {

    /**
     * Log tag used by every LogUtils.d call in this class.
     */
    private static final String TAG = LinkageOrdersFragment.class.getSimpleName();

    /**
     * Reported as the GA screen name, and also used as the screen argument of the repurchase event
     * sent from onAddCartClick.
     */
    private static final String GA_SCREENNAME = "link_account_input_detail";
    /**
     * Category attached to the order-detail and receipt-download GA events built in this class.
     */
    private static final String GA_EVENT_CATEGORY = "linkage";

    // Bundle
    private Bundle mBundle;
    /**
     * Created in setupAPI. onSuccess and onFailure compare the reporting caller against this field
     * to decide which parser runs and whether the page cursors are reset.
     */
    private GetLinkageOrdersCaller mGetLinkageOrdersCaller;
    private GetLinkageOrdersParser mGetLinkageOrdersParser;
    /**
     * Re-adds the items of a chosen order to the cart. Its result goes through
     * mAddCartByOrderNumberParser into addOrderItemToCart.
     */
    private AddCartByOrderNumberCaller mAddCartByOrderNumberCaller;
    private AddCartByOrderNumberParser mAddCartByOrderNumberParser;


    // Linkage Cursor
    private String mLinkageRef;

    /**
     * Page cursors for each list, where -1 means nothing has been requested yet. getOrders moves
     * both to 0, and each expand-more tap raises one of them by one before fetching. onFailure
     * sets both back to the last page the server confirmed.
     */
    private int mCompleteOrderLazyLoadCurrentIndex = -1;
    private int mProcessingOrderLazyLoadCurrentIndex = -1;
    /**
     * Passed to every fetch as the page size argument.
     */
    private static final int ORDER_PAGE_SIZE = 5;

    /**
     * Set in updateData once a list's cursor reaches its total page count. After that, the list
     * gets no more appended rows and its expand-more tap sends no request.
     */
    private boolean mCompleteOrderLazyLoadEnded = false;
    private boolean mProcessingOrderLazyLoadEnded = false;

    /**
     * Server pagination for each list, left at -1 until a response reports a nonzero page total.
     * updateData compares current with total to decide whether an expand-more row is offered, and
     * onFailure restores the cursors from the current values.
     */
    private int mTotalProcessingPage = -1;
    private int mTotalCompletedPage = -1;
    private int mCurrentProcessingPage = -1;
    private int mCurrentCompletedPage = -1;

    // Views
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private RoundedImageView mLinkageProfileIconImageView;
    private TextView mLinkageProfileNameTextView;
    private TabLayout mNavigatorTabLayout;
    private RecyclerView mMainRecyclerView;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    /**
     * Becomes true once the bottom spacer height has been set in the scroll listener; after that
     * it is never recomputed for this view.
     */
    private boolean mCalculatedMainListBottomSpaces;
    /**
     * Created at the end of onCreateView; from then on its presence makes onBackPress consume
     * every back press.
     */
    private NinjaHelper mNinjaHelper;

    // Adapter
    private OrdersAdapter mOrdersAdapter;

    /**
     * Header icon and name stored by setLinkageId and applied in onCreateView, so setLinkageId
     * must run before the view is created.
     */
    private Drawable mIcon;
    private String mLinkageName;

    /**
     * Request code passed to the system permission prompt from downloadOrder's permission check.
     */
    private final static int REQ_CODE_WRITE_STORAGE = 200;
    /**
     * Request code for the app settings screen, recognised in onActivityResult when the user comes
     * back.
     */
    private final static int REQ_CODE_SETTING_PERMISSIONS = 201;

    /**
     * Method for setting linkage Id
     * @param linkageRef linkage identifier
     * @param linkageName name shown in the profile header
     * @param icon icon to be used in LinkageOrdersFragment
     */
    public void setLinkageId(String linkageRef, String linkageName, Drawable icon){
        // mLinkageRef is sent with every order fetch and used as a GA label, with "NA" substituted
        // when it is empty.
        mLinkageRef = linkageRef;
        mIcon = icon;
        mLinkageName = linkageName;
    }
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Once onCreateView has created the NinjaHelper, back presses always go to it and return true.
     * The inherited handling runs only before the view exists.
     */
    @Override
    public boolean onBackPress() {
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }
        return super.onBackPress();
    }
    /**
     * Order matters here. setupAPI must create the callers and parsers before getOrders issues the
     * first fetch. The progress bar shown here is cleared by whichever parser callback or
     * onFailure runs.
     */
    @Override
    public void onCreateDelayed() {
        setProgressBar(true);
        setupAPI();
        getOrders();
    }

    /**
     * Wires the header, adapter listeners, tabs and scroll listener. The adapter handlers use
     * callers created in setupAPI, so that must have run before a row action fires.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_linkage_orders, container, false);

        // Close button
        mOverlayCloseButton = rootView.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        // Back button
        mOverlayBackButton = rootView.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        // Linkage profile
        mLinkageProfileIconImageView = rootView.findViewById(R.id.ivLinkageProfileIcon);
        mLinkageProfileNameTextView = rootView.findViewById(R.id.tvLinkageProfileName);
        // The icon is applied as the view background, not its image. If setLinkageId was not
        // called first, both mIcon and mLinkageName are null here.
        mLinkageProfileIconImageView.setBackground(mIcon);
        mLinkageProfileNameTextView.setText(mLinkageName);

        // RecyclerView
        mOrdersAdapter = new OrdersAdapter();
        mOrdersAdapter.setListener(new OrdersAdapter.Listener() {
            @Override
            public void onAccessThreeDigitCodePage(OCCOrderIndex order) {
                goToThreeDigitCodePage(order);
            }

            @Override
            public void onAddCartClick(String orderNumber) {
                // An empty order number skips the request and the HUD, but the repurchase GA event
                // below is sent regardless.
                if(!TextUtils.isEmpty(orderNumber)) {
                    startProgressHUD();
                    mAddCartByOrderNumberCaller.fetch(orderNumber);
                }
                GTMUtils.pingEvent(getActivity(), GA_SCREENNAME,
                    "Repurchase_order_detail_menu",
                    null,
                    0L);
            }

            @Override
            public void onClick(OCCOrderIndex order) {
                // The shared click detector filters rapid repeat taps; a rejected tap opens
                // nothing and sends no GA event.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }

                // The order number serves as both the order id and the preload key for the detail
                // screen.
                OrderFragment fragment = new OrderFragment();
                fragment.setOrderId(order.orderNumber);
                fragment.setPreloadOrderData(order.orderNumber);
                String ninjaTag = FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                    ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                    fragment,
                    true,
                    true,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right);
                // The detail screen opens in the ninja overlay container and its tag is
                // registered. The three-digit-code page differs: it uses the menu overlay
                // container and is not registered.
                FragmentUtils.registerNinja(LinkageOrdersFragment.this, ninjaTag);

                // The label pairs the account reference with the order number, each falling back
                // to "NA" when empty.
                GTMUtils.gaEventBuilder("linked_account_order_detail")
                    .setCategoryId(GA_EVENT_CATEGORY)
                    .setLabelId(StringUtils.getFirstNonEmptyString(mLinkageRef, "NA"),
                        StringUtils.getFirstNonEmptyString(order.orderNumber, "NA"))
                    .ping(getActivity());
            }

            @Override
            public void onCompletedExpandMoreClick() {
                startProgressHUD();
                // Further completed pages are requested only until updateData marks that list
                // ended.
                if (!mCompleteOrderLazyLoadEnded) {
                    mCompleteOrderLazyLoadCurrentIndex = mCompleteOrderLazyLoadCurrentIndex + 1;
                    // -1 in the second slot means the processing list is not asked for. The index
                    // is bumped before the fetch, and a failed request moves the cursor back to
                    // the last loaded page in onFailure.
                    mGetLinkageOrdersCaller.fetch(mCompleteOrderLazyLoadCurrentIndex, -1,
                        ORDER_PAGE_SIZE, mLinkageRef);
                    LogUtils.d(TAG, String.format(" complete current index%d",mCompleteOrderLazyLoadCurrentIndex));
                }
            }

            @Override
            public void onProcessExpandMoreClick() {
                startProgressHUD();
                // Further processing pages are requested only until updateData marks that list
                // ended.
                if (!mProcessingOrderLazyLoadEnded) {
                    mProcessingOrderLazyLoadCurrentIndex = mProcessingOrderLazyLoadCurrentIndex + 1;
                    // Mirror of the completed handler: -1 in the first slot leaves the completed
                    // list out, and a failed request moves the cursor back in onFailure.
                    mGetLinkageOrdersCaller.fetch(-1, mProcessingOrderLazyLoadCurrentIndex,
                        ORDER_PAGE_SIZE, mLinkageRef);
                    LogUtils.d(TAG, String.format(" Processing current index%d",mProcessingOrderLazyLoadCurrentIndex));
                }
            }
        });

        // Download invoice click event
        mOrdersAdapter.setDownloadListener(new OrdersAdapter.downloadListener() {
            @Override
            public void onClick(String orderCode, boolean isEmailReceipt) {
                // downloadOrder may stop at the permission check, but the GA event below is sent
                // either way.
                LogUtils.d(TAG, "Download invoice " + orderCode);
                downloadOrder(orderCode);
                GTMUtils.gaEventBuilder("linked_account_receipt_download")
                    .setCategoryId(GA_EVENT_CATEGORY)
                    .setLabelId(StringUtils.getFirstNonEmptyString(mLinkageRef, "NA"),
                        StringUtils.getFirstNonEmptyString(orderCode, "NA"))
                    .ping(getActivity());
            }
        });

        // Navigation tabs
        mNavigatorTabLayout = rootView.findViewById(R.id.tlNavigator);
        initNavigatorTabs(mNavigatorTabLayout);

        // Main list
        mMainRecyclerView = rootView.findViewById(R.id.rvMain);

        mMainRecyclerViewLayoutManager = new LinearLayoutManager(container.getContext());
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);
        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Bind navigation tab to recycle view
            int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            // Keeps the selected tab in step with what the user scrolls. onScrollStateChanged
            // records the state, so callbacks that arrive while idle are ignored, such as the
            // zero-distance one RecyclerView sends after a layout pass.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //return if user is not actually scrolling
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                final int firstVisibleItemPos = mMainRecyclerViewLayoutManager.findFirstVisibleItemPosition();
                final int lastVisibleItemPos = mMainRecyclerViewLayoutManager.findLastVisibleItemPosition();

                // The tab follows the view type of the topmost visible row, so the completed tab
                // lights up only once a completed-section row reaches the top.
                final int itemViewType = mOrdersAdapter.getItemViewType(firstVisibleItemPos);

                // View types 6 and 7 belong to the completed orders tab
                final int tabIndex = itemViewType != 6 && itemViewType != 7 ? 0 : 1;

                mNavigatorTabLayout.selectTab(mNavigatorTabLayout.getTabAt(tabIndex));

                // Adjust bottom space to the scrollable contents
                if (!mCalculatedMainListBottomSpaces) {
                    // Both positions come from the adapter's current rows, so the spacer is sized
                    // against whatever pages are loaded at the user's first scroll.
                    final int firstCompletedSectionIndex = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_COMPLETED_ORDERS_HEADER);
                    final int lastSectionIndex = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_BOTTOM_SPACES);


                    int firstCompletelyVisibleItemPos = mMainRecyclerViewLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // This branch runs when the completed header and the bottom spacer are both on
                    // screen, meaning the list ends before the header can scroll far.
                    if (firstCompletelyVisibleItemPos <= firstCompletedSectionIndex && lastVisibleItemPos >= lastSectionIndex) {
                        View completedSectionView = mMainRecyclerViewLayoutManager.findViewByPosition(firstCompletedSectionIndex);

                        // If the header view is not laid out yet, the flag stays false and the
                        // next scroll event tries again.
                        if (completedSectionView != null) {
                            // Example: in a 1000-pixel list, a header at y 600 that is 80 tall
                            // gives 1000 - 600 + 80 = 480 pixels of spacer.
                            int bottomSpaces = (int)(mMainRecyclerView.getHeight() - completedSectionView.getY() + completedSectionView.getHeight());
                            mOrdersAdapter.setBottomSpaces(bottomSpaces);
                            mCalculatedMainListBottomSpaces = true;
                        }
                    } else if (firstVisibleItemPos >= firstCompletedSectionIndex) {
                        // Once the completed header is at or above the first visible row, no extra
                        // space is needed. Zero is stored, which also ends further calculation.
                        mOrdersAdapter.setBottomSpaces(0);
                        mCalculatedMainListBottomSpaces = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stores the latest state for the idle check in onScrolled.
                scrollState = newState;
            }
        });

        mMainRecyclerView.setAdapter(mOrdersAdapter);

        // Setup visibility
        boolean showBackButton = false;
        FragmentUtils.FragmentBundle findFragmentBundle = FragmentUtils.findFragmentBundle(this);
        if (findFragmentBundle != null) {
            // The back button shows only when this fragment's container holds more than one
            // fragment. If FragmentUtils finds no bundle for this fragment, the button stays
            // hidden.
            if (FragmentUtils.getFragmentCountInContainer(findFragmentBundle.getContainerResid()) > 1) {
                showBackButton = true;
            }
        }

        mOverlayBackButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);

        // Ninja Helper
        mNinjaHelper = new NinjaHelper(this);

        // GA event tracking
        GTMUtils.screenViewEventBuilder("linked_account_order_history")
            .ping(getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Only order fetches touch the cursors. Example: if the server confirmed completed page 0,
        // a tap moves the cursor to 1; a failure sets it back to 0, so the next tap asks for page
        // 1 again.
        if (caller.equals(mGetLinkageOrdersCaller)) {
            mCompleteOrderLazyLoadCurrentIndex = mCurrentCompletedPage;
            mProcessingOrderLazyLoadCurrentIndex = mCurrentProcessingPage;
        }
        e.printStackTrace();
        // Both the progress bar and the HUD are cleared, because a failure can follow either the
        // initial load or an expand-more tap.
        setProgressBar(false);
        stopProgressHUD();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Both callers write into the same mBundle, so each success is handed to the parser
        // matching the reporting caller: parseAll for order lists, parseLast for add-cart.
        if(caller.equals(mGetLinkageOrdersCaller)) {
            mGetLinkageOrdersParser.parseAll(mBundle);
        }
        if(caller.equals(mAddCartByOrderNumberCaller)){
            mAddCartByOrderNumberParser.parseLast(mBundle);
        }
    }

    public void setupAPI(){
        // This one bundle is shared by both callers and is what onSuccess passes to the parsers.
        mBundle = new Bundle();
        mGetLinkageOrdersCaller = new GetLinkageOrdersCaller(mBundle);
        mGetLinkageOrdersCaller.setCallerCallback(this);
        mGetLinkageOrdersParser = new GetLinkageOrdersParser();
        mGetLinkageOrdersParser.setCallback(new GetLinkageOrdersParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // Unlike the caller-level onFailure, this leaves the page cursors as they are.
                setProgressBar(false);
                stopProgressHUD();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

                if (e != null) {
                    e.printStackTrace();
                }
                else {
                    LogUtils.d(TAG, "get linkageOrders OnException");
                }
            }

            @Override
            public void onSuccess(List<OCCOrderIndex> processingOrders, List<OCCOrderIndex> completedOrders, OCCOrderIndex.OrderPagination pagination, OCCOrderIndex.OrderPagination completePagination) {
                stopProgressHUD();
                // Counters are stored before updateData, which reads them. A pagination whose
                // totalPages is 0 leaves that list's stored total and current page as they were.
                setProgressBar(false);

                // Update the total loaded items from GetOrdersParser.
                if (completePagination.totalPages != 0){
                    mTotalCompletedPage = completePagination.totalPages;
                    mCurrentCompletedPage = completePagination.currentPage;
                }
                if (pagination.totalPages != 0){
                    mTotalProcessingPage = pagination.totalPages;
                    mCurrentProcessingPage = pagination.currentPage;
                }
                updateData(processingOrders, completedOrders);
            }
        });

        // Shares mBundle with the order caller.
        mAddCartByOrderNumberCaller = new AddCartByOrderNumberCaller(mBundle);
        mAddCartByOrderNumberCaller.setCallerCallback(this);
        mAddCartByOrderNumberParser = new AddCartByOrderNumberParser();
        mAddCartByOrderNumberParser.setCallback(new AddCartByOrderNumberParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                stopProgressHUD();
                ToastUtils.showLong(getSafeString(R.string.order_get_readd_fail));
            }

            @Override
            public void onSuccess(int resultCode) {
                addOrderItemToCart(resultCode);
            }
        });
    }

    /**
     * Only RESULT_ADDED counts as success; it broadcasts ADD_TO_CART and closes the HUD. Any other
     * code shows the order_readd_fail toast, while a parser failure shows order_get_readd_fail
     * instead.
     */
    private void addOrderItemToCart(int resultCode) {
        if (resultCode != AddCartByOrderNumberParser.RESULT_ADDED) {
            stopProgressHUD();
            ToastUtils.showLong(getSafeString(R.string.order_readd_fail));
        } else {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);
            stopProgressHUD();
        }
    }

    /**
     * Requests the first page of both lists in one fetch: starting from -1, both cursors become 0.
     */
    private void getOrders() {
        mProcessingOrderLazyLoadCurrentIndex = mProcessingOrderLazyLoadCurrentIndex + 1;
        mCompleteOrderLazyLoadCurrentIndex = mCompleteOrderLazyLoadCurrentIndex + 1;
        mGetLinkageOrdersCaller.fetch(mProcessingOrderLazyLoadCurrentIndex,
            mCompleteOrderLazyLoadCurrentIndex,
            ORDER_PAGE_SIZE,
            mLinkageRef);
        LogUtils.d(TAG, String.format(" Processing current index%d %d",
            mProcessingOrderLazyLoadCurrentIndex,  mCompleteOrderLazyLoadCurrentIndex));
    }

    /**
     * Address id, name, phone, address, shop flag, shop name, remarks and country code all come
     * from the order's flat fields. The builder is returned unbuilt, and goToThreeDigitCodePage
     * calls build on it.
     */
    private ThreeDigitCodeData.Builder getThreeDigitDataBuilder(OCCOrderIndex order) {

        ThreeDigitCodeData.Builder builder = new ThreeDigitCodeData.Builder();
        builder.orderNumber(order.orderNumber);
        // Break down OCCOrderIndex to OrderAddress in order to pass into ThreeDigitCodeFragment
        OrderAddress address = new OrderAddress();
        address.setAddressId(order.addressAddressId);
        address.setName(order.addressName);
        address.setPhone(order.addressPhone);
        address.setAddress(order.addressAddress);
        address.setShop(order.isShop);
        address.setShopName(order.shopName);
        address.setShopRemarks(order.shopRemarks);
        address.setCountryCode(order.countryCode);
        // Add address and receival data into builder
        builder.address(address);
        builder.receivalInformation(order.receivalInformation);
        return builder;
    }

    /**
     * A null order is ignored.
     */
    private void goToThreeDigitCodePage(OCCOrderIndex order) {
        if (order == null) {
            return;
        }
        ThreeDigitCodeFragment threeDigitCodeFragment = ThreeDigitCodeFragment.newInstance(getThreeDigitDataBuilder(order).build());
        FragmentUtils.transaction(getFragmentManager(),
            ContainerUtils.S_MENUOVERLAY_CONTAINER,
            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            threeDigitCodeFragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right);
    }


    /**
     * Each time the fragment becomes visible to the user, the host activity is locked to portrait.
     * Hiding the fragment does not restore the orientation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Tabs follow the declaration order of OrdersFragment.Section. The scroll listener assumes
     * that order, using index 0 for processing and 1 for completed.
     */
    private void initNavigatorTabs(TabLayout tabsView) {
        // Add custom tabs
        for (int i = 0; i < OrdersFragment.Section.values().length; i++) {
            final OrdersFragment.Section section = OrdersFragment.Section.values()[i];
            final com.google.android.material.tabs.TabLayout.Tab tab = tabsView.newTab();

            View tabItemView = LayoutInflater.from(tabsView.getContext()).inflate(R.layout.view_order_details_navigator_tab_item, tabsView, false);

            TextView tabTitle = tabItemView.findViewById(R.id.tvTitle);
            tabTitle.setText(section.titleResId);

            // The selection listener is added only after this loop. The first tab, which TabLayout
            // selects when it is added, therefore gets no onTabSelected call and is coloured green
            // here. Later tabs show their start divider instead.
            if (i == 0) {
                tabTitle.setTextColor(getResources().getColor(R.color.app_green));
            } else {
                View vDividerStart = tabItemView.findViewById(R.id.vDividerStart);
                vDividerStart.setVisibility(View.VISIBLE);
            }

            tabItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int firstSectionOrderIndex;

                    // Processing and completed map to their header rows. Any other section gives
                    // -1, so the click does nothing.
                    switch (section) {
                        case PROCESSING_ORDER:
                            firstSectionOrderIndex = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_PROCESSING_ORDERS_HEADER);
                            break;

                        case COMPLETED_ORDER:
                            firstSectionOrderIndex = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_COMPLETED_ORDERS_HEADER);
                            break;

                        default:
                            firstSectionOrderIndex = -1;
                            break;
                    }

                    if (firstSectionOrderIndex != -1) {
                        // stopScroll ends any fling in progress so the smooth scroller starts from
                        // rest. SNAP_TO_START places the header at the top of the list rather than
                        // just into view.
                        mMainRecyclerView.stopScroll();
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mMainRecyclerView.getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return SNAP_TO_START;
                            }
                        };
                        smoothScroller.setTargetPosition(firstSectionOrderIndex);
                        mMainRecyclerViewLayoutManager.startSmoothScroll(smoothScroller);
                    }
                }
            });

            tab.setCustomView(tabItemView);
            tabsView.addTab(tab);
        }
        tabsView.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab)
            {
                updateTitleTextColor(tab, true);
            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab)
            {
                updateTitleTextColor(tab, false);
            }

            // A tab without a custom view is skipped; otherwise its title switches between green
            // and dark text.
            private void updateTitleTextColor(com.google.android.material.tabs.TabLayout.Tab tab, boolean selected)
            {
                View view = tab.getCustomView();
                if (view == null) return;
                TextView tabTitle = view.findViewById(R.id.tvTitle);
                tabTitle.setTextColor(getResources().getColor(selected ? R.color.app_green : R.color.app_dark_text));
            }

            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab)
            {
                // Do nothing
            }

        });
    }

    /**
     * Returns true when the download may proceed. Otherwise it prompts for missing permissions and
     * returns false. The permissions depend on API level: WRITE_EXTERNAL_STORAGE below 33, CAMERA
     * and READ_MEDIA_VISUAL_USER_SELECTED from 34, and none on 33 itself, where the array stays
     * empty and true is returned.
     */
    private boolean permissionGranted(int requestCode){
        String[] ungrantedPermissions = new String[]{};
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            ungrantedPermissions = PermissionUtils.missingPermissions(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            ungrantedPermissions = PermissionUtils.missingPermissions(getActivity(),
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }

        if(ungrantedPermissions == null || ungrantedPermissions.length == 0){
            return true;
        }

        // for 14+, if selected photo access is granted and only camera permission is missing, prevent to show dialog
        if(!Arrays.asList(ungrantedPermissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            return true;
        }

        // Permissions that the system says need an explanation get the guide dialog, whose OK
        // button opens this app's settings. Otherwise the system prompt is shown with the given
        // request code. Either way false is returned, and downloadOrder returns without
        // downloading.
        String[] permissionsNeedShowRemind = PermissionUtils.needToShowExplain(getActivity(), ungrantedPermissions);
        if(permissionsNeedShowRemind.length == 0){
            PermissionUtils.askForSystemPermissions(getActivity(),
                requestCode,
                ungrantedPermissions);
        }else{
            // This guard stops a second dialog from stacking on repeated taps.
            if (!YesNoHUD.IsShowing()) {
                YesNoHUD.show(getActivity(),
                    getSafeString(R.string.download_ecoupon_permission_guide),
                    getSafeString(R.string._common_button_cancel),
                    getSafeString(R.string._common_button_ok),
                    false,
                    false,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YesNoHUD.hide();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToPermission();
                            YesNoHUD.hide();
                        }
                    });
            }
        }

        return false;
    }

    /**
     * Opens this app's details page in system settings, excluded from recents, and waits for the
     * result under REQ_CODE_SETTING_PERMISSIONS.
     */
    protected void goToPermission() {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(localIntent, REQ_CODE_SETTING_PERMISSIONS);
    }

    /**
     * On return from settings, this runs only if HKTVLib has no language set. Currency is reset to
     * HKD and the language is restored from the saved preference. Any stored value other than
     * Traditional Chinese, including the empty default, selects English.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CODE_SETTING_PERMISSIONS && HKTVLib.getLanguage() == null){
            String language = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");
            HKTVLib.setCurrency(CurrencyEnum.HKD);

            if(LanguageEnum.TraditionalChinese.equalsName(language)){
                HKTVLib.setLanguage(LanguageEnum.TraditionalChinese);
            }else{
                HKTVLib.setLanguage(LanguageEnum.English);
            }
        }
    }

    /**
     * The more flags compare the current page with the last page index. With 3 total pages,
     * current 1 gives 1 < 2, so more is offered; current 2 gives none. Before any pagination, both
     * values are -1, and -1 < -2 is false.
     */
    private void updateData(List<OCCOrderIndex> orders, List<OCCOrderIndex> completedOrders){
        mMainRecyclerView.setVisibility(View.VISIBLE);
        mNavigatorTabLayout.setVisibility(View.VISIBLE);

        boolean moreProcessingOrders = mCurrentProcessingPage < mTotalProcessingPage - 1 ? true : false;
        boolean moreCompletedOrders =  mCurrentCompletedPage < mTotalCompletedPage - 1 ? true : false;

        if(!mProcessingOrderLazyLoadEnded)
        {
            // Processing rows are appended with a null completed list, and the next append does
            // the reverse. Both calls pass the same more flags.
            mOrdersAdapter.appendOrders(orders, null, moreProcessingOrders, moreCompletedOrders);
            // A list is marked ended only when its cursor equals its total page count. With 3
            // pages, that needs the cursor at 3, one past the last page index of 2.
            if(mTotalProcessingPage == mProcessingOrderLazyLoadCurrentIndex)
            {
                mProcessingOrderLazyLoadEnded = true;
                LogUtils.d(TAG, String.format(" Processing index %s", "ended "));
            }
        }
        if(!mCompleteOrderLazyLoadEnded)
        {
            mOrdersAdapter.appendOrders(null, completedOrders, moreProcessingOrders, moreCompletedOrders);
            if(mTotalCompletedPage == mCompleteOrderLazyLoadCurrentIndex)
            {
                mCompleteOrderLazyLoadEnded = true;
                LogUtils.d(TAG, String.format(" Completed index %s", "ended "));
            }
        }

        // Rebinds every row after the appends.
        mOrdersAdapter.notifyDataSetChanged();
        mMainRecyclerView.invalidate();
        mMainRecyclerView.requestLayout();
    }

    /**
     * Shows the shared HUD only if none is up, so overlapping requests do not open a second one.
     * stopProgressHUD likewise hides only a HUD that is showing.
     */
    private void startProgressHUD(){
        if (ProgressHUD.IsShowing()) {
            return;
        }else {
            ProgressHUD.show(getActivity(),
                "",
                false,
                false,
                null);
        }
    }

    private void stopProgressHUD(){
        if (!ProgressHUD.IsShowing()) {
            return;
        }else {
            ProgressHUD.hide();
        }
    }

    /**
     * Saves an order's invoice PDF into the public Downloads folder, then opens it in a PDF
     * viewer. The name pattern is Invoice-<order>_<yyyyMMdd_HHmmss>_<OCC language code>.pdf.
     * onSuccess reuses the same directory and name to find the saved file. The HUD is shown after
     * the fetch starts, and both callbacks hide it directly. An exception during setup shows the
     * generic error toast.
     */
    public void downloadOrder(final String orderNumber) {
        try {
            if (!permissionGranted(REQ_CODE_WRITE_STORAGE)) {
                return;
            }

            final File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            final String filenameInvoice = String.format("Invoice-%s_%s_%s.pdf", orderNumber,
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()),
                LanguageCodeUtils.getOCCLangCode());
            OrderInvoiceDownloader orderInvoiceDownloader = new OrderInvoiceDownloader(downloadDirectory.getPath() , filenameInvoice);
            orderInvoiceDownloader.setCallerCallback(new HKTVDownloader.CallerCallback() {
                @Override
                public void onFailure(HKTVDownloader hktvDownloader, Exception e) {
                    e.printStackTrace();
                    ProgressHUD.hide();
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }

                @Override
                public void onSuccess(HKTVDownloader hktvDownloader) {
                    ProgressHUD.hide();
                    File file = new File(downloadDirectory.getPath(), filenameInvoice);
                    ToastUtils.showLong(String.format(getSafeString(R.string.ecoupon_downloaded), file.getPath()));
                    // The toast appears even when the fragment is detached. The viewer is launched
                    // only while an activity is attached, because FileProvider needs it as the
                    // context.
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.fromFile(file);
                        uri = FileProvider.getUriForFile(getActivity(), "com.talterio.android.hktvmall"+".fileprovider", file);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // The content Uri plus a read grant lets the viewing app open a file that
                        // belongs to this app's FileProvider.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            orderInvoiceDownloader.fetch(orderNumber);
            ProgressHUD.show(this.getActivity(), "", false, false, null);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Pairs each order section with its title string resource.
     */
    public enum Section {
        PROCESSING_ORDER(R.string.order_list_section_processing_orders),
        COMPLETED_ORDER(R.string.order_list_section_completed_orders);

        public int titleResId;

        Section(int titleResId) {
            this.titleResId = titleResId;
        }
    }
}
