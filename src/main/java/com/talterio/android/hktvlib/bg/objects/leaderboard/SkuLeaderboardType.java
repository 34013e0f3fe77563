package com.talterio.android.hktvlib.bg.objects.leaderboard;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Represents SKU Leaderboard Type Model
 */
public class SkuLeaderboardType {
    @Expose
    @SerializedName(value = "description")
    private String description;

    @Expose
    @SerializedName(value = "longName")
    private String longName;

    @Expose
    @SerializedName(value = "shortName")
    private String shortName;

    /**
     * Defaults to UNDEFINE, so getType is non-null when the key is absent from the payload.
     */
    @Expose
    @SerializedName(value = "type")
    private LeaderboardType type = LeaderboardType.UNDEFINE;

    public String getDescription() {
        return description;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public LeaderboardType getType() {
        return type;
    }

    public enum LeaderboardType {
        @SerializedName("BEST_SELLER")
        BEST_SELLER("BEST_SELLER"),

        @SerializedName("TOP_RATED")
        TOP_RATED("TOP_RATED"),

        @SerializedName("REPEAT_BUY")
        REPEAT_BUY("REPEAT_BUY"),

        @SerializedName("TRENDING")
        TRENDING("TRENDING"),

        /**
         * Has no SerializedName, so no payload value maps to it. It acts only as the fallback default.
         */
        UNDEFINE("UNDEFINE");

        String type;

        LeaderboardType(String type) {
            this.type = type;
        }

        /**
         * Returns the same text as the SerializedName value for every constant except UNDEFINE.
         */
        public String getTypeString() {
            return type;
        }
    }

}
