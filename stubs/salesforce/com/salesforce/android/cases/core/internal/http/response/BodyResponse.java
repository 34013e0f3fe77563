/* Stand-in for the Service SDK's cases BodyResponse (not served): the body of a feed element, read by Gson. */
package com.salesforce.android.cases.core.internal.http.response;

import com.google.gson.annotations.SerializedName;

public class BodyResponse {

    @SerializedName("isRichText")
    private boolean richText;

    @SerializedName("text")
    private String text;

    public boolean isRichText() {
        return richText;
    }

    public String getText() {
        return text;
    }
}
