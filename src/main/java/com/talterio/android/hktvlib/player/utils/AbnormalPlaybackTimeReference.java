/*
 * Same clock mechanism as the ad-pod reference but with its own static fields, so this detector
 * and the ad-pod detector never reset each other's timing. setReference pins a start value to
 * SystemClock.elapsedRealtime, and reads add the time elapsed since then.
 */
package com.talterio.android.hktvlib.player.utils;

import android.os.SystemClock;

import com.talterio.android.hktvmall.ui.utils.system.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class AbnormalPlaybackTimeReference {

    ///////////////////////////////////////////////////////////////////////////////
    // Variable
    ///////////////////////////////////////////////////////////////////////////////

    private static boolean M_SETTED = false;
    private static long M_LASTTIME = 0;
    private static long M_SYSTEMTIME = 0;

    ///////////////////////////////////////////////////////////////////////////////
    // Public Method
    ///////////////////////////////////////////////////////////////////////////////

    public static void clean() {
        M_LASTTIME = 0;
        M_SYSTEMTIME = 0;
        M_SETTED = false;
    }

    public static long getMillisFromReference() {
        Calendar calendar = Calendar.getInstance();
        return DateUtils.dateToMillis(getTimeFromReference(), calendar);
    }

    public static Date getTimeFromReference() {
        // elapsedRealtime counts from boot and includes deep sleep, so the measured span is
        // unaffected by wall-clock changes. Before any setReference, the span is the whole uptime.
        long systemtime = SystemClock.elapsedRealtime();
        long diff = systemtime - M_SYSTEMTIME;
        long millis = M_LASTTIME + diff;

        Calendar calendar = Calendar.getInstance();
        return DateUtils.millisToDate(millis, calendar);
    }

    public static boolean isSetted() {
        return M_SETTED;
    }

    public static void setReference(long millis) {
        M_LASTTIME = millis;
        M_SYSTEMTIME = SystemClock.elapsedRealtime();
        M_SETTED = true;
    }

}
