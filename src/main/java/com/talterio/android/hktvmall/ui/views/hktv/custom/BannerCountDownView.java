/*
 * Shows an hours, minutes and seconds countdown to an end time of day given as "HH:mm:ss" text.
 * setData turns the end time, and an optional start time, into seconds remaining on the server's
 * current date. setupView then fixes a deadline in whole seconds on the elapsed-realtime clock and
 * paints once. startCountDown repaints every second through a Handler until getTimeRemain reaches
 * zero and clears the start flag. The deadline, that flag and the handler/runnable pair are shared
 * across these calls, and noTimerNeedPreAction drops any pending tick.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;

import java.sql.Timestamp;

import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;

public class BannerCountDownView extends LinearLayout {

    @BindView(R.id.rlCD)
    RelativeLayout rlCDLarge;
    @BindView(R.id.llCountDownView)
    LinearLayout llCountDownView;

    @BindView(R.id.tvLeftText)
    TextView tvLeftText;
    @BindView(R.id.tvHourFirst)
    TextView tvHourFirst;
    @BindView(R.id.tvHourSec)
    TextView tvHourSec;
    @BindView(R.id.tvFirstColon)
    TextView tvFirstColon;
    @BindView(R.id.tvCDMinFirst)
    TextView tvMinFirst;
    @BindView(R.id.tvCDMinSec)
    TextView tvMinSec;
    @BindView(R.id.tvSecColon)
    TextView tvSecColon;
    @BindView(R.id.tvCDSecFirst)
    TextView tvSecFirst;
    @BindView(R.id.tvCDSecSec)
    TextView tvSecSec;
    @BindView(R.id.llCDCountdownLarge)
    LinearLayout llCDCountdownLarge;

    private LayoutInflater mInflater;
    Listener mListener;
    /**
     * Deadline in seconds on SystemClock.elapsedRealtime(), which keeps counting through sleep and
     * ignores wall-clock changes; written by setTime and read by every setToDisplay.
     */
    long endTime;

    String clickThroughURL;
    CountdownTimerObject mCountdownObj;

    Handler handler;

    Runnable runnable;
    /**
     * Loop flag that the runnable reads before each repaint; getTimeRemain clears it at zero and
     * startCountDown sets it again.
     */
    boolean start = true;
    String GA_ZONE_NAME = "";

    static final String TAG = "BannerCountDownView";
    /**
     * Pattern for both the start and end strings; it holds only a time of day, so setData supplies
     * the date from server time.
     */
    static final String startEndTimeFormat = "HH:mm:ss";
    String endImageURL = "";

    public BannerCountDownView(Context context) {
        super(context);
        initial();
    }

    public BannerCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public BannerCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public BannerCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();

    }

    /**
     * Floors the result at 0, and reaching 0 also clears start so the loop stops. Example:
     * deadline 1000 and now 990 gives 10; now 1000 or later gives 0.
     */
    private long getTimeRemain(long endTime) {
        long currentTime = SystemClock.elapsedRealtime() / 1000;
        if (endTime > currentTime) {
            return endTime - currentTime;
        }
        start = false;
        return 0;
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_banner_count_down_content, this, true);
        // Fills the @BindView fields from the inflated layout; every view access in this class
        // depends on this having run in the constructor.
        ButterKnife.bind(this, view);
    }

    /**
     * Splits a number into two digit views using its decimal string: 7 gives "0","7" and 45 gives
     * "4","5". A value with three or more digits keeps only its first two characters.
     */
    private void setTextToTextView(TextView first, TextView second, long time) {
        String hourString = time + "";
        if (!StringUtils.isNullOrEmpty(hourString)) {
            if (hourString.length() > 1) {
                second.setText(hourString.charAt(1) + "");
                first.setText(hourString.charAt(0) + "");
            } else {
                second.setText(hourString.charAt(0) + "");
                first.setText("0");
            }
        }
    }

    /**
     * Anchors the deadline to the current elapsed-realtime second, so later ticks measure the gap
     * without reading wall-clock or server time again.
     */
    private void setTime(int seconds) {
        long currentTime = SystemClock.elapsedRealtime() / 1000;
        endTime = currentTime + seconds;
        setToDisplay();
    }

    /**
     * Returns whether the countdown was accepted and painted. Example: 3600 is accepted, while 0
     * (the value left by a failed parse) and 86400 hide the digit row and return false.
     */
    private boolean setupView(int seconds) {
        // Only show the countdown when less than a day remains
        if ((seconds > 0) && (seconds < (24 * 3600))) {
            setTime(seconds);
            return true;
        }
        llCountDownView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Cancels the pending tick of the current runnable if a countdown was ever started; the start
     * flag is left unchanged.
     */
    public void noTimerNeedPreAction() {

        if(this.handler != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    /**
     * Sends a promotion-view event only after setZoneName has supplied a non-empty zone name.
     */
    public void pingEnhancedEcommerceTag() {
        if (!TextUtils.isEmpty(GA_ZONE_NAME)) {
            GTMUtils.pingPromotion(getContext(), GA_ZONE_NAME, GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.COUNT_DOWN_TIMER, mCountdownObj);
        }
    }

    /**
     * Returns whether the countdown row is shown. A zero color leaves the text colors untouched;
     * any other value is resolved as a color resource id and applied to every digit and colon.
     */
    public boolean setData(String startTime, String endTime, int backgroundColor) {

        if(backgroundColor != 0) {
            tvHourFirst.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvHourSec.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvFirstColon.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvMinFirst.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvMinSec.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvSecColon.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvSecFirst.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
            tvSecSec.setTextColor(ContextCompat.getColor(getContext(), backgroundColor));
        }

        // An empty end time returns false without changing visibility.
        if (!TextUtils.isEmpty(endTime)) {
            // Stays 0 if parsing fails, and setupView then hides the row.
            int mSecToEndTime = 0;
            DateTime currentDateObj = new DateTime(ServerTimeUtils.getCurrentTimestamp());
            org.joda.time.format.DateTimeFormatter fmt = org.joda.time.format.DateTimeFormat.forPattern(startEndTimeFormat);
            try {
                // The parsed time of day is moved onto today's date from server time, so
                // "18:30:00" means 18:30 today.
                DateTime endDateFormat = DateTime.parse(endTime, fmt).withDate(currentDateObj.getYear(), currentDateObj.getMonthOfYear(), currentDateObj.getDayOfMonth());

                Timestamp timestamp = new Timestamp(endDateFormat.getMillis());
                // setupView uses this interval as a count of seconds.
                mSecToEndTime = PromotionUtils.getCountDownInterval(timestamp.getTime());

            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }

            // With a start time, the row is shown only when ServerTimeUtils.isBeforeServerTime
            // returns true for today's start instant; otherwise false is returned and visibility
            // is left as it was.
            if (!TextUtils.isEmpty(startTime)) {
                DateTime currentDateObj2 = new DateTime(ServerTimeUtils.getCurrentTimestamp());
                org.joda.time.format.DateTimeFormatter fmt2 = org.joda.time.format.DateTimeFormat.forPattern(startEndTimeFormat);
                try {
                    DateTime startDateFormat = DateTime.parse(startTime, fmt2).withDate(currentDateObj2.getYear(), currentDateObj2.getMonthOfYear(), currentDateObj2.getDayOfMonth());

                    Timestamp timestamp = new Timestamp(startDateFormat.getMillis());
                    long startTimeMillis = timestamp.getTime();

                    if (ServerTimeUtils.isBeforeServerTime(startTimeMillis)) {
                        return setupView(mSecToEndTime);
                    }
                    return false;
                } catch (Exception e) {
                    // A start time that fails to parse is ignored, and the end time alone decides
                    // below.
                    LogUtils.e(TAG, e.toString());
                }
            }
            return setupView(mSecToEndTime);
        }
        return false;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Array indices 1, 2 and 3 fill hours, minutes and seconds, and index 0 is not shown. An array
     * of any other length leaves the digits as they were.
     */
    public void setToDisplay() {
        long time = getTimeRemain(endTime);
        if (time >= 0) {
            llCountDownView.setVisibility(View.VISIBLE);
            long[] timeArray = CountDownUtils.getDisplayText(time);
            if (timeArray != null && timeArray.length == 4) {
                setTextToTextView(tvHourFirst, tvHourSec, timeArray[1]);
                setTextToTextView(tvMinFirst, tvMinSec, timeArray[2]);
                setTextToTextView(tvSecFirst, tvSecSec, timeArray[3]);
            }
        } else {
            llCountDownView.setVisibility(View.GONE);
        }
    }

    public void setZoneName(String zoneName) {
        GA_ZONE_NAME = zoneName;
    }

    /**
     * Each call removes the earlier runnable's pending post before creating a new handler and
     * runnable, so only one loop runs. The first tick runs after one second, so setData should
     * already have painted the initial value.
     */
    public void startCountDown() {
        noTimerNeedPreAction();
        // Resets the flag in case an earlier countdown reached zero; without this the new loop
        // would never repaint.
        start = true;
        // A no-argument Handler posts to the calling thread's Looper, so this must run on a Looper
        // thread. The runnable touches views, which Android requires on the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (start) {
                    setToDisplay();
                    // The tick that reaches zero still posts once more, and that next run exits on
                    // the cleared flag.
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
        // Shows the whole view, while setupView controls only the inner digit row.
        this.setVisibility(View.VISIBLE);
    }

    public interface Listener {
        void onViewClick(String url);
    }
}
