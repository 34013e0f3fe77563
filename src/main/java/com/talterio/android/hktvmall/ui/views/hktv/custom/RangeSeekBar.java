/*
 * Draws a track with two round thumbs and lets the user drag either one to choose a sub-range of
 * bounds that are fixed at construction. The selection is stored as two fractions from 0 to 1.
 * toScreen and toNormalized convert them to and from screen x, and normalize and valueOf convert
 * them to and from values of type T, so drawing, touch handling and the getters share one form.
 * onTouchEvent picks the nearer thumb on ACTION_DOWN, moves it on ACTION_MOVE, and on ACTION_UP or
 * ACTION_CANCEL clears the drag and notifies the listener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.math.BigDecimal;

/**
 * A seek bar with two thumbs that pick a range between an absolute minimum and maximum (the price filter).
 * The listener hears the chosen range when a thumb is released, or while dragging when asked to.
 *
 * @param <T> the number type of the values (Integer, Long, Double, Float, Short, Byte or BigDecimal)
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    /**
     * Colour of the selected stretch and of the thumb rings; LINE_COLOR paints the whole track
     * underneath.
     */
    private static final int ACTIVE_COLOR = Color.argb(0xFF, 0x33, 0xB5, 0xE5);
    private static final int LINE_COLOR = Color.GRAY;

    private final T mAbsoluteMinValue;
    private final T mAbsoluteMaxValue;
    /**
     * The bounds are kept as doubles so all position arithmetic is done in double, whatever T is.
     */
    private final double mAbsoluteMin;
    private final double mAbsoluteMax;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to 12dp and 4dp in pixels; at density 3 that is 36px and 12px.
     */
    private final float mThumbRadius;
    private final float mLineHeight;
    /**
     * Fractions of the absolute range. The setters and touch moves keep 0 <= mNormalizedMin <=
     * mNormalizedMax <= 1.
     */
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;
    /**
     * Null when no drag is in progress, true while dragging the min thumb, false while dragging
     * the max thumb.
     */
    private Boolean mDraggingMin;
    private boolean mNotifyWhileDragging;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        mAbsoluteMinValue = absoluteMinValue;
        mAbsoluteMaxValue = absoluteMaxValue;
        mAbsoluteMin = absoluteMinValue.doubleValue();
        mAbsoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mLineHeight = 4 * density;
        setFocusable(true);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        mNotifyWhileDragging = notifyWhileDragging;
    }

    public T getAbsoluteMinValue() {
        return mAbsoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return mAbsoluteMaxValue;
    }

    /**
     * Converted from the stored fraction on each call, so integer types are rounded. For example,
     * Integer bounds 0..500 at a fraction of 0.333 give 166.5, which rounds to 167.
     */
    public T getSelectedMinValue() {
        return valueOf(mNormalizedMin);
    }

    public T getSelectedMaxValue() {
        return valueOf(mNormalizedMax);
    }

    /**
     * The fraction is capped at the current max and floored at 0. To move the whole range upward,
     * set the max first; otherwise the new min is pinned at the old max.
     */
    public void setSelectedMinValue(T value) {
        mNormalizedMin = Math.max(0d, Math.min(normalize(value), mNormalizedMax));
        invalidate();
    }

    /**
     * Mirrors setSelectedMinValue: the fraction is floored at the current min and capped at 1.
     */
    public void setSelectedMaxValue(T value) {
        mNormalizedMax = Math.min(1d, Math.max(normalize(value), mNormalizedMin));
        invalidate();
    }

    private double normalize(T value) {
        // Equal bounds would divide by zero, so every value then maps to position 0.
        if (mAbsoluteMax == mAbsoluteMin) {
            return 0d;
        }
        // For example, bounds 100..600 and value 350 give 250 / 500 = 0.5.
        return (value.doubleValue() - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
    }

    /** The value at a 0..1 position, in the type of the absolute bounds. */
    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        double v = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
        Number n;
        // The concrete type is taken from the absolute min value. Integer, and any type not
        // listed, ends up as an int.
        if (mAbsoluteMinValue instanceof Double) {
            n = v;
        } else if (mAbsoluteMinValue instanceof Float) {
            n = (float) v;
        } else if (mAbsoluteMinValue instanceof Long) {
            n = Math.round(v);
        } else if (mAbsoluteMinValue instanceof Short) {
            n = (short) Math.round(v);
        } else if (mAbsoluteMinValue instanceof Byte) {
            n = (byte) Math.round(v);
        } else if (mAbsoluteMinValue instanceof BigDecimal) {
            n = BigDecimal.valueOf(v);
        } else {
            n = (int) Math.round(v);
        }
        return (T) n;
    }

    /**
     * Thumb centres are inset by one radius so the thumbs stay inside the padding. For example,
     * width 600, no padding and radius 36 give start 36 and span 528, so 0.5 maps to 300.
     */
    private float toScreen(double normalized) {
        float start = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        return (float) (start + normalized * width);
    }

    private double toNormalized(float x) {
        float start = getPaddingLeft() + mThumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        // Before layout the usable width can be zero or negative; returning 0 avoids dividing by
        // it.
        if (width <= 0) {
            return 0d;
        }
        // Clamping pins a thumb at the track's end when the finger goes past it.
        return Math.max(0d, Math.min(1d, (x - start) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width constraint the bar defaults to 200dp; otherwise it takes the full size of
        // the spec, even under AT_MOST.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthMeasureSpec);
        // The height is the thumb diameter plus vertical padding, shrunk to the spec's size when
        // that is bounded.
        int height = (int) (2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = toScreen(mNormalizedMin);
        float maxX = toScreen(mNormalizedMax);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(LINE_COLOR);
        // The grey full track is drawn first so the selected stretch paints over it.
        canvas.drawRect(toScreen(0d), centerY - mLineHeight / 2, toScreen(1d), centerY + mLineHeight / 2, mPaint);
        mPaint.setColor(ACTIVE_COLOR);
        canvas.drawRect(minX, centerY - mLineHeight / 2, maxX, centerY + mLineHeight / 2, mPaint);

        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(minX, centerY, mThumbRadius, mPaint);
        canvas.drawCircle(maxX, centerY, mThumbRadius, mPaint);
        // The ring's stroke is lineHeight/2 wide and centred on radius - lineHeight/4, so its
        // outer edge lines up with the white fill's edge.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineHeight / 2);
        mPaint.setColor(ACTIVE_COLOR);
        canvas.drawCircle(minX, centerY, mThumbRadius - mLineHeight / 4, mPaint);
        canvas.drawCircle(maxX, centerY, mThumbRadius - mLineHeight / 4, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float minDistance = Math.abs(x - toScreen(mNormalizedMin));
                float maxDistance = Math.abs(x - toScreen(mNormalizedMax));
                // A touch more than one thumb diameter from both thumbs is declined, and the
                // gesture stays with other views. Otherwise the nearer thumb is taken. When both
                // thumbs sit at the right end the min thumb is taken, and at any other shared spot
                // the max thumb.
                if (Math.min(minDistance, maxDistance) > 2 * mThumbRadius) {
                    return false;
                }
                // On overlapping thumbs, the one that can still move that way is taken.
                mDraggingMin = minDistance < maxDistance || (minDistance == maxDistance && mNormalizedMax >= 1d);
                setPressed(true);
                // Stops a scrolling parent from taking over the horizontal drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Consuming ACTION_DOWN is what makes the later move and up events arrive here.
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                // Moves with no drag in progress change nothing but are still consumed.
                if (mDraggingMin != null) {
                    double normalized = toNormalized(event.getX());
                    if (mDraggingMin) {
                        // Each thumb is clamped at the other, so they can meet but never cross.
                        mNormalizedMin = Math.min(normalized, mNormalizedMax);
                    } else {
                        mNormalizedMax = Math.max(normalized, mNormalizedMin);
                    }
                    invalidate();
                    if (mNotifyWhileDragging) {
                        notifyListener();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both release and cancel end the drag and report the final range once, even if
                // the thumb never moved.
                if (mDraggingMin != null) {
                    mDraggingMin = null;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The listener receives values converted through valueOf, so they have the same type as the
     * absolute bounds.
     */
    private void notifyListener() {
        if (mListener != null) {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
