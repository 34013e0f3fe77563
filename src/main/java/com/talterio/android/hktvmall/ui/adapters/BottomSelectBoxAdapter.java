/*
 * Shows a selectable list in a RecyclerView, drawn from one of three sources: custom-list sorts,
 * result sorts, or the options of the first result filter. Binding, counting and click handling
 * all check the sources in that order, and the first non-null one wins. Each row takes its title
 * and selected flag from its item, and selected rows get their own background and text colors. A
 * click records the position and reports it to the listener together with the item's code.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvmall.R;

import java.util.ArrayList;

public class BottomSelectBoxAdapter extends RecyclerView.Adapter<BottomSelectBoxAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Setting one source does not clear the others, so the check order alone decides which list is
     * shown.
     */
    ArrayList<CustomList.Sort> mSortList = null;
    ArrayList<ResultSort> mResultSortList = null;
    ArrayList<ResultSimpleFilter> mFilterList = null;

    /**
     * Set on click and passed to the listener. The selected look of a row comes from each item's
     * own selected flag, not from this field.
     */
    int mSelectedItem = -1;

    /**
     * Loaded from resources when ButterKnife.bind(this, view) runs in onCreateViewHolder.
     */
    @BindColor(R.color.shared_list_mylist_filter_active) int selectedColor;
    @BindColor(R.color.white) int selectTextColor;
    /**
     * The unselected background and the selected text color both use the same white resource.
     */
    @BindColor(R.color.white) int unselectedColor;
    @BindColor(R.color.shared_list_mylist_item_title_color) int unselectTextColor;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String title = "";
        boolean selected = false;
        if (mSortList != null) {
            title = mSortList.get(position).getName();
            selected = mSortList.get(position).getSelected();
        } else if (mResultSortList != null) {
            title = mResultSortList.get(position).name;
            selected = mResultSortList.get(position).selected;
        } else if (mFilterList != null) {
            // Example: an option named Red with a count of 3 shows as "Red (3)". Only the first
            // filter's options are used.
            title = mFilterList.get(0).options.get(position).name + " (" + mFilterList.get(0).options.get(position).count + ")";
            selected = mFilterList.get(0).options.get(position).selected;
        }
        // When the title is empty, the view's current text is left as it is.
        if (!TextUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
        }

        if (selected) {
            holder.llItem.setBackgroundColor(selectedColor);
            holder.tvTitle.setTextColor(selectTextColor);
        } else {
            holder.llItem.setBackgroundColor(unselectedColor);
            holder.tvTitle.setTextColor(unselectTextColor);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_bottom_select_box_recyclerview_cell, parent, false);
        // Binding the adapter itself fills the four color fields from the new view's context, and
        // this runs for every holder created.
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (mSortList != null) {
            return mSortList.size();
        } else if (mResultSortList != null) {
            return mResultSortList.size();
        } else if (mFilterList != null) {
            // When the filter list is the chosen source, it must hold at least one filter, because
            // only element 0 is read.
            return mFilterList.get(0).options.size();
        } else {
            return 0;
        }
    }

    /**
     * If mSortList or mResultSortList is already set, that list still takes precedence over the
     * new filters.
     */
    public void setFilterList(ArrayList<ResultSimpleFilter> filters) {
        mFilterList = filters;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setResultSort(ArrayList<ResultSort> sorts) {
        mResultSortList = sorts;
        notifyDataSetChanged();
    }

    public void setSortList(ArrayList<CustomList.Sort> sorts) {
        mSortList = sorts;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_bottom_select_box_list_cell)
        RelativeLayout llItem;
        @BindView(R.id.tv_bottom_select_box_list_cell_title)
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_bottom_select_box_list_cell)
        public void cellOnClick() {
            if (mOnItemClickListener != null) {
                // The position check is reached only when a listener is set. Clicks on a holder
                // with no adapter row are dropped before mSelectedItem changes.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectedItem = position;

                // The reported code comes from the same source, in the same order, that binding
                // used to draw the row.
                if (mSortList != null) {
                    mOnItemClickListener.onItemClick(mSelectedItem, mSortList.get(mSelectedItem).getCode());
                } else if (mResultSortList != null) {
                    mOnItemClickListener.onItemClick(mSelectedItem, mResultSortList.get(mSelectedItem).id);
                } else if (mFilterList != null) {
                    mOnItemClickListener.onItemClick(mSelectedItem, mFilterList.get(0).options.get(mSelectedItem).code);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String code);
    }
}
