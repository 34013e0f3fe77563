/*
 * Draws two lines of text, a title above a detail line, centred together inside a Button's padded
 * area by its own onDraw, on top of whatever the Button draws itself. initializeAttrs reads texts,
 * sizes and colour lists once from XML. onSizeChanged records the padded area, then setupElement
 * resets both TextPaints and autoresizeText shrinks each until it fits that width. Setters for
 * text, size and typeface repeat that reset-and-shrink and invalidate. refreshDrawableState
 * re-picks the paint colours for the current drawable state.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import com.talterio.android.hktvmall.StyleableIds;

public class DetailButton extends Button {

    /***************************************
     * Static Variables
     ***************************************/
    private static final float DEFAULT_TITLE_SIZE = 20f;
    /**
     * getDimension returns both default sizes unchanged, so they act as pixels, not scaled units.
     */
    private static final float DEFAULT_DETAIL_SIZE = 12f;
    /**
     * Gap placed between title and detail only when there is room; see onDraw.
     */
    private static final float ELEMENT_MARGIN = 5f;
    /**
     * autoresizeText stops shrinking once a paint's size falls below this; for whole-number sizes
     * the smallest reached is 7, and the text may still overflow then.
     */
    private static final float MINIMUM_SIZE = 8f;


    /***************************************
     * Class Variables
     ***************************************/
    private float mWidth = 0f;
    /**
     * Full and padded sizes in pixels, set in onSizeChanged; they stay 0 until the first size
     * change, which makes autoresizeText a no-op until then.
     */
    private float mHeight = 0f;
    private float mUsableWidth = 0f;
    private float mUsableHeight = 0f;

    private ColorStateList mTitleTextColor;
    /**
     * Default colour of each list, taken at inflation; used as the fallback when a list has no
     * entry for the current state.
     */
    private int mCurrentTitleTextColor;
    private float mTitleTextSize;
    private Typeface mTitleTextTypeface;

    private ColorStateList mDetailTextColor;
    private int mCurrentDetailTextColor;
    private float mDetailTextSize;
    private Typeface mDetailTextTypeface;

    private String mTitleText;
    private String mDetailText;

    /**
     * Both paints are configured only by setupElement, which first runs on a setter or the first
     * size change, not in the constructors.
     */
    private TextPaint mTitleTextPaint = new TextPaint();
    private TextPaint mDetailTextPaint = new TextPaint();


    /***************************************
     * Constructors
     ***************************************/
    public DetailButton(Context context) {
        // Without an AttributeSet, initializeAttrs applies the same defaults as XML without attributes.
        super(context);
        initializeAttrs(null);
    }

    public DetailButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttrs(attrs);
    }

    public DetailButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAttrs(attrs);
    }


    /*************************************************
     * Private Methods
     *************************************************/
    /**
     * Make sure the text is fit into the width of button
     */
    private void autoresizeText() {
        // Before the first onSizeChanged there is no width to fit, so the paints keep their
        // current sizes.
        if (mUsableWidth == 0) return;

        if (mTitleText != null) {
            float correctWidth = mTitleTextPaint.measureText(mTitleText);
            while (correctWidth > mUsableWidth) {
                if (mTitleTextPaint.getTextSize() < MINIMUM_SIZE) break;

                // The size is capped at the usable width, then stepped down one pixel at a time.
                // For example, a 20 px title that still overflows tries 19, 18 and so on; from 8
                // it drops to 7, and the check above then ends the loop even if the text is still
                // too wide.
                float textSize = mTitleTextPaint.getTextSize() > mUsableWidth ? mUsableWidth : mTitleTextPaint.getTextSize();
                textSize--;
                mTitleTextPaint.setTextSize(textSize);
                correctWidth = mTitleTextPaint.measureText(mTitleText);
            }
        }

        if (mDetailText != null) {
            float correctWidth = mDetailTextPaint.measureText(mDetailText);
            while (correctWidth > mUsableWidth) {
                if (mDetailTextPaint.getTextSize() < MINIMUM_SIZE) break;

                float textSize = mDetailTextPaint.getTextSize() > mUsableWidth ? mUsableWidth : mDetailTextPaint.getTextSize();
                textSize--;
                mDetailTextPaint.setTextSize(textSize);
                correctWidth = mDetailTextPaint.measureText(mDetailText);
            }
        }
    }

    /**
     * Initialize attributes in XML
     * @param attrs The attributes from xml
     */
    private final void initializeAttrs(AttributeSet attrs) {
        // The indices follow the order of the sixAttrsK array: 0 detail text, 1 detail
        // colour, 2 detail size, 3 title text, 4 title colour, 5 title size.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.sixAttrsK);

        // Initialize the title attributes
        mTitleText = a.getString(3);
        mTitleTextSize = a.getDimension(5, DEFAULT_TITLE_SIZE);
        mTitleTextColor = a.getColorStateList(4);
        // Without an XML colour, each line falls back to the Button's own text colours.
        if (mTitleTextColor == null) mTitleTextColor = getTextColors();

        // Initialize the detail attributes
        mDetailText = a.getString(0);
        mDetailTextSize = a.getDimension(2, DEFAULT_DETAIL_SIZE);
        mDetailTextColor = a.getColorStateList(1);
        if (mDetailTextColor == null) mDetailTextColor = getTextColors();

        // Setup color state
        mCurrentTitleTextColor = mTitleTextColor.getDefaultColor();
        mCurrentDetailTextColor = mDetailTextColor.getDefaultColor();

        a.recycle();
    }

    /**
     * Setup Element Setting
     */
    private void setupElement(){
        // This runs on every size change and text, size or typeface change, and resets both paints
        // to the configured sizes and the colours of the current state before autoresizeText
        // shrinks them again.
        mTitleTextPaint.setTextSize(mTitleTextSize);
        mTitleTextPaint.setColor(mTitleTextColor.getColorForState(getDrawableState(), mCurrentTitleTextColor));
        mTitleTextPaint.setStyle(Paint.Style.FILL);
        mTitleTextPaint.setAntiAlias(true);

        mDetailTextPaint.setTextSize(mDetailTextSize);
        mDetailTextPaint.setColor(mDetailTextColor.getColorForState(getDrawableState(), mCurrentDetailTextColor));
        mDetailTextPaint.setStyle(Paint.Style.FILL);
        mDetailTextPaint.setAntiAlias(true);

        if (mTitleTextTypeface != null) {
            mTitleTextPaint.setTypeface(mTitleTextTypeface);
        }

        if (mDetailTextTypeface != null) {
            mDetailTextPaint.setTypeface(mDetailTextTypeface);
        }
    }



    /*************************************************
     * Getters
     *************************************************/
    public String getDetailText() {
        return mDetailText;
    }

    public ColorStateList getDetailTextColor() {
        return mDetailTextColor;
    }

    public float getDetailTextSize() {
        return mDetailTextSize;
    }

    public Typeface getDetailTextTypeface() {
        return mDetailTextTypeface;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public ColorStateList getTitleTextColor() {
        return mTitleTextColor;
    }

    public float getTitleTextSize() {
        return mTitleTextSize;
    }

    public Typeface getTitleTextTypeface() {
        return mTitleTextTypeface;
    }


    /*************************************************
     * Setters
     *************************************************/
    public void setDetailText(String mDetailText) {
        // The size, typeface and text setters update the paints and refit the text before
        // invalidating.
        this.mDetailText = mDetailText;
        setupElement();
        autoresizeText();
        this.invalidate();
    }

    public void setDetailTextColor(ColorStateList mDetailTextColor) {
        // Colour setters only store the list; the paints pick it up on the next setupElement or
        // refreshDrawableState, and the default-colour fallbacks keep their inflation values.
        this.mDetailTextColor = mDetailTextColor;
        this.invalidate();
    }

    public void setDetailTextSize(float mDetailTextSize) {
        this.mDetailTextSize = mDetailTextSize;
        setupElement();
        autoresizeText();
        this.invalidate();
    }

    public void setDetailTextTypeface(Typeface mDetailTextTypeface) {
        this.mDetailTextTypeface = mDetailTextTypeface;
        setupElement();
        autoresizeText();
        this.invalidate();
    }

    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
        setupElement();
        autoresizeText();
        this.invalidate();
    }

    public void setTitleTextColor(ColorStateList mTitleTextColor) {
        this.mTitleTextColor = mTitleTextColor;
        this.invalidate();
    }

    public void setTitleTextSize(float mTitleTextSize) {
        this.mTitleTextSize = mTitleTextSize;
        setupElement();
        autoresizeText();
        this.invalidate();
    }

    public void setTitleTextTypeface(Typeface mTitleTextTypeface) {
        this.mTitleTextTypeface = mTitleTextTypeface;
        setupElement();
        autoresizeText();
        this.invalidate();
    }


    /*************************************************
     * Overrides
     *************************************************/

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null text leaves its box empty, giving that line zero height and width, so the other
        // line still centres on its own.
        Rect xTitleBoundBox = new Rect();
        Rect xDetailBoundBox = new Rect();

        if (mTitleText != null) {
            mTitleTextPaint.getTextBounds(mTitleText, 0, mTitleText.length(), xTitleBoundBox);
        }

        if (mDetailText != null) {
            mDetailTextPaint.getTextBounds(mDetailText, 0, mDetailText.length(), xDetailBoundBox);
        }

        float fTextHeight = xTitleBoundBox.height() + xDetailBoundBox.height();
        // The margin is added only when both lines plus the gap still fit the usable height.
        boolean bRequireMargin = ((fTextHeight + ELEMENT_MARGIN) < mUsableHeight);
        fTextHeight += bRequireMargin ? ELEMENT_MARGIN : 0;

        // Horizontal centring is half the spare usable width, minus the glyph bounds' left offset,
        // plus half the total horizontal padding. For example, width 200 with padding 10 and 10
        // gives usable 180; a title 80 wide with left offset 2 starts at 50 - 2 + 10 = 58.
        float fmTitleTextLeft = ((mUsableWidth - xTitleBoundBox.width())  / 2) - xTitleBoundBox.left + ((mWidth - mUsableWidth) / 2);
        // The bounds' top is negative above the baseline, so subtracting it turns the top edge of
        // the vertically centred block into the title's baseline.
        float fmTitleTextBottom = ((mUsableHeight - fTextHeight) / 2) - xTitleBoundBox.top + ((mHeight - mUsableHeight) / 2);

        float fmDetailTextLeft = ((mUsableWidth - xDetailBoundBox.width())  / 2) - xDetailBoundBox.left + ((mWidth - mUsableWidth) / 2);
        // The detail baseline sits below the title's lowest glyph pixel, plus the margin when
        // used, shifted down by the detail text's own distance from its bounds top to its
        // baseline.
        float fmDetailTextBottom = fmTitleTextBottom + (xTitleBoundBox.bottom + (bRequireMargin ? ELEMENT_MARGIN : 0)) - xDetailBoundBox.top;

        if (mTitleText != null) {
            canvas.drawText(mTitleText, fmTitleTextLeft, fmTitleTextBottom, mTitleTextPaint);
        }

        if (mDetailText != null) {
            canvas.drawText(mDetailText, fmDetailTextLeft, fmDetailTextBottom, mDetailTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Padding is summed per axis; the centring in onDraw adds back half of each sum, so
        // unequal left and right padding is treated as if split evenly.
        float fPadding = getPaddingLeft() + getPaddingRight();
        float fvPadding = getPaddingTop() + getPaddingBottom();

        mWidth = w;
        mHeight = h;

        mUsableWidth = mWidth - fPadding;
        mUsableHeight = mHeight - fvPadding;

        // Refits on every size change starting from the configured sizes, so text shrunk for a
        // narrow width grows back when the width increases.
        setupElement();
        autoresizeText();
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Re-picks each paint's colour for the new drawable state without resizing the text.
        mTitleTextPaint.setColor(mTitleTextColor.getColorForState(this.getDrawableState(), mCurrentTitleTextColor));
        mDetailTextPaint.setColor(mDetailTextColor.getColorForState(this.getDrawableState(), mCurrentDetailTextColor));
    }
}
