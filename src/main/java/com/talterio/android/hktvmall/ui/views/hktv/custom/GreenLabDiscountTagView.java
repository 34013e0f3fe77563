/*
 * Draws a discount number over a tag background image. setDisplayLabel accepts a value only at or
 * above the threshold from HKTVmallHostConfig, then sets the background image and configures two
 * paints. onSizeChanged places and sizes the text from the view's dimensions, and onDraw paints an
 * outline pass and then a fill pass of the same number.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import androidx.core.content.res.ResourcesCompat;

public class GreenLabDiscountTagView extends ImageView {

    private Context mContext;
    private int mDiscountDisplayThreshold = HKTVmallHostConfig.GREENLAB_DISCOUNT_DISPLAY_THRESHOLD;

    private static final int TEXT_COLOR = 0xFFC3FF50;

    private static final int BORDER_COLOR = 0xFF12263A;

    private int mUsableWidth;
    private int mUsableHeight;

    private TextPaint mTextPaint = new TextPaint();
    private TextPaint mStrokePaint = new TextPaint();

    private int mValue;

    public GreenLabDiscountTagView(Context context) {
        super(context);
        mContext = context;
    }

    public GreenLabDiscountTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GreenLabDiscountTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public GreenLabDiscountTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }


    /**
     * Same threshold test as setDisplayLabel, for checking a value without changing the view.
     */
    public boolean canDisplayLabel(int value) {
        return value >= mDiscountDisplayThreshold;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Display percentage discount
        canvas.drawText(String.valueOf(mValue), mUsableWidth, mUsableHeight, mStrokePaint);
        canvas.drawText(String.valueOf(mValue), mUsableWidth, mUsableHeight, mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        double imageBgWidth = w;
        double imageBgHeight = h;

        // Calculate starting point of where the Tag and Discount Text are drawn
        mUsableWidth = (int) (imageBgWidth * 0.73);
        mUsableHeight = (int) (imageBgHeight * 0.42);

        // Apply text scaling
        mTextPaint.setTextSize(mUsableHeight);
        // Setting the size here also fixes labels set before layout, when mUsableHeight was still
        // 0.
        mStrokePaint.setTextSize(mUsableHeight);
    }

     /// Display % discount on label
     /// @param value               percentage discount to be displayed
     /// @return                    boolean indicating display status

    public boolean setDisplayLabel(int value) {
        // Below the threshold nothing changes: the previous value and image stay, and the caller
        // gets false.
        if(value < mDiscountDisplayThreshold) {
            return false;
        }

        mValue = value;
        setImageResource(R.drawable.greenlab_tag_price_bg);

        mStrokePaint.setColor(BORDER_COLOR);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels, so the outline does not scale with screen density.
        mStrokePaint.setStrokeWidth(5);
        mStrokePaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.poppins_bold_italic));
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setTextAlign(Paint.Align.RIGHT);
        mStrokePaint.setTextSize(mUsableHeight);

        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.poppins_bold_italic));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setTextSize(mUsableHeight);

        invalidate();
        return true;
    }
}
