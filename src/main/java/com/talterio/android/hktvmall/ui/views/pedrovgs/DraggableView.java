/*
 * Hosts two FrameLayouts whose generated ids let callers put content in them; the top view is not
 * relaid out to minimize but moved with scale, translation and alpha. A single progress value
 * drives applyProgress, which places the top view, fades the bottom view and reports the visible
 * rectangle to the DraggableListener. Touches flow through startTracking, pickDragMode, drag and
 * release, which end in animateProgress or a slide animation. Most of those animations end in
 * settle, which stores the new state and notifies the listener. Orientation changes swap MAXIMIZED
 * and MAX_LANDSCAPE, and close or minimize requests flagged as pending run on the return to
 * portrait.
 */
package com.talterio.android.hktvmall.ui.views.pedrovgs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The view inside DraggablePanel: a top view (the video) over a bottom view. Dragging the top view down
 * shrinks it by the scale factors to the bottom right corner (minimized), dragging it up brings it back
 * (maximized); a minimized view dragged sideways closes to the left, or is pushed out to the right leaving
 * a tail. Turned to landscape while maximized, the top view fills the screen.
 */
public class DraggableView extends FrameLayout {

    /**
     * The closed states are entered only at the end of a close animation; MAX_LANDSCAPE is entered
     * only through setLandscape, from MAXIMIZED.
     */
    static final int STATE_MAXIMIZED = 1;
    static final int STATE_MAX_LANDSCAPE = 2;
    static final int STATE_MINIMIZED = 3;
    static final int STATE_CLOSED_LEFT = 4;
    static final int STATE_CLOSED_RIGHT = 5;
    static final int STATE_CLOSED_TOP = 6;

    private static final long ANIMATION_MS = 250;

    private final FrameLayout mTopView;
    private final FrameLayout mBottomView;
    private final int mTouchSlop;
    /**
     * Gap in px (8 dp) kept between the minimized view and the parent edges; mTailWidth (32 dp)
     * sets how far closeToRight pushes the view.
     */
    private final int mMargin;
    private final int mTailWidth;

    private DraggableListener mListener;
    private int mState = STATE_MAXIMIZED;
    /**
     * Portrait height of the top view. It is kept while in landscape so setLandscape can restore
     * it, and it is also part of the span used by vertical drags.
     */
    private int mTopViewHeight;
    /**
     * With a factor of 2 the minimized view is half as wide and half as high: scaleX(1) = 1 - (1 -
     * 1/2) = 0.5.
     */
    private float mXScaleFactor = 2f;
    private float mYScaleFactor = 2f;
    /** 0 when maximized, 1 when minimized. */
    private float mProgress;
    /**
     * Set from outside and read only when leaving landscape, where a pending close beats a pending
     * minimize.
     */
    private boolean mPendingClose;
    private boolean mPendingMinimize;

    /**
     * Where the gesture began, plus the progress and horizontal translation at that moment, so
     * drags move relative to the start.
     */
    private float mDownX;
    private float mDownY;
    private float mStartProgress;
    private float mStartTranslationX;
    /** 0 no drag, 1 vertical, 2 horizontal. */
    private int mDragMode;
    /**
     * True when the current gesture began on the visible top view in a state that can be dragged.
     */
    private boolean mTracking;
    /**
     * Only the progress animation lives here; close and reopen slides use the top view's own
     * animate().
     */
    private ValueAnimator mAnimator;

