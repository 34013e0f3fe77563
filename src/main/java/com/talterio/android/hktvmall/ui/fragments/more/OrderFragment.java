/*
 * Shows one order's details. It fetches the order and its delivery batches by order id, then
 * splits each batch's products into display groups by status and delivery slot. Next it preloads
 * each group's progress image to learn its size, and gives the order, the groups and the sizes to
 * the adapter, which draws a sectioned list with navigator tabs that follow the scroll and jump to
 * a section. Until the fetch returns, a placeholder order built from the order index or order
 * number is shown in preload mode. Callers put network results into a shared Bundle, and parsers
 * read them from it; the same Bundle doubles as saved state.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.AddCartByOrderNumberCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetOrderWithBatchesCaller;
import com.talterio.android.hktvlib.bg.downloader.HKTVDownloader;
import com.talterio.android.hktvlib.bg.downloader.occ.OrderInvoiceDownloader;
import com.talterio.android.hktvlib.bg.enums.CurrencyEnum;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchStatusGroup;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchTypeLocalization;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsPageLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.CourierTrackingDetails;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.Order;
import com.talterio.android.hktvlib.bg.objects.occ.OrderAddress;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.objects.occ.PickUpQrCodeBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementOrderInfo;
import com.talterio.android.hktvlib.bg.parser.occ.AddCartByOrderNumberParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetOrderWithBatchesParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.object.orderdetails.BatchItemData;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.ProductRecentlyHorizontalAdapter;
import com.talterio.android.hktvmall.ui.adapters.orderdetails.OrderDetailsAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeData;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeFragment;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuMenuV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.reviewRevamp.BulkWriteReviewRevampFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InsuranceHistoryWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.appinstalled.AppInstalledUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsBatchEntryView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsCourierTrackingView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsSummaryView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the CallerCallback for both callers created in setupApi. onSuccess tells them apart by
 * identity and hands each result to the matching parser.
 */
