package com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter that loads its rows page by page. Below the rows loaded so far it shows one extra
 * row: the loading view while fewer rows are loaded than the expected count, else the bottom view;
 * with no rows at all it shows the empty view. Subclasses give the loaded rows.
 */
public abstract class LazyAdapter extends BaseAdapter {

    private View mLoadingView;
    private View mBottomView;
    protected View mEmptyView;
    /**
     * When set, the loading row is dropped even while fewer rows are loaded than expected.
     */
    private boolean mForceComplete;

    /** Number of rows loaded so far. */
    protected abstract int getCurrentCount();

    /** Number of rows there are in all, as the server reported. */
    protected abstract int getExpectedCount();

    /**
     * When false, the loaded rows count as none.
     */
    protected abstract boolean hasData();

    protected abstract View getCurrentView(int position, View convertView, ViewGroup parent);

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setBottomView(View bottomView) {
        mBottomView = bottomView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /** Reports the list as complete whatever the expected count: the loading row at its end goes. */
    public void setForceComplete(boolean forceComplete) {
        mForceComplete = forceComplete;
        notifyDataSetChanged();
    }

    private boolean isRow(int position) {
        return hasData() && position < getCurrentCount();
    }

    /**
     * The view of the extra row under the loaded rows, or null when there is none to show.
     */
    private View getExtraView() {
        // The loading row wins while more rows are expected, even with none loaded yet. 20 of 50
        // shows loading, 50 of 50 the bottom view, and 0 of 0 the empty view.
        if (!mForceComplete && getCurrentCount() < getExpectedCount()) {
            return mLoadingView;
        }
        return hasData() && getCurrentCount() > 0 ? mBottomView : mEmptyView;
    }

    @Override
    public int getCount() {
        int count = hasData() ? getCurrentCount() : 0;
        // A null extra view adds no row. Twenty rows plus a loading view give 21.
        return getExtraView() != null ? count + 1 : count;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The loading, bottom and empty views are single instances, so they are kept out of recycling.
     */
    @Override
    public int getItemViewType(int position) {
        return isRow(position) ? 0 : AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isRow(position)) {
            return getCurrentView(position, convertView, parent);
        }
        // Reached only for the extra position, which getCount includes only when this view is
        // non-null.
        return getExtraView();
    }
}
