/*
 * A compound view that shows an order's number, date and payment status, plus a menu of action
 * buttons, and forwards each button click to a host listener. init inflates the layout once and
 * wires every button, while updateViews stores the order and rebuilds text, colours and visibility
 * from it each time it is called. updateViews chooses one of three layouts: preload, payment in
 * progress or failed, or the full menu. The preload flag and the stored order are read both while
 * rendering and later inside click handlers, so callers normally call setIsPreload and setListener
 * before updateViews.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import app.binding.OrderDetailsSummaryBinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementOrderInfo;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeHelper;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class OrderDetailsSummaryView extends LinearLayout {

    public static final float LANDING_ASPECT_RATIO = 2.16f;

    /**
     * Created in init; every child view is reached through it, so it is non-null once any
     * constructor returns.
     */
    private OrderDetailsSummaryBinding binding;

    /**
     * The order from the last updateViews call, including null; the access-original-order and
     * overseas-delivery click handlers read their data from it at click time.
     */
    private OrderWithBatches mOrder;
    /**
     * Read by updateViews to pick the preload layout, and by the access-original-order and
     * download-invoice handlers, which ignore clicks while it is true even without a re-render.
     */
    private boolean mIsPreload = false;
    private OrderDetailsSummaryListener mListener;
    /**
     * Captured in init before updateViews can restyle the button, so the AVAILABLE branch can undo
     * the disabled look applied by the UNAVAILABLE branch.
     */
    private Drawable mLockerPickUpDefaultBackground;
    private ColorStateList mLockerPickUpDefaultTextColors;

    public OrderDetailsSummaryView(Context context) {
        super(context);
        init();
    }

    public OrderDetailsSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailsSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor; inflating with attachToRoot true adds the layout's views as
     * children of this LinearLayout, and each listener below does nothing while mListener is null.
     */
    private void init() {
        binding = OrderDetailsSummaryBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Must run before any updateViews call, since the UNAVAILABLE branch replaces this
        // background and these colours.
        mLockerPickUpDefaultBackground = binding.lockerPickUpButton.getBackground();
        mLockerPickUpDefaultTextColors = binding.lockerPickUpButton.getTextColors();

        binding.copyOrderNumberButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCopyOrderNumberClick();
                }
            }
        });

        binding.accessOriginalOrderButton.setOnClickListener(v -> {
            // The click is dropped when the shared click-event detector's onEvent returns false;
            // the receival code and download invoice handlers use the same gate.
            if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                return;
            }

            if(mListener != null && !mIsPreload){
                // Only replacement orders show this button, but an order without
                // replacementOrderInfo still ends the click here without calling the listener.
                ReplacementOrderInfo replacementOrderInfo = mOrder.replacementOrderInfo;
                if(replacementOrderInfo == null){
                    return;
                }
                mListener.onAccessOriginalOrderClick(replacementOrderInfo.getOriginOrderCodeForReplacement());
            }
        });

        binding.amendDeliveryInfoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAmendDeliveryInfoClick();
                }
            }
        });

        binding.orderReceivalLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mListener != null) {
                    mListener.onReceivalCodeClick();
                }
            }
        });

        binding.downloadInvoicesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (mListener != null && !mIsPreload) {
                    mListener.onDownloadInvoiceClick();
                }
            }
        });

        binding.writeDeliveryReviewButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onWriteDeliveryReviewClick();
                }
            }
        });

        binding.writeReviewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onWriteReviewClick();
                }
            }
        });

        binding.overseasDeliveryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The consolidator URL may be null or empty; updateViews makes the button
                    // non-clickable in that case, yet the listener can still receive such a value.
                    mListener.onOverseasDeliveryClick(mOrder.consolidatorUrl, mOrder.transactionStatus);
                }
            }
        });

        binding.reportSkuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onReportSkuClick();
                }
            }
        });

        binding.goToInsuranceHistoryPageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGoToInsuranceHistoryClick();
                }
            }
        });

        binding.lockerPickUpButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes true to request locker details; the UNAVAILABLE branch of updateViews
                    // replaces this listener with one that passes false.
                    mListener.onGoToLockerPickUpClick(true);
                }
            }
        });

        binding.recyclePackagingLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRecyclePackagingClick();
                }
            }
        });

    }

    /**
     * Sends a promotion view event for the "3r_banner" promo, with the label and the stored order
     * number each falling back to "NA" when empty and the position fixed to "top"; it reads
     * mOrder, so an order must already be set.
     */
    private void pingThreeRBannerGA(String label) {
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "3r_banner")
                .addPromotion(StringUtils.getFirstNonEmptyString(label, "NA"),
                        StringUtils.getFirstNonEmptyString(mOrder.orderNumber, "NA"),
                        StringUtils.getFirstNonEmptyString("top", "NA"))
                .ping(getContext());
    }

    /**
     * Hides the insurance, locker pickup and both review buttons; it only changes visibility, so a
     * later updateViews for an unlinked order shows them again.
     */
    private void disableLinkageOrderDetailOption() {
        binding.goToInsuranceHistoryPageButton.setVisibility(GONE);
        binding.lockerPickUpButton.setVisibility(GONE);
        binding.writeDeliveryReviewButton.setVisibility(GONE);
        binding.writeReviewButton.setVisibility(GONE);
    }

    /**
     * Affects layout only on the next updateViews, but affects click gating immediately.
     */
    public void setIsPreload(boolean isPreload) {
        mIsPreload = isPreload;
    }

    public void setListener(OrderDetailsSummaryListener listener) {
        mListener = listener;
    }

    /**
     * The order is stored before the null check, so passing null clears the stored order while
     * leaving every view as it was last drawn.
     */
    public void updateViews(OrderWithBatches order) {
        mOrder = order;

        if (mOrder == null) {
            return;
        }

        boolean canWriteReviews = !order.paymentFail;
        boolean isOverseasConsolidator = order.overseasConsolidator;
        String consolidatorUrl = order.consolidatorUrl;
        boolean isHomeDelivered = ThreeDigitCodeHelper.isHomeDelivery(order.addressType);
        // An order counts as a replacement when its status code equals "replacement" ignoring
        // case, or when its replacement flag is set; this one value drives the date label, colour
        // and several button visibilities.
        boolean isReplacement = "replacement".equalsIgnoreCase(order.transactionStatusCode) || order.isReplacementOrder;

        // order number, date and payment fields
        int orderDateLabelTextId = isReplacement ? R.string.order_details_summary_order_reported_date : R.string.order_details_summary_order_placed_date;
        binding.orderDateLabelText.setText(orderDateLabelTextId);
        binding.orderNumberText.setText(order.orderNumber);
        binding.orderDateText.setText(order.orderDateTimeText);
        binding.paymentText.setText(order.transactionDescription);

        // Summary color text
        int paymentTextColorRes = R.color.app_dark_text;
        // The status code is tested before the replacement flag, so a replacement-flagged order
        // with code "success" is green; the replacement colour applies only when the code matches
        // none of the three words, for example a null code with isReplacementOrder true.
        if("success".equalsIgnoreCase(order.transactionStatusCode))
            paymentTextColorRes  = R.color.app_green;
        else if("failed".equalsIgnoreCase(order.transactionStatusCode))
            paymentTextColorRes  = R.color.order_details_red;
        else if("inprogress".equalsIgnoreCase(order.transactionStatusCode))
            paymentTextColorRes  = R.color.order_details_orange;
        else if (isReplacement)
            paymentTextColorRes = R.color.order_details_replacement_order;

        binding.paymentText.setTextColor(getResources().getColor(paymentTextColorRes));

        int orderHistoryInvoiceCompleteLabelTextId = R.string.order_history_completed_order_download_invoice_button;
        int orderHistoryInvoiceLabelTextId = R.string.order_history_processing_order_download_invoice_button;

        // Preload shows the invoice button whatever showAppInvoiceBtn says and hides the whole
        // bottom menu, so none of the full-layout buttons are reconfigured here.
        if(mIsPreload){
            // Locker pickup
            binding.lockerPickUpButton.setVisibility(GONE);

            // Bottom menu
            binding.bottomMenuLayout.setVisibility(GONE);

            // Receival code
            boolean showOrderReceivalField = order.receivalInformation != null && order.receivalInformation.getShowReceivalButton();
            // The receival row needs both a non-empty order number and a receival info object
            // whose show flag is set.
            binding.orderReceivalLayout.setVisibility(!TextUtils.isEmpty(order.orderNumber) && showOrderReceivalField ? VISIBLE : GONE);
            binding.downloadInvoicesButton.setVisibility(VISIBLE);
            binding.downloadInvoicesButton.setText(order.orderCompleted ? orderHistoryInvoiceCompleteLabelTextId : orderHistoryInvoiceLabelTextId);
            // Queues a one-time copy of the invoice button's height onto the receival row once
            // layout has run.
            updateOrderReceivalHeight();

        } else if(!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(order.transactionStatusCode)
                && ("inprogress".equalsIgnoreCase(order.transactionStatusCode)
                || "failed".equalsIgnoreCase(order.transactionStatusCode))) {

            // For in-progress or failed payments, the receival row, locker, invoice button and
            // bottom menu are all hidden; the menu's inner buttons keep their previous state but
            // are not visible.
            binding.orderReceivalLayout.setVisibility(GONE);
            binding.lockerPickUpButton.setVisibility(GONE);
            binding.downloadInvoicesButton.setVisibility(GONE);
            binding.bottomMenuLayout.setVisibility(GONE);

        } else {
            // Locker pickup
            if (order.lockerPickupStatus == OrderBase.LockerPickupStatus.AVAILABLE) {

                // Text, background, colours and listener are all reset here because an earlier
                // render with UNAVAILABLE status may have replaced each of them.
                binding.lockerPickUpButton.setVisibility(VISIBLE);
                binding.lockerPickUpButton.setText(R.string.order_details_locker_pickup_ready);
                binding.lockerPickUpButton.setBackground(mLockerPickUpDefaultBackground);
                binding.lockerPickUpButton.setTextColor(mLockerPickUpDefaultTextColors);
                binding.lockerPickUpButton.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onGoToLockerPickUpClick(true);
                    }
                });
            } else if (order.lockerPickupStatus == OrderBase.LockerPickupStatus.UNAVAILABLE) {

                binding.lockerPickUpButton.setVisibility(VISIBLE);
                binding.lockerPickUpButton.setBackgroundResource(R.drawable.bg_btn_locker_pickup_disabled);
                binding.lockerPickUpButton.setTextColor(getResources().getColor(R.color.order_details_locker_pickup_disabled));
                binding.lockerPickUpButton.setText(R.string.order_details_locker_pickup_preparing);
                // This replaces the listener set in init; a later updateViews with AVAILABLE
                // status restores the default listener, background and colour.
                binding.lockerPickUpButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The toast shows before the listener is told, with false, that details
                        // should not be opened.
                        Toast.makeText(getContext(), R.string.order_details_preparing_locker_pickup_code, Toast.LENGTH_SHORT).show();
                        if (mListener != null) {
                            mListener.onGoToLockerPickUpClick(false);
                        }
                    }
                });
            } else {
                // Any other locker status, including null, hides the button but leaves its styling
                // and listener as last set.
                binding.lockerPickUpButton.setVisibility(GONE);
            }

            // Receival code
            boolean showOrderReceivalField = order.receivalInformation != null && order.receivalInformation.getShowReceivalButton();
            binding.orderReceivalLayout.setVisibility(!TextUtils.isEmpty(order.orderNumber) && showOrderReceivalField ? VISIBLE : GONE);

            // receivalText is only rewritten when the row is shown; otherwise it keeps stale text
            // inside a hidden row.
            if (showOrderReceivalField) {
                String receivalTitleString = getResources().getString(R.string.order_list_digit_code);

                // The code suffix is appended only for home delivery orders that are not
                // outsourced; other orders show just the base title.
                if (isHomeDelivered && order.addressType != null
                        && !ThreeDigitCodeHelper.isOutSourcedOrder(order.receivalInformation, order.addressType)) {
                    boolean isReceivalCodeEmpty = order.receivalInformation == null
                            || com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(order.receivalInformation.getReceivalCode());

                    // A null or empty receival code shows the placeholder string in place of the
                    // code, so the suffix is always appended in this branch.
                    String threeDigitCodePlaceHolder = isReceivalCodeEmpty
                            ? getResources().getString(R.string.three_digit_pickup_code_placeholder)
                            : order.receivalInformation.getReceivalCode();

                    receivalTitleString += getResources().getString(R.string.order_list_digit_code_number, threeDigitCodePlaceHolder);
                }
                binding.receivalText.setText(receivalTitleString);
            }

            // download invoice button
            if (order.showAppInvoiceBtn && !isReplacement) {
                binding.downloadInvoicesButton.setVisibility(VISIBLE);
                binding.downloadInvoicesButton.setText(order.orderCompleted ? orderHistoryInvoiceCompleteLabelTextId : orderHistoryInvoiceLabelTextId);
                updateOrderReceivalHeight();
            } else {
                binding.downloadInvoicesButton.setVisibility(GONE);
            }

            // Bottom menu
            binding.bottomMenuLayout.setVisibility(VISIBLE);

            // Access original order
            if (isReplacement) {
                binding.accessOriginalOrderButton.setVisibility(VISIBLE);
            } else {
                binding.accessOriginalOrderButton.setVisibility(GONE);
            }

            // Delivery reviews
            binding.writeDeliveryReviewButton.setVisibility(!com.talterio.android.hktvlib.bg.utils.commons.StringUtils.isNullOrEmpty(order.rateDelivery) && !isReplacement ? VISIBLE : GONE);

            // Online insurance claim: eligible when any product or dynamic sub-entry is insurance
            boolean isEligibleForOnlineClaim = false;
            // Two flags record product-level and dynamic sub-entry insurance; sub-entries are
            // checked only for non-insurance products, and the break leaves only the innermost
            // loop, so scanning continues over all batches and entries.
            boolean isInsuranceProductsLoop1 = false;
            boolean isInsuranceProductsLoop2 = false;
            if (HKTVmallHostConfig.ENABLE_FINANCE_STREET) {
                // Only runs when the finance feature flag is on; otherwise eligibility stays false
                // and the insurance button is hidden.
                for (OrderWithBatches.DeliveryBatch batch : order.deliveryBatches) {
                    for (OrderBase.OrderProduct orderEntry : batch.entries) {
                        if (orderEntry.product.isInsurance()) {
                            isInsuranceProductsLoop1 = true;
                        } else if (orderEntry.dynamicEntries != null && !orderEntry.dynamicEntries.isEmpty()) {
                            for (OrderBase.OrderSubEntry dynamicEntry : orderEntry.dynamicEntries) {
                                if (dynamicEntry != null && dynamicEntry.isInsurance) {
                                    isInsuranceProductsLoop2 = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                isEligibleForOnlineClaim = isInsuranceProductsLoop1 || isInsuranceProductsLoop2;
            }

            // Recycle packaging
            binding.recyclePackagingLayout.setVisibility((order.showRecyclePackaging && !isReplacement) ? VISIBLE : GONE);

            // Write Reviews
            binding.writeReviewButton.setVisibility(canWriteReviews && !isReplacement ? VISIBLE : GONE);

            //Overseas Consolidator button
            if(isOverseasConsolidator) {
                // Only a non-empty URL restyles the button orange on transparent and makes it
                // clickable; without one it stays visible but non-clickable and keeps whatever
                // styling an earlier render left.
                if (consolidatorUrl != null && !consolidatorUrl.isEmpty()) {
                    binding.overseasDeliveryButton.setTextColor(getContext().getResources().getColor(R.color.app_orange_text));
                    binding.overseasDeliveryButton.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    binding.overseasDeliveryButton.setClickable(true);
                } else {
                    binding.overseasDeliveryButton.setClickable(false);
                }
                binding.overseasDeliveryButton.setVisibility(VISIBLE);
            } else {
                binding.overseasDeliveryButton.setVisibility(GONE);
            }

            // Amend delivery information
            if(HKTVmallHostConfig.CAN_AMEND_DELIVERY) {
                binding.amendDeliveryInfoButton.setVisibility(VISIBLE);
            } else {
                binding.amendDeliveryInfoButton.setVisibility(GONE);
            }

            // Both the config flag and a non-replacement order are required; the reportSkuButton
            // click itself has no preload or click-detector gate.
            if (HKTVmallHostConfig.SHOW_REPORT_SKU && !isReplacement) {
                binding.reportSkuButton.setVisibility(VISIBLE);
            } else {
                binding.reportSkuButton.setVisibility(GONE);
            }

            if (isEligibleForOnlineClaim) {
                binding.goToInsuranceHistoryPageButton.setVisibility(VISIBLE);
            } else {
                binding.goToInsuranceHistoryPageButton.setVisibility(GONE);
            }

            // Linked orders lose insurance, locker pickup and both review buttons; this runs
            // after those views are set above, so it overrides their visibility.
            if (order.isLinkedOrder) {
                // Called last in the full branch so it overrides the visibility just set for those
                // four buttons.
                disableLinkageOrderDetailOption();
            }
        }

    }

    /**
     * Adds a global layout listener to the invoice button that, after the next layout pass, sets
     * the receival row's height to the button's measured height so the two match; each call adds
     * its own listener.
     */
    private void updateOrderReceivalHeight() {
        if (binding.downloadInvoicesButton != null && binding.downloadInvoicesButton.getViewTreeObserver() != null) {
            binding.downloadInvoicesButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (binding.downloadInvoicesButton != null && binding.downloadInvoicesButton.getViewTreeObserver() != null && binding.orderReceivalLayout != null) {
                        // Removed before the height is set so it fires once; setLayoutParams
                        // requests another layout, which would otherwise call it again.
                        binding.downloadInvoicesButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = binding.downloadInvoicesButton.getHeight();


                        ViewGroup.LayoutParams layoutParams = binding.orderReceivalLayout.getLayoutParams();


                        // The height is only copied when the receival row already has layout
                        // params, so an unattached row is left unchanged.
                        if (layoutParams != null) {
                            layoutParams.height = height;
                            binding.orderReceivalLayout.setLayoutParams(layoutParams);
                        }

                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to handle the view's button actions; the view calls it from the
     * handlers set up in init and updateViews, and skips every call while no listener is set.
     */
    public interface OrderDetailsSummaryListener {
        void onCopyOrderNumberClick();

        void onAmendDeliveryInfoClick();

        void onReceivalCodeClick();

        /**
         * Receives true from the default locker handler and false from the UNAVAILABLE handler
         * after its toast.
         */
        void onGoToLockerPickUpClick(boolean showLockerPickUpDetails);

        void onDownloadInvoiceClick();

        void onWriteDeliveryReviewClick();

        void onWriteReviewClick();

        void onOverseasDeliveryClick(String consolidatorUrl, String transactionStatus);

        void onRecyclePackagingClick();

        void onReportSkuClick();

        void onGoToInsuranceHistoryClick();

        /**
         * Receives the original order code read from the stored order's replacement info.
         */
        void onAccessOriginalOrderClick(String origOrderCode);
    }

}
