/*
 * Paints a two-colour bar behind the layout's children: an optional solid border, then the top
 * colour across the inner area, then the back colour over the part to the right of a split point,
 * so the top colour shows only on the left portion. Colours come from styled attributes and fall
 * back to the grey, light grey and green defaults, and the split is a fraction of the width set
 * through setSeparatedPercentage.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talterio.android.hktvmall.StyleableIds;

public class EpisodeBox extends LinearLayout {
    private static final int DEFAULT_BORDER_COLOR = 0xff666666;
    private static final int DEFAULT_BACK_COLOR = 0xffe1e1e1;
    private static final int DEFAULT_TOP_COLOR = 0xff3a993a;
    private static final int BORDER_WIDTH = 2;

    private Paint mPaint;
    private int mBorderColor;
    private int mBackgroundColor;
    private int mTopColor;
    private float mSeparatedPercentage = 0f;
    private boolean mHaveBorder = true;

    public EpisodeBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        initializeAttrs(attrs);
    }

    public EpisodeBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        initializeAttrs(attrs);
    }

    public EpisodeBox(Context context) {
        super(context);
        mPaint = new Paint();
    }

    private final void initializeAttrs(AttributeSet attrs) {
        // Index 0 holds the back colour, 1 the border colour and 2 the top colour, and each falls
        // back to its default when the attribute is absent.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.threeAttrsN);
        mBorderColor = a.getColor(1, DEFAULT_BORDER_COLOR);
        mBackgroundColor = a.getColor(0, DEFAULT_BACK_COLOR);
        mTopColor = a.getColor(2, DEFAULT_TOP_COLOR);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int padding = mHaveBorder ? BORDER_WIDTH : 0;
        // Fractions under 0.1 snap to 0 and fractions over 0.9 snap to 1, and the clamped value is
        // stored back. With width 200, the border on and 0.3, the top colour spans x 2 to 62 and
        // the back colour 62 to 198; at 1 the back rectangle starts at 202, so none of it shows.
        mSeparatedPercentage = mSeparatedPercentage < 0.1 ? 0f : mSeparatedPercentage > 0.9 ? 1f : mSeparatedPercentage;

        if (mHaveBorder) {
            mPaint.setColor(mBorderColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        mPaint.setColor(mTopColor);
        canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, mPaint);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(getWidth() * mSeparatedPercentage + padding, padding, getWidth() - padding, getHeight() - padding, mPaint);

        // Children are drawn after the bar, so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    public void setHaveBorder(boolean haveBorder) {
        mHaveBorder = haveBorder;
    }

    public void setSeparatedPercentage(float percentage) {
        mSeparatedPercentage = percentage;
    }
}
