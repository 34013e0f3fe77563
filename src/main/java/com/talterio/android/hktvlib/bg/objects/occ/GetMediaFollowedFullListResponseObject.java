/*
 * Models a JSON response for followed media content: a status string and a data object holding
 * followed entries, pending entries, store logos and a banner. The nested classes have only
 * getters, so their values come only from deserialization. Every field carries @Expose, so the
 * mapping still applies when Gson is set to skip fields that lack that annotation. No container is
 * initialized, so an absent key makes its getter return null rather than an empty list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response for the full list of followed media content. The wire keys come from the SerializedName
 * values, not from the field names.
 */
public class GetMediaFollowedFullListResponseObject {
    /**
     * Null when the response has no "data" key.
     */
    @Expose
    @SerializedName("data")
    public Data data;

    public Data getData() {
        return this.data;
    }

    /**
     * Kept as the raw string; no value is checked or converted here.
     */
    @Expose
    @SerializedName("status")
    public String status;
    public String getStatus() {
        return this.status;
    }


    /**
     * The payload. Each getter returns the parsed list itself, so a caller that changes it changes
     * this response.
     */
    public class Data {

        @Expose
        @SerializedName("storeLogoList")
        private ArrayList<StoreLogoList> storeLogoList;

        /**
         * The Java name differs from the JSON key "followedContentList"; the store response reads
         * the plain "followedList" key instead.
         */
        @Expose
        @SerializedName("followedContentList")
        private ArrayList<FollowedList> followedList;

        /**
         * Read from "pendingFollowContentList", not "pendingFollowList" as in the store response.
         */
        @Expose
        @SerializedName("pendingFollowContentList")
        private ArrayList<PendingFollowList> pendingFollowList;

        @Expose
        @SerializedName("banner")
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
     * The image attached to a banner, with its URL and alt text.
     */
    public class Image {

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("altText")
        private String altText;

        public String getAltText() {
            return altText;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Every banner value, including external and bgColor, stays a string, so no color or flag
     * parsing happens in this class.
     */
    public class Banner {

        @Expose
        @SerializedName("external")
        private String external;

        @Expose
        @SerializedName("showUpLabel")
        private String showUpLabel;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("image")
        private Image image;

        @Expose
        @SerializedName("clickThroughUrl")
        private String clickThroughUrl;

        @Expose
        @SerializedName("bgColor")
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
     * A follow that is still pending, identified by contentId, whereas the store version uses a
     * code.
     */
    public class PendingFollowList {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("contentId")
        private String contentId;

        @Expose
        @SerializedName("followedName")
        private String followedName;

        /**
         * The field is spelled followedIconUrl but maps the key "followedIconURL", and its getter
         * is named after the key.
         */
        @Expose
        @SerializedName("followedIconURL")
        private String followedIconUrl;

        @Expose
        @SerializedName("clickThroughUrl")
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
     * Carries both contentId and code, unlike the store FollowedList, which has only code.
     */
    public class FollowedList {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("contentId")
        private String contentId;


        @Expose
        @SerializedName("followedDesc")
        private String followedDesc;

        @Expose
        @SerializedName("followedName")
        private String followedName;

        @Expose
        @SerializedName("followedIconURL")
        private String followedIconURL;

        @Expose
        @SerializedName("clickThroughUrl")
        private String clickThroughUrl;

        @Expose
        @SerializedName("code")
        private String code;

        /**
         * A primitive boolean, so a missing key leaves it false.
         */
        @Expose
        @SerializedName("enableUnfollow")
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
