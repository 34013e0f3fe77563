package com.talterio.android.hktvlib.bg.objects.leaderboard;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Represents LeaderboardCategory Model
 */
public class LeaderboardCategory {
    @SerializationFlags
    @FieldAlias(value = "bannerUrl")
    public String bannerUrl;

    @SerializationFlags
    @FieldAlias(value = "categoryCode")
    public String categoryCode;

    @SerializationFlags
    @FieldAlias(value = "displayName")
    public String displayName;

    /**
     * Both the public field and setLeaderboard write this list, and callers may replace it after
     * parsing.
     */
    @SerializationFlags
    @FieldAlias(value = "leaderboard")
    public List<Leaderboard> leaderboard;

    /**
     * Nested categories of the same type, so a response can form a tree. Null when the key is
     * absent.
     */
    @SerializationFlags
    @FieldAlias(value = "otherCategories")
    private List<LeaderboardCategory> otherCategories;

    public String getBannerUrl() { return this.bannerUrl; }

    public String getCategoryCode() { return this.categoryCode; }

    public String getDisplayName() { return this.displayName; }

    public List<Leaderboard> getLeaderboard() { return this.leaderboard; }

    public List<LeaderboardCategory> getOtherCategories() { return this.otherCategories; }

    public void setLeaderboard(List<Leaderboard> leaderboard) {
        this.leaderboard = leaderboard;
    }
}
