/*
 * Immutable log event for data a user entered on a case. Gson writes its fields under the
 * annotated keys, and the BatchedEvent annotation tags it with the caseDataEnteredEvents group.
 */
package com.salesforce.android.cases.ui.internal.logging;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.service.common.liveagentlogging.BatchedEvent;
import com.salesforce.android.service.common.liveagentlogging.event.BaseEvent;

@BatchedEvent(groupId = "caseDataEnteredEvents")
public class CaseDataEnteredEvent extends BaseEvent {

    @SerializedName("caseBasicInfo")
    private final CaseBasicInfo caseBasicInfo;

    @SerializedName("wordCount")
    private final int wordCount;

    /**
     * The word count is supplied by the caller, not computed here, and any int is stored
     * unchecked. The fixed string "case" and the session id go to BaseEvent.
     */
    public CaseDataEnteredEvent(CaseBasicInfo caseBasicInfo, String sessionId, int wordCount) {
        super("case", sessionId);
        this.caseBasicInfo = caseBasicInfo;
        this.wordCount = wordCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public CaseBasicInfo getCaseBasicInfo() {
        return caseBasicInfo;
    }
}
