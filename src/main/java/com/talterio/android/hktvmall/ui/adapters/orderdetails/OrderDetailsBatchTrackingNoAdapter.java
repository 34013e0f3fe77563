/*
 * Shows courier tracking entries as rows of OrderDetailsCourierTrackingView, collapsing any entry
 * that has neither a tracking number nor a click-through link. setTrackingDetails stores the list
 * and triggers a full rebind. Each row's tap goes through a forwarder that reads
 * mOrderDetailsTrackingListener at tap time, so setOrderDetailsTrackingListener can be called
 * before or after the rows are created.
 */
package com.talterio.android.hktvmall.ui.adapters.orderdetails;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.CourierTrackingDetails;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsCourierTrackingView;
import com.talterio.android.hktvmall.ui.views.hktv.orderdetails.OrderDetailsCourierTrackingView.OrderDetailsCourierTrackingListener;

import java.util.List;

public class OrderDetailsBatchTrackingNoAdapter extends RecyclerView.Adapter {

    private OrderDetailsCourierTrackingListener mOrderDetailsTrackingListener;
    private List<CourierTrackingDetails> mTrackingDetails;

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (mTrackingDetails == null) {
            return 0;
        }

        return mTrackingDetails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CourierTrackingDetails td = mTrackingDetails.get(i);
        // Collapse rows that have neither a tracking number nor a link
        if (StringUtils.isNullOrEmpty(td.getNumber()) && StringUtils.isNullOrEmpty(td.getClickThroughUrl())) {
            // The row is both hidden and given 0 by 0 layout params so that it takes no space in
            // the list. For example, an entry whose number is "" and whose link is null ends up
            // this way.
            viewHolder.itemView.setVisibility(View.GONE);
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            // Holders are recycled, so a row collapsed for an earlier entry must get its
            // visibility and its full-width, wrap-content size back before it shows an entry that
            // has a number or a link.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ((OrderDetailsCourierTrackingView)viewHolder.itemView).setBatchEntry(mTrackingDetails.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        OrderDetailsCourierTrackingView v = new OrderDetailsCourierTrackingView(viewGroup.getContext());
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        v.setListener(new OrderDetailsCourierTrackingListener() {
            @Override
            public void onTrackingNoClick(CourierTrackingDetails details) {

                // Taps are dropped while no outer listener is set.
                if (mOrderDetailsTrackingListener != null) {
                    mOrderDetailsTrackingListener.onTrackingNoClick(details);
                }
            }
        });

        return new RecyclerView.ViewHolder(v){};
    }

    public void setOrderDetailsTrackingListener(
            OrderDetailsCourierTrackingListener orderDetailsTrackingListener) {
        mOrderDetailsTrackingListener = orderDetailsTrackingListener;
    }

    public void setTrackingDetails(List<CourierTrackingDetails> trackingDetails) {
        mTrackingDetails = trackingDetails;
        notifyDataSetChanged();
    }
}
