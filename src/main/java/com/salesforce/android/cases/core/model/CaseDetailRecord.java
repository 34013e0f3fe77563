/*
 * Declares a getter-only view of one support case: identifiers, the submitter's supplied name and
 * email, classification and status fields, closed and escalation flags, audit dates and users,
 * creator photo URLs and name, and a map of custom fields.
 */
package com.salesforce.android.cases.core.model;

import java.util.Date;
import java.util.Map;

/** What the cases core gives out for a CaseDetailRecord; CaseDetailRecordModel is the implementation. */
public interface CaseDetailRecord {
    String getId();

    boolean isDeleted();

    String getCaseNumber();

    String getContactId();

    String getAssetId();

    String getFeedItemId();

    String getSourceId();

    String getCommunityId();

    String getSuppliedName();

    String getSuppliedEmail();

    String getType();

    String getRecordTypeId();

    String getStatus();

    String getReason();

    String getSubject();

    String getPriority();

    String getDescription();

    boolean isClosed();

    Date getClosedDate();

    boolean isEscalated();

    boolean hasCommentsUnreadByOwner();

    boolean hasSelfServiceComments();

    String getOwnerId();

    Date getCreatedDate();

    String getCreatedById();

    Date getLastModifiedDate();

    String getLastModifiedById();

    Date getLastViewedDate();

    Date getLastReferencedDate();

    String getCreatorFullPhotoUrl();

    String getCreatorSmallPhotoUrl();

    String getCreatorName();

    /**
     * Custom values come back typed as strings, so a caller that needs a number or a date has to
     * parse it.
     */
    Map<String, String> getCustomFields();
}
