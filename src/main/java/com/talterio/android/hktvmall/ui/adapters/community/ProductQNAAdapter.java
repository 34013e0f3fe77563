/*
 * Lists Q&A DataItem rows in a RecyclerView, each drawn by a ProductQNAView inflated from
 * element_product_qna_cell. resetDataList adopts the caller's list as it is, while setDataList
 * refills the held list and reports growth as insertions. setUserReactions writes LIKE and HIDE
 * flags and the user's blocked state into those items in place, then redraws every row. Each
 * ViewHolder captures the click listener when it is created, so setQNAViewClickListener must be
 * called before rows are created for the listener to reach them.
 */
package com.talterio.android.hktvmall.ui.adapters.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.DataItem;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductQNAView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductQNAAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ProductQNAAdapter";
    /**
     * After resetDataList this is the caller's own list. A later setDataList clears and refills
     * whichever list is held, so it also changes a list that was handed to resetDataList.
     */
    private List<DataItem> dataList;
    private ProductQNAView.OnQNAViewClickListener mQNAViewClickListener;

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ProductQNAViewHolder, so any other holder type is
        // skipped rather than cast.
        if (!(holder instanceof ProductQNAViewHolder)) {
            return;
        }
        ProductQNAViewHolder viewHolder = (ProductQNAViewHolder) holder;
        viewHolder.setData(dataList, position);
    }

    @NonNull
    @Override
    public ProductQNAViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_product_qna_cell, parent, false);
        // The listener is read at this point, so a later setQNAViewClickListener reaches only
        // holders created after that call.
        ProductQNAViewHolder vh = new ProductQNAViewHolder(cell, mQNAViewClickListener);
        // pqnavView must be assigned here because setData uses it on every bind.
        vh.pqnavView = cell.findViewById(R.id.pqnavView);
        return vh;
    }

    /**
     * Stores the given list itself, not a copy, and redraws all rows. Passing null empties the
     * adapter.
     */
    public void resetDataList(List<DataItem> items) {
        this.dataList = items;
        notifyDataSetChanged();
    }

    public void setDataList(List<DataItem> items) {
        // A null argument leaves the rows unchanged. An empty list clears them through the full
        // refresh below.
        if (items == null) {
            return;
        }
        // The old size has to be read before the clear below, otherwise the insertion start would
        // always be 0.
        int originalSize = this.dataList != null ? dataList.size() : 0;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList.clear();
        }
        this.dataList.addAll(items);
        // Growth is announced as inserted rows: going from 10 to 15 items inserts rows 10 to 14. A
        // same-size or smaller list triggers a full refresh.
        if (originalSize < items.size()) {
            notifyItemRangeInserted(originalSize, items.size() - originalSize);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setQNAViewClickListener(ProductQNAView.OnQNAViewClickListener mQNAViewClickListener) {
        this.mQNAViewClickListener = mQNAViewClickListener;
    }

    public void setUserReactions(UserReactionsResponse reactions) {
        // Without both a list and a complete reaction payload, nothing changes and no refresh
        // happens.
        if (dataList == null || reactions == null || reactions.getData() == null || reactions.getData().getReactions() == null) {
            return;
        }
        // Reactions are indexed by source id so each item needs a single lookup. A later reaction
        // with the same id and type replaces an earlier one.
        Map<String, UserReaction> likedReactions = new HashMap<>();
        Map<String, UserReaction> hiddenReactions = new HashMap<>();
        for (UserReaction reaction : reactions.getData().getReactions()) {
            if (reaction.getSourceId() == null) {
                continue;
            }
            // The match ignores case, so "like" also counts. The two strings differ, so a reaction
            // lands in at most one map.
            if (reaction.getReaction().equalsIgnoreCase("LIKE")) {
                likedReactions.put(reaction.getSourceId(), reaction);
            }
            if (reaction.getReaction().equalsIgnoreCase("HIDE")) {
                hiddenReactions.put(reaction.getSourceId(), reaction);
            }
        }
        CommunityUserStruct forUser = reactions.getData().getUser();
        for (DataItem item : dataList) {
            if (item.getId() == null) {
                continue;
            }
            UserReaction liked = likedReactions.get(item.getId());
            UserReaction hidden = hiddenReactions.get(item.getId());
            // A flag is written only when a matching reaction exists, so an item with no reaction
            // keeps its previous liked or hidden value.
            if (liked != null) {
                item.setReviewLiked(liked.isActive());
            }
            if (hidden != null) {
                item.setHiddenUGC(hidden.isActive());
            }
            // The same blocked value from the payload's user is applied to every item that has an
            // id.
            if (forUser != null) {
                item.setBlocked(forUser.getBlocked());
            }
        }
        // Any row's flags may have changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Binds one DataItem to its ProductQNAView, using the listener taken from the adapter when the
     * holder was created.
     */
    public static class ProductQNAViewHolder extends RecyclerView.ViewHolder {
        public ProductQNAView pqnavView;
        public Context context;
        private ProductQNAView.OnQNAViewClickListener listener;
        private DataItem data;

        public ProductQNAViewHolder(View itemView, ProductQNAView.OnQNAViewClickListener listener) {
            super(itemView);
            this.context = itemView.getContext();
            this.listener = listener;
        }

        /**
         * The display options are set on every bind, so a recycled view never keeps settings from
         * the item it showed before.
         */
        public void setData(List<DataItem> dataList, int position) {
            this.data = dataList.get(position);
            pqnavView.setHideAnswer(true);
            pqnavView.setShowViewAllAnswer(false);
            pqnavView.setShowBottomDate(false);
            pqnavView.setRightFunctionStage(ProductQNAView.TYPE_ONLY_SHOW_TOTAL_ANSWER);
            pqnavView.setQnaViewClickListener(this.listener);
            pqnavView.setData(data);
        }
    }
}
