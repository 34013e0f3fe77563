package com.talterio.android.hktvlib.bg.objects.community;

import java.util.ArrayList;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One reply to a review; unlike Datum it has no setters, so its fields come only from
 * deserialization.
 */
public class CommunityReplyStruct {
    @SerializationFlags @FieldAlias("comment")
    private String comment;
    @SerializationFlags @FieldAlias("date")
    private String date;
    @SerializationFlags @FieldAlias("images")
    private ArrayList<CommunityImage> images;
    @SerializationFlags @FieldAlias("user")
    private CommunityUserStruct mCommunityUserStruct;
    @SerializationFlags @FieldAlias("privateReview")
    private Boolean privateReview;
    @SerializationFlags @FieldAlias("hidden")
    private Boolean hidden;
    @SerializationFlags @FieldAlias("_id")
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

    /**
     * Boxed Boolean, so this is null when "hidden" is absent; unboxing it directly would throw.
     */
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
