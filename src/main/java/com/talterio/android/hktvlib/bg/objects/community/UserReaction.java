/*
 * Records one reaction by a user on a source, either built by the constructors or parsed by Gson,
 * and offers read-only getters.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserReaction {

    /**
     * No constructor sets createdDate, so it stays null on locally built instances and holds only
     * what deserialization supplies.
     */
    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    @Expose
    @SerializedName("reaction")
    private String reaction;

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("isActive")
    private boolean isActive;

    /**
     * Leaves isActive at its default of false; use the four-argument form to set it.
     */
    public UserReaction(String reaction, String sourceId, String source) {
        this.reaction = reaction;
        this.sourceId = sourceId;
        this.source = source;
    }

    public UserReaction(String reaction, String sourceId, String source, boolean isActive) {
        this.reaction = reaction;
        this.sourceId = sourceId;
        this.source = source;
        this.isActive = isActive;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getReaction() {
        return reaction;
    }

    public String getSource() {
        return source;
    }
    public String getSourceId() {
        return sourceId;
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return "UserReaction{" +
                "reaction='" + reaction + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", source='" + source + '\'' +
                ", isActive=" + isActive +
                ", createdDate='" + createdDate + '\'' +
                '}';
    }

    /**
     * String constants whose values equal their names, usable as the reaction argument.
     */
    public static final String LIKE = "LIKE";
    public static final String HIDE = "HIDE";
}
