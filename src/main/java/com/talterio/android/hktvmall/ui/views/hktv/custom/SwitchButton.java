/*
 * Draws a pill-shaped on/off switch whose knob slides between the two ends while the track colour
 * fades with its position. During a touch the knob follows the finger. On release a background
 * thread steps mCurrentX toward the chosen end and posts messages to a Handler, which redraws on
 * each step and calls the superclass setChecked only when the knob arrives, so the checked state
 * changes at the end of the animation. setChecked before the first draw is only recorded, and
 * onDraw applies it.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton implements Runnable {

    /**
     * The direction constants double as Handler message codes: N asks for a redraw, L commits
     * unchecked and R commits checked.
     */
    int mCurrentDirection;
    final int DIRECTION_N = -1;
    final int DIRECTION_L = -2;
    final int DIRECTION_R = -3;
    /**
     * Target end of the latest animation; a tap also uses it to decide which way to toggle.
     */
    int mFinalDirection;
    int mInitDirection;
    /**
     * True while a finger is down, which stops the animation loop in run.
     */
    boolean mTouch = false;
    boolean mDragged;
    /**
     * Knob centre x in pixels, written by touches and by the animation thread and clamped only
     * when drawn.
     */
    int mCurrentX;
    Paint mPaint = new Paint();

    public SwitchButton(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
    }

    /**
     * Until the first draw, setChecked only stores the wanted state in mTempCheck.
     */
    boolean mAlreadyLoaded = false;
    boolean mTempCheck = false;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the view; messages
     * from the animation thread are handled there, where invalidate and setChecked are called.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIRECTION_N:
                    invalidate();
                    break;
                case DIRECTION_L:
                    // super.setChecked bypasses this class's override, which would start another
                    // animation.
                    SwitchButton.super.setChecked(false);
                    break;
                case DIRECTION_R:
                    SwitchButton.super.setChecked(true);
                    break;
            }
        }
    };

    /**
     * Each call starts a new thread running run.
     */
    private void smoothToSide(int toward) {
        mFinalDirection = toward;
        new Thread(this).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int midLineWidth = (int) (2 * getResources().getDisplayMetrics().density);
        RectF bgRect = new RectF(midLineWidth, midLineWidth, width - midLineWidth, height - midLineWidth);
        int currentX;
        // Clamped so the knob stays inside the track, from height/2 to width - height/2.
        if (mCurrentX < height / 2) {
            currentX = height / 2;
        } else if (mCurrentX > width - height / 2) {
            currentX = width - height / 2;
        } else {
            currentX = mCurrentX;
        }
        int radius = height / 2 - midLineWidth;
        // 0 at the left end and 1 at the right end; e.g. width 100, height 40, x 50 gives
        // (50-20)/(100-40) = 0.5.
        float ratio = (currentX - height / 2) / (float) (width - 2 * (height / 2));

        // At ratio 0 the fill is white and the outline rgb(225,225,225); at ratio 1 both reach
        // rgb(171,196,0).
        int bgColor = Color.rgb(255 - (int) (ratio * 84), 255 - (int) (ratio * 59), 255 - (int) (ratio * 255));
        int sideColor = Color.rgb(0xe1 - (int) (ratio * 54), 0xe1 - (int) (ratio * 29), 0xe1 - (int) (ratio * 225));

        mPaint.setColor(sideColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        // The outline is drawn first and the fill goes over it; the knob is drawn the same way.
        canvas.drawRoundRect(bgRect, height / 2, height / 2, mPaint);
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(bgRect, height / 2, height / 2, mPaint);
        mPaint.setColor(sideColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(currentX, height / 2, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(currentX, height / 2, radius, mPaint);

        // On the first draw the knob is sent to the end that matches the state saved earlier in
        // mTempCheck.
        if (!mAlreadyLoaded) {
            smoothToSide(mTempCheck ? DIRECTION_R : DIRECTION_L);
        }
        mAlreadyLoaded = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The knob follows the finger on every event.
        mCurrentX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("ACTION_DOWN");
                mInitDirection = mCurrentX < getWidth() / 2 ? DIRECTION_L : DIRECTION_R;
                mTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("ACTION_MOVE");
                mCurrentDirection = mCurrentX < getWidth() / 2 ? DIRECTION_L : DIRECTION_R;
                // Counts as a drag once the finger is on the other half from where it went down.
                mDragged = mCurrentDirection != mInitDirection;
                break;
            case MotionEvent.ACTION_UP:
                mTouch = false;
                System.out.println("ACTION_UP");
                // A drag snaps to the half where the finger is lifted; a tap flips away from the
                // last target end.
                if (mDragged) {
                    smoothToSide(mCurrentX < getWidth() / 2 ? DIRECTION_L : DIRECTION_R);
                } else {
                    if (mFinalDirection == DIRECTION_L) {
                        smoothToSide(DIRECTION_R);
                    } else if (mFinalDirection == DIRECTION_R) {
                        smoothToSide(DIRECTION_L);
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void run() {
        // The loop ends when a touch begins, which leaves the knob in place with no state commit,
        // or when the knob reaches an end.
        while (!mTouch) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Step is width/50 pixels every 10ms, at least 1; e.g. width 100 gives 2px, so
            // crossing the 60px of travel at height 40 takes about 30 steps.
            int per = getWidth() / 50;
            if (per <= 0)
                per = 1;
            switch (mFinalDirection) {
                case DIRECTION_R:
                    if (mCurrentX < getWidth() - getHeight()/2) {
                        mCurrentX += per;
                        handler.sendEmptyMessage(DIRECTION_N);
                    } else {
                        // At the end the commit message is posted and the thread exits.
                        handler.sendEmptyMessage(DIRECTION_R);
                        return;
                    }
                    break;
                case DIRECTION_L:
                    if (mCurrentX > getHeight() / 2) {
                        mCurrentX -= per;
                        handler.sendEmptyMessage(DIRECTION_N);
                    } else {
                        handler.sendEmptyMessage(DIRECTION_L);
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Once drawn, the change is animated and isChecked reflects it only after the Handler
        // commits it.
        if (mAlreadyLoaded) {
            smoothToSide(checked ? DIRECTION_R : DIRECTION_L);
        } else {
            mTempCheck = checked;
        }
    }
}
