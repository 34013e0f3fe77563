/*
 * Draws a mall-dollar icon background with the integer value painted in bold over it.
 * setMallDollar picks the drawable and the text colour from the membership level, the VIP flag and
 * whether the value is above 10, then fits the text and redraws. The text is kept inside a box of
 * 65% of the view's width and 50% of its height, which onSizeChanged recomputes, and is aligned to
 * that box's bottom-right corner. The text size and position are shared fields set by
 * autoresizeText and read by onDraw.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MallDollarIconImageView extends ImageView {

    /**
     * The NORMAL colours are used for values up to 10 and the HIGH colours for values above 10.
     */
    private final static int TEXTCOLOR_VIP_NORMAL = 0xff8030ca;
    private final static int TEXTCOLOR_GOLDVIP_NORMAL = 0xffd9a900;
    private final static int TEXTCOLOR_DIAMONDVIP_NORMAL = 0xffcfb53b;

    private final static int TEXTCOLOR_VIP_HIGH = 0xffffffff;
    private final static int TEXTCOLOR_GOLDVIP_HIGH = 0xffffffff;
    private final static int TEXTCOLOR_DIAMONDVIP_HIGH = 0xffcfb53b;

    private final static int TEXTCOLOR_NORMAL = 0xff3db34e;
    private final static int TEXTCOLOR_HIGH = 0xffffffff;

    private Context mContext;

    private boolean mVip;
    private int mValue;
    private String mMembershipLevel;

    /**
     * Shared paint: setTextPaint sets its colour and style, autoresizeText sets its size, and
     * onDraw draws with it.
     */
    private TextPaint mTextPaint = new TextPaint();

    /**
     * Baseline origin for drawText, computed by autoresizeText.
     */
    private float mTextPaintX = 0;
    private float mTextPaintY = 0;

    private int mUsableWidth;
    private int mUsableHeight;

    public MallDollarIconImageView(Context context) {
        super(context);
        mContext = context;
    }

    public MallDollarIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MallDollarIconImageView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void autoresizeText() {
        // Before the first size pass the width is 0, so a setMallDollar call made then leaves
        // sizing to onSizeChanged.
        if (mUsableWidth == 0) {
            return;
        }

        // Sizing starts from the full usable height and shrinks only if the value is too wide.
        mTextPaint.setTextSize(mUsableHeight);

        float textWidth = mTextPaint.measureText(String.valueOf(mValue));
        // Shrinks the text 1px at a time until it fits the width, stopping at a size of 1px.
        while (textWidth > mUsableWidth) {
            float textSize = mTextPaint.getTextSize();

            if (textWidth < mUsableWidth ||
                    textSize <= 1) {
                break;
            }


            mTextPaint.setTextSize(textSize - 1);
            textWidth = mTextPaint.measureText(String.valueOf(mValue));
        }

        String text = String.valueOf(mValue);
        // A single digit is measured as if followed by a period, so it is placed leaving that much
        // room at its right.
        if (text.length() == 1) {
            text += ".";
        }

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);

        // Subtracting bounds.left and bounds.top moves the glyphs' ink to the origin, and the
        // leftover space pushes them to the box's bottom-right. Example: a 65x40 box with bounds
        // left 2, top -30, width 60, height 30 gives x = -2 + 5 = 3 and y = 30 + 10 = 40.
        mTextPaintX = (-bounds.left) + (mUsableWidth - bounds.width());
        mTextPaintY = (-bounds.top) + (mUsableHeight - bounds.height());

    }

    private void setBackground() {

        String membership_level = "";
        // Resource name example: "VIP" with vip true and value 25 gives ic_malldollar_vip_high;
        // with vip false or any other level, value 5 gives ic_malldollar_normal.
        switch (mMembershipLevel) {
            default:
                // Do nothing
                break;

            case "VIP":
                membership_level = (mVip ? "_vip" : "");
                break;

            case "GOLDVIP":
                membership_level = (mVip ? "_goldvip" : "");
                break;

            case "DIAMONDVIP":
                membership_level = (mVip ? "_diamondvip" : "");
                break;
        }


        // A value of exactly 10 still counts as normal.
        String value = (mValue > 10 ? "_high" : "_normal");

        String membership_value = String.format("ic_malldollar%s%s", membership_level, value);

        // Resources.getIdentifier returns 0 when no drawable has the built name.
        int id = mContext.getResources().getIdentifier(membership_value, "drawable", mContext.getPackageName());
        setImageResource(id);

    }

    private void setTextPaint() {
        // Set color
        int color;
        // Mirrors setBackground: a level without its VIP flag, or an unlisted level, uses the base
        // colours.
        switch (mMembershipLevel) {
            default:
                color = (mValue > 10 ? TEXTCOLOR_HIGH : TEXTCOLOR_NORMAL);
                break;

            case "VIP":
                color = (mVip ? (mValue > 10 ? TEXTCOLOR_VIP_HIGH : TEXTCOLOR_VIP_NORMAL) : (mValue > 10 ? TEXTCOLOR_HIGH : TEXTCOLOR_NORMAL));
                break;

            case "GOLDVIP":
                color = (mVip ? (mValue > 10 ? TEXTCOLOR_GOLDVIP_HIGH : TEXTCOLOR_GOLDVIP_NORMAL) : (mValue > 10 ? TEXTCOLOR_HIGH : TEXTCOLOR_NORMAL));
                break;

            case "DIAMONDVIP":
                color = (mVip ? (mValue > 10 ? TEXTCOLOR_DIAMONDVIP_HIGH : TEXTCOLOR_DIAMONDVIP_NORMAL) : (mValue > 10 ? TEXTCOLOR_HIGH : TEXTCOLOR_NORMAL));
                break;
        }

        mTextPaint.setColor(color);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the number appears over the image.
        canvas.drawText(String.valueOf(mValue), mTextPaintX, mTextPaintY, mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 100x80 view gives a 65x40 text box.
        mUsableWidth = (int) (w * 0.65);
        mUsableHeight = (int) (h * 0.5);
        autoresizeText();
    }

    /**
     * Call this whenever the values change; the background, colour and size are all set before
     * invalidate so the next draw uses them together.
     */
    public void setMallDollar(boolean vip, int value, String membershipLevel) {
        mVip = vip;
        mValue = value;
        mMembershipLevel = membershipLevel;

        setBackground();
        setTextPaint();
        autoresizeText();
        this.invalidate();
    }
}
