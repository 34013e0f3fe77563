package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Keeps the measured width and sets the height to the width multiplied by a constraint ratio
 */
public class ConstraintWidthImageView extends ImageView {

    private float mConstraint = 1.0f;

    public ConstraintWidthImageView(Context context) {
        super(context);
    }

    public ConstraintWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height always follows width times the ratio, whatever the parent asks; a ratio of 0.5 with
     * width 400 gives height 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the width from the measure spec
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Get the height from the measure spec
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The cast truncates, so 333 * 0.5 gives 166.
        int newHeight = (int)(width * mConstraint);

        // Writing the new height into the layout params and asking for layout lets the parent lay
        // out again with the ratio height. This assumes layout params are already set.
        if (height != newHeight) {
            getLayoutParams().height = newHeight;
            requestLayout();
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);

        // Finally we tell the parent view what size it can be
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect only on the next measure; nothing here requests a new layout.
     */
    public void setConstraint(float constraint) {
        mConstraint = constraint;
    }
}
