/*
 * Models a JSON response for followed stores. It has the same outer shape as the media version: a
 * public status string and a data object holding followed entries, pending entries, store logos
 * and a banner. Here the keys are "followedList" and "pendingFollowList", and entries are
 * identified by a code rather than a contentId. The nested classes have only getters, every field
 * carries @Expose, and nothing is initialized, so a key absent from the JSON leaves its field
 * null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class GetStoreFollowedFullListReponseObject {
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
     * Kept as the raw string; no value is checked here.
     */
    @Expose
    @SerializedName("status")
    public String status;

    public String getStatus() {
        return this.status;
    }

    /**
     * The payload. The getters hand back the parsed lists themselves, not copies.
     */
    public class Data {

        @Expose
        @SerializedName("storeLogoList")
        private ArrayList<StoreLogoList> storeLogoList;

        /**
         * Unlike the media response, the Java name and the JSON key match here.
         */
        @Expose
        @SerializedName("followedList")
        private ArrayList<FollowedList> followedList;

        @Expose
        @SerializedName("pendingFollowList")
        private ArrayList<PendingFollowList> pendingFollowList;

        /**
         * Null if the response carries no banner.
         */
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
     * A banner image, with its URL and alt text as plain strings.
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
     * Holds display data only; bgColor and external remain unparsed strings.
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
     * A pending store follow, keyed by "code"; it has no followedDesc and no enableUnfollow.
     */
    public class PendingFollowList {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("code")
        private String code;

        @Expose
        @SerializedName("followedName")
        private String followedName;

        /**
         * Here the field name matches the key's "URL" spelling, unlike the media version's
         * followedIconUrl.
         */
        @Expose
        @SerializedName("followedIconURL")
        private String followedIconURL;

        @Expose
        @SerializedName("clickThroughUrl")
        private String clickThroughUrl;

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getCode() {
            return code;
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

    /**
     * Has no contentId, so a store entry is identified only by code.
     */
    public class FollowedList {

        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("code")
        private String code;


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

        /**
         * A primitive boolean, so an absent key reads as false.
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
