/*
 * Estimates how far a list has scrolled. It adds the remembered heights of rows above the first
 * visible one to how far that row is pushed off the top.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.view.View;
import android.widget.AbsListView;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Simple class for computing a list view's scroll position.
 */
public class ScrollPositionAddon {

    private Dictionary<Integer, Integer> mListViewItemHeights = new Hashtable<>();

    public int getScrollYPosition(AbsListView absListView) {

        View child = absListView.getChildAt(0);
        if (child == null)
            return 0;
        int top = -child.getTop();

        mListViewItemHeights.put(absListView.getFirstVisiblePosition(), child.getHeight());

        for (int i = 0; i < absListView.getFirstVisiblePosition(); i++) {
            // Positions never seen as the first visible row add nothing, so the estimate stays low
            // until the list has scrolled past them.
            if (mListViewItemHeights.get(i) != null)
                top += mListViewItemHeights.get(i);
        }
        return top;
    }
}
