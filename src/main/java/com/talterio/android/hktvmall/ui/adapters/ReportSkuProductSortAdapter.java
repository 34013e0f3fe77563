/*
 * Lists shop filter options as text cells of the form name(count). Each cell is styled by its
 * place in the list and by its selected flag. A tap selects the options whose query matches the
 * tapped one ignoring case, clears all others, and then informs the listener. This happens only
 * when a listener is set. The list given to setData is held as is, so the flag changes are written
 * into the caller's objects.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuShopFilter;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;

public class ReportSkuProductSortAdapter extends BaseAdapter {

    private static final String TAG = "ReportSkuProductSortAdapter";
    private Context mContext;
    private ArrayList<ReportSkuShopFilter> mReportSkuShopFilter;
    private Listener mListener;
    public ReportSkuProductSortAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mReportSkuShopFilter == null ? 0 : mReportSkuShopFilter.size();
    }

    @Override
    public ReportSkuShopFilter getItem(final int position) {
        // Returns null when the entry at the position is null.
        return mReportSkuShopFilter.get(position) != null && mReportSkuShopFilter.size() > position ? mReportSkuShopFilter.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A recycled view without a holder tag is treated like a missing view, and a fresh cell is
        // inflated.
        if (view == null || view.getTag() == null) {

            // The stored context is cast to Activity to reach its layout inflater, so the adapter
            // must be built with an Activity.
            view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_report_sku_store_filter_listview_cell, parent, false);

            holder = new ViewHolder();
            holder.textview = (HKTVTextView)view.findViewById(R.id.tvItem);

            view.setTag(holder);
        }

        // Any exception while filling the cell, such as a null option, is caught, and the view is
        // returned as far as it was filled.
        try {
            holder = (ViewHolder)view.getTag();
            final ReportSkuShopFilter filterOption = this.getItem(position);
            // For example, an option named Shop with count 12 shows as Shop(12).
            holder.textview.setText(String.format("%s(%d)", filterOption.name, filterOption.count));
            holder.textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Selection is exclusive by query: an entry matching the tapped query
                        // ignoring case is set selected and every other entry is cleared. The list
                        // is not redrawn here.
                        for(int i = 0;i<mReportSkuShopFilter.size();i++){
                            if(mReportSkuShopFilter.get(i).getQuery().equalsIgnoreCase(filterOption.getQuery())){
                                mReportSkuShopFilter.get(i).setSelected(true);
                            }else{
                                mReportSkuShopFilter.get(i).setSelected(false);
                            }
                        }
                        mListener.onSortOrderClick(filterOption);
                        LogUtils.d(TAG, String.format("filter onclicked shop is %s", filterOption.query));
                    }
                }
            });

            // set background
            if (getCount() == 1) {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_round_cell);
            }
            else if (position == 0) {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_top_cell);
            }
            else if (position == (getCount()-1)) {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_bottom_cell);
            }
            else {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_cell);
            }

            // Selected cells get the selected state and white text. Others get dark grey text,
            // which also resets recycled cells.
            if (filterOption.isSelected()) {
                holder.textview.setSelected(true);
                holder.textview.setTextColor(Color.WHITE);
            }
            else {
                holder.textview.setSelected(false);
                holder.textview.setTextColor(Color.parseColor("#222222"));
            }


        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and does not notify the list
     * view.
     */
    public void setData(ArrayList<ReportSkuShopFilter> filters) {
        mReportSkuShopFilter = filters;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        public HKTVTextView textview;
    }

    public interface Listener {
        void onSortOrderClick(ReportSkuShopFilter filterOption);
    }
}
