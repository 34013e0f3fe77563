/*
 * Carries a case ID into a fetch-and-save request: the builder captures the ID when constructed,
 * and the package-private request constructor copies it after the base class reads the shared
 * fetch options from the same builder.
 */
package com.salesforce.android.cases.core.requests;

public class CaseDetailRequest extends FetchSaveRequest {
    private final String caseId;

    CaseDetailRequest(CaseDetailRequestBuilder builder) {
        super(builder);

        this.caseId = builder.caseId;
    }

    public String getCaseId() {
        return caseId;
    }

    public static class CaseDetailRequestBuilder extends FetchSaveRequestBuilder<CaseDetailRequestBuilder> {
        private final String caseId;

        public CaseDetailRequestBuilder(String caseId) {
            this.caseId = caseId;
        }

        public CaseDetailRequest build() {
            return new CaseDetailRequest(this);
        }

        protected CaseDetailRequestBuilder getThis() {
            return this;
        }
    }
}
