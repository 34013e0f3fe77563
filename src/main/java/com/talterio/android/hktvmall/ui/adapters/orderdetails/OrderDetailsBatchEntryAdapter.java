/*
 * Shows a list of order products as rows of OrderDetailsBatchEntryView in a RecyclerView.
 * setBatchEntry supplies the list and triggers a full rebind. onCreateViewHolder builds each row
 * and gives it a listener that forwards to whatever listener setOrderDetailsBatchEntryListener
 * last stored. Because the forwarder reads that field at call time, the outer listener can be set
 * before or after the rows exist.
 */
package com.talterio.android.hktvmall.ui.adapters.orderdetails;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.OrderBase.OrderProduct;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsBatchEntryView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsBatchEntryView.OrderDetailsBatchEntryListener;

import java.util.List;

public class OrderDetailsBatchEntryAdapter extends RecyclerView.Adapter {

    private OrderDetailsBatchEntryListener mOrderDetailsBatchEntryListener;
    private List<OrderProduct> mEntryList;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, whether setBatchEntry has not run yet or was given
        // null.
        if (mEntryList == null) {
        return 0;
        }

        return mEntryList.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only OrderDetailsBatchEntryView rows. The
     * list is read by index, so it must not shrink without a new setBatchEntry call.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((OrderDetailsBatchEntryView)viewHolder.itemView).setBatchEntry(mEntryList.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        OrderDetailsBatchEntryView v = new OrderDetailsBatchEntryView(viewGroup.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        v.setListener(new OrderDetailsBatchEntryListener() {

            @Override
            public boolean isReplacementOrder() {
                // With no outer listener set, rows are treated as not belonging to a replacement
                // order.
                if (mOrderDetailsBatchEntryListener != null) {
                    return mOrderDetailsBatchEntryListener.isReplacementOrder();
                }

                return false;
            }

            @Override
            public void onProductClick(String productCode) {
                if (mOrderDetailsBatchEntryListener != null) {
                    mOrderDetailsBatchEntryListener.onProductClick(productCode);
                }
            }
        });

        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(v){};
    }

    public void setBatchEntry(List<OrderProduct> entryList) {
        // The caller's list is kept by reference, not copied, and notifyDataSetChanged rebinds
        // every visible row.
        mEntryList = entryList;
        notifyDataSetChanged();
    }

    public void setOrderDetailsBatchEntryListener(
            OrderDetailsBatchEntryListener orderDetailsBatchEntryListener) {
        mOrderDetailsBatchEntryListener = orderDetailsBatchEntryListener;
    }
}
