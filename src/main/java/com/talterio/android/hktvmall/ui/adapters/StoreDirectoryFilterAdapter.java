/*
 * Backs a filter list whose row 0 is an "all" entry, followed by one row per zone, each showing a
 * name and a count. The "all" row shows the total passed to setCount and calls Listener.onClear
 * when tapped. Zone rows show their own count and pass their zone to Listener.onClick.
 * setSelection highlights one row position, counted with the "all" row at 0, and the colour and
 * background setters style rows from their next bind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.StoreDirectoryZone;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class StoreDirectoryFilterAdapter extends BaseAdapter {

    private Context mContext;

    private List<StoreDirectoryZone> mData;
    private Listener mListener;
    /**
     * -1 highlights no row; the value is compared with getView positions, so zone i sits at
     * position i + 1.
     */
    private int mSelection = -1;
    /**
     * The Integer fields stay null until set, and null leaves the inflated layout's own styling in
     * place.
     */
    private Integer mSelectionColor;
    private Integer mSelectionTextColor;
    private Integer mBackgroundResid;
    private Integer mTextColor;
    /**
     * The total shown on the "all" row, independent of the zone counts.
     */
    private int mCount = 0;


    public interface Listener {
        void onClear();
        void onClick(StoreDirectoryZone item);
    }

    public StoreDirectoryFilterAdapter(Context context) {
        mContext = context;
    }

    // position 0 is the "all" entry, the zones follow it
    @Override
    public int getCount() {
        // With no data even the "all" row is absent; otherwise there is one extra row, so 3 zones
        // give 4 rows.
        return mData != null ? mData.size() + 1 : 0;
    }

    @Override
    public StoreDirectoryZone getItem(int position) {
        // Undoes the one-row offset, so position 1 maps to mData.get(0); position 0 and positions
        // past the end return null.
        return mData != null && position > 0 && mData.size() >= position ? mData.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity)mContext).getLayoutInflater()
                    .inflate(R.layout.element_store_directory_filter_listview_cell, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.llLayout);
            holder.nameText = (HKTVTextView) convertView.findViewById(R.id.tvName);
            holder.countText = (HKTVTextView) convertView.findViewById(R.id.tvCount);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder)convertView.getTag();
        // Left null for the "all" row, which takes its text and count from fields instead.
        final StoreDirectoryZone data = position == 0 ? null : mData.get(position - 1);

        try {
            if (mBackgroundResid != null) {
                holder.countText.setBackgroundResource(mBackgroundResid);
            }
            if (mTextColor != null) {
                holder.nameText.setTextColor(mTextColor);
                holder.countText.setTextColor(mTextColor);
            }
            // The highlight needs both a matching position and a selection colour. Other rows get
            // a white background but keep their name text colour unless mTextColor is set.
            if (mSelection == position && mSelectionColor != null) {
                holder.layout.setBackgroundColor(mSelectionColor);
                holder.nameText.setTextColor(mSelectionTextColor);
            } else {
                holder.layout.setBackgroundColor(Color.WHITE);
            }


            // Each bind replaces the click listener, so a recycled row switches correctly between
            // clear and zone behaviour.
            if (position == 0) {
                holder.nameText.setText(mContext.getString(R.string.storedirectory_filter_all));
                holder.countText.setText(String.valueOf(mCount));
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClear();
                        }
                    }
                });
            } else {
                holder.nameText.setText(data.name);
                holder.countText.setText(String.valueOf(data.count));
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setBackgroundResid(int resid) {
        mBackgroundResid = resid;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Does not refresh the list; the caller must notify the adapter.
     */
    public void setData(List<StoreDirectoryZone> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Uses row positions, so 0 selects the "all" row.
     */
    public void setSelection(int selection) {
        mSelection = selection;
    }

    public void setSelectionColor(Integer selectionColor) {
        mSelectionColor = selectionColor;
    }

    public void setSelectionTextColor(Integer color) {
        mSelectionTextColor = color;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    private static class ViewHolder {
        public View layout;
        public HKTVTextView nameText;
        public HKTVTextView countText;
    }
}
