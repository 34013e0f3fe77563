/*
 * Shows a row of category names for the beauty-and-health landing page, one row per item of the
 * list given to setData, and highlights the row whose categoryCode matches the category given to
 * setSelected. The highlighted row takes its text and background colours from
 * BeautynhealthLandingFragment.CATEGORY_COLOR_MAPPING, and every other row gets a transparent
 * background and light text. Taps are not handled by the list: each row's text view calls the
 * Listener with that row's category. Callers set the data and the selection before the list draws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.occ.BeautynhealthLandingCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.homes.BeautynhealthLandingFragment;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class BeautynhealthLandingBreadNavAdapter extends BaseAdapter {


    /**
     * Must be an Activity, because getView casts it to get a layout inflater; it also supplies the
     * colours and drawables.
     */
    private Context mContext;
    private List<BeautynhealthLandingCategory> mData;
    private Listener mListener;
    private BeautynhealthLandingCategory mSelected;

    public BeautynhealthLandingBreadNavAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return (mData == null? 0 : mData.size());
    }

    @Override
    public BeautynhealthLandingCategory getItem(int position) {
        // Positions at or past the list size return null instead of throwing; a negative position
        // still reaches List.get.
        return (mData != null && mData.size() > position? mData.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BeautynhealthLandingCategory getSelected() {
        return mSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only views that carry no ViewHolder tag are inflated again, so recycled rows reuse their
        // cached text view.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_beautynhealth_landing_bread_nav_listview_cell, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.name = (HKTVTextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }

        // Any exception is printed and the view is returned as it is, so a failing row keeps
        // whatever text and colours it last had.
        try {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            final BeautynhealthLandingCategory category = mData.get(position);

            // Needs setSelected to have been called: with a null selection this throws, and the
            // catch above skips styling, text and click wiring for the row.
            if (category.categoryCode.equals(mSelected.categoryCode)) {
                // The mapping array holds the text colour at index 0 and the background colour at
                // index 1; with no entry the row falls back to white background and "#222222"
                // text.
                String[] mapping = BeautynhealthLandingFragment.CATEGORY_COLOR_MAPPING.get(category.categoryCode);
                String bgColor = (mapping == null? "#FFFFFF" : mapping[1]);
                String textColor = (mapping == null? "#222222" : mapping[0]);
                StateListDrawable bgDrawable = (StateListDrawable) mContext.getResources().getDrawable(R.drawable.bg_beautynhealth_landing_bread_nav_listview_cell);
                if (bgDrawable != null) {
                    ((GradientDrawable) ((DrawableContainer.DrawableContainerState) bgDrawable.getConstantState()).getChildren()[0]).setColor(Color.parseColor(bgColor));
                    holder.name.setBackgroundDrawable(bgDrawable);
                    holder.name.setTextColor(Color.parseColor(textColor));
                }
                else {
                    holder.name.setBackgroundResource(R.color.transparent);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.app_light_text));
                }
            }
            else {
                holder.name.setBackgroundResource(R.color.transparent);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.app_light_text));
            }
            holder.name.setText(category.categoryName);

            // A new listener is set on every bind so a recycled view always reports the category
            // it currently shows.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(category);
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Rows are never enabled, so the list itself gives no click or selection feedback; only the
     * text view's own listener reacts.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void setData(List<BeautynhealthLandingCategory> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Only stores the value; rows already on screen keep their colours until getView runs for them
     * again.
     */
    public void setSelected(BeautynhealthLandingCategory selected) {
        mSelected = selected;
    }




    private static class ViewHolder {
        public HKTVTextView name;
    }




    public interface Listener {
        void onClick(BeautynhealthLandingCategory category);
    }
}
