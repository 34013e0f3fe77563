/*
 * Turns vertical fling gestures into swipe-up or swipe-down calls on a SwipeListener, and is meant
 * to be set as a view's touch listener. onTouch passes events to a GestureDetector whose inner
 * listener accepts a fling only when it starts in the listener's safe area, exceeds distance and
 * speed thresholds scaled from dp to pixels, falls outside a 500 ms cooldown and is approved by
 * canHandleSwipe. An accepted fling calls onSwipeStart, then the direction callback, then
 * onSwipeEnd. setSwipeEnabled turns all handling off.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

/**
 * 視頻滑動手勢檢測器
 * 負責檢測和處理上下滑動手勢
 */
public class VideoSwipeGestureDetector implements View.OnTouchListener {
    private static final String TAG = "VideoSwipeGestureDetector";

    // 滑動閾值常數
    private static final int MIN_SWIPE_DISTANCE = 100; // 最小滑動距離 (dp)
    private static final int MIN_SWIPE_VELOCITY = 80; // 最小滑動速度
    private static final int MAX_OFF_PATH = 100; // 最大偏離路徑 (dp)

    // 防抖動和冷卻時間
    private static final long SWIPE_COOLDOWN_MS = 500; // 0.5秒冷卻時間

    /**
     * canHandleSwipe receives 1 for an upward swipe and -1 for a downward one.
     */
    public interface SwipeListener {
        void onSwipeUp(); // 向上滑動

        void onSwipeDown(); // 向下滑動

        default void onSwipeStart() {} // 滑動開始

        default void onSwipeEnd() {} // 滑動結束

        // 檢查是否可以處理滑動
        boolean canHandleSwipe(int direction);

        // 檢查位置是否在手勢安全區域內
        boolean isInGestureSafeArea(float x, float y);
    }

    private final GestureDetector mGestureDetector;
    private final SwipeListener mSwipeListener;
    private final Context mContext;

    // 手勢閾值 - 從 dp 轉換為 px
    private final float mMinSwipeDistance;
    private final float mMaxOffPath;
    private final float mMinSwipeVelocity;

    // 防抖動機制
    private boolean mIsSwipeEnabled = true;
    /**
     * Set only when a swipe is handled; isInCooldown measures the 500 ms window from this time.
     */
    private long mLastSwipeTime = 0;
    /**
     * True only while the listener callbacks run, so a fling delivered during them is refused.
     */
    private boolean mIsSwipeInProgress = false;

    public VideoSwipeGestureDetector(Context context, SwipeListener listener) {
        mContext = context;
        mSwipeListener = listener;

        // 將 dp 轉換為 px
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 a fling must travel more than 200 px at more than 160 px per
        // second.
        mMinSwipeDistance = MIN_SWIPE_DISTANCE * density;
        mMaxOffPath = MAX_OFF_PATH * density;
        mMinSwipeVelocity = MIN_SWIPE_VELOCITY * density;

        mGestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    /**
     * 檢查是否在防抖動冷卻時間內
     */
    private boolean isInCooldown() {
        return System.currentTimeMillis() - mLastSwipeTime < SWIPE_COOLDOWN_MS;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 檢查是否啟用滑動
        if (!mIsSwipeEnabled) {
            LogUtils.d(TAG, "Swipe disabled, ignoring touch event");
            // Returning false leaves the event unconsumed, so the view's own handling still
            // receives it.
            return false;
        }

        // 記錄接收到的觸摸事件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.d(TAG, "Touch event received: ACTION_DOWN");
        }

        // 讓 GestureDetector 處理所有手勢
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 手勢監聽器內部類
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true whatever the safe-area result; a false on ACTION_DOWN would make
            // onTouch decline the gesture, Android would send no later events of it, and onFling
            // could not fire.
            boolean inSafeArea = mSwipeListener.isInGestureSafeArea(e.getX(), e.getY());
            LogUtils.d(TAG, "onDown: x=" + e.getX() + ", y=" + e.getY() + ", inSafeArea=" + inSafeArea);
            // 需要返回 true 讓其他手勢方法能被調用
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 檢查手勢起點和終點
            if (e1 == null || e2 == null) {
                // GestureDetector can pass a null start event, and such flings are dropped.
                return false;
            }

            // 檢查滑動起點是否在安全區域內
            if (!mSwipeListener.isInGestureSafeArea(e1.getX(), e1.getY())) {
                LogUtils.d(TAG, "Fling start position not in safe area, ignoring");
                return false;
            }

            // 檢查防抖動和冷卻狀態
            if (isInCooldown() || mIsSwipeInProgress) {
                return false;
            }

            try {
                // Screen y grows downward, so a positive diffY means the finger moved down.
                // Example: a start y of 800 and an end y of 500 give diffY -300 and direction 1,
                // which leads to onSwipeUp if 300 exceeds mMinSwipeDistance.
                float diffY = e2.getY() - e1.getY(); // 垂直距離差
                // Horizontal distance and horizontal velocity are not checked.
                float absVelocityY = Math.abs(velocityY);

                // 檢查是否為有效的垂直滑動
                if (Math.abs(diffY) > mMinSwipeDistance &&
                        absVelocityY > mMinSwipeVelocity) {

                    int direction = diffY > 0 ? -1 : 1; // -1: 下滑, 1: 上滑
                    LogUtils.d(TAG, "Valid swipe detected, direction: " + (direction > 0 ? "UP" : "DOWN"));

                    // 檢查是否可以處理此方向的滑動
                    boolean canHandle = mSwipeListener.canHandleSwipe(direction);

                    if (canHandle) {
                        LogUtils.d(TAG, "Swipe can be handled, executing...");
                        // 設置滑動進行中狀態
                        mIsSwipeInProgress = true;
                        // The cooldown starts before the callbacks run, so it still applies if one
                        // of them throws.
                        mLastSwipeTime = System.currentTimeMillis();

                        mSwipeListener.onSwipeStart();

                        if (direction > 0) {
                            LogUtils.d(TAG, "Executing swipe UP");
                            mSwipeListener.onSwipeUp();
                        } else {
                            LogUtils.d(TAG, "Executing swipe DOWN");
                            mSwipeListener.onSwipeDown();
                        }

                        mSwipeListener.onSwipeEnd();
                        // The callbacks run synchronously, so the flag is cleared before onFling
                        // returns.
                        mIsSwipeInProgress = false;
                        return true;
                    } else {
                        LogUtils.d(TAG, "Swipe cannot be handled by listener");
                    }
                }

            } catch (Exception e) {
                LogUtils.w(TAG, "Swipe gesture detection error", e);
                // Clears the flag if a listener callback throws, so later flings are not blocked.
                mIsSwipeInProgress = false;
            }

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 檢查滑動起點是否在安全區域內
            if (e1 != null && !mSwipeListener.isInGestureSafeArea(e1.getX(), e1.getY())) {
                return false;
            }
            // A scroll that starts in the safe area, or has no start event, is consumed; one that
            // starts outside the area is passed on.
            return true;
        }
    }

    /**
     * 啟用或禁用手勢檢測
     */
    public void setSwipeEnabled(boolean enabled) {
        // While disabled, onTouch returns false for every event, including the rest of a gesture
        // already under way.
        mIsSwipeEnabled = enabled;
    }
}
