/*
 * A dropdown-style list adapter for search result sort options. Each row shows the option's name
 * and selected state, and a tap passes the option id to the Listener. Row backgrounds depend on
 * position so the list reads as one rounded block. Options come from setData, and rows are
 * recycled through a ViewHolder in the view tag.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class ProductSortOptionListAdapter extends BaseAdapter {
    public interface Listener {
        void onSortOrderClick(String sortId);
    }

    private static class ViewHolder {
        public HKTVTextView textview;
    }

    private List<ResultSort> mData;
    private Context mContext;
    private Listener mListener;

    public ProductSortOptionListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ResultSort getItem(int position) {
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public int getCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup uselessGroup) {
        View view = convertView;
        // A recycled view without a ViewHolder tag is replaced by a new inflation. mContext must
        // be an Activity for the inflater cast.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_search_result_sortorder_listview_cell, uselessGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.textview = (HKTVTextView) view.findViewById(R.id.tvItem);
            view.setTag(holder);
        }

        // Any binding failure, such as a null item, is swallowed with no log, and the row is
        // returned unbound.
        try {
            ViewHolder holder = (ViewHolder) view.getTag();

            final ResultSort item = getItem(position);
            boolean selected = item.selected;

            holder.textview.setText(item.name);
            // The option's selected flag drives the text view's selected state, which the cell's
            // drawables can use to mark the current sort.
            holder.textview.setSelected(selected);
            holder.textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSortOrderClick(item.id);
                    }
                }
            });

            // A single option gets the fully rounded background. Otherwise, with three options,
            // position 0 gets the top cell, 1 the middle cell and 2 the bottom cell.
            if (getCount() == 1) {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_round_cell);
            } else if (position == 0) {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_top_cell);
            } else if (position == getCount() - 1) {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_bottom_cell);
            } else {
                holder.textview.setBackgroundResource(R.drawable.bg_search_result_sortorder_cell);
            }
        } catch (Exception ex) {
        }
        return view;
    }

    public void setData(List<ResultSort> data) {
        // Stores the caller's list itself, so changes made to it later show up in the adapter.
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
