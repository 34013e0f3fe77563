/*
 * Feeds a ListView with DateBean options for a review filter list, one row per option. getView
 * inflates a cell or reuses one, then shows the option's name and selected state. It picks a
 * rounded, top, bottom or middle background from the row's place in the list, and forwards taps on
 * the row to the registered Listener. setData and setListener only store references, so the
 * ListView shows new data only after it is told the data changed.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.community.DateBean;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class CommunityReviewFilterAdapter extends BaseAdapter {

    // region Variable
    private Context mContext;
    /**
     * Held by reference and not copied; while it is null, getCount reports 0 rows.
     */
    private List<DateBean> mData;

    /**
     * Optional; taps on a row are ignored while this is null.
     */
    private Listener mListener;
    // endregion

    // region Constructor
    public CommunityReviewFilterAdapter(Context context) {
        // Must be an Activity, because getView casts it to reach the layout inflater.
        mContext = context;
    }
    // endregion

    // region Override Method
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DateBean getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled view with no ViewHolder tag is treated like no view at all and inflated
        // again, so the tag read inside the try block is set.
        if (convertView == null || convertView.getTag() == null) {
            // Passing the parent with attachToRoot false gives the cell the ListView's layout
            // params without adding it; the ListView adds the returned view itself.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.element_comprehensivereview_filter_listview_cell,
                    viewGroup,
                    false
            );
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.llLayout);
            holder.textView = convertView.findViewById(R.id.tvText);

            convertView.setTag(holder);
        }

        try {
            holder = (ViewHolder) convertView.getTag();

            final DateBean option = mData.get(i);
            holder.textView.setSelected(option.isSelected());
            holder.textView.setText(option.getName());

            // Background by position: a single row gets the rounded cell; otherwise the first row
            // gets the top cell, the last the bottom cell and the rest the middle cell. For
            // example, with 3 options, rows 0, 1 and 2 get top, middle and bottom.
            if (getCount() == 1) {
                holder.textView.setBackgroundResource(R.drawable.bg_search_result_sortorder_round_cell);
            } else if (i == 0) {
                holder.textView.setBackgroundResource(R.drawable.bg_search_result_sortorder_top_cell);
            } else if (i == getCount() - 1) {
                holder.textView.setBackgroundResource(R.drawable.bg_search_result_sortorder_bottom_cell);
            } else {
                holder.textView.setBackgroundResource(R.drawable.bg_search_result_sortorder_cell);
            }

            // 點擊事件，通知Listener
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still gets taps; option was captured at bind time, so a reused row reports
                    // the option it shows now.
                    if (mListener != null) {
                        mListener.onClick(option);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding leaves the row as it was, and the view is still returned
            // to the ListView.
            e.printStackTrace();
        }

        return convertView;
    }
    // endregion

    // region Public Method
    public void setData(List<DateBean> data) {
        // Only swaps the reference; nothing here asks the ListView to redraw.
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
    // endregion

    // region Listener
    public interface Listener {
        /**
         * 點擊事件
         * @param option 被點擊的DateBean
         */
        void onClick(DateBean option);
    }
    // endregion

    // region ViewHolder
    private static class ViewHolder {
        public LinearLayout layout;
        public HKTVTextView textView;
    }
    // endregion
}
