package com.talterio.android.hktvlib.bg.utils;

import android.os.SystemClock;

import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.config.HKTVLibConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Utility class for estimating the current server time from the OCC server timestamp and the elapsed time since APP start.
 */
public class ServerTimeUtils {

    public static final String ALGOLIA_DATE_FORMAT = "ddHH";
    /**
     * Sentinel stored in OCCSystemConfig.SERVER_TIMESTAMP until a server time is known.
     */
    public static final long SERVER_TIMESTAMP_UNKNOWN = -1;

    /**
     * The offset argument is ignored. The time is now derived from elapsed realtime.
     */
    @Deprecated
    public static long getCurrentTimestamp(long timeOffset) {
        return getCurrentTimestamp();
    }

    @Deprecated
    public static boolean isAfterServerTime(long timeOffset, long timestampToCompare) {
        return isAfterServerTime(timestampToCompare);
    }

    @Deprecated
    public static boolean isBeforeServerTime(long timeOffset, long timestampToCompare) {
        return isBeforeServerTime(timestampToCompare);
    }

    @Deprecated
    public static boolean isEqualsOrAfterServerTime(long timeOffset, long timestampToCompare) {
        return isEqualsOrAfterServerTime(timestampToCompare);
    }

    @Deprecated
    public static boolean isEqualsOrBeforeServerTime(long timeOffset, long timestampToCompare) {
        return isEqualsOrBeforeServerTime(timestampToCompare);
    }

    /**
     * Adds the time elapsed since APP start to the server timestamp
     */
    public static long getCurrentTimestamp() {
        // Adds the monotonic time elapsed since start, so changes to the device clock have no
        // effect. Example: server 1,000,000 with 5,000 ms elapsed gives 1,005,000.
        return ServerTimeUtils.getServerTimestamp() + SystemClock.elapsedRealtime() - HKTVLibConfig.appStartElapsedRealtime;
    }

    public static boolean isAfterServerTime(long timestampToCompare) {
        return timestampToCompare > getCurrentTimestamp();
    }

    public static boolean isBeforeServerTime(long timestampToCompare) {
        return timestampToCompare < getCurrentTimestamp();
    }

    public static boolean isEqualsOrAfterServerTime(long timestampToCompare) {
        return timestampToCompare >= getCurrentTimestamp();
    }

    public static boolean isEqualsOrBeforeServerTime(long timestampToCompare) {
        return timestampToCompare <= getCurrentTimestamp();
    }

    /**
     *
     * @return day and hour of the server timestamp in GMT+8
     */
    public static String getDDHHFromCurrentTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat(ALGOLIA_DATE_FORMAT);
        if(TimeZone.getTimeZone("GMT+8") != null){
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        return sdf.format(ServerTimeUtils.getServerTimestamp());
    }

    /**
     * Get OCC's server timestamp as Java timestamp (ms)
     * @return the value in OCCSystemConfig.SERVER_TIMESTAMP or System's time if OCCSystemConfig.SERVER_TIMESTAMP = -1
     */
    public static long getServerTimestamp() {
        // When the server time is unknown, the device clock is used instead, so callers never
        // receive -1.
        return OCCSystemConfig.SERVER_TIMESTAMP == SERVER_TIMESTAMP_UNKNOWN
                ? System.currentTimeMillis()
                : OCCSystemConfig.SERVER_TIMESTAMP;
    }

    /**
     * Checks whether the interval since the last popup time has passed.
     *
     * @param lastTimestamp -last time that the popup was shown (server time)
     * @param interval      -interval for showing the popup again (millisecond)
     * @return false        -if interval is negative
     *         false        -if the server timestamp is unknown
     */
    public static boolean isOverPopupInterval(long lastTimestamp, long interval) {
        // Because getServerTimestamp never returns -1, only a negative interval produces false
        // here. Example: last 1,000 with interval 500 gives true once the current time reaches
        // 1,500.
        if (interval < 0 || ServerTimeUtils.getServerTimestamp() == ServerTimeUtils.SERVER_TIMESTAMP_UNKNOWN)
            return false;
        else
            return ServerTimeUtils.isEqualsOrBeforeServerTime((lastTimestamp + interval));
    }

    /**
     * -Check the two timestamp whether in the same day (Year/Month/Day)
     * @param timestampA
     * @param timestampB
     */
    public static boolean isSameDay(long timestampA, long timestampB){

        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();

        calendarA.setTimeInMillis(timestampA);
        calendarB.setTimeInMillis(timestampB);

        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) &&
                calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH) &&
                calendarA.get(Calendar.DAY_OF_YEAR) == calendarB.get(Calendar.DAY_OF_YEAR);
    }
}
