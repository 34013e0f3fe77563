/*
 * Response envelope whose "data" object is read as a single LeaderboardCategory and whose "status"
 * is kept as a raw string.
 */
package com.talterio.android.hktvlib.bg.objects.leaderboard;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class TopSkuLeaderboard {
    @Expose
    @SerializedName(value = "data")
    private LeaderboardCategory firstCategory;

    @Expose
    @SerializedName(value = "status")
    private String status;

    public LeaderboardCategory getFirstCategory() {
        return firstCategory;
    }

    public String getStatus() { return this.status; }

}
