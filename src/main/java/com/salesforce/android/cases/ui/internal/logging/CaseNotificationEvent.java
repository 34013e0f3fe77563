/*
 * Immutable log event for a notification about a case, carrying the case id. BatchedEvent tags it
 * with the caseNotificationEvents group for Gson-serialized logging.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseNotificationEvents")
public class CaseNotificationEvent  extends BaseEvent {

    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("sender")
    private final String caseId;

    /**
     * Stores both values unchecked and passes "case" with the session id to BaseEvent.
     */
    public CaseNotificationEvent(CaseBasicInfo caseBasicInfo, String sessionId, String caseId) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.caseId = caseId;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }

    public String getCaseId() {
        return caseId;
    }
}
