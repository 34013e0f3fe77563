package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;

/**
 * @class EcoinsIconImageView
 * @description customized ImageView for E-choice Point.
 */
public class EcoinsIconImageView extends ImageView {

    private TextPaint mTextPaint = new TextPaint();
    private Context mContext;
    private int mValue;
    private float mTextPaintX = 0f;
    private float mTextPaintY = 0f;

    /*
        Width & Height
     */
    private int mUsableWidth;
    private int mUsableHeight;
    private int mPaddingWidth;
    private int mPaddingHeight;

    /*
        Colors
     */
    private static final int TEXTCOLOR_NORMAL = 0xffef4023;

    public EcoinsIconImageView(Context context){
        super(context);
        mContext = context;
    }

    public EcoinsIconImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
    }

    public EcoinsIconImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Method that auto-resize the text size
     */
    private void autoresizeText(){
        // Until onSizeChanged has run the usable width is zero, so sizing is skipped and the text
        // keeps its default paint size and a draw position of (0, 0).
        if (mUsableWidth == 0){
            return;
        }
        // Sizing starts from the full usable height and shrinks one unit per pass until the
        // value's text fits the usable width minus padding.
        mTextPaint.setTextSize(mUsableHeight);

        float textWidth = mTextPaint.measureText(String.valueOf(mValue));

        // SCALE IS TOO BIG
        while (textWidth > mUsableWidth - mPaddingWidth){
            // Stop shrinking once the text fits, or once the text size has dropped
            // below the usable height minus its padding
            if ((textWidth < mUsableWidth - mPaddingWidth) || (mTextPaint.getTextSize() < (mUsableHeight - mPaddingHeight))){
                break;
            }

            mTextPaint.setTextSize(mTextPaint.getTextSize() - 1);

            textWidth = mTextPaint.measureText(String.valueOf(mValue));
        }

        // Set textPaintX, textPaintY
        String targetText = String.valueOf(mValue);
        // A one-digit value is measured with a trailing "." so its bounds come out wider than the
        // bare digit, which shifts where it is placed.
        if (targetText.length() == 1){
            targetText = targetText + ".";
        }

        Rect bounds = new Rect();
        mTextPaint.getTextBounds(targetText, 0, targetText.length(), bounds);

        // The bounds offsets are removed so the text's bottom-right corner lands at the
        // bottom-right of the usable area.
        mTextPaintX = -bounds.left + (mUsableWidth - bounds.width());
        mTextPaintY = -bounds.top + (mUsableHeight - bounds.height());
    }

    /**
     * Method that sets the e-coins icon as the image.
     */
    private void setBackground(){
        setImageResource(R.drawable.ic_ecoins);
    }

    /**
     * Method that set the Text Paint attributes
     */
    private void setTextPaint(){
        mTextPaint.setColor(TEXTCOLOR_NORMAL);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(String.valueOf(mValue), mTextPaintX, mTextPaintY, mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A 100x100 view gives a usable area of 68x50 with padding of 13 wide and 5 high, so text
        // may be at most 55 wide.
        mUsableWidth = (int) (w * 0.68);
        mUsableHeight = (int) (h * 0.50);

        mPaddingWidth = (int) (w * 0.13);
        mPaddingHeight = (int)(h * 0.05);

        autoresizeText();
    }

    /**
     * Wrapper method for setting E-Choice Point value and setting background
     */
    public void setEcoins(int Ecoins){
        mValue = Ecoins;

        // The paint is set up before sizing so the bold typeface is used when the text is
        // measured.
        setBackground();
        setTextPaint();
        autoresizeText();

        // The value only changed fields, so a redraw is requested here to show it.
        invalidate();
    }
}
