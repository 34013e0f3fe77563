/*
 * Shows an order's payment method and its price breakdown (subtotal, discount, promotions,
 * vouchers, mall dollars, delivery and other fees, net price), all taken from an OrderWithBatches.
 * updateViews either fills the method row or hides it, builds an ordered list of PaymentItem rows
 * and hands that list to the inner adapter. The adapter binds each row to a PaymentItemViewHolder,
 * and the row's two flags pick its style: net price rows are bold, larger and dark, promotion rows
 * are green, and all others are dark at normal size. Every constructor calls init, which binds the
 * child views and installs the adapter, so updateViews can run right after construction.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsPaymentDetailsView extends ConstraintLayout {

    private OrderWithBatches mOrder;

    private LinearLayout mPaymentMethodLayout;
    private TextView mPaymentMethodTextView;
    private RecyclerView mPaymentItemRecyclerView;

    private PaymentItemRecyclerViewAdapter mPaymentItemRecyclerViewAdapter;

    public OrderDetailsPaymentDetailsView(Context context) {
        super(context);
        init();
    }

    public OrderDetailsPaymentDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailsPaymentDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true for attachToRoot makes the layout's children children of this view, which
        // the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_details_payment_details, this, true);

        mPaymentMethodLayout = (LinearLayout) findViewById(R.id.llPaymentMethodLayout);
        mPaymentMethodTextView = (TextView) findViewById(R.id.tvPaymentMethod);
        mPaymentItemRecyclerView = (RecyclerView) findViewById(R.id.rvPaymentItems);
        // A RecyclerView lays out no rows without a layout manager; LinearLayoutManager stacks
        // them vertically.
        mPaymentItemRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPaymentItemRecyclerViewAdapter = new PaymentItemRecyclerViewAdapter();
        mPaymentItemRecyclerView.setAdapter(mPaymentItemRecyclerViewAdapter);
    }

    /**
     * Rebuilds the method row and every price row on each call. The order must be non-null, and
     * its promotions, vouchers and paidVouchers lists are read without null checks, unlike the
     * remark and fee lists further down.
     */
    public void updateViews(OrderWithBatches order) {
        mOrder = order;

        // The method row is hidden only when all three fields are null or empty.
        if (StringUtils.isNullOrEmpty(order.paymentDetail) && StringUtils.isNullOrEmpty(order.paymentType)
                && StringUtils.isNullOrEmpty(order.paymentNumber)) {
            mPaymentMethodLayout.setVisibility(View.GONE);
        } else {
            String paymentMethod = order.paymentDetail;
            // paymentDetail wins when present. Otherwise type and number are joined, so type
            // "Card" with number "1234" gives "Card, 1234". With no number, only the type is
            // shown, and the check above guarantees it is non-empty then.
            if (StringUtils.isNullOrEmpty(paymentMethod)) {
                if (!TextUtils.isEmpty(order.paymentNumber))
                    paymentMethod = String.format("%s, %s", order.paymentType, order.paymentNumber);
                else
                    paymentMethod = order.paymentType;
            }
            mPaymentMethodTextView.setText(paymentMethod);
            mPaymentMethodLayout.setVisibility(View.VISIBLE);
        }

        // Rows are added in display order: subtotal first, then deductions, then fees, with net
        // price last.
        List<PaymentItem> paymentItemList = new ArrayList<>();
        // The subtotal row is skipped when its text is empty or its numeric value is zero.
        if (!StringUtils.isNullOrEmpty(order.totalPriceValueFormatted) && order.totalPriceValue != 0) {
            paymentItemList.add(new PaymentItem(getResources().getString(R.string.order_details_payment_subtotal),
                    order.totalPriceValueFormatted, false, false));
        }
        // Every row flagged as a promotion, starting with this one, is drawn green by the view
        // holder.
        if (!StringUtils.isNullOrEmpty(order.discount)) {
            paymentItemList.add(new PaymentItem(getResources().getString(R.string.account_order_sum_discount),
                    order.discount, true, false));
        }
        for (int i = 0; i < order.promotions.size(); i++) {
            OrderBase.OrderPromotion orderPromotion = order.promotions.get(i);
            // The promotion name must be non-null, because it is trimmed here.
            paymentItemList.add(new PaymentItem(orderPromotion.name.trim(), orderPromotion.price, true, false));
        }
        for (int i = 0; i < order.vouchers.size(); i++) {
            OrderBase.OrderVoucher orderVoucher = order.vouchers.get(i);
            // The voucher code is inserted into the resource string as its only format argument.
            paymentItemList.add(new PaymentItem(
                    String.format(getResources().getString(R.string.account_order_sum_vouchers), orderVoucher.code),
                    orderVoucher.priceValueFormatted, true, false));
        }
        for (int i = 0; i < order.paidVouchers.size(); i++) {
            OrderBase.OrderPaidVoucher orderVoucher = order.paidVouchers.get(i);
            // The paid-voucher title takes two format arguments: the name, then the used quantity.
            paymentItemList.add(new PaymentItem(String.format(
                    getResources().getString(R.string.account_order_sum_paid_vouchers), orderVoucher.name,
                    orderVoucher.usedQty), orderVoucher.valueFormatted, true, false));
        }
        // Uses the same empty-or-zero rule as the subtotal.
        if (!StringUtils.isNullOrEmpty(order.mallDollarValueFormatted) && order.mallDollarValue != 0) {
            paymentItemList.add(new PaymentItem(getResources().getString(R.string.account_order_sum_malldollar),
                    order.mallDollarValueFormatted, true, false));
        }
        if (order.hasHKTVDeliveryFee) {
            // Starts from the free label and switches to the formatted fee only when that text
            // exists and the value is above zero, so a zero fee reads as free. Because of the &&
            // short-circuit, doubleValue is only called when the formatted text is non-empty.
            String deliveryFeeValue = getResources().getString(R.string.account_order_detail_free);
            if(!StringUtils.isNullOrEmpty(order.hktvDeliveryFeeFormattedValue) && order.hktvDeliveryFeeValue.doubleValue() > 0.0)
                deliveryFeeValue = order.hktvDeliveryFeeFormattedValue;
            paymentItemList.add(new PaymentItem(getResources().getString(R.string.account_order_sum_hktv_deliveryfee),
                    deliveryFeeValue, false, false));
        }
        if (order.orderOverseasDeliveryRemarks != null) {
            for (int i = 0; i < order.orderOverseasDeliveryRemarks.size(); i++) {
                OrderBase.OrderOverseasDeliveryRemarks remarks = order.orderOverseasDeliveryRemarks.get(i);

                // When a remark has no name, its row title also falls back to the free label.
                String delivery = getResources().getString(R.string.account_order_detail_free);
                if(!StringUtils.isNullOrEmpty(remarks.name)) {
                    delivery = remarks.name;
                }

                // Uses the same free-unless-positive rule as the HKTV delivery fee.
                String deliveryFeeValue = getResources().getString(R.string.account_order_detail_free);
                if(!StringUtils.isNullOrEmpty(remarks.formattedValue) && remarks.value.doubleValue() > 0.0)
                    deliveryFeeValue = remarks.formattedValue;
                paymentItemList.add(new PaymentItem(delivery, deliveryFeeValue, false, false));
            }
        }

        // Merchant fees follow the same title and amount rules as the overseas remarks above.
        if (order.orderMerchantDeliveryFees != null) {
            for (int i = 0; i < order.orderMerchantDeliveryFees.size(); i++) {
                OrderBase.OrderMerchantDeliveryFee merchantDeliveryFee = order.orderMerchantDeliveryFees.get(i);

                String delivery = getResources().getString(R.string.account_order_detail_free);
                if(!StringUtils.isNullOrEmpty(merchantDeliveryFee.name)) {
                    delivery = merchantDeliveryFee.name;
                }

                String deliveryFeeValue = getResources().getString(R.string.account_order_detail_free);
                if(!StringUtils.isNullOrEmpty(merchantDeliveryFee.formattedValue) && merchantDeliveryFee.value.doubleValue() > 0.0)
                    deliveryFeeValue = merchantDeliveryFee.formattedValue;
                paymentItemList.add(new PaymentItem(delivery, deliveryFeeValue, false, false));
            }
        }

        if(order.orderOtherFeeRemarks != null){
            for(int i = 0; i < order.orderOtherFeeRemarks.size() ; i++){
                OrderBase.OrderOtherFeeRemarks orderOtherFeeRemark = order.orderOtherFeeRemarks.get(i);
                // Null entries are skipped. The name and formatted value are shown as given, with
                // no zero check.
                if(orderOtherFeeRemark != null){
                    paymentItemList.add(new PaymentItem(orderOtherFeeRemark.name, orderOtherFeeRemark.formattedValue, false, false));
                }
            }
        }


        // The only row flagged as net price, so it is the only one drawn bold and large.
        if (!StringUtils.isNullOrEmpty(order.netPriceValueFormatted)) {
            paymentItemList.add(new PaymentItem(getResources().getString(R.string.order_details_payment_net_price),
                    order.netPriceValueFormatted, false, true));
        }

        // Replaces the adapter's whole list, so nothing from a previous call remains.
        mPaymentItemRecyclerViewAdapter.setPaymentItemList(paymentItemList);
    }



    /**
     * Holds the most recent list passed to setPaymentItemList and reports zero rows until the
     * first one arrives.
     */
    private class PaymentItemRecyclerViewAdapter extends RecyclerView.Adapter<PaymentItemViewHolder> {

        private List<PaymentItem> mPaymentItemList;

        @Override
        public PaymentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View paymentItemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_order_details_payment_details_item, parent, false);
            return new PaymentItemViewHolder(paymentItemView);
        }

        @Override
        public void onBindViewHolder(PaymentItemViewHolder holder, int position) {
            PaymentItem paymentItem = mPaymentItemList.get(position);
            holder.updateViews(paymentItem.title, paymentItem.amount, paymentItem.promotion, paymentItem.netPrice);
        }

        @Override
        public int getItemCount() {
            return mPaymentItemList != null ? mPaymentItemList.size() : 0;
        }

        public void setPaymentItemList(List<PaymentItem> paymentItemList) {
            mPaymentItemList = paymentItemList;
            // Signals a full data change, so every visible row is rebound.
            notifyDataSetChanged();
        }
    }



    private static class PaymentItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTitleTextView;
        private final TextView mAmountTextView;

        public PaymentItemViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.tvTitle);
            mAmountTextView = itemView.findViewById(R.id.tvAmount);
        }

        /**
         * Typeface, size and color are set on every path, so a recycled holder never keeps the
         * bold, large or green style of its previous row. Sizes go through setTextSize(float),
         * which reads them as scaled pixels.
         */
        public void updateViews(String title, String amount, boolean promotion, boolean netPrice) {
            mTitleTextView.setText(title);
            mAmountTextView.setText(amount);
            if (netPrice) {
                mTitleTextView.setTypeface(null, Typeface.BOLD);
                mTitleTextView.setTextColor(itemView.getResources().getColor(R.color.app_dark_text));
                mTitleTextView.setTextSize(20f);
                mAmountTextView.setTypeface(null, Typeface.BOLD);
                mAmountTextView.setTextColor(itemView.getResources().getColor(R.color.app_dark_text));
                mAmountTextView.setTextSize(20f);
            } else {
                mTitleTextView.setTypeface(null, Typeface.NORMAL);
                mTitleTextView.setTextSize(16f);
                mAmountTextView.setTypeface(null, Typeface.NORMAL);
                mAmountTextView.setTextSize(16f);
                if (promotion) {
                    mTitleTextView.setTextColor(itemView.getResources().getColor(R.color.app_green));
                    mAmountTextView.setTextColor(itemView.getResources().getColor(R.color.app_green));
                } else {
                    mTitleTextView.setTextColor(itemView.getResources().getColor(R.color.app_dark_text));
                    mAmountTextView.setTextColor(itemView.getResources().getColor(R.color.app_dark_text));
                }
            }
        }
    }




    /**
     * Immutable row data. The promotion flag selects green text, and the netPrice flag selects
     * bold, larger text.
     */
    private static class PaymentItem {
        public final String title;
        public final String amount;
        public final boolean promotion;
        public final boolean netPrice;

        private PaymentItem(String title, String amount, boolean promotion, boolean netPrice) {
            this.title = title;
            this.amount = amount;
            this.promotion = promotion;
            this.netPrice = netPrice;
        }
    }

}
