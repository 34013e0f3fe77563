/*
 * Shows as tappable rows the names from either a CustomList or a GetAvaliableListObject,
 * preferring the CustomList whenever it has data and a list. setData and setAvaliableList each
 * store one source and redraw. getItemCount, onBindViewHolder and the click handler each pick the
 * source in that order, so both sources can be set at once and the CustomList wins. A tap records
 * the row's position and hands the listener the matching item through the callback for its source.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.GetAvaliableListObject;
import com.talterio.android.hktvmall.R;

public class BottomSelectCreateListAdapter extends RecyclerView.Adapter<BottomSelectCreateListAdapter.ViewHolder> {

    /**
     * Set by setData; checked before mGetAvaliableListObject when counting, binding and handling
     * clicks.
     */
    CustomList mCustomList;
    GetAvaliableListObject mGetAvaliableListObject;

    private int mSelectedItem = -1;

    private OnItemClickListener mOnItemClickListener;

    public BottomSelectCreateListAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSelectCreateListAdapter.ViewHolder holder, int position) {
        // Like getItemCount, a CustomList without data or list falls through to the other source.
        // An empty CustomList falls through to the other source, though
        // getItemCount would then already have returned 0 rows.
        if(mCustomList != null && mCustomList.getData() != null && mCustomList.getData().getCustomLists() != null && mCustomList.getData().getCustomLists().size() > 0)
            holder.tvTitle.setText(mCustomList.getData().getCustomLists().get(position).getName());
        else if(mGetAvaliableListObject != null && mGetAvaliableListObject.getData().getLists().size() > 0){
            holder.tvTitle.setText(mGetAvaliableListObject.getData().getLists().get(position).getName());
        }
    }

    @NonNull
    @Override
    public BottomSelectCreateListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_bottom_select_box_recyclerview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Example: a CustomList holding 3 lists plus an available-list object holding 5 gives 3
        // rows; if the CustomList's list is null instead, it gives 5.
        if(mCustomList != null && mCustomList.getData() != null && mCustomList.getData().getCustomLists() != null)
            return mCustomList.getData().getCustomLists().size();
        else if(mGetAvaliableListObject != null && mGetAvaliableListObject.getData() != null && mGetAvaliableListObject.getData().getLists() != null)
            return mGetAvaliableListObject.getData().getLists().size();
        else return 0;
    }

    public void setAvaliableList(GetAvaliableListObject list){
        // Setting this source alone does not hide a CustomList already set with a non-null list,
        // because that one is checked first.
        mGetAvaliableListObject = list;
        notifyDataSetChanged();
    }

    public void setData(CustomList list){
        // Passing null here lets the available lists show again if they were set.
        mCustomList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_bottom_select_box_list_cell) RelativeLayout llItem;
        @BindView(R.id.tv_bottom_select_box_list_cell_title) TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_bottom_select_box_list_cell)
        public void onItemClick(){
            // NO_POSITION comes back when the tapped row is being removed, or when the data
            // changed and no layout has run yet.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION)
                return;
            // The position is recorded even when no listener is set, unlike cellOnClick in the
            // settings adapter.
            mSelectedItem = position;

            if(mOnItemClickListener != null){
                // Picks the source by the same precedence as getItemCount; NO_POSITION taps are
                // ignored above.
                if(mCustomList != null && mCustomList.getData() != null && mCustomList.getData().getCustomLists() != null)
                    mOnItemClickListener.onCustomListItemClick(mSelectedItem, mCustomList.getData().getCustomLists().get(mSelectedItem));
                else if(mGetAvaliableListObject != null)
                    mOnItemClickListener.onAvaliableListItemClick(mSelectedItem, mGetAvaliableListObject.getData().getLists().get(mSelectedItem));
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * At most one of the two callbacks fires per tap, chosen by which source is in use. The
     * position is the adapter index, which is also the index into that source's list.
     */
    public interface OnItemClickListener{

        void onCustomListItemClick(int position, CustomList.CustomLists item);
        void onAvaliableListItemClick(int position, GetAvaliableListObject.Lists item);
    }
}
