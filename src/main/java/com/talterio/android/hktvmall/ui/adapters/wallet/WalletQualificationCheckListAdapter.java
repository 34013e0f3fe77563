/*
 * Displays a wallet qualification checklist: a header row at position 0, followed by one row per
 * checklist item. setCheckListItems replaces the list reference and redraws every row. Each item
 * row shows the item's name and a completed or incomplete icon. Incomplete items that have both an
 * action name and a click-through also get an action button, which reports the item and its list
 * index to the listener. The listener is handed to each holder when it is created, so it should be
 * set before rows are first built.
 */
package com.talterio.android.hktvmall.ui.adapters.wallet;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.wallet.QualificationCheckListItem;
import com.talterio.android.hktvmall.R;

import java.util.List;

public class WalletQualificationCheckListAdapter extends RecyclerView.Adapter {
    /**
     * View type for checklist rows; any position other than 0 uses it.
     */
    private static final int TYPE_ITEM = 1;
    /**
     * View type for the single header row at position 0.
     */
    private static final int TYPE_HEADER = 0;
    
    /**
     * May be null, which counts as zero items while the header still shows.
     */
    private List<QualificationCheckListItem> mCheckListItems;
    private OnActionButtonClickListener mOnActionButtonClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe to cast because onCreateViewHolder only ever creates ViewHolder instances.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // The header binds nothing here; its inflated layout is shown as it is.
        if (getItemViewType(position) == TYPE_ITEM) {
            // position 0 is the header, so items start at position 1
            int checkListItemIndex = position - 1;
            // Adapter position 3, for example, maps to list index 2, and that list index (not the
            // adapter position) is what the holder later passes to the listener.
            holder.setCheckListItem(mCheckListItems.get(checkListItemIndex), checkListItemIndex);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;   
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_wallet_qualification_check_list_item, parent, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_wallet_qualification_check_list_header, parent, false);
        }
        // The listener is captured at creation, so a later setOnActionButtonClickListener call
        // does not reach holders that already exist.
        return new ViewHolder(view, mOnActionButtonClickListener);
    }

    @Override
    public int getItemCount() {
        // Adds one for the header, so a null list gives 1 and a three-item list gives 4.
        return (mCheckListItems == null ? 0 : mCheckListItems.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }
    
    public void setCheckListItems(List<QualificationCheckListItem> checkListItems) {
        mCheckListItems = checkListItems;
        // Refreshes every row without computing a diff.
        notifyDataSetChanged();
    }

    public void setOnActionButtonClickListener(final OnActionButtonClickListener listener) {
        // Affects only holders created after this call.
        mOnActionButtonClickListener = listener;
    }

    public interface OnActionButtonClickListener {
        /**
         * position is the item's index in the checklist list, one less than its adapter position.
         */
        void onActionButton(final View view, final QualificationCheckListItem checkListItem, final int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDescriptionTextView;
        private ImageView mStatusImageView;
        private Button mActionButton;
        private OnActionButtonClickListener mOnActionButtonClickListener;

        public ViewHolder(View itemView, OnActionButtonClickListener onActionButtonClickListener) {
            super(itemView);
            mDescriptionTextView = (TextView) itemView.findViewById(R.id.tvDescription);
            mStatusImageView = (ImageView) itemView.findViewById(R.id.ivStatus);
            mActionButton = (Button) itemView.findViewById(R.id.btnAction);

            mOnActionButtonClickListener = onActionButtonClickListener;
        }
        
        public void setCheckListItem(final QualificationCheckListItem checkListItem, final int position) {
            mDescriptionTextView.setText(checkListItem.getName());
            mStatusImageView.setImageResource(
                    checkListItem.isValid() ? R.drawable.ic_qualification_step_completed : R.drawable.ic_qualification_step_incomplete);
            // The button appears only for an incomplete item with both a non-empty action name and
            // a non-empty click-through; otherwise it is hidden.
            if (!checkListItem.isValid()
                    && !TextUtils.isEmpty(checkListItem.getActionName())
                    && !TextUtils.isEmpty(checkListItem.getActionClickThrough())) {

                mActionButton.setText(checkListItem.getActionName());
                mActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener may never have been set, so a click then does nothing.
                        if (mOnActionButtonClickListener != null) {
                            mOnActionButtonClickListener.onActionButton(view, checkListItem, position);
                        }
                    }
                });
                mActionButton.setVisibility(View.VISIBLE);
            } else {
                mActionButton.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from firing the action of the item it
                // showed before.
                mActionButton.setOnClickListener(null);
            }
        }
    }
}
