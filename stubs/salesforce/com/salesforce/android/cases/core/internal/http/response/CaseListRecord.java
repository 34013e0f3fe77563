/* Stand-in for the Service SDK's cases CaseListRecord (not served): one case of the case list query, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CaseListRecord {

    @SerializedName("Id")
    private String id;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("CaseNumber")
    private String caseNumber;

    @SerializedName("CreatedDate")
    private Date createdDate;

    @SerializedName("LastModifiedDate")
    private Date lastModifiedDate;

    @SerializedName("Feeds")
    private CaseListFeeds feeds;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public CaseListFeeds getFeeds() {
        return feeds;
    }
}
