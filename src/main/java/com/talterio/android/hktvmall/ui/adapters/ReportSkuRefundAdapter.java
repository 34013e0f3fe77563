/*
 * Shows refund records as a header row at position 0 followed by one row per record. The view type
 * is a layout id: position 0 maps to the header layout and every other position to the list item
 * layout, and onCreateViewHolder chooses the holder class from that id. getItem subtracts the
 * header offset, so adapter position 1 reads record 0. A tap looks up the record by adapter
 * position and passes it to the listener when both exist.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.RefundRecordResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecord;
import com.talterio.android.hktvmall.R;

public class ReportSkuRefundAdapter extends RecyclerView.Adapter<ReportSkuRefundAdapter.ViewHolder> {

    /**
     * A null response or a null data list leaves only the header row.
     */
    private RefundRecordResp mRefundRecord;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are told apart by class: the header fills its fixed title, and list rows fill
        // from their record.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).fillValue();
        }
        if (holder instanceof ListItemViewHolder) {
            ReportSkuRecord reportSkuRecord = getItem(position);
            ((ListItemViewHolder) holder).fillValue(reportSkuRecord);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header layout produces a list item holder.
        if (viewType == R.layout.element_orderdetail_reportskurecord_recyclerview_header) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        } else {
            return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    public ReportSkuRecord getItem(int reportSkuRefundListPosition) {
        // For example, position 3 becomes index 2, and position 0 becomes -1, which returns null.
        reportSkuRefundListPosition--;// Remove header Offset
        if (reportSkuRefundListPosition < 0)
            return null;
        if (this.mRefundRecord == null)
            return null;
        if (this.mRefundRecord.data == null)
            return null;
        // A position past the end of the data returns null, which fillValue shows as a blank row.
        if (reportSkuRefundListPosition < this.mRefundRecord.data.size())
            return this.mRefundRecord.data.get(reportSkuRefundListPosition);
        else
            return null;


    }

    @Override
    public int getItemCount() {
        // The header is always counted. For example, 4 records give 5 rows, and a missing response
        // gives 1.
        return mRefundRecord != null && mRefundRecord.data != null ? 1 + mRefundRecord.data.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return R.layout.element_orderdetail_reportskurecord_recyclerview_header;
        } else {
            return R.layout.element_orderdetail_reportskurecord_recyclerview_listitem;
        }
    }

    protected class HeaderViewHolder extends ReportSkuRefundAdapter.ViewHolder {
        @BindView(R.id.tvRecordTitle)
        protected TextView recordTitle;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void fillValue() {
            // The title comes from a string resource and does not depend on the record data.
            recordTitle.setText(itemView.getContext().getString(R.string.report_sku_refund_section_title));
        }
    }

    protected class ListItemViewHolder extends ReportSkuRefundAdapter.ViewHolder {
        @BindView(R.id.tvRecordNumber)
        protected TextView recordNumber;
        @BindView(R.id.tvRecordDate)
        protected TextView recordDate;
        @BindView(R.id.tvLastUpdateTime)
        protected TextView lastUpdateTime;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The fields are cleared first, so a recycled row keeps no text from its previous record.
         */
        public void fillValue(ReportSkuRecord record) {
            recordNumber.setText("");
            recordDate.setText("");
            lastUpdateTime.setText("");
            if (record == null)
                return;
            // Each field is set only when its value is non-empty, as a localized label followed by
            // the value.
            if (!TextUtils.isEmpty(record.requestNumber)) {
                recordNumber.setText(itemView.getContext().getString(R.string.report_sku_record_number_prefix) + record.requestNumber);
            }
            if (!TextUtils.isEmpty(record.updateTime)) {
                lastUpdateTime.setText(itemView.getContext().getString(R.string.report_sku_last_update_date_prefix) + record.updateTime);
            }
            if (!TextUtils.isEmpty(record.creationDate)) {
                recordDate.setText(itemView.getContext().getString(R.string.report_sku_create_date_prefix) + record.creationDate);
            }

        }

        @OnClick(R.id.item_view)
        protected void itemClicked() {
            // Looks up the record through the header offset. The header position or a position
            // with no record gives null, and then no callback is made.
            ReportSkuRecord clickedReportSkuRecord = getItem(getAdapterPosition());
            if (mOnItemClickListener != null && clickedReportSkuRecord != null) {
                mOnItemClickListener.onItemClick(clickedReportSkuRecord);
            }
        }

    }


    /**
     * Common base type so the adapter can hold header and list holders under one generic
     * parameter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ReportSkuRecord reportSkuRecord);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the response, without notifying the RecyclerView, so the caller must refresh it.
     */
    public void setRefundRecord(RefundRecordResp refundRecord) {
        this.mRefundRecord = refundRecord;
    }
}
