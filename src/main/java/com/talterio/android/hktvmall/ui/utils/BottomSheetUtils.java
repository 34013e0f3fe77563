/*
 * Lets the user drag a bottom sheet's height with a finger and, on release, snaps it to expanded,
 * half-screen or hidden, reporting the chosen state through Listener. In OnSwipeTouchListener,
 * ACTION_DOWN records the starting height and the GestureDetector's scroll callback resizes the
 * sheet during the drag. ACTION_UP then picks the snap target from the final height. Heights and
 * thresholds come from the constructor and can be replaced by setReferFromVariantOverlay.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class BottomSheetUtils {

    /**
     * The touch code reports every one of these states except STATE_COLLAPSED.
     */
    public static final int STATE_EXPANDED = 0;
    public static final int STATE_HALFSCREEN = 1;
    public static final int STATE_COLLAPSED = 2;
    public static final int STATE_HIDDEN = 3;

    public interface Listener {
        void bottomSheetState(int state);
    }

    public static class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        private RelativeLayout mBottomSheet = null;
        private Listener mBottomSheetStateListener;
        private int expandThreshold = 0;
        private int expandedHeight = 0;
        private int halfScreenHeight = 0;
        private int halfScreenThreshold = 0;
        private boolean mEnableSwipeDownToClose = false;
        private float initialHeight = 0;

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * yMove is the finger offset since the gesture's down event, not since the previous
             * callback. A negative offset (finger moved up) grows the sheet: height 500 with yMove
             * -40 gives 540, clamped to 0..expandedHeight. The size-change animation is turned off
             * so the sheet follows the finger directly.
             */
            private void setBottomSheetHeight(float yMove) {
                if (mBottomSheet != null) {
                    ViewGroup.LayoutParams params = mBottomSheet.getLayoutParams();
                    int currentY = (params.height - (int) yMove);
                    if (currentY >= expandedHeight) {
                        params.height = expandedHeight;
                    } else if (currentY <= 0) {
                        params.height = 0;
                    } else {
                        params.height = currentY;
                    }
                    mBottomSheet.getLayoutTransition().disableTransitionType(LayoutTransition.CHANGING);
                    mBottomSheet.setLayoutParams(params);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                try {

                    setBottomSheetHeight(e2.getY() - e1.getY());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }

        public OnSwipeTouchListener(Context context, RelativeLayout sheet, Listener stateListener) {
            this(context, sheet, stateListener, false);
        }

        public OnSwipeTouchListener(Context context, RelativeLayout sheet, Listener stateListener, boolean enableSwipeDownToClose) {
            gestureDetector = new GestureDetector(context, new GestureListener());
            // With long press off, a pause mid-drag is not taken as a long press, which would stop
            // further scroll callbacks.
            gestureDetector.setIsLongpressEnabled(false);
            mBottomSheet = sheet;
            mBottomSheetStateListener = stateListener;
            // The half-screen height adds 60 dp, scaled by display density, to two dimension
            // resources. Example: expandedHeight 1800 and halfScreenHeight 900 give
            // expandThreshold 1350 and halfScreenThreshold 450.
            expandedHeight = ScreenUtils.getScreenHeight() - (int) context.getResources().getDimension(R.dimen.hub_margin_top);
            halfScreenHeight = (int) ( context.getResources().getDimension(R.dimen.hub_content_height) + context.getResources().getDimension(R.dimen.menu_bar_height) + (context.getResources().getDisplayMetrics().density * 60) );
            expandThreshold = (expandedHeight + halfScreenHeight) / 2;
            halfScreenThreshold = halfScreenHeight / 2;
            mEnableSwipeDownToClose = enableSwipeDownToClose;
        }

        public int getExpandThreshold() {
            return expandThreshold;
        }

        public int getExpandedHeight() {
            return expandedHeight;
        }

        public int getHalfScreenHeight() {
            return halfScreenHeight;
        }

        public int getHalfScreenThreshold() {
            return halfScreenThreshold;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mBottomSheet != null && mBottomSheetStateListener != null) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ViewGroup.LayoutParams params = mBottomSheet.getLayoutParams();
                    final int currentHeight = params.height;
                    // With swipe-down-to-close on, any net shrink since ACTION_DOWN hides the
                    // sheet wherever it ended. Otherwise, with thresholds 1350 and 450, a height
                    // of 1400 snaps to expanded, 800 to half-screen and 300 to hidden. The
                    // listener is told before the new height is applied.
                    if (mEnableSwipeDownToClose && (initialHeight - currentHeight) > 0) {
                        mBottomSheetStateListener.bottomSheetState(BottomSheetUtils.STATE_HIDDEN);
                        params.height = 0;
                    } else if (currentHeight >= expandThreshold) {
                        mBottomSheetStateListener.bottomSheetState(BottomSheetUtils.STATE_EXPANDED);
                        params.height = expandedHeight;
                    } else if (currentHeight >= halfScreenThreshold) {
                        mBottomSheetStateListener.bottomSheetState(BottomSheetUtils.STATE_HALFSCREEN);
                        params.height = halfScreenHeight;
                    } else {
                        mBottomSheetStateListener.bottomSheetState(BottomSheetUtils.STATE_HIDDEN);
                        params.height = 0;
                    }

                    // Re-enables the change animation that dragging turned off, so the snap is
                    // animated.
                    if (mBottomSheet.getLayoutTransition() != null) {
                        mBottomSheet.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                    }
                    mBottomSheet.setLayoutParams(params);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewGroup.LayoutParams layoutParams = mBottomSheet.getLayoutParams();
                    initialHeight = layoutParams.height;
                }
                // The detector sees every event, including the down and up handled above, so
                // scroll tracking stays in step. With no sheet or listener, nothing is consumed.
                return gestureDetector.onTouchEvent(event);
            }
            return false;
        }

        /**
         * Uses the full screen height with no top margin and sets the expand threshold to 65% of
         * it (screen 2000 gives 1300). The half-screen height comes from the caller, and
         * halfScreenThreshold is half of it.
         */
        public void setReferFromVariantOverlay(int halfScreenHeight) {
            expandedHeight = ScreenUtils.getScreenHeight();
            this.halfScreenHeight = halfScreenHeight;
            expandThreshold = (int) (expandedHeight * 0.65);
            this.halfScreenThreshold = halfScreenHeight / 2;
        }
    }
}
