/*
 * Holds one promotion ad's identity, link, status, interval, close countdown and two enum
 * categories as public fields set directly by callers. Only the countdown carries a Gson key
 * annotation.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class HKTVPromotion {
    public static final int AVAILABLE = 0;
    public static final int NOT_AVAILABLE = 1;

    public int mAdId;
    public String mAdName;
    public String mMabsRefId;

    /**
     * Starts null, as the other reference fields here do, so a promotion may have no link.
     */
    public String mAdLink = null;

    public int mStatus;
    public int mInterval;
    /**
     * The recommended time in seconds after which the ad-close button should be enabled.
     */
    @Expose
    @SerializedName(value = "closeCountDown")
    public int mCloseCountDownInSecond;

    public enum AdSubType {
        FULLBASE, INTEREST_ZONE_CAT, CATEGORY, CRM_GROUP, UNKNOWN
    }

    public AdSubType mAdSubType;

    public enum AdType {
        splash, splash_internal, UNKNOWN
    }

    public AdType mAdType;
}
