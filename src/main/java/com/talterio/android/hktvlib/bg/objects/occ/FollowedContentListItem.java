package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Entry in the followed-content list; the field names map to the JSON keys in the FieldAlias
 * annotations.
 */
public class FollowedContentListItem {
    @FieldAlias("name")
    @SerializationFlags
    private String mName;

    /**
     * Unlike its neighbours, this field has no m prefix, but the alias sets the key either way.
     */
    @FieldAlias("contentId")
    @SerializationFlags
    private String contentId;

    @FieldAlias("clickThroughUrl")
    @SerializationFlags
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
