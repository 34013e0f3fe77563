package com.salesforce.android.cases.core.model;

import java.util.Date;

/** What the cases core gives out for a CaseListRecord; CaseListRecordModel is the implementation. */
public interface CaseListRecord {
    String getSubject();

    String getId();

    String getCaseNumber();

    Date getCreatedDate();

    Date getLastModifiedDate();

    boolean isUnread();

    /**
     * Unread and hidden are the only settable properties of a list record.
     */
    void setUnread(boolean isUnread);

    boolean isHidden();

    void setHidden(boolean isHidden);

    CaseListFeedRecord getLatestFeedRecord();
}
