/*
 * Immutable log event for a case submission, recording the event type, result, case id and word
 * count. Gson writes its fields under the annotated keys, and BatchedEvent tags it with the
 * caseSubmissionEvents group.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseSubmissionEvents")
public class CaseSubmissionEvent  extends BaseEvent {

    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("eventType")
    private final String eventType;

    @SerializedName("result")
    private final String result;

    @SerializedName("caseId")
    private final String caseId;

    @SerializedName("wordCount")
    private final int wordCount;

    /**
     * The five event values must be passed in this exact order; the three strings are adjacent, so
     * swapping result and caseId still compiles. No value is checked, and the word count is stored
     * as given. The constructor passes "case" and the session id to BaseEvent.
     */
    public CaseSubmissionEvent(CaseBasicInfo caseBasicInfo, String sessionId, String eventType, String result, String caseId, int wordCount) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.eventType = eventType;
        this.result = result;
        this.caseId = caseId;
        this.wordCount = wordCount;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }

    public String getEventType() {
        return eventType;
    }

    public String getResult() {
        return result;
    }

    public String getCaseId() {
        return caseId;
    }

    public int getWordCount() {
        return wordCount;
    }
}
