package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The answer as the server created it: id, content, creation date and the answering user.
 */
public class AnswerCreationData {
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Kept as the raw string the server sends. No parsing or time zone is applied here.
     */
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Null when the answer comes back without a "user" object.
     */
    @Expose
    @SerializedName("user")
    private CommunityUserStruct user;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public CommunityUserStruct getUser() {
        return user;
    }
}
