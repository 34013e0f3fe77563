/*
 * Immutable log event for an action on a case's detail, identified by event type and case id. Gson
 * writes its fields under the annotated keys, and BatchedEvent tags it with the caseDetailEvents
 * group.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseDetailEvents")
public class CaseDetailEvent  extends BaseEvent {

    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("eventType")
    private final String eventType;

    @SerializedName("caseId")
    private final String caseId;

    /**
     * All values are stored as given without validation, so null strings stay null. The
     * constructor passes "case" and the session id to BaseEvent.
     */
    public CaseDetailEvent(CaseBasicInfo caseBasicInfo, String sessionId, String eventType, String caseId) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.eventType = eventType;
        this.caseId = caseId;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }

    public String getEventType() {
        return eventType;
    }

    public String getCaseId() {
        return caseId;
    }
}
