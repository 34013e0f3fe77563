/*
 * Shows a list of products in a RecyclerView where each row is a MyADItem custom view. The adapter
 * keeps its own copy of the product list, inflates one row layout per holder and, on bind, hands
 * the holder the list and position so the MyADItem can render the product. The click listener is
 * passed into each holder when it is created, so set it before rows are first built.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyADItem;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyADItem.OnMyADViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyListADAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyListADAdapter.class.getSimpleName();

    /**
     * Null until the first setDataList call with a non-null list. After that it is an
     * adapter-owned ArrayList.
     */
    private List<OCCProduct> dataList;

    /**
     * Read only in onCreateViewHolder. Holders created before this is set keep a null listener.
     */
    private OnMyADViewClickListener mMyADViewClickListener;

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been given. After setDataList with three products it returns
        // 3.
        return (dataList == null ? 0 : dataList.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (!(holder instanceof myListADViewHolder)) {
            return;
        }

        final myListADViewHolder adViewHolder = (myListADViewHolder) holder;

        adViewHolder.setData(dataList, position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent still
        // provides layout parameters.
        View reviewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_mylist_ad, parent, false);
        myListADViewHolder myListADViewHolder = new myListADViewHolder(reviewView, mMyADViewClickListener);
        // myADItem is assigned right after construction and before any bind, because setData calls
        // it without a null check.
        myListADViewHolder.myADItem = reviewView.findViewById(R.id.csADItem);
        return myListADViewHolder;
    }

    /**
     * A null argument is ignored and the current rows stay. An empty list clears every row.
     */
    public void setDataList(List<OCCProduct> dataList) {
        if (dataList == null) {
            return;
        }

        int prev_size = (this.dataList != null ? this.dataList.size() : 0);

        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            // The existing list is cleared and refilled rather than replaced, so later changes to
            // the caller's list do not affect the adapter.
            this.dataList.clear();
        }

        this.dataList.addAll(dataList);

        // Refreshes all rows at once.
        notifyDataSetChanged();
    }

    public void setMyADViewClickListener(OnMyADViewClickListener myADViewClickListener) {
        mMyADViewClickListener = myADViewClickListener;
    }

    public static class myListADViewHolder extends RecyclerView.ViewHolder {

        /**
         * The product and position from the latest bind. They are replaced each time the holder is
         * reused for another row.
         */
        private OCCProduct data;
        private int position;

        public MyADItem myADItem;
        public Context context;
        private OnMyADViewClickListener listener;

        public myListADViewHolder(View itemView, OnMyADViewClickListener listener) {
            super(itemView);
            this.context = itemView.getContext();
            this.listener = listener;

        }

        /**
         * position must be a valid index into dataSet, or List.get throws
         * IndexOutOfBoundsException.
         */
        public void setData(List<OCCProduct> dataSet, int position) {
            data = dataSet.get(position);
            this.position = position;

            // With a null listener, the listener already set on the item is left unchanged.
            if (listener != null) {
                myADItem.setMyADViewClickListener(listener);
            }

            myADItem.setData(data, position);
        }
    }

}
