/*
 * Lists the values of one facet with a tick on each chosen value, and any number of them may be
 * chosen. Choices live in a table keyed by getStoreId, which joins the facet position and the row
 * position as text. setSelectedFacetValue keeps each value's own selected flag in step with the
 * table, and drawing a flagged row copies it into the table. The table can be read or swapped from
 * outside, so one table can carry choices across facets shown one after another.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.Hashtable;
import java.util.List;

public class SearchFilterValueAdapter extends BaseAdapter {
    private List<OCCFacet.FacetValue> mData;
    private Context mContext;
    /**
     * Keys come from getStoreId; values are the chosen FacetValue objects.
     */
    private Hashtable<String, OCCFacet.FacetValue> mSelectedFacetValueList = new Hashtable<>();
    /**
     * Position of the facet whose values are shown; it must be set before rows are drawn or
     * toggled so keys refer to the right facet.
     */
    private int mFacetPosition;

    @Override
    public OCCFacet.FacetValue getItem(int position) {
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    public SearchFilterValueAdapter(Context context) {
        mContext = context;
    }

    public void clearSelectedFacetValueList() {
        if (mSelectedFacetValueList != null)
            mSelectedFacetValueList.clear();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<OCCFacet.FacetValue> getData() {
        return mData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Hashtable<String, OCCFacet.FacetValue> getSelectedFacetValueList() {
        return mSelectedFacetValueList;
    }

    public String getStoreId(int postition) {
        // Example: facet 2, row 5 gives the key "25".
        return mFacetPosition + "" + postition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_search_filter_value_cell, null);
            ViewHolder holder = new ViewHolder();
            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.search_filer_layout);
            holder.mTv = (HKTVTextView) convertView.findViewById(R.id.search_filter_value_item_text);
            holder.mIv = (ImageView) convertView.findViewById(R.id.search_filter_value_item_iv);
            convertView.setTag(holder);
        }

        try {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mTv.setText(getItem(position).getName());

            //Set Selected Item if needed
            if (getItem(position).isSelected()) {
                mSelectedFacetValueList.put(getStoreId(position), getItem(position));
            }

            // The tick follows the table, not the item's own flag.
            if (mSelectedFacetValueList.get(getStoreId(position)) != null) {
                holder.mIv.setImageResource(R.drawable.ic_tick_selected);
            } else {
                holder.mIv.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void setData(List<OCCFacet.FacetValue> data) {
        mData = data;
    }

    public void setFacetPosition(int facetPosition) {
        mFacetPosition = facetPosition;
    }

    public void setSelectedFacetValue(int position) {
        // Toggles one value: a present key is removed and the flag cleared, otherwise both are
        // set.
        if (mSelectedFacetValueList.containsKey(getStoreId(position))) {
            mSelectedFacetValueList.remove(getStoreId(position));
            getItem(position).setSelected(false);
        } else {
            mSelectedFacetValueList.put(getStoreId(position),
                    getItem(position));
            getItem(position).setSelected(true);
        }
    }

    public void setSelectedFacetValueList(Hashtable<String, OCCFacet.FacetValue> selectedFacetValueList) {
        // Replaces the table by reference, so later toggles write into the caller's table.
        mSelectedFacetValueList = selectedFacetValueList;
    }

    static class ViewHolder {
        public LinearLayout mLayout;
        public HKTVTextView mTv;
        public ImageView mIv;
    }

}
