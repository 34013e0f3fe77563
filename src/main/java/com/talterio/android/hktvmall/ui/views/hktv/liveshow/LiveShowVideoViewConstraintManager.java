package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * Keeps the live show's video (ccvvLiveVideo) inside the room the page leaves it in landscape: outside full
 * screen, the video is no taller than the space between the zone switcher's bottom and the top of the
 * minimized layout's bottom margin (the menu bar). Portrait and full screen keep their constraint sets'
 * sizes.
 */
public class LiveShowVideoViewConstraintManager {

    /** The layout mode LiveShowLayoutTransitionManager is in; 0 is full screen, -1 none. */
    public interface LayoutModeProvider {
        int getCurrentLayoutMode();
    }

    /**
     * The value of getCurrentLayoutMode that means full screen.
     */
    private static final int MODE_FULL_SCREEN = 0;

    private final MotionLayout mMotionLayout;
    private final Guideline mZoneSwitcherBottomGuideline;
    private final Guideline mMinimizedLayoutBottomMarginGuideline;
    private final LayoutModeProvider mLayoutModeProvider;

    public LiveShowVideoViewConstraintManager(MotionLayout motionLayout, Guideline zoneSwitcherBottomGuideline,
                                              Guideline minimizedLayoutBottomMarginGuideline,
                                              LayoutModeProvider layoutModeProvider) {
        mMotionLayout = motionLayout;
        mZoneSwitcherBottomGuideline = zoneSwitcherBottomGuideline;
        mMinimizedLayoutBottomMarginGuideline = minimizedLayoutBottomMarginGuideline;
        mLayoutModeProvider = layoutModeProvider;
    }

    /** Re-fits the video whenever its size changes. */
    public View.OnLayoutChangeListener createLayoutChangeListener() {
        return (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only size changes trigger a fit, not moves. Once the height equals the room, the
            // next pass changes nothing.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                // Posted so the layout params are not changed during the layout pass that reported
                // the change.
                view.post(() -> fitVideo(view));
            }
        };
    }

    private void fitVideo(View videoView) {
        // If a guideline is missing, the video is never fitted.
        if (mMotionLayout == null || mZoneSwitcherBottomGuideline == null || mMinimizedLayoutBottomMarginGuideline == null) {
            return;
        }
        // The provider is not null-checked and must be given.
        int mode = mLayoutModeProvider.getCurrentLayoutMode();
        boolean landscape = mMotionLayout.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!landscape || mode < 0 || mode == MODE_FULL_SCREEN) {
            return;
        }
        // For example, a margin top of 900 and a switcher bottom of 120 give a room of 780. A
        // video 860 tall is set to 780, while one 700 tall is left alone. A room of 0 or less does
        // nothing.
        int room = mMinimizedLayoutBottomMarginGuideline.getTop() - mZoneSwitcherBottomGuideline.getBottom();
        if (room > 0 && videoView.getHeight() > room) {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            // Only the height changes. This code only shrinks the video and never grows it back.
            params.height = room;
            videoView.setLayoutParams(params);
        }
    }
}
