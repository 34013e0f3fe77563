/*
 * Shows a message the user sent, with its text and a locale-formatted time. The time is hidden
 * while the row is grouped and shown again when it is ungrouped.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.SentMessageModel;
import com.salesforce.android.service.common.ui.internal.messaging.GroupableView;

class SentMessageViewHolder extends RecyclerView.ViewHolder implements GroupableView {
    private TextView message;
    private TextView timestamp;

    SentMessageViewHolder(View itemView) {
        super(itemView);
        message = itemView.findViewById(R.id.salesforce_sent_message_text);
        timestamp = itemView.findViewById(R.id.salesforce_sent_message_timestamp);
    }

    public void setData(SentMessageModel item) {
        message.setText(item.getMessageText());
        // When the timestamp is null, the text set by a previous bind is cleared on a recycled view.
        if (item.getTimestamp() != null) {
            // getTimeFormat uses the device's 12- or 24-hour setting and keeps only the time of
            // day from the timestamp.
            String time = android.text.format.DateFormat.getTimeFormat(itemView.getContext())
                                                        .format(item.getTimestamp());
            timestamp.setText(time);
        } else {
            timestamp.setText("");
        }
    }

    @Override
    public void onGroupView() {
        // GONE rather than INVISIBLE, so a grouped message takes no space for its time.
        // onUngroupView reverses this for recycled holders.
        timestamp.setVisibility(View.GONE);
    }

    @Override
    public void onUngroupView() {
        timestamp.setVisibility(View.VISIBLE);
    }
}
