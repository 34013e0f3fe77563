/*
 * Gson builds a tree from the response: a list of per-rating entries, each with its tags and help
 * links, and each tag with help links of its own. HelpLink is used at both levels, so a change to
 * it affects both kinds of link. The nested classes are static and have no setters, so their
 * values come only from deserialisation, and any list stays null when its key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * What the review screen offers for each star rating: a description, the tags a reviewer can pick,
 * and help links (say a writing guide) with the event action to report when one is opened.
 */
public class RatingContent {
    @Expose
    @SerializedName("reviewProductTags")
    private List<ReviewProductTag> reviewProductTags;

    public List<ReviewProductTag> getReviewProductTags() {
        return reviewProductTags;
    }

    public static class ReviewProductTag {
        /**
         * rating is a primitive int, so an entry with no "rating" key reads as 0 rather than null.
         */
        @Expose
        @SerializedName("rating")
        private int rating;

        @Expose
        @SerializedName("descriptionEn")
        private String descriptionEn;

        @Expose
        @SerializedName("tags")
        private List<Tag> tags;

        @Expose
        @SerializedName("helpLink")
        private List<HelpLink> helpLink;

        public int getRating() {
            return rating;
        }

        public String getDescriptionEn() {
            return descriptionEn;
        }

        public List<Tag> getTags() {
            return tags;
        }

        public List<HelpLink> getHelpLink() {
            return helpLink;
        }
    }

    public static class Tag {
        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("textEn")
        private String textEn;

        /**
         * A tag's help links are separate from the helpLink list of the rating entry that holds
         * the tag, although both lists use the HelpLink type.
         */
        @Expose
        @SerializedName("helpLink")
        private List<HelpLink> helpLink;

        public String getId() {
            return id;
        }

        public String getTextEn() {
            return textEn;
        }

        public List<HelpLink> getHelpLink() {
            return helpLink;
        }
    }

    public static class HelpLink {
        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("textEn")
        private String textEn;

        @Expose
        @SerializedName("eventAction")
        private String eventAction;

        public String getUrl() {
            return url;
        }

        public String getTextEn() {
            return textEn;
        }

        public String getEventAction() {
            return eventAction;
        }
    }
}
