/*
 * Shows a countdown banner built from a CountdownTimerObject. setData validates the object, loads
 * the start image, fixes an end time on the elapsedRealtime clock in whole seconds, draws the
 * remaining days, hours, minutes and seconds as two-digit pairs, and sets the background color.
 * startCountDown then posts a Handler runnable every second that calls setToDisplay, which
 * recomputes the remaining time from endTime. At zero it swaps in the end image and clears the
 * start flag, which ends the loop. Call setData before startCountDown, and call setZoneName before
 * any analytics ping is wanted.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.concurrent.TimeUnit;

public class CountdownView extends LinearLayout {

    @BindView(R.id.rlCD)
    RelativeLayout rlCDLarge;

    @BindView(R.id.ivCDLeft)
    SimpleDraweeView ivCDLeft;

    @BindView(R.id.tvCDDayFirst)
    TextView tvDayFirst;
    @BindView(R.id.tvCDDaySec)
    TextView tvDaySec;
    @BindView(R.id.tvHourFirst)
    TextView tvHourFirst;
    @BindView(R.id.tvHourSec)
    TextView tvHourSec;
    @BindView(R.id.tvCDMinFirst)
    TextView tvMinFirst;
    @BindView(R.id.tvCDMinSec)
    TextView tvMinSec;
    @BindView(R.id.tvCDSecFirst)
    TextView tvSecFirst;
    @BindView(R.id.tvCDSecSec)
    TextView tvSecSec;

    @BindView(R.id.ivCDCover)
    SimpleDraweeView ivCDCover;
    @BindView(R.id.llCDCountdownLarge)
    LinearLayout llCDCountdownLarge;

    CountdownTimerObject mCountdownObj;

    private LayoutInflater mInflater;

    String clickThroughURL;

    Listener mListener;

    /**
     * Deadline in seconds of elapsedRealtime, which counts from boot and includes deep sleep, so
     * changes to the wall clock do not shift the countdown.
     */
    long endTime;
    Handler handler;
    Runnable runnable;
    /**
     * Shared by getTimeRemain, which clears it once the deadline passes, and the runnable, which
     * reschedules itself only while it is true.
     */
    boolean start = true;

    /**
     * An empty zone name turns off both the view and the click promotion pings.
     */
    String GA_ZONE_NAME = "";
    String endImageURL = "";

    public CountdownView(Context context) {
        super(context);
        initial();
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * Splits a second count into days, hours, minutes and seconds. For example, 90061 gives 1 day;
     * 25 total hours minus 24 gives 1 hour; 1501 total minutes minus 1500 gives 1 minute; and
     * 90061 minus 90060 gives 1 second.
     */
    private long[] getDisplayText(long seconds) {
        long[] result = new long[]{0, 0, 0, 0};

        long days = TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (TimeUnit.SECONDS.toDays(seconds) * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)* 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) *60);

        result[0] = days;
        result[1] = hours;
        result[2] = minutes;
        result[3] = second;

        return result;
    }

    /**
     * Never returns a negative value: at or past the deadline it returns 0 and sets start to
     * false.
     */
    private long getTimeRemain(long endTime){
        long currentTime = SystemClock.elapsedRealtime() / 1000; // in sec
        if(endTime > currentTime){
            return  endTime - currentTime;
        } else {
            start = false;
            return 0;
        }
    }

    private void initial(){
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_general_count_down_content, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * A value without '#' gets one prepended, so "ff0000" becomes "#ff0000". A code that
     * Color.parseColor rejects is logged and yields false, which setData returns to its caller.
     */
    private boolean setBackgroundColor(String bgColor){
        boolean isSuccess = false;
        if(!StringUtils.isNullOrEmpty(bgColor)){

            if(!bgColor.contains("#")){
                bgColor = "#"+ bgColor;
            }

            try {
                rlCDLarge.setBackgroundColor(Color.parseColor(bgColor));
                isSuccess = true;
            } catch (Exception e){
                LogUtils.d("CountdownView", "color code error: " + e.toString());
            }
        }
        return isSuccess;
    }

    /**
     * Only the start image loads now; the end image's resolved link waits in endImageURL until
     * setToDisplay reaches zero.
     */
    private void setImage(String startImage, String endImage){
        String rootURL = OCCUtils.getImageLink(startImage);

        endImageURL = OCCUtils.getImageLink(endImage);

        HKTVImageUtils.loadImage(rootURL, ivCDLeft);
    }

    // Shows a two-digit number across two text views, padding a single digit with a leading 0
    private void setTextToTextView(TextView first, TextView second, long longText){
        String text = "";
        text += longText;
        if(!StringUtils.isNullOrEmpty(text)){
            if(text.length() > 1){
                second.setText(""+ text.charAt(1));
                first.setText(""+ text.charAt(0));
            }
            else {
                second.setText("" + text.charAt(0));
                first.setText("0");
            }
        }
    }

    /**
     * With elapsedRealtime at 5000 s and seconds at 90, endTime becomes 5090, and the immediate
     * setToDisplay draws the start value before any tick.
     */
    private void setTime(int seconds){
        long currentTime = SystemClock.elapsedRealtime() / 1000; // in sec
        endTime = currentTime + seconds;

        setToDisplay();
    }

    private boolean setupView(String rootURL, String endImage, String bgColor, int seconds){

        // 100 * 24 * 60 * 60 is 8,640,000 seconds, so days stay at most 99 and each unit fits its
        // two digit views.
        if(!StringUtils.isNullOrEmpty(rootURL) &&
                !StringUtils.isNullOrEmpty(endImage) &&
                !StringUtils.isNullOrEmpty(bgColor) &&
                seconds >= 0 &&
                seconds < (100 * 24 * 60 * 60)) {

            setImage(rootURL, endImage);

            setTime(seconds); // set time

            // Images and time are already applied at this point, so a bad color still leaves a
            // working display while setData reports false.
            return setBackgroundColor(bgColor);
        }
        return false;
    }

    public void pingEnhancedEcommerceTag(){
        if(!TextUtils.isEmpty(GA_ZONE_NAME))
            GTMUtils.pingPromotion(getContext(), GA_ZONE_NAME, GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.COUNT_DOWN_TIMER, mCountdownObj);
    }

    /**
     * Stores obj before any check, so even a null or incomplete object replaces the one sent with
     * promotion pings. Returns false without touching the views when obj or either image is
     * missing.
     */
    public boolean setData(CountdownTimerObject obj){
        this.mCountdownObj = obj;
        if(null != obj){
            String bgColor = obj.getBgColor();
            clickThroughURL = obj.getClickThroughUrl();
            int timeRemain = obj.getTimeRemain();

            CountdownTimerObject.Image startAward = obj.getImage();
            CountdownTimerObject.TimeoutImage endAward = obj.getTimeoutImage();

            if(startAward != null && endAward != null){
                String rootURL = startAward.url;
                String endImageURL = endAward.url;

                return setupView(rootURL, endImageURL, bgColor, timeRemain);
            }
        }
        return false;
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    /**
     * Each call reads the clock again rather than counting down a variable, so a late tick jumps
     * to the correct value instead of drifting.
     */
    public void setToDisplay(){

        long currentTime = getTimeRemain(endTime);

        if(currentTime >= 0){
            long times[] = getDisplayText(currentTime);

            if(times != null && times.length == 4){
                setTextToTextView(tvDayFirst, tvDaySec, times[0]);
                setTextToTextView(tvHourFirst, tvHourSec, times[1]);
                setTextToTextView(tvMinFirst, tvMinSec, times[2]);
                setTextToTextView(tvSecFirst, tvSecSec, times[3]);
            }

            if(currentTime == 0){
                if(!StringUtils.isNullOrEmpty(endImageURL)){
                    HKTVImageUtils.loadImage(endImageURL, ivCDLeft);
                }
            }

        } else {
            setVisibility(GONE);
        }

    }

    public void setZoneName(String zoneTitle){
        GA_ZONE_NAME = zoneTitle;
    }

    /**
     * Each call removes the old runnable's pending post before making a new handler and runnable,
     * so only one loop runs. The first tick comes after one second, since
     * setData already drew the starting time.
     */
    public void startCountDown() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Resetting the flag lets the countdown restart after an earlier loop stopped at zero.
        start = true;
        // A Handler made without a Looper argument posts to the calling thread's Looper, so
        // startCountDown must run on a thread that has one, such as the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (start) {
                    setToDisplay();
                    handler.postDelayed(this, 1000l);
                }
            }
        };
        handler.postDelayed(runnable, 1000l);
        setVisibility(VISIBLE);
    }

    @OnClick(R.id.rlCD)
    public void wholeViewOnClick(){
        // Does nothing without a listener or a non-empty click-through URL; the click ping is sent
        // before the listener runs.
        if(null != mListener){
            if(!StringUtils.isNullOrEmpty(clickThroughURL)){
                if(!TextUtils.isEmpty(GA_ZONE_NAME))
                    GTMUtils.pingPromotion(getContext(), GA_ZONE_NAME, GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.COUNT_DOWN_TIMER, mCountdownObj);

                mListener.onViewClick(clickThroughURL);
            }
        }
    }

    public interface Listener {

        void onViewClick(String deeplink);
    }
}
