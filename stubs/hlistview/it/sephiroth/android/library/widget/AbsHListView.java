/*
 * Stand-in for it.sephiroth.android.library.widget.AbsHListView (HListView library, not served by the registry):
 * lays out one view per adapter item in a horizontal row, rebuilds it when the adapter's data changes and
 * reports scrolling to an OnScrollListener.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.List;

/**
 * Builds a view for every adapter item at once and lays them out in one row inside a
 * HorizontalScrollView, unlike the library's AbsHListView, which, like Android's AbsListView,
 * creates and recycles only the views that are on screen.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private final Set<View> mItemClickViews = Collections.newSetFromMap(new WeakHashMap<>());

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mRow.removeAllViews();
        fillRow();
        scrollTo(0, 0);
    }

    /** Rebinds one child per item, handing each position its previous view to reuse. */
    private void fillRow() {
        List<View> previous = new ArrayList<>();
        for (int i = 0; i < mRow.getChildCount(); i++) {
            previous.add(mRow.getChildAt(i));
        }
        mRow.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int position = 0; position < count; position++) {
            View convertView = position < previous.size() ? previous.get(position) : null;
            View child = mAdapter.getView(position, convertView, mRow);
            final int itemPosition = position;
            // An item view whose adapter handles its own taps keeps them; the others report item clicks.
            if (mAdapter.isEnabled(position) && (mItemClickViews.contains(child) || !child.hasOnClickListeners())) {
                child.setOnClickListener(v -> performItemClick(v, itemPosition, mAdapter.getItemId(itemPosition)));
                mItemClickViews.add(child);
            }
            mRow.addView(child);
        }
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        reportScroll();
    }

    public int getFirstVisiblePosition() {
        int left = getScrollX();
        for (int i = 0; i < mRow.getChildCount(); i++) {
            if (mRow.getChildAt(i).getRight() > left) {
                return i;
            }
        }
        return mRow.getChildCount() == 0 ? INVALID_POSITION : mRow.getChildCount() - 1;
    }

    public int getLastVisiblePosition() {
        int right = getScrollX() + getWidth();
        int last = INVALID_POSITION;
        for (int i = 0; i < mRow.getChildCount(); i++) {
            if (mRow.getChildAt(i).getLeft() < right) {
                last = i;
            }
        }
        return last;
    }

    @Override
    public int getCount() {
        return mRow.getChildCount();
    }

    /**
     * Scrolls until the item's left edge is at the view's left edge, whereas the library scrolls
     * only until the item comes into view.
     */
    public void smoothScrollToPosition(int position) {
        if (position >= 0 && position < mRow.getChildCount()) {
            smoothScrollTo(mRow.getChildAt(position).getLeft(), 0);
        }
    }

    /** Scrolls to the position; the bound position, which only limits the scroll's range, needs no care here. */
    public void smoothScrollToPosition(int position, int boundPosition) {
        smoothScrollToPosition(position);
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < mRow.getChildCount()) {
            final View child = mRow.getChildAt(position);
            if (isLaidOut()) {
                scrollTo(child.getLeft(), 0);
            } else {
                post(() -> scrollTo(child.getLeft(), 0));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            // The state goes straight back to idle when the finger lifts, even while a fling goes
            // on, so SCROLL_STATE_FLING, which the library reports during flings, is never
            // reported here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void reportScroll() {
        if (mOnScrollListener == null) {
            return;
        }
        int total = mAdapter == null ? 0 : mAdapter.getCount();
        int first = getFirstVisiblePosition();
        int last = getLastVisiblePosition();
        int visible = (first == INVALID_POSITION || last == INVALID_POSITION) ? 0 : last - first + 1;
        mOnScrollListener.onScroll(this, Math.max(first, 0), visible, total);
    }
}
