/*
 * Records when a case was last read. The builder takes the case ID and the read time, and the
 * SaveRequest base takes the local and remote save flags from the same builder.
 */
package com.salesforce.android.cases.core.requests;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.SaveRequestBuilder;

import java.util.Date;

/**
 * Request to update the read time of a case.
 */
public class SetCaseLastReadDateRequest extends SaveRequest {
    private final String caseId;
    /**
     * The Date object is stored as passed, so getLastReadDate returns that same mutable instance.
     */
    private final Date lastReadDate;

    public SetCaseLastReadDateRequest(SetCaseLastReadDateRequestBuilder builder) {
        super(builder);
        this.caseId = builder.caseId;
        this.lastReadDate = builder.lastReadDate;
    }

    /**
     * The preset asks for a local save and no remote save by chaining local(true) and
     * remote(false) before build().
     */
    public static SetCaseLastReadDateRequest create(@NonNull String caseId, @NonNull Date lastReadDate) {
        return new SetCaseLastReadDateRequestBuilder(caseId, lastReadDate)
                .local(true).remote(false)
                .build();
    }

    public String getCaseId() {
        return caseId;
    }

    public Date getLastReadDate() {
        return lastReadDate;
    }

    public static class SetCaseLastReadDateRequestBuilder extends SaveRequestBuilder<SetCaseLastReadDateRequestBuilder> {
        private final String caseId;
        private final Date lastReadDate;

        public SetCaseLastReadDateRequestBuilder(@NonNull String caseId, @NonNull Date lastReadDate) {
            this.caseId = caseId;
            this.lastReadDate = lastReadDate;
        }

        public SetCaseLastReadDateRequest build() {
            return new SetCaseLastReadDateRequest(this);
        }

        protected SetCaseLastReadDateRequestBuilder getThis() {
            return this;
        }
    }

}
