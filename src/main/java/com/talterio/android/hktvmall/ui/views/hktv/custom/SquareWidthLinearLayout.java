package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout version of the square-by-width view; children are measured inside a square of the
 * given width.
 */
public class SquareWidthLinearLayout extends LinearLayout {

    public SquareWidthLinearLayout(Context context) {
        super(context);
    }

    public SquareWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // getLayoutParams must be non-null here, which holds once the view has been added to a
        // parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height != width) {
            // Update the height so we end up with a square.
            getLayoutParams().height = width;
            // Request a layout so we re-measure and define the correct height.
            requestLayout();
        }
        // REALLY make sure we're measuring at the width/height we need.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
}
}
