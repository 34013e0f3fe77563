/*
 * Shows a fixed list of five report-status filters in a RecyclerView and tracks which one is
 * selected. setData must run first: it fills the parallel query and label lists, and then builds
 * one ReportSkuCommonFilter per entry, with the first entry selected. When a row is tapped, its
 * holder marks only that filter as selected and hands the filter's query string to the registered
 * Listener. The holder then rebinds every row so the highlight moves. Until setData runs, the
 * filter list is null and the adapter reports zero items.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuCommonFilter;
import com.talterio.android.hktvmall.R;

import java.util.ArrayList;
import java.util.List;

public class ReportSkuHistoryStatusFilterAdapter extends RecyclerView.Adapter {

    // Query values of the hard-coded status filters
    public static final String Filter_ALL = "";
    public static final String Filter_REQUESTED = "REQUESTED";
    public static final String Filter_ACCEPTED = "ACCEPTED";
    public static final String Filter_REPLACEMENT_COMPLETED= "REPLACEMENT_COMPLETED";
    public static final String Filter_REJECTED_COMPLETED = "REJECTED";

    private Listener mListener;

    private final Activity mActivity;
    /**
     * Null until the first setData call; holders read it by adapter position, so its order must
     * match the displayed rows.
     */
    private List<ReportSkuCommonFilter> mDataFitler;


    /**
     * Parallel lists: index i of mFilterString is the query and index i of mFilterName is the
     * label for filter i. buildHardCodeFilter reads indices 0 to 4 of each.
     */
    List<String> mFilterString = new ArrayList<>();
    List<String> mFilterName = new ArrayList<>();


    private static final String GA_EVENT_CATEGORY = "3R";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter is declared with the raw RecyclerView.Adapter type, so this override casts
        // to the inner ViewHolder. The cast holds because onCreateViewHolder produces only
        // ListViewHolder instances.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder instanceof  ListViewHolder)
            bindListViewHolder((ListViewHolder)holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, taken from getItemViewType, so the same value both
        // chooses the layout to inflate and chooses the holder class.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch(viewType)
        {
            case R.layout.element_report_sku_history_filter_item:
                return new ListViewHolder(view);
        }

        // Reached only for a viewType other than the filter item layout, which getItemViewType
        // never returns.
        return null;
    }

    public ReportSkuHistoryStatusFilterAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     *  create recycleview holder
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View v) {
            super(v);
            // ButterKnife.bind fills the @BindView fields and @OnClick handler of the subclass, so
            // ListViewHolder gets mTvFilter and its click routing here.
            ButterKnife.bind(this, v);
        }

    }

    protected class ListViewHolder extends ViewHolder {

        @BindView(R.id.tvFilterText)
        protected TextView mTvFilter;

        public ListViewHolder(final View v) {
            super(v);
        }

        @OnClick(R.id.tvFilterText)
        protected void onFitlerClick() {
            // Ignore clicks while the holder has no adapter position
            if (getAdapterPosition() >= 0 && mListener != null) {
                // Every filter is deselected first, so exactly one stays selected after the tap.
                // Example: tapping row 2 clears all five entries, selects row 2 and sends
                // "ACCEPTED" to the listener.
                for(int i = 0; i < mDataFitler.size(); i++){
                    getItem(i).setSelected(false);
                }
                getItem(getAdapterPosition()).setSelected(true);
                mListener.onFilterClick(getItem(getAdapterPosition()).getQuery());
                // Rebinds all rows so that the old highlight is removed and the new one appears.
                notifyDataSetChanged();
            }
        }
    }

    private void bindListViewHolder(ListViewHolder holder, int position) {
        if(mDataFitler != null) {
            ReportSkuCommonFilter item = mDataFitler.get(position);

            holder.mTvFilter.setText(item.getName());

            // Set Selected or not
            holder.mTvFilter.setActivated(item.isSelected());
            // A selected row gets white text on its activated background; every other row gets
            // dark grey text.
            holder.mTvFilter.setTextColor(Color.parseColor(item.isSelected()  ? "#FFFFFF" : "#222222"));

        }
    }

    // Builds the fixed filter list, with the first entry selected

    private void buildHardCodeFilter(){

        // Clearing first lets setData be called again without duplicating rows; each rebuild
        // resets the selection to the first filter.
        mDataFitler.clear();
        // The fixed count of 5 matches the five entries setData adds to each list. Fewer entries
        // would make get(i) throw.
        for(int i = 0 ; i < 5 ; i++){
            ReportSkuCommonFilter filter = new ReportSkuCommonFilter();
            if(i == 0 ){
                filter.setSelected(true);
            }
            filter.setName(mFilterName.get(i));
            filter.setQuery(mFilterString.get(i));
            mDataFitler.add(filter);
        }

    }
    /**
     * get item list
     * @param position of list
     * @return the filter at the given position
     */
    private ReportSkuCommonFilter getItem(int position) {
        return mDataFitler.get(position);
    }

    @Override
    public int getItemCount() {
        // Returns zero before setData, so no holder can read the still-null list.
        return mDataFitler == null ? 0 : mDataFitler.size();
    }

    @Override
    public int getItemViewType(int position) {
            return R.layout.element_report_sku_history_filter_item;

    }

    /**
     * Fills the query list and then the label list in the same index order, then rebuilds the
     * filters. This order is needed because buildHardCodeFilter reads both lists by index. The
     * labels come from the Activity's string resources, so they follow its current locale.
     */
    public void setData() {
        if(mDataFitler == null){
            mDataFitler = new ArrayList<>();
        }

        mFilterString.clear();
        mFilterName.clear();

        mFilterString.add(0,Filter_ALL);
        mFilterString.add(1,Filter_REQUESTED);
        mFilterString.add(2,Filter_ACCEPTED);
        mFilterString.add(3,Filter_REPLACEMENT_COMPLETED);
        mFilterString.add(4, Filter_REJECTED_COMPLETED);

        mFilterName.add(0,mActivity.getResources().getString(R.string.report_sku_report_history_status_filter_all));
        mFilterName.add(1,mActivity.getResources().getString(R.string.report_sku_report_history_status_filter_progessing));
        mFilterName.add(2,mActivity.getResources().getString(R.string.report_sku_report_history_status_filter_approved));
        mFilterName.add(3,mActivity.getResources().getString(R.string.report_sku_report_history_status_filter_completed_replacement_refund));
        mFilterName.add(4,mActivity.getResources().getString(R.string.report_sku_report_history_status_filter_completed_reject));

        buildHardCodeFilter();

    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onFilterClick(String str);
    }
}
