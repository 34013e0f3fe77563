/*
 * Lists filter options in a ListView, one text cell per option, using a separate cell layout.
 * Selection is shown two ways: the view's selected state, and an explicit text colour of white
 * when selected and a dark grey otherwise. A tap reports the option object to Listener. getItem
 * always returns null, so callers get options only through the listener. mContext must be an
 * Activity for the inflater cast.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter.Option;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SaleLandingFilterV2Adapter extends BaseAdapter {

    private List<Option> mData;
    private Context mContext;
    private Listener mListener;

    public interface Listener {
        void onClick(Option option);
    }

    public SaleLandingFilterV2Adapter(Context context) {
        super();
        mContext = context;
    }

    private static class ViewHolder {

        public HKTVTextView name;
    }

    @Override public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override public Option getItem(final int position) {
        // Always null, for any position; the option for a row reaches callers only through
        // Listener.onClick.
        return null;
    }

    @Override public long getItemId(final int position) {
        return position;
    }

    @Override public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;

        // A recycled view is reused only if it carries a holder tag; otherwise a fresh cell is
        // inflated.
        if (view == null || view.getTag() == null) {
            LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.element_sale_landing_filter_v2_listview_cell, parent, false);

            ViewHolder vh = new ViewHolder();
            vh.name = (HKTVTextView) view.findViewById(R.id.tvName);

            view.setTag(vh);
        }

        try {
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            // Done inside the try, so a failed lookup or bind is printed and the view is returned
            // unfilled.
            final Option option = mData.get(position);

            viewHolder.name.setText(option.name);
            // Both the selected flag and the colour are set in each branch, because a recycled
            // cell keeps whatever the previous option gave it.
            if (option.selected) {
                viewHolder.name.setSelected(true);
                viewHolder.name.setTextColor(Color.WHITE);
            } else {
                viewHolder.name.setSelected(false);
                // The colour is set in code alongside the selected flag, not left to the layout's
                // selection state alone.
                viewHolder.name.setTextColor(Color.parseColor("#222222"));
            }

            // A new listener on every bind captures this bind's option, so taps on a recycled cell
            // report the option now shown.
            viewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    if (mListener != null) {
                        mListener.onClick(option);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void setData(final List<Option> data) {
        mData = data;
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }
}
