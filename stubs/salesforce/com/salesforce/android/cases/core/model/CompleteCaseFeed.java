/* Stand-in for the Service SDK's cases CompleteCaseFeed (not served): a case's feed together with its detail, the create-case layout and its default values. */
package com.salesforce.android.cases.core.model;

public interface CompleteCaseFeed {
    CaseFeed getCaseFeed();

    CaseDetailRecord getCaseDetailRecord();

    CaseLayoutData getCaseLayoutData();

    DefaultValues getDefaultValues();

    String getCommunityId();
}
