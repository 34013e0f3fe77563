/*
 * Draws the header row of the group whose children fill the top of the list over the list content,
 * so the group stays labelled while its children scroll. Each draw pass first draws the list. Then
 * updateFloatingGroup picks the group from the first visible flat position, builds and measures a
 * fresh row from the adapter, and works out how far the next group's row pushes it up.
 * dispatchTouchEvent reuses the row and offset left by the last draw to decide whether a gesture
 * belongs to the floating row. Such gestures go to a GestureDetector whose single tap expands or
 * collapses that group, and they never reach the list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose group row stays floating at the top while that group's children scroll under it,
 * pushed away by the next group's row; tapping the floating row opens or closes its group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    /**
     * Only the setAdapter overload below fills this; while it is null updateFloatingGroup floats
     * nothing.
     */
    private ExpandableListAdapter mAdapter;
    private View mFloatingGroupView;
    /**
     * Group shown in the floating row at the last draw, or -1 when none; the tap handler reads it,
     * so a tap acts on what was last drawn.
     */
    private int mFloatingGroupPosition = -1;
    /**
     * Zero or negative: how far the floating row is pushed above the top padding. Drawing and the
     * touch hit test both add it to the top padding.
     */
    private int mFloatingGroupOffset;
    private boolean mFloatingGroupEnabled = true;
    /**
     * True while the current gesture started on the floating row; decided on ACTION_DOWN and kept
     * until ACTION_UP or ACTION_CANCEL.
     */
    private boolean mFloatingGroupTouched;
    private final GestureDetector mGestureDetector;

    public FloatingGroupExpandableListView(Context context) {
        this(context, null);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With no floating group the tap is not consumed; otherwise the group's expansion
                // is flipped and the tap is consumed.
                int group = mFloatingGroupPosition;
                if (group < 0) {
                    return false;
                }
                if (isGroupExpanded(group)) {
                    collapseGroup(group);
                } else {
                    expandGroup(group);
                }
                return true;
            }
        });
    }

    public void setAdapter(WrapperExpandableListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setFloatingGroupEnabled(boolean enabled) {
        mFloatingGroupEnabled = enabled;
        // Redraws so the next dispatchDraw recomputes or clears the floating row.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the floating row paints over whatever row is under it;
        // recomputing here keeps it matched to the current scroll position.
        super.dispatchDraw(canvas);
        updateFloatingGroup();
        if (mFloatingGroupView != null) {
            int save = canvas.save();
            // The row was laid out at 0,0, so the translation alone places it at the padded
            // content top, raised by the offset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + mFloatingGroupOffset);
            mFloatingGroupView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /** Finds the group whose children are at the top and lays out its row to float there. */
    private void updateFloatingGroup() {
        // Resetting first means every early return leaves no row drawn and taps ignored.
        mFloatingGroupView = null;
        mFloatingGroupPosition = -1;
        if (!mFloatingGroupEnabled || mAdapter == null || getChildCount() == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        long packed = getExpandableListPosition(firstPosition);
        if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD) {
            // A group row (or a header) is itself at the top: nothing needs to float.
            return;
        }
        int group = getPackedPositionGroup(packed);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A new view is requested on every draw, with no view to reuse and isExpanded true, since
        // a group showing children at the top is expanded.
        View groupView = mAdapter.getGroupView(group, true, null, this);
        // The row is not attached to the list, so it gets the same match-parent, wrap-content
        // params a list row would when the adapter set none.
        if (groupView.getLayoutParams() == null) {
            groupView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        // Exact content width and unbounded height, so the row takes its natural height, which the
        // offset math below uses.
        groupView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        groupView.layout(0, 0, groupView.getMeasuredWidth(), groupView.getMeasuredHeight());

        // The next group's row pushes the floating row up as it arrives.
        mFloatingGroupOffset = 0;
        int nextGroupFlatPosition = getFlatListPosition(getPackedPositionForGroup(group + 1));
        // Index of the next group's row among the visible children; it is negative or past the end
        // when that row is not on screen.
        int nextIndex = nextGroupFlatPosition - firstPosition;
        if (group + 1 < mAdapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            int nextTop = getChildAt(nextIndex).getTop() - getPaddingTop();
            // Example: a row height of 100 with the next group row 60 px below the padding gives
            // 60 - 100 = -40, so the floating row slides up 40 px and its bottom meets the
            // incoming row; at 100 px or more the offset stays 0.
            mFloatingGroupOffset = Math.min(0, nextTop - groupView.getMeasuredHeight());
        }
        mFloatingGroupView = groupView;
        mFloatingGroupPosition = group;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mFloatingGroupTouched = false;
            if (mFloatingGroupView != null) {
                float top = getPaddingTop() + mFloatingGroupOffset;
                // Only the vertical band of the floating row is tested, using the same top as the
                // draw; any x counts.
                mFloatingGroupTouched = ev.getY() >= top && ev.getY() <= top + mFloatingGroupView.getHeight();
            }
        }
        if (mFloatingGroupTouched) {
            // The whole gesture goes to the detector and is reported handled, so the list neither
            // scrolls nor clicks the row underneath.
            mGestureDetector.onTouchEvent(ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Cleared at the end so the next gesture is tested afresh.
                mFloatingGroupTouched = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
