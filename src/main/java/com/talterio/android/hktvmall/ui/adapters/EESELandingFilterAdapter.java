/*
 * Supplies up to ten filter options to an AdapterView as clickable name cells, styling each cell
 * by its selected flag. getView inflates a cell only when no tagged convert view can be reused,
 * then fills the name and attaches a click handler that passes the option to the listener. setData
 * stores the option list without notifying observers.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class EESELandingFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<ResultSimpleFilter.Option> mData;

    private Listener mListener;

    /**
     * getCount caps the list at this size. For example, 14 options show only 10 cells.
     */
    private static final int CATEGORY_FILTER_MAX_LIMIT = 10;

    public interface Listener {
        void onClick(ResultSimpleFilter.Option option);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public EESELandingFilterAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : Math.min(mData.size(), CATEGORY_FILTER_MAX_LIMIT);
    }

    @Override
    public ResultSimpleFilter.Option getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int pos, View convertview, ViewGroup parent) {
        // A reused view is recycled only when it carries the holder tag. The context must be an
        // Activity, since it is cast to obtain the layout inflater.
        if (convertview == null || convertview.getTag() == null) {
            convertview = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_eese_landing_filter_listview_cell, parent, false);
            ViewHolder h = new ViewHolder();
            h.name = convertview.findViewById(R.id.tvName);
            convertview.setTag(h);
        }

        // Any exception while filling the cell is printed and swallowed, and the view is still
        // returned.
        try {
            final ViewHolder holder = (ViewHolder) convertview.getTag();
            final ResultSimpleFilter.Option data = mData.get(pos);
            holder.name.setText(data.name);
            // Selected options get the selected state and white text, while others are unselected
            // with dark text; both branches set the colour, so a recycled cell never keeps the
            // previous style.
            if (data.selected) {
                holder.name.setSelected(true);
                holder.name.setTextColor(Color.WHITE);
            } else {
                holder.name.setSelected(false);
                holder.name.setTextColor(Color.parseColor("#222222"));
            }
            // The handler captures this option, and it reads mListener at click time, so a
            // listener set later still receives clicks.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertview;
    }

    private static class ViewHolder {
        public HKTVTextView name;
    }

    public void setData(List<ResultSimpleFilter.Option> data) {
        this.mData = data;
    }

}
