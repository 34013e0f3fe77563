package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout version of the square-by-width view; the height always matches the measured
 * width.
 */
public class SquareWidthRelativeLayout extends RelativeLayout {

    public SquareWidthRelativeLayout(Context context) {
        super(context);
    }

    public SquareWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode of the width spec is ignored, so an AT_MOST width is treated as an exact size.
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
