package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * One reason a user can give when reporting a review, question or answer as inappropriate.
 */
public class ReportReason {
    /**
     * Maps the server's "_id" key. The name holds the reason's display text.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
