/*
 * Shows a countdown of under one day as hour, minute and second digit pairs, and reports taps with
 * a link. setData takes the seconds remaining, turns them into an end time on the time-since-boot
 * clock, and draws once. startCountDown then redraws every second from that end time. The end
 * time, the running flag and the handler/runnable pair are shared with the attach and detach
 * callbacks, which pause and resume the loop.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;

public class VODCountDownView extends LinearLayout {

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
    @BindView(R.id.llCDCountdownLarge)
    LinearLayout llCDCountdownLarge;
    private LayoutInflater mInflater;

    Handler handler;
    Runnable runnable;
    CountdownTimerObject mCountdownObj;
    Listener mListener;

    /**
     * Cleared by getTimeRemain when the end time is reached, which ends the refresh loop.
     */
    boolean start = true;
    /**
     * End moment in whole seconds of SystemClock.elapsedRealtime, so changes to the wall clock do
     * not move it.
     */
    long endTime;
    String clickThroughURL;

    String GA_ZONE_NAME = "";

    String endImageURL = "";

    public interface Listener {
        void onViewClick(String url);
    }


    public VODCountDownView(Context context) {
        super(context);

        initial();
    }

    public VODCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial();
    }


    public VODCountDownView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initial();
    }

    public VODCountDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    private long getTimeRemain(long endTime){

        // An end time now or earlier returns 0 rather than a negative number.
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
        View view = mInflater.inflate(R.layout.element_vod_count_down_content, this, true);
        ButterKnife.bind(this, view);
    }

    private void setTextToTextView( TextView tv1, TextView tv2, long time ){

        // For example, 5 minutes becomes 0 and 5. Hours stay under 24 and minutes and seconds
        // under 60, so two digits always suffice.
        String TI = time + "";
        if (!StringUtils.isNullOrEmpty(TI)) {
            //two digit case
            if (TI.length() > 1) {
                tv2.setText("" + TI.charAt(1));
                tv1.setText("" + TI.charAt(0));
            }

            //only one digit case
            else {
                tv2.setText("" + TI.charAt(0));
                tv1.setText("0");
            }
        }
    }

    /*set end time from the remaining seconds and refresh the display*/
    private void setTime(int timeRemain){

        // Example: 3600 s given when the clock reads 500 s gives an end time of 4100 s.
        endTime = (SystemClock.elapsedRealtime()/1000) + timeRemain;
        setToDisplay();
    }

    private boolean setupView(int timeRemain){

        // Accepts 1 to 86399 seconds. Anything else hides the countdown and returns false, which
        // is why no day digits are needed.
        if(timeRemain>0 && timeRemain < 86400) {
            setTime(timeRemain);
            return true;
        }else{
            llCDCountdownLarge.setVisibility(View.GONE);
            return false;
        }
    }

    public void pingEnhancedEcommerceTag() {

        // Sends a view event for this countdown only after setZoneName has given a non-empty zone.
        if (!TextUtils.isEmpty(GA_ZONE_NAME)) {

            GTMUtils.pingPromotion(
                    getContext(),
                    GA_ZONE_NAME,
                    GTMUtils.PromoAction.VIEW,
                    GTMUtils.PromoType.COUNT_DOWN_TIMER,
                    mCountdownObj);
        }
    }

    public boolean setData(int timeRemain){

        boolean isSuccess = false;

        // Zero or a negative count returns false without changing the view.
        if(timeRemain>0){
            isSuccess = setupView(timeRemain);
        }

        return  isSuccess;
    }

    public void setListener(Listener listener){

        mListener = listener;
    }

    public void setToDisplay(){
        // The tick that draws 00:00:00 also clears start. It still posts one more tick, which sees
        // start false and stops.
        long timeRemain = getTimeRemain(endTime);
        if( timeRemain >= 0 ){
            //display countdown view
            llCDCountdownLarge.setVisibility(View.VISIBLE);

            long[] currentRemainTime = CountDownUtils.getDisplayText( timeRemain );
            if( currentRemainTime != null && currentRemainTime.length == 4 ){
                // Index 0 of the four-value result is not shown; indexes 1 to 3 fill the hour,
                // minute and second pairs.
                setTextToTextView(tvHourFirst, tvHourSec, currentRemainTime[1]);
                setTextToTextView(tvMinFirst, tvMinSec, currentRemainTime[2]);
                setTextToTextView(tvSecFirst, tvSecSec, currentRemainTime[3]);
            }
        }else{
            llCDCountdownLarge.setVisibility(View.GONE);
        }
    }

    public void setZoneName( String name ){

        GA_ZONE_NAME = name;
    }

    /**
     * Each call removes the earlier loop before adding a new one; the loop stops after
     * getTimeRemain has cleared start, and pauses while the view is detached.
     */
    public void startCountDown(){

        start = true;
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(start){
                    setToDisplay();
                    //update every 1000ms
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // The first redraw comes one second after the start, because setData has already drawn the
        // starting value.
        handler.postDelayed(runnable, 1000);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        // Re-posting after a remove leaves just one pending tick, and an expired countdown is not
        // restarted.
        if(handler != null && runnable != null && start){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow(){
        // Removing the pending tick stops redraws while the view is off screen.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.llCDCountdownLarge)
    public void wholeViewOnClick(){

        // A tap needs both a listener and a non-empty link. The click event is sent first, but
        // only when a zone name is set.
        if( mListener != null && !StringUtils.isNullOrEmpty( clickThroughURL ) ){

            if (!TextUtils.isEmpty(GA_ZONE_NAME)) {

                GTMUtils.pingPromotion(getContext(), GA_ZONE_NAME, GTMUtils.PromoAction.CLICK,
                        GTMUtils.PromoType.COUNT_DOWN_TIMER, mCountdownObj);
            }

            mListener.onViewClick(clickThroughURL);

        }
    }
}
