/* Stand-in for the Service SDK's live-agent logging BaseEvent (not served): the fields every logged event carries. */
package com.salesforce.android.service.common.liveagentlogging.event;

import com.google.gson.annotations.SerializedName;

public abstract class BaseEvent {

    @SerializedName("category")
    private final String category;

    @SerializedName("sessionId")
    private final String sessionId;

    @SerializedName("timestamp")
    private final long timestamp;

    protected BaseEvent(String category, String sessionId) {
        this.category = category;
        this.sessionId = sessionId;
        this.timestamp = System.currentTimeMillis();
    }

    public String getCategory() {
        return category;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
