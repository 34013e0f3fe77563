/*
 * Immutable log event for a message on a case, recording who sent it and which case it belongs to.
 * Gson writes its fields under the annotated keys, and BatchedEvent tags it with the
 * caseMessageEvents group.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseMessageEvents")
public class CaseMessageEvent  extends BaseEvent {

    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("sender")
    private final String sender;

    @SerializedName("caseId")
    private final String caseId;

    /**
     * Sender and case id are stored without checks, so null strings stay null. The constructor
     * passes "case" and the session id to BaseEvent.
     */
    public CaseMessageEvent(CaseBasicInfo caseBasicInfo, String sessionId, String sender, String caseId) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.sender = sender;
        this.caseId = caseId;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }

    public String getSender() {
        return sender;
    }

    public String getCaseId() {
        return caseId;
    }
}
