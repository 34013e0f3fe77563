package com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search filter's expandable category list. It sits inside another list's row, so it measures itself to
 * its full content height instead of scrolling on its own (so its group rows never need to float).
 */
public class CustomFloatingGroupExpandableListView extends FloatingGroupExpandableListView {

    public CustomFloatingGroupExpandableListView(Context context) {
        super(context);
    }

    public CustomFloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFloatingGroupExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST size lets every row be measured. Shifting right by 2 keeps the size
        // within MeasureSpec's 30-bit field, since the top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
