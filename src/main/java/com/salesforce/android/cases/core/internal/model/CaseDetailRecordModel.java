/*
 * Copies every field of a case detail network response into a value object that exposes them
 * through the CaseDetailRecord interface and has getters only. The static factory is the entry
 * point. It forwards to the package-private constructor, which rejects a null response and then
 * reads each response getter once. The getters return the stored values and never call the
 * response again.
 */
package com.salesforce.android.cases.core.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.http.response.CaseDetailResponse;
import com.salesforce.android.cases.core.model.CaseDetailRecord;

import java.util.Date;
import java.util.Map;

/**
 * POJO implementation of CaseDetailRecord which is built from the
 * network response.
 */
public class CaseDetailRecordModel implements CaseDetailRecord {

    /**
     * Fields keep exactly what the matching response getter returned. The nullable getters below
     * pass a missing value on as null.
     */
    private String id;

    private boolean deleted;

    private String caseNumber;

    private String contactId;

    private String assetId;

    private String feedItemId;

    private String sourceId;

    private String communityId;

    private String suppliedName;

    private String suppliedEmail;

    private String type;

    private String recordTypeId;

    private String status;

    private String reason;

    private String subject;

    private String priority;

    private String description;

    private boolean closed;

    /**
     * Dates are stored as the Date objects the response returns. This class does not re-parse or
     * copy them, so getClosedDate and the other date getters hand out those same instances.
     */
    private Date closedDate;

    private boolean escalated;

    private boolean hasCommentsUnreadByOwner;

    private boolean hasSelfServiceComments;

    private String ownerId;

    private Date createdDate;

    private String createdById;

    private Date lastModifiedDate;

    private String lastModifiedById;

    private Date lastViewedDate;

    private Date lastReferencedDate;

    private String creatorFullPhotoUrl;

    private String creatorSmallPhotoUrl;

    private String creatorName;

    /**
     * Extra fields beyond the fixed set, keyed by name. The reference from the response is kept as
     * it is.
     */
    private Map<String, String> customFields;

    /**
     * The parameter is marked nullable, but a null response reaches the constructor's check and
     * ends in IllegalArgumentException rather than a null result.
     */
    public static CaseDetailRecordModel fromHttpResponse(@Nullable CaseDetailResponse response) {
        return new CaseDetailRecordModel(response);
    }

    /**
     * Package-private, so code outside this package builds instances through fromHttpResponse. The
     * null check runs before any getter is called on the response.
     */
    CaseDetailRecordModel(CaseDetailResponse response) {
        if (response == null) {
            throw new IllegalArgumentException("CaseDetailResponse cannot be null");
        }
        this.id = response.getId();
        this.deleted = response.isDeleted();
        this.caseNumber = response.getCaseNumber();
        this.contactId = response.getContactId();
        this.assetId = response.getAssetId();
        this.feedItemId = response.getFeedItemId();
        this.sourceId = response.getSourceId();
        this.communityId = response.getCommunityId();
        this.suppliedName = response.getSuppliedName();
        this.suppliedEmail = response.getSuppliedEmail();
        this.type = response.getType();
        this.recordTypeId = response.getRecordTypeId();
        this.status = response.getStatus();
        this.reason = response.getReason();
        this.subject = response.getSubject();
        this.priority = response.getPriority();
        this.description = response.getDescription();
        this.closed = response.isClosed();
        this.closedDate = response.getClosedDate();
        this.escalated = response.isEscalated();
        // The two comment flags are read through same-named methods on the response, not
        // is-prefixed getters, and are stored unchanged.
        this.hasCommentsUnreadByOwner = response.hasCommentsUnreadByOwner();
        this.hasSelfServiceComments = response.hasSelfServiceComments();
        this.ownerId = response.getOwnerId();
        this.createdDate = response.getCreatedDate();
        this.createdById = response.getCreatedById();
        this.lastModifiedDate = response.getLastModifiedDate();
        this.lastModifiedById = response.getLastModifiedById();
        this.lastViewedDate = response.getLastViewedDate();
        this.lastReferencedDate = response.getLastReferencedDate();
        this.creatorFullPhotoUrl = response.getCreatorFullPhotoUrl();
        this.creatorSmallPhotoUrl = response.getCreatorSmallPhotoUrl();
        this.creatorName = response.getCreatorName();
        // The map reference is stored directly, and getCustomFields later returns this same
        // reference.
        this.customFields = response.getCustomFields();
    }

    /**
     * Each getter in this class returns its stored field with no computation.
     */
    @Nullable
    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Nullable
    @Override
    public String getCaseNumber() {
        return caseNumber;
    }

    @Nullable
    @Override
    public String getContactId() {
        return contactId;
    }

    @Nullable
    @Override
    public String getAssetId() {
        return assetId;
    }

    @Nullable
    @Override
    public String getFeedItemId() {
        return feedItemId;
    }

    @Nullable
    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Nullable
    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Nullable
    @Override
    public String getSuppliedName() {
        return suppliedName;
    }

    @Nullable
    @Override
    public String getSuppliedEmail() {
        return suppliedEmail;
    }

    @Nullable
    @Override
    public String getType() {
        return type;
    }

    @Nullable
    @Override
    public String getRecordTypeId() {
        return recordTypeId;
    }

    @Nullable
    @Override
    public String getStatus() {
        return status;
    }

    @Nullable
    @Override
    public String getReason() {
        return reason;
    }

    @Nullable
    @Override
    public String getSubject() {
        return subject;
    }

    @Nullable
    @Override
    public String getPriority() {
        return priority;
    }

    @Nullable
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Nullable
    @Override
    public Date getClosedDate() {
        return closedDate;
    }

    @Override
    public boolean isEscalated() {
        return escalated;
    }

    @Override
    public boolean hasCommentsUnreadByOwner() {
        return hasCommentsUnreadByOwner;
    }

    @Override
    public boolean hasSelfServiceComments() {
        return hasSelfServiceComments;
    }

    @Nullable
    @Override
    public String getOwnerId() {
        return ownerId;
    }

    @Nullable
    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Nullable
    @Override
    public String getCreatedById() {
        return createdById;
    }

    @Nullable
    @Override
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Nullable
    @Override
    public String getLastModifiedById() {
        return lastModifiedById;
    }

    @Nullable
    @Override
    public Date getLastViewedDate() {
        return lastViewedDate;
    }

    @Nullable
    @Override
    public Date getLastReferencedDate() {
        return lastReferencedDate;
    }

    @Nullable
    @Override
    public String getCreatorFullPhotoUrl() {
        return creatorFullPhotoUrl;
    }

    @Nullable
    @Override
    public String getCreatorSmallPhotoUrl() {
        return creatorSmallPhotoUrl;
    }

    @Nullable
    @Override
    public String getCreatorName() {
        return creatorName;
    }

    /**
     * Returns the stored map itself without substituting an empty map, so whether it is null
     * depends on what the response's getCustomFields supplied.
     */
    @NonNull
    @Override
    public Map<String, String> getCustomFields() {
        return customFields;
    }
}
