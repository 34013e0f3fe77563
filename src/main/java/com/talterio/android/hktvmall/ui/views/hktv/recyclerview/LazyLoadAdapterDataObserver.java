/*
 * Watches an adapter's change notifications and, after each one, decides whether the list is near
 * enough to its end to ask for more data. Every override first calls the superclass and then runs
 * the same check. The check reads the last visible position from the RecyclerView's
 * LinearLayoutManager and the item count from the adapter, then leaves the decision to
 * LazyLoadUtils with the stored offset. When the answer is yes, the listener call is posted to the
 * RecyclerView rather than made inside the notification. Nothing runs until the observer is
 * registered on the adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.ui.utils.LazyLoadUtils;

/**
 * The RecyclerView AdapterDataObserver that listen the onChange events
 * to check if we need to perform lazy load
 *
 */
public final class LazyLoadAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    /**
     * Passed unchanged to LazyLoadUtils together with the last visible position and the item
     * count.
     */
    private final int mOffset;

    private final OnRequestLazyLoadListener mOnRequestLazyLoadListener;

    public LazyLoadAdapterDataObserver(final RecyclerView recyclerView,
                                       final RecyclerView.Adapter adapter,
                                       final int offset,
                                       final OnRequestLazyLoadListener listener) {
        super();
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mOffset = offset;
        mOnRequestLazyLoadListener = listener;
    }

    /**
     * Check if we need to perform lazy load or not.
     * <p>
     * Conditions:
     * <ol>
     *     <li>When the layout manager is a LinearLayoutManager</li>
     *     <li>LazyLoadUtils reports that a lazy load is needed for the last visible position.</li>
     * </ol>
     */
    private void checkIfNeedToPerformLazyLoad() {
        // A missing listener, RecyclerView or adapter, or a layout manager that is not a
        // LinearLayoutManager, makes the check do nothing. GridLayoutManager extends
        // LinearLayoutManager, so it passes.
        if (mOnRequestLazyLoadListener != null
                && mRecyclerView != null) {

            final RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();

            if ((lm instanceof LinearLayoutManager) && mAdapter != null) {

                final LinearLayoutManager llm = (LinearLayoutManager) lm;
                // This is RecyclerView.NO_POSITION (-1) when no child is laid out, and that value
                // is handed to LazyLoadUtils as it is.
                final int lastVisibleIndex = llm.findLastVisibleItemPosition();
                final int totalItems = mAdapter.getItemCount();

                if (LazyLoadUtils.isNeedToRequestLazyLoad(lastVisibleIndex, totalItems, mOffset)) {
                    // Posting runs the request after this notification has been dispatched.
                    // Nothing here suppresses repeats: each notification that passes the check
                    // posts another call.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnRequestLazyLoadListener.onRequestLazyLoad();
                        }
                    });
                }
            }
        }
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        checkIfNeedToPerformLazyLoad();
    }

    @Override
    public final void onItemRangeChanged(final int positionStart, final int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        checkIfNeedToPerformLazyLoad();
    }

    @Override
    public final void onItemRangeChanged(final int positionStart, final int itemCount,
                                         final Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        checkIfNeedToPerformLazyLoad();
    }

    @Override
    public final void onItemRangeInserted(final int positionStart, final int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        checkIfNeedToPerformLazyLoad();
    }

    @Override
    public final void onItemRangeMoved(final int fromPosition, final int toPosition,
                                       final int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        checkIfNeedToPerformLazyLoad();
    }

    @Override
    public final void onItemRangeRemoved(final int positionStart, final int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        checkIfNeedToPerformLazyLoad();
    }
}
