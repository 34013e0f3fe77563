/*
 * Turns scrolling of a landing list into analytics impression pings, working with either a
 * RecyclerView that uses a LinearLayoutManager or an AbsListView. While a scroll is in progress,
 * the scroll callbacks collect list positions that came into view and, when the list is at its
 * top, registered header views that turned visible. When the scroll state returns to idle, the
 * collected impressions are sent through the RequestGaPingListener and the collections are
 * cleared. The positions then on screen are remembered so the next scroll does not count them
 * again. Positions are tracked only once setListAdapter has supplied an adapter, and header views
 * only once they are registered through setGaImpressionViewList or setViewVisibility.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EventBuilderBatch;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionAdapter;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LandingGaImpressionOnScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

    private static final String TAG = "LandingGaImpressionOnScrollListener";

    /**
     * Maps each registered header view to whether it was on screen at the last check; an
     * impression is counted only when that value changes from false to true.
     */
    private final HashMap<View, Boolean> mGaImpressionViewVisibilityMap = new HashMap<>();
    /**
     * Header views that became visible during the current scroll; they are sent and cleared on
     * idle.
     */
    private final Set<View> mImpressedViewSet = new HashSet<>();
    private final Rect mDummyRectForGetGlobalVisible = new Rect();
    /**
     * Positions that were visible at the last idle moment; they are skipped while scrolling, so an
     * item that stays on screen is not pinged twice.
     */
    private final Set<Integer> mLastIdleVisiblePositionSet = new HashSet<>();
    /**
     * Positions newly seen during the current scroll; being a Set, repeated scroll callbacks add
     * each position only once.
     */
    private final Set<Integer> mImpressedPositionSet = new HashSet<>();

    /**
     * Visible range from the latest scroll callback, -1 before any; onIdleState reads it because
     * the idle callbacks carry no positions.
     */
    private int mFirstVisibleItem = -1;
    private int mLastVisibleItem = -1;

    private GaImpressionAdapter mListAdapter;

    private RequestGaPingListener mRequestGaPingListener;

    /**
     * RecyclerView and AbsListView both use 0 for the idle state, so the one inherited constant
     * serves both sets of callbacks.
     */
    private int mCurrentScrollState = SCROLL_STATE_IDLE;

    /** 
     * Constructor 
     * @param  listener: RequestGaPingListener
     */
    public LandingGaImpressionOnScrollListener(RequestGaPingListener listener) {
        mRequestGaPingListener = listener;
    }

    /**
     * Sends pings for the items impressed while scrolling, then records the items visible in idle state
     * @param firstVisibleItem
     * @param lastVisibleItem
     */
    private void onIdleState(int firstVisibleItem, int lastVisibleItem) {
        // Pings must be sent before the sets are cleared below, because sending reads those sets.
        requestGaPingForScrolledViews(mListAdapter);
        mImpressedViewSet.clear();
        mImpressedPositionSet.clear();
        mLastIdleVisiblePositionSet.clear();
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = lastVisibleItem;
        // Only positions inside the adapter's range that the adapter marks for tracking are
        // remembered; with no adapter the set stays empty.
        for(int itemPosition = mFirstVisibleItem; itemPosition <= mLastVisibleItem; itemPosition++) {
            if (itemPosition >= 0 && mListAdapter != null && itemPosition < mListAdapter.getItemCount() && mListAdapter.isImpressionTrackingItem(itemPosition)) {
                mLastIdleVisiblePositionSet.add(itemPosition);
            }
        }
    }


    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        mCurrentScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            onIdleState(mFirstVisibleItem, mLastVisibleItem);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Positions are gathered only while a scroll is in progress, and only for a
        // LinearLayoutManager, which supplies the first and last visible positions.
        if (mCurrentScrollState != SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // Header views are checked only when item 0 is the first visible item, that is, when
            // the list is at its top.
            if(mFirstVisibleItem == 0) {
                addOnScreenViewsToImpressSet();
            }
            addOnScreenListItemPositionToImpressSet(mFirstVisibleItem, mLastVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mCurrentScrollState = scrollState;
        if(scrollState == SCROLL_STATE_IDLE) {
            onIdleState(mFirstVisibleItem, mLastVisibleItem);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        // For example, firstVisibleItem 3 with visibleItemCount 4 gives a last visible position of
        // 6; unlike the RecyclerView path, the range is updated even while idle.
        mLastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        if(mCurrentScrollState != SCROLL_STATE_IDLE) {
            if(mFirstVisibleItem == 0) {
                addOnScreenViewsToImpressSet();
            }
            addOnScreenListItemPositionToImpressSet(mFirstVisibleItem, mLastVisibleItem);
        }
    }

    /**
     * Replaces the registered header views, keeping only GaImpressionView instances; each starts
     * as not visible, so its first appearance during a scroll counts as an impression.
     */
    public void setGaImpressionViewList(View ...viewList) {
        mGaImpressionViewVisibilityMap.clear();
        for(View view : viewList) {
            if(view instanceof GaImpressionView) {
                mGaImpressionViewVisibilityMap.put(view, false);
            }
        }
    }

    /**
     * Setting false lets the view be counted again the next time it is found on screen during a
     * scroll.
     */
    public void setViewVisibility(View view, boolean visibility) {
        mGaImpressionViewVisibilityMap.put(view, visibility);
    }

    public void setListAdapter(GaImpressionAdapter listAdapter) {
        mListAdapter = listAdapter;
    }

    /**
     * Removes positions from the idle-visible set so they can be counted again; for example,
     * positionStart 2 with itemCount 3 removes 2, 3 and 4, and a non-positive count removes
     * nothing.
     */
    public void invalidateLastIdleVisiblePosition(int positionStart, int itemCount) {
        if(positionStart < 0) {
            return;
        }
        for(int position = positionStart; position < positionStart + itemCount; position++) {
            mLastIdleVisiblePositionSet.remove(position);
        }
    }

    private void addOnScreenViewsToImpressSet() {
        for(Map.Entry<View, Boolean> mapEntry : mGaImpressionViewVisibilityMap.entrySet()) {
            View view = mapEntry.getKey();
            Boolean isVisible = mapEntry.getValue();
            if(view == null || isVisible == null) {
                continue;
            }

            boolean prevState = mapEntry.getValue();
            // getGlobalVisibleRect returns whether any part of the view is on screen; the shared
            // rect is only scratch space for its output.
            boolean currentState = mapEntry.getKey().getGlobalVisibleRect(mDummyRectForGetGlobalVisible);
            if(!prevState && currentState) {
                mImpressedViewSet.add(view);
            }
            // Replacing the value of an existing key is not a structural change, so this put does
            // not break the iteration.
            mGaImpressionViewVisibilityMap.put(view, currentState);
        }
    }

    private void addOnScreenListItemPositionToImpressSet(int firstVisibleItem, int lastVisibleItem) {
        for(int itemPosition = firstVisibleItem; itemPosition <= lastVisibleItem; itemPosition++) {
            if (itemPosition >= 0 && !mLastIdleVisiblePositionSet.contains(itemPosition) && mListAdapter != null && itemPosition < mListAdapter.getItemCount() && mListAdapter.isImpressionTrackingItem(itemPosition)) {
                mImpressedPositionSet.add(itemPosition);
            }
        }
    }

    /**
     * Views that are not GaImpressionView instances, and positions whose batch is null, send
     * nothing.
     */
    private synchronized void requestGaPingForScrolledViews(GaImpressionAdapter listAdapter) {
        for(View view : mImpressedViewSet) {
            if(view instanceof GaImpressionView) {
                EventBuilderBatch eventBuilderBatch = ((GaImpressionView)view).createGaImpressionEventBuilderBatch();
                requestGaPing(eventBuilderBatch);
            }
        }

        if (listAdapter != null) {
            for (Integer position : mImpressedPositionSet) {
                if (position != null) {
                    EventBuilderBatch eventBuilderBatch = listAdapter.createGaImpressionEventBuilderBatch(position);
                    if (eventBuilderBatch != null) {
                        requestGaPing(eventBuilderBatch);
                    }
                }
            }
        }
    }

    /**
     * Each builder in the batch goes to the listener callback that matches its type; builders of
     * any other type are only logged.
     */
    private void requestGaPing(EventBuilderBatch eventBuilderBatch) {
        if(eventBuilderBatch != null && eventBuilderBatch.getEventBuilders() != null) {
            for(EventBuilder eventBuilder : eventBuilderBatch.getEventBuilders()) {
                if(eventBuilder instanceof GAEventBuilder) {
                    mRequestGaPingListener.onRequestGaPing((GAEventBuilder) eventBuilder);
                } else if(eventBuilder instanceof EcommPromoEventBuilder) {
                    mRequestGaPingListener.onRequestEcommPromoPing((EcommPromoEventBuilder) eventBuilder);
                } else if(eventBuilder instanceof EcommProductEventBuilder) {
                    mRequestGaPingListener.onRequestEcommProductPing((EcommProductEventBuilder) eventBuilder);
                } else {
                    LogUtils.w(TAG, "Unknown event builder");
                }
            }
        }
    }
}
