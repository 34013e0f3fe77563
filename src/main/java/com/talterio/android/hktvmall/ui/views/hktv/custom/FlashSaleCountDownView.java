/*
 * Shows a flash-sale campaign's countdown as hours, minutes and seconds in two-digit units, with a
 * note saying whether the sale is upcoming or ongoing. showTimer checks the campaign's start and
 * end stamps against server time and counts down to the start if it is still ahead, otherwise to
 * the end, and accepts only a remaining time under one day. The countdown end is held as seconds
 * on the elapsed-realtime clock, and a handler tick every second redraws the digits while isStart
 * is set. When the time runs out, the callback is told and the same campaign is checked again, so
 * a finished start countdown rolls over into an end countdown; if nothing valid remains, the view
 * hides itself and stops ticking.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.flashsale.promotion.FlashSaleCampaignExt;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;


public class FlashSaleCountDownView extends LinearLayout {
    static final String TAG = "FlashSaleCountDownView";

    public interface TimerListener {
        void onCountDownCompleted();
    }

    static class ViewHolder {
        TextView digitLeft, digitRight;

        public ViewHolder(View v) {
            digitLeft = v.findViewById(R.id.tvDigitLeft);
            digitRight = v.findViewById(R.id.tvDigitRight);
        }
    }

    /**
     * The no-argument Handler posts to the looper of the thread that constructed the view.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick re-posts itself one second later only while isStart holds, so clearing the
            // flag ends the chain after the current tick.
            if (isStart) {
                refreshDisplay(FlashSaleCountDownView.this);
                handler.postDelayed(this, 1000);
            }
        }
    };

    ViewHolder vhHours, vhMinutes, vhSeconds;
    TextView tvTimerNote;
    long endTime;
    private FlashSaleCampaignExt mItem;
    private TimerListener mCallback;
    boolean isStart = false;

    public void setCallback(TimerListener callback) {
        mCallback = callback;
    }

    static void refreshDisplay(FlashSaleCountDownView fscdv) {
        fscdv.setToDisplay();
    }

    public FlashSaleCountDownView(Context context) {
        super(context);
        initial();
    }

    public FlashSaleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public FlashSaleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public FlashSaleCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * Both end and the current value are seconds on the elapsed-realtime clock, which keeps
     * counting through sleep and ignores wall-clock changes. An end equal to now gives 0, which
     * still displays; only a past end returns -1 and clears isStart.
     */
    private long getTimeRemain(long end) {
        long currentTime = SystemClock.elapsedRealtime() / 1000;

        if (end < currentTime) {
            isStart = false;
            return -1;
        } else {
            long ret = end - currentTime;
            return ret;
        }
    }

    /**
     * Returns false for a reversed range or for a campaign already past its end. A start that is
     * still ahead is tried first; when it is not, -1 is passed so that setupView rejects it and
     * the end stamp is tried instead.
     */
    private boolean initTimer(long startStamp, long endStamp) {
        if (startStamp > endStamp) {
            // Invalid timestamp
            return false;
        }

        long currentStamp = ServerTimeUtils.getCurrentTimestamp();

        if (currentStamp <= endStamp) {
            if (setupView(startStamp > currentStamp ?
                    PromotionUtils.getCountDownInterval(startStamp): -1)) {
                // currentStamp < startStamp
                // count down to startStamp
                return true;
            } else if (setupView(PromotionUtils.getCountDownInterval(endStamp))) {
                // currentStamp >= startStamp
                // count down to endStamp
                return true;
            }
        }
        return false;
    }

    private void initial() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.element_flash_sale_count_down_content, this, true);
        vhHours = new ViewHolder(view.findViewById(R.id.cvUnitHours));
        vhMinutes = new ViewHolder(view.findViewById(R.id.cvUnitMinutes));
        vhSeconds = new ViewHolder(view.findViewById(R.id.cvUnitSeconds));
        tvTimerNote = view.findViewById(R.id.tvTimerNote);
    }

    /**
     * Shows the first two characters of the number, so 7 becomes 0 and 7, and 42 becomes 4 and 2.
     */
    private void setTextToTextView(ViewHolder vhToSet, long digit) {
        String timeText = digit + "";
        if (StringUtils.isNullOrEmpty(timeText)) return;

        TextView tvTimerDigitRight = vhToSet.digitRight;
        TextView tvTimerDigitLeft = vhToSet.digitLeft;

        if (timeText.length() > 1) {
            tvTimerDigitRight.setText(String.format("%s", timeText.charAt(1)));
            tvTimerDigitLeft.setText(String.format("%s", timeText.charAt(0)));
        } else {
            tvTimerDigitRight.setText(String.format("%s", timeText.charAt(0)));
            tvTimerDigitLeft.setText("0");
        }
    }

    private void setTime(long second) {
        // Converts a relative duration into an absolute end on the elapsed-realtime clock and
        // shows it at once, so the digits are filled before the first tick a second later.
        endTime = SystemClock.elapsedRealtime() / 1000 + second;
        setToDisplay();
    }

    private void setToDisplay() {

        // A hidden view skips the update entirely, including the end-of-countdown handling.
        if (getVisibility() != VISIBLE) {
            return;
        }
        long remain = getTimeRemain(endTime);

        if (remain < 0) {
            if (mCallback != null) {
                mCallback.onCountDownCompleted();
            }
            // Re-checking the stored campaign lets a countdown to the start continue as a
            // countdown to the end.
            if (initTimer(mItem.getStartStamp(), mItem.getEndStamp())) {
                showTimer(mItem);
            } else {
                // The digits are reset to 23:59:59 before the view is hidden and ticking stops.
                setTextToTextView(vhHours, 23);
                setTextToTextView(vhMinutes, 59);
                setTextToTextView(vhSeconds, 59);
                setVisibility(GONE);
                terminateCountDown();
            }
        } else {
            long[] result = CountDownUtils.getDisplayText(remain);
            // Only a four-element result is used; elements 1 to 3 fill the hours, minutes and
            // seconds units, and element 0 is not shown.
            if (result.length != 4) return;

            setTextToTextView(vhHours, result[1]);
            setTextToTextView(vhMinutes, result[2]);
            setTextToTextView(vhSeconds, result[3]);
        }
    }

    /**
     * Set timer according to `timeRemain` (in seconds)
     * Return result in boolean
     * Meaning of return value: true -> OK or valid Time Remain value
     * */
    private boolean setupView(long timeRemain) {
        // Accepts only 1 to 86399 seconds: 600 sets the end ten minutes ahead, while 0, -1 or
        // 86400 leave the timer unchanged and return false.
        if (timeRemain > 0l && timeRemain < 24 * 60 * 60) {
            setTime(timeRemain);
            return true;
        }
        return false;
    }

    public void showTimer(FlashSaleCampaignExt item) {
        // An invalid campaign hides the view without replacing the stored campaign.
        if (!initTimer(item.getStartStamp(), item.getEndStamp())) {
            setVisibility(GONE);
            return;
        }

        // The latest campaign is kept, so the note and rollover follow the campaign being shown.
        mItem = item;

        long currentStamp = ServerTimeUtils.getCurrentTimestamp();

        // At exactly the start stamp the note still says upcoming.
        if (currentStamp <= mItem.getStartStamp()) {
            // Before start
            // Upcoming with count down
            tvTimerNote.setText(R.string.flash_sale_timer_desc_upcoming);
        } else {
            // Ongoing with count down
            tvTimerNote.setText(R.string.flash_sale_timer_desc_ongoing);
        }

        setVisibility(VISIBLE);
        startCountDown();
    }

    public void startCountDown() {
        // Guards against posting a second runnable chain while one is already running.
        if (isStart) return;
        isStart = true;
        handler.postDelayed(runnable, 1000);
    }

    public void terminateCountDown() {
        // This removes pending ticks and clears isStart, so a later startCountDown call starts
        // ticking again.
        isStart = false;
        handler.removeCallbacks(runnable);
    }
}
