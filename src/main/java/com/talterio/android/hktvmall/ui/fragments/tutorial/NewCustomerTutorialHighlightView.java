/*
 * Draws a translucent overlay across the whole view with a rounded-rectangle hole cut at a
 * position and size taken from a tutorial step, and reports each tap as inside or outside that
 * hole. setDimension stores the step's position and size, rebuilds the hit region and redraws.
 * onSizeChanged rebuilds the region again, because the region is clipped to the view's current
 * bounds and cannot be built while the view has no size. onTouchEvent consumes every event, tracks
 * whether the finger moved beyond the touch slop, and on a tap release calls one of the listener's
 * two callbacks after testing the region.
 */
package com.talterio.android.hktvmall.ui.fragments.tutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.talterio.android.hktvmall.R;

public class NewCustomerTutorialHighlightView extends View {
    public interface OnAreaClickListener {
        void onHoleClick();

        void onOverlayClick();
    }

    /**
     * The radius is in dp; init converts it to pixels in cornerRadius.
     */
    private final int CORNER_RADIUS = 10;
    private Paint transparentPaint;
    private Paint overlayPaint;
    private float cornerRadius;
    private float downX;
    private float downY;
    private boolean moved;

    private int touchSlop;
    private final RectF holeRect = new RectF();
    private final Path holePath = new Path();
    private Region holeRegion;

    private OnAreaClickListener areaClickListener;
    /**
     * mPosition holds x and y and mSize holds width and height, both used directly as this view's
     * local pixel coordinates.
     */
    private int[] mPosition;
    private float[] mSize;
    private Context mContext;

    public NewCustomerTutorialHighlightView(Context context) {
        super(context);
        init(context);
    }

    public NewCustomerTutorialHighlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init also runs again from setDimension, which recreates the paints and rereads the touch
     * slop.
     */
    private void init(Context context) {
        if(context == null) {
            return;
        }
        mContext = context;
        if(context.getResources() == null) {
            return;
        }
        if(ViewConfiguration.get(context) != null) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        setWillNotDraw(false);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(context.getResources().getColor(R.color.new_customer_flow_background_color));
        overlayPaint.setStyle(Paint.Style.FILL);

        transparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        transparentPaint.setColor(0x00000000);
        // CLEAR sets covered pixels to fully transparent, which is what punches the hole through
        // the overlay.
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                CORNER_RADIUS, context.getResources().getDisplayMetrics());
    }
    private void rebuildHitRegion() {
        // Both the step dimensions and a laid-out size are needed. Because this runs from both
        // setDimension and onSizeChanged, whichever happens last builds the region.
        if(mPosition == null || mSize == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, position (100, 200) and size (300, 80) give a rect from (100, 200) to (400,
        // 280).
        holeRect.set(mPosition[0], mPosition[1], mPosition[0] + mSize[0], mPosition[1] + mSize[1]);

        holePath.reset();
        holePath.addRoundRect(holeRect, cornerRadius, cornerRadius, Path.Direction.CW);

        // The region is clipped to the view bounds, so any part of the hole outside the view
        // cannot be hit.
        Region base = new Region(0, 0, getWidth(), getHeight());
        holeRegion = new Region();
        holeRegion.setPath(holePath, base);
    }


    @Override
    public boolean isOpaque() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setDimension has supplied a position and size.
        if(mPosition == null || mSize == null || canvas == null) {
            return;
        }
        super.onDraw(canvas);

        // Drawing into an offscreen layer confines the CLEAR to the overlay just drawn, instead of
        // erasing what lies beneath. The layer is composited on restore.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        canvas.drawRoundRect(mPosition[0], mPosition[1], mPosition[0] + mSize[0], mPosition[1] + mSize[1], cornerRadius, cornerRadius, transparentPaint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuildHitRegion();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before a region exists, every touch is consumed without a callback, which still blocks
        // content below.
        if(holeRegion == null || event == null) {
            return true;
        }
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:

                downX = x;

                downY = y;

                moved = false;

                return true;

            case MotionEvent.ACTION_MOVE:

                if (!moved) {

                    float dx = x - downX;

                    float dy = y - downY;

                    // Squared distances avoid a square root. For example, with a slop of 8 the
                    // threshold is 64, so dx 5 and dy 6 give 61 and the gesture still counts as a
                    // tap.
                    if (dx * dx + dy * dy > (float) (touchSlop * touchSlop)) {

                        moved = true;
                    }
                }

                return true;

            case MotionEvent.ACTION_UP:

                float dx = x - downX;

                float dy = y - downY;

                // The release point is also checked against the slop, in case a move beyond it
                // arrived without any MOVE event being handled.
                if (!moved && (dx * dx + dy * dy <= (float) (touchSlop * touchSlop))) {
                    if (areaClickListener != null) {

                        // The float coordinates are truncated to int for the region test.
                        if (holeRegion.contains((int) x, (int) y)) {
                            areaClickListener.onHoleClick();
                        } else {
                            areaClickListener.onOverlayClick();
                        }
                    }
                }

                return true;

            case MotionEvent.ACTION_CANCEL:

                // A cancelled gesture resets the movement state and fires no callback.
                moved = false;
                return true;
        }
        return true;
    }

    public void setDimension(NewCustomerTutorialView.NewCustomerTutorialStep step) {
        if(step == null) {
            return;
        }
        mSize = step.mSize;
        mPosition = step.mPosition;
        // init is rerun before the region is rebuilt, refreshing the paints and the radius from
        // the stored context.
        init(mContext);
        rebuildHitRegion();
        invalidate();
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.areaClickListener = listener;
    }
}
