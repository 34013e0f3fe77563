/*
 * Immutable log event for a case list action together with the number of cases involved. Gson
 * writes its fields under the annotated keys, and BatchedEvent tags it with the caseListEvents
 * group.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseListEvents")
public class CaseListEvent  extends BaseEvent {

    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("eventType")
    private final String eventType;

    @SerializedName("caseCount")
    private final int caseCount;

    /**
     * The case count comes from the caller and is stored as given, so zero or negative values pass
     * through. The constructor passes "case" and the session id to BaseEvent.
     */
    public CaseListEvent(CaseBasicInfo caseBasicInfo, String sessionId, String eventType, int caseCount) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.eventType = eventType;
        this.caseCount = caseCount;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }

    public String getEventType() {
        return eventType;
    }

    public int getCaseCount() {
        return caseCount;
    }
}
