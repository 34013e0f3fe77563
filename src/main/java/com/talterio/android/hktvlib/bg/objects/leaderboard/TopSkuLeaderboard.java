package com.talterio.android.hktvlib.bg.objects.leaderboard;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class TopSkuLeaderboard {
    @SerializationFlags
    @FieldAlias(value = "data")
    private LeaderboardCategory firstCategory;

    @SerializationFlags
    @FieldAlias(value = "status")
    private String status;

    public LeaderboardCategory getFirstCategory() {
        return firstCategory;
    }

    public String getStatus() { return this.status; }

}
