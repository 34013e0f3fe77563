package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Response for the full list of followed stores. It has the same shape as the media response but
 * different list keys and entry ids.
 */
public class GetStoreFollowedFullListReponseObject {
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

    public class Data {

        @SerializationFlags
        @FieldAlias("storeLogoList")
        private ArrayList<StoreLogoList> storeLogoList;

        @SerializationFlags
        @FieldAlias("followedList")
        private ArrayList<FollowedList> followedList;

        @SerializationFlags
        @FieldAlias("pendingFollowList")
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
            // Label and colour are kept as raw strings; nothing here parses or checks them.
            return showUpLabel;
        }
    }

    /**
     * Pending store entries are identified by code, with no contentId.
     */
    public class PendingFollowList {

        @SerializationFlags
        @FieldAlias("type")
        private String type;

        @SerializationFlags
        @FieldAlias("code")
        private String code;

        @SerializationFlags
        @FieldAlias("followedName")
        private String followedName;

        @SerializationFlags
        @FieldAlias("followedIconURL")
        private String followedIconURL;

        @SerializationFlags
        @FieldAlias("clickThroughUrl")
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
     * A followed store entry. enableUnfollow falls back to false when absent, and unset strings
     * stay null.
     */
    public class FollowedList {

        @SerializationFlags
        @FieldAlias("type")
        private String type;

        @SerializationFlags
        @FieldAlias("code")
        private String code;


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
        @FieldAlias("enableUnfollow")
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
