package com.talterio.android.hktvlib.bg.objects.leaderboard;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Represents SKU Leaderboard Type Model
 */
public class SkuLeaderboardType {
    @SerializationFlags
    @FieldAlias(value = "description")
    private String description;

    @SerializationFlags
    @FieldAlias(value = "longName")
    private String longName;

    @SerializationFlags
    @FieldAlias(value = "shortName")
    private String shortName;

    /**
     * Defaults to UNDEFINE, so getType is non-null when the key is absent from the payload.
     */
    @SerializationFlags
    @FieldAlias(value = "type")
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
        @FieldAlias("BEST_SELLER")
        BEST_SELLER("BEST_SELLER"),

        @FieldAlias("TOP_RATED")
        TOP_RATED("TOP_RATED"),

        @FieldAlias("REPEAT_BUY")
        REPEAT_BUY("REPEAT_BUY"),

        @FieldAlias("TRENDING")
        TRENDING("TRENDING"),

        /**
         * Has no FieldAlias, so no payload value maps to it. It acts only as the fallback default.
         */
        UNDEFINE("UNDEFINE");

        String type;

        LeaderboardType(String type) {
            this.type = type;
        }

        /**
         * Returns the same text as the FieldAlias value for every constant except UNDEFINE.
         */
        public String getTypeString() {
            return type;
        }
    }

}
