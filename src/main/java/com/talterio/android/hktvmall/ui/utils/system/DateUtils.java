/*
 * Static helpers that convert between epoch milliseconds, Date and Calendar values, and that
 * format video durations and clock times. Several methods take a caller-supplied Calendar and
 * overwrite its time, so results follow that calendar's time zone and the calendar is left
 * changed.
 */
package com.talterio.android.hktvmall.ui.utils.system;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    public static final Calendar getCalendar(long timeInMillis){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        return calendar;
    }

    public static final Calendar getCalendar(long timeInMillis, TimeZone timezone){
        Calendar calendar = Calendar.getInstance(timezone);
        calendar.setTimeInMillis(timeInMillis);

        return calendar;
    }

    /**
     * The calendar is set to date and its millis are read back, which modifies the calendar as a
     * side effect.
     */
    public static long dateToMillis(Date date, Calendar calendar){
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * Durations of an hour or more become H:MM:SS with an unpadded hour, and shorter ones become
     * MM:SS. For example, 3725000 ms gives hour 1, a remainder of 125000 ms, 2 minutes and 5
     * seconds, so "1:02:05", while 65000 ms gives "01:05". Sub-second milliseconds are dropped.
     */
    public static final String formatVideoTime(long totalTime){
        String formatedTime;
        if(totalTime >= 60 * 60 * 1000){ //1 hour
            int hour = (int)Math.floor((double)(totalTime/1000)/(double)3600);
            long lastHour = totalTime - (3600 * 1000 * hour);
            int lastMin = (int)Math.floor((double)(lastHour/1000/60));
            // lastHour is reused here to hold the leftover seconds within the minute.
            lastHour = (int)(lastHour / 1000) % 60;

            formatedTime = String.valueOf(hour) + ":" + new DecimalFormat("00").format(lastMin) + ":" + new DecimalFormat("00").format(lastHour);

        }else{
            long lastSec = totalTime / 1000;

            int min = (int)Math.floor((double)(lastSec/60));
            int sec = (int)lastSec % 60;

            formatedTime = new DecimalFormat("00").format(min) + ":" + new DecimalFormat("00").format(sec);
        }

        return formatedTime;
    }

    /**
     * For example, 30 hours is 1.25 days, which gives 2 with ceil and 1 without.
     */
    public static int hoursToDay(int hours, boolean ceil){
        double day = (double)hours/24;
        return (int)(ceil ? Math.ceil(day) : Math.floor(day));
    }

    /**
     * The returned instant equals new Date(millis); only the calendar's state is changed.
     */
    public static Date millisToDate(long millis, Calendar calendar){
        calendar.setTime(new Date(millis));
        return calendar.getTime();
    }

    /**
     * Return DayTime In Format HH24:MM
     * @param millis date time
     * @return DayTime In Format HH24:MM
     */
    public static String millisToDayTime(long millis, Calendar calendar){

        // Hour and minute are read in the calendar's own time zone and zero-padded, so 9:05 gives
        // "09:05".
        calendar.setTime(new Date(millis));
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Integer division truncates, so 1999 ms gives 1. Results past the int range wrap around on
     * the cast.
     */
    public static int millisToSec(long millis){
        long cal = millis/1000;
        return (int)cal;
    }
}
