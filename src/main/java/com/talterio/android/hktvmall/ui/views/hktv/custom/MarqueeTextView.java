/*
 * A single-line text view that scrolls its text leftwards whenever the measured text plus
 * spacingPx is wider than the view. While scrolling, onDraw paints repeated copies of the text
 * spacingPx apart. Each frame it moves them by elapsed time times speed and schedules the next
 * frame. Layout, text changes and visibility changes each re-check whether to scroll, and
 * detaching stops it. The fields isMarqueeRunning, offset, lastTime and textWidth are shared
 * between these callbacks and onDraw.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    /**
     * Switches onDraw between normal TextView drawing and manual scrolling.
     */
    private boolean isMarqueeRunning = false;
    private float speedPxPerSec = 55f;   // 每秒移動像素，可調整
    private int spacingPx = 50;          // 文字間距，可調整
    /**
     * Pixels scrolled so far, kept below one cycle of text width plus spacing.
     */
    private float offset = 0f;
    /**
     * Zero means there is no previous frame to measure elapsed time from.
     */
    private long lastTime = 0;
    private float textWidth = 0;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Single line with no ellipsis so the full text is measured and drawn; the layout listener
     * removes itself, so it runs for the first layout only.
     */
    private void init() {
        getPaint().setAntiAlias(true);
        getPaint().setSubpixelText(true);
        getPaint().setLinearText(true);
        setSingleLine(true);
        setEllipsize(null);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                measureTextWidth();

                // Example: width 300, spacing 50 and text 260 give 310 > 300, so it scrolls; text
                // 240 gives 290 and does not.
                if ((textWidth + spacingPx) > getWidth()) {
                    startMarquee();
                } else {
                    stopMarquee();
                }
            }
        });
    }

    private void measureTextWidth() {
        if (getText() != null && getPaint() != null) {
            String text = getText().toString();
            textWidth = getPaint().measureText(text);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopMarquee();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isMarqueeRunning) {
            super.onDraw(canvas);
            return;
        }

        Paint paint = getPaint();
        // Drawing here bypasses super.onDraw, so the paint needs the current text colour set by
        // hand.
        paint.setColor(getCurrentTextColor());

        int viewWidth = getWidth();
        String text = getText().toString();

        // setText resets textWidth to 0, so it is measured here if the posted measurement has not
        // run yet.
        if (textWidth == 0 && getText() != null) {
            textWidth = paint.measureText(getText().toString());
        }

        // 檢查是否還要跑馬燈
        float totalWidth = textWidth + spacingPx;
        if (totalWidth <= viewWidth) {
            // 字不夠長，不跑馬，畫一次
            int x = getPaddingLeft();
            int y = getBaseline();
            // This single static draw is followed by stopMarquee, so later frames go through
            // normal TextView drawing.
            canvas.drawText(getText().toString(), x - offset, y, paint);
            stopMarquee();
            return;
        }

        long now = System.currentTimeMillis();
        // The first frame after a reset sees zero elapsed time, so the text does not jump.
        if (lastTime == 0) lastTime = now;
        long timePass = now - lastTime;
        lastTime = now;

        // Example: at 55 px/s a 16 ms frame advances 55 * 0.016 = 0.88 px.
        offset += speedPxPerSec * (timePass / 1000f);
        // The copies repeat every textWidth + spacingPx, so wrapping keeps the picture continuous;
        // with a 310 px cycle, an offset of 312 becomes 2.
        if (offset > textWidth + spacingPx) {
            offset = offset % (textWidth + spacingPx);
        }

        int yPos = getBaseline();
        float x = -offset;
        // Example: offset 100, width 300 and cycle 310 draw copies at x = -100 and 210, then stop
        // at 520.
        while (x < viewWidth) {
            canvas.drawText(text, x, yPos, paint);
            x += textWidth + spacingPx;
        }

        // The next frame is requested only while running; after stopMarquee the next draw takes
        // the normal path and the loop ends.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Re-checks after every layout, since width or text may have changed.
        super.onLayout(changed, left, top, right, bottom);

        if (getText() != null && getPaint() != null) {
            measureTextWidth();
            if ((textWidth + spacingPx) > getWidth()) {
                startMarquee();
            } else {
                stopMarquee();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Uses the cached textWidth; hiding the view stops scrolling but keeps the offset.
            if (textWidth + spacingPx > getWidth()) {
                startMarquee();
            }
        } else {
            stopMarquee();
        }
    }

    /**
     * Takes effect on the next frame, but whether to scroll is only re-checked at the next layout,
     * text change or visibility change.
     */
    public void setSpacingPx(int px) {
        spacingPx = px;
    }

    public void setSpeedPxPerSec(float px) {
        speedPxPerSec = px;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Resetting before super.setText makes new text start from its left edge with no leftover
        // scroll.
        textWidth = 0;
        offset = 0;
        lastTime = 0;
        stopMarquee();
        super.setText(text, type);
        requestLayout();

        // Posted so that measurement and the scroll decision happen after the text change has been
        // processed.
        post(() -> {
            measureTextWidth();
            if (textWidth + spacingPx > getWidth()) {
                startMarquee();
            } else {
                stopMarquee();
            }
        });
    }

    /**
     * Calling it again while running does nothing; setting lastTime to now keeps the first step
     * small.
     */
    public void startMarquee() {
        if (!isMarqueeRunning) {
            isMarqueeRunning = true;
            lastTime = System.currentTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stopMarquee() {
        // The offset is kept, so a restart resumes where scrolling left off unless setText reset
        // it.
        isMarqueeRunning = false;
        lastTime = 0;
    }
}
