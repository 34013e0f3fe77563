/*
 * Draws a red diagonal ribbon across the top-left corner of a LinearLayout and writes white, bold,
 * centred text along it. All geometry, paints and paths are static and are built once by the first
 * instance's initial(), which uses that instance's context for the dp conversions. Later instances
 * reuse them and keep only their own mText and mTypeface. onDraw paints the ribbon path over
 * whatever super.onDraw drew, then the text on a parallel path.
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

import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

public class PriceTagLayout extends LinearLayout {
    private Context mContext;

    private static final int mSpaceSize = 26;
    private static final int mRibbonSize = 22;
    private static final int mTextSize = 8;
    /**
     * Guards the one-time static setup; once it is true, no instance rebuilds the shared paints or
     * paths.
     */
    private static boolean mInitialed = false;
    private static int mSpaceSizePx;
    private static int mRibbonSizePx;
    private static int mTextSizePx;
    private static Point mPointA;
    private static Point mPointB;
    private static Point mPointC;
    private static Point mPointD;
    private static Point mPointE;
    private static Point mPointF;
    private static Paint mTPaint;
    private static Paint mPaint;
    private static TextPaint mTextPaint;
    private static Path mPath;
    private static Path mTextPath;

    private String mText = "";
    private Typeface mTypeface;

    public PriceTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default when they have no background; clearing the flag lets
        // the ribbon draw.
        setWillNotDraw(false);

        mContext = context;

        initial();
    }

    public PriceTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        mContext = context;

        initial();
    }

    public PriceTagLayout(Context context) {
        super(context);
        setWillNotDraw(false);

        mContext = context;

        initial();
    }

    private void initial() {
        if(mInitialed) {
            return;
        }
        mInitialed = true;

        mSpaceSizePx = (int) ScreenUtils.dipToPixels(mContext, mSpaceSize);
        mRibbonSizePx = (int) ScreenUtils.dipToPixels(mContext, mRibbonSize);
        mTextSizePx = (int) ScreenUtils.dipToPixels(mContext, mTextSize);

        mTPaint = new Paint();
        mPaint = new Paint();
        mTextPaint = new TextPaint();
        mPath = new Path();
        mTextPath = new Path();
        // Suppose the sizes come to 26, 22 and 8 px. Then A(48,0), B(0,48), C(0,26) and D(26,0)
        // bound a band between the lines x+y=26 and x+y=48. E and F lie on x+y=41, because
        // (22-8)/2 is 7 by integer division, so the text baseline sits 7 units inside the band's
        // outer edge.
        mPointA = new Point(mSpaceSizePx + mRibbonSizePx, 0);
        mPointB = new Point(0, mSpaceSizePx + mRibbonSizePx);
        mPointC = new Point(0, mSpaceSizePx);
        mPointD = new Point(mSpaceSizePx, 0);
        mPointE = new Point(0, mSpaceSizePx + mRibbonSizePx - (mRibbonSizePx - mTextSizePx) / 2);
        mPointF = new Point(mSpaceSizePx + mRibbonSizePx - (mRibbonSizePx - mTextSizePx) / 2, 0);

        // Paint Test
        mTPaint.setColor(Color.TRANSPARENT);

        // Paint PriceTag
        mPaint.setStrokeWidth(4f);
        mPaint.setColor(Color.parseColor("#C92323"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        // Path PriceTag
        mPath.setFillType(Path.FillType.EVEN_ODD);
        // A to B is the band's outer edge and C to D its inner edge, so the closed quadrilateral
        // is the ribbon.
        mPath.moveTo(mPointA.x, mPointA.y);
        mPath.lineTo(mPointB.x, mPointB.y);
        mPath.lineTo(mPointC.x, mPointC.y);
        mPath.lineTo(mPointD.x, mPointD.y);
        mPath.lineTo(mPointA.x, mPointA.y);
        mPath.close();

        // Paint PriceTag-Text
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSizePx);
        mTextPaint.setColor(Color.WHITE);
        // The shared paint starts bold; setTypeface later applies the typeface to it as well.
        mTypeface = Typeface.DEFAULT_BOLD;
        mTextPaint.setTypeface(mTypeface);
        mTextPaint.setAntiAlias(true);

        // Path PriceTag-Text
        mTextPath.moveTo(mPointE.x, mPointE.y);
        mTextPath.lineTo(mPointF.x, mPointF.y);

        mText = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPaint(mTPaint);
        canvas.drawPath(mPath, mPaint);
        canvas.drawTextOnPath(mText, mTextPath, 0, 0, mTextPaint);
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
        // mTextPaint is static, so the new typeface affects the text drawn by every instance, not
        // just this one.
        mTextPaint.setTypeface(typeface);
    }
}
