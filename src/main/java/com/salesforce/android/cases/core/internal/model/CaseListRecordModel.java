/*
 * Represents one case in the case list, built from a list record in the network response. The
 * constructor copies the subject, identifier, case number and created date. It wraps the first
 * feed record when there is one and picks the last modified date, preferring the feed record's
 * date. The unread and hidden flags start false and change only through setters. Equality and
 * hashing cover every field, including those two mutable flags.
 */
package com.salesforce.android.cases.core.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.model.CaseListFeedRecord;
import com.salesforce.android.cases.core.model.CaseListRecord;

import java.util.Date;

/**
 * POJO implementation of CaseListRecord which is built from the
 * network response.
 */

public class CaseListRecordModel implements CaseListRecord {
    private String subject;
    private String id;
    private String caseNumber;
    private Date lastModifiedDate;
    private Date createdDate;
    private boolean unread;
    private boolean hidden;
    /**
     * First entry of the record's feed list. Null when the record has no feeds or its feed list is
     * empty.
     */
    private CaseListFeedRecordModel latestFeedRecord;


    /**
     * The parameter is marked non-null, but a null record still reaches the constructor and throws
     * IllegalArgumentException.
     */
    public static CaseListRecordModel fromHttpModel(@NonNull com.salesforce.android.cases.core.internal.http.response.CaseListRecord record) {
        return new CaseListRecordModel(record);
    }

    /**
     * The fully qualified response type is needed here because the simple name CaseListRecord
     * already refers to the imported model interface.
     */
    CaseListRecordModel(com.salesforce.android.cases.core.internal.http.response.CaseListRecord record) {
        if (record == null) {
            throw new IllegalArgumentException("CaseListResponse.CaseListRecord cannot be null");
        }

        this.subject = record.getSubject();
        this.id = record.getId();
        this.caseNumber = record.getCaseNumber();
        this.createdDate = record.getCreatedDate();
        // Both conditions guard the get(0) call below: feeds must be present and must hold at
        // least one record. Only that first record is kept.
        if (record.getFeeds() != null
                && record.getFeeds().getRecords().size() > 0) {
            this.latestFeedRecord =
                    CaseListFeedRecordModel.fromHttpModel(record.getFeeds().getRecords().get(0));
        }

        // Prefer the last modified date of the latest feed item, falling back to
        // the last modified date of the record itself.
        if (latestFeedRecord != null && latestFeedRecord.getLastModifiedDate() != null) {
            // Example: if the record was modified on day 1 and its feed item on day 5, the result
            // is day 5. If the feed item has no date, the record's day 1 is used. The chosen value
            // also takes part in equals and hashCode.
            this.lastModifiedDate = latestFeedRecord.getLastModifiedDate();
        } else {
            this.lastModifiedDate = record.getLastModifiedDate();
        }
    }

    @Nullable
    @Override
    public String getSubject() {
        return this.subject;
    }

    @Nullable
    @Override
    public String getId() {
        return this.id;
    }

    @Nullable
    @Override
    public String getCaseNumber() {
        return this.caseNumber;
    }

    @Nullable
    @Override
    public Date getCreatedDate() {
        return this.createdDate;
    }

    @Nullable
    @Override
    public Date getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    @Override
    public boolean isUnread() {
        return this.unread;
    }

    /**
     * Changing unread or hidden changes the results of equals and hashCode. A record held in a
     * hash-based collection has to be removed before calling these setters and added back
     * afterwards.
     */
    @Override
    public void setUnread(boolean isUnread) {
        this.unread = isUnread;
    }

    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public void setHidden(boolean isHidden) {
        this.hidden = isHidden;
    }

    @Nullable
    @Override
    public CaseListFeedRecord getLatestFeedRecord() {
        return this.latestFeedRecord;
    }

    /**
     * Compares the two boolean flags first, then each nullable field in a null-safe way, and
     * finally the feed records through CaseListFeedRecordModel.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CaseListRecordModel model = (CaseListRecordModel) o;

        if (unread != model.unread)
            return false;
        if (hidden != model.hidden)
            return false;
        if (subject != null ? !subject.equals(model.subject) : model.subject != null)
            return false;
        if (id != null ? !id.equals(model.id) : model.id != null)
            return false;
        if (caseNumber != null ? !caseNumber.equals(model.caseNumber) : model.caseNumber != null)
            return false;
        if (createdDate != null ? !createdDate.equals(model.createdDate) : model.createdDate != null)
            return false;
        if (lastModifiedDate != null ? !lastModifiedDate.equals(model.lastModifiedDate) : model.lastModifiedDate != null)
            return false;
        return latestFeedRecord != null ? latestFeedRecord.equals(model.latestFeedRecord) : model.latestFeedRecord == null;
    }

    /**
     * Covers the same fields as equals, with a multiplier of 31, null mapped to 0 and each boolean
     * to 1 or 0. Two records that differ only in unread have hashes 961 apart, modulo int
     * wrap-around, because the unread term is multiplied by 31 twice afterwards.
     */
    @Override
    public int hashCode() {
        int result = subject != null ? subject.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (caseNumber != null ? caseNumber.hashCode() : 0);
        result = 31 * result + (createdDate != null ? createdDate.hashCode() : 0);
        result = 31 * result + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
        result = 31 * result + (unread ? 1 : 0);
        result = 31 * result + (hidden ? 1 : 0);
        result = 31 * result + (latestFeedRecord != null ? latestFeedRecord.hashCode() : 0);
        return result;
    }
}
