/*
 * Lists the pickup details of an order in a RecyclerView, one row per detail. Each row shows a
 * numbered title holding a status text, and is styled as activated while its item is selected.
 * setData copies the given list into the adapter's own list. A tap on a row's text passes the
 * row's adapter position to the listener from setListener. The view type is the row layout id
 * itself, and onCreateViewHolder inflates that id directly.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.OrderBase;
import com.talterio.android.hktvmall.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPickUpMultiAdapter extends RecyclerView.Adapter<OrderDetailPickUpMultiAdapter.ViewHolder> {

    /**
     * Compared against each item's mStatus in bindListViewHolder to choose the status text.
     */
    private static final String FILTER_STATUS_TAKEN = "PICKUP_TAKEN";
    private static final String Filter_STATUS_AVAILABLE = "PICKUP_AVAILABLE";
    private static final String Filter_STATUS_INVAILD = "PICKUP_INVAILD";
    private final Activity mActivity;
    private Listener mListener;
    /**
     * Created by the first setData call; while null, getItemCount reports zero.
     */
    private List<OrderBase.OrderPickupDetail> mDataFitler;

    List<String> mFilterString = new ArrayList<>();
    List<String> mFilterName = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only ListViewHolder rows have content to bind.
        if (holder instanceof ListViewHolder) {
            bindListViewHolder((ListViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id, because getItemViewType returns one, so it can be
        // inflated as is.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.element_pickup_delivery_item_cell:
                return new ListViewHolder(view);
        }
        return null;
    }

    public OrderDetailPickUpMultiAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public interface Listener {

        void onFilterClick(int position);
    }

    /**
     * ButterKnife.bind fills each subclass's annotated fields and click handlers through its
     * generated binding class.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected class ListViewHolder extends OrderDetailPickUpMultiAdapter.ViewHolder {
        @BindView(R.id.tvFilterText)
        protected TextView mTvFilter;

        public ListViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.tvFilterText)
        protected void onFitlerClick() {
            if (mListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
                // removed; it is passed on unchanged.
                mListener.onFilterClick(getAdapterPosition());
            }
        }
    }

    private void bindListViewHolder(ListViewHolder holder, int position) {
        if (mDataFitler != null) {
            final OrderBase.OrderPickupDetail item = getItem(position);
            // Without an activity no strings can be loaded, so the row is left as it was.
            if (mActivity == null) {
                return;
            }
            String elocker = mActivity.getResources().getString(R.string.account_order_detail_elocker_list_title);
            String status = item.mStatus;
            String orderStatus = "";
            // A status other than taken or invalid, including available or null, leaves the status
            // text empty.
            switch (status == null ? "" : status) {
                case FILTER_STATUS_TAKEN:
                    orderStatus = mActivity.getString(R.string.account_order_detail_elocker_detail_order_taken);
                    break;
                case Filter_STATUS_INVAILD:
                    orderStatus = mActivity.getString(R.string.account_order_detail_elocker_detail_order_invaild);
                    break;
            }
            // Rows are numbered from one. For example, position 0 with status PICKUP_TAKEN fills
            // the title format with 1 and the taken text.
            holder.mTvFilter.setText(String.format(elocker, position + 1, orderStatus));

            // The activated state and the text colour both follow the item's selection, so a
            // recycled row is restyled on every bind.
            holder.mTvFilter.setActivated(item.isSelected());
            holder.mTvFilter.setTextColor(Color.parseColor(item.isSelected() ? "#FFFFFF" : "#222222"));
        }
    }

    private OrderBase.OrderPickupDetail getItem(int position) {
        return mDataFitler.get(position);
    }

    @Override
    public int getItemCount() {
        if (mDataFitler == null) {
            return 0;
        } else {
            return mDataFitler.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_pickup_delivery_item_cell;
    }

    /**
     * Replaces the earlier contents with a copy of the given list, so later changes to the
     * caller's list do not show here. Passing null data makes addAll throw.
     */
    public void setData(List<OrderBase.OrderPickupDetail> data, String filter) {
        if (this.mDataFitler == null) {
            this.mDataFitler = new ArrayList<>();
        }
        this.mDataFitler.clear();
        this.mDataFitler.addAll(data);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
