/*
 * Shows one message from an agent: its text, the agent's name and a locale-formatted time. It also
 * has a footer and an avatar, which are hidden while the row is grouped and shown again when it is
 * ungrouped.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.ReceivedMessageModel;
import com.salesforce.android.service.common.ui.internal.messaging.GroupableView;

class ReceivedMessageViewHolder extends RecyclerView.ViewHolder implements GroupableView {

    private TextView message;
    private TextView agentName;
    private TextView timestamp;
    private View avatarContainer;
    private View footer;

    ReceivedMessageViewHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.salesforce_received_message_text);
        agentName = itemView.findViewById(R.id.salesforce_received_message_agent_name);
        timestamp = itemView.findViewById(R.id.salesforce_received_message_timestamp);
        avatarContainer = itemView.findViewById(R.id.salesforce_agent_avatar_container);
        footer = itemView.findViewById(R.id.salesforce_received_message_footer);
    }

    /**
     * A null timestamp clears the previous text, so a recycled holder does not show the time of an
     * earlier message.
     */
    public void setData(ReceivedMessageModel item) {
        message.setText(item.getMessageText());
        agentName.setText(item.getAgentName());
        if (item.getTimestamp() != null) {
            // getTimeFormat uses the device's 12- or 24-hour setting and keeps only the time of
            // day, so the date part of the timestamp is not shown.
            String time = android.text.format.DateFormat.getTimeFormat(itemView.getContext())
                                                        .format(item.getTimestamp());
            timestamp.setText(time);
        } else {
            timestamp.setText("");
        }
    }

    @Override
    public void onGroupView() {
        // The footer is GONE so that it frees its space. The avatar is only INVISIBLE, so its
        // width is still kept and the message lines up with ungrouped rows.
        footer.setVisibility(View.GONE);
        avatarContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUngroupView() {
        // Both views have to be restored here, because a recycled holder may still be in the
        // grouped state from an earlier row.
        footer.setVisibility(View.VISIBLE);
        avatarContainer.setVisibility(View.VISIBLE);
    }
}
