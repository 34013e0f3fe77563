/*
 * Shows a personal coupon countdown as two-digit hour, minute and second text pairs and reports
 * taps to a listener. setData stores the timer object and, for a duration from one second to just
 * under a day, fixes an end time on the elapsed-realtime clock. startCountDown then schedules a
 * runnable that redraws once a second until nothing remains. Window attach and detach pause and
 * resume that runnable. setData must come before startCountDown, since endTime starts at zero.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.countdown.CountDownUtils;

public class PersonalCouponCountDownView extends LinearLayout{
  @BindView(R.id.rlCD)
  RelativeLayout rlCDLarge;
  @BindView(R.id.tvNewTag)
  TextView tvNewTag;
  @BindView(R.id.llCountDownView)
  LinearLayout llCountDownView;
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

  CountdownTimerObject mCountdownObj;
  /**
   * End of the countdown in whole seconds of SystemClock.elapsedRealtime, so wall-clock changes do
   * not move it.
   */
  long endTime;
  Handler handler;
  Runnable runnable;
  /**
   * Cleared by getTimeRemain once nothing remains; the runnable and onAttachedToWindow stop
   * rescheduling while it is false.
   */
  boolean start = true;
  private LayoutInflater mInflater;
  Listener mListener;
  String clickThroughURL;
  String GA_ZONE_NAME = "";
  String endImageURL = "";

  public PersonalCouponCountDownView(Context context) {
    super(context);

    initial();
  }

  public PersonalCouponCountDownView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initial();
  }

  public PersonalCouponCountDownView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initial();
  }

  public PersonalCouponCountDownView(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initial();
  }

  private long getTimeRemain(long endTime) {
    // Example: with endTime 1000 and a current value of 940, remain is 60; any current value at or
    // past 1000 gives 0 and ends the tick loop.
    long currentTime = SystemClock.elapsedRealtime() / 1000;
    long remain = endTime > currentTime ? endTime - currentTime : 0;

    if (remain == 0) {
      start = false;
    }

    return remain;
  }

  private void initial() {
    mInflater = LayoutInflater.from(getContext());
    ButterKnife.bind(this, mInflater.inflate(R.layout.element_personal_coupon_count_down_content, this, true));
  }
  
  private void setNew(boolean isNew) {
    if (isNew) {
      tvNewTag.setVisibility(VISIBLE);
    }else {
      tvNewTag.setVisibility(GONE);
    }
  }

  private void setTextToTextView(TextView tvFirst, TextView tvSecond, long num) {
    // Example: 7 shows 0 and 7, while 42 shows 4 and 2.
    String timeString = num + "";
    if (!StringUtils.isNullOrEmpty(timeString)) {
      if (timeString.length() > 1) {
        tvSecond.setText(timeString.charAt(1) + "");
        tvFirst.setText(timeString.charAt(0) + "");
      }else {
        tvSecond.setText(timeString.charAt(0) + "");
        tvFirst.setText(0 + "");
      }
    }
  }

  private void setTime(int time) {
    // Both endTime and getTimeRemain divide elapsed milliseconds by 1000, so the two use the same
    // seconds scale.
    endTime = (SystemClock.elapsedRealtime() / 1000) + time;

    setToDisplay();
  }

  private boolean setupView(int countDownDurationBySec) {
    // 1440 * 60 is 86400 seconds; zero, negative or day-long durations hide the countdown and make
    // setData return false.
    if (countDownDurationBySec > 0 && countDownDurationBySec < (1440 * 60)) {
      setTime(countDownDurationBySec);
      return true;
    }else {
      llCountDownView.setVisibility(GONE);
      return false;
    }
  }

  public void pingEnhancedEcommerceTag() {
    if (!TextUtils.isEmpty(GA_ZONE_NAME)) {
      GTMUtils.pingPromotion(getContext(), GA_ZONE_NAME, GTMUtils.PromoAction.VIEW, GTMUtils.PromoType.COUNT_DOWN_TIMER, mCountdownObj);
    }
  }

  /**
   * Returns false for a null object or an out-of-range duration. The click-through URL and new tag
   * are set before the range check, so they apply even when it fails.
   */
  public boolean setData(CountdownTimerObject countdownObj, boolean isNew) {
    mCountdownObj = countdownObj;

    if (mCountdownObj != null) {
      clickThroughURL = countdownObj.getClickThroughUrl();
      int duration = countdownObj.getTimeRemain();
      setNew(isNew);
      return setupView(duration);
    }

    return false;
  }

  //-----------------------------------------
  //------------ Listener --------------------
  //-----------------------------------------

  public void setListener(Listener listener) {
    mListener = listener;
  }

  public interface Listener {
    public void onViewClick(String url);
  }

  public void setToDisplay() {
    long remain = getTimeRemain(endTime);
    if (remain >= 0) {
      llCountDownView.setVisibility(VISIBLE);
      // Of the four values, only indices 1 to 3 are shown, as hours, minutes and seconds; any
      // other array length leaves the digits unchanged.
      long[] displayText = CountDownUtils.getDisplayText(remain);
      if (displayText != null && displayText.length == 4) {
        setTextToTextView(tvHourFirst, tvHourSec, displayText[1]);
        setTextToTextView(tvMinFirst, tvMinSec, displayText[2]);
        setTextToTextView(tvSecFirst, tvSecSec, displayText[3]);
      }
    }else {
      llCountDownView.setVisibility(GONE);
    }
  }

  //------------------------------------------
  //------------- Count down related ---------
  //------------------------------------------

  public void setZoneName(String zoneName) {
    this.GA_ZONE_NAME = zoneName;
  }

  public void startCountDown() {

    this.start = true;
    // Each call cancels the earlier runnable before building a new handler and runnable, so
    // repeated calls run one tick per second.
    if (this.handler != null && this.runnable != null) {
      this.handler.removeCallbacks(this.runnable);
    }
    // new Handler() binds to the calling thread's looper, so startCountDown must run on a looper
    // thread such as the main one; the first tick comes one second after this call.
    this.handler = new Handler();
    this.runnable = new Runnable() {
      @Override
      public void run() {
        if (start) {
          setToDisplay();
          handler.postDelayed(this, 1000);
        }
      }
    };

    handler.postDelayed(runnable, 1000);

    setVisibility(VISIBLE);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Resumes ticking after a reattach only if the countdown has not finished; the earlier post is
    // removed first so that only one runnable is queued.
    if (handler != null && runnable != null && start) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 1000);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops ticks while the view is detached, leaving start unchanged for the reattach check.
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
    }
    super.onDetachedFromWindow();
  }

  @OnClick
  public void wholeViewOnClick() {
    // Taps do nothing without a listener or a click-through URL, and the click ping is sent before
    // the listener runs.
    if (mListener != null && !StringUtils.isNullOrEmpty(clickThroughURL)) {

      if (!TextUtils.isEmpty(GA_ZONE_NAME)) {
        GTMUtils.pingPromotion(getContext(), GA_ZONE_NAME, GTMUtils.PromoAction.CLICK, GTMUtils.PromoType.COUNT_DOWN_TIMER, mCountdownObj);
      }
      mListener.onViewClick(clickThroughURL);
    }
  }
}
