/*
 * Backs a list of category buttons for frequently purchased items. setData supplies the categories
 * and the active filter code, and getView inflates a holder-tagged cell for each row, styles its
 * button as selected or not against that filter, and wires its click to the Listener. The Context
 * given to the constructor must be an Activity, because getView casts it to inflate cells.
 * setShowProductCount and setListener only change fields that getView reads, so they take effect
 * on the next bind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;

import java.util.List;

public class MyListFrequentPurchaseCatListAdapter extends BaseAdapter {

    /**
     * Code of the currently chosen category; when it is null or empty, the entry coded "all"
     * counts as selected instead.
     */
    String categoryFilter;
    private List<CategoryDirectoryItem> mFrequentPurchasedCats;
    private Listener mListener;
    /**
     * Right padding in pixels, read once from resources in the constructor and applied only to the
     * last cell.
     */
    private int mPaddingX;
    private boolean mShowProductCount = false;
    public Context mContext;

    /**
     * Stored as the view's tag so a recycled cell reuses its layout and button without calling
     * findViewById again.
     */
    private static class ViewHolder {
        public RelativeLayout layout;
        public HKTVButton name;
    }

    public interface Listener {
        public void onCategoryClick(int position, String catName, String catCode);
    }

    @Override
    public CategoryDirectoryItem getItem(int position) {
        // Returns null rather than throwing when no data is set or the position is past the end;
        // negative positions are not checked.
        if (mFrequentPurchasedCats != null && mFrequentPurchasedCats.size() > position) {
            return mFrequentPurchasedCats.get(position);
        }

        return null;
    }

    public MyListFrequentPurchaseCatListAdapter(Context context) {
        mContext = context;
        this.mPaddingX = context.getResources().getDimensionPixelSize(R.dimen.element_mall_promotion_gallery_padding_x);
    }

    @Override
    public int getCount() {
        return mFrequentPurchasedCats == null ? 0 : mFrequentPurchasedCats.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled view without a ViewHolder tag is inflated afresh, so the cast of getTag below
        // always finds a holder.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_category_listview_cell, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.layout = view.findViewById(R.id.rlLayout);
            holder.name = view.findViewById(R.id.btnName);
            view.setTag(holder);
        }

        // Any exception while binding is printed, and the view is still returned with whatever
        // content it already had.
        try {
            CategoryDirectoryItem item = mFrequentPurchasedCats.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            // check if category filter is previously selected or "ALL" filter is selected or not
            if (!StringUtils.isNullOrEmpty(categoryFilter) && !StringUtils.isNullOrEmpty(item.code) && categoryFilter.equalsIgnoreCase(item.code)) {
                holder.name.setTextColor(Color.WHITE);
                holder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_category_listview_cell_selected));
            } else if (StringUtils.isNullOrEmpty(categoryFilter) && item.code.equalsIgnoreCase("all")) {
                // Reached only when no filter is set; the item whose code is "all", in any letter
                // case, is then shown as selected.
                holder.name.setTextColor(Color.WHITE);
                holder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_category_listview_cell_selected));
            } else {
                // Every other cell is reset to the unselected colours, because a recycled button
                // may still carry the selected style.
                holder.name.setTextColor(mContext.getResources().getColor(R.color.element_category_listview_cell_text_color));
                holder.name.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_category_listview_cell));
            }
            // With counts shown, a category named Snacks with count 5 reads "Snacks (5)";
            // otherwise it reads just "Snacks".
            String string = String.format(mShowProductCount ? "%s (%d)" : "%s", item.name, item.count);

            holder.name.setText(string);
            // A new listener is attached on every bind, so a click reports this row's position,
            // name and code rather than those of the row the view showed before.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (MyListFrequentPurchaseCatListAdapter.this.mListener != null) {
                        String catName = item.name;
                        String catCode = item.code;
                        // call category changing listener with selected category
                        MyListFrequentPurchaseCatListAdapter.this.mListener.onCategoryClick(position, catName, catCode);
                    }
                }
            });
            // Only the last cell gets mPaddingX on the right: with three items, position 2 gets
            // it, while a lone item at position 0 gets none because the first branch wins.
            if (position == 0) {
                holder.layout.setPadding(0, 0, 0, 0);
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
     * Stores the list reference and the filter without notifying observers, so the list redraws
     * only when the caller triggers it.
     */
    public void setData(List<CategoryDirectoryItem> categories, String categoryFilter) {
        this.categoryFilter = categoryFilter;
        this.mFrequentPurchasedCats = categories;
    }

    /**
     * Method for setting click listener.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setShowProductCount(boolean showProductCount) {
        this.mShowProductCount = showProductCount;
    }
}
