package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvmall.R;

import java.util.List;

/**
 * Horizontal row of category buttons on the search result. Each button shows the category name,
 * optionally with its product count, and a tap hands on the category's name and url, as the
 * category flow layout of the same screen does.
 */
public class CategoryListAdapter extends BaseAdapter {

    public interface Listener {
        void onCategoryClick(String code, String name);
    }

    private List<OCCCategory> mData;
    private Listener mListener;
    private final int mPaddingX;
    private boolean mShowProductCount = false;
    public Context mContext;

    public CategoryListAdapter(Context context) {
        mContext = context;
        mPaddingX = context.getResources().getDimensionPixelSize(R.dimen.element_mall_promotion_gallery_padding_x);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OCCCategory getItem(int position) {
        // Returns null with no data or a position past the end.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A view without a holder tag is inflated anew rather than reused.
        if (view == null || view.getTag() == null) {
            // The context given to the constructor must be an Activity.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_category_listview_cell, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.layout = view.findViewById(R.id.rlLayout);
            holder.name = view.findViewById(R.id.btnName);
            view.setTag(holder);
        }

        // Any exception while binding is only printed, and the view is returned as it was.
        try {
            final OCCCategory item = mData.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            // With counts on, "Fruit" with 12 products shows as "Fruit (12)".
            holder.name.setText(String.format(mShowProductCount ? "%s (%d)" : "%s", item.getName(), item.getProductCount()));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCategoryClick(item.getName(), item.getUrl());
                    }
                }
            });
            // The first cell gets left padding and the last right padding, so the row is inset at
            // both ends; recycled middle cells are reset.
            if (position == 0) {
                holder.layout.setPadding(mPaddingX, 0, 0, 0);
            } else if (position == getCount() - 1) {
                holder.layout.setPadding(0, 0, mPaddingX, 0);
            } else {
                holder.layout.setPadding(0, 0, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Does not notify; the caller calls notifyDataSetChanged.
     */
    public void setData(List<OCCCategory> data) {
        mData = data;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setShowProductCount(boolean showProductCount) {
        mShowProductCount = showProductCount;
    }

    private static class ViewHolder {
        public View layout;
        public TextView name;
    }
}
