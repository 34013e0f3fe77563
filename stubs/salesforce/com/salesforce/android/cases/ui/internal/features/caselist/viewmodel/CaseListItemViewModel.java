/* Stand-in for the Service SDK's cases CaseListItemViewModel (not served): one row of the case list, made from a case record; rows are the same case when their ids are. */
package com.salesforce.android.cases.ui.internal.features.caselist.viewmodel;

import android.content.Context;
import android.text.format.DateUtils;

import com.salesforce.android.cases.core.model.CaseListFeedRecord;
import com.salesforce.android.cases.core.model.CaseListRecord;

import java.util.Date;

public class CaseListItemViewModel {

    private final String id;
    private final String subject;
    private final String message;
    private final String time;
    private final boolean unread;

    public CaseListItemViewModel(Context context, CaseListRecord record) {
        CaseListFeedRecord latest = record.getLatestFeedRecord();
        Date date = record.getLastModifiedDate();
        this.id = record.getId();
        this.subject = record.getSubject();
        this.message = latest != null ? latest.getBody() : null;
        this.time = date != null ? DateUtils.getRelativeTimeSpanString(context, date.getTime()).toString() : "";
        this.unread = record.isUnread();
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public boolean isUnread() {
        return unread;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CaseListItemViewModel && id != null && id.equals(((CaseListItemViewModel) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /** Shows the same as the other row. */
    public boolean sameContents(CaseListItemViewModel other) {
        return eq(subject, other.subject) && eq(message, other.message) && eq(time, other.time) && unread == other.unread;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
