/*
 * Shows leaderboard categories as selectable tabs and keeps one selected index, which starts at 0.
 * A tap moves selectedIndex and rebinds the old and new positions. Binding the selected position
 * is what reports its category to the OnItemClickListener, so the listener fires on the first bind
 * of position 0 and again whenever the selected tab is rebound. updateItems replaces the list and
 * redraws every tab without resetting the selection.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.leaderboard.LeaderboardCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class SkuCategoryButtonAdapter extends RecyclerView.Adapter<SkuCategoryButtonAdapter.LeaderboardCategoryTabViewHolder> {

    public interface OnItemClickListener{
        void onCategorySelected(LeaderboardCategory categoryId);
    }
    /**
     * Index of the highlighted tab. updateItems does not clamp it, so with a shorter list no tab
     * matches it, none is highlighted and none is reported.
     */
    private int selectedIndex = 0;
    private final OnItemClickListener listener;
    private List<LeaderboardCategory> mCategories;

    public SkuCategoryButtonAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LeaderboardCategoryTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_rounded_rectangle_view, parent, false);
        return new LeaderboardCategoryTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeaderboardCategoryTabViewHolder holder, final int position) {
        // getItemCount reports 0 while mCategories is null, so binding only happens after
        // updateItems has set a list.
        LeaderboardCategory category = mCategories.get(position);
        if (category != null) {
            // Handle selected state
            if (position == selectedIndex) {
                holder.mCategoryBg.setBackground(holder.mActivity.getResources().getDrawable(R.drawable.bg_leaderboard_rounded_corner_rectangle_selected));
                holder.mCategoryName.setTextColor(holder.mActivity.getResources().getColor(R.color.white));
            } else {
                holder.mCategoryBg.setBackground(holder.mActivity.getResources().getDrawable(R.drawable.bg_leaderboard_rounded_corner_rectangle));
                holder.mCategoryName.setTextColor(holder.mActivity.getResources().getColor(R.color.leaderboard_text_color));
            }
            String name = category.getDisplayName();
            if (!StringUtils.isNullOrEmpty(name)) {
                holder.mCategoryName.setVisibility(View.VISIBLE);
                holder.mCategoryName.setText(name);
            } else {
                holder.mCategoryName.setVisibility(View.GONE);
            }

            // The category is reported here rather than in the click handler, so a tap reports the
            // new category once notifyItemChanged rebinds it. With tab 0 selected, tapping tab 2
            // rebinds tabs 0 and 2, and binding tab 2 calls the listener with category 2.
            if (listener != null && position == selectedIndex) updateLeaderboardTypeViews(position);
            holder.mCategoryBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the click detector rejects the event the tap is dropped; tapping the
                    // already-selected tab is ignored as well.
                    if(!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (selectedIndex == holder.getAbsoluteAdapterPosition()) return;
                    int oldPosition = selectedIndex;
                    // Uses the holder's current adapter position rather than the bind-time
                    // position, which can be stale after list changes.
                    selectedIndex = holder.getAbsoluteAdapterPosition();
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(selectedIndex);
                }
            });
        }
    }
    private void updateLeaderboardTypeViews(int id) {
        // Rejects a null or empty list, -1 and out-of-range indices before reading the category,
        // and skips a null entry.
        if (mCategories != null && !mCategories.isEmpty() && id != -1 && id < mCategories.size()) {
            if (listener != null) {
                LeaderboardCategory type = mCategories.get(id);
                if (type != null) listener.onCategorySelected(type);
            }
        }
    }
    @Override
    public int getItemCount() {
        return mCategories == null ? 0 : mCategories.size();
    }
    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<LeaderboardCategory> categories) {
        this.mCategories = categories;
        this.notifyDataSetChanged();
    }

    static class LeaderboardCategoryTabViewHolder extends RecyclerView.ViewHolder {
        HKTVTextView mCategoryName;
        View mCategoryBg;
        Activity mActivity;
        LeaderboardCategoryTabViewHolder(View itemView) {
            super(itemView);
            this.mCategoryName = itemView.findViewById(R.id.tvCategoryName);
            this.mCategoryBg = itemView.findViewById(R.id.flCategoryView);
            // The item view's context must be an Activity, because it is cast here and later used
            // to reach resources.
            this.mActivity = (Activity) itemView.getContext();
        }
    }

}
