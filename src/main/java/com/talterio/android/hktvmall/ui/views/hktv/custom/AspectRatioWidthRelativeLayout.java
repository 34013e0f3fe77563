package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Keeps the measured width and sets the height from the aspect ratio (width / height) given by
 * setAspectRatio, whatever height the layout asks for. Without a ratio it measures as usual.
 */
public class AspectRatioWidthRelativeLayout extends RelativeLayout {

    /**
     * Zero until set, which means no ratio and measuring as usual.
     */
    private float mAspectRatio;

    public AspectRatioWidthRelativeLayout(Context context) {
        super(context);
    }

    public AspectRatioWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Relayout is requested only when the value changes, so setting the same ratio repeatedly
     * costs nothing.
     */
    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Truncates toward zero, e.g. width 720 at ratio 2 gives 360. Children are then laid out
        // inside that exact size.
        int height = (int) (width / mAspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
