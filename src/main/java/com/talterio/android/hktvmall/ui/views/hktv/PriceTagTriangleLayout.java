/*
 * Draws a small right-angled tag in the view's top-left corner, with up to two lines of text along
 * its diagonal and a shadow fading out past the hypotenuse. The geometry, paths and paints are
 * static: whichever instance is constructed first builds them once, and every instance then shares
 * them. Only the two texts, the colour choice and the typeface field belong to each view. Callers
 * set the texts and call setTagColor, and onDraw renders from that state at the next draw.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class PriceTagTriangleLayout extends LinearLayout {
    private Context mContext;
    private static int mTriangleSizePx;
    private static int mTextSizePx;
    /**
     * Fractions of the leg length where each text line meets the edges. The second line, at 0.85,
     * sits closer to the hypotenuse than the first, at 0.55.
     */
    private static final float mFirstTextFactor = (float) 0.55;
    private static final float mSecondTextFactor = (float) 0.85;
    private static int mShadowSizePx;
    private static Point mPointA;
    private static Point mPointB;
    private static Point mPointC;
    private static Point mPointD;
    private static Point mPointE;
    private static Point mPointTA;
    private static Point mPointTB;
    private static Point mPointTC;
    private static Point mPointTD;
    private static Path mPath;
    private static Path mTextPathA;
    private static Path mTextPathB;
    private static Paint mPaintA;
    private static Paint mPaintB;
    private static Paint mTPaint;

    private static Paint mShadowPaintA;
    private static Paint mShadowPaintB;
    private static Paint mShadowPaintC;
    private static Paint mShadowPaintD;
    private static Paint mShadowPaintE;

    private static TextPaint mTextPaintA;
    private static TextPaint mTextPaintB;
    private static final int mTriangleSize = 45;
    private static final int mTextSize = 9;
    private String mColorRed = "#FF0036";
    private String mColorShadow = "#DBDBDB";
    private String mTextA;
    private String mTextB;
    /**
     * Guards the one-time static setup, so later constructors leave every shared paint and path as
     * it is.
     */
    static private boolean initialed = false;
    /**
     * True gives a red tag with white text, false a white tag with red text; only setTagColor sets
     * it.
     */
    private boolean isRebateLargerThan10 = false;
    private Typeface mTypeface;

    public PriceTagTriangleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default, and clearing this flag makes the tag drawing run.
        super.setWillNotDraw(false);
        mContext = context;
        initial();
    }

    public PriceTagTriangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWillNotDraw(false);
        mContext = context;
        initial();
    }

    public PriceTagTriangleLayout(Context context) {
        super(context);
        super.setWillNotDraw(false);
        mContext = context;
        initial();
    }

    private void initial() {
        // Only the first instance gets past here, so only that instance sets mTextA and mTextB to
        // "". Later instances start with null texts, which onDraw skips.
        if (initialed) {
            return;
        }
        initialed = true;

        // Example: if the conversion gives 90 px for 45 dp, the text lines run from (0, 49) to
        // (49, 0) and from (0, 76) to (76, 0), because the int casts truncate 49.5 and 76.5.
        mTriangleSizePx = (int) ScreenUtils.dipToPixels(mContext, mTriangleSize);
        mTextSizePx = (int) ScreenUtils.dipToPixels(mContext, mTextSize);

        mTPaint = new Paint();
        mPaintA = new Paint();
        mPaintB = new Paint();
        mPath = new Path();
        mTextPaintA = new TextPaint();
        mTextPaintB = new TextPaint();
        mTextPathA = new Path();
        mTextPathB = new Path();

        mShadowPaintA = new Paint();
        mShadowPaintB = new Paint();
        mShadowPaintC = new Paint();
        mShadowPaintD = new Paint();
        mShadowPaintE = new Paint();

        // B is the right-angle corner at the origin, and A and C end the two legs, so the
        // hypotenuse runs from A to C.
        mPointA = new Point(PriceTagTriangleLayout.mTriangleSizePx, 0);
        mPointB = new Point(0, 0);
        mPointC = new Point(0, PriceTagTriangleLayout.mTriangleSizePx);
        mPointTA = new Point(0, (int) (PriceTagTriangleLayout.mTriangleSizePx * mFirstTextFactor));
        mPointTB = new Point((int) (PriceTagTriangleLayout.mTriangleSizePx * mFirstTextFactor), 0);
        mPointTC = new Point(0,(int) (PriceTagTriangleLayout.mTriangleSizePx * mSecondTextFactor));
        mPointTD = new Point((int) (PriceTagTriangleLayout.mTriangleSizePx * mSecondTextFactor), 0);

        mTPaint.setColor(Color.TRANSPARENT);

        mPaintA.setColor(Color.WHITE);
        mPaintA.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintA.setAntiAlias(true);

        mPaintB.setColor(Color.parseColor(mColorRed));
        mPaintB.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintB.setAntiAlias(true);

        // The five shadow paints share one grey but step down in alpha from 0x60 to 0x10, so each
        // line drawn further out is fainter.
        mShadowPaintA.setColor(Color.parseColor("#60CCCCCC"));
        mShadowPaintA.setStyle(Paint.Style.FILL_AND_STROKE);
        mShadowPaintA.setStrokeWidth(2);
        mShadowPaintA.setAntiAlias(true);

        mShadowPaintB.setColor(Color.parseColor("#50CCCCCC"));
        mShadowPaintB.setStyle(Paint.Style.FILL_AND_STROKE);
        mShadowPaintB.setStrokeWidth(2);
        mShadowPaintB.setAntiAlias(true);

        mShadowPaintC.setColor(Color.parseColor("#30CCCCCC"));
        mShadowPaintC.setStyle(Paint.Style.FILL_AND_STROKE);
        mShadowPaintC.setStrokeWidth(2);
        mShadowPaintC.setAntiAlias(true);

        mShadowPaintD.setColor(Color.parseColor("#20CCCCCC"));
        mShadowPaintD.setStyle(Paint.Style.FILL_AND_STROKE);
        mShadowPaintD.setStrokeWidth(2);
        mShadowPaintD.setAntiAlias(true);

        mShadowPaintE.setColor(Color.parseColor("#10CCCCCC"));
        mShadowPaintE.setStyle(Paint.Style.FILL_AND_STROKE);
        mShadowPaintE.setStrokeWidth(2);
        mShadowPaintE.setAntiAlias(true);

        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.moveTo(mPointA.x, mPointA.y);
        mPath.lineTo(mPointB.x, mPointB.y);
        mPath.lineTo(mPointC.x, mPointC.y);
        mPath.close();

        // With centre alignment and zero offsets, drawTextOnPath puts the middle of the text at
        // the midpoint of its path.
        mTextPaintA.setTextAlign(Paint.Align.CENTER);
        mTextPaintA.setTextSize(mTextSizePx);
        mTextPaintA.setColor(Color.parseColor(mColorRed));
        // Both text paints start bold. setTypeface() later applies the typeface to both paints as
        // well.
        mTypeface = Typeface.DEFAULT_BOLD;
        mTextPaintA.setTypeface(mTypeface);
        mTextPaintA.setAntiAlias(true);

        mTextPaintB.setTextAlign(Paint.Align.CENTER);
        mTextPaintB.setTextSize(mTextSizePx);
        mTextPaintB.setColor(Color.WHITE);
        mTextPaintB.setTypeface(mTypeface);
        mTextPaintB.setAntiAlias(true);

        // Each text path runs from the left edge up to the top edge, so the text reads bottom-left
        // to top-right, parallel to the hypotenuse.
        mTextPathA.moveTo(mPointTA.x, mPointTA.y);
        mTextPathA.lineTo(mPointTB.x, mPointTB.y);

        mTextPathB.moveTo(mPointTC.x, mPointTC.y);
        mTextPathB.lineTo(mPointTD.x, mPointTD.y);

        mTextA = "";
        mTextB = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mTPaint is fully transparent, so this pass leaves the visible pixels unchanged before
        // the tag is drawn.
        canvas.drawPaint(mTPaint);
        if (isRebateLargerThan10) {
            canvas.drawPath(mPath, mPaintB);
            if (mTextA != null) {
                canvas.drawTextOnPath(mTextA, mTextPathA, 0, 0, mTextPaintB);
            }
            if (mTextB != null) {
                canvas.drawTextOnPath(mTextB, mTextPathB, 0, 0, mTextPaintB);
            }
        } else {
            canvas.drawPath(mPath, mPaintA);
            if (mTextA != null) {
                canvas.drawTextOnPath(mTextA, mTextPathA, 0, 0, mTextPaintA);
            }
            if (mTextB != null) {
                canvas.drawTextOnPath(mTextB, mTextPathB, 0, 0, mTextPaintA);
            }
        }
        // Draws the hypotenuse, then four copies, each moved a further 2 px right at the top end
        // and 2 px down at the left end.
        canvas.drawLine(mPointA.x, mPointA.y, mPointC.x, mPointC.y, mShadowPaintA);
        canvas.drawLine(mPointA.x + 2, mPointA.y, mPointC.x, mPointC.y + 2, mShadowPaintB);
        canvas.drawLine(mPointA.x + 4, mPointA.y, mPointC.x, mPointC.y + 4, mShadowPaintC);
        canvas.drawLine(mPointA.x + 6, mPointA.y, mPointC.x, mPointC.y + 6, mShadowPaintD);
        canvas.drawLine(mPointA.x + 8, mPointA.y, mPointC.x, mPointC.y + 8, mShadowPaintE);
    }


    /**
     * Neither text setter invalidates the view, so new text appears at the next redraw.
     */
    public void setFirstText(String text) {
        mTextA = text;
    }

    public void setSecondText(String text) {
        mTextB = text;
    }

    /**
     * Text that is still not a number once "%" is removed makes Float.parseFloat throw
     * NumberFormatException. Example: "15%" becomes 15, which is above 10, so the tag turns red.
     * The new colour shows only at the next redraw.
     */
    public void setTagColor(String rebate) {
        // A decimal such as "10.5" or a percentage such as "12%" is read as its number. A null or
        // empty value gives the white tag, and so does exactly "10".
        isRebateLargerThan10 = StringUtils.isNullOrEmpty(rebate) ? false : Float.parseFloat(rebate.replace("%", "")) > 10;
    }

    public void setTypeface(Typeface typeface){
        // The text paints are static, so this changes the typeface used by every instance, not
        // only this view.
        mTypeface = typeface;
        mTextPaintA.setTypeface(typeface);
        mTextPaintB.setTypeface(typeface);
    }
}
