/*
 * Turns a list of navigation items into crumb cells that share one text colour. Each crumb except
 * the last reports a tap to the listener, and the last one is inert. setData copies the caller's
 * list, so later edits to that list do not show, and it does not notify. After setData the caller
 * must call notifyDataSetChanged. setBgTextColor notifies by itself.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.CategoryNavigationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The category directory's breadcrumb: one crumb per level chosen so far. Tapping a crumb before the last
 * goes back to that level; the last crumb is where the user is.
 */
public class CategoryNavigationAdapter extends BaseAdapter {

    public interface Listener {
        void onHistoryClick(CategoryNavigationItem navItem);
    }

    private final Context mContext;
    /**
     * Cleared and refilled by setData, never replaced, so it is never null and getCount is 0
     * before any data arrives.
     */
    private final List<CategoryNavigationItem> mData = new ArrayList<>();
    private Listener mListener;
    private int mBgTextColor = Color.BLACK;

    public CategoryNavigationAdapter(Context context) {
        mContext = context;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The crumbs' text colour, set to suit the zone's background. */
    public void setBgTextColor(int color) {
        mBgTextColor = color;
        notifyDataSetChanged();
    }

    /**
     * A null list empties the breadcrumb. No notifyDataSetChanged here.
     */
    public void setData(List<CategoryNavigationItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CategoryNavigationItem getItem(int position) {
        // No bounds check, so position must lie in 0 to getCount() - 1.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the text view is looked up again on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.element_category_navigation_cell, parent, false);
        final CategoryNavigationItem item = getItem(position);
        TextView nameTv = view.findViewById(R.id.tvNavigationName);
        nameTv.setText(item.name);
        nameTv.setTextColor(mBgTextColor);
        // With three crumbs, positions 0 and 1 are clickable and position 2 is the current level.
        boolean isCurrent = position == mData.size() - 1;
        if (isCurrent) {
            // A recycled view that was an earlier crumb still holds its old listener and clickable
            // state, so both are cleared here.
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            // setOnClickListener makes the view clickable again, undoing a false set when this
            // view was last bound as the current crumb. mListener is read at tap time, so a
            // listener set after binding still gets the tap.
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onHistoryClick(item);
                }
            });
        }
        return view;
    }
}
