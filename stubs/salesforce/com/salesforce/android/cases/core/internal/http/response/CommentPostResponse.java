/* Stand-in for the Service SDK's cases comment response (not served): the feed element a posted comment became, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;
import com.salesforce.android.cases.core.model.CommentPost;

public class CommentPostResponse implements CommentPost {

    @SerializedName("id")
    private String id;

    @SerializedName("createdDate")
    private String createdDate;
}
