/*
 * Immutable text and time of one message the user sent; it has no sender fields.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel;

import com.salesforce.android.service.common.ui.internal.messaging.Message;

import java.util.Date;

/**
 * View model displayed within the case feed for a sent text message.
 */
public class SentMessageModel implements Message {
    private final String messageText;
    private final Date timestamp;

    /**
     * Public, unlike the other two models, so code outside this package can create one. A null
     * timestamp shows as blank time text.
     */
    public SentMessageModel(String messageText, Date timestamp) {
        this.messageText = messageText;
        this.timestamp = timestamp;
    }

    public String getMessageText() {
        return messageText;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }
}
