/*
 * Shows a list of AmendDelivery orders in a RecyclerView below a single header row. Adapter
 * position 0 is the header, and positions 1..n map to list indices 0..n-1 through getItem, which
 * both binding and click handling use. setAmendDeliveryList only replaces the list, so callers
 * must notify the adapter themselves. Tapping an order row passes its AmendDelivery to the
 * registered OnItemClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.AmendDelivery;
import com.talterio.android.hktvmall.R;

import java.text.DateFormat;
import java.util.List;

public class AmendDeliveryAdapter extends RecyclerView.Adapter<AmendDeliveryAdapter.ViewHolder> {

    private final DateFormat mOrderDateFormat;
    private List<AmendDelivery> mAmendDeliveryList;
    private OnItemClickListener mOnItemClickListener;

    public AmendDeliveryAdapter() {
        mOrderDateFormat = DateFormat.getDateInstance();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AmendDelivery amendDelivery = getItem(position);

        // Header rows fail the instanceof check and out-of-range positions give null, so neither
        // is filled.
        if (holder instanceof ItemViewHolder && amendDelivery != null) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Context context = itemViewHolder.itemView.getContext();
            itemViewHolder.mOrderIdTv.setText(context.getString(R.string.amend_delivery_item_order_id_lbl, amendDelivery.getOrderNumber()));
            itemViewHolder.mOrderDateTv.setText(context.getString(R.string.amend_delivery_item_order_date_lbl, amendDelivery.getOrderDate()));
            // The status label shows only for orders whose delivery info is UNCHANGEABLE.
            itemViewHolder.mOrderStatusTv.setVisibility((amendDelivery.getChangeDeliveryInfoStatus() == AmendDelivery.ChangeDeliveryInfoStatus.UNCHANGEABLE) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public AmendDeliveryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it can be inflated directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.cell_amend_delivery_header:
                return new HeaderViewHolder(view);

            // Any other view type falls through to an order cell.
            default:
            case R.layout.item_amend_delivery_cell:
                return new ItemViewHolder(view);
        }
    }

    public AmendDelivery getItem(int position) {
        position--; // -1 for HeaderView
        // Example with 3 orders: position 0 becomes -1 and position 4 becomes 3, and both return
        // null. Positions 1 to 3 return entries 0 to 2.
        if (position >= 0 && position < mAmendDeliveryList.size()) {
            return mAmendDeliveryList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the header disappears too. Otherwise one extra
        // row holds the header.
        return (mAmendDeliveryList != null && !mAmendDeliveryList.isEmpty()) ? mAmendDeliveryList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.cell_amend_delivery_header;
        }

        return R.layout.item_amend_delivery_cell;
    }

    public void setAmendDeliveryList(List<AmendDelivery> amendDeliveryList) {
        mAmendDeliveryList = amendDeliveryList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(AmendDelivery amendDelivery);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemViewHolder extends ViewHolder {

        @BindView(R.id.tv_order_status)
        protected TextView mOrderStatusTv;

        @BindView(R.id.tv_order_id)
        protected TextView mOrderIdTv;

        @BindView(R.id.tv_order_date)
        protected TextView mOrderDateTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @OnClick(R.id.item_view)
        protected void itemClicked() {
            // getAdapterPosition can be NO_POSITION (-1) during a layout change. getItem then
            // returns null and the click is dropped.
            AmendDelivery amendDelivery = getItem(getAdapterPosition());
            if (mOnItemClickListener != null && amendDelivery != null) {
                mOnItemClickListener.onItemClick(amendDelivery);
            }
        }
    }

    public class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
