/* Stand-in for the Service SDK's DefaultFeedItemBinder (service-common-ui, not served): shows any feed item no other binder knows as its text. */
package com.salesforce.android.service.common.ui.feed.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultFeedItemBinder implements FeedItemBinder {

    @Override
    public boolean canBind(Object item) {
        return true;
    }

    @Override
    public int getItemViewType(Object message) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int type, Object message) {
        ((TextView) viewHolder.itemView).setText(String.valueOf(message));
    }
}