    public DraggableView(Context context, int topViewHeight) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Pixel sizes from dp via the display density.
        mMargin = (int) (8 * density);
        mTailWidth = (int) (32 * density);
        mTopViewHeight = topViewHeight;
        mBottomView = new FrameLayout(context);
        mBottomView.setId(View.generateViewId());
        mTopView = new FrameLayout(context);
        mTopView.setId(View.generateViewId());
        // The bottom view is added first so the top view draws above it.
        addView(mBottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTopView, new LayoutParams(LayoutParams.MATCH_PARENT, topViewHeight));
        // The bottom view's top margin equals the top view height, so it starts right below.
        layoutBottomView();
        // A view built in landscape starts as MAX_LANDSCAPE; no listener is set yet, so nothing is
        // reported.
        if (isLandscape(getResources().getConfiguration())) {
            setLandscape(true);
        }
    }

    int getTopViewId() {
        return mTopView.getId();
    }

    int getBottomViewId() {
        return mBottomView.getId();
    }

    void setDraggableListener(DraggableListener listener) {
        mListener = listener;
    }

    void setTopViewHeight(int height) {
        mTopViewHeight = height;
        // In landscape the top view fills the screen, so the height is only stored here and
        // applied when setLandscape returns to portrait.
        if (mState != STATE_MAX_LANDSCAPE) {
            mTopView.getLayoutParams().height = height;
            mTopView.requestLayout();
            layoutBottomView();
        }
    }

    void setPendingClose(boolean pendingClose) {
        mPendingClose = pendingClose;
    }

    void setPendingMinimize(boolean pendingMinimize) {
        mPendingMinimize = pendingMinimize;
    }

    float getXScaleFactor() {
        return mXScaleFactor;
    }

    int getState() {
        return mState;
    }

    /**
     * Ends a touch that was cut off (the screen paused mid-drag), putting the top view back in the place
     * of its state.
     */
    public void checkTouchEvent() {
        if (!mTracking && mDragMode == 0) {
            return;
        }
        // Also used for ACTION_CANCEL. Only the two resting states are snapped back, to the
        // progress of their state, which undoes any partial drag. A vertical drag from MAXIMIZED
        // settles there again, so the listener, already sent onLeftMaximized, hears onMaximized.
        int mode = mDragMode;
        mTracking = false;
        mDragMode = 0;
        if (mState == STATE_MAXIMIZED || mState == STATE_MINIMIZED) {
            mTopView.setTranslationX(0);
            applyProgress(mState == STATE_MINIMIZED ? 1f : 0f);
        }
        if (mode == 1 && mState == STATE_MAXIMIZED) {
            settle(STATE_MAXIMIZED);
        }
    }

    void maximize() {
        // No-op in landscape. It animates from the current progress, so a half-finished drag or
        // animation continues smoothly.
        if (mState == STATE_MAX_LANDSCAPE) {
            return;
        }
        animateProgress(0f, STATE_MAXIMIZED);
    }

    void minimize() {
        if (mState == STATE_MAX_LANDSCAPE) {
            return;
        }
        // onLeftMaximized is sent only when starting from the maximized state.
        if (mState == STATE_MAXIMIZED && mListener != null) {
            mListener.onLeftMaximized();
        }
        animateProgress(1f, STATE_MINIMIZED);
    }

    void closeToTop() {
        // Cancelling first keeps a running progress animation from settling into another state
        // after this close. The top view rises by its bottom coordinate, which puts it fully above
        // the parent, while both views fade out.
        cancelAnimation();
        mTopView.animate().translationY(-mTopView.getBottom()).alpha(0f).setDuration(ANIMATION_MS)
                .withEndAction(() -> settle(STATE_CLOSED_TOP));
        mBottomView.animate().alpha(0f).setDuration(ANIMATION_MS);
    }

    void reopen() {
        int from = mState;
        // From the right, the tail slides back and the state becomes MINIMIZED directly, reporting
        // onOpenFromRight rather than onMinimized.
        if (from == STATE_CLOSED_RIGHT) {
            mTopView.animate().translationX(0f).setDuration(ANIMATION_MS).withEndAction(() -> {
                mState = STATE_MINIMIZED;
                if (mListener != null) mListener.onOpenFromRight();
            });
        } else if (from == STATE_CLOSED_LEFT || from == STATE_CLOSED_TOP) {
            // From the left or top, the view stops any close still running, jumps back to
            // maximized without animation, and reports onReopen; other states are left as they
            // are.
            mTopView.animate().cancel();
            mBottomView.animate().cancel();
            mTopView.setAlpha(1f);
            mTopView.setTranslationX(0f);
            mBottomView.setAlpha(1f);
            applyProgress(0f);
            mState = STATE_MAXIMIZED;
            setVisibility(VISIBLE);
            if (mListener != null) mListener.onReopen();
        }
    }

    private void closeToLeft() {
        // Slides left by the parent width less the margin.
        mTopView.animate().translationX(-(getWidth() - mMargin)).setDuration(ANIMATION_MS)
                .withEndAction(() -> settle(STATE_CLOSED_LEFT));
    }

    private void closeToRight() {
        // frontWidth is the minimized width. Example: width 1000, factor 2, margin 8 and tail 32
        // give 500 + 8 - 32 = 476 px of translation.
        float frontWidth = mTopView.getWidth() * scaleX(1f);
        mTopView.animate().translationX(frontWidth + mMargin - mTailWidth).setDuration(ANIMATION_MS)
                .withEndAction(() -> settle(STATE_CLOSED_RIGHT));
    }

    private void settle(int state) {
        // The state is stored before the listener runs. An unchanged state is not reported again,
        // except MAXIMIZED, which checkTouchEvent relies on; MAX_LANDSCAPE has no callback here.
        int before = mState;
        mState = state;
        if (mListener == null || (before == state && state != STATE_MAXIMIZED)) {
            return;
        }
        switch (state) {
            case STATE_MAXIMIZED: mListener.onMaximized(); break;
            case STATE_MINIMIZED: mListener.onMinimized(); break;
            case STATE_CLOSED_LEFT: mListener.onClosedToLeft(); break;
            case STATE_CLOSED_RIGHT: mListener.onClosedToRight(); break;
            case STATE_CLOSED_TOP: mListener.onClosedToTop(); break;
            default: break;
        }
    }

    private void animateProgress(float target, final int state) {
        cancelAnimation();
        // Starts from the current progress, so the duration stays fixed whatever distance is left.
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(a -> applyProgress((Float) a.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The exact target is applied at the end so the state's layout is reached even if
                // the last frame fell short.
                applyProgress(target);
                settle(state);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancelling because a cancelled ValueAnimator still
            // calls onAnimationEnd, which would settle into the old target state.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private float scaleX(float progress) {
        // Linear from 1 at progress 0 to 1/factor at 1; factor 2 at progress 0.5 gives 1 - 0.5 *
        // 0.5 = 0.75.
        return 1f - progress * (1f - 1f / mXScaleFactor);
    }

    private float scaleY(float progress) {
        return 1f - progress * (1f - 1f / mYScaleFactor);
    }

    /** Shrinks the top view towards the bottom right corner by progress (0..1) and fades the bottom view. */
    private void applyProgress(float progress) {
        mProgress = progress;
        int width = mTopView.getWidth();
        // The layout params height is preferred so the intended height is used before the first
        // layout. In landscape that height is MATCH_PARENT, which is negative, so the laid-out
        // height is used.
        int height = mTopView.getLayoutParams().height > 0 ? mTopView.getLayoutParams().height : mTopView.getHeight();
        // The pivot sits at the bottom right corner, so scaling shrinks the view towards that
        // corner.
        mTopView.setPivotX(width);
        mTopView.setPivotY(height);
        mTopView.setScaleX(scaleX(progress));
        mTopView.setScaleY(scaleY(progress));
        // At progress 1 the view's bottom ends one margin above the parent bottom. Example: parent
        // 1800, height 600 and margin 8 give 1192 px at 1 and 596 px at 0.5. The max keeps the
        // view from moving up when the parent is short.
        mTopView.setTranslationY(progress * Math.max(0, getHeight() - height - mMargin));
        mTopView.setTranslationX(-progress * mMargin);
        mBottomView.setAlpha(1f - progress);
        // Hidden only at exactly 1; any lower progress keeps it shown while it fades.
        mBottomView.setVisibility(progress >= 1f ? INVISIBLE : VISIBLE);
        // width > 0 skips the report before the first layout.
        if (mListener != null && width > 0) {
            int frontWidth = (int) (width * scaleX(progress));
            int frontHeight = (int) (height * scaleY(progress));
            // Because scaling is anchored at the bottom right, the visible top is the laid-out top
            // plus translation plus the part scaled away. Example: top 0, translation 1192, height
            // 600 and front height 300 give 1492.
            int top = (int) (mTopView.getTop() + mTopView.getTranslationY() + height - frontHeight);
            int left = (int) (mTopView.getLeft() + mTopView.getTranslationX() + width - frontWidth);
            mListener.onDragViewSizeChanged(frontWidth, frontHeight, top, left, width, height);
        }
    }

    private void layoutBottomView() {
        ((LayoutParams) mBottomView.getLayoutParams()).topMargin = mTopViewHeight;
        mBottomView.requestLayout();
    }

    private static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLandscape(isLandscape(newConfig));
    }

    private void setLandscape(boolean landscape) {
        // Only a maximized view goes full screen; minimized or closed views keep their state
        // through rotation.
        if (landscape && mState == STATE_MAXIMIZED) {
            // The top view fills the parent and the bottom view is removed from layout.
            mTopView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            mTopView.requestLayout();
            mBottomView.setVisibility(GONE);
            mState = STATE_MAX_LANDSCAPE;
            if (mListener != null) mListener.onMaximizedLandscape();
        } else if (!landscape && mState == STATE_MAX_LANDSCAPE) {
            // Back in portrait the stored height returns, including any height set by
            // setTopViewHeight in the meantime.
            mTopView.getLayoutParams().height = mTopViewHeight;
            mTopView.requestLayout();
            mBottomView.setVisibility(VISIBLE);
            mState = STATE_MAXIMIZED;
            if (mListener != null) mListener.onMinimizedLandscape();
            // What was asked while in landscape is done once back in portrait.
            if (mPendingClose) {
                mPendingClose = false;
                mPendingMinimize = false;
                closeToTop();
            } else if (mPendingMinimize) {
                mPendingMinimize = false;
                minimize();
            }
        }
    }

    private boolean isInTopView(float x, float y) {
        // Tests against the visible scaled rectangle, anchored at the bottom right like the pivot,
        // using the current scale rather than the progress.
        float width = mTopView.getWidth();
        float height = mTopView.getHeight();
        float right = mTopView.getLeft() + mTopView.getTranslationX() + width;
        float bottom = mTopView.getTop() + mTopView.getTranslationY() + height;
        return x >= right - width * mTopView.getScaleX() && x <= right
                && y >= bottom - height * mTopView.getScaleY() && y <= bottom;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Below a small or closed view the screens under the panel take the touches.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mState != STATE_MAXIMIZED
                && mState != STATE_MAX_LANDSCAPE && !isInTopView(event.getX(), event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // In MINIMIZED and CLOSED_RIGHT the gesture is taken at ACTION_DOWN, so children never see
        // it. In MAXIMIZED children get the touches until pickDragMode finds a drag past the touch
        // slop. Intercepted events then come to onTouchEvent, which uses the tracking state set
        // here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(event);
                // A small view is one touch target: its taps open it, its drags move it.
                return mState == STATE_MINIMIZED || mState == STATE_CLOSED_RIGHT;
            case MotionEvent.ACTION_MOVE:
                return mTracking && pickDragMode(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(event);
                // A down arriving here was not taken by a child. Outside the top view tracking is
                // off, and returning false drops the rest of the gesture.
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) return false;
                // Gestures taken at ACTION_DOWN pick their mode here; drag ignores moves while the
                // mode is still 0.
                if (mDragMode == 0) pickDragMode(event);
                drag(event);
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop is a tap: it fires this view's click
                // handling and moves nothing.
                if (mTracking && mDragMode == 0) {
                    mTracking = false;
                    performClick();
                    return true;
                }
                // Also ends untracked gestures; with mode 0, release changes nothing.
                release(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                checkTouchEvent();
                return true;
            default:
                return mTracking;
        }
    }

    private void startTracking(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mDragMode = 0;
        mStartProgress = mProgress;
        mStartTranslationX = mTopView.getTranslationX();
        // Landscape and the left and top closed states take no drags; CLOSED_RIGHT does, so its
        // tail can be pulled back.
        mTracking = mState != STATE_MAX_LANDSCAPE && mState != STATE_CLOSED_LEFT && mState != STATE_CLOSED_TOP
                && isInTopView(mDownX, mDownY);
    }

    private boolean pickDragMode(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        // Vertical wins ties and needs the maximized or minimized state; horizontal works only
        // when minimized or closed right. Example with slop 16: dx 10 and dy 20 pick vertical; dx
        // 30 and dy 20 in MAXIMIZED pick nothing.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)
                && (mState == STATE_MAXIMIZED || mState == STATE_MINIMIZED)) {
            mDragMode = 1;
            // A running progress animation stops so the finger takes over, and the listener learns
            // the view is leaving maximized.
            cancelAnimation();
            if (mState == STATE_MAXIMIZED && mListener != null) mListener.onLeftMaximized();
        } else if (Math.abs(dx) > mTouchSlop && (mState == STATE_MINIMIZED || mState == STATE_CLOSED_RIGHT)) {
            mDragMode = 2;
        }
        return mDragMode != 0;
    }

    private void drag(MotionEvent event) {
        if (mDragMode == 1) {
            // The range is the top view's travel, floored at 1 to avoid dividing by zero. Example:
            // range 1192, start 0 and a finger moved down 596 give progress 0.5, clamped to 0..1.
            float range = Math.max(1, getHeight() - mTopViewHeight - mMargin);
            applyProgress(Math.min(1f, Math.max(0f, mStartProgress + (event.getY() - mDownY) / range)));
        } else if (mDragMode == 2) {
            // Horizontal drags follow the finger one to one from the translation at the down.
            mTopView.setTranslationX(mStartTranslationX + event.getX() - mDownX);
        }
    }

    private void release(MotionEvent event) {
        mTracking = false;
        int mode = mDragMode;
        mDragMode = 0;
        if (mode == 1) {
            // Past halfway minimizes, otherwise maximizes, whichever state the drag began in.
            if (mProgress > 0.5f) minimize(); else maximize();
        } else if (mode == 2) {
            // moved is the distance from the minimized rest translation of -margin, and more than
            // half the visible width either way closes to that side. Example: a front width of 500
            // closes left below -250 and right above 250.
            float frontWidth = mTopView.getWidth() * mTopView.getScaleX();
            float moved = mTopView.getTranslationX() + mMargin;
            if (moved < -frontWidth / 2) {
                closeToLeft();
            } else if (moved > frontWidth / 2) {
                closeToRight();
            } else {
                int before = mState;
                // Otherwise the view slides back to its rest position and becomes MINIMIZED;
                // coming from CLOSED_RIGHT, this counts as opening from the right.
                mTopView.animate().translationX(-mMargin).setDuration(ANIMATION_MS).withEndAction(() -> {
                    mState = STATE_MINIMIZED;
                    if (before == STATE_CLOSED_RIGHT && mListener != null) mListener.onOpenFromRight();
                });
            }
        }
    }
}
