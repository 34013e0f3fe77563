package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.OnScrollListener} class that detect user scroll
 * event to notify a snap position change with the given callback
 * {@link OnSnapPositionChangeListener}.
 * <p>
 * Use together with {@link LeftSnapHelper}
 */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {

    // Defines the behavior that when the SnapHelper's snap position change
    public enum Behavior {
        /**
         * Notify the callback when {@link SnapOnScrollListener#onScrolled(androidx.recyclerview.widget.RecyclerView, int, int)}
         * is called. That is, when the {@link RecyclerView} is scrolled
         */
        NOTIFY_ON_SCROLL,

        /**
         * Notify the callback when {@link SnapOnScrollListener#onScrollStateChanged(androidx.recyclerview.widget.RecyclerView, int)}
         * is called and the new state is {@link RecyclerView#SCROLL_STATE_IDLE}
         */
        NOTIFY_ON_SCROLL_STATE_IDLE;
    }

    // Interface to perform an action when SnapPosition changed
    public interface OnSnapPositionChangeListener {
        // This method is called when snap position has changed
        // param position - new SnapPosition
        void onSnapPositionChange(int position);
    }

    // SnapHelper instance to get the current snapped position
    private LeftSnapHelper mSnapHelper;

    // Behavior variable to customize when to notify position changes
    private Behavior mBehavior = Behavior.NOTIFY_ON_SCROLL;

    // Implemented OnSnapPositionChangeListener by caller
    private OnSnapPositionChangeListener mOnSnapPositionChangeListener;

    // The snapped position
    private int snapPosition = RecyclerView.NO_POSITION;


    /**
     * Constructor for SnapOnScrollListener
     *
     * @param snapHelper                 LeftSnapHelper instance to get the current snapped position
     * @param behavior                   Defines the behavior that when the SnapHelper's snap position change
     * @param onSnapPositionChangeListener Implemented OnSnapPositionChangeLister by callers
     */
    public SnapOnScrollListener(
            LeftSnapHelper snapHelper,
            Behavior behavior,
            OnSnapPositionChangeListener onSnapPositionChangeListener) {
        // snapHelper must be non-null, because every notification dereferences it. The behavior
        // replaces the NOTIFY_ON_SCROLL default. A null behavior matches neither mode, so nothing
        // is ever reported.
        mSnapHelper = snapHelper;
        mBehavior = behavior;
        mOnSnapPositionChangeListener = onSnapPositionChangeListener;
    }

    /**
     * Notify snap position changed
     *
     * @param recyclerView The RecyclerView to retrieve the current snapped position from
     */
    private void maybeNotifySnapPositionChange(RecyclerView recyclerView) {
        int currentSnapPosition = mSnapHelper.getSnapPosition(recyclerView);
        // The stored position starts at NO_POSITION, so the first valid snap position is always
        // reported. A change to NO_POSITION, when no snap view is found, is reported as well.
        if (snapPosition != currentSnapPosition) {
            if (mOnSnapPositionChangeListener != null) {
                mOnSnapPositionChangeListener.onSnapPositionChange(currentSnapPosition);
                // Updated only after a listener has been told. With a null listener the stored
                // position never changes.
                snapPosition = currentSnapPosition;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (mBehavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // In this mode the check runs on every scroll callback, but the listener hears only actual
        // changes of position.
        if (mBehavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

}
