package com.talterio.android.hktvmall.ui.utils.countdown;

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * Splits a remaining time into the fields the countdown views show.
 */
public class CountDownUtils {

    /**
     * Seconds left from the current server time until expiryTimestamp (epoch milliseconds); 0 once
     * it has passed.
     */
    public static long getCountDownTime(long expiryTimestamp) {
        long remainMs = expiryTimestamp - ServerTimeUtils.getCurrentTimestamp();
        // toSeconds drops the part below a second. For example, 1999 ms gives 1 and 999 ms gives
        // 0.
        return remainMs > 0 ? TimeUnit.MILLISECONDS.toSeconds(remainMs) : 0;
    }

    /**
     * Seconds as {days, hours, minutes, seconds}.
     */
    public static long[] getDisplayText(long time) {
        long day = TimeUnit.SECONDS.toDays(time);
        // For example, 90061 s gives day 1, hour 25 - 24 = 1, min 1501 - 1500 = 1 and sec 90061 -
        // 90060 = 1.
        long hour = TimeUnit.SECONDS.toHours(time) - TimeUnit.DAYS.toHours(day);
        long min = TimeUnit.SECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(time));
        long sec = time - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(time));
        return new long[]{day, hour, min, sec};
    }

    /**
     * Milliseconds as {hours, minutes, seconds, hundredths of a second}; the hours are not cut at a
     * day.
     */
    public static long[] getDisplayTextMS(long timeMs) {
        // For example, 3723456 ms gives {1, 2, 3, 45}: 1 h, 2 min, 3 s, and 456 ms cut down to 45
        // hundredths.
        long hour = TimeUnit.MILLISECONDS.toHours(timeMs);
        long min = TimeUnit.MILLISECONDS.toMinutes(timeMs) - TimeUnit.HOURS.toMinutes(hour);
        long sec = TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MILLISECONDS.toMinutes(timeMs) * 60;
        long hundredths = (timeMs % 1000) / 10;
        return new long[]{hour, min, sec, hundredths};
    }
}
