package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Keeps the measured width and sets the height from the aspect ratio (width / height) given by
 * setAspectRatio, whatever height the layout asks for. Without a ratio it measures as usual.
 */
public class AspectRatioWidthFrameLayout extends FrameLayout {

    private float mAspectRatio;

    public AspectRatioWidthFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioWidthFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float aspectRatio) {
        // Lays out again only when the ratio really changes.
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
        // 0, the value before any ratio is set, or a negative ratio falls back to normal
        // measuring.
        if (mAspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast cuts off the fraction. For example, width 1080 and ratio 1.5 give height 720.
        int height = (int) (width / mAspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
