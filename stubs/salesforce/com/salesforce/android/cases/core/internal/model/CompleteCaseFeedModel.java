/* Stand-in for the Service SDK's cases CompleteCaseFeedModel (not served): gathers the parts of a CompleteCaseFeed as their requests return. */
package com.salesforce.android.cases.core.internal.model;

import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.CompleteCaseFeed;
import com.salesforce.android.cases.core.model.DefaultValues;

public class CompleteCaseFeedModel implements CompleteCaseFeed {

    private CaseFeed caseFeed;
    private CaseDetailRecord caseDetailRecord;
    private CaseLayoutData caseLayoutData;
    private DefaultValues defaultValues;
    private String communityId;

    public synchronized void setCaseFeed(CaseFeed caseFeed) {
        this.caseFeed = caseFeed;
    }

    public synchronized void setCaseDetailRecord(CaseDetailRecord caseDetailRecord) {
        this.caseDetailRecord = caseDetailRecord;
    }

    public synchronized void setCaseLayoutData(CaseLayoutData caseLayoutData) {
        this.caseLayoutData = caseLayoutData;
    }

    public synchronized void setDefaultValues(DefaultValues defaultValues) {
        this.defaultValues = defaultValues;
    }

    public synchronized void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /** Every part has arrived. */
    public synchronized boolean isComplete() {
        return caseFeed != null && caseDetailRecord != null && caseLayoutData != null && defaultValues != null
                && communityId != null;
    }

    public CompleteCaseFeed getResult() {
        return this;
    }

    @Override
    public synchronized CaseFeed getCaseFeed() {
        return caseFeed;
    }

    @Override
    public synchronized CaseDetailRecord getCaseDetailRecord() {
        return caseDetailRecord;
    }

    @Override
    public synchronized CaseLayoutData getCaseLayoutData() {
        return caseLayoutData;
    }

    @Override
    public synchronized DefaultValues getDefaultValues() {
        return defaultValues;
    }

    @Override
    public synchronized String getCommunityId() {
        return communityId;
    }
}
