/*
 * Shows a fixed header row at position 0 followed by one row per record in the return response's
 * data list, for display in a RecyclerView. setReturnRecord stores the response, and getItemCount
 * and getItem both read it on demand, offsetting by one for the header. getItemViewType hands out
 * layout resource IDs that onCreateViewHolder both inflates and uses to choose the holder class. A
 * tap on a list row goes from its holder's itemClicked through getItem to the listener set by
 * setOnItemClickListener.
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

import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecord;
import com.talterio.android.hktvlib.bg.objects.occ.ReturnRecordResp;
import com.talterio.android.hktvmall.R;

public class ReportSkuReturnAdapter extends RecyclerView.Adapter<ReportSkuReturnAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ReportSkuRecord item);
    }

    private OnItemClickListener mOnItemClickListener;
    private ReturnRecordResp mReturnRecord;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The two holder types are separate subclasses, so at most one branch runs for a given
        // holder.
        if(holder instanceof HeaderViewHolder)
        {
            ((HeaderViewHolder) holder).fillValue();
        }
        if(holder instanceof ListItemViewHolder)
        {
            ((ListItemViewHolder) holder).fillValue(getItem(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are layout resource IDs, so the same value picks the holder class and is
        // inflated directly; any type other than the header layout gets a list item holder.
        if(viewType == R.layout.element_orderdetail_reportskurecord_recyclerview_header){
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }else{
            return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    /**
     * Common base type so the adapter's single generic parameter covers both holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    // Position 0 is the header, so records start at position 1
    public ReportSkuRecord getItem(int index) {
        // Position 0 becomes -1 and returns null; position 1 maps to the first record at index 0.
        index -= 1;
        if(index < 0){
            return null;
        }
        if(mReturnRecord == null)
        {
            return null;
        }
        if(mReturnRecord.data == null)
        {
            return null;
        }
        // Positions beyond the list return null rather than throwing.
        if(index < mReturnRecord.data.size())
        {
            return mReturnRecord.data.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // With no response or no data list, the count is 1 so the header row is still shown.
        if(mReturnRecord == null)
        {
            return 1;
        }
        if(mReturnRecord.data == null){
            return 1;
        }
        // For example, three records give a count of 4: the header plus positions 1 to 3.
        return 1 + mReturnRecord.data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.element_orderdetail_reportskurecord_recyclerview_header;
        } else {
            return R.layout.element_orderdetail_reportskurecord_recyclerview_listitem;
        }
    }

    protected class HeaderViewHolder extends ViewHolder
    {
        @BindView(R.id.tvRecordTitle) protected TextView recordTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void fillValue() {
            recordTitle.setText(itemView.getContext().getString(R.string.report_sku_return_section_title));
        }
    }

    protected class ListItemViewHolder extends ViewHolder
    {
        @BindView(R.id.tvRecordNumber) protected TextView recordNumber;
        @BindView(R.id.tvRecordDate) protected TextView recordDate;
        @BindView(R.id.tvLastUpdateTime) protected TextView lastUpdateTime;

        public ListItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void fillValue(ReportSkuRecord item) {
            // The row's views are cleared first, so a null record or an empty field shows no text
            // from a previously bound record.
            recordNumber.setText("");
            recordDate.setText("");
            lastUpdateTime.setText("");
            if(item == null)
            {
                return;
            }
            // Each field is set only when non-empty; an empty field stays blank.
            if(!TextUtils.isEmpty(item.requestNumber))
            {
                // Each shown value is the localized prefix string followed directly by the field,
                // with no separator added here.
                recordNumber.setText(itemView.getContext().getString(R.string.report_sku_record_number_prefix) + item.requestNumber);
            }
            if(!TextUtils.isEmpty(item.updateTime))
            {
                lastUpdateTime.setText(itemView.getContext().getString(R.string.report_sku_last_update_date_prefix) + item.updateTime);
            }
            if(!TextUtils.isEmpty(item.creationDate))
            {
                recordDate.setText(itemView.getContext().getString(R.string.report_sku_create_date_prefix) + item.creationDate);
            }
        }

        @OnClick(R.id.item_view)
        protected void itemClicked()
        {
            // If the holder has no adapter position, getAdapterPosition gives -1, getItem returns
            // null and the listener is not called.
            ReportSkuRecord item = getItem(getAdapterPosition());
            if (mOnItemClickListener != null && item != null) {
                mOnItemClickListener.onItemClick(item);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the stored response that getItem and getItemCount read on each call.
     */
    public void setReturnRecord(ReturnRecordResp returnRecord) {
        mReturnRecord = returnRecord;
    }
}
