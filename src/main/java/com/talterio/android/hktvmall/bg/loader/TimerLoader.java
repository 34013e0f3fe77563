/*
 * Schedules at most one background GPS ping at a time inside server-supplied daily time slots.
 * initGpsTimer stores the slot data, the interval in minutes and a random minute offset. pingGps
 * then picks a slot, skipping one already pinged according to the stored last-ping time. It
 * computes the next fire time inside that slot and schedules a GpsTimerTask on a single-thread
 * executor. After the fire time, the task hands the slot to the listener, and saveSuccessPingTime
 * records the ping so the same slot is not chosen again.
 */
package com.talterio.android.hktvmall.bg.loader;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.HKTVSingleton;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerLoader extends Application implements HKTVSingleton {
    private static TimerLoader INSTANCE;
    private static final int MINTUS_IN_MILLISECOND = 60 * 1000;
    private static final String TAG = "TimerLoader";
    /**
     * One shared format is used both to save and to parse the last ping time, so both sides must
     * keep this pattern.
     */
    private static SimpleDateFormat FULL_DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHH:mm", Locale.ENGLISH);
    /**
     * Every ping task runs on this one background thread.
     */
    private final ScheduledExecutorService mSingleExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Minute offset from each interval boundary, fixed once per initGpsTimer call.
     */
    private int mRandomValue;
    /**
     * Task that is pending or last run. A new one is scheduled only after this one completes.
     */
    private GpsTimerTask mRunningGpsTimerTask;
    /**
     * Read once when the instance is created, then updated only by saveSuccessPingTime.
     */
    private String mLastPingTime = HKTVmallPreference.get(HKTVmallPreference.KEY_GPS_LAST_PING_DATE_TIME, "");
    private OCCSystemConfig.GpsData mGpsData;
    private int mInterval;

    /**
     * Passes this instance to HKTVLib.addSingletons, which lets cleanState be reached through
     * HKTVSingleton.
     */
    public TimerLoader() {
        HKTVLib.addSingletons(this);
    }

    private void createTimer(Calendar calendar, GpsTimerTask gpsTimerTask) {
        Bundle bundle = new Bundle();
        LogUtils.d(TAG, "create GPS Time slot at: " + FULL_DATE_TIME_FORMAT.format(calendar.getTime()));
        // The delay is clamped at zero, so a fire time already in the past runs at once. The
        // bundle is only the value of the wrapping Callable.
        mSingleExecutor.schedule(Executors.callable(gpsTimerTask, bundle), Math.max(0, calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()), TimeUnit.MILLISECONDS);
    }

    private Calendar findFireTime(GpsTimerTask gpsTimerTask) {
        Calendar calendar = Calendar.getInstance();
        List<OCCSystemConfig.GpsTimeSlot> timeSlots = mGpsData.getTimeslots();
        OCCSystemConfig.GpsTimeSlot gpsTimeSlot = findSlot(timeSlots, calendar);
        // The same Calendar is passed down the chain, and findSlot or findNextSlot may move it to
        // a slot end or to the next day.
        return findFireTimeFormSlot(gpsTimerTask, gpsTimeSlot, mRandomValue, mInterval, calendar);
    }

    private Calendar findFireTimeFormSlot(GpsTimerTask gpsTimerTask, OCCSystemConfig.GpsTimeSlot gpsTimeSlot,
                                          int randomValue, int interval, Calendar now) {
        Date startDate = gpsTimeSlot.getStartDateTime(now);
        Date endDate = gpsTimeSlot.getEndDateTime(now);
        // Milliseconds elapsed since the slot start, or zero before the start. It is measured
        // against the real clock, not against the shifted calendar.
        int diff = (int) Math.max(0, Calendar.getInstance().getTime().getTime() - startDate.getTime());
        int intervalMilis = interval * MINTUS_IN_MILLISECOND;
        int passedTimes = diff / intervalMilis;
        // Example: slot 10:00-12:00, interval 30, offset 7, now 10:50. diff is 50 min, so
        // passedTimes is 1; the remainder of 20 min is past 7, so passedTimes becomes 2 and the
        // ping fires at 11:07.
        if (diff % intervalMilis > randomValue * MINTUS_IN_MILLISECOND) {
            passedTimes++;
        }
        // Example: at 11:45, passedTimes becomes 4, and 4*30+7 is 127 min, past the 120-minute
        // slot, so the ping moves to the next slot's start plus 7 minutes.
        if (((passedTimes * interval) + randomValue) * MINTUS_IN_MILLISECOND > (endDate.getTime() - startDate.getTime())) {
            now.setTime(endDate);
            OCCSystemConfig.GpsTimeSlot nextGpsTimeSlot = findNextSlot(now, mGpsData.getTimeslots());
            startDate = nextGpsTimeSlot.getStartDateTime(now);
            endDate = nextGpsTimeSlot.getEndDateTime(now);
            passedTimes = 0;
            gpsTimeSlot = nextGpsTimeSlot;
        }
        gpsTimerTask.setTimeSlot(gpsTimeSlot);
        LogUtils.d(TAG, "select time slot: " + gpsTimeSlot.mStartTime + "-" + gpsTimeSlot.mEndTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.MINUTE, (passedTimes * interval) + randomValue);
        return calendar;
    }

    /**
     * Returns the first slot, in list order, whose end relative to the calendar's date is still
     * ahead. The list must not be empty.
     */
    private OCCSystemConfig.GpsTimeSlot findNextSlot(Calendar now, List<OCCSystemConfig.GpsTimeSlot> timeSlots) {
        for (int i = 0; i < timeSlots.size(); i++) {
            OCCSystemConfig.GpsTimeSlot gpsTimeSlot = timeSlots.get(i);
            Date endDateTime = gpsTimeSlot.getEndDateTime(now);
            if (endDateTime.after(now.getTime())) {
                return gpsTimeSlot;
            }
        }
        OCCSystemConfig.GpsTimeSlot gpsTimeSlot = timeSlots.get(0);
        // No slot remains today, so the caller's calendar moves ahead one day and later start and
        // end dates fall on tomorrow.
        now.add(Calendar.DAY_OF_YEAR, 1);
        return gpsTimeSlot;
    }

    private OCCSystemConfig.GpsTimeSlot findSlot(List<OCCSystemConfig.GpsTimeSlot> timeSlots, Calendar calendar) {
        OCCSystemConfig.GpsTimeSlot gpsTimeSlot = findNextSlot(calendar, timeSlots);
        Date startDateTime = gpsTimeSlot.getStartDateTime(calendar);
        Date endDateTime = gpsTimeSlot.getEndDateTime(calendar);

        Date lastPingTime = null;
        try {
            String lastPingTime1 = mLastPingTime;
            if (!TextUtils.isEmpty(lastPingTime1)) {
                lastPingTime = FULL_DATE_TIME_FORMAT.parse(lastPingTime1);
            }
        } catch (Exception e) {
        }
        // A last ping inside the slot, bounds included, means the slot is done, so the search
        // moves on from its end.
        if (lastPingTime != null
                && !lastPingTime.before(startDateTime)
                && !lastPingTime.after(endDateTime)) {
            calendar.setTime(endDateTime);
            gpsTimeSlot = findNextSlot(calendar, timeSlots);
        }
        return gpsTimeSlot;
    }

    public static TimerLoader getInstance() {
        TimerLoader instance = INSTANCE;
        if (instance == null) {
            // Built lazily; cleanState clears the cache so the next call creates a new loader.
            instance = new TimerLoader();
        }
        INSTANCE = instance;
        return instance;
    }

    @Override
    public void cleanState() {
        // Forgets the pending task, so a later pingGps on a new instance schedules again.
        mRunningGpsTimerTask = null;
        INSTANCE = null;
    }

    public void initGpsTimer(OCCSystemConfig.GpsData gpsData) {
        setGpsData(gpsData);
        if (mGpsData != null) {
            mInterval = mGpsData.getInterval();
            // Gives an offset from 0 up to interval minus 1; for example, an interval of 30 gives
            // 0 to 29.
            mRandomValue = (int) Math.floor(Math.random() * mInterval);
        }
    }

    /**
     * Does nothing without slots or a positive interval. While a task is pending, further calls
     * are ignored along with their listeners.
     */
    public void pingGps(GpsTaskListener gpsTaskListener) {
        if (validGpsData() == false) {
            return;
        }
        if (mRunningGpsTimerTask == null || mRunningGpsTimerTask.isCompleted()) {
            mRunningGpsTimerTask = new GpsTimerTask(gpsTaskListener);
            Calendar nextFireTime = findFireTime(mRunningGpsTimerTask);
            createTimer(nextFireTime, mRunningGpsTimerTask);
        }
    }

    private void setGpsData(OCCSystemConfig.GpsData gpsData) {
        mGpsData = gpsData;
    }

    private boolean validGpsData() {
        return mGpsData != null && mGpsData.getTimeslots() != null && !mGpsData.getTimeslots().isEmpty() &&
                mInterval > 0;
    }

    /**
     * Stores the time at minute precision so findSlot can skip the slot it falls in.
     */
    public void saveSuccessPingTime() {
        String dateTime = FULL_DATE_TIME_FORMAT.format(Calendar.getInstance().getTime());
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_GPS_LAST_PING_DATE_TIME, dateTime);
        mLastPingTime = dateTime;
    }

    public interface GpsTaskListener {
        void getGps(OCCSystemConfig.GpsTimeSlot gpsTimeSlot);

        void onGpsCompleted(boolean isGpsDataValidate);

        void clean();
    }

    /**
     * Runs once at the fire time, passing its slot to the listener; it is marked complete even
     * when there is no listener.
     */
    private class GpsTimerTask implements Runnable {
        private GpsTaskListener mGpsTaskListener;

        private OCCSystemConfig.GpsTimeSlot mTimeSlot;

        private boolean mCompleted;

        private GpsTimerTask(GpsTaskListener gpsTaskListener) {
            mGpsTaskListener = gpsTaskListener;
        }

        @Override
        public void run() {
            if (mGpsTaskListener != null) {
                mGpsTaskListener.getGps(mTimeSlot);
            }
            mCompleted = true;
        }

        public void setTimeSlot(OCCSystemConfig.GpsTimeSlot gpsTimeSlot) {
            mTimeSlot = gpsTimeSlot;
        }

        boolean isCompleted() {
            return mCompleted;
        }
    }
}
