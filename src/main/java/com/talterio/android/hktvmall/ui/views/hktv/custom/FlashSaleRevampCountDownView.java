/*
 * Shows a flash-sale countdown as four two-digit units, driven by showTimer with a
 * FlashSaleRevampData item. showTimer checks the item's end time against server time and turns the
 * remaining interval into an end time on the device's elapsed-time clock. It then styles the note
 * and container backgrounds, makes the view visible and starts a Handler loop. After a first delay
 * of one second, the loop redraws every 10 ms while isStart is set. When time runs out,
 * setToDisplay either restarts from the stored item or hides the view and stops the loop.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.model.promotion.FlashSaleRevampData;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;

import androidx.core.content.ContextCompat;

public class FlashSaleRevampCountDownView extends LinearLayout {

    static final String TAG = "FlashSaleRevampCountDownView";

    /**
     * The item last accepted by showTimer, set only after initTimer succeeded; setToDisplay reuses
     * it to restart the countdown after expiry.
     */
    private FlashSaleRevampData mItem;

    /**
     * Binds the left and right digit TextViews of one time unit, so a value is shown as two
     * separate characters.
     */
    static class ViewHolder {
        TextView digitLeft;
        TextView digitRight;

        public ViewHolder(View v) {
            digitLeft = v.findViewById(R.id.tvDigitLeft);
            digitRight = v.findViewById(R.id.tvDigitRight);
        }
    }

    /**
     * One holder per unit; which layout views they point to depends on mIsFromBubble when
     * initial() runs.
     */
    ViewHolder vhHours, vhMinutes, vhSeconds, vhMilliSeconds;

    RelativeLayout rlTimer;
    View vTimerNoteBackground;
    TextView tvTimerNote;
    LinearLayout llCountDownTime;

    public interface TimerListener{
        void onCountDownCompleted();
    }

    /**
     * Notified when the remaining time drops below zero; when it is set, the view is also hidden
     * at that moment.
     */
    private TimerListener mCallback;

    /**
     * Target moment in whole seconds on the SystemClock.elapsedRealtime clock, set by setTime;
     * unlike server timestamps, it does not move with wall-clock changes.
     */
    long endTime;

    /**
     * Chooses the bubble layout variant in initial(); only the (Context, boolean) constructor sets
     * it, and the assignment comes before initial() so it takes effect.
     */
    boolean mIsFromBubble = false;

    public FlashSaleRevampCountDownView(Context context) {
        super(context);
        initial();
    }

    public FlashSaleRevampCountDownView(Context context, boolean isFromBubble) {
        super(context);
        mIsFromBubble = isFromBubble;
        initial();
    }

    public FlashSaleRevampCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public FlashSaleRevampCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public FlashSaleRevampCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * Built with the no-argument constructor, so ticks run on the looper of the thread that
     * created the view.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick redraws and then reposts itself after 10 ms; once isStart is cleared, by
            // getTimeRemain on expiry or by terminateCountDown, the chain ends.
            if(isStart){
                refreshDisplay(FlashSaleRevampCountDownView.this);
                if(handler != null){
                    handler.postDelayed(this, 10);
                }
            }
        }
    };
    /**
     * Guards startCountDown against posting a second runnable; getTimeRemain and
     * terminateCountDown clear it.
     */
    boolean isStart = false;

    static void refreshDisplay(FlashSaleRevampCountDownView pThis){
        pThis.setToDisplay();
    }

    /**
     * The passed currentTime and a fresh server timestamp must both be no later than endTime
     * (milliseconds). The interval from PromotionUtils then goes to setupView, whose range check
     * decides the result.
     */
    private boolean initTimer(long currentTime, long endTime){

        if(currentTime > endTime){
            return false;
        }

        if(ServerTimeUtils.getCurrentTimestamp() > endTime){
            return false;
        }

        long interval = PromotionUtils.getCountDownInterval(endTime);

        return setupView(interval);

    }

    /**
     * Inflates the content layout straight into this LinearLayout and binds either the bubble or
     * the regular unit views; the bubble variant also hides the timer note.
     */
    private void initial(){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.element_flash_sale_revamp_count_down_content, this, true);

        rlTimer = v.findViewById(R.id.rlTimer);
        vTimerNoteBackground = v.findViewById(R.id.vTimerNoteBackground);
        tvTimerNote = v.findViewById(R.id.tvTimerNote);

        if(mIsFromBubble) {
            vhHours = new ViewHolder(v.findViewById(R.id.cvUnitBubbleHours));
            vhMinutes = new ViewHolder(v.findViewById(R.id.cvUnitBubbleMinutes));
            vhSeconds = new ViewHolder(v.findViewById(R.id.cvUnitBubbleSeconds));
            vhMilliSeconds = new ViewHolder(v.findViewById(R.id.cvUnitBubbleMilliSeconds));
            llCountDownTime = v.findViewById(R.id.ll_bubble_container);
            if (tvTimerNote != null) {
                tvTimerNote.setVisibility(GONE);
                vTimerNoteBackground.setVisibility(GONE);
            }
        }else{
            vhHours = new ViewHolder(v.findViewById(R.id.cvUnitHours));
            vhMinutes = new ViewHolder(v.findViewById(R.id.cvUnitMinutes));
            vhSeconds = new ViewHolder(v.findViewById(R.id.cvUnitSeconds));
            vhMilliSeconds = new ViewHolder(v.findViewById(R.id.cvUnitMilliSeconds));
            setTimerTextColorToDefaultColor(vhHours);
            setTimerTextColorToDefaultColor(vhMinutes);
            setTimerTextColorToDefaultColor(vhSeconds);
            setTimerTextColorToDefaultColor(vhMilliSeconds);
            llCountDownTime = v.findViewById(R.id.ll_container);
        }

        if(llCountDownTime != null){
            llCountDownTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the decimal string of a value across the two digit views: 7 gives "0" and "7", 42
     * gives "4" and "2". Only the first two characters are used.
     */
    private void setTextToTextView(ViewHolder holder, long text){
        String textStr = text + "";
        if(StringUtils.isNullOrEmpty(textStr)){
            return;
        }

        if(holder == null){
            return;
        }

        TextView digitRight = holder.digitRight;
        TextView digitLeft = holder.digitLeft;

        if(textStr.length() > 1) {
            if(digitRight != null) {
                digitRight.setText(String.format("%s", textStr.charAt(1)));
            }
            if(digitLeft != null) {
                digitLeft.setText(String.format("%s", textStr.charAt(0)));
            }
        }else {
            if(digitRight != null) {
                digitRight.setText(String.format("%s", textStr.charAt(0)));
            }
            if(digitLeft != null) {
                digitLeft.setText("0");
            }
        }
    }

    /**
     * The interval is in seconds, and elapsed milliseconds are truncated to seconds first. With
     * elapsedRealtime at 4,000,750 ms and time 60, the end is 4060 s, which leaves 59,250 ms on
     * the next read.
     */
    private void setTime(long time) {
        endTime = SystemClock.elapsedRealtime() / 1000 + time;
        setToDisplay();
    }

    /**
     * Scales the end time from seconds to milliseconds and subtracts the current elapsed time: an
     * end of 4060 s at 4,059,000 ms gives 1000. An end that has passed yields -1 and clears
     * isStart, which ends the tick chain.
     */
    private long getTimeRemain(long remain) {
        long now = SystemClock.elapsedRealtime();
        long remainRTC = remain * 1000;
        if (remainRTC >= now) {
            return remainRTC - now;
        } else {
            isStart = false;
            return -1;
        }
    }

    private void setTimerTextColorToDefaultColor(ViewHolder holder){
        if(holder == null ||
                getContext() == null || getContext().getResources() == null){
            return;
        }

        if(holder.digitLeft != null) {
            holder.digitLeft.setTextColor(getContext().getResources().getColor(R.color.flash_sale_revamp_default_color));
        }

        if(holder.digitRight != null) {
            holder.digitRight.setTextColor(getContext().getResources().getColor(R.color.flash_sale_revamp_default_color));
        }
    }

    /**
     * Does nothing while the view is not VISIBLE, so a hidden view neither redraws nor fires the
     * completion callback.
     */
    private void setToDisplay() {

        if(getVisibility() != View.VISIBLE){
            return;
        }

        long timeRemain = getTimeRemain(endTime);

        // Expiry path: notify the callback, then restart from mItem if its end is still ahead of
        // server time; otherwise show 23:59:59:59 and stop.
        if ( timeRemain < 0) {
            if(mCallback != null){
                mCallback.onCountDownCompleted();
                setVisibility(INVISIBLE);
            }

            if((mItem != null) && (mItem.getData() != null) && (initTimer(ServerTimeUtils.getCurrentTimestamp(), mItem.getData().getEndDateTimestampInMS()))){
                showTimer(mItem);
            }else {
                setTextToTextView(vhHours, 23);
                setTextToTextView(vhMinutes, 59);
                setTextToTextView(vhSeconds, 59);
                setTextToTextView(vhMilliSeconds, 59);
                stopTimer();
            }
        } else {
            // CountDownUtils turns the remaining milliseconds into four unit values, written in
            // order to the hours, minutes, seconds and sub-second holders.
            long[] text = CountDownUtils.getDisplayTextMS(timeRemain);
            if (text.length != 4) return;

            // A second value above 99 can't fit in two digit views, so the timer is hidden and
            // stopped instead.
            if (text[1] > 99) {
                stopTimer();
            } else {
                setTextToTextView(vhHours, text[0]);
                setTextToTextView(vhMinutes, text[1]);
                setTextToTextView(vhSeconds, text[2]);
                setTextToTextView(vhMilliSeconds, text[3]);
            }
        }
    }

    /**
     * 359999 seconds is 99 h 59 min 59 s, so accepted intervals (1 to 359998 s) keep the hours
     * unit within two digits; zero or less means there is nothing to count.
     */
    private boolean setupView(long interval){
        boolean isSuccessful = false;
        if(interval > 0 && interval < 359999) {
            isSuccessful = true;
            setTime(interval);
        }
        return isSuccessful;
    }

    /**
     * Hides the view and removes pending ticks; showTimer has to be called again to bring it back.
     */
    private void stopTimer(){
        setVisibility(INVISIBLE);
        terminateCountDown();
    }

    public void setCallback(TimerListener callback) {mCallback = callback;}

    /**
     * Validates the item, arms endTime, applies the item's colours, then shows the view and starts
     * ticking. Calling it while already ticking re-arms endTime without posting a second runnable.
     */
    public void showTimer(FlashSaleRevampData item){

        if((item == null) || item.getData() == null){
            stopTimer();
            return;
        }

        //show countdown timer based on current time
        boolean isCanShowOnFirstPage = initTimer(ServerTimeUtils.getCurrentTimestamp(), item.getData().getEndDateTimestampInMS());
        if(!isCanShowOnFirstPage) {
            stopTimer();
            return;
        }

        // Keeps the latest item, so the styling, note text and restart after expiry follow the
        // item being shown.
        mItem = item;

        // This background is replaced further down by a gradient built from the theme main colour
        // whenever that colour is non-empty.
        if((tvTimerNote != null) &&
                (mItem.getData() != null) &&
                (mItem.getData().getVerticalGradientThemeMainColor() != null)){
            tvTimerNote.setBackground(mItem.getData().getVerticalGradientThemeMainColor());
        }

        if((vTimerNoteBackground != null) &&
                getContext() != null &&
                getContext().getResources() != null){
            Drawable d = ContextCompat.getDrawable(getContext(),R.drawable.element_flash_sale_revamp_count_down_timer_note);
            if(d != null){
                // mutate() gives this instance its own drawable state, so the colour filter does
                // not spread to other drawables loaded from the same resource.
                Drawable mutatedDrawable = d.mutate();
                if((mutatedDrawable != null) && (getContext().getResources() != null)) {
                    mutatedDrawable.setColorFilter(getContext().getResources().getColor(R.color.flash_sale_revamp_count_down_background_color), PorterDuff.Mode.SRC_IN);
                    vTimerNoteBackground.setBackground(mutatedDrawable);
                }
            }
        }

        // The note text is chosen by comparing server time with the item's end timestamp in
        // milliseconds.
        long nowTimestamp = ServerTimeUtils.getCurrentTimestamp();
        if(tvTimerNote != null) {
            if (nowTimestamp >= mItem.getData().getEndDateTimestampInMS()) {
                tvTimerNote.setText(R.string.flash_sale_revamp_count_down_ended);
            } else {
                tvTimerNote.setText(R.string.flash_sale_revamp_count_down_in_progress);
            }
        }

        if(getContext() != null && tvTimerNote != null){
            Drawable d = ContextCompat.getDrawable(getContext(),R.drawable.element_flash_sale_revamp_count_down_timer_note);
            if(d != null) {
                // The cast requires the note drawable resource to inflate as a GradientDrawable;
                // setColors replaces its colours with the two computed ones.
                GradientDrawable mutatedDrawable = (GradientDrawable) d.mutate();
                if (!StringUtils.isNullOrEmpty(mItem.getData().getThemeMainColor())) {
                    String color = mItem.getData().getThemeMainColor();
                    // Uses the theme colour with alpha 0x50 for the start of the gradient,
                    // so "#RRGGBB" becomes "#50RRGGBB"; any alpha in the theme colour is replaced.
                    int endColor = Color.parseColor(color.startsWith("#") ? color : "#" + color);
                    int startColor = (endColor & 0x00FFFFFF) | 0x50000000;
                    mutatedDrawable.setColors(new int[]{startColor, endColor});
                    tvTimerNote.setBackground(mutatedDrawable);
                }
            }
        }

        if(getContext() != null && llCountDownTime != null) {
            // The bubble container gets a flat default colour; the regular container gets the note
            // drawable tinted with the countdown background colour.
            if (mIsFromBubble) {
                if(getContext() != null &&
                        getContext().getResources() != null){
                    llCountDownTime.setBackgroundColor(getContext().getResources().getColor(R.color.flash_sale_revamp_default_color));
                }
            } else {
                Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.element_flash_sale_revamp_count_down_timer_note);
                if (d != null) {
                    Drawable mutatedDrawable = d.mutate();
                    if ((mutatedDrawable != null) && (getContext().getResources() != null)) {
                        mutatedDrawable.setColorFilter(getContext().getResources().getColor(R.color.flash_sale_revamp_count_down_background_color), PorterDuff.Mode.SRC_IN);
                        llCountDownTime.setBackground(mutatedDrawable);
                    }
                }
            }
        }

        // Needed before ticking, since setToDisplay returns early for any view that is not
        // VISIBLE.
        setVisibility(View.VISIBLE);
        startCountDown();
    }

    /**
     * The first tick is posted after one second, and the isStart guard keeps repeated calls from
     * starting parallel tick chains.
     */
    public void startCountDown(){
        if(isStart) {
            return;
        }

        isStart = true;

        if((handler != null)
                && (runnable != null)){
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Removes pending ticks and clears isStart, so a later startCountDown starts ticking again.
     */
    public void terminateCountDown(){
        isStart = false;
        if((handler != null)
                && (runnable != null)){
            handler.removeCallbacks(runnable);
        }
    }
}
