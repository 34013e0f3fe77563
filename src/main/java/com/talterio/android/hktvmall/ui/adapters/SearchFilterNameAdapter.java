/*
 * Fills a plain list with facet names, one row each, painting the row at the selected position
 * green and every other row transparent. The selected position starts at 0, so the first row is
 * highlighted until setSelectedPosition is called, and that call only stores the index without
 * redrawing any row.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SearchFilterNameAdapter extends BaseAdapter {

    private List<OCCFacet> mData;
    private Context mContext;
    private int mSelectedPosition;

    @Override
    public OCCFacet getItem(int position) {
        // Out-of-range positions give null; getView then throws, and its catch leaves the row's
        // old text and colour in place.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    public SearchFilterNameAdapter(Context context, List<OCCFacet> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows reuse the holder stored in their tag; new rows are inflated without a
        // parent.
        if (view == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_search_filter_name_cell, null);

            ViewHolder holder = new ViewHolder();
            holder.mLayout = view.findViewById(R.id.search_filer_list_layout);
            holder.mTv = view.findViewById(R.id.search_filter_list_item_text);

            view.setTag(holder);
        }

        try {
            ViewHolder holder = (ViewHolder) view.getTag();

            holder.mTv.setText(getItem(position).getName());

            if (getSelectedPosition() == position) {
                holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.app_green));
            } else {
                holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
    }

    static class ViewHolder {
        public LinearLayout mLayout;
        public HKTVTextView mTv;
    }
}
