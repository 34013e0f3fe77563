/*
 * Gson model of one reply under a review, holding comment, date, images, author, privacy and
 * hidden flags, and the "_id" value. It has getters only, so its values come only from
 * deserialization.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityReplyStruct {
    @Expose @SerializedName("comment")
    private String comment;
    @Expose @SerializedName("date")
    private String date;
    @Expose @SerializedName("images")
    private ArrayList<CommunityImage> images;
    @Expose @SerializedName("user")
    private CommunityUserStruct mCommunityUserStruct;
    /**
     * privateReview and hidden are boxed Booleans, so they are null when their keys are missing;
     * unboxing them without a check throws.
     */
    @Expose @SerializedName("privateReview")
    private Boolean privateReview;
    @Expose @SerializedName("hidden")
    private Boolean hidden;
    /**
     * The JSON key "_id" is read into id because the underscore form is kept only in the
     * serialized name.
     */
    @Expose @SerializedName("_id")
    private String id;

    public String getComment() {
        return comment;
    }

    public CommunityUserStruct getCommunityUserStruct() {
        return mCommunityUserStruct;
    }

    public String getDate() {
        return date;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public String getId() {
        return id;
    }

    public ArrayList<CommunityImage> getImages() {
        return images;
    }

    public Boolean getPrivateReview() {
        return privateReview;
    }

    /**
     * Labels its output "Reply" and prints the user through CommunityUserStruct.toString.
     */
    @Override
    public String toString() {
        return "Reply{" +
            "comment='" + comment + '\'' +
            ", date='" + date + '\'' +
            ", images=" + images +
            ", user=" + mCommunityUserStruct +
            ", privateReview=" + privateReview +
            ", hidden=" + hidden +
            ", id='" + id + '\'' +
            '}';
    }
}
