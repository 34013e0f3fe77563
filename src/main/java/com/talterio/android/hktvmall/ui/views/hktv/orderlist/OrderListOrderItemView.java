/*
 * Renders one order summary card with the order number, live-show tag, delivery type, transaction
 * status, amount, up to four product thumbnails and one action button that changes with the order.
 * init inflates the view binding and caches its child views. updateViews fills those views from an
 * OCCOrderIndex and picks the button's action, storing the choice in mActionButtonType along with
 * the order and its number. The click handler reads those fields at tap time and calls the
 * matching OnOrderItemClickListener method. So a tap does nothing until updateViews has run, and
 * rebinding the view to another order changes the action.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderlist;

import app.binding.OrderListOrderItemBinding;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import androidx.core.content.ContextCompat;

public class OrderListOrderItemView extends FrameLayout {
    /**
     * The three button modes; mActionButtonType holds one of these or -1.
     */
    private static final int ACTION_BUTTON_TYPE_RE_ADD_TO_CART = 0;
    private static final int ACTION_BUTTON_TYPE_DOWNLOAD_INVOICE = 1;
    private static final int ACTION_BUTTON_TYPE_ACCESS_PICKUP_CODE = 2;

    private OrderListOrderItemBinding binding;
    /**
     * -1 matches no mode, so taps do nothing until updateViews picks one.
     */
    private int mActionButtonType = -1;
    /**
     * Kept for the pickup-code callback, which needs the whole order rather than just its number.
     */
    private OCCOrderIndex order;

    private CardView mRootLayoutCardView;
    private TextView deliveryTypeText;
    private TextView mOrderNumberTextView;
    private TextView mTransactionDescriptionTextView;
    private TextView mTransactionStatusTextView;
    private TextView mAmountTextView;

    private ConstraintLayout mSkuImagesLayout;
    /**
     * updateViews fills these four slots in order. The image loop runs over this array's length,
     * so each slot must have a matching view in the binding.
     */
    private ImageView[] mSkuImageImageViews;
    private TextView mSkuMoreTextView;

    private ConstraintLayout mActionButton;
    private ImageView actionButtonIcon;
    private TextView actionButtonText;

    private OnOrderItemClickListener mOnOrderItemClickListener;

    /**
     * Passed to the re-add and invoice callbacks.
     */
    private String mOrderNumber;
    private TextView mLiveShowOrderTag;

    public OrderListOrderItemView(Context context) {
        super(context);
        init();
    }

    public OrderListOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderListOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Resolves a color resource, or returns 0 (fully transparent) when there is no context.
     */
    private int getColor(int res) {
        if (getContext() == null) {
            return 0;
        }
        return ContextCompat.getColor(getContext(), res);
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        // attachToRoot is true, so the inflated card is added directly as this frame's child.
        binding = OrderListOrderItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mRootLayoutCardView = binding.cardView;

        mOrderNumberTextView = binding.orderNumberText;
        mLiveShowOrderTag = binding.liveShowOrderTagText;
        mTransactionDescriptionTextView = binding.transactionDescriptionText;
        mTransactionStatusTextView = binding.transactionStatusText;
        mAmountTextView = binding.amountText;

        mSkuImagesLayout = binding.skuImagesLayout;
        mSkuImageImageViews = new ImageView[4];
        mSkuImageImageViews[0] = binding.skuImage1;
        mSkuImageImageViews[1] = binding.skuImage2;
        mSkuImageImageViews[2] = binding.skuImage3;
        mSkuImageImageViews[3] = binding.skuImage4;
        mSkuMoreTextView = binding.skuMoreText;

        mActionButton = binding.actionButton;
        mActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the mode and order fields as they are at tap time. With no listener, or
                // while the mode is still -1, a tap does nothing.
                if (mOnOrderItemClickListener != null) {
                    if (mActionButtonType == ACTION_BUTTON_TYPE_RE_ADD_TO_CART) {
                        mOnOrderItemClickListener.onReAddToCartClick(mOrderNumber);
                    } else if (mActionButtonType == ACTION_BUTTON_TYPE_DOWNLOAD_INVOICE) {
                        mOnOrderItemClickListener.onDownloadInvoiceClick(mOrderNumber);
                    } else if (mActionButtonType == ACTION_BUTTON_TYPE_ACCESS_PICKUP_CODE) {
                        mOnOrderItemClickListener.onAccessThreeDigitCodePage(order);
                    }
                }
            }
        });
        actionButtonIcon = binding.buttonIcon;
        actionButtonText = binding.buttonText;

        deliveryTypeText = binding.deliveryTypeText;
    }

    private void setVisible(View v, boolean visible) {
        if (v == null) {
            return;
        }
        v.setVisibility(visible ? VISIBLE : GONE);
    }

    public CardView getRootLayoutCardView() {
        return mRootLayoutCardView;
    }

    public void setOnOrderItemClickListener(OnOrderItemClickListener l) {
        mOnOrderItemClickListener = l;
    }

    public void updateViews(OCCOrderIndex occOrderIndex, boolean isProcessedOrder) {
        // A null order returns before any field or view changes, so the view keeps its previous
        // contents and button mode.
        if (occOrderIndex == null) {
            return;
        }
        order = occOrderIndex;
        boolean isHomeDelivery = ThreeDigitCodeHelper.isHomeDelivery(occOrderIndex.addressType);

        mOrderNumber = occOrderIndex.orderNumber;
        mOrderNumberTextView.setText(mOrderNumber);
        setVisible(mLiveShowOrderTag, occOrderIndex.isLiveShowOrder);
        if (occOrderIndex.addressType != null) {
            // Without an address type, the delivery text is left as it was.
            deliveryTypeText.setText(isHomeDelivery ? R.string.three_digit_pickup_type_delivery : R.string.three_digit_pickup_type_shop_order_history);
        }

        // Status codes are compared ignoring case. Success, in progress and failed are tested
        // before replacement, so an order with code "success" that is also flagged
        // isReplacementOrder shows as success. Only in progress and failed show the description
        // line, tinted to match the status.
        if ("success".equalsIgnoreCase(occOrderIndex.transactionStatusCode)) {
            mTransactionStatusTextView.setText(R.string.order_list_transaction_status_success);
            mTransactionStatusTextView.setTextColor(getColor(R.color.three_digit_code_main_green));
            mTransactionStatusTextView.setBackgroundResource(R.drawable.bg_order_list_transaction_status_success);
            mTransactionDescriptionTextView.setVisibility(GONE);
        } else if ("inprogress".equalsIgnoreCase(occOrderIndex.transactionStatusCode)) {
            mTransactionStatusTextView.setText(R.string.order_list_transaction_status_in_progress);
            mTransactionStatusTextView.setTextColor(getColor(R.color.order_list_transaction_in_progress));
            mTransactionStatusTextView.setBackgroundResource(R.drawable.bg_order_list_transaction_status_in_progress);
            mTransactionDescriptionTextView.setVisibility(VISIBLE);
            mTransactionDescriptionTextView.setBackgroundResource(R.drawable.bg_order_list_transaction_description_in_progress);
            mTransactionDescriptionTextView.setText(occOrderIndex.transactionDescription);
            mTransactionDescriptionTextView.setTextColor(getColor(R.color.order_list_transaction_in_progress));
        } else if ("failed".equalsIgnoreCase(occOrderIndex.transactionStatusCode)) {
            mTransactionStatusTextView.setText(R.string.order_list_transaction_status_failed);
            mTransactionStatusTextView.setTextColor(getColor(R.color.order_list_transaction_failed));
            mTransactionStatusTextView.setBackgroundResource(R.drawable.bg_order_list_transaction_status_failed);
            mTransactionDescriptionTextView.setVisibility(VISIBLE);
            mTransactionDescriptionTextView.setBackgroundResource(R.drawable.bg_order_list_transaction_description_failed);
            mTransactionDescriptionTextView.setText(occOrderIndex.transactionDescription);
            mTransactionDescriptionTextView.setTextColor(getColor(R.color.order_list_transaction_failed));
        } else if ("replacement".equalsIgnoreCase(occOrderIndex.transactionStatusCode) || occOrderIndex.isReplacementOrder) {
            mTransactionStatusTextView.setText(R.string.order_list_transaction_status_replacement);
            mTransactionStatusTextView.setTextColor(getColor(R.color.order_list_transaction_replacement));
            mTransactionStatusTextView.setBackgroundResource(R.drawable.bg_order_list_transaction_status_replacement);
            mTransactionDescriptionTextView.setVisibility(GONE);
        } else {
            // A code that matches none of the above, on an order not flagged as a replacement,
            // clears the status text and hides the description.
            mTransactionStatusTextView.setText(null);
            mTransactionDescriptionTextView.setVisibility(GONE);
        }

        mAmountTextView.setText(occOrderIndex.priceValueFormatted);

        // With no image URLs, the whole thumbnail row is hidden.
        if (occOrderIndex.productImageUrls == null || occOrderIndex.productImageUrls.isEmpty()) {
            mSkuImagesLayout.setVisibility(GONE);
        } else {
            mSkuImagesLayout.setVisibility(VISIBLE);
            boolean allShow = true;
            // Each slot loads the URL at its index, or is cleared when that URL is empty or the
            // list is too short. allShow turns false only for slots past the end of the list, not
            // for empty URLs. Example: 3 URLs leave slot 4 cleared, so the more label stays
            // hidden. With 6 URLs, all four slots load, and the label shows if showMoreProduct is
            // set.
            for (int i = 0; i < mSkuImageImageViews.length; i++) {
                ImageView imageView = mSkuImageImageViews[i];
                if (i < occOrderIndex.productImageUrls.size()) {
                    String image = occOrderIndex.productImageUrls.get(i);
                    if (!StringUtils.isNullOrEmpty(image)) {
                        // Each URL goes through OCCUtils.getImageLink before it is loaded.
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(image), imageView);
                    } else {
                        imageView.setImageDrawable(null);
                    }
                } else {
                    imageView.setImageDrawable(null);
                    allShow = false;
                }
            }
            mSkuMoreTextView.setVisibility(allShow && occOrderIndex.showMoreProduct ? VISIBLE : GONE);
        }

        // The default background, used whenever the digit-code mode is not chosen.
        int buttonBg = R.drawable.bg_order_list_order_item_button_invoice;
        // The first matching case decides the button. An unprocessed order with status success
        // always gets a button, either pickup code or invoice. A processed order with
        // showReAddCartBtn gets re-add to cart. Otherwise, showInvoiceBtn gives a download-invoice
        // button with wording for processed or processing orders. Anything else hides the button.
        if (!isProcessedOrder && "success".equalsIgnoreCase(occOrderIndex.transactionStatusCode)) {
            // Digit-code mode needs receival information that asks for the button to be shown.
            boolean shouldShowDigitCode = occOrderIndex.receivalInformation != null && occOrderIndex.receivalInformation.getShowReceivalButton();
            mActionButton.setVisibility(VISIBLE);
            buttonBg = shouldShowDigitCode ? R.drawable.bg_order_list_order_item_button_digit_code : R.drawable.bg_order_list_order_item_button_invoice;
            String actionText;
            if (shouldShowDigitCode) {
                actionText = getResources().getString(R.string.order_list_digit_code);

                // Only append the digit code number if there is one
                boolean shouldShowExtraInformationDigitCode = occOrderIndex.receivalInformation != null && !StringUtils.isNullOrEmpty(occOrderIndex.receivalInformation.getReceivalCode());
                boolean isOutSourceOrder = ThreeDigitCodeHelper.isOutSourcedOrder(occOrderIndex.receivalInformation, occOrderIndex.addressType);
                // The code is added to the label only for home delivery, with a known address
                // type, a non-empty code and an order that is not outsourced. Otherwise the label
                // stays the plain digit-code text.
                if (isHomeDelivery && occOrderIndex.addressType != null && shouldShowExtraInformationDigitCode && !isOutSourceOrder) {
                    actionText = actionText + getResources().getString(R.string.order_list_digit_code_number, occOrderIndex.receivalInformation.getReceivalCode());
                }

            } else {
                actionText = getResources().getString(R.string.order_list_download_invoice);
            }
            mActionButton.setBackgroundResource(buttonBg);
            actionButtonText.setText(actionText);
            // The text is enabled only in digit-code mode; the re-add and invoice branches below
            // set it to disabled.
            actionButtonText.setEnabled(shouldShowDigitCode);
            actionButtonIcon.setVisibility(shouldShowDigitCode ? VISIBLE : GONE);

            // An unprocessed order with status success but no digit code gets invoice mode here,
            // whatever showInvoiceBtn says.
            mActionButtonType = shouldShowDigitCode ? ACTION_BUTTON_TYPE_ACCESS_PICKUP_CODE : ACTION_BUTTON_TYPE_DOWNLOAD_INVOICE;
        } else if (isProcessedOrder && occOrderIndex.showReAddCartBtn) {
            mActionButton.setVisibility(VISIBLE);
            mActionButton.setBackgroundResource(R.drawable.bg_order_list_order_item_button_invoice);
            actionButtonText.setText(R.string.order_list_re_add_to_cart);
            actionButtonText.setEnabled(false);
            actionButtonIcon.setVisibility(GONE);

            mActionButtonType = ACTION_BUTTON_TYPE_RE_ADD_TO_CART;
        } else if (occOrderIndex.showInvoiceBtn){
            mActionButton.setVisibility(VISIBLE);
            mActionButton.setBackgroundResource(R.drawable.bg_order_list_order_item_button_invoice);
            actionButtonText.setText(isProcessedOrder ? R.string.order_history_completed_order_download_invoice_button : R.string.order_history_processing_order_download_invoice_button);
            actionButtonText.setEnabled(false);
            actionButtonIcon.setVisibility(GONE);

            mActionButtonType = ACTION_BUTTON_TYPE_DOWNLOAD_INVOICE;
        } else {
            // The hidden button leaves mActionButtonType as it was.
            mActionButton.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for the action button; which one fires depends on the mode set by the last
     * updateViews call.
     */
    public interface OnOrderItemClickListener {
        void onReAddToCartClick(String orderNumber);

        void onDownloadInvoiceClick(String orderNumber);

        void onAccessThreeDigitCodePage(OCCOrderIndex order);
    }
}
