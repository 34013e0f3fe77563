/*
 * Shows one replacement record in a RecyclerView, with a header row at position 0 followed by one
 * row per entry in the record's data.products. The caller supplies the record, an order id and a
 * click listener through setters; the header reads the record and the rows read it through
 * getItem. getItemViewType returns a layout resource id, and onCreateViewHolder inflates that id
 * directly. Header QR-button taps report the stored order id, and product-row taps report the
 * product at the tapped position. The setters never notify the adapter, so the displayed rows
 * change only when the caller refreshes it.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReplacementRecordListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

/**
 * <h1> Report SKU Replacement Detail Adapter </h1>
 */

public class ReportSkuReplacementDetailAdapter extends RecyclerView.Adapter<ReportSkuReplacementDetailAdapter.ViewHolder> {

    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Never displayed; it is only handed back unchanged through qrCodeClicked.
     */
    private String mOrderId;

    /**
     * Single source for the row count, the header text and each product row.
     */
    private ReplacementRecordListResp mReplacementRecord;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A holder is either a header or a list item, so at most one branch runs; the header
        // ignores position and reads the shared record.
        if ( holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).fillValue();
        }
        if ( holder instanceof ListItemViewHolder ) {
            ((ListItemViewHolder) holder).fillValue(getItem(position));
        }
    }

    @Override
    public ReportSkuReplacementDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id chosen by getItemViewType, so every id other than the header
        // layout is inflated as a product row.
        if (viewType == R.layout.element_orderdetail_replacementdetail_recyclerview_header) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else {
            return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    // Position 0 is the header, so list items start at position 1
    public ReportSkuRecordProduct getItem(int pos) {
        // Converts an adapter position to a list index; position 3, for example, gives index 2.
        int position = pos - 1;
        // Position 0, the header, has no product.
        if ( position < 0 ) {
            return null;
        }
        if ( mReplacementRecord == null ) {
            return null;
        }
        if ( mReplacementRecord.data == null ) {
            return null;
        }
        if ( mReplacementRecord.data.products == null ) {
            return null;
        }
        // An index past the end of the list gives null instead of an IndexOutOfBoundsException.
        if ( position < mReplacementRecord.data.products.size() ) {
            return mReplacementRecord.data.products.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Without a record or its data, no rows are shown, not even the header.
        if ( mReplacementRecord == null ) {
            return 0;
        }
        if ( mReplacementRecord.data == null ) {
            return 0;
        }
        if ( mReplacementRecord.data.products == null ) {
            // A record whose product list is null still shows the header alone.
            return 1;
        }
        // For example, 3 products give 4 rows: the header plus 3 items.
        return 1 + mReplacementRecord.data.products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list size.
        if (position == 0) {
            return R.layout.element_orderdetail_replacementdetail_recyclerview_header;
        } else {
            return R.layout.element_orderdetail_reportskudetail_recyclerview_listitem;
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Stored without notifying the adapter, so visible rows keep their old content until the
     * adapter is refreshed.
     */
    public void setReplacementRecord(ReplacementRecordListResp replacementRecord) {
        mReplacementRecord = replacementRecord;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class HeaderViewHolder extends ReportSkuReplacementDetailAdapter.ViewHolder {

        @BindView(R.id.tvRecordNumber)
        protected TextView recordNumber;

        @BindView(R.id.tvCreateDateTitle)
        protected TextView createDateTitle;

        @BindView(R.id.tvReplacementNumberTitle)
        protected TextView orderIdTitleTv;

        @BindView(R.id.tvDetailTitle)
        protected TextView detailTitle;

        @BindView(R.id.tvQrcode)
        protected TextView qrcode;

        @BindView(R.id.tvProductDetail)
        protected TextView productDetail;

        @BindView(R.id.tvCreateDate)
        protected TextView createDate;

        @BindView(R.id.tvReplacementNumber)
        protected TextView replacementNumberTv;

        @BindView(R.id.tvDetailName)
        protected TextView detailName;

        @BindView(R.id.tvDetailPhone)
        protected TextView detailPhone;

        @BindView(R.id.tvDetailAddr)
        protected TextView detailAddress;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; fillValue and the click handler depend on
            // this having run.
            ButterKnife.bind(this, itemView);
        }

        public void fillValue() {
            // Nothing is written if the record or its data is missing, and an empty value leaves
            // whatever text that view already had.
            if (mReplacementRecord != null && mReplacementRecord.data != null) {
                if (!TextUtils.isEmpty(mReplacementRecord.data.requestNumber)) {
                    // The number is shown after a localized prefix, as prefix plus requestNumber.
                    recordNumber.setText(itemView.getContext().getString(R.string.report_sku_record_number_prefix) + mReplacementRecord.data.requestNumber);
                }

                if (!TextUtils.isEmpty(mReplacementRecord.data.creationDate)) {
                    createDate.setText(mReplacementRecord.data.creationDate);
                }

                // Written without an emptiness check, and a null value shows as empty text.
                replacementNumberTv.setText(mReplacementRecord.data.replacementNumber);

                if (mReplacementRecord.data.deliveryDetail != null) {
                    if (!TextUtils.isEmpty(mReplacementRecord.data.deliveryDetail.contactName)) {
                        detailName.setText(mReplacementRecord.data.deliveryDetail.contactName);
                    }
                    if (!TextUtils.isEmpty(mReplacementRecord.data.deliveryDetail.contactTel)) {
                        detailPhone.setText(mReplacementRecord.data.deliveryDetail.contactTel);
                    }
                    if (!TextUtils.isEmpty(mReplacementRecord.data.deliveryDetail.address)) {
                        detailAddress.setText(mReplacementRecord.data.deliveryDetail.address);
                    }
                }
            }
        }

        @OnClick(R.id.btnQRCode)
        protected void qrCodeClicked() {
            // Taps are ignored when no listener is set.
            if ( mOnItemClickListener != null ) {
                // Sends whatever setOrderId last stored, which is null if it was never called.
                mOnItemClickListener.qrCodeClicked(mOrderId);
            }
        }
    }

    protected class ListItemViewHolder extends ReportSkuReplacementDetailAdapter.ViewHolder {

        @BindView(R.id.tvRecordDetailName)
        protected TextView recordDetailName;

        @BindView(R.id.tvRecordDetailSpec)
        protected TextView recordDetailSpec;

        @BindView(R.id.tvRecordDetailQuantity)
        protected TextView recordDetailQuantity;

        @BindView(R.id.tv_RecordDetailPrice)
        protected TextView recordDetailPrice;
        @BindView(R.id.tvDeliveryDetailState)
        protected TextView deliveryDetailState;

        @BindView(R.id.tvDeliveryDetailUpdateTime)
        protected TextView deliveryDetailUpdateTime;

        @BindView(R.id.tvDeliveryDetailDelivery)
        protected TextView deliveryDetailDelivery;

        @BindView(R.id.tvRecordDetailStatus)
        protected TextView recordDetailStatus;
        @BindView(R.id.ivRecordDetailImage)
        protected ImageView ivRecordDetailImage;
        @BindView(R.id.btn_RecordDetailClick)
        protected TextView tvRecordDetailClick;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Unlike the header, every empty field is set to an empty string, so a reused row does not
         * keep the previous product's text.
         */
        public void fillValue(ReportSkuRecordProduct product) {
            if (!TextUtils.isEmpty(product.name)) {
                recordDetailName.setText(product.name);
            } else {
                recordDetailName.setText("");
            }
            if (!TextUtils.isEmpty(product.packingSpec)) {
                recordDetailSpec.setText(product.packingSpec);
            } else {
                recordDetailSpec.setText("");
            }
            // Always written: the localized label followed by the number, for example the label
            // plus "2".
            recordDetailQuantity.setText(itemView.getContext().getString(R.string.report_sku_product_detail_report_quantity) + String.valueOf(product.quantity));
            if (!TextUtils.isEmpty(product.reportReason)) {
                recordDetailStatus.setText(product.reportReason);
            } else {
                recordDetailStatus.setText("");
            }
            if (!TextUtils.isEmpty(product.totalPriceFormatted)) {
                recordDetailPrice.setText(product.totalPriceFormatted);
            } else {
                recordDetailPrice.setText("");
            }
            if (!TextUtils.isEmpty(product.status)) {
                // The status, the update time and the delivery time each get their own localized
                // prefix and are blanked when empty.
                deliveryDetailState.setText(itemView.getContext().getString(R.string.report_sku_product_detail_status_prefix) + product.status);
            } else {
                deliveryDetailState.setText("");
            }
            if (!TextUtils.isEmpty(product.statusUpdateTime)) {
                deliveryDetailUpdateTime.setText(itemView.getContext().getString(R.string.report_sku_product_detail_status_update_prefix) + product.statusUpdateTime);
            } else {
                deliveryDetailUpdateTime.setText("");
            }
            if (!TextUtils.isEmpty(product.deliveryTime)) {
                deliveryDetailDelivery.setText(itemView.getContext().getString(R.string.report_sku_product_detail_delivery_prefix) + product.deliveryTime);
            } else {
                deliveryDetailDelivery.setText("");
            }

            // The product's image value is turned into a link by OCCUtils, and the image is loaded
            // into the row's ImageView.
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.image), ivRecordDetailImage);
        }

        @OnClick(R.id.llReportSkuBlock)
        protected void itemClicked() {
            // If the row has no current adapter position, getAdapterPosition returns -1, getItem
            // computes -2, which is below zero, and returns null, so the tap is dropped.
            ReportSkuRecordProduct item = getItem(getAdapterPosition());
            if ( mOnItemClickListener != null && item != null ) {
                mOnItemClickListener.onItemClick(item);
            }
        }
    }

    /**
     * Implemented by the caller; onItemClick receives a product row's data and qrCodeClicked
     * receives the adapter's stored order id.
     */
    public interface OnItemClickListener {
        void onItemClick(ReportSkuRecordProduct product);
        void qrCodeClicked(String orderId);
    }
}
