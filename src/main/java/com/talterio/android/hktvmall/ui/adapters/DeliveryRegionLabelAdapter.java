/*
 * Displays up to five region strings, each in a DeliveryLabelView inside its own RecyclerView
 * cell. A list is supplied either by reference through resetDataList or copied through
 * setDataList; both notify the adapter. The view holder reads the string at its position and
 * passes it to setupLabel.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.DeliveryLabelView;

import java.util.ArrayList;
import java.util.List;

public class DeliveryRegionLabelAdapter extends RecyclerView.Adapter<DeliveryRegionLabelAdapter.DeliveryRegionViewHolder> {
    private static final String TAG = "DeliveryRegionLabelAdapter";

    private Context mContext;
    private List<String> dataList;

    private View.OnClickListener mOnClickListener;

    /**
     * Caps the number of rows shown. For example, a list of 8 regions displays only the first 5.
     */
    private static final int MAX_MESSAGE_SIZE = 5;

    @Override
    public void onBindViewHolder(@NonNull DeliveryRegionViewHolder holder, int position) {
        holder.setData(this.dataList, position);
    }

    @NonNull
    @Override
    public DeliveryRegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery_region_label_cell, parent, false);
        DeliveryRegionViewHolder mHolder = new DeliveryRegionViewHolder(mView);
        // The label view is looked up here rather than in the holder constructor, so setData
        // depends on holders created by this method.
        mHolder.deliveryLabelView = mView.findViewById(R.id.deliveryLabelView);
        return mHolder;
    }

    public static class DeliveryRegionViewHolder extends RecyclerView.ViewHolder {

        public DeliveryLabelView deliveryLabelView;
        public Context context;

        public DeliveryRegionViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        public void setData(List<String> dataList, int position) {
            if (null != dataList) {
                // Any exception from the lookup or from setupLabel is printed and swallowed. In
                // that case the label is not made visible by this call.
                try {
                    deliveryLabelView.setupLabel(dataList.get(position));
                    deliveryLabelView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike getItemCount, this does not guard against a null list or an out-of-range position.
     */
    public String getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        // show at most MAX_MESSAGE_SIZE region messages
        return dataList == null ? 0 : Math.min(dataList.size(), MAX_MESSAGE_SIZE);
    }

    /**
     * Keeps the given list by reference, so later changes made by the caller are seen on the next
     * refresh.
     */
    public void resetDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Copies the given list, and a null argument is ignored. When the argument is the list already
     * held, a new list is created before addAll; clearing first would empty the source and leave
     * nothing to copy.
     */
    public void setDataList(List<String> list) {
        if (list != null) {
            if (dataList == null || dataList == list) {
                dataList = new ArrayList<>();
            } else {
                dataList.clear();
            }
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
