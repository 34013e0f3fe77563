/* Stand-in for the Service SDK's cases CaseListFeeds (not served): the feed records the case list query returns with each case, newest first, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class CaseListFeeds {

    @SerializedName("records")
    private List<CaseListFeedRecord> records;

    public List<CaseListFeedRecord> getRecords() {
        return records;
    }

    public static class CaseListFeedRecord {

        @SerializedName("Body")
        private String body;

        @SerializedName("CreatedById")
        private String createdById;

        @SerializedName("LastModifiedDate")
        private Date lastModifiedDate;

        public String getBody() {
            return body;
        }

        public String getCreatedById() {
            return createdById;
        }

        public Date getLastModifiedDate() {
            return lastModifiedDate;
        }
    }
}
