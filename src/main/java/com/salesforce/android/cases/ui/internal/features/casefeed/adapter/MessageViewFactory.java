/*
 * Turns case-feed view models into RecyclerView rows in three steps. getItemViewType picks a
 * number from the model's class, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then casts the holder and the model back by that same number and copies the
 * data into the views. The three type numbers are the only link between these steps, so each
 * number must map to the same model class, layout and holder in all three methods.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.HorizontalRuleModel;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.ReceivedMessageModel;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.SentMessageModel;
import com.salesforce.android.service.common.ui.internal.messaging.ViewHolderFactory;

public class MessageViewFactory implements ViewHolderFactory {
    /**
     * The values 1 to 3 only have to differ from one another. A new kind of model needs its own
     * number and a branch in every method.
     */
    private final int TYPE_RECEIVED_MESSAGE = 1;
    private final int TYPE_SENT_MESSAGE = 2;
    private final int TYPE_HORIZONTAL_RULE = 3;

    @Override
    public int getItemViewType(Object message) {
        if (message instanceof ReceivedMessageModel) {
            return TYPE_RECEIVED_MESSAGE;
        } else if (message instanceof SentMessageModel) {
            return TYPE_SENT_MESSAGE;
        }

        if (message instanceof HorizontalRuleModel) {
            return TYPE_HORIZONTAL_RULE;
        }

        // Any other model class fails here instead of being drawn with the wrong layout. A null
        // message throws NullPointerException from getClass instead.
        throw new IllegalStateException("Unknown message item type: " + message.getClass()
                .getCanonicalName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType,
                                                      LayoutInflater inflater) {
        if (viewType == TYPE_RECEIVED_MESSAGE) {
            // Passing false for attachToRoot lets RecyclerView attach the row itself, while the
            // parent still supplies the layout parameters.
            View view = inflater.inflate(R.layout.salesforce_message_received, parent, false);
            return new ReceivedMessageViewHolder(view);
        } else if (viewType == TYPE_SENT_MESSAGE) {
            View view = inflater.inflate(R.layout.salesforce_message_sent, parent, false);
            return new SentMessageViewHolder(view);
        } else if (viewType == TYPE_HORIZONTAL_RULE) {
            View view = inflater.inflate(R.layout.salesforce_message_horizontal_rule, parent, false);
            return new HorizontalRuleViewHolder(view);
        } else {
            throw new IllegalArgumentException("Unknown viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int type,
                                 Object message) {
        // These casts hold only because type came from getItemViewType for this same message. An
        // unmatched type is passed over here, whereas onCreateViewHolder throws for it.
        if (type == TYPE_RECEIVED_MESSAGE) {
            ReceivedMessageModel receivedMessageItem = (ReceivedMessageModel) message;
            ReceivedMessageViewHolder receivedMessageViewHolder = (ReceivedMessageViewHolder) viewHolder;
            receivedMessageViewHolder.setData(receivedMessageItem);
        } else if (type == TYPE_SENT_MESSAGE) {
            SentMessageModel sentMessageItem = (SentMessageModel) message;
            SentMessageViewHolder sentMessageViewHolder = (SentMessageViewHolder) viewHolder;
            sentMessageViewHolder.setData(sentMessageItem);
        } else if (type == TYPE_HORIZONTAL_RULE) {
            HorizontalRuleModel horizontalRuleItem = (HorizontalRuleModel) message;
            HorizontalRuleViewHolder horizontalRuleViewHolder = (HorizontalRuleViewHolder) viewHolder;
            horizontalRuleViewHolder.setData(horizontalRuleItem);
        }
    }
}
