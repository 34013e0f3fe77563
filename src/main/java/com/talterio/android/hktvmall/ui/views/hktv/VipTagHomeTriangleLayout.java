/*
 * Draws a purple right triangle in the view's top-left corner, a white band along its hypotenuse
 * edged by a purple line, and an optional diagonal text label on each. The paints, paths and
 * corner points are static and are built once by the first constructor call through initial(), so
 * every instance shares their geometry and colours, with sizes measured using the first instance's
 * context. onDraw reads that shared state plus the per-instance strings set by setFirstText and
 * setSecondText, while setTypeface writes into the shared text paints.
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

public class VipTagHomeTriangleLayout extends LinearLayout {
    private Context mContext;
    // Paints, paths and points are shared by all instances and built once
    private static boolean initialed = false;
    private static Paint mTPaint, mPaintA, mPaintB, mPaintC;
    private static Path mPathA, mPathB;
    private static TextPaint mTextPaintA, mTextPaintB;
    private static Path mTextPathA, mTextPathB;
    private static Point mPointA, mPointB, mPointC, mPointD, mPointE;
    private static Point mPointTA, mPointTB, mPointTC, mPointTD;

    /**
     * Sizes are in dp, and initial() converts them once into the *Px fields below. With both sizes
     * at 30, the band's outer corners D and E coincide with A and C.
     */
    private static final int mEdgeSize = 30;
    private static final int mTriangleSize = 30;
    private static final int mTextSize = 10;
    private static int mTextSizePx;
    private static int mEdgeSizePx;
    private static int mTriangleSizePx;
    private String mTextA, mTextB;
    /**
     * Only the instance that runs initial() gets bold-italic here; other instances hold null until
     * setTypeface is called.
     */
    private Typeface mTypeface;


    public VipTagHomeTriangleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout skips onDraw by default; clearing this flag lets the triangle drawing
        // run.
        super.setWillNotDraw(false);
        mContext = context;
        initial();
    }

    public VipTagHomeTriangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWillNotDraw(false);
        mContext = context;
        initial();
    }

    public VipTagHomeTriangleLayout(Context context) {
        super(context);
        super.setWillNotDraw(false);
        mContext = context;
        initial();
    }

    private void initial() {
        if (initialed) {
            return;
        }
        initialed = true;

        mEdgeSizePx = (int) ScreenUtils.dipToPixels(mContext, mEdgeSize);
        mTriangleSizePx = (int) ScreenUtils.dipToPixels(mContext, mTriangleSize);
        mTextSizePx = (int) ScreenUtils.dipToPixels(mContext, mTextSize);
        mTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);

        mTPaint = new Paint();
        mPaintA = new Paint();
        mPaintB = new Paint();
        mPaintC = new Paint();
        mPathA = new Path();
        mPathB = new Path();

        mTextPaintA = new TextPaint();
        mTextPaintB = new TextPaint();
        mTextPathA = new Path();
        mTextPathB = new Path();

        // The origin is the view's top-left. B is the right-angle corner, A and C end the
        // triangle's legs, and D and E end the band's outer edge.
        mPointA = new Point(mTriangleSizePx, 0);
        mPointB = new Point(0, 0);
        mPointC = new Point(0, mTriangleSizePx);
        mPointD = new Point(mEdgeSizePx, 0);
        mPointE = new Point(0, mEdgeSizePx);

        // These are the text baselines. The first runs from (0, 0.8T) to (0.8T, 0), so T = 90 px
        // gives (0,72) to (72,0). The second sits three quarters of the way from the hypotenuse to
        // the outer edge.
        mPointTA = new Point(0, (int) (mTriangleSizePx * 0.8f));
        mPointTB = new Point((int) (mTriangleSizePx * 0.8f), 0);
        mPointTC = new Point(0, mTriangleSizePx + (int) ((mEdgeSizePx - mTriangleSizePx) * 0.75f));
        mPointTD = new Point(mTriangleSizePx + (int) ((mEdgeSizePx - mTriangleSizePx) * 0.75f), 0);

        mTPaint.setColor(Color.TRANSPARENT);
        mPaintA.setColor(Color.parseColor("#7039C7"));
        mPaintA.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintA.setAntiAlias(true);
        mPaintB.setColor(Color.WHITE);
        mPaintB.setStyle(Paint.Style.FILL);
        mPaintB.setAntiAlias(true);
        mPaintC.setColor(Color.parseColor("#7039C7"));
        mPaintC.setStyle(Paint.Style.FILL);
        mPaintC.setAntiAlias(true);

        // A, B, C closes the corner triangle.
        mPathA.setFillType(Path.FillType.EVEN_ODD);
        mPathA.moveTo(mPointA.x, mPointA.y);
        mPathA.lineTo(mPointB.x, mPointB.y);
        mPathA.lineTo(mPointC.x, mPointC.y);
        mPathA.close();

        // A, D, E, C outlines the band between the hypotenuse and the outer edge.
        mPathB.setFillType(Path.FillType.EVEN_ODD);
        mPathB.moveTo(mPointA.x, mPointA.y);
        mPathB.lineTo(mPointD.x, mPointD.y);
        mPathB.lineTo(mPointE.x, mPointE.y);
        mPathB.lineTo(mPointC.x, mPointC.y);
        mPathB.close();

        // Centre alignment places each label at the midpoint of its baseline path.
        mTextPaintA.setTextAlign(Paint.Align.CENTER);
        mTextPaintA.setTextSize(mTextSizePx);
        mTextPaintA.setColor(Color.WHITE);
        mTextPaintA.setTypeface(mTypeface);
        mTextPaintA.setAntiAlias(true);

        mTextPaintB.setTextAlign(Paint.Align.CENTER);
        mTextPaintB.setTextSize(mTextSizePx);
        mTextPaintB.setColor(Color.parseColor("#7039C7"));
        mTextPaintB.setTypeface(mTypeface);
        mTextPaintB.setAntiAlias(true);

        // Both text paths run from the left edge up to the top edge, so the labels read from
        // bottom-left to top-right.
        mTextPathA.moveTo(mPointTA.x, mPointTA.y);
        mTextPathA.lineTo(mPointTB.x, mPointTB.y);

        mTextPathB.moveTo(mPointTC.x, mPointTC.y);
        mTextPathB.lineTo(mPointTD.x, mPointTD.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(mTPaint);
        // The order keeps the band over the triangle, then the edge line over the band, then the
        // labels on top.
        canvas.drawPath(mPathA, mPaintA);
        canvas.drawPath(mPathB, mPaintB);
        canvas.drawLine(mPointD.x, mPointD.y, mPointE.x, mPointE.y, mPaintC);
        // A null text skips its label.
        if (mTextA != null) {
            canvas.drawTextOnPath(mTextA, mTextPathA, 0, 0, mTextPaintA);
        }
        if (mTextB != null) {
            canvas.drawTextOnPath(mTextB, mTextPathB, 0, 0, mTextPaintB);
        }
    }

    /**
     * Only stores the text, which appears on the next draw.
     */
    public void setFirstText(String text) {
        mTextA = text;
    }

    public void setSecondText(String text) {
        mTextB = text;
    }

    /**
     * The text paints are static, so this changes the labels of every instance, not just this one.
     */
    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
        mTextPaintA.setTypeface(typeface);
        mTextPaintB.setTypeface(typeface);
    }
}
