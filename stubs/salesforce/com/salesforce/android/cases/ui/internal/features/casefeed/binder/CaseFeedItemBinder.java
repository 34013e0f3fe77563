/* Stand-in for the Service SDK's cases CaseFeedItemBinder (not served): shows the case feed's sent and received messages and rules through MessageViewFactory. */
package com.salesforce.android.cases.ui.internal.features.casefeed.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.ui.internal.features.casefeed.adapter.MessageViewFactory;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.HorizontalRuleModel;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.ReceivedMessageModel;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.SentMessageModel;
import com.salesforce.android.service.common.ui.feed.binder.FeedItemBinder;

public class CaseFeedItemBinder implements FeedItemBinder {

    private final MessageViewFactory factory = new MessageViewFactory();

    @Override
    public boolean canBind(Object item) {
        return item instanceof ReceivedMessageModel || item instanceof SentMessageModel || item instanceof HorizontalRuleModel;
    }

    @Override
    public int getItemViewType(Object message) {
        return factory.getItemViewType(message);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return factory.onCreateViewHolder(parent, viewType, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int type, Object message) {
        factory.onBindViewHolder(viewHolder, type, message);
    }
}
