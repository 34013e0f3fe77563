/*
 * Shows leaderboard types as a row of selectable tabs and reports the selected type to a listener.
 * The selected index marks one tab with its indicator and branch images. Each time that tab is
 * bound, the listener receives its Leaderboard. Tapping another tab moves the selection and
 * rebinds the old and new rows, and that rebind fires the listener. The first updateItems call
 * selects the position given by setInitTypePosition; every later call selects position 0.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.leaderboard.Leaderboard;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.List;

public class LeaderboardTypeViewAdapter extends RecyclerView.Adapter<LeaderboardTypeViewAdapter.LeaderboardTypeViewHolder> {
    private List<Leaderboard> types;
    /**
     * Not bounds-checked when it is assigned; the listener is called only when it falls inside the
     * list.
     */
    private int selectIndex;
    /**
     * Stays true until the first updateItems call.
     */
    private boolean isInitial = true;
    private int initTypePosition;
    private final LeaderboardTypeListener listener;

    public LeaderboardTypeViewAdapter(LeaderboardTypeListener listener) {
        this.listener = listener;
    }

    public interface LeaderboardTypeListener {
        void onLeaderboardTypeSelected(Leaderboard selectedLeaderboard);
    }

    @Override
    public LeaderboardTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.element_leaderboard_type_view, parent, false);
        return new LeaderboardTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeaderboardTypeViewHolder holder, final int index) {
        final Leaderboard type = types.get(index);
        if (type == null) {
            return;
        }
        // Tabs without a short name are hidden, so they cannot be tapped.
        if (!StringUtils.isNullOrEmpty(type.getShortName())) {
            holder.tab.setVisibility(View.VISIBLE);
            holder.mTypeName.setText(type.getShortName());
            if (index == selectIndex) {
                holder.textIndicator.setVisibility(View.VISIBLE);
                holder.leftBranch.setVisibility(View.VISIBLE);
                holder.rightBranch.setVisibility(View.VISIBLE);
                // The listener runs on every bind of the selected row, including rebinds caused by
                // scrolling or notify calls, not only on taps.
                if (listener != null && types != null && selectIndex >= 0 && selectIndex < types.size()) {
                    Leaderboard selectedLeaderboard = types.get(selectIndex);
                    if (selectedLeaderboard != null) {
                        listener.onLeaderboardTypeSelected(selectedLeaderboard);
                    }
                }
            } else {
                holder.textIndicator.setVisibility(View.INVISIBLE);
                holder.leftBranch.setVisibility(View.INVISIBLE);
                holder.rightBranch.setVisibility(View.INVISIBLE);
            }
            holder.tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when the app's click detector rejects the event.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // The position is read at tap time, so it reflects any moves since the bind.
                    // Tapping the tab that is already selected does nothing.
                    if (selectIndex == holder.getAbsoluteAdapterPosition()) {
                        return;
                    }
                    int previousSelectIndex = selectIndex;
                    selectIndex = holder.getAbsoluteAdapterPosition();
                    // Both rows are rebound so their indicators update. The rebind of the new row
                    // calls the listener.
                    notifyItemChanged(previousSelectIndex);
                    notifyItemChanged(selectIndex);
                }
            });
        } else {
            holder.tab.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    /**
     * Only the first updateItems call reads this value, so it must be set before that call.
     */
    public void setInitTypePosition(int position){
        initTypePosition = position;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<Leaderboard> types) {
        if (isInitial) {
            selectIndex = initTypePosition;
            isInitial = false;
        } else {
            // After the first load, any new list resets the selection to the first tab.
            selectIndex = 0;
        }
        this.types = types;
        this.notifyDataSetChanged();
    }

    static class LeaderboardTypeViewHolder extends RecyclerView.ViewHolder {
        TextView mTypeName;
        ImageView leftBranch;
        ImageView rightBranch;
        View textIndicator;
        View tab;
        /**
         * The item view's context must be an Activity, or this cast throws.
         */
        Activity mActivity;

        LeaderboardTypeViewHolder(View itemView) {
            super(itemView);
            mActivity = (Activity) itemView.getContext();
            mTypeName = itemView.findViewById(R.id.tvType);
            leftBranch = itemView.findViewById(R.id.ivLeftBranch);
            rightBranch = itemView.findViewById(R.id.ivRightBranch);
            textIndicator = itemView.findViewById(R.id.vTextIndicator);
            tab = itemView.findViewById(R.id.clLeaderboardTypeTab);
        }
    }
}
