/*
 * Lists shared-list options from one of two sources, a CustomList or a GetAvaliableListObject, and
 * reports the tapped entry through OnItemClickListener. Item count, binding and click handling all
 * check mCustomList first and fall back to mGetAvaliableListObject. So when both are set, only the
 * custom lists are shown, and a click position indexes the same list that is displayed. ViewHolder
 * is an inner class so that it can read these adapter fields and write the clicked position into
 * mSelectedItem.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.CustomList;
import com.talterio.android.hktvlib.bg.objects.occ.GetAvaliableListObject;
import com.talterio.android.hktvmall.R;

public class AddToSharedListOptionAdapter extends RecyclerView.Adapter<AddToSharedListOptionAdapter.ViewHolder> {

    /**
     * Holds the last clicked position. It starts at -1 and is overwritten on each click, including
     * with NO_POSITION.
     */
    private int mSelectedItem = -1;
    OnItemClickListener mOnItemClickListener;
    GetAvaliableListObject mGetAvaliableListObject;
    CustomList mCustomList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvSharedListOptionCellTitle)
        TextView tvTitle;
        @BindView(R.id.llSharedListOptionCell)
        LinearLayout llCell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.llSharedListOptionCell)
        public void optionOnClick(){
            // If the holder has been detached, the adapter position can be NO_POSITION (-1), and
            // the click is then ignored.
            mSelectedItem = getAdapterPosition();
            if (mSelectedItem == RecyclerView.NO_POSITION)
                return;

            // With no listener set, the click is still stored in mSelectedItem but is not
            // reported.
            if(mOnItemClickListener != null)
                if(mCustomList != null)
                    mOnItemClickListener.onCustomListItemClick(mSelectedItem, mCustomList.getData().getCustomLists().get(mSelectedItem));
                else if (mGetAvaliableListObject != null)
                    mOnItemClickListener.onAvaliableListItemClick(mSelectedItem, mGetAvaliableListObject.getData().getLists().get(mSelectedItem));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_add_to_shared_list_option_recyclerview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(mCustomList != null)
            holder.tvTitle.setText(mCustomList.getData().getCustomLists().get(position).getName());
        else if(mGetAvaliableListObject != null)
            holder.tvTitle.setText(mGetAvaliableListObject.getData().getLists().get(position).getName());
    }

    @Override
    public int getItemCount() {
        // With neither source set there are no rows; a source that is set is expected to have
        // non-null getData() and list, which are read here without null checks.
        if(mCustomList != null)
            return mCustomList.getData().getCustomLists().size();
        else if(mGetAvaliableListObject != null)
            return mGetAvaliableListObject.getData().getLists().size();

        return 0;
    }

    /**
     * Either setter refreshes all rows, but setting the available list changes nothing on screen
     * while a custom list is set.
     */
    public void setAvaliableList(GetAvaliableListObject getAvaliableListObject){
        mGetAvaliableListObject = getAvaliableListObject;
        notifyDataSetChanged();
    }

    public void setCustomList(CustomList customList){
        mCustomList = customList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onCustomListItemClick(int selectedItem, CustomList.CustomLists customList);
        void onAvaliableListItemClick(int selectedItem, GetAvaliableListObject.Lists list);
    }
}
