package com.talterio.android.hktvlib.config;

/**
 * Settings that the application hands to the library when it starts: build type, the keys and
 * device names of the OCC, HKTV and OTT back ends, and the player's playback bounds. Fields left
 * unset keep the defaults below.
 */
public class HKTVLibConfig {

    public static final int APP_TYPE_HKTVMALL = 100;

    /**
     * Every field is a mutable static; the app sets them when it starts, before library code reads
     * them.
     */
    public static int appType = APP_TYPE_HKTVMALL;
    public static boolean isDebug = false;
    /** SystemClock.elapsedRealtime() when the app started; set by the splash screen. */
    public static long appStartElapsedRealtime = 0L;

    public static String occ_clientCredentialId = "";
    public static String occ_clientCredentialSecret = "";
    public static String occ_signatureKey = "";

    public static String hktv_device = "android";
    public static String hktv_secretKey = "";
    public static int hktv_secretKeyIndex = 0;

    public static String ott_device = "android";
    public static String ott_secretKey = "";
    public static int ott_secretKeyIndex = 0;
    /** Ping intervals in seconds of playback position. */
    public static long ott_normalPingInterval = 60L;
    /**
     * During ads the position is pinged every 10 seconds instead of every 60.
     */
    public static long ott_adsPingInterval = 10L;
    /** Resolution and network a high risk device is held to. */
    public static String ott_highRiskDeviceRes = "";
    public static String ott_highRiskDeviceNetwork = "";

    /**
     * Both playback bounds stay 0 until the app sets them.
     */
    public static int player_abnormalContentPlaybackBound = 0;
    public static int player_abnormalAdPodPlaybackOffset = 0;
}
