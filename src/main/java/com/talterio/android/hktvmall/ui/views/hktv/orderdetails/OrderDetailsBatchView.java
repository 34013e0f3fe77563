/*
 * Renders one delivery batch of an order as a card with five parts: a batch name header, an
 * optional delivery date and time block, a list of courier tracking numbers, a progress status
 * image, and the ordered entries with their total quantity. The host first configures the view
 * with setTransactionStatus, setProgressStatusImageSizeMap and the two listener setters. It then
 * passes a BatchItemData to setBatchItemData, which stores it and runs updateViews. updateViews
 * calls one update method per section, and each section sets its own visibility from the batch
 * type, the integer breakdown type and the batch's fields. Clicks from the two adapters go to
 * whichever outer listener is set when the click happens.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchStatusGroup;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchType;
import com.talterio.android.hktvlib.bg.objects.OrderDetailsBatchTypeLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.CourierTrackingDetails;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.orderdetails.BatchItemData;
import com.talterio.android.hktvmall.ui.adapters.orderdetails.OrderDetailsBatchEntryAdapter;
import com.talterio.android.hktvmall.ui.adapters.orderdetails.OrderDetailsBatchTrackingNoAdapter;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.DividerItemDecoration;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class OrderDetailsBatchView extends FrameLayout {

    /**
     * Used only as the log tag when a localized batch name color fails to parse.
     */
    private static final String TAG = OrderDetailsBatchView.class.getSimpleName();

    /**
     * Child views are looked up once in init from view_order_details_batch. The update methods
     * rewrite their text and visibility on each refresh, so they are non-null after construction
     * as long as the layout defines each id.
     */
    private View mBatchTitleDividerView;
    private LinearLayout mMerchantInfoLayout;
    private TextView mCancelMessageTextView;
    private TextView mDeliveredByMerchantTextView;
    private TextView mMerchantContactTextView;
    private TextView mDeliveryDateTimeLabelTextView;
    private TextView mDeliveryDateSuffixTextView;
    private TextView mDeliveryDateTextView;
    private TextView mDeliveryTimeDayOfWeekTextView;
    private TextView mDeliveryTimeTextView;
    private TextView mLastStatusUpdateDateTimeLabelTextView;
    private TextView mLastStatusUpdateDateTimeTextView;
    private TextView mBatchNameTextView;
    private ImageView mBatchNameDecoImageView;
    private View mDeliveryDateTimeDividerView;
    private View mDeliveryDateTimeLayoutDividerView;
    private View mTrackingNoLayoutDividerView;
    private TextView mStatusLabelTextView;
    private ImageView mStatusProgressImageView;
    private View mStatusLayoutDividerView;
    private TextView mNumberOfEntriesTextView;
    private RecyclerView mEntryListRecyclerView;
    private RecyclerView mTrackingNoRecyclerView;
    private ConstraintLayout mDeliveryDateTimeLayout;
    private ConstraintLayout mTrackingNoLayout;
    private ConstraintLayout mStatusLayout;
    private CardView mRootLayoutCardView;

    /**
     * Both adapters are created in init and kept for the view's lifetime. Each refresh hands them
     * new lists rather than creating new adapters.
     */
    private OrderDetailsBatchEntryAdapter mBatchEntryAdapter;
    private OrderDetailsBatchTrackingNoAdapter mOrderDetailsBatchTrackingNoAdapter;

    /**
     * Outer listeners supplied by the host. They may be null or replaced at any time, because the
     * forwarding listeners built in init read these fields only when an event arrives.
     */
    private OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener mOrderDetailsBatchEntryListener;
    private OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener mOrderDetailsCourierTrackingListener;

    /**
     * The batch currently shown; null hides the whole view. The update methods read it without
     * null checks because updateViews calls them only after checking it and its original batch.
     */
    private BatchItemData mBatchItemData;
    /**
     * Optional map from the final image URL (after OCCUtils.getImageLink) to a pixel size, used to
     * set the status image's aspect ratio. Assigning it does not redraw anything, so it must be
     * set before setBatchItemData to affect that draw.
     */
    private Map<String, Size> mProgressStatusImageSizeMap;
    /**
     * Read by shouldHideStatusByTransaction during a redraw. Like the size map, it takes effect
     * only on the next setBatchItemData call.
     */
    private String transactionStatus;
    /**
     * Returns the card found in init; every constructor runs init, so it is non-null whenever the
     * layout defines cvRootLayout.
     */
    public CardView getRootLayoutCardView() {
        return mRootLayoutCardView;
    }

    /**
     * All three constructors funnel into init, so views built in code and views built from XML get
     * the same children and adapters.
     */
    public OrderDetailsBatchView(Context context) {
        super(context);
        init();
    }

    public OrderDetailsBatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailsBatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the batch layout into this FrameLayout, caches every child view and wires both
     * RecyclerViews to their adapters. Each call inflates another copy of the layout into this
     * view; the constructors call it exactly once.
     */
    public void init() {
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.view_order_details_batch, this);
        mRootLayoutCardView = findViewById(R.id.cvRootLayout);
        mBatchNameDecoImageView = findViewById(R.id.ivBatchNameDeco);
        mBatchNameTextView = findViewById(R.id.tvBatchName);
        mBatchTitleDividerView = findViewById(R.id.vBatchTitleBarDivider);
        mMerchantInfoLayout = findViewById(R.id.llMerchantInfo);
        mCancelMessageTextView = findViewById(R.id.tvCancelMessage);
        mDeliveredByMerchantTextView = findViewById(R.id.tvDeliveredByMerchant);
        mMerchantContactTextView = findViewById(R.id.tvMerchantContact);
        mDeliveryDateTimeLayout = findViewById(R.id.clDeliveryDateTimeLayout);
        mDeliveryDateTimeLabelTextView = findViewById(R.id.tvDeliveryDateTimeLabel);
        mDeliveryDateTextView = findViewById(R.id.tvDeliveryDate);
        mDeliveryDateTimeDividerView = findViewById(R.id.vDeliveryDateTimeDivider);
        mDeliveryTimeDayOfWeekTextView = findViewById(R.id.tvDeliveryDayOfWeek);
        mDeliveryDateSuffixTextView = findViewById(R.id.tvDeliveryDateSuffix);
        mDeliveryTimeTextView = findViewById(R.id.tvDeliveryTime);
        mLastStatusUpdateDateTimeLabelTextView = findViewById(R.id.tvLastStatusUpdateDateTimeLabel);
        mLastStatusUpdateDateTimeTextView = findViewById(R.id.tvLastStatusUpdateDateTime);
        mDeliveryDateTimeLayoutDividerView = findViewById(R.id.vDeliveryDateTimeLayoutDivider);
        mTrackingNoLayout = findViewById(R.id.clTrackingNoLayout);
        mTrackingNoRecyclerView = findViewById(R.id.rvTrackingList);
        mTrackingNoLayoutDividerView = findViewById(R.id.vTrackingNoLayoutDivider);
        // The adapter keeps this forwarding listener for good and checks the outer field on each
        // click. A click that arrives before setOrderDetailsCourierTrackingListener, or after it
        // is set to null, is dropped.
        mOrderDetailsBatchTrackingNoAdapter = new OrderDetailsBatchTrackingNoAdapter();
        mOrderDetailsBatchTrackingNoAdapter.setOrderDetailsTrackingListener(new OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener() {

            @Override
            public void onTrackingNoClick(CourierTrackingDetails courierTrackingDetails) {
                if (mOrderDetailsCourierTrackingListener != null) {
                    mOrderDetailsCourierTrackingListener.onTrackingNoClick(courierTrackingDetails);
                }
            }
        });
        mTrackingNoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTrackingNoRecyclerView.setAdapter(mOrderDetailsBatchTrackingNoAdapter);
        mStatusLayout = findViewById(R.id.clStatusLayout);
        mStatusLabelTextView = findViewById(R.id.tvStatusLabel);
        mStatusProgressImageView = findViewById(R.id.ivStatusProgress);
        mStatusLayoutDividerView = findViewById(R.id.vStatusLayoutDivider);
        mNumberOfEntriesTextView = findViewById(R.id.tvNumberOfEntries);
        mEntryListRecyclerView = findViewById(R.id.rvEntryList);
        mBatchEntryAdapter = new OrderDetailsBatchEntryAdapter();
        // Same forwarding pattern for entries: with no outer listener, isReplacementOrder answers
        // false and product clicks are dropped.
        mBatchEntryAdapter.setOrderDetailsBatchEntryListener(new OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener() {

            @Override
            public boolean isReplacementOrder() {
                if (mOrderDetailsBatchEntryListener != null) {
                    return mOrderDetailsBatchEntryListener.isReplacementOrder();
                }
                return false;
            }

            @Override
            public void onProductClick(String productCode) {
                if (mOrderDetailsBatchEntryListener != null) {
                    mOrderDetailsBatchEntryListener.onProductClick(productCode);
                }
            }
        });
        mEntryListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws the divider drawable between entry rows; it is added once here rather than on each
        // refresh.
        mEntryListRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.bg_order_details_batch_entry_divider));
        mEntryListRecyclerView.setAdapter(mBatchEntryAdapter);
    }

    /**
     * Redraws every section from mBatchItemData. When the data and its original batch exist, the
     * view becomes visible and the section methods run in order: name, delivery date, tracking,
     * status, entries. With null data or a null original batch, the view is set GONE and no
     * section is touched, so the child views keep whatever the previous batch left.
     */
    private void updateViews() {
        if (mBatchItemData != null && mBatchItemData.getOriginalBatch() != null) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            OrderWithBatches.DeliveryBatch deliveryBatch = mBatchItemData.getOriginalBatch();
            OrderDetailsBatchTypeLocalization localization = mBatchItemData.getLocalization();
            OrderDetailsBatchStatusGroup statusGroup = mBatchItemData.getLocalizationStatusGroup();
            // batchType may be null. In that case the delivery section hides itself and the name
            // section falls to its default branch.
            OrderDetailsBatchType batchType = mBatchItemData.getOriginalBatch().batchType;
            int breakdownType = mBatchItemData.getBreakdownType();
            // A non-empty replacement shipping image URL overrides every other rule in
            // updateStatusSection.
            String replacementShippingImageUrl = mBatchItemData.getReplacementShippingImageUrl();
            updateBatchNameSection(batchType, breakdownType, localization, deliveryBatch);
            updateDeliveryDateTimeSection(breakdownType, batchType, deliveryBatch);
            updateTrackingNoSection(breakdownType, deliveryBatch);
            updateStatusSection(breakdownType, batchType, statusGroup, replacementShippingImageUrl);
            updateEntrySection();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Sets the header color and text, the merchant info block and the cancel message. Color is
     * chosen first: breakdown types 1 and 2 use the cancel color, 3 uses orange, otherwise a
     * parsable localized color, else app green. Text follows a separate chain where the
     * cancellation check again runs before the batch type check, so a cancelled merchant-delivery
     * batch shows the canceled title and no merchant info.
     */
    private void updateBatchNameSection(OrderDetailsBatchType orderDetailsBatchType, int breakdownType, OrderDetailsBatchTypeLocalization orderDetailsBatchTypeLocalization, OrderWithBatches.DeliveryBatch orderLabel) {
        int batchNameTextColor = getResources().getColor(R.color.app_green);
        if (breakdownType == 1 || breakdownType == 2) {
            //check cancellation before batch type
            batchNameTextColor = getResources().getColor(R.color.order_details_cancel_text);
        } else if (breakdownType == 3) {
            batchNameTextColor = getResources().getColor(R.color.order_details_orange);
        } else if (orderDetailsBatchTypeLocalization != null && !StringUtils.isNullOrEmpty(orderDetailsBatchTypeLocalization.getBatchNameTextColor())) {
            try {
                batchNameTextColor = Color.parseColor(orderDetailsBatchTypeLocalization.getBatchNameTextColor());
            } catch (IllegalArgumentException e) {
                LogUtils.d(TAG, e.toString());
            }
        }
        mBatchNameTextView.setTextColor(batchNameTextColor);
        mBatchNameDecoImageView.setColorFilter(batchNameTextColor);
        // The header views are made visible on every refresh because breakdown type 8 hides them
        // below. Without this reset, a view reused after a type 8 batch would keep its header
        // hidden.
        mBatchNameTextView.setVisibility(VISIBLE);
        mBatchNameDecoImageView.setVisibility(VISIBLE);
        mBatchTitleDividerView.setVisibility(VISIBLE);
        if (breakdownType == 1 || breakdownType == 2) {
            //check cancellation before batch type
            mMerchantInfoLayout.setVisibility(GONE);
            mBatchNameTextView.setText(R.string.order_details_batch_name_canceled);
            // The cancel message replaces the merchant block for both cancellation types; only the
            // message string differs between them.
            mCancelMessageTextView.setVisibility(VISIBLE);
            // 1: cancelled with refund, 2: cancelled without refund
            mCancelMessageTextView.setText(breakdownType == 1 ? R.string.order_details_batch_canceled_message_refund : R.string.order_details_batch_canceled_message_no_refund);
        } else if (orderDetailsBatchType == OrderDetailsBatchType.MERCHANT_DELIVERY ||
                orderDetailsBatchType == OrderDetailsBatchType.MACAU_DELIVERY ||
                orderDetailsBatchType == OrderDetailsBatchType.MACAU_DELIVERY_SHOP ||
                orderDetailsBatchType == OrderDetailsBatchType.CONSOLIDATOR) {
            // Merchant, Macau, Macau shop and consolidator batches show the merchant block under
            // the batch display name. The delivered-by and contact texts are set only when
            // non-null and non-empty; otherwise their TextViews are set GONE.
            mMerchantInfoLayout.setVisibility(VISIBLE);
            mCancelMessageTextView.setVisibility(GONE);
            mBatchNameTextView.setText(orderLabel.batchDisplayName);
            if (!Objects.equals(orderLabel.deliveredByMsg, "") && orderLabel.deliveredByMsg != null) {
                mDeliveredByMerchantTextView.setText(orderLabel.deliveredByMsg);
            } else {
                mDeliveredByMerchantTextView.setVisibility(GONE);
            }
            if (!Objects.equals(orderLabel.contactDetailsMsg, "") && orderLabel.contactDetailsMsg != null) {
                mMerchantContactTextView.setText(orderLabel.contactDetailsMsg);
            } else {
                mMerchantContactTextView.setVisibility(GONE);
            }
        } else {
            // Every other batch type gets no merchant block and no cancel message. Breakdown type
            // 3 wraps the display name in the rescheduled format, 8 hides the whole header row,
            // and any other type shows the display name unchanged.
            mMerchantInfoLayout.setVisibility(GONE);
            mCancelMessageTextView.setVisibility(GONE);
            if (breakdownType == 3) {
                // String.format places batchDisplayName into the format string read from
                // resources.
                mBatchNameTextView.setText(String.format(getResources().getString(R.string.order_details_batch_name_rescheduled_format), orderLabel.batchDisplayName));
            } else if (breakdownType == 8) {
                mBatchNameTextView.setVisibility(GONE);
                mBatchNameDecoImageView.setVisibility(GONE);
                mBatchTitleDividerView.setVisibility(GONE);
            } else {
                mBatchNameTextView.setText(orderLabel.batchDisplayName);
            }
        }
    }

    /**
     * Decides whether the delivery date and time block appears, and fills it. The block is hidden
     * outright for a null batch type, for breakdown types 1, 2, 5, 7 and 8, and for on-site
     * purchase or e-coupon batches. Merchant-style types show only an estimated date from the
     * first entry's product. All other types show date, day of week and time slot, whose source
     * and color depend on whether the breakdown type is 3, 4 or something else.
     */
    private void updateDeliveryDateTimeSection(int breakdownType, OrderDetailsBatchType orderDetailsBatchType, OrderWithBatches.DeliveryBatch orderLabel) {
        if (orderDetailsBatchType == null ||
                breakdownType == 1 ||
                breakdownType == 2 ||
                breakdownType == 8 ||
                breakdownType == 5 ||
                breakdownType == 7 ||
                orderDetailsBatchType == OrderDetailsBatchType.ON_SITE_PURCHASE ||
                orderDetailsBatchType == OrderDetailsBatchType.E_COUPON) {
            mDeliveryDateTimeLayout.setVisibility(GONE);
            mDeliveryDateTimeLayoutDividerView.setVisibility(GONE);
        } else if (orderDetailsBatchType == OrderDetailsBatchType.MERCHANT_DELIVERY ||
                orderDetailsBatchType == OrderDetailsBatchType.MACAU_DELIVERY ||
                orderDetailsBatchType == OrderDetailsBatchType.MACAU_DELIVERY_SHOP ||
                orderDetailsBatchType == OrderDetailsBatchType.CONSOLIDATOR) {
            mLastStatusUpdateDateTimeLabelTextView.setVisibility(GONE);
            mLastStatusUpdateDateTimeTextView.setVisibility(GONE);
            // Only the first entry is consulted. A null or empty list, a null first entry or a
            // null product leaves the date null and hides the block.
            String estimatedDeliveryDate = null;
            OrderBase.OrderProduct orderProduct;
            if (mBatchItemData.getEntryList() != null && !mBatchItemData.getEntryList().isEmpty() && (orderProduct = mBatchItemData.getEntryList().get(0)) != null && orderProduct.product != null) {
                estimatedDeliveryDate = orderProduct.product.getDeliveryPeriodText();
            }
            if (StringUtils.isNullOrEmpty(estimatedDeliveryDate)) {
                mDeliveryDateTimeLayout.setVisibility(GONE);
                mDeliveryDateTimeLayoutDividerView.setVisibility(GONE);
            } else {
                // This layout uses only the date field plus its suffix. The divider, day-of-week
                // and time fields are hidden, and the label switches to the estimated wording.
                mDeliveryDateSuffixTextView.setVisibility(VISIBLE);
                mDeliveryDateTimeLayout.setVisibility(VISIBLE);
                mDeliveryDateTimeLayoutDividerView.setVisibility(VISIBLE);
                mDeliveryDateTextView.setVisibility(VISIBLE);
                mDeliveryDateTimeDividerView.setVisibility(GONE);
                mDeliveryTimeDayOfWeekTextView.setVisibility(GONE);
                mDeliveryTimeTextView.setVisibility(GONE);

                mDeliveryDateTimeLabelTextView.setText(R.string.order_details_delivery_date_time_label_estimated);
                mDeliveryDateTextView.setTextColor(getResources().getColor(R.color.app_dark_text));
                mDeliveryDateTextView.setText(estimatedDeliveryDate);
            }
        } else {
            // Splits the enum constant name on underscores and matches any part equal to "locker",
            // ignoring case. For example, "A_LOCKER" gives ["A", "LOCKER"] and matches, while a
            // part such as "LOCKERS" does not. Locker batches never show a time slot.
            boolean isLockerOrderType = Arrays.stream(orderDetailsBatchType.name().split("_")).anyMatch("locker"::equalsIgnoreCase);

            // Starts with the full layout visible and the suffix hidden; the branches below hide
            // pieces whose text is missing.
            mDeliveryDateTimeLayout.setVisibility(VISIBLE);
            mDeliveryDateTimeLayoutDividerView.setVisibility(VISIBLE);
            mDeliveryDateSuffixTextView.setVisibility(GONE);
            mDeliveryTimeTextView.setVisibility(VISIBLE);
            mDeliveryDateTimeDividerView.setVisibility(VISIBLE);
            mDeliveryTimeDayOfWeekTextView.setVisibility(VISIBLE);
            int deliveryDateTimeTextColor;
            // Types 3 and 4 use orange text and show the last status update row, and type 3 also
            // switches to the reschedule label. Every other type uses dark text and hides that
            // row.
            if (breakdownType == 3) {
                deliveryDateTimeTextColor = getResources().getColor(R.color.order_details_orange);
                mDeliveryDateTimeLabelTextView.setText(R.string.order_details_delivery_date_time_label_reschedule);
                mLastStatusUpdateDateTimeLabelTextView.setVisibility(VISIBLE);
                mLastStatusUpdateDateTimeTextView.setVisibility(VISIBLE);
            } else if (breakdownType == 4) {
                deliveryDateTimeTextColor = getResources().getColor(R.color.order_details_orange);
                mDeliveryDateTimeLabelTextView.setText(R.string.order_details_delivery_date_time_label);
                mLastStatusUpdateDateTimeLabelTextView.setVisibility(VISIBLE);
                mLastStatusUpdateDateTimeTextView.setVisibility(VISIBLE);
            } else {
                deliveryDateTimeTextColor = getResources().getColor(R.color.app_dark_text);
                mDeliveryDateTimeLabelTextView.setText(R.string.order_details_delivery_date_time_label);
                mLastStatusUpdateDateTimeLabelTextView.setVisibility(GONE);
                mLastStatusUpdateDateTimeTextView.setVisibility(GONE);
            }
            mDeliveryDateTextView.setTextColor(deliveryDateTimeTextColor);
            mDeliveryTimeDayOfWeekTextView.setTextColor(deliveryDateTimeTextColor);
            mDeliveryTimeTextView.setTextColor(deliveryDateTimeTextColor);
            // For type 3 the date fields come from the first entry, not from the batch. With no
            // date text yet, the pending rescheduled string fills the date field and the other
            // fields are hidden. With date text, the day of week and time slot are each shown when
            // present.
            if (breakdownType == 3) {
                if (mBatchItemData.getEntryList() != null && !mBatchItemData.getEntryList().isEmpty()) {
                    OrderBase.OrderProduct orderProduct;
                    if ((orderProduct = mBatchItemData.getEntryList().get(0)) != null) {
                        if (StringUtils.isNullOrEmpty(orderProduct.deliveryDateText)) {
                            mDeliveryDateTextView.setText(R.string.order_details_delivery_date_time_pending_rescheduled_date);
                            mDeliveryDateTextView.setVisibility(View.VISIBLE);
                            mDeliveryDateTimeDividerView.setVisibility(GONE);
                            mDeliveryTimeDayOfWeekTextView.setVisibility(GONE);
                            mDeliveryTimeTextView.setVisibility(GONE);
                        } else {
                            if (!StringUtils.isNullOrEmpty(orderProduct.deliveryDateText)) {
                                mDeliveryDateTextView.setText(orderProduct.deliveryDateText);
                                mDeliveryDateTextView.setVisibility(View.VISIBLE);
                            } else {
                                mDeliveryDateTextView.setVisibility(View.INVISIBLE);
                            }
                            if (!StringUtils.isNullOrEmpty(orderProduct.deliveryDayOfWeekText)) {
                                mDeliveryTimeDayOfWeekTextView.setText(orderProduct.deliveryDayOfWeekText);
                                mDeliveryTimeDayOfWeekTextView.setVisibility(View.VISIBLE);
                                mDeliveryDateTimeDividerView.setVisibility(View.VISIBLE);
                            } else {
                                // A missing day of week also hides the date, which then collapses
                                // the whole block in the final check below.
                                mDeliveryTimeDayOfWeekTextView.setVisibility(View.GONE);
                                mDeliveryDateTimeDividerView.setVisibility(View.GONE);
                                mDeliveryDateTextView.setVisibility(View.GONE);
                            }
                            if (!StringUtils.isNullOrEmpty(orderProduct.deliveryTimeSlot) && !isLockerOrderType) {
                                mDeliveryTimeTextView.setText(orderProduct.deliveryTimeSlot);
                                mDeliveryTimeTextView.setVisibility(View.VISIBLE);
                            } else {
                                mDeliveryTimeTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The latest status update text across entries fills the update row. If no entry
                // has one, the label and value are hidden again after being made visible above.
                final String lastStatusUpdateDateTimeText = getLastStatusUpdateDate();
                if (StringUtils.isNullOrEmpty(lastStatusUpdateDateTimeText)) {
                    mLastStatusUpdateDateTimeLabelTextView.setVisibility(GONE);
                    mLastStatusUpdateDateTimeTextView.setVisibility(GONE);
                } else {
                    mLastStatusUpdateDateTimeTextView.setText(lastStatusUpdateDateTimeText);
                }
            } else if (breakdownType == 4) {
                // Type 4 never reads entry dates; it always shows the pending rescheduled date
                // string alone.
                mDeliveryDateTextView.setText(R.string.order_details_delivery_date_time_pending_rescheduled_date);
                mDeliveryDateTextView.setVisibility(View.VISIBLE);
                mDeliveryDateTimeDividerView.setVisibility(GONE);
                mDeliveryTimeDayOfWeekTextView.setVisibility(GONE);
                mDeliveryTimeTextView.setVisibility(GONE);
                final String lastStatusUpdateDateTimeText = getLastStatusUpdateDate();
                if (StringUtils.isNullOrEmpty(lastStatusUpdateDateTimeText)) {
                    mLastStatusUpdateDateTimeLabelTextView.setVisibility(GONE);
                    mLastStatusUpdateDateTimeTextView.setVisibility(GONE);
                } else {
                    mLastStatusUpdateDateTimeTextView.setText(lastStatusUpdateDateTimeText);
                }
            } else {
                // Remaining breakdown types read the date fields from the batch itself.
                if (!StringUtils.isNullOrEmpty(orderLabel.deliveryDateText)) {
                    mDeliveryDateTextView.setText(orderLabel.deliveryDateText);
                    mDeliveryDateTextView.setVisibility(View.VISIBLE);
                } else {
                    mDeliveryDateTextView.setVisibility(View.INVISIBLE);
                }
                if (!StringUtils.isNullOrEmpty(orderLabel.deliveryDayOfWeekText)) {
                    mDeliveryTimeDayOfWeekTextView.setText(orderLabel.deliveryDayOfWeekText);
                    mDeliveryTimeDayOfWeekTextView.setVisibility(View.VISIBLE);
                    mDeliveryDateTimeDividerView.setVisibility(View.VISIBLE);
                } else {
                    // As in the type 3 path, an empty day of week hides the date field as well, so
                    // the block disappears in the final check.
                    mDeliveryTimeDayOfWeekTextView.setVisibility(View.GONE);
                    mDeliveryDateTimeDividerView.setVisibility(View.GONE);
                    mDeliveryDateTextView.setVisibility(View.GONE);
                }
                // Falls back to deliveryTimeSlot only when deliveryTimeSlotText is null. An empty
                // deliveryTimeSlotText is kept, which then hides the time field.
                String deliveryTimeSlot = orderLabel.deliveryTimeSlotText;
                if (deliveryTimeSlot == null) {
                    deliveryTimeSlot = orderLabel.deliveryTimeSlot;
                }
                if (!StringUtils.isNullOrEmpty(deliveryTimeSlot) && !isLockerOrderType) {
                    mDeliveryTimeTextView.setText(deliveryTimeSlot);
                    mDeliveryTimeTextView.setVisibility(View.VISIBLE);
                } else {
                    mDeliveryTimeTextView.setVisibility(View.GONE);
                }
            }
            // Final guard for this branch: if the date text ended up INVISIBLE or GONE, the whole
            // block and its divider are hidden, even when a time slot was set.
            if (mDeliveryDateTextView.getVisibility() != View.VISIBLE) {
                mDeliveryDateTimeLayout.setVisibility(GONE);
                mDeliveryDateTimeLayoutDividerView.setVisibility(GONE);
            }
        }
    }

    /**
     * Keeps only tracking entries that have a number or a click-through URL; for example, three
     * entries where one has neither leave two rows. The section is hidden when none remain or for
     * breakdown types 1, 2 and 8; otherwise the adapter receives the filtered list.
     * courierTrackingList must be non-null, since it is streamed without a check.
     */
    private void updateTrackingNoSection(int breakdownType, OrderWithBatches.DeliveryBatch orderLabel) {
       List<CourierTrackingDetails> trackingDetailsList = orderLabel.courierTrackingList.stream()
               .filter(x -> !StringUtils.isNullOrEmpty(x.getNumber()) || !StringUtils.isNullOrEmpty(x.clickThroughUrl))
               .collect(Collectors.toList());
        if (trackingDetailsList.size() == 0 || breakdownType == 1 || breakdownType == 2 || breakdownType == 8) {
            mTrackingNoLayout.setVisibility(GONE);
            mTrackingNoLayoutDividerView.setVisibility(GONE);
        } else {
            mTrackingNoLayout.setVisibility(VISIBLE);
            mTrackingNoLayoutDividerView.setVisibility(VISIBLE);

            mOrderDetailsBatchTrackingNoAdapter.setTrackingDetails(trackingDetailsList);
        }
    }

    /**
     * Sets the status image's ConstraintLayout dimensionRatio from the size map so the image gets
     * its height before loading; for example, a Size of 600 by 120 gives "600:120". The key must
     * be the URL after OCCUtils.getImageLink, which is what every caller passes. With no map or no
     * entry, the ratio set by an earlier call stays in place.
     */
    private void updateProgressStatusImageViewDimension(String imageUrl) {
        if (mProgressStatusImageSizeMap != null && mProgressStatusImageSizeMap.get(imageUrl) != null) {
            Size size = mProgressStatusImageSizeMap.get(imageUrl);
            ConstraintLayout.LayoutParams newLayoutParams = (ConstraintLayout.LayoutParams)mStatusProgressImageView.getLayoutParams();
            newLayoutParams.dimensionRatio = size.getWidth() + ":" + size.getHeight();
            mStatusProgressImageView.setLayoutParams(newLayoutParams);
        }
    }

    /**
     * Chooses the progress image by fixed priority. First comes a non-empty replacement shipping
     * URL. Next, the section is hidden for cancellation types 1 and 2, on-site purchase, e-coupon,
     * or an in-progress or failed transaction. Then come the localized placeholders for breakdown
     * types 8 and 7, then the status group's own image, and otherwise the section is hidden. So a
     * cancelled batch that carries a replacement shipping URL still shows that image.
     */
    private void updateStatusSection(int breakdownType, OrderDetailsBatchType orderDetailsBatchType, OrderDetailsBatchStatusGroup statusGroup, String imageUrl) {
        if (!StringUtils.isNullOrEmpty(imageUrl)) {
            // Every branch resolves the raw URL through OCCUtils.getImageLink before sizing and
            // loading, so the size map lookup and the loaded image use the same URL.
            imageUrl = OCCUtils.getImageLink(imageUrl);
            updateProgressStatusImageViewDimension(imageUrl);
            HKTVImageUtils.loadImage(imageUrl, mStatusProgressImageView);
            mStatusLayout.setVisibility(VISIBLE);
            mStatusLayoutDividerView.setVisibility(VISIBLE);
        } else if (breakdownType == 1 ||
                breakdownType == 2 ||
                orderDetailsBatchType == OrderDetailsBatchType.ON_SITE_PURCHASE ||
                orderDetailsBatchType == OrderDetailsBatchType.E_COUPON ||
                shouldHideStatusByTransaction()) {
            mStatusLayout.setVisibility(GONE);
            mStatusLayoutDividerView.setVisibility(GONE);
        } else if (breakdownType == 8 &&
                OCCSystemLocalization.ORDER_DETAILS_PAGE != null &&
                OCCSystemLocalization.ORDER_DETAILS_PAGE.getUnknownBatchTypePlaceholder() != null &&
                OCCSystemLocalization.ORDER_DETAILS_PAGE.getUnknownBatchTypePlaceholder().getStatusGroup() != null) {
            // Type 8 hides the section only when the unknown batch type placeholder and its status
            // group are configured; without them it falls through to the later branches.
            mStatusLayout.setVisibility(GONE);
            mStatusLayoutDividerView.setVisibility(GONE);
        } else if (breakdownType == 7 &&
                OCCSystemLocalization.ORDER_DETAILS_PAGE != null &&
                OCCSystemLocalization.ORDER_DETAILS_PAGE.getUnknownStatusPlaceholder() != null) {
            // Type 7, when an unknown status placeholder exists, loads the placeholder's progress
            // image in place of the batch's own status group.
            imageUrl = OCCSystemLocalization.ORDER_DETAILS_PAGE.getUnknownStatusPlaceholder().getProgressImageUrl();
            imageUrl = OCCUtils.getImageLink(imageUrl);
            updateProgressStatusImageViewDimension(imageUrl);
            HKTVImageUtils.loadImage(imageUrl, mStatusProgressImageView);
        } else if (statusGroup != null) {
            // The normal case: the status group's progress image is shown with its section and
            // divider.
            mStatusLayout.setVisibility(VISIBLE);
            mStatusLayoutDividerView.setVisibility(VISIBLE);

            imageUrl = statusGroup.getProgressImageUrl();
            imageUrl = OCCUtils.getImageLink(imageUrl);
            updateProgressStatusImageViewDimension(imageUrl);
            HKTVImageUtils.loadImage(imageUrl, mStatusProgressImageView);
        } else {
            mStatusLayout.setVisibility(GONE);
            mStatusLayoutDividerView.setVisibility(GONE);
        }
    }

    /**
     * Shows the sum of entry quantities, not the number of entries; quantities 2, 1 and 3 display
     * "6". Null entries add nothing and a null list shows "0". The adapter receives the list
     * unchanged, including null.
     */
    private void updateEntrySection() {
        int totalQuantity = 0;
        List<OrderBase.OrderProduct> batchEntry = mBatchItemData.getEntryList();
        if (batchEntry != null) { // Recalculate total item quantity from batch entry
            for(OrderBase.OrderProduct batchItem : mBatchItemData.getEntryList()) {
                if (batchItem != null) {
                    totalQuantity += batchItem.quantity;
                }
            }
        }
        mNumberOfEntriesTextView.setText(String.valueOf(totalQuantity)); // Display Total Quantity of items in a batch
        mBatchEntryAdapter.setBatchEntry(mBatchItemData.getEntryList());
    }

    /**
     * True only when the transaction status equals "inprogress" or "failed" in any letter case,
     * such as "InProgress". Null or any other value leaves the status section to the other rules.
     */
    private boolean shouldHideStatusByTransaction() {
        return !StringUtils.isNullOrEmpty(transactionStatus) && (transactionStatus.equalsIgnoreCase("inprogress") || transactionStatus.equalsIgnoreCase("failed"));
    }

    /**
     * Returns the greatest statusUpdateDateTime among non-null entries using String.compareTo, or
     * null when the list is null or no entry has one. Because the comparison is by characters, the
     * result is the latest moment only when all values share a fixed-width format that sorts in
     * time order.
     */
    private String getLastStatusUpdateDate() {
        String latestDateTime = null;
        if (mBatchItemData.getEntryList() != null) {
            for (OrderBase.OrderProduct batchItem : mBatchItemData.getEntryList()) {
                if (batchItem != null && batchItem.statusUpdateDateTime != null && (latestDateTime == null || batchItem.statusUpdateDateTime.compareTo(latestDateTime) > 0)) {
                    latestDateTime = batchItem.statusUpdateDateTime;
                }
            }
        }
        return latestDateTime;
    }

    /**
     * Stores the batch and redraws every section. The transaction status and the image size map
     * are read only during this redraw, so they must be set first; the listeners are read at click
     * time and may be set in any order.
     */
    public void setBatchItemData(BatchItemData batchItemData) {
        mBatchItemData = batchItemData;
        updateViews();
    }

    /**
     * Does not redraw; the value is used by the next setBatchItemData.
     */
    public void setTransactionStatus(String status) {
        this.transactionStatus = status;
    }

    /**
     * Stores the map by reference, so entries added to it later are seen on the next redraw.
     */
    public void setProgressStatusImageSizeMap(Map<String, Size> progressStatusImageSizeMap) {
        mProgressStatusImageSizeMap = progressStatusImageSizeMap;
    }

    /**
     * Replaces the target of the entry adapter's forwarding listener. Passing null makes
     * isReplacementOrder answer false and drops product clicks.
     */
    public void setOrderDetailsBatchEntryListener(OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener orderDetailsBatchEntryListener) {
        mOrderDetailsBatchEntryListener = orderDetailsBatchEntryListener;
    }

    /**
     * Replaces the target for tracking number clicks; passing null drops them.
     */
    public void setOrderDetailsCourierTrackingListener(OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener orderDetailsTrackingListener) {
        mOrderDetailsCourierTrackingListener = orderDetailsTrackingListener;
    }
}
