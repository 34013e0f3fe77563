/*
 * Shows one refund record in a RecyclerView. Position 0 is a header with the record number,
 * creation date, terms text and payment breakdown, and each later position is one product from the
 * record's product list. setRefundRecord stores the response that both holder types read at bind
 * time. getItemCount, getItemViewType and getItem all shift by one to make room for the header.
 * Layout resource IDs double as view types, so onCreateViewHolder inflates the view type directly.
 * A click on a product row goes through itemClicked to the listener set with
 * setOnItemClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

/**
 * Report Sku refund detail adapter
 */
public class ReportSkuRefundDetailAdapter extends RecyclerView.Adapter<ReportSkuRefundDetailAdapter.ViewHolder> {

    /**
     * The whole response shown by this adapter. While it or its data is null, the list has no rows
     * at all.
     */
    private RefundRecordListResp mRefundRecord;
    /**
     * Optional. Product clicks are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public ReportSkuRefundDetailAdapter () {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both checks run, but a holder is always exactly one of the two subclasses.
        if (holder instanceof ReportSkuRefundDetailAdapter.HeaderViewHolder) {
            ReportSkuRefundDetailAdapter.HeaderViewHolder headerViewHolder = (ReportSkuRefundDetailAdapter.HeaderViewHolder) holder;
            // The header reads mRefundRecord directly, so it needs only a Context for string
            // resources and the inflater.
            headerViewHolder.fillValue(headerViewHolder.itemView.getContext());
        }
        if (holder instanceof ReportSkuRefundDetailAdapter.ListItemViewHolder) {
            ReportSkuRefundDetailAdapter.ListItemViewHolder listItemViewHolder = (ReportSkuRefundDetailAdapter.ListItemViewHolder) holder;
            // getItem maps the adapter position to product index position - 1.
            listItemViewHolder.fillValue(getItem(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns layout IDs, so the header layout ID stands for position 0.
        if (viewType == R.layout.element_orderdetail_refunddetail_recyclerview_header) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }

        // Every other view type is inflated as given and gets a product row holder.
        return new ReportSkuRefundDetailAdapter.ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    /**
     * Returns the product shown at the given adapter position
     * @param position item position in adapter
     * @return the product, or null for the header or an invalid position
     */
    public ReportSkuRecordProduct getItem(int position) {
        // Shifts past the header. For example, position 3 maps to products.get(2), and position 0
        // maps to -1, which returns null.
        int refinedPosition = position - 1;
        if (refinedPosition < 0) return null;// pass through header

        if (mRefundRecord == null) return null;
        if (mRefundRecord.data == null) return null;
        if (mRefundRecord.data.products == null) return null;
        // A position past the end returns null rather than throwing.
        if (refinedPosition < mRefundRecord.data.products.size()) {
            return mRefundRecord.data.products.get(refinedPosition);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Without data, not even the header is shown.
        if (mRefundRecord == null) return 0;
        if (mRefundRecord.data == null) return 0;
        // With data but no product list, only the header row appears. Four products give five
        // rows.
        if (mRefundRecord.data.products == null) return 1; // only header
        return mRefundRecord.data.products.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource IDs returned here are passed back as viewType to onCreateViewHolder.
        if (position == 0) return R.layout.element_orderdetail_refunddetail_recyclerview_header;
        else return R.layout.element_orderdetail_reportskudetail_recyclerview_listitem;
    }

    /**
     * Common base type so the adapter can be declared over a single holder class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvRecordNumber) protected TextView      recordNumber;
        @BindView(R.id.tvCreateDateTitle) protected TextView      createDateTitle;
        @BindView(R.id.tvCreateDate) protected TextView      createDate;
        @BindView(R.id.tvDetailTitle) protected TextView      detailTitle;
        @BindView(R.id.tvProductDetail) protected TextView      productDetail;
        @BindView(R.id.tvTNC) protected TextView      tnc;
        @BindView(R.id.llPaymentDetail) protected LinearLayout  paymentDetail;
        @BindView(R.id.llPaymentTotal) protected LinearLayout  paymentTotal;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the header binding class, which throws if any
            // view is missing.
            ButterKnife.bind(this, itemView);
        }

        public void fillValue(Context context) {
            // Clears earlier rows first, because rebinding the header would otherwise add a second
            // set of payment rows below the first.
            paymentDetail.removeAllViews();
            paymentTotal.removeAllViews();

            if (mRefundRecord != null  && mRefundRecord.data != null) {
                // Empty values leave the view's current text untouched, since none of these text
                // fields is cleared beforehand.
                if (!TextUtils.isEmpty(mRefundRecord.data.requestNumber)) {
                    recordNumber.setText(context.getString(R.string.report_sku_record_number_prefix) + mRefundRecord.data.requestNumber);
                }
                if (!TextUtils.isEmpty(mRefundRecord.data.creationDate)) {
                    createDate.setText(mRefundRecord.data.creationDate);
                }
                if (mRefundRecord.data.refundMethod != null) {
                    if (!TextUtils.isEmpty(mRefundRecord.data.refundMethod.refundRemark)) {
                        tnc.setText(mRefundRecord.data.refundMethod.refundRemark);
                    }
                }

                if (mRefundRecord.data.refundMethod != null) {
                    // One inflater is shared by both loops.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (mRefundRecord.data.refundMethod.refundDetail != null) {
                        List<RefundRecordListResp.RefundDetail> refundDetail = mRefundRecord.data.refundMethod.refundDetail;
                        for (int i = 0; i < refundDetail.size(); i++) {
                            // Inflated with attachToRoot false so the parent's layout params
                            // apply, then added explicitly. One row is added per refund detail
                            // entry, in list order.
                            LinearLayout paymentDetailItem = (LinearLayout) inflater.inflate(R.layout.element_orderdetail_refunddetail_payment_detail, paymentDetail, false);
                            paymentDetail.addView(paymentDetailItem);
                            TextView tvDetailTitle = paymentDetailItem.findViewById(R.id.tvPaymentDetailTitle);
                            TextView tvDetailPrice = paymentDetailItem.findViewById(R.id.tvPaymentDetailPay);
                            tvDetailTitle.setText(refundDetail.get(i).title);
                            tvDetailPrice.setText(refundDetail.get(i).amountFormatted);
                        }
                    }
                    if (mRefundRecord.data.refundMethod.refundTotal != null) {
                        List<RefundRecordListResp.RefundDetail> refundTotal = mRefundRecord.data.refundMethod.refundTotal;
                        for (int i = 0; i < refundTotal.size(); i++) {
                            LinearLayout paymentTotalItem = (LinearLayout) inflater.inflate(R.layout.element_orderdetail_refunddetail_payment_total, paymentTotal, false);
                            paymentTotal.addView(paymentTotalItem);
                            TextView tvRefundPrefix = paymentTotalItem.findViewById(R.id.tvRefundTitle);
                            // Only the first total row shows the refund title. Later rows use
                            // INVISIBLE rather than GONE, so the title keeps its space and the
                            // rows keep the first row's layout.
                            if (i == 0) {
                                tvRefundPrefix.setVisibility(View.VISIBLE);
                            } else {
                                tvRefundPrefix.setVisibility(View.INVISIBLE);
                            }

                            TextView tvRefundDetailTitle = paymentTotalItem.findViewById(R.id.tvRefundDetailTitle);
                            TextView tvRefundDetail = paymentTotalItem.findViewById(R.id.tvRefundDetail);
                            tvRefundDetailTitle.setText(refundTotal.get(i).title);
                            tvRefundDetail.setText(refundTotal.get(i).amountFormatted);
                        }
                    }
                }
            }

        }
    }

    /**
     * Holds one product row. Its click goes through itemClicked to the adapter's listener.
     */
    protected class ListItemViewHolder extends ViewHolder {
        @BindView(R.id.tvRecordDetailName) protected TextView      recordDetailName;
        @BindView(R.id.tvRecordDetailSpec) protected TextView      recordDetailSpec;
        @BindView(R.id.tvRecordDetailQuantity) protected TextView      recordDetailQuantity;
        @BindView(R.id.tv_RecordDetailPrice) protected TextView      recordDetailPrice;
        @BindView(R.id.tvDeliveryDetailState) protected TextView      deliveryDetailState;
        @BindView(R.id.tvDeliveryDetailUpdateTime) protected TextView      deliveryDetailUpdateTime;
        @BindView(R.id.tvDeliveryDetailDelivery) protected TextView      deliveryDetailDelivery;
        @BindView(R.id.tvRecordDetailStatus) protected TextView      recordDetailStatus;
        @BindView(R.id.ivRecordDetailImage) protected ImageView     ivRecordDetailImage;
        @BindView(R.id.btn_RecordDetailClick) protected TextView      tvRecordDetailClick;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields and the row click listener through the list item binding
            // class.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Expects a non-null product. Empty text fields are left blank, while the three optional
         * status lines are hidden with GONE when empty.
         */
        public void fillValue(ReportSkuRecordProduct reportSkuRecordProduct) {
            // Resets the text first because recycled holders keep the previous product's values.
            // Quantity needs no reset since it is always set below.
            recordDetailName.setText("");
            recordDetailSpec.setText("");
            recordDetailPrice.setText("");
            recordDetailStatus.setText("");
            if (!TextUtils.isEmpty(reportSkuRecordProduct.name)) {
                recordDetailName.setText(reportSkuRecordProduct.name);
            }
            if (!TextUtils.isEmpty(reportSkuRecordProduct.packingSpec)) {
                recordDetailSpec.setText(reportSkuRecordProduct.packingSpec);
            }
            // The quantity is always shown, appended to a localized prefix. For example, a
            // quantity of 2 gives the prefix followed by "2".
            recordDetailQuantity.setText(itemView.getContext().getString(R.string.report_sku_product_detail_report_quantity) + String.valueOf(reportSkuRecordProduct.quantity));
            if (!TextUtils.isEmpty(reportSkuRecordProduct.totalPriceFormatted)) {
                recordDetailPrice.setText(reportSkuRecordProduct.totalPriceFormatted);
            }

            if (!TextUtils.isEmpty(reportSkuRecordProduct.reportReason)) {
                recordDetailStatus.setText(reportSkuRecordProduct.reportReason);
            }

            // Each optional line is shown with a localized prefix when it has a value, and hidden
            // with GONE otherwise, so the row collapses around it.
            if (!TextUtils.isEmpty(reportSkuRecordProduct.statusUpdateTime)) {
                deliveryDetailUpdateTime.setVisibility(View.VISIBLE);
                deliveryDetailUpdateTime.setText(itemView.getContext().getString(R.string.report_sku_product_detail_status_update_prefix) + reportSkuRecordProduct.statusUpdateTime);
            } else {
                deliveryDetailUpdateTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(reportSkuRecordProduct.deliveryTime)) {
                deliveryDetailDelivery.setVisibility(View.VISIBLE);
                deliveryDetailDelivery.setText(itemView.getContext().getString(R.string.report_sku_product_detail_delivery_prefix) + reportSkuRecordProduct.deliveryTime);
            } else {
                deliveryDetailDelivery.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(reportSkuRecordProduct.status)) {
                deliveryDetailState.setVisibility(View.VISIBLE);
                deliveryDetailState.setText(itemView.getContext().getString(R.string.report_sku_product_detail_status_prefix) + reportSkuRecordProduct.status);
            } else {
                deliveryDetailState.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(reportSkuRecordProduct.image)) {
                // The stored image value is passed through OCCUtils.getImageLink before loading
                // into the image view.
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(reportSkuRecordProduct.image), ivRecordDetailImage);
            }

        }

        @OnClick(R.id.llReportSkuBlock)
        protected void itemClicked() {
            // The position is read at click time, so it matches the row's current place in the
            // list. When the holder is not bound, getAdapterPosition gives -1, which maps to index
            // -2, and getItem returns null.
            ReportSkuRecordProduct reportSkuRecordProduct = getItem(this.getAdapterPosition());
            // Nothing happens without a listener or for a position with no product.
            if (mOnItemClickListener != null && reportSkuRecordProduct != null) mOnItemClickListener.onItemClick(reportSkuRecordProduct);

        }
    }

    /**
     * Replaces any earlier listener. Passing null turns product clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setRefundRecord(RefundRecordListResp refundRecord) {
        // Stored as given. Every later count, lookup and bind reads from this object.
        mRefundRecord = refundRecord;
    }

    /**
     * Receives the product of the row that was clicked, never null.
     */
    public interface OnItemClickListener {
        void onItemClick(ReportSkuRecordProduct reportSkuRecordProduct);
    }
}
