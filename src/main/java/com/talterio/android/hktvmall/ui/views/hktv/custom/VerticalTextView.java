/*
 * Draws its text turned a quarter turn. It swaps width and height during measuring and layout, and
 * rotates the canvas before the normal text drawing. Bottom gravity is changed to top and chooses
 * the clockwise turn; any other gravity chooses the counterclockwise turn.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;

public class VerticalTextView extends HKTVTextView {

    private boolean mTopDown;

    public VerticalTextView(Context context) {
        super(context);
        initial();
    }

    public VerticalTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        initial();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial() {

        final int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            mTopDown = false;
        } else {
            mTopDown = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mTopDown) {
            // After the shift, a text point (x, y) lands at (y, width - x), which is inside the
            // turned bounds.
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        } else {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        }

        canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);

        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the text with the specs swapped, then swaps the result back, so a tall slot
        // holds a wide line.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Swaps the frame back, so the text lays out in its unturned width and height.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }
}
