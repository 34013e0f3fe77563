/*
 * Shows a list of orders split into a processing section and a completed section, with a top
 * banner, a two-tab navigator and per-order actions. After the view is built, onCreateDelayed runs
 * setupAPI first, because the order history header fetch and the first orders request both use the
 * callers and listeners it creates. Each orders response updates the shared pagination fields, and
 * updateData then appends rows to OrdersAdapter; the "more" buttons advance one section's page
 * index and request again. The two tabs and the scroll listener keep each other in step: a tab tap
 * scrolls to its section's header, and scrolling selects the tab of the section at the top.
 * Tapping a row can open order details, the three-digit-code page, re-add the order to the cart,
 * or download its invoice PDF.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetOrdersAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddCartByOrderNumberCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetOrderHistoryHeaderCaller;
import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.downloader.occ.OrderInvoiceDownloader;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill;
import com.talterio.android.hktvlib.bg.objects.occ.OrderAddress;
import com.talterio.android.hktvlib.bg.objects.occ.OrderHistoryHeaderDto;
import com.talterio.android.hktvlib.bg.objects.occ.OrderHistoryTopBanner;
import com.talterio.android.hktvlib.bg.parser.occ.AddCartByOrderNumberParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetOrderHistoryHeaderParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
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
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.NotificationUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.viewmodel.expressentrace.ExpressEntranceViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Also serves as the caller callback for the add-cart-by-order caller, so its onSuccess and
 * onFailure handle that request's results.
 */
