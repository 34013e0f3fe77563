package com.salesforce.android.cases.core.model;

import java.util.Date;

/** What the cases core gives out for a CaseListFeedRecord; CaseListFeedRecordModel is the implementation. */
public interface CaseListFeedRecord {
    String getBody();

    String getCreatedById();

    Date getLastModifiedDate();
}
