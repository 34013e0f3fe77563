/*
 * Holds a name, a content id and a click-through URL for one followed entry, with a getter and
 * setter for each and no other logic.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Entry in the followed-content list; the field names map to the JSON keys in the SerializedName
 * annotations.
 */
public class FollowedContentListItem {
    @SerializedName("name")
    @Expose
    private String mName;

    /**
     * Kept without the m prefix, so the field name matches its JSON key contentId.
     */
    @SerializedName("contentId")
    @Expose
    private String contentId;

    @SerializedName("clickThroughUrl")
    @Expose
    private String mClickThroughUrl;




    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public void setClickThroughUrl(String mClickThroughUrl) {
        this.mClickThroughUrl = mClickThroughUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
