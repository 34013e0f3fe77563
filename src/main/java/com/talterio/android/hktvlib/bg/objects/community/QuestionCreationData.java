package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The question as the server created it: id, content and the product it refers to.
 */
public class QuestionCreationData {
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Null when the server sends no "reference". Check it before reading the product from it.
     */
    @Expose
    @SerializedName("reference")
    private QuestionCreationReference reference;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public QuestionCreationReference getReference() {
        return reference;
    }
}