public class OrdersFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = OrdersFragment.class.getSimpleName();

    private static final String GA_SCREENNAME = "order_history";
    private static final String GA_EVENT_CATEGORY = "Account";

    /**
     * Request codes that tie the storage permission request and the return from the app settings
     * screen back to this fragment; onActivityResult matches only the settings code.
     */
    private static final int REQ_CODE_WRITE_STORAGE = 200;
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    /**
     * Number of orders asked for per page in every orders request, both in the first load and in
     * each "more" request.
     */
    private static final int ORDER_PAGE_SIZE = 5;

    /**
     * Zero-based page indexes last requested for each section; they start at -1 so the first
     * increment in getOrders asks for page 0.
     */
    private int mCompleteOrderLazyLoadCurrentIndex = -1;
    private int mProcessingOrderLazyLoadCurrentIndex = -1;
    /**
     * Set once a section's requested index reaches its total page count; after that updateData
     * stops appending rows for that section and its "more" click sends no request.
     */
    private boolean mCompleteOrderLazyLoadEnded = false;
    private boolean mProcessingOrderLazyLoadEnded = false;
    private RecyclerView mMainRecyclerView;
    private NinjaHelper mNinjaHelper;
    private OCCGetOrdersAPI mOCCGetOrdersAPI;
    private OrdersAdapter mOrdersAdapter;
    private OverlayBackButton mOverlayBackButton;
    private OverlayCloseButton mOverlayCloseButton;
    private TabLayout mNavigatorTabLayout;
    private View mNavigatorHeaderView;
    private SimpleDraweeView mIvOrderHistoryBanner;

    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    /**
     * True once the bottom padding of the list has been set, so the scroll listener computes it
     * only one time per view.
     */
    private boolean mCalculatedMainListBottomSpaces;
    private String mOrderHistoryBannerImageUrl;
    private String mOrderHistoryBannerClickThroughUrl;

    private AddCartByOrderNumberCaller mAddCartByOrderNumberCaller;
    private AddCartByOrderNumberParser mAddCartByOrderNumberParser;
    private GetOrderHistoryHeaderCaller mGetOrderHistoryHeaderCaller;
    private GetOrderHistoryHeaderParser mGetOrderHistoryHeaderParser;
    /**
     * Shared by the header and add-cart callers, which are built with it, and by their parsers,
     * which read it through parseLast once the matching request succeeds.
     */
    private Bundle mBundle;

    private ExpressEntranceViewModel mExpressEntranceViewModel;
    /**
     * Page totals and current pages as last reported by the server; they stay -1 until a response
     * carries a non-zero totalPages, and onException rolls the lazy-load indexes back to the
     * current values.
     */
    private int mTotalProcessingPage = -1;
    private int mTotalCompletedPage = -1;
    private int mCurrentProcessingPage =-1;
    private int mCurrentCompletedPage =-1;

    /**
     * Starts an invoice download for the order; any exception thrown while starting it is caught
     * and shown as a general error toast rather than ending the screen.
     */
    public void downloadOrder(@Nullable String orderNumber) {
        try {
            // Below Android 11 the public Downloads folder needs the storage permission, so the
            // download only starts when permissionGranted returns true; from Android 11 on it
            // starts at once.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                if (permissionGranted(REQ_CODE_WRITE_STORAGE)) {
                    ordersTransferProcess(orderNumber);
                }
            }else{
                ordersTransferProcess(orderNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Builds a time-stamped file name in the public Downloads folder, starts the download with a
     * progress HUD, and on success opens the PDF in any viewer that accepts it.
     */
    private void ordersTransferProcess(String orderNumber) {
        final File pdfFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String currentDateTime = sdf.format(new Date());
        // The name is Invoice-, the order number, the local time in yyyyMMdd_HHmmss form and the
        // OCC language code, joined by underscores, so each download gets its own file even for
        // the same order.
        String orderDocumentName = String.format("Invoice-%s_%s_%s.pdf", orderNumber, currentDateTime, LanguageCodeUtils.getOCCLangCode());

        // The downloader is given the folder path and file name here, and onSuccess rebuilds the
        // same File from those two values to open it.
        OrderInvoiceDownloader orderPdfDownloader = new OrderInvoiceDownloader(pdfFolder.getPath(), orderDocumentName);
        HKTVDownloader.CallerCallback downloadCallerCallback = new HKTVDownloader.CallerCallback() {

            @Override
            public void onFailure(HKTVDownloader downloader, Exception e) {
                e.printStackTrace();
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(HKTVDownloader downloader) {
                ProgressHUD.hide();
                File pdfFile = new File(pdfFolder.getPath(), orderDocumentName);
                ToastUtils.showLong(String.format(getSafeString(R.string.ecoupon_downloaded), pdfFile.getPath()));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(pdfFile);
                    // A FileProvider content URI is needed to hand the file to another app; the
                    // authority string has to match a FileProvider declared for this app, or
                    // getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.talterio.android.hktvmall.fileprovider",
                        pdfFile
                    );
                    intent.setDataAndType(contentUri, "application/pdf");
                    // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets
                    // the viewer open the content URI without any storage permission of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        orderPdfDownloader.setCallerCallback(downloadCallerCallback);
        orderPdfDownloader.fetch(orderNumber);
        // The HUD is shown after fetch is called; both downloader callbacks hide it, on success
        // and on failure alike.
        ProgressHUD.show(getActivity(), "", false, false, null);
    }

    /**
     * Returns true when the permissions needed for the running API level are held; otherwise it
     * asks for them or shows a guide dialog, and returns false so the caller skips this download.
     */
    private boolean permissionGranted(int reqCode) {
        String[] missingPermissions = new String[]{};

        int currentApiVersion = Build.VERSION.SDK_INT;

        // Below API 33 only the storage write permission is checked; at exactly API 33 nothing is
        // checked, so the list stays empty and the method returns true.
        if (currentApiVersion < 33) { //sdk version <33 or api level <33
            missingPermissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (currentApiVersion >= 34) {//sdk version >=34 or api level >=34
            missingPermissions = PermissionUtils.missingPermissions(getActivity(),
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        }

        // A null or empty list means nothing is missing, for example on API 33 or when every
        // listed permission is already granted.
        if (missingPermissions == null || missingPermissions.length == 0) {
            return true;
        }

        // Allow only partial photo or not
        if (Arrays.asList(missingPermissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || currentApiVersion < 34) {

            // When the system says no rationale is needed, the permission dialog is raised
            // directly; otherwise a yes/no dialog explains why and its OK button opens the app
            // settings page.
            if (PermissionUtils.needToShowExplain(getActivity(), missingPermissions).length == 0) {
                PermissionUtils.askForSystemPermissions(getActivity(), reqCode, missingPermissions);
            } else{

                if(!YesNoHUD.IsShowing()){
                    YesNoHUD.show(getActivity(),
                            getSafeString(R.string.download_ecoupon_permission_guide),
                            getSafeString(R.string._common_button_cancel),
                            getSafeString(R.string._common_button_ok),
                            false,
                            false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToPermission();
                                    YesNoHUD.hide();
                                }
                            }
                    );
                }
            }

            // Returned after either prompt, because the permission is not yet granted at this
            // point and the download must wait for the user's next tap.
            return false;
        }
        // Reached on API 34 and above only when the missing list lacks the partial media
        // permission, for example when only CAMERA is missing.
        return true;
    }

    /**
     * Opens this app's system settings page so the user can grant the permission by hand; the
     * result comes back through onActivityResult with REQ_CODE_SETTING_PERMISSIONS.
     */
    protected void goToPermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * On return from the settings screen, language and currency are set again when the library has
     * no language.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SETTING_PERMISSIONS) {
            // The saved language name picks Traditional Chinese only when it matches that enum;
            // any other value, including the empty default, falls back to English, and currency is
            // always HKD.
            if (HKTVLib.getLanguage() == null) {
                String languageName = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");
                HKTVLib.setCurrency(CurrencyEnum.HKD);
                if (!LanguageEnum.TraditionalChinese.equalsName(languageName)) {
                    HKTVLib.setLanguage(LanguageEnum.English);
                } else {
                    HKTVLib.setLanguage(LanguageEnum.TraditionalChinese);
                }
            }
        }
    }

    /**
     * Once onCreateView has created the NinjaHelper, every back press is passed to it and reported
     * as handled, so the super behaviour only runs before the view exists.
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
     * The order matters: setupAPI creates the orders API, callers and parsers that
     * fetchOrderHistoryHeader and getOrders use right after it.
     */
    @Override
    public void onCreateDelayed() {
        setProgressBar(true);
        setupAPI();
        fetchOrderHistoryHeader();
        getOrders();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders, container, false);

        // Close Button
        mOverlayCloseButton = rootView.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);

        // Back Button
        mOverlayBackButton = rootView.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        // The adapter is created before the tabs and scroll listener are set up, because both read
        // its item view types and header positions.
        mOrdersAdapter = new OrdersAdapter();
        mOrdersAdapter.setListener(new OrdersAdapter.Listener() {
            @Override
            public void onClick(OCCOrderIndex occOrderIndex) {
                // The click event detector gates repeated taps; when it rejects the event, no
                // detail page is opened.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // ping GA
                goToOrderDetails(occOrderIndex);
            }

            @Override
            public void onAddCartClick(String orderId) {
                // An empty order id skips the add-cart request and the HUD, but the repurchase GA
                // event is still sent.
                if (!TextUtils.isEmpty(orderId)) {
                    startProgressHUD();
                    mAddCartByOrderNumberCaller.fetch(orderId);

                }
                // ping GA
                GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "Repurchase_order_detail_menu", null, 0L);
            }

            @Override
            public void onProcessExpandMoreClick() {
                startProgressHUD();
                // Advances only the processing index and asks for that page with -1 in the other
                // index slot, so the completed section is not fetched again.
                if (!mProcessingOrderLazyLoadEnded) {
                    mProcessingOrderLazyLoadCurrentIndex += 1;
                    // Example: after the first load the index is 0, so the first tap asks for
                    // processing page 1 with 5 orders.
                    mOCCGetOrdersAPI.get(-1, mProcessingOrderLazyLoadCurrentIndex, ORDER_PAGE_SIZE);
                    LogUtils.d(TAG, String.format(" Processing current index%d", mProcessingOrderLazyLoadCurrentIndex));
                }

                //GA
                GTMUtils.gaEventBuilder("show_more")
                        .setCategoryId(getGAScreenName())
                        .setLabelId("NA")
                        .ping(OrdersFragment.this.getActivity());
            }

            @Override
            public void onCompletedExpandMoreClick() {
                startProgressHUD();
                // Same as the processing case but for completed orders, with -1 put in the first
                // index slot instead.
                if (!mCompleteOrderLazyLoadEnded) {
                    mCompleteOrderLazyLoadCurrentIndex += 1;
                    mOCCGetOrdersAPI.get(mCompleteOrderLazyLoadCurrentIndex, -1, ORDER_PAGE_SIZE);
                    LogUtils.d(TAG, String.format(" complete current index%d", mCompleteOrderLazyLoadCurrentIndex));
                }
                //GA
                GTMUtils.gaEventBuilder("show_more")
                        .setCategoryId(getGAScreenName())
                        .setLabelId("NA")
                        .ping(OrdersFragment.this.getActivity());
            }

            @Override
            public void onAccessThreeDigitCodePage(OCCOrderIndex orderIndex) {
                goToThreeDigitCodePage(orderIndex);
            }
        });
        // Invoice downloads are started here, and the GA label carries the order number and
        // "processed" or "processing", each falling back to "NA" when empty.
        mOrdersAdapter.setDownloadListener(new OrdersAdapter.downloadListener() {
            @Override
            public void onClick(String orderNumber, boolean isComplete) {
                LogUtils.d(TAG, "Download invoice " + orderNumber);
                downloadOrder(orderNumber);
                String orderStatus = (isComplete) ? "Processed" : "Processing";
                //GA
                GTMUtils.gaEventBuilder("download_summary_invoice")
                    .setCategoryId(getGAScreenName())
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(orderNumber, "NA"),
                        StringUtils.getFirstNonEmptyString(orderStatus.toLowerCase(), "NA"))
                    .ping(getActivity());
            }
        });

        mNavigatorHeaderView = rootView.findViewById(R.id.llNavigatorHeaderView);
        mNavigatorTabLayout = rootView.findViewById(R.id.tlNavigator);
        initNavigatorTabs(mNavigatorTabLayout);

        mMainRecyclerView = rootView.findViewById(R.id.rvMain);
        mIvOrderHistoryBanner = rootView.findViewById(R.id.ivOrderHistoryBanner);
        mMainRecyclerViewLayoutManager = new LinearLayoutManager(container.getContext());
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);
        // Keeps the navigator tab in step with the section at the top of the list, and once sets
        // the bottom padding so the completed section can reach the top of the screen.
        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Holds the last scroll state, so onScrolled can ignore calls made while the list is
            // idle, such as those from layout passes.
            int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only drag and settling scrolls move on to tab selection; idle calls would
                // otherwise change the selected tab on every layout.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                int firstVisiblePosition = mMainRecyclerViewLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = mMainRecyclerViewLayoutManager.findLastVisibleItemPosition();

                // A completed header or completed item at the top selects tab 1; every other view
                // type, including today-delivered and processing rows, selects tab 0.
                int firstVisibleItemViewType = mOrdersAdapter.getItemViewType(firstVisiblePosition);

                int shouldSelectedNavigatorTabPosition = 0;
                // view types 6 and 7 belong to the completed order section
                switch (firstVisibleItemViewType) {
                    case OrdersAdapter.VIEW_TYPE_COMPLETED_ORDERS_HEADER:
                    case OrdersAdapter.VIEW_TYPE_COMPLETED_ORDERS_ITEM:
                        shouldSelectedNavigatorTabPosition = 1;
                        break;
                    default:
                        break;
                }

                // Selecting an already selected tab leaves the tab colours as they are, since
                // onTabReselected does nothing.
                mNavigatorTabLayout.selectTab(mNavigatorTabLayout.getTabAt(shouldSelectedNavigatorTabPosition));

                // The padding is found once: when the completed header and the bottom space row
                // are both on screen, or set to 0 once the list has scrolled to or past the
                // completed section.
                if (!mCalculatedMainListBottomSpaces) {
                    int completedOrderStartIndex = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_COMPLETED_ORDERS_HEADER);
                    int lastItemIndex = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_BOTTOM_SPACES);

                    // Both checks passing means the rest of the list fits on one screen from the
                    // completed header down, so padding is needed for that header to be scrolled
                    // to the top.
                    if (mMainRecyclerViewLayoutManager.findFirstCompletelyVisibleItemPosition() <= completedOrderStartIndex && lastVisiblePosition >= lastItemIndex) {
                        // These items are visible in screen
                        View itemView = mMainRecyclerViewLayoutManager.findViewByPosition(completedOrderStartIndex);
                        if (itemView == null) {
                            //executed before recyclerview draw layout done
                            return;
                        }
                        // Example: a list 2000 px high with the header at y 500 and 100 px tall
                        // gives 2000 - 500 + 100 = 1600 px of bottom space.
                        int bottomSpaces = (int) (mMainRecyclerView.getHeight() - itemView.getY() + itemView.getHeight());
                        mOrdersAdapter.setBottomSpaces(bottomSpaces);
                        mCalculatedMainListBottomSpaces = true;
                    } else if (firstVisiblePosition >= completedOrderStartIndex) {
                        mOrdersAdapter.setBottomSpaces(0);
                        mCalculatedMainListBottomSpaces = true;
                    }
                }
            }
        });
        mMainRecyclerView.setAdapter(mOrdersAdapter);


        mIvOrderHistoryBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner with no click-through URL does nothing when tapped and sends no GA
                // event.
                if (mOrderHistoryBannerClickThroughUrl == null || mOrderHistoryBannerClickThroughUrl.isEmpty()) return;

                DeeplinkParser parser = DeeplinkParser.Parse(mOrderHistoryBannerClickThroughUrl);
                DeeplinkExecutor
                        .Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.pingEvent(getContext(), GA_SCREENNAME, "click", "top_banner", 0L);
            }
        });

        // The back button shows only when this fragment's container holds more than one fragment;
        // with no fragment bundle found it stays hidden.
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        boolean hasBackButton = false;
        if (fragmentBundle != null) {
            hasBackButton = FragmentUtils.getFragmentCountInContainer(fragmentBundle.getContainerResid()) > 1;
        }
        mOverlayBackButton.setVisibility(hasBackButton ? View.VISIBLE : View.GONE);

        // Created last; onBackPress passes back presses to it from now on.
        mNinjaHelper = new NinjaHelper(this);


        // ping GA Screen view
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles failures of the add-cart request, the only caller in this class given this callback;
     * it clears both loaders and shows a general error toast.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception ex) {
        ex.printStackTrace();
        setProgressBar(false);
        stopProgressHUD();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Requests share one callback, so the caller is matched by identity to pick the parser that
     * reads the result from mBundle.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if(caller.equals(mAddCartByOrderNumberCaller)){
            mAddCartByOrderNumberParser.parseLast(mBundle);
        }else if(caller.equals(mGetOrderHistoryHeaderCaller)){
            mGetOrderHistoryHeaderParser.parseLast(mBundle);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The view model load and the notification prompt run after the view exists, because the
     * waybill observer updates the adapter made in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model comes from the activity, so the waybill data is shared with other
        // fragments of the same activity; without an activity it stays null and no fetch is made.
        initExpressEntranceViewModel();
        if(mExpressEntranceViewModel != null) {
            mExpressEntranceViewModel.fetchTodayDeliveredWaybills();
        }

        // notification for push notification
        checkNotification();
    }

    /**
     * Locks the activity to portrait each time the fragment becomes visible, when it still has an
     * activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                // portrait only
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Creates the orders API, the header caller and parser, and the add-cart caller and parser,
     * and wires their callbacks; it must run before any fetch, and calling it again replaces
     * mBundle and every caller.
     */
    public void setupAPI() {
        this.mBundle = new Bundle();
        this.mOCCGetOrdersAPI = new OCCGetOrdersAPI();
        this.mOCCGetOrdersAPI.setListener(new OCCGetOrdersAPI.Listener() {
            @Override
            public void onSuccess(List<OCCOrderIndex> processingOrders, List<OCCOrderIndex> completedOrders, OCCOrderIndex.OrderPagination processingPagination, OCCOrderIndex.OrderPagination completePagination) {
                stopProgressHUD();
                setProgressBar(false);
                // Pagination is kept only when totalPages is non-zero, so a response with an empty
                // section keeps the earlier page counts, or -1 before any.
                if(completePagination.totalPages != 0){
                    mTotalCompletedPage = completePagination.totalPages;
                    mCurrentCompletedPage =  completePagination.currentPage;
                }

                if(processingPagination.totalPages != 0){
                    mTotalProcessingPage = processingPagination.totalPages;
                    mCurrentProcessingPage =  processingPagination.currentPage;
                }
                // The pages are recorded first because updateData reads them to decide whether
                // each section still shows a "more" row.
                updateData(processingOrders, completedOrders);
            }

            @Override
            public void onException(Exception ex) {
                // Rolling back to the last page the server confirmed lets the next "more" tap ask
                // for the same failed page again; example: current page 0, index raised to 1,
                // failure sets it to 0, next tap asks for page 1.
                mCompleteOrderLazyLoadCurrentIndex = mCurrentCompletedPage;
                mProcessingOrderLazyLoadCurrentIndex = mCurrentProcessingPage;
                stopProgressHUD();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (ex != null) {
                    ex.printStackTrace();
                }else{
                    LogUtils.d(TAG, "mOCCGetOrdersAPI OnException");
                }
            }
        });

        // The header caller has its own callback, so its result reaches its parser here rather
        // than through the fragment's shared onSuccess.
        this.mGetOrderHistoryHeaderCaller = new GetOrderHistoryHeaderCaller(mBundle);
        this.mGetOrderHistoryHeaderCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetOrderHistoryHeaderParser.parseLast(mBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception ex) {
                if (ex != null && !TextUtils.isEmpty(ex.toString())) {
                    LogUtils.e(TAG, ex.toString());
                }
            }
        });
        this.mGetOrderHistoryHeaderParser = new GetOrderHistoryHeaderParser();
        this.mGetOrderHistoryHeaderParser.setCallback(new GetOrderHistoryHeaderParser.Callback() {
            @Override
            public void onSuccess(OrderHistoryHeaderDto orderHistoryHeaderDto) {
                // Both banner values are cleared first, so a response without a banner, image or
                // link hides the banner or makes its tap do nothing instead of keeping old values.
                mOrderHistoryBannerImageUrl = null;
                mOrderHistoryBannerClickThroughUrl = null;
                if (orderHistoryHeaderDto != null && orderHistoryHeaderDto.getOrderHistoryTopBanner() != null) {
                    OrderHistoryTopBanner fetchedOrderHistoryTopBanner = orderHistoryHeaderDto.getOrderHistoryTopBanner();
                    if (!TextUtils.isEmpty(fetchedOrderHistoryTopBanner.getImage())) {
                        mOrderHistoryBannerImageUrl = OCCUtils.getImageLink(fetchedOrderHistoryTopBanner.getImage());
                    }
                    if (!TextUtils.isEmpty(fetchedOrderHistoryTopBanner.getClickThroughUrl())) {
                        mOrderHistoryBannerClickThroughUrl = fetchedOrderHistoryTopBanner.getClickThroughUrl();
                    }
                }
                setOrderHistoryBannerView();
            }

            @Override
            public void onFailure(Exception ex) {
                if (ex != null && !TextUtils.isEmpty(ex.toString())) {
                    LogUtils.e(TAG, ex.toString());
                }
            }
        });


        // Only this caller uses the fragment as its callback; a parsed status goes to
        // addOrderItemToCart, and a parse failure shows the re-add-failed toast.
        this.mAddCartByOrderNumberCaller = new AddCartByOrderNumberCaller(mBundle);
        this.mAddCartByOrderNumberCaller.setCallerCallback(this);
        this.mAddCartByOrderNumberParser = new AddCartByOrderNumberParser();
        this.mAddCartByOrderNumberParser.setCallback(new AddCartByOrderNumberParser.Callback() {
            @Override
            public void onSuccess(int status) {
                addOrderItemToCart(status);
            }

            @Override
            public void onFailure(Exception ex) {
                stopProgressHUD();
                ToastUtils.showLong(getSafeString(R.string.order_get_readd_fail));
            }
        });
    }

    /**
     * Both indexes go from -1 to 0 on the first call, so the first request asks for page 0 of both
     * sections with 5 orders each.
     */
    private void getOrders() {
        mProcessingOrderLazyLoadCurrentIndex += 1;
        mCompleteOrderLazyLoadCurrentIndex += 1;
        // default sizes
        mOCCGetOrdersAPI.get(mProcessingOrderLazyLoadCurrentIndex, mCompleteOrderLazyLoadCurrentIndex, ORDER_PAGE_SIZE);
        LogUtils.d(TAG, String.format(" Processing current index%d %d", mProcessingOrderLazyLoadCurrentIndex,mCompleteOrderLazyLoadCurrentIndex ));
    }

    private void  fetchOrderHistoryHeader() {
        if (mGetOrderHistoryHeaderCaller != null) {
            mGetOrderHistoryHeaderCaller.fetch();
        }
    }

    /**
     * Shows the list and navigator, then appends each section's new rows unless that section has
     * ended, and redraws the list.
     */
    private void updateData(List<OCCOrderIndex> processingOrders, List<OCCOrderIndex> completedOrders) {
        mMainRecyclerView.setVisibility(View.VISIBLE);
        mNavigatorTabLayout.setVisibility(View.VISIBLE);
        if (mNavigatorHeaderView != null) {
            mNavigatorHeaderView.setVisibility(View.VISIBLE);
        }
        boolean processingNext = false;
        boolean completedNext = false;
        // Pages are zero-based: with 3 total pages, current page 1 gives 1 < 2 and keeps the
        // "more" row, while page 2 hides it.
        if(mCurrentProcessingPage < (mTotalProcessingPage -1 )){
            processingNext = true;
        }
        if( mCurrentCompletedPage < (mTotalCompletedPage -1 )){
            completedNext = true;
        }
        // Each section is appended in a separate call with null for the other list, and both calls
        // pass the same two "more" flags.
        if (!mProcessingOrderLazyLoadEnded) {
            mOrdersAdapter.appendOrders(processingOrders, null, processingNext, completedNext);
            // The section ends when the requested index equals the total page count; example:
            // total 3 ends once index 3 has been requested.
            if(mTotalProcessingPage == mProcessingOrderLazyLoadCurrentIndex){
                mProcessingOrderLazyLoadEnded = true;
                LogUtils.d(TAG, String.format(" Processing index %s", "ended "));
            }

        }
        if (!mCompleteOrderLazyLoadEnded) {
            mOrdersAdapter.appendOrders(null, completedOrders, processingNext, completedNext);
            if(mTotalCompletedPage == mCompleteOrderLazyLoadCurrentIndex){

                mCompleteOrderLazyLoadEnded = true;
                LogUtils.d(TAG, String.format(" Completed index %s", "ended "));

            }
        }
        // A full refresh plus a new layout pass is used, so all positions, including the header
        // positions the tabs scroll to, are rebuilt.
        mOrdersAdapter.notifyDataSetChanged();
        mMainRecyclerView.invalidate();
        mMainRecyclerView.requestLayout();
    }

    /**
     * Opens the order detail page in the ninja overlay container with the index data preloaded,
     * and sends a view_order GA event; it does nothing without an activity or an order.
     */
    public void goToOrderDetails(OCCOrderIndex occOrderIndex) {
        Activity activity = getActivity();
        if (activity != null && occOrderIndex != null) {
            OrderFragment fragment = new OrderFragment();
            fragment.setOrderId(occOrderIndex.orderNumber);
            fragment.setPreloadOrderData(occOrderIndex);

            // Registering with the ninja helper is what lets onBackPress send back presses to the
            // opened detail page.
            FragmentUtils.registerNinja(this, FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right));

            // ping GA event
            String orderStatus = occOrderIndex.orderCompleted ? "Processed" : "Processing";
            GTMUtils.gaEventBuilder("view_order")
                    .setCategoryId(getGAScreenName())
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(occOrderIndex.orderNumber, "NA"),
                            StringUtils.getFirstNonEmptyString(orderStatus.toLowerCase(), "NA"))
                    .ping(activity);
        }
    }

    /**
     * Watches today's delivered waybills from the shared view model and passes their distinct
     * order numbers to the adapter, which uses them to mark those orders.
     */
    private void initExpressEntranceViewModel() {
        if (getFragmentActivity() != null) {
            mExpressEntranceViewModel = new ViewModelProvider(getFragmentActivity()).get(ExpressEntranceViewModel.class);
            mExpressEntranceViewModel.getTodayDeliveredWayBills().observe(this, new Observer<List<Waybill>>() {

                @Override
                public void onChanged(List<Waybill> waybills) {
                    // Updates are skipped when the list is null or the view model says checking
                    // today's deliveries is not allowed now, leaving the adapter's last numbers in
                    // place.
                    if (waybills == null || mExpressEntranceViewModel == null || !mExpressEntranceViewModel.isNowAllowToCheckTodayDeliveredWaybills()) {
                        return;
                    }

                    // The set removes duplicates, so an order with several waybills today appears
                    // once; null waybills and empty order numbers are skipped.
                    Set<String> orderNumbers = new HashSet<>();
                    for (Waybill w : waybills) {
                        if(w == null || StringUtils.isNullOrEmpty(w.getOrderNumber())) {
                            continue;
                        }

                        orderNumbers.add(w.getOrderNumber());
                    }

                        // An empty list is still passed, clearing any marks from an earlier
                        // update.
                        mOrdersAdapter.setTodayDeliveredOrderNumbers(new ArrayList<>(orderNumbers));
                }
            });
        }
    }


    /**
     * Hides the banner when there is no image URL; otherwise it loads the image, sizes the view on
     * success, and hides it if loading fails.
     */
    private void setOrderHistoryBannerView() {
        if (mIvOrderHistoryBanner != null) {
            if (mOrderHistoryBannerImageUrl == null || mOrderHistoryBannerImageUrl.isEmpty()) {
                mIvOrderHistoryBanner.setVisibility(View.GONE);
                return;
            }
            HKTVImageUtils.loadImage(mOrderHistoryBannerImageUrl, mIvOrderHistoryBanner, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String imageUrl, ImageInfo imageInfo) {
                    if (mIvOrderHistoryBanner != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvOrderHistoryBanner.getLayoutParams();
                        if (layoutParams != null) {
                            // The height is changed to WRAP_CONTENT only after the image has
                            // loaded, and the banner view GA event is sent only in that case.
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }

                        GTMUtils.pingEvent(getContext(), GA_SCREENNAME, "view", "top_banner", 0L);
                    }
                }

                @Override
                public void onImageFailed(String imageUrl) {
                    if (mIvOrderHistoryBanner != null) {
                        mIvOrderHistoryBanner.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Prompts the user to turn on notifications when the utility says they should be sent to
     * settings; it needs an attached activity.
     */
    private void checkNotification() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (NotificationUtils.shouldPromptUserToSettings(activity)) {
            NotificationUtils.displayTurnOnNotificationPrompt(activity, activity.getString(R.string.notify_hud_message_order_history));
        }
    }

    /**
     * Copies the order number, the delivery address fields and the receival information from the
     * list row into the data the three-digit-code page needs, so that page does not have to load
     * the order.
     */
    private ThreeDigitCodeData.Builder getThreeDigitDataBuilder(@NonNull OCCOrderIndex occOrderIndex) {
        ThreeDigitCodeData.Builder builder = new ThreeDigitCodeData.Builder();
        builder.orderNumber(occOrderIndex.orderNumber);

        OrderAddress address = new OrderAddress();
        address.setAddressId(occOrderIndex.addressAddressId);
        address.setName(occOrderIndex.addressName);
        address.setPhone(occOrderIndex.addressPhone);
        address.setAddress(occOrderIndex.addressAddress);
        address.setShop(occOrderIndex.isShop);
        address.setShopName(occOrderIndex.shopName);
        address.setShopRemarks(occOrderIndex.shopRemarks);
        address.setCountryCode(occOrderIndex.countryCode);
        builder.address(address);

        builder.receivalInformation(occOrderIndex.receivalInformation);

        return builder;
    }

    /**
     * A null order is ignored; otherwise the page opens in the menu overlay container, not the
     * ninja container that order details use.
     */
    private void goToThreeDigitCodePage(OCCOrderIndex orderIndex) {
        if (orderIndex == null) {
            return;
        }

        ThreeDigitCodeData data = getThreeDigitDataBuilder(orderIndex).build();
        ThreeDigitCodeFragment fragment = ThreeDigitCodeFragment.newInstance(data);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Adds one custom tab per Section in enum order, so tab index 0 is processing and index 1 is
     * completed, the indexes the scroll listener selects.
     */
    private void initNavigatorTabs(@NonNull TabLayout tabLayout) {
        for (int i = 0; i < Section.values().length; ++i) {
            final Section section = Section.values()[i];
            TabLayout.Tab tabLayoutTab = tabLayout.newTab();

            View navigatorItemView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.view_order_details_navigator_tab_item, tabLayout, false);
            TextView titleTextView = navigatorItemView.findViewById(R.id.tvTitle);
            titleTextView.setText(section.titleResId);
            navigatorItemView.setTag(R.id.order_list_tab_section, section);
            // The first tab starts green as if selected; later tabs show a start divider to
            // separate them from the previous tab.
            if (i == 0) {
                titleTextView.setTextColor(getSafeColor(R.color.app_green));
            } else {
                navigatorItemView.findViewById(R.id.vDividerStart).setVisibility(View.VISIBLE);
            }
            navigatorItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finds the adapter position of the tapped section's header; -1 stays when the
                    // section is not matched, and no scroll is made.
                    int shouldScrollAdapterPosition = -1;
                    switch (section) {
                        case COMPLETED_ORDER:
                            shouldScrollAdapterPosition = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_COMPLETED_ORDERS_HEADER);
                            break;
                        case PROCESSING_ORDER:
                            // When today's delivered list has entries, the processing tab jumps to
                            // the today-delivered header above the processing orders instead of
                            // the processing header.
                            List<Waybill> todayWaybills = (List<Waybill>) mExpressEntranceViewModel.getTodayDeliveredWayBills().getValue();
                            if (todayWaybills != null && !todayWaybills.isEmpty()) {
                                shouldScrollAdapterPosition = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_TODAY_DELIVERED_HEADER);
                            } else {
                                shouldScrollAdapterPosition = mOrdersAdapter.getFirstIndexOfItemViewType(OrdersAdapter.VIEW_TYPE_PROCESSING_ORDERS_HEADER);
                            }
                            break;
                    }

                    // Any scroll in progress is stopped first so the smooth scroll starts from a
                    // settled position.
                    if (shouldScrollAdapterPosition != -1) {
                        mMainRecyclerView.stopScroll();
                        // SNAP_TO_START puts the header at the top of the list, so the scroll
                        // listener then selects the tab that was tapped.
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mMainRecyclerView.getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return LinearSmoothScroller.SNAP_TO_START;
                            }
                        };
                        smoothScroller.setTargetPosition(shouldScrollAdapterPosition);
                        mMainRecyclerViewLayoutManager.startSmoothScroll(smoothScroller);
                    }
                }
            });
            tabLayoutTab.setCustomView(navigatorItemView);
            tabLayout.addTab(tabLayoutTab);
        }

        // Keeps each tab's title colour and the indicator colour in step with selection: completed
        // uses grey, processing uses green, and unselected titles go dark.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTitleTextColor(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTitleTextColor(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            private void updateTitleTextColor(@NonNull final TabLayout.Tab tab, boolean isSelected) {
                View navigatorItemView = tab.getCustomView();
                if (navigatorItemView != null) {
                    TextView titleTextView = navigatorItemView.findViewById(R.id.tvTitle);

                    // Tabs without a Section tag or without a parent layout are left as they are.
                    if (!(navigatorItemView.getTag(R.id.order_list_tab_section) instanceof Section)) {
                        return;
                    }
                    Section section = (Section) navigatorItemView.getTag(R.id.order_list_tab_section);
                    if (section == null || tab.parent == null) {
                        return;
                    }
                    switch (section) {
                        case COMPLETED_ORDER:
                            titleTextView.setTextColor(getSafeColor(isSelected ? R.color.app_gray_text: R.color.app_dark_text));
                            tab.parent.setSelectedTabIndicatorColor(getSafeColor(R.color.app_gray_text));
                            break;
                        case PROCESSING_ORDER:
                            titleTextView.setTextColor(getSafeColor(isSelected ? R.color.app_green : R.color.app_dark_text));
                            tab.parent.setSelectedTabIndicatorColor(getSafeColor(R.color.app_green));
                            break;
                    }
                }
            }
        });
    }
    /**
     * A RESULT_ADDED status broadcasts the add-to-cart event and records it in the page history
     * helper; any other status shows the re-add-failed toast; the HUD is stopped in both cases.
     */
    private void addOrderItemToCart(int statusCode) {
        if (statusCode == AddCartByOrderNumberParser.RESULT_ADDED) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);
            OCCPageHistoryHelper.getInstance().onAddCart();
            stopProgressHUD();
        } else {
            stopProgressHUD();
            ToastUtils.showLong(getSafeString(R.string.order_readd_fail));
        }
    }

    /**
     * Shows the HUD only when none is showing, so repeated calls do not stack dialogs.
     */
    private void startProgressHUD() {
        if (ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.show(getActivity(), "", false, false, null);
    }

    /**
     * Hides the HUD only when one is showing, so callbacks that arrive after it is gone are
     * harmless.
     */
    private void stopProgressHUD() {
        if (!ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.hide();
    }

    /**
     * The tab sections in display order, each holding the string resource used as its tab title.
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
