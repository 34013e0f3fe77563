package com.talterio.android.hktvlib.main;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.SimpleTimeZone;

/**
 * Server clock worked out from one reference: the server time and its zone offset, both in
 * milliseconds, noted against the elapsed realtime at which they arrived. Before any reference is
 * set the device clock stands in.
 */
public class ServerTimeReference {

    /**
     * A negative value means no reference has been set.
     */
    private static long sServerMillis = -1L;
    private static long sElapsedAtReference = 0L;
    private static int sTimeZoneOffsetMillis = 0;

    public static synchronized void setReference(long serverMillis, int timeZoneOffsetMillis) {
        sServerMillis = serverMillis;
        sTimeZoneOffsetMillis = timeZoneOffsetMillis;
        sElapsedAtReference = SystemClock.elapsedRealtime();
    }

    public static synchronized long getMillisFromReference() {
        if (sServerMillis < 0) {
            return System.currentTimeMillis();
        }
        // Elapsed realtime keeps counting through sleep and ignores device clock changes: a
        // reference of 1,000,000 ms plus 5,000 ms elapsed gives 1,005,000 ms.
        return sServerMillis + (SystemClock.elapsedRealtime() - sElapsedAtReference);
    }

    /** A calendar at the server's time, in the server's zone once a reference is set. */
    public static synchronized Calendar getCalendarFromReference() {
        Calendar calendar;
        if (sServerMillis < 0) {
            calendar = Calendar.getInstance();
        } else {
            // The offset is in milliseconds, e.g. 28,800,000 for UTC+8.
            calendar = Calendar.getInstance(new SimpleTimeZone(sTimeZoneOffsetMillis, "Server"));
        }
        calendar.setTimeInMillis(getMillisFromReference());
        return calendar;
    }
}
