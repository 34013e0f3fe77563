/*
 * Shows one return record as a RecyclerView list: a header at position 0 and then one row per
 * product. Each row's view type is its layout resource id, so onCreateViewHolder inflates the type
 * it is given. Positions 1 and up map to products through getItem, which subtracts the header.
 * Data comes from setReturnRecord and setOrderId, whose setters do not notify the adapter. Taps on
 * the QR-code button and on product rows go to the OnItemClickListener, and are ignored while none
 * is set.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecordProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ReturnRecordListResp;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class ReportSkuReturnDetailAdapter extends RecyclerView.Adapter<ReportSkuReturnDetailAdapter.ViewHolder> {

    /**
     * onItemClick receives the tapped row's product. qrCodeClicked receives the id given to
     * setOrderId, not a value read from the record.
     */
    public interface OnItemClickListener {
        void onItemClick(ReportSkuRecordProduct product);

        void qrCodeClicked(String orderId);
    }

    /**
     * May be null; both click paths check it before calling.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Source of the row count and of every shown value. The setter only stores it, so rows change
     * only once the adapter is notified.
     */
    private ReturnRecordListResp mReturnRecord;
    private String mOrderId;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The two holder types are separate subclasses, so at most one branch runs for a given
        // holder.
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).fillValue();
        }
        if (viewHolder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) viewHolder).fillValue(getItem(position));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout id from getItemViewType, so it is inflated directly. Every
        // type other than the header layout gets a list-item holder.
        if (viewType == R.layout.element_orderdetail_returndetail_recyclerview_header) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches the view itself.
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false));
        }
        return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false));
    }

    /**
     * Maps an adapter position to a product by skipping the header row. For example, position 3
     * gives products.get(2), while position 0 or a negative position gives null.
     */
    public ReportSkuRecordProduct getItem(int position) {
        int productPosition = position - 1;
        if (productPosition < 0) {
            return null;
        }

        // Null is returned for a missing record, data or product list, and for an index past the
        // end. Callers must handle null.
        if (mReturnRecord == null) {
            return null;
        }
        if (mReturnRecord.data == null) {
            return null;
        }
        if (mReturnRecord.data.products == null) {
            return null;
        }

        if (productPosition >= mReturnRecord.data.products.size()) {
            return null;
        }
        else {
            return mReturnRecord.data.products.get(productPosition);
        }
    }

    @Override
    public int getItemCount() {

        // With no record or no data the list is empty, and even the header is not shown.
        if (mReturnRecord == null) {
            return 0;
        }
        if (mReturnRecord.data == null) {
            return 0;
        }
        if (mReturnRecord.data.products == null) {
            return 1; /* Mainly cater to header count */
        }
        // For example, 4 products give 5 rows: the header plus rows 1 to 4.
        return mReturnRecord.data.products.size() + 1; /* count included header  */
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever the data holds. The header fillValue only runs when
        // getItemCount is at least 1, and that requires mReturnRecord to be non-null.
        if (position == 0) {
            return R.layout.element_orderdetail_returndetail_recyclerview_header;
        }
        return R.layout.element_orderdetail_reportskudetail_recyclerview_listitem;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stored as given and only forwarded to qrCodeClicked.
     */
    public void setOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    /**
     * Does not notify; the caller must refresh the list after replacing the record.
     */
    public void setReturnRecord(ReturnRecordListResp returnRecord) {
        mReturnRecord = returnRecord;
    }

    /**
     * Inner, non-static class, so it reads the adapter's current mReturnRecord and mOrderId when
     * bound or clicked.
     */
    protected class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvRecordNumber)
        protected TextView recordNumber;
        @BindView(R.id.tvCreateDateTitle)
        protected TextView createDateTitle;
        @BindView(R.id.tvCreateDate)
        protected TextView createDate;
        @BindView(R.id.tvReturnDateTitle)
        protected TextView returnDateTitle;
        @BindView(R.id.tvReturnDate)
        protected TextView returnDate;
        @BindView(R.id.tvDetailTitle)
        protected TextView detailTitle;
        @BindView(R.id.tvDetailName)
        protected TextView detailName;
        @BindView(R.id.tvDetailPhone)
        protected TextView detailPhone;
        @BindView(R.id.tvDetailAddress)
        protected TextView detailAddress;
        @BindView(R.id.tvTNC)
        protected TextView tnc;
        @BindView(R.id.tvQrcode)
        protected TextView qrcode;
        @BindView(R.id.tvProductDetail)
        protected TextView productDetail;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Creates the generated binding, which fills the fields below and wires btnQRCode to
            // qrCodeClicked.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the header from mReturnRecord.data. Each empty value leaves that view's current
         * text as it is, unlike list rows, which are cleared first.
         */
        public void fillValue() {
            if (mReturnRecord.data != null) {

                if (!TextUtils.isEmpty(mReturnRecord.data.requestNumber)) {
                    // The localized prefix and the request number are joined with no separator
                    // added.
                    recordNumber.setText(itemView.getContext().getString(R.string.report_sku_record_number_prefix) + mReturnRecord.data.requestNumber);
                }

                if (!TextUtils.isEmpty(mReturnRecord.data.creationDate)) {
                    createDate.setText(mReturnRecord.data.creationDate);
                }

                if (!TextUtils.isEmpty(mReturnRecord.data.returnDate)) {
                    returnDate.setText(mReturnRecord.data.returnDate);
                }

                if (mReturnRecord.data.deliveryDetail != null) {
                    if (!TextUtils.isEmpty(mReturnRecord.data.deliveryDetail.contactName)) {
                        detailName.setText(mReturnRecord.data.deliveryDetail.contactName);
                    }
                    if (!TextUtils.isEmpty(mReturnRecord.data.deliveryDetail.address)) {
                        detailAddress.setText(mReturnRecord.data.deliveryDetail.address);
                    }
                    if (!TextUtils.isEmpty(mReturnRecord.data.deliveryDetail.contactTel)) {
                        detailPhone.setText(mReturnRecord.data.deliveryDetail.contactTel);
                    }
                }

                // The remark goes into the tnc view. GONE hides the view and removes its space
                // when there is no remark.
                if (!TextUtils.isEmpty(mReturnRecord.data.remark)) {
                    tnc.setVisibility(View.VISIBLE);
                    tnc.setText(mReturnRecord.data.remark);
                }
                else {
                    tnc.setVisibility(View.GONE);
                }
            }
        }

        @OnClick(R.id.btnQRCode)
        protected void qrCodeClicked() {
            // Sends the stored order id, which is null if setOrderId was never called.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.qrCodeClicked(mOrderId);
            }
        }

    }

    protected class ListItemViewHolder extends ViewHolder {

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
         * Item must be non-null, which holds for positions from 1 up to the product count. Text
         * fields that are empty are left blank, while the three status lines are hidden when
         * empty.
         */
        public void fillValue(ReportSkuRecordProduct item) {
            // Holders are recycled, so these texts are cleared first. Otherwise an empty field
            // would show the previous product's value.
            recordDetailName.setText("");
            recordDetailSpec.setText("");
            recordDetailPrice.setText("");
            recordDetailStatus.setText("");
            if (!TextUtils.isEmpty(item.name)) {
                recordDetailName.setText(item.name);
            }
            if (!TextUtils.isEmpty(item.packingSpec)) {
                recordDetailSpec.setText(item.packingSpec);
            }
            // Quantity is always shown as the localized label followed by the number. For example,
            // quantity 2 gives the label then "2".
            recordDetailQuantity.setText(itemView.getContext().getString(R.string.report_sku_product_detail_report_quantity) + String.valueOf(item.quantity));
            if (!TextUtils.isEmpty(item.totalPriceFormatted)) {
                recordDetailPrice.setText(item.totalPriceFormatted);
            }
            if (!TextUtils.isEmpty(item.reportReason)) {
                recordDetailStatus.setText(item.reportReason);
            }

            // Each of the three status lines is VISIBLE with a prefix when its value is non-empty,
            // and GONE when it is empty.
            if (!TextUtils.isEmpty(item.statusUpdateTime)) {
                deliveryDetailUpdateTime.setVisibility(View.VISIBLE);
                deliveryDetailUpdateTime.setText(itemView.getContext().getString(R.string.report_sku_product_detail_status_update_prefix) + item.statusUpdateTime);
            } else {
                deliveryDetailUpdateTime.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.deliveryTime)) {
                deliveryDetailDelivery.setVisibility(View.VISIBLE);
                deliveryDetailDelivery.setText(itemView.getContext().getString(R.string.report_sku_product_detail_delivery_prefix) + item.deliveryTime);
            } else {
                deliveryDetailDelivery.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.status)) {
                deliveryDetailState.setVisibility(View.VISIBLE);
                deliveryDetailState.setText(itemView.getContext().getString(R.string.report_sku_product_detail_status_prefix) + item.status);
            } else {
                deliveryDetailState.setVisibility(View.GONE);
            }

            // The image is loaded only when a path is present. When it is empty, the ImageView is
            // not touched.
            if (!TextUtils.isEmpty(item.image)) {
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(item.image), ivRecordDetailImage);
            }

        }

        @OnClick(R.id.llReportSkuBlock)
        protected void itemClicked() {
            // getAdapterPosition returns -1 when the holder has no current position. getItem then
            // gets index -2 and returns null, so the click is dropped.
            final ReportSkuRecordProduct item = getItem(getAdapterPosition());
            if (mOnItemClickListener != null && item != null) {
                mOnItemClickListener.onItemClick(item);
            }
        }
    }

    /**
     * Common holder type for the adapter's generic parameter; it adds no behaviour.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
