package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Keeps the measured width and sets the height from the aspect ratio (width / height) given by
 * setAspectRatio, whatever height the layout asks for. Without a ratio it measures as usual.
 */
public class AspectRatioWidthImageView extends SimpleDraweeView {

    public AspectRatioWidthImageView(Context context) {
        super(context);
    }

    public AspectRatioWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Comes from the Drawee view, so the ratio is the one set through its own setAspectRatio.
        float aspectRatio = getAspectRatio();
        // Zero (no ratio set) or a negative ratio leaves measuring to the Drawee view unchanged.
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Truncates toward zero. For example, width 1080 at ratio 1.5 gives 720, and at 16/9 gives
        // 607.
        int height = (int) (width / aspectRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
