/*
 * Keeps one process-wide clock in static fields for ad-pod timing. setReference pins a start value
 * to the current SystemClock.elapsedRealtime, and reads return that value plus the time elapsed
 * since, converted through DateUtils with the default Calendar.
 */
package com.talterio.android.hktvlib.player.utils;

import android.os.SystemClock;

import com.talterio.android.hktvmall.ui.utils.system.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class AbnormalAdPodPlaybackTimeReference {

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
        // Clears the flag too, so isSetted reports false until the next setReference.
        M_LASTTIME = 0;
        M_SYSTEMTIME = 0;
        M_SETTED = false;
    }

    public static long getMillisFromReference() {
        Calendar calendar = Calendar.getInstance();
        return DateUtils.dateToMillis(getTimeFromReference(), calendar);
    }

    public static Date getTimeFromReference() {
        // For example, after setReference(0), a read 3000 ms later gives 0 + 3000 = 3000. Before
        // any setReference, M_SYSTEMTIME is 0, so diff is the whole time since boot.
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
