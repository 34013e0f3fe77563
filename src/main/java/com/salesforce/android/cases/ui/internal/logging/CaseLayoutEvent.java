/*
 * Immutable log event for a case layout action, named by its event type. Gson writes its fields
 * under the annotated keys, and BatchedEvent tags it with the caseLayoutEvents group.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseLayoutEvents")
public class CaseLayoutEvent  extends BaseEvent {
    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("eventType")
    private final String eventType;

    /**
     * Stores both values unchecked and passes "case" with the session id to BaseEvent.
     */
    public CaseLayoutEvent(CaseBasicInfo caseBasicInfo, String sessionId, String eventType) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.eventType = eventType;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }

    public String getEventType() {
        return eventType;
    }
}
