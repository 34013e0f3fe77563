/*
 * Holds the body, author identifier and last modified date of one feed item shown with a case in
 * the case list, and gives it value equality. CaseListRecordModel builds one from the first feed
 * record of a list record and uses it in its own equals and hashCode.
 */
package com.salesforce.android.cases.core.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.http.response.CaseListFeeds;
import com.salesforce.android.cases.core.model.CaseListFeedRecord;

import java.util.Date;

/**
 * POJO implementation of CaseListFeedRecord which is built from the
 * network response.
 */
public class CaseListFeedRecordModel implements CaseListFeedRecord {
    private String body;
    private String createdById;
    private Date lastModifiedDate;

    public static CaseListFeedRecordModel fromHttpModel(@NonNull CaseListFeeds.CaseListFeedRecord model) {
        return new CaseListFeedRecordModel(model);
    }

    /**
     * Throws IllegalArgumentException on a null record. Otherwise the three values are copied
     * unchanged.
     */
    CaseListFeedRecordModel(CaseListFeeds.CaseListFeedRecord feedItem) {
        if (feedItem == null) {
            throw new IllegalArgumentException("record cannot be null.");
        }

        this.body = feedItem.getBody();
        this.createdById = feedItem.getCreatedById();
        this.lastModifiedDate = feedItem.getLastModifiedDate();
    }

    @Nullable
    @Override
    public String getBody() {
        return this.body;
    }

    @Nullable
    @Override
    public String getCreatedById() {
        return this.createdById;
    }

    @Nullable
    @Override
    public Date getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    /**
     * Two models are equal when they have the same class and each of the three fields is equal,
     * with two nulls counting as equal. Because of the getClass check, a subclass instance never
     * equals a plain instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CaseListFeedRecordModel model = (CaseListFeedRecordModel) o;

        if (body != null ? !body.equals(model.body) : model.body != null)
            return false;
        if (createdById != null ? !createdById.equals(model.createdById) : model.createdById != null)
            return false;
        return lastModifiedDate != null ? lastModifiedDate.equals(model.lastModifiedDate) : model.lastModifiedDate == null;

    }

    /**
     * Combines the three field hashes with a multiplier of 31 and uses 0 for null, which keeps it
     * consistent with equals. For example, with only body set and its hash equal to h, the result
     * is 31 * (31 * h) = 961h.
     */
    @Override
    public int hashCode() {
        int result = body != null ? body.hashCode() : 0;
        result = 31 * result + (createdById != null ? createdById.hashCode() : 0);
        result = 31 * result + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
        return result;
    }
}
