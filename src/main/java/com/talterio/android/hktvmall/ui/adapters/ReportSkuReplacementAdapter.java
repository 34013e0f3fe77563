/*
 * Shows a RecyclerView with one header row at position 0, then one row per record in the
 * replacement response's data list. getItemViewType returns a layout resource id, and
 * onCreateViewHolder inflates that id and uses it to pick the holder class. getItem shifts list
 * positions by one to skip the header. Taps on a list row go through itemClicked, which looks up
 * the record and passes it to the registered listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.ReplacementRecordResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuRecord;
import com.talterio.android.hktvmall.R;

import java.util.List;

public class ReportSkuReplacementAdapter extends RecyclerView.Adapter<ReportSkuReplacementAdapter.ViewHolder> {

    /**
     * Optional; while it is null, row taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Source of the rows. It may be null or hold a null data list, and in either case only the
     * header is shown.
     */
    private ReplacementRecordResp mReplacementRecord;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is a layout id, so any type other than the header layout gets a list-item
        // holder.
        if(viewType == R.layout.element_orderdetail_reportskurecord_recyclerview_header)
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));

        return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if(holder instanceof HeaderViewHolder){
            HeaderViewHolder viewHolder = ((HeaderViewHolder)holder);
            viewHolder.fillValue();
        }

        if(holder instanceof ListItemViewHolder) {
            ListItemViewHolder viewHolder = ((ListItemViewHolder) holder);
            // getItem may return null, and fillValue then leaves the row blank.
            viewHolder.fillValue(getItem(position));
        }
    }

    public ReportSkuRecord getItem(int pos) {
        ReportSkuRecord reportSkuRecord = null;

        // Position 0 is the header, so list position 3 maps to data index 2. Position 0 gives -1
        // and returns null.
        int realPos = pos - 1;
        if(realPos < 0)
            return null;

        if(mReplacementRecord == null)
            return null;

        List<ReportSkuRecord> dataList = mReplacementRecord.data;

        if(dataList == null)
            return null;

        // Positions past the end of the data list return null instead of throwing.
        if(realPos < dataList.size())
            reportSkuRecord = dataList.get(realPos);

        return reportSkuRecord;
    }

    @Override
    public int getItemCount() {

        // The header row is always counted, so a missing response or an empty list still gives a
        // count of 1.
        int size = 1; // Header

        if(mReplacementRecord != null && mReplacementRecord.data != null)
            size += mReplacementRecord.data.size();

        return size;
    }

    @Override
    public int getItemViewType(int position) {

        // Layout ids double as view types, which lets onCreateViewHolder inflate the type value
        // directly.
        if(position == 0)
            return R.layout.element_orderdetail_reportskurecord_recyclerview_header;

        return R.layout.element_orderdetail_reportskurecord_recyclerview_listitem;
    }

    /** Listener **/

    public interface OnItemClickListener {
        void onItemClick(ReportSkuRecord item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** view holder **/

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    protected class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.tvRecordTitle)
        protected TextView recordTitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            // ButterKnife.bind assigns the @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }

        public void fillValue() {

            String sectionTitle = itemView.getContext().getString(R.string.report_sku_replacement_section_title);
            recordTitle.setText(sectionTitle);
        }
    }

    protected class ListItemViewHolder extends ViewHolder {

        @BindView(R.id.tvRecordNumber)
        protected TextView recordNumber;

        @BindView(R.id.tvRecordDate)
        protected TextView recordDate;

        @BindView(R.id.tvLastUpdateTime)
        protected TextView lastUpdateTime;

        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void fillValue(ReportSkuRecord reportSkuRecord) {

            // A null record or an empty field leaves the matching views cleared, so a recycled
            // holder does not keep text from an earlier record.
            recordNumber.setText("");
            recordDate.setText("");
            lastUpdateTime.setText("");
            if(reportSkuRecord != null) {

                String recordCode = reportSkuRecord.requestNumber;
                if(!TextUtils.isEmpty(recordCode)){
                    recordNumber.setText(itemView.getContext().getString(R.string.report_sku_record_number_prefix)+recordCode);
                }

                String createDate = reportSkuRecord.creationDate;
                if(!TextUtils.isEmpty(createDate)) {
                    recordDate.setText(itemView.getContext().getString(R.string.report_sku_create_date_prefix)+createDate);
                }

                String updateTime = reportSkuRecord.updateTime;
                if(!TextUtils.isEmpty(updateTime)) {
                    lastUpdateTime.setText(itemView.getContext().getString(R.string.report_sku_last_update_date_prefix)+updateTime);
                }
            }

        }

        @OnClick(R.id.item_view)
        protected void itemClicked() {
            // getAdapterPosition returns NO_POSITION (-1) when the row has no adapter position,
            // for example while it is being removed. getItem then returns null and the tap is
            // dropped.
            final ReportSkuRecord item = getItem(getAdapterPosition());
            if(mOnItemClickListener != null && item != null) {
                mOnItemClickListener.onItemClick(item);
            }
        }
    }


    /**
     * No notify method is called here, so the caller must refresh the adapter before the new rows
     * appear.
     */
    public void setReplacementRecord(ReplacementRecordResp replacementRecord) {
        mReplacementRecord = replacementRecord;
    }

}
