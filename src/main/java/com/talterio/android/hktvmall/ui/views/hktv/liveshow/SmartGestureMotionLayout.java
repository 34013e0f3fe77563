package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * Smart gesture detection layout
 * Uses GestureInterceptor to check safe zones before intercepting
 */
public class SmartGestureMotionLayout extends MotionLayout {
    private static final String TAG = "SmartGestureMotionLayout";
    /**
     * Given in dp and turned into pixels in init, e.g. 20 dp on a density 3.0 screen gives a 60 px
     * threshold.
     */
    private static final int TOUCH_SLOP = 20; // dp - movement threshold to start intercepting

    public interface GestureInterceptor {
        boolean shouldInterceptTouchEvent(MotionEvent event);
    }

    private VideoSwipeGestureDetector mGestureDetector;
    private boolean mGestureEnabled = false;
    private GestureInterceptor mGestureInterceptor;

    // Touch tracking
    private float mInitialX;
    private float mInitialY;
    private boolean mIsIntercepting = false;
    private long mDownTime;
    private float mTouchSlop;
    private boolean mHasMovedBeyondSlop = false;

    public SmartGestureMotionLayout(Context context) {
        super(context);
        init();
    }

    public SmartGestureMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartGestureMotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor so mTouchSlop is set in pixels before the first touch arrives.
     */
    private void init() {
        // Calculate touch slop threshold in pixels
        float density = getContext().getResources().getDisplayMetrics().density;
        mTouchSlop = TOUCH_SLOP * density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // First, always pass events to gesture detector for tracking
        if (mGestureEnabled && mGestureDetector != null) {
            mGestureDetector.onTouch(this, event);
        }

        if (!mGestureEnabled || mGestureInterceptor == null) {
            // If not enabled or no interceptor, use default behavior
            return super.onInterceptTouchEvent(event);
        }

        // getAction is compared without masking, so pointer actions carrying an index fall through
        // to the default behaviour below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Store initial position
                mInitialX = event.getX();
                mInitialY = event.getY();
                mDownTime = System.currentTimeMillis();
                mIsIntercepting = false;
                mHasMovedBeyondSlop = false;

                // Check if in safe area
                boolean shouldIntercept = mGestureInterceptor.shouldInterceptTouchEvent(event);
                Log.d(TAG, "DOWN in safe area: " + shouldIntercept +
                        ", x=" + event.getX() + ", y=" + event.getY());

                if (!shouldIntercept) {
                    // Not in safe area, use default behavior
                    return super.onInterceptTouchEvent(event);
                }

                // In safe area, don't intercept yet, wait for move
                return false;

            case MotionEvent.ACTION_MOVE:
                // Once claimed, the stream stays with this layout until UP or CANCEL.
                if (mIsIntercepting) {
                    // Already decided to intercept
                    return true;
                }

                // Calculate movement distance
                float deltaX = Math.abs(event.getX() - mInitialX);
                float deltaY = Math.abs(event.getY() - mInitialY);
                float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                // Create a synthetic DOWN event at the initial position
                MotionEvent syntheticDown = MotionEvent.obtain(
                        mDownTime,
                        mDownTime,
                        MotionEvent.ACTION_DOWN,
                        mInitialX,
                        mInitialY,
                        0
                );

                // Check if initial position is in safe area using synthetic event
                boolean initialPositionSafe = mGestureInterceptor.shouldInterceptTouchEvent(syntheticDown);
                // Obtained events come from a shared pool and must be recycled once used.
                syntheticDown.recycle();

                if (!initialPositionSafe) {
                    // Initial position was not in safe area, use default behavior
                    return super.onInterceptTouchEvent(event);
                }

                // Check if moved beyond touch slop
                if (distance > mTouchSlop) {
                    mHasMovedBeyondSlop = true;
                    mIsIntercepting = true;

                    Log.d(TAG, "Movement detected, intercepting. Distance: " + distance + ", threshold: " + mTouchSlop);

                    return true;
                }

                // Movement not big enough yet, keep waiting
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasIntercepting = mIsIntercepting;
                mIsIntercepting = false;
                mHasMovedBeyondSlop = false;

                Log.d(TAG, "Touch ended, was intercepting: " + wasIntercepting);

                if (!wasIntercepting) {
                    // Was not intercepting, use default behavior
                    return super.onInterceptTouchEvent(event);
                }
                // Was intercepting, continue to intercept
                return wasIntercepting;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pass to gesture detector first (only if moved beyond slop)
        if (mGestureEnabled && mGestureDetector != null) {
            // Events reach the detector here only after the slop was crossed, so a tap in a safe
            // zone falls back to MotionLayout.
            if (mHasMovedBeyondSlop) {
                boolean handled = mGestureDetector.onTouch(this, event);
                Log.d(TAG, "Gesture detector handled: " + handled + ", action: " + event.getAction());
                return handled;
            }
        }

        // Fall back to default behavior
        return super.onTouchEvent(event);
    }

    public void setGestureDetector(VideoSwipeGestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }

    public void setGestureEnabled(boolean enabled) {
        this.mGestureEnabled = enabled;
        Log.d(TAG, "Gesture enabled: " + enabled);
    }

    public void setGestureInterceptor(GestureInterceptor interceptor) {
        this.mGestureInterceptor = interceptor;
    }
}
