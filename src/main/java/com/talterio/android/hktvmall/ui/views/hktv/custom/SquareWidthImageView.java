package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Forces the height to equal the measured width, giving a square view.
 */
public class SquareWidthImageView extends ImageView {

    public SquareWidthImageView(Context context) {
        super(context);
    }

    public SquareWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses only the sizes in the measure specs and ignores their modes, so an UNSPECIFIED
        // width can yield 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Changing the layout params alone would not re-measure the view until the next layout
        // pass, so a layout is requested as well.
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
