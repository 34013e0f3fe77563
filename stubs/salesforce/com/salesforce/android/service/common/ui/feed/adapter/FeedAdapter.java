/* Stand-in for the Service SDK's FeedAdapter (service-common-ui, not served): a list of feed items, each shown by the first binder that knows it. */
package com.salesforce.android.service.common.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.service.common.ui.feed.binder.FeedItemBinder;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A binder's own view types are kept apart by this stride. */
    private static final int TYPES_PER_BINDER = 1000;

    private final List<FeedItemBinder> binders;
    private final List<Object> items = new ArrayList<>();

    FeedAdapter(List<FeedItemBinder> binders) {
        this.binders = binders;
    }

    public void attachTo(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(this);
    }

    public void add(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = binderIndex(item);
        return index * TYPES_PER_BINDER + binders.get(index).getItemViewType(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FeedItemBinder binder = binders.get(viewType / TYPES_PER_BINDER);
        return binder.onCreateViewHolder(parent, viewType % TYPES_PER_BINDER, LayoutInflater.from(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        binders.get(viewType / TYPES_PER_BINDER).onBindViewHolder(holder, viewType % TYPES_PER_BINDER, items.get(position));
    }

    private int binderIndex(Object item) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).canBind(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No binder for feed item " + item.getClass().getName());
    }

    public static class Builder {
        private final List<FeedItemBinder> binders = new ArrayList<>();

        public Builder add(FeedItemBinder binder) {
            binders.add(binder);
            return this;
        }

        public FeedAdapter build() {
            return new FeedAdapter(new ArrayList<>(binders));
        }
    }
}
