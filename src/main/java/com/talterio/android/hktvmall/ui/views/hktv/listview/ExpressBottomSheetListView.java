/*
 * A ListView that, on intercepted and direct touch events, asks its parent not to intercept while
 * the list is away from its top. This lets a vertical drag scroll the list instead of the parent;
 * ListView still handles the touch itself.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class ExpressBottomSheetListView extends ListView {

    public ExpressBottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {

        if(canScrollVertically(this)){
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    public boolean canScrollVertically(AbsListView view) {
        boolean canScroll = false;
        if (view != null && view.getChildCount() > 0) {
            // The list counts as away from the top when any row after the first is first visible,
            // or when the first row's top is offset at all.
            boolean isNotOnTop = view.getFirstVisiblePosition() != 0 ||
                    view.getChildAt(0).getTop() != 0;
            boolean isNotOnBottom =
                    isNotOnTop && view.getLastVisiblePosition() == view.getChildCount();
            // The result is true exactly when isNotOnTop is true; a null or empty list gives
            // false.
            canScroll = isNotOnTop || isNotOnBottom;
        }
        return canScroll;
    }


    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {

        if(canScrollVertically(this)){
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(ev);
    }

}
