/*
 * Describes one leaderboard category as Gson reads it: banner URL, code, display name, its list of
 * Leaderboard entries, and a nested list of other categories of the same type. The lists are
 * whatever the parser produced and may be null when their keys are absent.
 */
package com.talterio.android.hktvlib.bg.objects.leaderboard;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Represents LeaderboardCategory Model
 */
public class LeaderboardCategory {
    @Expose
    @SerializedName(value = "bannerUrl")
    public String bannerUrl;

    @Expose
    @SerializedName(value = "categoryCode")
    public String categoryCode;

    @Expose
    @SerializedName(value = "displayName")
    public String displayName;

    @Expose
    @SerializedName(value = "leaderboard")
    public List<Leaderboard> leaderboard;

    @Expose
    @SerializedName(value = "otherCategories")
    private List<LeaderboardCategory> otherCategories;

    public String getBannerUrl() { return this.bannerUrl; }

    public String getCategoryCode() { return this.categoryCode; }

    public String getDisplayName() { return this.displayName; }

    public List<Leaderboard> getLeaderboard() { return this.leaderboard; }

    public List<LeaderboardCategory> getOtherCategories() { return this.otherCategories; }

    /**
     * Replaces the list reference outright; getLeaderboard then returns the list passed in.
     */
    public void setLeaderboard(List<Leaderboard> leaderboard) {
        this.leaderboard = leaderboard;
    }
}
