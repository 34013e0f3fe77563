/*
 * Wraps the list of SkuLeaderboardType entries read from the key "topSkuLeaderboardType".
 */
package com.talterio.android.hktvlib.bg.objects.leaderboard;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SkuLeaderboardTypes {
    /**
     * Starts empty so addSkuLeaderboardType works on a new instance; getLeaderboardTypes returns
     * this same list.
     */
    @Expose
    @SerializedName(value = "topSkuLeaderboardType")
    private List<SkuLeaderboardType> leaderboardTypes = new ArrayList<>();

    public void addSkuLeaderboardType(SkuLeaderboardType skuLeaderboardType) {
        leaderboardTypes.add(skuLeaderboardType);
    }

    public List<SkuLeaderboardType> getLeaderboardTypes() {
        return leaderboardTypes;
    }
}
