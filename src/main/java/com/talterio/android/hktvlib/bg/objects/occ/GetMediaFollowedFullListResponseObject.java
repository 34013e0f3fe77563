package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response for the full list of followed media content. The wire keys come from the FieldAlias
 * values, not from the field names.
 */
public class GetMediaFollowedFullListResponseObject {
    @SerializationFlags
    @FieldAlias("data")
    public Data data;

    public Data getData() {
        return this.data;
    }

    @SerializationFlags
    @FieldAlias("status")
    public String status;
    public String getStatus() {
        return this.status;
    }


    /**
     * Inner, non-static class, so every instance is tied to an enclosing response object. Lists
     * left out of the payload stay null here, so callers should check before iterating.
     */
    public class Data {

        @SerializationFlags
        @FieldAlias("storeLogoList")
        private ArrayList<StoreLogoList> storeLogoList;

        @SerializationFlags
        @FieldAlias("followedContentList")
        private ArrayList<FollowedList> followedList;

        @SerializationFlags
        @FieldAlias("pendingFollowContentList")
        private ArrayList<PendingFollowList> pendingFollowList;

        @SerializationFlags
        @FieldAlias("banner")
        private Banner banner;

        public Banner getBanner() {
            return banner;
        }

        public ArrayList<FollowedList> getFollowedList() {
            return followedList;
        }

        public ArrayList<PendingFollowList> getPendingFollowList() {
            return pendingFollowList;
        }

        public ArrayList<StoreLogoList> getStoreLogoList() {
            return storeLogoList;
        }
    }

    /**
     * This is separate from the Image class in the store response, so the two types cannot be
     * swapped even though their fields match.
     */
    public class Image {

        @SerializationFlags
        @FieldAlias("url")
        private String url;

        @SerializationFlags
        @FieldAlias("altText")
        private String altText;

        public String getAltText() {
            return altText;
        }

        public String getUrl() {
            return url;
        }
    }

    public class Banner {

        @SerializationFlags
        @FieldAlias("external")
        private String external;

        @SerializationFlags
        @FieldAlias("showUpLabel")
        private String showUpLabel;

        @SerializationFlags
        @FieldAlias("name")
        private String name;

        @SerializationFlags
        @FieldAlias("image")
        private Image image;

        @SerializationFlags
        @FieldAlias("clickThroughUrl")
        private String clickThroughUrl;

        @SerializationFlags
        @FieldAlias("bgColor")
        private String bgColor;

        public String getBgColor() {
            return bgColor;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getExternal() {
            return external;
        }

        public Image getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getShowUpLabel() {
            return showUpLabel;
        }
    }

    /**
     * Pending entries here are keyed by contentId, while the store variant uses code.
     */
    public class PendingFollowList {

        @SerializationFlags
        @FieldAlias("type")
        private String type;

        @SerializationFlags
        @FieldAlias("contentId")
        private String contentId;

        @SerializationFlags
        @FieldAlias("followedName")
        private String followedName;

        /**
         * The field spelling differs from the getter and from the key "followedIconURL"; the alias
         * ties them together.
         */
        @SerializationFlags
        @FieldAlias("followedIconURL")
        private String followedIconUrl;

        @SerializationFlags
        @FieldAlias("clickThroughUrl")
        private String clickThroughUrl;

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getContentId() {
            return contentId;
        }

        public String getFollowedIconURL() {
            return followedIconUrl;
        }

        public String getFollowedName() {
            return followedName;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * A followed media entry carries both contentId and code. enableUnfollow becomes false when
     * the key is missing.
     */
    public class FollowedList {

        @SerializationFlags
        @FieldAlias("type")
        private String type;

        @SerializationFlags
        @FieldAlias("contentId")
        private String contentId;


        @SerializationFlags
        @FieldAlias("followedDesc")
        private String followedDesc;

        @SerializationFlags
        @FieldAlias("followedName")
        private String followedName;

        @SerializationFlags
        @FieldAlias("followedIconURL")
        private String followedIconURL;

        @SerializationFlags
        @FieldAlias("clickThroughUrl")
        private String clickThroughUrl;

        @SerializationFlags
        @FieldAlias("code")
        private String code;

        @SerializationFlags
        @FieldAlias("enableUnfollow")
        private boolean enableUnfollow;

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getCode() {
            return code;
        }

        public String getContentId() {
            return contentId;
        }

        public boolean getEnableUnfollow() {
            return enableUnfollow;
        }

        public String getFollowedDesc() {
            return followedDesc;
        }

        public String getFollowedIconURL() {
            return followedIconURL;
        }

        public String getFollowedName() {
            return followedName;
        }

        public String getType() {
            return type;
        }
    }
}
