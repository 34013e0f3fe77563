package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * This class help a recyclerView to become a left snap enable version
 * <p>
 * For example: When scrolling, it will snap to the closest(at least 1/2 visible nearby to the left edge) item.
 */
public class LeftSnapHelper extends SnapHelper {

    private static final float MILLISECONDS_PER_INCH = 40f;

    // The OrientationHelper used to  by CalculateDistanceToFinalSnap and FindSnapView
    private OrientationHelper mHorizontalHelper;

    // The RecyclerView we bind this SnapHelper to
    private RecyclerView mRecyclerView;

    // the constant return value if distance cannot be calculate
    private static final float INVALID_DISTANCE = 1.0f;

    //region Constructor

    /**
     * Constructor for LeftSnapHelper
     */
    public LeftSnapHelper() {
        // do nothing
    }
    //endregion

    //region Override Methods
    @Override
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Public interface that allow caller to get snap position by passing recyclerView in
     *
     * @param recyclerView target recyclerView that want to retrieve snap position
     * @return return the snap item position. otherwise -1.
     */
    public int getSnapPosition(final RecyclerView recyclerView) {
        // Returns NO_POSITION (-1) when there is no recycler view, no layout manager, or no view
        // to snap to.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        } else {
            return layoutManager.getPosition(snapView);
        }
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Only the horizontal part is ever set. out[1] stays 0, so this helper never snaps
        // vertically. The value is the pixel scroll that brings the target's start onto the start
        // edge, and it may be negative.
        final int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findStartView(layoutManager, getHorizontalHelper(layoutManager));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,
                                      int velocityX,
                                      int velocityY) {
        // The direction check below needs a ScrollVectorProvider. Without one, no fling target is
        // chosen.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        final int snapPosition = layoutManager.getPosition(snapView);
        if (snapPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // deltaJumps sign comes from the velocity which may not match the order of children in
        // the LayoutManager. To overcome this, we ask for a vector from the LayoutManager to
        // get the direction.
        final PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            // cannot get a vector for the given position.
            return RecyclerView.NO_POSITION;
        }

        int hDeltaJump = 0;

        if (layoutManager.canScrollHorizontally()) {
            hDeltaJump = estimateNextPositionDiffForFling(layoutManager,
                    getHorizontalHelper(layoutManager), velocityX, 0);
            // A negative x component toward the last position means positions grow leftward, as in
            // a reversed layout. The jump taken from the velocity's sign is flipped to match.
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump;
            }
        }

        // A fling too short to cross one item gives no target position.
        if (hDeltaJump == 0) {
            return RecyclerView.NO_POSITION;
        }

        int deltaJump = hDeltaJump; // Handle horizontally scrolling RecyclerViews
        int targetPos = snapPosition + deltaJump;
        // The target is clamped to the adapter range. For example, snap position 8 with a jump of
        // +5 and 10 items gives 13, which is returned as 9.
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }
    //endregion

    //region Help methods

    /**
     * Calculates the horizontal scroll amount necessary to make the given view's start
     * cross the start edge of the RecyclerView.
     *
     * @param targetView The view which want to snap it.
     * @param helper     The OrientationHelper information.
     * @return The distance of the view's start edge to RecyclerView's start edge.
     * May be negative numbers.
     */
    private int distanceToStart(final View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }


    /**
     * Get the OrientationHelper that will help this LeftSnapHelper to accomplish the job.
     *
     * @param layoutManager The linear layout manager that's attached to the RecyclerView.
     * @return The OrientationHelper.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Built once from the first layout manager passed in, then reused for every later call.
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    /**
     * Estimates a position to which SnapHelper will try to scroll.
     *
     * @param layoutManager The linear layout manager
     * @param helper        The OrientationHelper
     * @param velocityX     The horizontal velocity of this attached RecyclerView
     * @param velocityY     The vertical velocity of this attached RecyclerView
     * @return The expected snap position of this attached RecyclerView.
     * May be positive or negative indicating direction of the snap.
     */
    private int estimateNextPositionDiffForFling(RecyclerView.LayoutManager layoutManager,
                                                 OrientationHelper helper, int velocityX,
                                                 int velocityY) {
        // Only the horizontal distance is used; the caller passes 0 for velocityY.
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        if (distancePerChild <= 0) {
            return 0;
        }
        int distance = distances[0];
        int deltaPos;
        // Floor for positive distances and ceil for negative ones both round toward zero. For
        // example, 950 px at 300 px per item gives 3, and -950 px gives -3.
        if (distance > 0) {
            deltaPos = (int) Math.floor(distance / distancePerChild);
        } else {
            deltaPos = (int) Math.ceil(distance / distancePerChild);
        }
        return deltaPos;
    }

    /**
     * Compute the number of pixels two items are apart.
     *
     * @param layoutManager The LinearLayout manager.
     * @param helper        The OrientationHelper
     * @return The distance(span) of two items. Return {@link #INVALID_DISTANCE} if cannot determine it.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager,
                                          OrientationHelper helper) {
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int numVisibleChild = layoutManager.getChildCount();
        if (numVisibleChild == 0) {
            return INVALID_DISTANCE;
        }

        for (int i = 0; i < numVisibleChild; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);

            // NO_POSITION might happen in some cases, ignore it.
            if (pos == RecyclerView.NO_POSITION) {
                // Skipped children do not count toward the span, so the result averages only views
                // that have a position.
                continue;
            }
            if (pos < minPos) {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos) {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null) {
            // cannot get a precise distance
            return INVALID_DISTANCE;
        }
        int start = Math.min(helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView));
        int end = Math.max(helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView));
        int distance = end - start;
        if (distance == 0) {
            return INVALID_DISTANCE;
        }
        // This is the average pixels per item over the visible positions. For example, positions 4
        // to 6 spanning 900 px give 900 / 3 = 300.
        return 1f * distance / (maxPos - minPos + 1);
    }

    /**
     * Find the child view to snap to the start edge of the RecycleView.
     * When the last item is completely visible, the last visible view is returned.
     *
     * @param helper The OrientationHelper
     * @return The view to snap to, or null if the layout manager is not a LinearLayoutManager
     * or has no visible item.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Only LinearLayoutManager and its subclasses are handled; any other layout manager gets
        // null.
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChild = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
            // With no visible item there is no snap view, and findTargetSnapPosition then returns
            // NO_POSITION.
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }

            // Once the last item is fully visible, the last visible view becomes the target. This
            // keeps the end of the list from snapping back to line an earlier item up with the
            // start edge.
            if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return layoutManager.findViewByPosition(((LinearLayoutManager) layoutManager).findLastVisibleItemPosition());
            }

            View child = layoutManager.findViewByPosition(firstChild);
            if (helper.getDecoratedEnd(child)
                    >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                // At least half of the view is still visible and its end is past the
                // start edge, so it can be returned.
                return child;
            } else {
                // child is not shown adequately.
                // The view next to it should be the start child view we are looking for.
                return layoutManager.findViewByPosition(firstChild + 1);
            }
        }

        return null;
    }

    //endregion
}
