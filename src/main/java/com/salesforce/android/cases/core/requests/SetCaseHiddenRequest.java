/*
 * Records a change to a case's hidden flag. The request carries the case ID and the new flag,
 * while the save targets come from the SaveRequest base reading the same builder.
 */
package com.salesforce.android.cases.core.requests;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.SaveRequestBuilder;

/**
 * Request to change the hidden status of a case.
 */
public class SetCaseHiddenRequest extends SaveRequest {
    private final String caseId;
    private final boolean hidden;

    /**
     * Unlike the fetch request constructors, this one is public, so it can be called with a
     * builder directly instead of through build().
     */
    public SetCaseHiddenRequest(SetCaseHiddenRequestBuilder builder) {
        super(builder);

        this.caseId = builder.caseId;
        this.hidden = builder.hidden;
    }

    public static SetCaseHiddenRequest create(@NonNull String caseId, boolean hidden) {
        // The preset asks for a local save and no remote save, chaining local(true) and
        // remote(false) before build().
        return new SetCaseHiddenRequestBuilder(caseId, hidden)
                .local(true).remote(false)
                .build();
    }

    public String getCaseId() {
        return caseId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public static class SetCaseHiddenRequestBuilder extends SaveRequestBuilder<SetCaseHiddenRequestBuilder> {
        private final String caseId;
        private final boolean hidden;

        public SetCaseHiddenRequestBuilder(@NonNull String caseId, boolean hidden) {
            this.caseId = caseId;
            this.hidden = hidden;
        }

        public SetCaseHiddenRequest build() {
            return new SetCaseHiddenRequest(this);
        }

        protected SetCaseHiddenRequestBuilder getThis() {
            return this;
        }
    }

}
