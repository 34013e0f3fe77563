package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of the follow / unfollow calls for pages (stores) and KOL media: the status of the
 * request, which kind of item it was for, a message, and the user's lists after the change.
 */
public class SuperfollowResponseObject extends SaveSharedListResponseObject {
    /**
     * Status, type and message come from SaveSharedListResponseObject. data is null when the key
     * is absent.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Lists left out of the payload stay null, so callers check before reading them.
     */
    public class Data {
        @Expose
        @SerializedName("followedList")
        private ArrayList<String> followedList;

        /**
         * The JSON keys differ from the field names: "followedContent" fills followedIdList and
         * "favouriteContent" fills favouriteIdList.
         */
        @Expose
        @SerializedName("followedContent")
        private ArrayList<String> followedIdList;

        @Expose
        @SerializedName("favouriteContent")
        private ArrayList<String> favouriteIdList;

        public ArrayList<String> getFollowedList() {
            return followedList;
        }

        public ArrayList<String> getFollowedIdList() {
            return followedIdList;
        }

        public ArrayList<String> getFavouriteIdList() {
            return favouriteIdList;
        }
    }
}
