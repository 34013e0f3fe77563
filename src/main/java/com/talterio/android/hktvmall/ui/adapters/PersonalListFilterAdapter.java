/*
 * Shows filter options as a list whose first row is an "all" entry with the original total. Each
 * later row shows one option's name, count and selected state. Clicks go to the Listener: onClear
 * for the first row, onClick with the option for the others. The data, the total and the listener
 * come from the setters, and getView reads mData directly instead of going through getItem.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class PersonalListFilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResultSimpleFilter.Option> mData;
    /**
     * Shown in the "all" row; it stays 0 until setOriginalTotal is called.
     */
    private int mOriginalTotal = 0;
    private Listener mListener;

    public PersonalListFilterAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, not even the "all" row. Three options give four rows: row 0
        // is "all", and row 2 maps to mData.get(1).
        return mData == null ? 0 : mData.size() + 1; // Add 1 for the default clear option
    }

    @Override
    public ResultSimpleFilter.Option getItem(int position) {
        // Always null, so callers cannot fetch options through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View returnView;
        if (convertView == null || convertView.getTag() == null) {
            // The cast requires the constructor to have been given an Activity; any other Context
            // throws here, outside the try.
            returnView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_personallist_filter_listview_cell, parent, false);
            holder = new ViewHolder();
            holder.mLayout = returnView.findViewById(R.id.llLayout);
            holder.mTextView = returnView.findViewById(R.id.tvText);
            returnView.setTag(holder);
        } else {
            returnView = convertView;
        }
        try {
            holder = (ViewHolder)returnView.getTag();
            if (position == 0) {
                // Renders as the "all" string followed by the total in parentheses, for example
                // "All (12)" when the total is 12.
                holder.mTextView.setText(String.format("%s (%d)", mContext.getString(R.string.personallist_filter_list_all), mOriginalTotal));
                holder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onClear();
                        }
                    }
                });
            } else {
                // Rows after the first are shifted by one to skip the "all" row.
                final ResultSimpleFilter.Option option = mData.get(position - 1);
                holder.mTextView.setSelected(option.selected);
                holder.mTextView.setText(String.format("%s (%d)", option.name, option.count));
                holder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onClick(option);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnView;
    }

    /**
     * Stores the reference only; the view refreshes once the list is next redrawn.
     */
    public void setData(List<ResultSimpleFilter.Option> data) {
        mData = data;
    }

    public void setOriginalTotal(int total) {
        mOriginalTotal = total;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onClick(ResultSimpleFilter.Option option);
        void onClear();
    }

    private static class ViewHolder {
        public LinearLayout mLayout;
        public HKTVTextView mTextView;
    }

}
