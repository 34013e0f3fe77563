/*
 * Immutable values for one message received from an agent. Only code in its package can build one,
 * since the constructor is not public.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel;

import com.salesforce.android.service.common.ui.internal.messaging.MultiActorMessage;

import java.util.Date;

/**
 * View model displayed within the case feed for a received text message.
 */
public class ReceivedMessageModel implements MultiActorMessage {
    private final String messageText;
    private final String agentName;
    private final String agentId;
    private final Date timestamp;

    ReceivedMessageModel(String messageText, String agentName, String agentId, Date timestamp) {
        this.messageText = messageText;
        this.agentName = agentName;
        this.agentId = agentId;
        this.timestamp = timestamp;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentId() {
        return agentId;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getId() {
        // Returns the sender's agent id rather than a message id. Every message from the same
        // agent therefore reports the same id, and a null agentId gives a null id.
        return getAgentId();
    }
}
