/*
 * Holds the IDs, store page URLs and content items a user has favourited or followed, filled by
 * deserialization or by the setters. The two store-and-list fields start as empty lists, but
 * favouriteIdList and followedIdList have no initializer, so they are null until set or parsed.
 * Getters return the stored lists themselves, so changes made by callers show up here.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class HomeOverlayMediaContent {
    /**
     * Null when "favouriteContent" is absent, unlike the initialized lists below.
     */
    @Expose
    @SerializedName("favouriteContent")
    private ArrayList<String> favouriteIdList;

    @Expose
    @SerializedName("followedContent")
    private ArrayList<String> followedIdList;

    @Expose
    @SerializedName("followedStorePageUrls")
    private ArrayList<String> mFollowedStorePageUrls = new ArrayList<>();

    /**
     * Starts empty, so it can be iterated before any data arrives.
     */
    @Expose
    @SerializedName("followedContentLists")
    private ArrayList<FollowedContentListItem> mFollowedContentListItemArrayList = new ArrayList<>();

    public ArrayList<String> getFavouriteIdList() {
        return favouriteIdList;
    }

    public ArrayList<FollowedContentListItem> getFollowedContentListItemArrayList() {
        return mFollowedContentListItemArrayList;
    }

    public ArrayList<String> getFollowedIdList() {
        return followedIdList;
    }

    public ArrayList<String> getFollowedStorePageUrls() {
        return mFollowedStorePageUrls;
    }

    public void setFavouriteIdList(ArrayList<String> favouriteIdList) {
        this.favouriteIdList = favouriteIdList;
    }

    /**
     * Replaces the list reference outright, so passing null undoes the empty default.
     */
    public void setFollowedContentListItemArrayList(ArrayList<FollowedContentListItem> followedContentListItemArrayList) {
        this.mFollowedContentListItemArrayList = followedContentListItemArrayList;
    }

    public void setFollowedIdList(ArrayList<String> followedIdList) {
        this.followedIdList = followedIdList;
    }

    public void setFollowedStorePageUrls(ArrayList<String> followedStorePageUrls) {
        this.mFollowedStorePageUrls = followedStorePageUrls;
    }
}
