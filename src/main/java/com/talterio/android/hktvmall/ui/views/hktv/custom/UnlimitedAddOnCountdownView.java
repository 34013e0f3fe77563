/*
 * Shows a countdown to a banner's expiry as two-digit day, hour and minute pairs, and reports taps
 * with the banner's link. setData stores the banner, gets the seconds left from CountDownUtils and
 * draws them once. startCountDown then recomputes and redraws every second on a Handler until no
 * time is left. The remaining seconds, the running flag and the handler/runnable pair are shared
 * with the attach and detach callbacks, which pause and resume the loop.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;

import java.util.concurrent.TimeUnit;

public class UnlimitedAddOnCountdownView extends LinearLayout {

    @BindView(R.id.llCDCountdownLarge)
    LinearLayout llCDCountdownLarge;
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
    @BindView(R.id.rlCD)
    RelativeLayout rlCDLarge;
    private LayoutInflater mInflater;

    Handler handler;
    Runnable runnable;
    GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner mCountdownObj;
    Listener mListener;

    /**
     * True while the refresh loop may keep posting itself; the loop clears it once the time runs
     * out.
     */
    boolean start = true;
    /**
     * Seconds left as last computed; setToDisplay draws from it and setData returns on it.
     */
    long timeRemainSecond;
    String clickThroughURL;

    String GA_ZONE_NAME = "";


    public interface Listener {
        void onViewClick(String url);
    }


    public UnlimitedAddOnCountdownView(Context context) {
        super(context);

        initial();
    }

    public UnlimitedAddOnCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial();
    }


    public UnlimitedAddOnCountdownView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initial();
    }

    public UnlimitedAddOnCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /*Time calculation*/
    private long[] getDisplayText(long time){

        long[] timeArray = {0,0,0,0};

        // Splits whole seconds by subtracting each larger unit; e.g. 90061 s gives 1 day, 25 - 24
        // = 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second.
        long day = TimeUnit.SECONDS.toDays(time);
        long hour = TimeUnit.SECONDS.toHours(time) - (day*24);
        long min = TimeUnit.SECONDS.toMinutes(time) - ((TimeUnit.SECONDS.toHours(time))*60);
        long sec = TimeUnit.SECONDS.toSeconds(time) - (TimeUnit.SECONDS.toMinutes(time)*60);;
        timeArray[0] = day;
        timeArray[1] = hour;
        timeArray[2] = min;
        timeArray[3] = sec;
        return timeArray;
    }

    private long getTimeRemain(long endTime){

        long time = SystemClock.elapsedRealtime()/1000;
        if(endTime > time){
            return (endTime - time);
        }else{
            start = false;
            return 0;
        }
    }

    private void initial() {

        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_unlimited_addon_count_down_content, this, true);
        ButterKnife.bind(this, view);
    }

    private boolean setBackgroundColor(String colorHexStr){

        // A null or empty code leaves the background as it is and returns false. A bare code such
        // as ff0000 gets a leading # first. A code that parseColor rejects is logged and also
        // returns false.
        if(!StringUtils.isNullOrEmpty(colorHexStr)) {
            if( !colorHexStr.contains("#")){
                colorHexStr = "#" + colorHexStr;
            }
            try {
                rlCDLarge.setBackgroundColor(Color.parseColor(colorHexStr));
                return true;
            } catch (Exception e) {
                LogUtils.d("CountdownView", "color code error: " + e.toString());
                return false;
            }
        }else{

            return false;
        }
    }

    private void setTextToTextView( TextView tv1, TextView tv2, long time ){


        // Fills two digit views: 7 becomes 0 and 7, and 42 becomes 4 and 2. Only the first two
        // digits of a longer number appear, and the 100-day cap keeps days at 99 or less.
        String TI = time + "";
        if (!StringUtils.isNullOrEmpty(TI)) {
            if (TI.length() > 1) {
                tv2.setText("" + TI.charAt(1));
                tv1.setText("" + TI.charAt(0));
            } else {
                tv2.setText("" + TI.charAt(0));
                tv1.setText("0");
            }
        }
    }

    public void pingEnhancedEcommerceTag() {

        TextUtils.isEmpty(GA_ZONE_NAME);
    }

    public boolean setData(GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner timerObject){

        mCountdownObj = timerObject;
        if(mCountdownObj != null){
            // An empty link leaves any earlier clickThroughURL in place.
            if( !StringUtils.isNullOrEmpty(mCountdownObj.getClickThroughUrl()) ){
                clickThroughURL = mCountdownObj.getClickThroughUrl();
            }

            timeRemainSecond = CountDownUtils.getCountDownTime(mCountdownObj.getExpiryTimestamp());

            // Drawn before the check, so a count of zero still shows and a negative count hides
            // the view.
            setToDisplay();

            // True only while seconds remain; zero, a negative count or a null banner all return
            // false.
            if( timeRemainSecond > 0 ){
                return true;
            }
        }
        return false;
    }

    public void setListener(Listener listener){

        mListener = listener;
    }


    public void setToDisplay(){
        long[] currentRemainTime;
        // display is capped at 100 days
        if( timeRemainSecond >= 0 && timeRemainSecond < 8640000L ){

            // Seconds are computed but only days, hours and minutes reach the views.
            currentRemainTime = getDisplayText( timeRemainSecond );
            if( currentRemainTime != null && currentRemainTime.length == 4 ){
                setTextToTextView(tvDayFirst, tvDaySec, currentRemainTime[0]);
                setTextToTextView(tvHourFirst, tvHourSec, currentRemainTime[1]);
                setTextToTextView(tvMinFirst, tvMinSec, currentRemainTime[2]);
            }
        }else if(timeRemainSecond >= 8640000L){

            // 8639999 s splits into 99 days, 23 hours, 59 minutes and 59 seconds, the largest
            // value whose day count fits two digits.
            currentRemainTime = getDisplayText( 8639999L );
            if( currentRemainTime != null && currentRemainTime.length == 4 ){
                setTextToTextView(tvDayFirst, tvDaySec, currentRemainTime[0]);
                setTextToTextView(tvHourFirst, tvHourSec, currentRemainTime[1]);
                setTextToTextView(tvMinFirst, tvMinSec, currentRemainTime[2]);
            }
        }else{
            // Only a negative count hides the whole view; startCountDown makes it visible again.
            setVisibility(View.GONE);
        }
    }

    public void setZoneName( String name ){

        GA_ZONE_NAME = name;
    }

    /**
     * Every call removes the old refresh loop before making a new Handler and Runnable. Run this
     * on a thread with a Looper, and only after setData has been given a non-null banner, because
     * the loop reads mCountdownObj.
     */
    public void startCountDown(){

        start = true;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(start){

                    // Recomputed from the expiry on each tick rather than counted down, so a late
                    // tick does not shift the shown time.
                    timeRemainSecond = CountDownUtils.getCountDownTime(mCountdownObj.getExpiryTimestamp());
                    setToDisplay();
                    // At zero or less the loop stops without posting again. A zero count stays on
                    // screen, while a negative count has just hidden the view.
                    if (timeRemainSecond <= 0) {
                        start = false;
                        return;
                    }
                    //update every 1000ms
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single pending tick when the view is attached while a tick is
        // still queued.
        if (start && handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking while the view is off screen; the next attach resumes the loop if start is
        // still set.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.rlCD)
    public void wholeViewOnClick(){

        // A tap does nothing unless a listener is set and a non-empty link was stored.
        if( mListener != null && !StringUtils.isNullOrEmpty( clickThroughURL ) ){

            TextUtils.isEmpty(GA_ZONE_NAME);

            mListener.onViewClick(clickThroughURL);

        }
    }
}
