/*
 * Shows an array of strings as tappable title rows: setList swaps the array and redraws,
 * onCreateViewHolder inflates one cell per row, and onBindViewHolder writes the string at the
 * row's index into that cell's title. A tap on a row records its adapter position in mSelectedItem
 * and passes that position to the listener set through setmOnItemClickListener.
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

import com.talterio.android.hktvmall.R;

public class BottomSelectBoxSettingAdapter extends RecyclerView.Adapter<BottomSelectBoxSettingAdapter.ViewHolder> {

    String[] mList;
    /**
     * Stays -1 until a row is tapped while a listener is set.
     */
    int mSelectedItem = -1;

    OnItemClickListener mOnItemClickListener;

    public BottomSelectBoxSettingAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSelectBoxSettingAdapter.ViewHolder holder, int position) {
        if(holder != null){
            holder.tvTitle.setText(mList[position]);
        }
    }

    @NonNull
    @Override
    public BottomSelectBoxSettingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.element_bottom_select_box_recyclerview_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so onBindViewHolder is never asked to index it before
        // setList runs.
        if(mList != null)
            return mList.length;
        else
            return 0;
    }

    public void setList(String[] list){
        mList = list;
        // Makes RecyclerView recount and rebind every row, so the new array shows at once.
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
        public void cellOnClick(){
            // Without a listener the tap is ignored and mSelectedItem keeps its old value.
            if(mOnItemClickListener != null) {
                mSelectedItem = getAdapterPosition();
                mOnItemClickListener.onItemClick(mSelectedItem);
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