public class OrderFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "OrderFragment";
    private static final String GA_SCREENNAME = "order_detail";
    /**
     * 201 goes with the app-settings intent in goToPermission and is checked in onActivityResult.
     * 200 is the request code for the storage-permission prompt before an invoice download.
     */
    private static final int REQ_CODE_SETTING_PERMISSIONS = 201;
    private static final int REQ_CODE_WRITE_STORAGE = 200;
    /**
     * Keys into the saved Bundle. storeState writes only the order id. restoreState reads both
     * keys, with "" as the default.
     */
    private static final String BUNDLETAG_ORDER_ID = "A";
    private static final String BUNDLETAG_ORDER_NUMBER = "B";
    /**
     * Milliseconds (3000 = 3 s) after which the adapter gets the order, even if some
     * progress-status images are still loading.
     */
    private static final long PROGRESS_STATUS_IMAGE_PRELOAD_TIMEOUT = 3000;

    /**
     * The constant order is the tab order: initNavigatorTabs builds tabs in values() order, and
     * the scroll listener hard-codes SUMMARY=0 through PAYMENT=3. Reordering the constants
     * therefore needs matching changes in both places.
     */
    public enum Section {
        SUMMARY(R.string.order_details_section_title_summary),
        DELIVERY_AND_BATCHES(R.string.order_details_section_title_delivery_and_batches),
        ADDRESS(R.string.order_details_section_title_address),
        PAYMENT(R.string.order_details_section_title_payment);

        /**
         * String resource id shown as this section's tab title.
         */
        public int titleResId;

        Section(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    /**
     * Holds the groups that breakdownBatchByStatus makes from one delivery batch. Each field stays
     * null when no product fell into it. Rescheduled groups form a list because each distinct
     * product delivery timestamp and time slot gets its own group.
     */
    public static class BatchBreakdownResult {
        public final BatchItemData cancelRefundBatchData;
        public final BatchItemData cancelNoRefundBatchData;
        public final List<BatchItemData> rescheduledBatchDataList;
        public final BatchItemData failToDeliverBatchData;
        public final BatchItemData csProcessingBatchData;
        public final BatchItemData unknownStatusBatchData;
        public final BatchItemData normalBatchData;

        public BatchBreakdownResult(BatchItemData cancelRefundBatchData,
                                    BatchItemData cancelNoRefundBatchData,
                                    List<BatchItemData> rescheduledBatchDataList,
                                    BatchItemData failToDeliverBatchData,
                                    BatchItemData csProcessingBatchData,
                                    BatchItemData unknownStatusBatchData,
                                    BatchItemData normalBatchData) {
            // Fields are kept exactly as passed. updateDeliveryBatches checks each for null before
            // use.
            this.cancelRefundBatchData = cancelRefundBatchData;
            this.cancelNoRefundBatchData = cancelNoRefundBatchData;
            this.rescheduledBatchDataList = rescheduledBatchDataList;
            this.failToDeliverBatchData = failToDeliverBatchData;
            this.csProcessingBatchData = csProcessingBatchData;
            this.unknownStatusBatchData = unknownStatusBatchData;
            this.normalBatchData = normalBatchData;
        }
    }

    // API variable
    private Bundle mBundle;
    /**
     * Set in onViewCreated. onCreateDelayed reads it to decide whether to run restoreState.
     */
    private boolean mHasSavedState;
    /**
     * Created in setupApi. Each caller writes its response into mBundle, and the paired parser
     * reads it back in onSuccess.
     */
    private GetOrderWithBatchesCaller mGetOrderWithBatchesCaller;
    private GetOrderWithBatchesParser mGetOrderWithBatchesParser;
    private AddCartByOrderNumberCaller mAddCartByOrderNumberCaller;
    private AddCartByOrderNumberParser mAddCartByOrderNumberParser;

    // UI variable
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private HKTVTextView mTitle;
    private TabLayout mNavigatorTabLayout;
    private RecyclerView mMainRecyclerView;
    private LinearLayoutManager mMainRecyclerViewLayoutManager;
    /**
     * Created in onCreateView. The scroll listener, the tab clicks and every parser callback
     * dereference it, so those paths assume the view has been created.
     */
    private OrderDetailsAdapter mOrderDetailsAdapter;

    /**
     * Placeholder order holding only number, date text and description. It is rendered in preload
     * mode by onCreateView until the real order arrives.
     */
    private OrderWithBatches mPreloadOrderData;
    /**
     * Order id used for the fetch, the re-add-to-cart call, the web view URLs and most analytics
     * labels.
     */
    private String mOrderId;
    private String mOrderNumber;
    /**
     * Stays null until a fetched order carries a non-empty pickup list. An order with an empty
     * list leaves the earlier value in place. The locker pickup click does nothing while this is
     * null or empty.
     */
    private List<OrderBase.OrderPickupDetail> mOrderPickupDetails;
    private String mOrderPk;
    private PickUpQrCodeBanner mPickUpQrCodeBanner;
    private String mPickupQrCodeBannerDesc;
    private OrderReceivalInformation receivalInformation;
    /**
     * Starts as NO_OFFER. addOrderDeeplink is copied from the order only while the status is
     * ACTIVE, and the additional-order banner acts only in that case.
     */
    private OrderBase.MarketOfferStatus marketOfferStatus = OrderBase.MarketOfferStatus.NO_OFFER;
    private String addOrderDeeplink = "";

    /**
     * Built in updateViews from the base URL, mOrderId and the language code. mRecyclePackagingUrl
     * stays null until updateViews first runs with non-null data.
     */
    private String mWriteDeliveryReviewUrl = "";
    private String mAmendDeliveryUrl = "";
    private String mRecyclePackagingUrl;
    /**
     * Only ever set to true in updateViews and never reset. One reviewable product in any fetched
     * order keeps it true.
     */
    private boolean mAnyReviewable = false;

    /**
     * Created at the end of onCreateView. onBackPress hands back navigation to it once it exists.
     */
    private NinjaHelper mNinjaHelper;

    /**
     * Number of progress-image preloads still outstanding. Each completion callback decrements it,
     * and when it drops below 1 the adapter gets the order.
     */
    private int mNumberOfProgressStatusImageLoading;
    /**
     * Maps each preloaded image URL to its decoded bitmap size. A failed load adds no entry, so
     * the adapter must cope with missing sizes.
     */
    private Map<String, Size> mProgressStatusImageSizeMap;
    /**
     * Fallback timer for the image preloads. The runnable is cleared after it fires, or when every
     * load has finished first.
     */
    private Handler mProgressStatusImagePreLoadTimeoutHandler;
    private Runnable mProgressStatusImagePreLoadTimeoutRunnable;

    /**
     * Set when the amend-delivery web view is opened. onWillShow refetches once on return and then
     * clears it.
     */
    private boolean isAfterAmendDelivery = false;
    /**
     * Built empty and filled in by updateViews. It is passed to the three-digit-code page.
     */
    private OrderAddress orderAddress = new OrderAddress();

    @Override
    public String getGAScreenName() {
        // Also used as the category for every analytics event here and as the prefix of the
        // screen-view name.
        return GA_SCREENNAME;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Creates the placeholder once and overwrites its fields on each call. A null index leaves the
     * fields untouched, and an empty date becomes "-". It must run before onCreateView to affect
     * the first render.
     */
    public void setPreloadOrderData(OCCOrderIndex orderIndex) {
        if (mPreloadOrderData == null) {
            mPreloadOrderData = new OrderWithBatches();
        }

        if (orderIndex != null) {
            if (!StringUtils.isNullOrEmpty(orderIndex.date)) {
                mPreloadOrderData.orderDateTimeText = orderIndex.date;
            } else {
                mPreloadOrderData.orderDateTimeText = "-";
            }
            mPreloadOrderData.orderNumber = orderIndex.orderNumber;

            mPreloadOrderData.transactionDescription = "-";
        }
    }

    /**
     * Used when only an identifier is known. onAccessOriginalOrderClick passes an order id here as
     * the number. Date and description show "-".
     */
    public void setPreloadOrderData(String orderNumber) {
        if (mPreloadOrderData == null) {
            mPreloadOrderData = new OrderWithBatches();
        }
        mPreloadOrderData.orderDateTimeText = "-";
        mPreloadOrderData.orderNumber = orderNumber;

        mPreloadOrderData.transactionDescription = "-";
    }

    /**
     * Any exception from the history worker is logged and replaced by an empty list. Building the
     * adapter therefore does not fail on a history read error.
     */
    private List<ProductHistory> getRecentlyView() {
        try {
            return ProductHistoryWorker.getHistory();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return new ArrayList<>();
        }
    }

    /**
     * Returns the image only when the info exists, approval is still pending and the image string
     * is non-empty. For example, info present but not waiting for approval gives "".
     */
    private String getReplacementOrderShippingImageUrl(ReplacementOrderInfo replacementOrderInfo) {
        if (replacementOrderInfo == null) return "";

        boolean isWaitingForReplacementApproval = replacementOrderInfo.getWaitingForReplacementApproval();
        if (!isWaitingForReplacementApproval) return "";

        return !StringUtils.isNullOrEmpty(replacementOrderInfo.getReplacementShippingImage())
                ? replacementOrderInfo.getReplacementShippingImage()
                : "";
    }

    /**
     * setupApi must run first, because restoreState and fetchData both use the caller and parser
     * it creates. fetchData runs whether or not state was restored.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        setupApi();

        if (mHasSavedState) {
            restoreState();
        }

        fetchData();
    }
    /**
     * Restores the id and number, then asks the parser to replay every result stored in the saved
     * Bundle. When that replay reports false, a fresh fetch is started.
     */
    private void restoreState() {
        // fetch order(s)
        mOrderId = mBundle.getString(BUNDLETAG_ORDER_ID, "");
        mOrderNumber = mBundle.getString(BUNDLETAG_ORDER_NUMBER, "");

        if(!mGetOrderWithBatchesParser.parseAll(mBundle)) {
            fetchData();
        }
    }

    /**
     * Records mOrderId as the last shown content. The fetch needs the order-details localization
     * with a batch-type mapping, because updateDeliveryBatches looks batch types up in that
     * mapping. Without it, only an error toast is shown and no request is made.
     */
    private void fetchData() {
        FragmentUtils.setLastShowContent(mOrderId);
        if (OCCSystemLocalization.ORDER_DETAILS_PAGE != null && OCCSystemLocalization.ORDER_DETAILS_PAGE.getBatchTypeMapping() != null) {
            mGetOrderWithBatchesCaller.fetch(mOrderId);
        } else {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Avoids stacking a second HUD when one is already visible, for example on repeated re-add
     * taps.
     */
    private void startProgressHUD() {
        if(ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.show(getActivity(), "", false, false, null);
    }

    /**
     * Hiding only when shown lets failure paths call this without tracking whether the HUD was
     * opened.
     */
    private void stopProgressHUD() {
        if(!ProgressHUD.IsShowing()) {
            return;
        }
        ProgressHUD.hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);

        mOverlayCloseButton = rootView.findViewById(R.id.btnOverlayClose);
        mOverlayBackButton = rootView.findViewById(R.id.btnOverlayBack);
        mTitle = rootView.findViewById(R.id.tvTitle);
        mNavigatorTabLayout = rootView.findViewById(R.id.tlNavigator);
        mMainRecyclerView = rootView.findViewById(R.id.rvMain);

        initNavigatorTabs(mNavigatorTabLayout);

        // Uses the container's context, so the fragment must be inflated into a non-null
        // container.
        mMainRecyclerViewLayoutManager = new LinearLayoutManager(container.getContext());
        mMainRecyclerView.setLayoutManager(mMainRecyclerViewLayoutManager);

        // Keeps the highlighted tab in step with the first visible list item while the user
        // scrolls.
        mMainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last scroll state. Kept so onScrolled can ignore movement reported while the list is
            // idle, such as layout changes, and react only during drags and flings.
            int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Maps the first visible item's view type to its section tab. A type not listed,
                // such as a banner, leaves the index at -1 and keeps the current tab.
                int position = mMainRecyclerViewLayoutManager.findFirstVisibleItemPosition();
                int type = mOrderDetailsAdapter.getItemViewType(position);
                int sectionIndex = -1;

                // Map the adapter view type of the first visible item to its navigator tab
                switch (type) {
                    case OrderDetailsAdapter.VIEW_TYPE_SUMMARY: {
                        sectionIndex = 0;
                        break;
                    }
                    case OrderDetailsAdapter.VIEW_TYPE_DELIVERY_AND_BATCHES_HEADER:
                    case OrderDetailsAdapter.VIEW_TYPE_DELIVERY_AND_BATCHES: {
                        sectionIndex = 1;
                        break;
                    }
                    case OrderDetailsAdapter.VIEW_TYPE_ADDRESS: {
                        sectionIndex = 2;
                        break;
                    }
                    case OrderDetailsAdapter.VIEW_TYPE_PAYMENT_DETAILS: {
                        sectionIndex = 3;
                        break;
                    }
                }

                if (sectionIndex != -1) {
                    mNavigatorTabLayout.selectTab(mNavigatorTabLayout.getTabAt(sectionIndex));
                }
            }
        });

        mOrderDetailsAdapter = new OrderDetailsAdapter(getRecentlyView());
        // Opens the tracking link through the deeplink executor, which may use an external
        // browser. The analytics label is "order | tracking", with NA for any empty part. For
        // example, no tracking number gives "<order> | NA".
        mOrderDetailsAdapter.setOrderDetailsCourierTrackingListener(new OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener() {
            @Override
            public void onTrackingNoClick(CourierTrackingDetails trackingDetails) {

                String uri = trackingDetails.getClickThroughUrl();
                String courierTrackNo = "";
                if (!StringUtils.isNullOrEmpty(trackingDetails.getNumber())) {
                    courierTrackNo = trackingDetails.getNumber();
                }

                if (!StringUtils.isNullOrEmpty(uri)) {
                    DeeplinkExecutor.Create(getActivity(), DeeplinkParser.Parse(uri))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // GA
                GTMUtils.gaEventBuilder("courier_tracking_no")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(String.format("%s | %s", StringUtils.getFirstNonEmptyString(mOrderNumber, "NA"),
                                                            StringUtils.getFirstNonEmptyString(courierTrackNo, "NA")))
                        .ping(getActivity());
            }
        });
        mOrderDetailsAdapter.setSummaryListener(new OrderDetailsSummaryView.OrderDetailsSummaryListener() {
            @Override
            public void onAccessOriginalOrderClick(String orderId) {
                // Opens another instance of this fragment for the original order in the overlay
                // container. The id serves as both the fetch id and the placeholder number, and
                // the returned ninja id is registered for back navigation.
                if (getActivity() == null || StringUtils.isNullOrEmpty(orderId)) {
                    return;
                }

                OrderFragment fragment = new OrderFragment();
                fragment.setOrderId(orderId);
                fragment.setPreloadOrderData(orderId);

                String ninjaId = FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
                FragmentUtils.registerNinja(OrderFragment.this, ninjaId);
            }

            @Override
            public void onAmendDeliveryInfoClick() {
                // Set before the web view opens, so that returning to this page triggers a refetch
                // in onWillShow.
                isAfterAmendDelivery = true;
                UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_ACCOUNT, mAmendDeliveryUrl, getSafeString(R.string.account_order_detail_amend_delivery_info), "order_detail_change_delivery_arrangement");

                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment,
                        true,
                        true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
                GTMUtils.gaEventBuilder("amend_delivery")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onCopyOrderNumberClick() {
                // Copies only when a number is known. The analytics event is sent either way.
                if (!TextUtils.isEmpty(mOrderNumber)) {
                    copyClipboard();
                }
                GTMUtils.gaEventBuilder("order_number_copy")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onDownloadInvoiceClick() {
                // Passes the number from the last updateViews, which may still be the
                // placeholder's number before the real order arrives.
                downloadOrder(mOrderNumber);
                GTMUtils.gaEventBuilder("download_summary_invoice")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderNumber, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onGoToInsuranceHistoryClick() {
                InsuranceHistoryWebViewFragment fragment = new InsuranceHistoryWebViewFragment();
                String ninjaId = FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                        fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                FragmentUtils.registerNinja(OrderFragment.this, ninjaId);
            }

            @Override
            public void onGoToLockerPickUpClick(boolean isActive) {
                // Sent before the check, so taps with no pickup details are still counted. The
                // label reflects the isActive flag from the view.
                GTMUtils.gaEventBuilder("smart_locker_pickup_code").setCategoryId(getGAScreenName()).setLabelId(isActive?"active":"inactive").ping(getActivity());
                if(mOrderPickupDetails==null || mOrderPickupDetails.size()==0)
                    return;
                OrderPickUpFragment fragment = new OrderPickUpFragment();
                fragment.setPickupData(mOrderPickupDetails,mOrderNumber);
                String ninjaId = FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                FragmentUtils.registerNinja(OrderFragment.this, ninjaId);
            }

            @Override
            public void onOverseasDeliveryClick(String url, String bannerType) {
                // An empty or null URL does nothing at all, not even analytics.
                if (url != null && !url.isEmpty()) {
                    GTMUtils.gaEventBuilder("overseas_shipping_fee_settle_button")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mOrderNumber, "NA"), StringUtils.getFirstNonEmptyString(bannerType, "NA"))
                            .ping(getActivity());

                    DeeplinkParser dp = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), dp)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            }

            @Override
            public void onReceivalCodeClick() {
                // Opens the three-digit-code page with the address and receival data from the last
                // updateViews.
                gotoThreeDigitPageAction();
                GTMUtils.gaEventBuilder("package_qr_code")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onRecyclePackagingClick() {
                // Opens the recycle-packaging page in the overlay container without registering a
                // ninja id.
                UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_ACCOUNT, mRecyclePackagingUrl, getSafeString(R.string.order_details_recycle_packaging_webview_title), "order_detail_recycle_packaging");
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                        fragment, true, true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
                GTMUtils.gaEventBuilder("request_recycle_packing")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onReportSkuClick() {
                // Uses the activity's fragment manager rather than this fragment's, so
                // getActivity() must be non-null here.
                ReportSkuMenuV2Fragment fragment = new ReportSkuMenuV2Fragment();
                fragment.setOrderCode(mOrderId);
                FragmentUtils.transaction(
                        getActivity().getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                GTMUtils.gaEventBuilder("return_and_refund")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onWriteDeliveryReviewClick() {
                UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_GENERAL, mWriteDeliveryReviewUrl, getSafeString(R.string.account_order_detail_write_deliveryreview), "order_detail_rate_delivery");
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment, true, true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
                GTMUtils.gaEventBuilder("rate_delivery")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onWriteReviewClick() {
                // Starts empty. When the transaction returns no id, the container holding this
                // fragment is closed instead of registering the new page.
                String ninjaId = "";
                if (mAnyReviewable) {
                    BulkWriteReviewRevampFragment fragment = new BulkWriteReviewRevampFragment();
                    fragment.setOrderId(mOrderId);
                    ninjaId = FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                            fragment,
                            true,
                            true,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                } else {
                    BulkWriteReviewRevampFragment fragment = new BulkWriteReviewRevampFragment();
                    fragment.setOrderId(mOrderId);
                    ninjaId = FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                            fragment,
                            true,
                            true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }

                GTMUtils.gaEventBuilder("product_review")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());

                if(!TextUtils.isEmpty(ninjaId))
                    FragmentUtils.registerNinja(OrderFragment.this, ninjaId);
                else
                {
                    FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(OrderFragment.this);
                    if(fragmentBundle != null && fragmentBundle.getContainer() != null) {
                        fragmentBundle.getContainer().close();
                    }
                }
            }
        });
        mOrderDetailsAdapter.setListener(new OrderDetailsAdapter.Listener() {
            @Override
            public void onAdditionalOrderBannerActionButtonClick(String bannerType) {
                // Acts only on an active offer with a deeplink. The last path segment becomes the
                // id; for example, "a/b/123" splits into [a, b, 123], giving "123", and the URL
                // becomes the additional-order base + "/123".
                if (marketOfferStatus == OrderBase.MarketOfferStatus.ACTIVE &&
                        !StringUtils.isNullOrEmpty(addOrderDeeplink)) {
                    String[] addOrderResult = addOrderDeeplink.split("/");
                    String addOrderId = addOrderResult[addOrderResult.length - 1];
                    String url = HKTVmallHostConfig.WEBVIEW_ADDITIONAL_ORDER + "/" + addOrderId;

                    // Refreshes the record of installed payment apps before opening the page in
                    // checkout mode.
                    AppInstalledUtils.updatePaymentAppInstalled(getActivity());

                    UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_NCHECKOUT, url, getSafeString(R.string.add_order_webview_title), "order_detail_addon_offer", true);
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_MENUOVERLAY_CONTAINER,
                            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            fragment, true, true,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);

                    // After opening the checkout page, closes the container that holds this
                    // fragment.
                    FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(OrderFragment.this);
                    if (fragmentBundle != null && fragmentBundle.getContainer() != null) {
                        fragmentBundle.getContainer().close();
                    }
                }

                // Sent whether or not the banner opened anything.
                GTMUtils.gaEventBuilder("addon_offer")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"),
                                    StringUtils.getFirstNonEmptyString(bannerType, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onEcoinBannerClick(String url) {
                if (url != null && !url.isEmpty()) {
                    DeeplinkParser dp = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), dp)
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                GTMUtils.gaEventBuilder("ecoin_message_banner")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal())
                        .ping(getActivity());
            }

            @Override
            public void onReAddToCartButtonClick() {
                // A false result from the click detector drops the tap, so rapid repeat taps do
                // not send duplicate re-add requests.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // With no id, neither the request nor the HUD starts. The analytics event is still
                // sent.
                if (mOrderId != null) {
                    mAddCartByOrderNumberCaller.fetch(mOrderId);
                    startProgressHUD();
                }

                GTMUtils.gaEventBuilder("readd_to_cart")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onThreeRBannerClick(String promotionId, String bannerType) {
                // Opens the same report page as onReportSkuClick, but logs a distinct event and a
                // promotion click.
                ReportSkuMenuV2Fragment fragment = new ReportSkuMenuV2Fragment();
                fragment.setOrderCode(mOrderId);
                FragmentUtils.transaction(
                        getActivity().getFragmentManager(),
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("return_and_refund_3r_banner")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderId, "NA"), StringUtils.getFirstNonEmptyString(bannerType, "NA"))
                        .ping(getActivity());

                // The third value is the constant "top", so the NA fallback never applies to it.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "3r_banner")
                        .addPromotion(StringUtils.getFirstNonEmptyString(promotionId, "NA"),
                                StringUtils.getFirstNonEmptyString(mOrderId, "NA"), StringUtils.getFirstNonEmptyString("top", "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onUKBannerClick(String url, String bannerType) {
                if (url != null && !url.isEmpty()) {
                    DeeplinkParser dp = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(getActivity(), dp)
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                GTMUtils.gaEventBuilder("overseas_shipping_fee_banner")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderNumber, "NA"), StringUtils.getFirstNonEmptyString(bannerType, "NA"))
                        .ping(getActivity());
            }
        });
        mOrderDetailsAdapter.setRecentlyViewProductClickListener(new ProductRecentlyHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(ProductHistory product, int position) {
                // Same duplicate-tap guard as re-add-to-cart, applied before opening the product
                // page.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                viewProduct(product.id);

                GTMUtils.gaEventBuilder("recently_viewed_pdp")
                        .setCategoryId(getGAScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductImpress(ProductHistory product, int position) {
            }
        });

        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);

        // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px, applied as the top
        // and bottom spacing.
        float dp16 = 16f * getResources().getDisplayMetrics().density;
        int spacing = (int) dp16;

        mMainRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds top spacing to the first item and to any item the adapter marks, and bottom
                // spacing only to the last item.
                int position = parent.getChildAdapterPosition(view);

                if (position == 0 || mOrderDetailsAdapter.needTopMargin(position)) {
                    outRect.top = spacing;
                }

                if (position == mOrderDetailsAdapter.getItemCount() - 1) {
                    outRect.bottom = spacing;
                }
            }
        });
        mMainRecyclerView.setAdapter(mOrderDetailsAdapter);

        // Preload mode is set before the placeholder is drawn. The fetch parser turns it off
        // before rendering the real order.
        mOrderDetailsAdapter.setIsPreload(true);

        updateViews(mPreloadOrderData);

        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        // The back button shows only when this fragment's container holds more than one fragment,
        // meaning there is a page to go back to.
        boolean isFragmentOverlay = fragmentBundle != null &&
                FragmentUtils.getFragmentCountInContainer(fragmentBundle.getContainerResid()) > 1;

        mOverlayBackButton.setVisibility(isFragmentOverlay ? View.VISIBLE : View.GONE);

        mNinjaHelper = new NinjaHelper(this);

        // GA
        GTMUtils.screenViewEventBuilder(getGAScreenName() + "_" + mOrderId)
                .ping(getActivity());

        return rootView;
    }

    @SuppressWarnings("ConstantConditions")
    private void initNavigatorTabs(TabLayout tabLayout) {
        for (int i = 0; i < Section.values().length; i++) {
            Section section = Section.values()[i];
            TabLayout.Tab tab = tabLayout.newTab();
            View tabItemView = LayoutInflater.from(tabLayout.getContext())
                    .inflate(R.layout.view_order_details_navigator_tab_item, tabLayout, false);
            TextView tvTabTitle = tabItemView.findViewById(R.id.tvTitle);
            tvTabTitle.setText(section.titleResId);
            if (i == 0) {
                tvTabTitle.setTextColor(getResources().getColor(R.color.app_green));
            } else {
                tabItemView.findViewById(R.id.vDividerStart).setVisibility(View.VISIBLE);
            }
            tabItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays -1 when the adapter has no item of the section's type yet, for example
                    // during preload. In that case only analytics is sent and no scroll happens.
                    int position = -1;
                    GAEventBuilder eventBuilder = GTMUtils.gaEventBuilder("navigation_bar_tab")
                            .setCategoryId(getGAScreenName());

                    // Scroll to the first adapter item of the section's view type
                    switch (section) {
                        case SUMMARY: {
                            eventBuilder.setLabelId("order_overview");
                            position = mOrderDetailsAdapter.getFirstIndexOfItemViewType(OrderDetailsAdapter.VIEW_TYPE_SUMMARY);
                            break;
                        }
                        case DELIVERY_AND_BATCHES: {
                            eventBuilder.setLabelId("delivery_status_and_product_details");
                            position = mOrderDetailsAdapter.getFirstIndexOfItemViewType(OrderDetailsAdapter.VIEW_TYPE_DELIVERY_AND_BATCHES_HEADER);
                            break;
                        }
                        case ADDRESS: {
                            eventBuilder.setLabelId("deliver_address");
                            position = mOrderDetailsAdapter.getFirstIndexOfItemViewType(OrderDetailsAdapter.VIEW_TYPE_ADDRESS);
                            break;
                        }
                        case PAYMENT: {
                            eventBuilder.setLabelId("payment_details");
                            position = mOrderDetailsAdapter.getFirstIndexOfItemViewType(OrderDetailsAdapter.VIEW_TYPE_PAYMENT_DETAILS);
                            break;
                        }
                        default: {
                            eventBuilder.setLabelId("NA");
                            break;
                        }
                    }

                    eventBuilder.ping(getActivity());

                    if (position != -1) {
                        // Stops any running fling first, so it does not fight the smooth scroll.
                        // SNAP_TO_START then aligns the section header with the top edge.
                        mMainRecyclerView.stopScroll();

                        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(mMainRecyclerView.getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return LinearSmoothScroller.SNAP_TO_START;
                            }
                        };
                        linearSmoothScroller.setTargetPosition(position);
                        mMainRecyclerViewLayoutManager.startSmoothScroll(linearSmoothScroller);
                    }
                }
            });
            tab.setCustomView(tabItemView);
            tabLayout.addTab(tab);
        }

        // Keeps title colours in step with selection, whether the selection came from a tap or
        // from the scroll listener calling selectTab.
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

            private void updateTitleTextColor(TabLayout.Tab tab, boolean isSelected) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvTabTitle = customView.findViewById(R.id.tvTitle);
                    tvTabTitle.setTextColor(getResources().getColor(isSelected ? R.color.app_green : R.color.app_dark_text));
                }
            }
        });
    }

    /**
     * Copies fields from the order into the members the click handlers use, and builds the web
     * view URLs. For batch orders it groups the batches and preloads their images before calling
     * setOrder. Null data hides the tabs and the list. It returns early if the fragment is
     * detached.
     */
    private void updateViews(OrderBase orderData) {
        if (!isAdded()) {
            return;
        }

        setProgressBar(false);

        if (orderData != null) {
            mOrderNumber = orderData.orderNumber;
            marketOfferStatus = orderData.marketOfferStatus;
            mOrderPk = orderData.orderPk;

            mPickUpQrCodeBanner = orderData.pickUpQrCodeBanner;
            mPickupQrCodeBannerDesc = orderData.pickupQrCodeBannerDesc;

            // orderAddress is created at field initialization, so this block runs unless something
            // nulls it later.
            if(orderAddress != null) {
                orderAddress.setAddressId(orderData.addressAddressId);
                orderAddress.setName(orderData.addressName);
                orderAddress.setPhone(orderData.addressPhone);
                orderAddress.setAddress(orderData.addressAddress);
                orderAddress.setShop(orderData.isShop);
                orderAddress.setShopName(orderData.shopName);
                orderAddress.setShopRemarks(orderData.shopRemarks);
                orderAddress.setCountryCode(orderData.countryCode);
            }
            receivalInformation = orderData.receivalInformation;
            // The deeplink is taken only for active offers, so a later inactive fetch keeps the
            // previous value.
            if(marketOfferStatus == OrderBase.MarketOfferStatus.ACTIVE) {
                addOrderDeeplink = orderData.deeplinkURL;
            }

            // Paths start with "/"; drop it when the base URL already ends with one
            if(!StringUtils.isNullOrEmpty(orderData.rateDelivery)) {
                // Joins base and path with exactly one slash. When the base ends in "/", the
                // path's leading "/" is dropped via substring(1); otherwise the path is appended
                // whole.
                String destURL = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
                String fmt = "/order/%s/rate-delivery/%s?lang=%s";
                String path = String.format(fmt, mOrderId, orderData.rateDelivery, LanguageCodeUtils.getOCCLangCode());
                destURL += !StringUtils.isNullOrEmpty(destURL) && destURL.endsWith("/") ? path.substring(1) : path;
                mWriteDeliveryReviewUrl = destURL;
            }

            // Built only when the host config allows amending delivery. Otherwise
            // mAmendDeliveryUrl keeps its previous value ("" by default).
            if (HKTVmallHostConfig.CAN_AMEND_DELIVERY) {
                String destURL = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
                String fmt = "/my-account/order/amend-delivery/%1$s?lang=%2$s";
                String path = String.format(fmt, mOrderId, LanguageCodeUtils.getOCCLangCode());
                destURL += !StringUtils.isNullOrEmpty(destURL) && destURL.endsWith("/") ? path.substring(1) : path;
                mAmendDeliveryUrl = destURL;
            }

            {
                String destURL = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
                String fmt = "/my-account/order/recycle-packing/%1$s?lang=%2$s";
                String path = String.format(fmt, mOrderId, LanguageCodeUtils.getOCCLangCode());
                destURL += !StringUtils.isNullOrEmpty(destURL) && destURL.endsWith("/") ? path.substring(1) : path;
                mRecyclePackagingUrl = destURL;
            }

            // Any product marked "REVIEWABLE" in any batch sets mAnyReviewable. A non-batch order
            // is read through Order.products instead.
            if (orderData instanceof OrderWithBatches) {
                for (OrderWithBatches.DeliveryBatch batch : ((OrderWithBatches) orderData).deliveryBatches) {
                    for (OrderBase.OrderProduct orderProduct : batch.entries) {
                        if (orderProduct.reviewStatus.equals("REVIEWABLE")) {
                            mAnyReviewable = true;
                        }
                    }
                }
                if(orderAddress != null) {
                   orderAddress.setShop(orderData.isShop);
                }
            } else {
                // Any OrderBase that is not an OrderWithBatches is cast to Order here, so only
                // those two kinds may be passed in with non-null data.
                for (OrderBase.OrderProduct orderProduct : ((Order) orderData).products) {
                    if (orderProduct.reviewStatus.equals("REVIEWABLE")) {
                        mAnyReviewable = true;
                    }
                }
            }

            // Only a non-empty pickup list replaces the stored one.
            if(orderData.mOrderPickupDetails!=null && orderData.mOrderPickupDetails.size()>0) {
                this.mOrderPickupDetails = orderData.mOrderPickupDetails;
            }

            mNavigatorTabLayout.setVisibility(View.VISIBLE);
            mMainRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mNavigatorTabLayout.setVisibility(View.GONE);
            mMainRecyclerView.setVisibility(View.GONE);
        }

        if (orderData instanceof OrderWithBatches) {
            OrderWithBatches orderWithBatches = (OrderWithBatches) orderData;
            // The order counts as a replacement when its status code equals "replacement"
            // (ignoring case) or its flag says so. Only then is a replacement shipping image URL
            // passed to every group.
            boolean isReplacement = "replacement".equalsIgnoreCase(orderWithBatches.transactionStatusCode) || orderWithBatches.isReplacementOrder;
            ReplacementOrderInfo replacementOrderInfo = orderWithBatches.replacementOrderInfo;
            List<BatchItemData> batches = updateDeliveryBatches(
                    orderWithBatches,
                    isReplacement
                            ? OCCUtils.getImageLink(getReplacementOrderShippingImageUrl(replacementOrderInfo))
                            : "");

            // Replaced on every call. The listener captures this call's replacement flag, so it
            // answers for the latest order.
            mOrderDetailsAdapter.setBatchEntryListener(new OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener() {
                @Override
                public void onProductClick(String productSkuId) {
                    viewProduct(productSkuId);

                    GTMUtils.gaEventBuilder("order_detail_pdp")
                            .setCategoryId(getGAScreenName())
                            .setLabelId("NA")
                            .ping(getActivity());
                }

                @Override
                public boolean isReplacementOrder() {
                    return isReplacement;
                }
            });

            // batches is null when the order has no delivery batch list. In that case setOrder is
            // not called from here, and the adapter keeps whatever it showed before.
            if (batches != null) {
                mProgressStatusImageSizeMap = new HashMap<>();

                // A Set removes duplicate URLs, so each image loads and counts once. For example,
                // three groups sharing one progress image leave the counter at 1.
                Set<String> imageUrls = new HashSet<>();

                for (BatchItemData batchItemData : batches) {
                    // Picks each group's progress image: the group's own status-group image if it
                    // has one, otherwise the localization placeholder for an unknown batch type or
                    // an unknown status. A group may also add its replacement shipping image.
                    if(batchItemData.getLocalizationStatusGroup() != null && !StringUtils.isNullOrEmpty(batchItemData.getLocalizationStatusGroup().getProgressImageUrl())) {
                        imageUrls.add(OCCUtils.getImageLink(batchItemData.getLocalizationStatusGroup().getProgressImageUrl()));
                    } else if (batchItemData.getBreakdownType() == 8) {
                        // unknown batch type
                        imageUrls.add(OCCUtils.getImageLink(OCCSystemLocalization.ORDER_DETAILS_PAGE.getUnknownBatchTypePlaceholder().getStatusGroup().getProgressImageUrl()));
                    } else if (batchItemData.getBreakdownType() == 7) {
                        // unknown status
                        imageUrls.add(OCCUtils.getImageLink(OCCSystemLocalization.ORDER_DETAILS_PAGE.getUnknownStatusPlaceholder().getProgressImageUrl()));
                    }

                    if (!StringUtils.isNullOrEmpty(batchItemData.getReplacementShippingImageUrl())) {
                        imageUrls.add(OCCUtils.getImageLink(batchItemData.getReplacementShippingImageUrl()));
                    }
                }

                // With nothing to preload, the adapter gets the order at once with an empty size
                // map.
                if (imageUrls.isEmpty()) {
                    mOrderDetailsAdapter.setOrder(orderWithBatches, batches, mProgressStatusImageSizeMap);
                } else {
                    // Each image is requested at a square of the screen width in pixels, for
                    // example 1080×1080.
                    int imageWidth = getResources().getDisplayMetrics().widthPixels;
                    int imageHeight = imageWidth;
                    mNumberOfProgressStatusImageLoading = imageUrls.size();
                    for (final String imageUrl : imageUrls) {
                        HKTVImageUtils.preloadBitmap(imageUrl, imageWidth, imageHeight, new HKTVImageLoader.EnhancedPreloadListener() {
                            @Override
                            public void onCompletedWithUrl(String url) {
                                onImageLoadResult();
                            }

                            @Override
                            public void onComplete(Bitmap result) {
                                if(result != null) {
                                    mProgressStatusImageSizeMap.put(imageUrl, new Size(result.getWidth(), result.getHeight()));
                                }
                                onImageLoadResult();
                            }

                            @Override
                            public void onFail() {
                                onImageLoadResult();
                            }

                            // Every completion path calls this exactly once per listener. When the
                            // count reaches 0, the adapter gets the order with all sizes collected
                            // and the pending timeout is cancelled.
                            private void onImageLoadResult() {
                                mNumberOfProgressStatusImageLoading--;
                                if (mNumberOfProgressStatusImageLoading < 1) {
                                    mOrderDetailsAdapter.setOrder(orderWithBatches, batches, mProgressStatusImageSizeMap);
                                    if (mProgressStatusImagePreLoadTimeoutHandler != null) {
                                        mProgressStatusImagePreLoadTimeoutHandler.removeCallbacks(mProgressStatusImagePreLoadTimeoutRunnable);
                                        mProgressStatusImagePreLoadTimeoutRunnable = null;
                                    }
                                }
                            }
                        });
                    }

                    // Starts the fallback timer after all loads are requested. If it fires first,
                    // the adapter gets the order with whatever sizes have arrived; a later final
                    // load then calls setOrder again with the fuller map.
                    mProgressStatusImagePreLoadTimeoutHandler = new Handler();
                    mProgressStatusImagePreLoadTimeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mOrderDetailsAdapter.setOrder(orderWithBatches, batches, mProgressStatusImageSizeMap);
                            mProgressStatusImagePreLoadTimeoutRunnable = null;
                        }
                    };
                    mProgressStatusImagePreLoadTimeoutHandler.postDelayed(mProgressStatusImagePreLoadTimeoutRunnable, PROGRESS_STATUS_IMAGE_PRELOAD_TIMEOUT);
                }
            }
        }
    }

    /**
     * Flattens the order's batches into display groups. Cancel-with-refund comes first and
     * cancel-without-refund second, each merged across all batches. Per batch, in batch order,
     * come the sorted rescheduled groups, then fail-to-deliver, CS-processing, unknown-status and
     * normal groups. A batch without a type mapping becomes one unknown-batch-type group in place.
     * It returns null when there are no batches.
     */
    private List<BatchItemData> updateDeliveryBatches(OrderWithBatches orderWithBatches, String replacementOrderShippingImageUrl) {
        if(orderWithBatches == null || orderWithBatches.deliveryBatches == null)
            return null;

        List<BatchItemData> batches = new ArrayList<>();

        BatchItemData cancelNoRefundBatchItemData = null;
        BatchItemData cancelRefundBatchItemData = null;


        for (OrderWithBatches.DeliveryBatch batch : orderWithBatches.deliveryBatches) {
            // Null batches and batches without entries are skipped and produce no group.
            if (batch == null || batch.entries == null) {
                continue;
            }

            // Without page localization, no batch can be classified, so every batch becomes an
            // unknown-batch-type group.
            OrderDetailsPageLocalization pageLoc = OCCSystemLocalization.ORDER_DETAILS_PAGE;
            if (pageLoc != null) {
                OrderDetailsBatchTypeLocalization batchTypeEntry = pageLoc.getBatchTypeMapping().get(batch.batchType);
                if (batchTypeEntry == null) {
                    // Batch type without a localization mapping: keep its entries as one unknown batch
                    BatchItemData batchItemData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_UNKNOWN_BATCH_TYPE,
                                                                    batch,
                                                                    null,
                                                                    replacementOrderShippingImageUrl);
                    batchItemData.addEntryList(batch.entries);
                    batches.add(batchItemData);

                    continue;
                }

                BatchBreakdownResult result = breakdownBatchByStatus(batch, batchTypeEntry, replacementOrderShippingImageUrl);
                // Cancellation groups are merged across batches. The first batch's group object is
                // kept and later batches' entries are appended to it, so the merged group carries
                // the first batch's origin data and status group.
                if (result.cancelRefundBatchData != null && result.cancelRefundBatchData.getEntryList() != null) {
                    if (cancelRefundBatchItemData == null) {
                        cancelRefundBatchItemData = result.cancelRefundBatchData;
                    } else {
                        cancelRefundBatchItemData.addEntryList(result.cancelRefundBatchData.getEntryList());
                    }
                }
                if (result.cancelNoRefundBatchData != null && result.cancelNoRefundBatchData.getEntryList() != null) {
                    if (cancelNoRefundBatchItemData == null) {
                        cancelNoRefundBatchItemData = result.cancelNoRefundBatchData;
                    } else {
                        cancelNoRefundBatchItemData.addEntryList(result.cancelNoRefundBatchData.getEntryList());
                    }
                }
                // Other groups are appended per batch. For example, batch 1 with a normal group
                // and batch 2 with a fail group gives [normal1, fail2].
                if (result.rescheduledBatchDataList != null) {
                    batches.addAll(result.rescheduledBatchDataList);
                }
                if (result.failToDeliverBatchData != null) {
                    batches.add(result.failToDeliverBatchData);
                }
                if (result.csProcessingBatchData != null) {
                    batches.add(result.csProcessingBatchData);
                }
                if (result.unknownStatusBatchData != null) {
                    batches.add(result.unknownStatusBatchData);
                }
                if (result.normalBatchData != null) {
                    batches.add(result.normalBatchData);
                }
            } else {
                BatchItemData batchItemData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_UNKNOWN_BATCH_TYPE,
                                                                batch,
                                                                null,
                                                                replacementOrderShippingImageUrl);
                batchItemData.addEntryList(batch.entries);
                batches.add(batchItemData);
            }
        }

        // Both inserts go to index 0, so the refund group ends up first and the no-refund group
        // second. For example, [n1] becomes [noRefund, n1] and then [refund, noRefund, n1].
        if(cancelNoRefundBatchItemData != null) {
            batches.add(0, cancelNoRefundBatchItemData);
        }
        if(cancelRefundBatchItemData != null) {
            batches.add(0, cancelRefundBatchItemData);
        }

        return batches;
    }

    /**
     * Classifies each product by the first localized status group that lists its status code,
     * ignoring case. Cancel, fail-to-deliver and CS-processing products go to fixed groups. Other
     * matched products go to the normal group if they share the batch's delivery date and slot, or
     * if the batch has no date; otherwise they go to a rescheduled group for their own date and
     * slot. Unmatched products go to unknown-status.
     */
    private BatchBreakdownResult breakdownBatchByStatus(OrderWithBatches.DeliveryBatch originBatch,
                                                        OrderDetailsBatchTypeLocalization batchTypeLocalization,
                                                        String replacementOrderShippingImageUrl) {
        // A batch without entries yields an all-null result, which the caller treats as no groups.
        if (originBatch.entries == null)
            return new BatchBreakdownResult(null, null, null, null, null, null, null);

        BatchItemData cancelRefundBatchData = null;
        BatchItemData cancelNoRefundBatchData = null;
        List<BatchItemData> rescheduledBatchDataList = null;
        Map<String, BatchItemData> tempRescheduledBatchDataMap = null;
        Map<String, Integer> tempRescheduledBatchStatusPriority = null;
        BatchItemData failToDeliverBatchData = null;
        BatchItemData csProcessingBatchData = null;
        BatchItemData unknownStatusBatchData = null;
        BatchItemData normalBatchData = null;
        int normalBatchDataStatusCodePriority = -1;

        for (OrderBase.OrderProduct orderProduct : originBatch.entries) {
            if (orderProduct == null) {
                continue;
            }

            boolean statusMatched = false;
            if (!StringUtils.isNullOrEmpty(orderProduct.statusCode) && batchTypeLocalization != null && batchTypeLocalization.getStatusGroups() != null) {
                // Counts status codes across all groups in order, not groups. For example, groups
                // [A, B] and [C] give C the index 2. This flat position acts as a priority: the
                // matched code with the highest index decides a normal or rescheduled group's
                // displayed status group.
                int statusGroupIndex = -1;
                for (OrderDetailsBatchStatusGroup statusGroup : batchTypeLocalization.getStatusGroups()) {
                    for (String statusCode : statusGroup.getStatusCodes()) {
                        statusGroupIndex++;
                        if (orderProduct.statusCode.equalsIgnoreCase(statusCode)) {
                            statusMatched = true;
                            if (statusGroup.isCancelRefundStatus()) {
                                if (cancelRefundBatchData == null) {
                                    cancelRefundBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_CANCEL_REFUND,
                                                                              originBatch,
                                                                              batchTypeLocalization,
                                                                              replacementOrderShippingImageUrl);
                                    // Fixed groups take the status group of their first product
                                    // only. Later products never change it.
                                    cancelRefundBatchData.setLocalizationStatusGroup(statusGroup);
                                }
                                cancelRefundBatchData.addEntry(orderProduct);
                            } else if (statusGroup.isCancelNoRefundStatus()) {
                                if (cancelNoRefundBatchData == null) {
                                    cancelNoRefundBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_CANCEL_NO_REFUND,
                                                                                originBatch,
                                                                                batchTypeLocalization,
                                                                                replacementOrderShippingImageUrl);
                                    cancelNoRefundBatchData.setLocalizationStatusGroup(statusGroup);
                                }
                                cancelNoRefundBatchData.addEntry(orderProduct);
                            } else if (statusGroup.isFailToDeliverStatus()) {
                                if (failToDeliverBatchData == null) {
                                    failToDeliverBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_FAIL_TO_DELIVER,
                                                                               originBatch,
                                                                               batchTypeLocalization,
                                                                               replacementOrderShippingImageUrl);
                                    failToDeliverBatchData.setLocalizationStatusGroup(statusGroup);
                                }
                                failToDeliverBatchData.addEntry(orderProduct);
                            } else if (statusGroup.isCsProcessingStatus()) {
                                if (csProcessingBatchData == null) {
                                    csProcessingBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_CS_PROCESSING,
                                                                              originBatch,
                                                                              batchTypeLocalization,
                                                                              replacementOrderShippingImageUrl);
                                    csProcessingBatchData.setLocalizationStatusGroup(statusGroup);
                                }
                                csProcessingBatchData.addEntry(orderProduct);
                            } else {
                                // A batch timestamp of 0 means the batch has no delivery date, and
                                // every matched product then goes to the normal group.
                                boolean hasDeliveryDate = originBatch.deliveryDateTimestamp != 0;
                                boolean allSameDeliveryDate = originBatch.deliveryDateTimestamp == orderProduct.deliveryDateTimestamp;
                                // The batch's display slot text is preferred, with the raw slot as
                                // fallback.
                                String originBatchDeliveryTimeSlot = originBatch.deliveryTimeSlotText != null ? originBatch.deliveryTimeSlotText : originBatch.deliveryTimeSlot;
                                // A missing time slot on either side counts as the same slot
                                boolean allSameDeliveryTimeSlot = com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isAnyNullOrEmpty(originBatchDeliveryTimeSlot, orderProduct.deliveryTimeSlot) || originBatchDeliveryTimeSlot.equals(orderProduct.deliveryTimeSlot);
                                if (hasDeliveryDate) {
                                    if (allSameDeliveryDate && allSameDeliveryTimeSlot) {
                                        if (normalBatchData == null) {
                                            normalBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_NORMAL,
                                                                                originBatch,
                                                                                batchTypeLocalization,
                                                                                replacementOrderShippingImageUrl);
                                        }
                                        normalBatchData.addEntry(orderProduct);

                                        // For example, products matching code indexes 1 and then 3
                                        // leave the group showing index 3's status group. A later
                                        // index 2 does not replace it.
                                        if (statusGroupIndex > normalBatchDataStatusCodePriority) {
                                            normalBatchData.setLocalizationStatusGroup(statusGroup);
                                            normalBatchDataStatusCodePriority = statusGroupIndex;
                                        }
                                    } else {
                                        // Both maps are created together on the first rescheduled
                                        // product.
                                        if (tempRescheduledBatchDataMap == null || tempRescheduledBatchStatusPriority == null) {
                                            tempRescheduledBatchDataMap = new HashMap<>();
                                            tempRescheduledBatchStatusPriority = new HashMap<>();
                                        }

                                        // Groups products by their own timestamp and slot joined
                                        // as text. For example, 5000 and "S1" give "5000S1", and a
                                        // null slot gives "5000null".
                                        String key = orderProduct.deliveryDateTimestamp + orderProduct.deliveryTimeSlot;
                                        BatchItemData rescheduledFragment = tempRescheduledBatchDataMap.get(key);
                                        Integer priority = tempRescheduledBatchStatusPriority.get(key);

                                        if (rescheduledFragment == null) {
                                            rescheduledFragment = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_RESCHEDULED,
                                                                                    originBatch,
                                                                                    batchTypeLocalization,
                                                                                    replacementOrderShippingImageUrl);
                                        }
                                        rescheduledFragment.addEntry(orderProduct);
                                        if (priority == null || statusGroupIndex > priority) {
                                            rescheduledFragment.setLocalizationStatusGroup(statusGroup);
                                            tempRescheduledBatchStatusPriority.put(key, statusGroupIndex);
                                        }
                                        tempRescheduledBatchDataMap.put(key, rescheduledFragment);
                                    }
                                } else {
                                    if (normalBatchData == null) {
                                        normalBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_NORMAL,
                                                                            originBatch,
                                                                            batchTypeLocalization,
                                                                            replacementOrderShippingImageUrl);
                                    }
                                    normalBatchData.addEntry(orderProduct);
                                    if (statusGroupIndex > normalBatchDataStatusCodePriority) {
                                        normalBatchData.setLocalizationStatusGroup(statusGroup);
                                        normalBatchDataStatusCodePriority = statusGroupIndex;
                                    }
                                }
                            }
                            // Stops at the first matching code. The outer loop then breaks on
                            // statusMatched, so a code listed in two groups always goes to the
                            // earlier group.
                            break;
                        }
                    }
                    if (statusMatched) {
                        break;
                    }
                }
            }

            // Covers products with a null or empty status code, a missing localization or status
            // groups, or a code no group lists.
            if (!statusMatched) {
                if (unknownStatusBatchData == null) {
                    unknownStatusBatchData = new BatchItemData(BatchItemData.BATCH_BREAKDOWN_TYPE_UNKNOWN_STATUS,
                                                               originBatch,
                                                               batchTypeLocalization,
                                                               replacementOrderShippingImageUrl);
                }
                unknownStatusBatchData.addEntry(orderProduct);
            }
        }

        if (tempRescheduledBatchDataMap != null) {
            rescheduledBatchDataList = new ArrayList<>(tempRescheduledBatchDataMap.values());

            // Orders rescheduled groups by their first product's timestamp ascending, then by slot
            // string. Groups with no entries compare as equal. When the second timestamp is 0, the
            // first group sorts after it. Any exception is logged and the pair is treated as
            // equal.
            Collections.sort(rescheduledBatchDataList, new Comparator<BatchItemData>() {
                @Override
                public int compare(BatchItemData o1, BatchItemData o2) {
                    if (o1.getEntryList() == null ||
                        o1.getEntryList().isEmpty() ||
                        o2.getEntryList() == null ||
                        o2.getEntryList().isEmpty())
                        return 0;

                    try {
                        OrderBase.OrderProduct p1 = o1.getEntryList().get(0);
                        OrderBase.OrderProduct p2 = o2.getEntryList().get(0);

                        if(p2.deliveryDateTimestamp == 0)
                            return 1;

                        org.joda.time.DateTime d1 = new org.joda.time.DateTime(p1.deliveryDateTimestamp);
                        org.joda.time.DateTime d2 = new org.joda.time.DateTime(p2.deliveryDateTimestamp);

                        if(d1.isBefore(d2)) {
                            return -1;
                        } else if(d1.isAfter(d2)) {
                            return 1;
                        } else {
                            if (!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isAnyNullOrEmpty(p1.deliveryTimeSlot, o2.getEntryList().get(0).deliveryTimeSlot)) {
                                return p1.deliveryTimeSlot.compareTo(p2.deliveryTimeSlot);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.toString());
                    }

                    return 0;
                }
            });
        }

        return new BatchBreakdownResult(cancelRefundBatchData,
                                        cancelNoRefundBatchData,
                                        rescheduledBatchDataList,
                                        failToDeliverBatchData,
                                        csProcessingBatchData,
                                        unknownStatusBatchData,
                                        normalBatchData);
    }

    private void viewProduct(String skuId) {
        // Opens the product page by SKU id through the shared handler, which also registers the
        // page for ninja navigation.
        DefaultShowProductHandlerExtKt.openPdpBySkuIdThenRegisterNinJaOnlySingle(skuId, getFragmentActivity());
    }

    private void addOrderItemToCart(int result) {
        // Only RESULT_ADDED counts as success: it broadcasts the add-to-cart event and notifies
        // the page history helper. Any other result shows the re-add failure toast. The HUD is
        // stopped in both cases.
        if (result == AddCartByOrderNumberParser.RESULT_ADDED) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.ADD_TO_CART);
            OCCPageHistoryHelper.getInstance().onAddCart();
            stopProgressHUD();
        } else {
            stopProgressHUD();
            ToastUtils.showLong(getSafeString(R.string.order_readd_fail));
        }
    }

    private void copyClipboard() {
        // Copies mOrderNumber as plain text. The toast shows only while an activity is attached,
        // though the clipboard lookup above already needs one.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData c = ClipData.newPlainText("%s", mOrderNumber);
        cm.setPrimaryClip(c);
        if(getActivity() != null) {
            ToastUtils.showLong(getSafeString(R.string.order_details_copied_order_number));
        }
    }

    //0. check open consolidator url page
    public void checkOpenConsolidatorUrlPage(String consolidatorUrl) {
        if(getActivity() != null)
        {
            Bundle bundle = getArguments();
            if(bundle != null)
            {
                if(bundle.getBoolean("openConsolidator", false)) {
                    LogUtils.d(TAG, "openConsolidatorUrl open");
                    gotoConsolidatorUrlPageAction(consolidatorUrl);
                } else {
                    LogUtils.d(TAG, "openConsolidatorUrl not open");
                }
            }
        }
    }

    public void gotoConsolidatorUrlPageAction(String url) {
        // A null or empty URL is ignored. Otherwise the link goes through the deeplink executor,
        // which may use an external browser.
        if(url!=null && !url.isEmpty()) {
            DeeplinkParser dp = DeeplinkParser.Parse(url);
            DeeplinkExecutor.Create(getActivity(), dp)
                    .setAllowExternalBrowser(true)
                    .execute();
        }
    }

    //1. check open qr code page
    public void checkOpenQRCodePage() {
        // Runs after every successful fetch, and opens the code page when the arguments carry
        // "openQRCode" = true. Like the consolidator flag, it is not cleared.
        if(getActivity() != null)
        {
            Bundle bundle = getArguments();
            if(bundle != null)
            {
                if(bundle.getBoolean("openQRCode", false)) {
                    LogUtils.d(TAG, "openQRCode open");
                    gotoThreeDigitPageAction();
                } else {
                    LogUtils.d(TAG, "openQRCode not open");
                }
            }
        }
    }
    //2. button 3digit action
    public void gotoThreeDigitPageAction() {
        // Uses the values stored by the last updateViews. If it runs before any order data has
        // been rendered, the receival and banner values are still null.
        ThreeDigitCodeData.Builder threeDigitCodeData = new ThreeDigitCodeData.Builder();
        threeDigitCodeData.orderNumber(mOrderNumber);
        threeDigitCodeData.address(orderAddress);
        threeDigitCodeData.receivalInformation(receivalInformation);
        threeDigitCodeData.pickUpQrCodeBanner(mPickUpQrCodeBanner);
        threeDigitCodeData.pickUpQrCodeBannerDesc(mPickupQrCodeBannerDesc);
        ThreeDigitCodeFragment fragment = ThreeDigitCodeFragment.newInstance(threeDigitCodeData.build());
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                fragment, true, true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);
    }

    //3. open pdf and download
    public void downloadOrder(String orderNumber)
    {
        // Below API 30, the download starts only when storage permission is already granted.
        // Otherwise the permission prompt or explanation dialog is shown and this returns without
        // downloading. From API 30 on, the download starts directly. Any exception becomes the
        // generic error toast.
        try{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            {
                if(permissionGranted(REQ_CODE_WRITE_STORAGE)) {
                    this.orderTransferProcess(orderNumber);
                }
            } else {
                this.orderTransferProcess(orderNumber);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    private void orderTransferProcess(String orderNumber)
    {
        // Saves into the public Downloads directory under a name made of the order number, a local
        // timestamp and the language code. For example, order "123" gives
        // "Invoice-123_<yyyyMMdd_HHmmss>_<lang>.pdf".
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String fileName = String.format("Invoice-%s_%s_%s.pdf",
                orderNumber,
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()),
                LanguageCodeUtils.getOCCLangCode());
        OrderInvoiceDownloader downloader = new OrderInvoiceDownloader(dir.getPath(), fileName);
        downloader.setCallerCallback(new HKTVDownloader.CallerCallback() {
            @Override
            public void onSuccess(HKTVDownloader downloader) {
                // Hides the HUD and reports the saved path before checking for an activity, so a
                // detached fragment still clears the HUD.
                ProgressHUD.hide();
                ToastUtils.showLong(String.format(getSafeString(R.string.ecoupon_downloaded), new File(dir.getPath(), fileName).getPath()));
                if (getActivity() == null) {
                    return;
                }
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(new File(dir.getPath(), fileName));
                    // Shares the PDF through the FileProvider authority, with read permission
                    // granted to the viewer. If no app can open PDFs, the exception is printed and
                    // the toast already shown is all the user sees.
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.talterio.android.hktvmall.fileprovider", new File(dir.getPath(), fileName)), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
                catch(ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HKTVDownloader downloader, Exception e) {
                e.printStackTrace();
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });
        downloader.fetch(orderNumber);
        // The HUD is shown after the fetch starts. Both callbacks hide it.
        ProgressHUD.show(getActivity(), "", false, false, null);
    }

    private boolean permissionGranted(int reqCode) {
        // Which permissions are checked depends on the API level: below 33, storage write; from
        // 34, camera and partial media access; at 33 exactly, none, so it returns true.
        // downloadOrder calls this only below API 30, where the storage branch applies.
        String[] permissions = new String[]{};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            permissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        else
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                permissions = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            }
        }

        // An empty or null result from missingPermissions means nothing is missing.
        if (permissions == null || permissions.length == 0) {
            return true;
        }

        // If user does not choose view full image and read media visual user select
        if (Arrays.asList(permissions).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            // When no permission needs an explanation, the system prompt is shown directly.
            // Otherwise a dialog offers to open app settings. Either way this returns false, and
            // the caller does not download.
            if (PermissionUtils.needToShowExplain(getActivity(), permissions).length == 0) {
                // No need to show explain for any; request permissions
                PermissionUtils.askForSystemPermissions(getActivity(), reqCode, permissions);
            } else {
                // Avoids opening a second dialog while one is already showing.
                if(!YesNoHUD.IsShowing()) {
                    YesNoHUD.show(
                            getActivity(),
                            getSafeString(R.string.download_ecoupon_permission_guide),
                            getSafeString(R.string._common_button_cancel),
                            getSafeString(R.string._common_button_ok),
                            false,
                            false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) { }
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
                                    // Go to the app settings
                                    goToPermission();
                                    YesNoHUD.hide();
                                }
                            });
                }
            }
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from app settings, the library's language and currency are re-set if the
        // language was lost. Currency becomes HKD, and the language becomes Traditional Chinese
        // when the stored preference names it, English otherwise.
        switch (requestCode) {
            case REQ_CODE_SETTING_PERMISSIONS: {
                if (HKTVLib.getLanguage() == null) {
                    String languageSetName = HKTVmallPreference.get(HKTVmallPreference.KEY_LANGUAGE, "");
                    HKTVLib.setCurrency(CurrencyEnum.HKD);
                    HKTVLib.setLanguage(LanguageEnum.TraditionalChinese.equalsName(languageSetName) ? LanguageEnum.TraditionalChinese : LanguageEnum.English);
                }
                break;
            }
        }
    }

    protected void goToPermission()
    {
        // Opens this app's details page in system settings. The result arrives in onActivityResult
        // under REQ_CODE_SETTING_PERMISSIONS.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, REQ_CODE_SETTING_PERMISSIONS);
    }

    // *************************************************************************
    // Sub
    // *************************************************************************

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Routes by caller identity. The parser reads the caller's latest result from mBundle and
        // reports through the callback set in setupApi.
        if(caller.equals(mGetOrderWithBatchesCaller)) {
            mGetOrderWithBatchesParser.parseLast(mBundle);
        } else if(caller.equals(mAddCartByOrderNumberCaller)) {
            mAddCartByOrderNumberParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception cause) {
        // Shared by both callers: it clears the progress bar and the HUD, then shows the generic
        // error toast.
        LogUtils.e(TAG, cause.toString());
        setProgressBar(false);
        stopProgressHUD();
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    // *************************************************************************
    // API
    // *************************************************************************

    public void setupApi() {
        // Both callers get mBundle, so onViewCreated must have assigned it before this runs. The
        // parsers later read results from that same Bundle.
        mGetOrderWithBatchesCaller = new GetOrderWithBatchesCaller(mBundle);
        mGetOrderWithBatchesCaller.setCallerCallback(this);
        mGetOrderWithBatchesParser = new GetOrderWithBatchesParser();
        mGetOrderWithBatchesParser.setCallback(new GetOrderWithBatchesParser.Callback() {
            @Override
            public void onSuccess(OrderWithBatches order) {
                // Preload mode is turned off before updateViews, so the adapter draws the real
                // order. The title then reflects whether this is a linked order, and
                // argument-requested pages open last, once the order fields are set.
                mOrderDetailsAdapter.setIsPreload(false);
                updateViews(order);

                if(order.isLinkedOrder) {
                    mTitle.setText(getSafeString(R.string.more_menu_list_trackLinkageOrder));
                } else {
                    mTitle.setText(getSafeString(R.string.more_menu_list_trackOrder));
                }
                mTitle.setVisibility(View.VISIBLE);

                checkOpenQRCodePage();
                checkOpenConsolidatorUrlPage(order.consolidatorUrl);
            }

            @Override
            public void onFailure(Exception cause) {
                setProgressBar(false);
                // The title is shown even on failure, so the page is not left blank.
                mTitle.setVisibility(View.VISIBLE);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }
        });

        mAddCartByOrderNumberCaller = new AddCartByOrderNumberCaller(mBundle);
        mAddCartByOrderNumberCaller.setCallerCallback(this);
        mAddCartByOrderNumberParser = new AddCartByOrderNumberParser();
        mAddCartByOrderNumberParser.setCallback(new AddCartByOrderNumberParser.Callback() {
            @Override
            public void onSuccess(int result) {
                // A parsed result of any value stops the HUD in addOrderItemToCart. The repurchase
                // analytics event is sent whether or not items were added.
                addOrderItemToCart(result);
                GTMUtils.pingEvent(getActivity(), GA_SCREENNAME, "Repurchase_order_detail", "", 0L);
            }

            @Override
            public void onFailure(Exception cause) {
                // A parse failure uses its own toast, different from the one for a non-added
                // result.
                stopProgressHUD();
                ToastUtils.showLong(getSafeString(R.string.order_get_readd_fail));
            }
        });
    }

    // *************************************************************************
    // Life Cycle
    // *************************************************************************

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // With saved state, that Bundle itself becomes mBundle, so responses the parsers stored in
        // it before rotation can be replayed by restoreState's parseAll.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Tells the shared history helper that order details are on screen. onWillHide clears the
        // flag.
        OCCPageHistoryHelper.getInstance().setOrderDetailOpened(true);

        // Refetches once after returning from the amend-delivery page, then clears the flag, so
        // later returns do not refetch.
        if (isAfterAmendDelivery) {
            fetchData();
            isAfterAmendDelivery = false;
        }
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        OCCPageHistoryHelper.getInstance().setOrderDetailOpened(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState merges this fragment's data into the outgoing Bundle before the superclass
        // saves it.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle result) {
        Bundle bundle = super.storeState(outState, result);

        // Only the order id is saved here. The order number is restored as "" and reset by the
        // next updateViews.
        bundle.putString(BUNDLETAG_ORDER_ID, mOrderId);

        return bundle;
    }

    @Override
    public boolean onBackPress() {
        // Once onCreateView has created the helper, back presses go to it and are always reported
        // as handled.
        if (mNinjaHelper != null) {
            mNinjaHelper.goBack();
            return true;
        }

        return super.onBackPress();
    }
}
