/*
 * Binds a list of facet values to rows that each hold one tappable text label. The label shows the
 * value name, with its count appended when enabled, and is drawn highlighted for selected values.
 * Tapping a label sends the value's name and query to the listener, and binding a selected value
 * reports its position to the same listener. `setData` and `setListener` are expected before
 * rendering, and the constructor's context must be an `Activity` because rows are inflated through
 * it.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class CategoryAndValuesListAdapter extends BaseAdapter {

    private List<OCCFacet.FacetValue> mData;
    private Listener mListener;
    /**
     * Horizontal inset in pixels, read once from resources; it pads the left of the first row and
     * the right of the last row.
     */
    private int mPaddingX;

    public Context mContext;
    /**
     * When true, each label includes the value's count in parentheses after the name.
     */
    private boolean mShowProductCount = false;

    public interface Listener {
        void onCategoryClick(String url, String inputText);
        /**
         * Called from `getView` each time a selected value is bound, so it can fire repeatedly as
         * rows are rebound or recycled.
         */
        void getPosition(int position);
    }

    public CategoryAndValuesListAdapter(Context context) {
        mContext = context;
        mPaddingX = mContext.getResources().getDimensionPixelSize(
                R.dimen.element_mall_promotion_gallery_padding_x);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OCCFacet.FacetValue getItem(int position) {
        // Returns null when no data is set or the position is past the end, rather than throwing.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no recycled view or it carries no holder tag;
        // otherwise the tagged holder is reused.
        if (convertView == null || convertView.getTag() == null) {
            // The cast requires the context given to the constructor to be an `Activity`.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            View rowView = inflater.inflate(R.layout.element_category_and_listview_cell, parent, false);
            convertView = rowView;

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.rlLayout);
            viewHolder.name = (HKTVTextView) convertView.findViewById(R.id.btnName);
            convertView.setTag(viewHolder);

        }

        // Any exception while binding is printed, and the row is returned with whatever content it
        // already had.
        try {

            final OCCFacet.FacetValue item = mData.get(position);
            ViewHolder viewHolder = (ViewHolder)convertView.getTag();
            // Example: name "Shoes" with count 12 gives "Shoes (12)" when counts are shown, else
            // "Shoes".
            String brandText = String.format(mShowProductCount ? "%s (%d)" : "%s", item.getName(), item.getCount());
            viewHolder.name.setText(brandText);
            // Both branches set the colour and background, so a recycled row never keeps the
            // previous item's highlight.
            if (item.isSelected()) {
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.app_green));
                viewHolder.name.setBackgroundResource(R.drawable.transparent_with_green_line);
                mListener.getPosition(position);
            }else {
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.fashion_landing_title_black));
                viewHolder.name.setBackgroundResource(R.drawable.transparent_with_no_green_line);
            }

            // A fresh listener is set on every bind and captures this row's final item, so a click
            // always reports the value currently shown.
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        String name = item.getName();
                        String url = item.getQuery();
                        mListener.onCategoryClick(name, url);
                    }
                }
            });

            // Example: with 3 items, row 0 gets left padding, row 2 right padding and row 1 none;
            // a single item gets only left padding because the first branch wins.
            if(position == 0) {
                viewHolder.layout.setPadding(mPaddingX, 0, 0, 0);
            } else if(position == getCount() - 1) {
                viewHolder.layout.setPadding(0, 0, mPaddingX, 0);
            } else {
                viewHolder.layout.setPadding(0, 0, 0, 0);
            }



        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Only stores the reference; the caller must call `notifyDataSetChanged` for the list to
     * refresh.
     */
    public void setData(List<OCCFacet.FacetValue> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setShowProductCount(boolean showProductCount) {
        mShowProductCount = showProductCount;
    }

    private static class ViewHolder {
        public RelativeLayout layout;
        public HKTVTextView name;
    }

}
