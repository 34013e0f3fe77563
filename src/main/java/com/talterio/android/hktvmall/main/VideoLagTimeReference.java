/*
 * Extrapolates a current time from one reference timestamp. setReference stores the given millis
 * together with elapsedRealtime at that moment, and reads return the reference plus the time
 * elapsed since. For example, setReference(1000000) at elapsed 5000, then a read at elapsed 7500,
 * gives 1002500.
 */
package com.talterio.android.hktvmall.main;

import android.os.SystemClock;

import com.talterio.android.hktvmall.ui.utils.system.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class VideoLagTimeReference {


    private static long M_LASTTIME = 0;

    private static long M_SYSTEMTIME = 0;

    private static boolean M_SETTED = false;

    public static long getMillisFromReference() {
        Calendar mCalendar = Calendar.getInstance();
        return DateUtils.dateToMillis(getTimeFromReference(), mCalendar);
    }

    /**
     * Before setReference or after clean, both offsets are zero, so the result is just the time
     * since boot; check isSetted first.
     */
    public static Date getTimeFromReference() {
        long current = SystemClock.elapsedRealtime();
        current -= M_SYSTEMTIME;
        current += M_LASTTIME;
        Calendar mCalendar = Calendar.getInstance();
        return DateUtils.millisToDate(current, mCalendar);
    }

    public static void setReference(long time) {
        M_LASTTIME = time;
        M_SYSTEMTIME = SystemClock.elapsedRealtime();
        M_SETTED = true;
    }

    public static boolean isSetted() {
        return M_SETTED;
    }

    public static void clean() {
        M_LASTTIME = 0;
        M_SYSTEMTIME = 0;
        M_SETTED = false;
    }

}
