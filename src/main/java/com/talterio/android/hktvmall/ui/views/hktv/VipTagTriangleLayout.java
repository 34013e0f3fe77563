/*
 * Draws a corner ribbon tag in the top-left of a LinearLayout. It has a purple right triangle and
 * a white band along its hypotenuse, edged by a purple line and fading grey shadow lines, with up
 * to three texts laid along diagonals. The first constructed instance fills the static sizes,
 * paths and paints once through initial(), and every instance then shares them. onDraw combines
 * that shared geometry with per-instance texts stored by the three text setters.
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

/**
 * Geometry depends only on the dp constants, never on the view's measured width or height.
 */
@SuppressWarnings("unused")
public class VipTagTriangleLayout extends LinearLayout {

    /**
     * Leg length in dp of the outer diagonal through points D and E; the white band lies between
     * it and the triangle's hypotenuse.
     */
    private static final int mEdgeSize = 58; // dp
    private static int mEdgeSizePx;
    /**
     * Leg length in dp of the purple corner triangle A-B-C.
     */
    private static final int mTriangleSize = 44; // dp
    private static int mTriangleSizePx;
    /**
     * Size for the two texts on the purple triangle; the smaller size below is for the text in the
     * white band.
     */
    private static final int mTextSize = 9; // dp
    private static int mTextSizePx;
    private static final int mAnotherTextSize = 7; // dp
    private static int mAnotherTextSizePx;
    /**
     * Fractions of the triangle leg where the first and second text lines cross the axes; with a
     * 44 px leg they cross at 25 and 38 px after int truncation.
     */
    private static final float mFirstTextFactor = 0.575f; // relative to mTriangleSizePx
    private static final float mSecondTextFactor = 0.875f; // relative to mTriangleSizePx

    /**
     * Static guard set by the first instance's initial(), so later instances skip setup and reuse
     * sizes converted with that first instance's Context.
     */
    private static boolean initialed = false;

    private Context mContext;
    /**
     * Corner geometry in pixels: B is the origin, A and C end the triangle legs on the x and y
     * axes, and D and E end the outer diagonal.
     */
    private static Point mPointA;
    private static Point mPointB;
    private static Point mPointC;
    private static Point mPointD;
    private static Point mPointE;
    private static Point mPointTA; // point of first drawing text
    private static Point mPointTB; // point of first drawing text (swap with A)
    private static Point mPointTC; // point of second drawing text
    private static Point mPointTD; // point of second drawing text (swap with C)
    private static Point mPointTE; // point of another drawing text
    private static Point mPointTF; // point of another drawing text (swap with E)

    /**
     * Fully transparent paint that onDraw spreads over the whole canvas before anything else.
     */
    private static Paint mTPaint;

    /**
     * Path A is the purple triangle; path B is the white quadrilateral A-D-E-C between the two
     * diagonals; paint C strokes the outer diagonal.
     */
    private static Path mPathA;
    private static Paint mPaintA;
    private static Path mPathB;
    private static Paint mPaintB;
    private static Paint mPaintC;

    /**
     * Each text path is one straight segment from a y-axis point up to the matching x-axis point,
     * so its text runs diagonally upward, parallel to the hypotenuse.
     */
    private static Path mTextPathA;
    private static TextPaint mTextPaintA;
    private static Path mTextPathB;
    private static TextPaint mTextPaintB;
    private static Path mTextPathC;
    private static TextPaint mTextPaintC;

    /**
     * One shared grey with alpha falling from 0x60 to 0x10 across the five paints, one paint per
     * shadow line outside the outer diagonal.
     */
    private static Paint mShadowPaintA;
    private static Paint mShadowPaintB;
    private static Paint mShadowPaintC;
    private static Paint mShadowPaintD;
    private static Paint mShadowPaintE;

    /**
     * Per-instance labels; onDraw skips any that is null.
     */
    private String mTextA;
    private String mTextB;
    private String mTextC;

    /**
     * Assigned only by the instance that runs initial()'s body and by setTypeface; onDraw never
     * reads it.
     */
    private Typeface mTypeface;


    /**
     * Each constructor clears willNotDraw, because a LinearLayout otherwise skips onDraw, then
     * runs the one-time shared setup.
     */
    public VipTagTriangleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setWillNotDraw(false);
        this.mContext = context;
        initial();
    }

    public VipTagTriangleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setWillNotDraw(false);
        this.mContext = context;
        initial();
    }

    public VipTagTriangleLayout(Context context) {
        super(context);
        super.setWillNotDraw(false);
        this.mContext = context;
        initial();
    }

    /**
     * Builds all static drawing state from the dp constants; the constructors run it, so it is
     * done before any onDraw.
     */
    private void initial() {
        if (initialed) {
            return;
        }
        // The flag is static, so everything below runs once for the class, not once per view.
        initialed = true;

        // initial size related
        mEdgeSizePx = (int) ScreenUtils.dipToPixels(mContext, mEdgeSize);
        mTriangleSizePx = (int) ScreenUtils.dipToPixels(mContext, mTriangleSize);
        mTextSizePx = (int) ScreenUtils.dipToPixels(mContext, mTextSize);
        mAnotherTextSizePx = (int) ScreenUtils.dipToPixels(mContext, mAnotherTextSize);

        // initial paints and variables
        mTPaint = new Paint();

        mPaintA = new Paint();
        mPaintB = new Paint();
        mPaintC = new Paint();

        mPathA = new Path();
        mPathB = new Path();

        mTextPaintA = new TextPaint();
        mTextPaintB = new TextPaint();
        mTextPaintC = new TextPaint();

        mTextPathA = new Path();
        mTextPathB = new Path();
        mTextPathC = new Path();

        mShadowPaintA = new Paint();
        mShadowPaintB = new Paint();
        mShadowPaintC = new Paint();
        mShadowPaintD = new Paint();
        mShadowPaintE = new Paint();

        // With T = 44 px and E = 58 px: A (44,0), B (0,0), C (0,44), D (58,0), E (0,58).
        mPointA = new Point(mTriangleSizePx, 0);
        mPointB = new Point(0, 0);
        mPointC = new Point(0, mTriangleSizePx);
        mPointD = new Point(mEdgeSizePx, 0);
        mPointE = new Point(0, mEdgeSizePx);
        mPointTA = new Point(0, (int) (mTriangleSizePx * mFirstTextFactor));
        mPointTB = new Point((int) (mTriangleSizePx * mFirstTextFactor), 0);
        mPointTC = new Point(0, (int) (mTriangleSizePx * mSecondTextFactor));
        mPointTD = new Point((int) (mTriangleSizePx * mSecondTextFactor), 0);
        // The third text line sits three quarters of the way across the band: with T = 44 and E =
        // 58 it crosses each axis at 44 + (int) 10.5 = 54.
        mPointTE = new Point(0, mTriangleSizePx + (int) ((mEdgeSizePx - mTriangleSizePx) * 0.75f));
        mPointTF = new Point(mTriangleSizePx + (int) ((mEdgeSizePx - mTriangleSizePx) * 0.75f), 0);

        mTPaint.setColor(Color.TRANSPARENT);

        // Triangle fill and outer diagonal share one purple, framing the white band between them.
        mPaintA.setColor(Color.parseColor("#7039C7"));
        mPaintA.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintA.setAntiAlias(true);

        mPaintB.setColor(Color.WHITE);
        mPaintB.setStyle(Paint.Style.FILL);
        mPaintB.setAntiAlias(true);

        mPaintC.setColor(Color.parseColor("#7039C7"));
        mPaintC.setStyle(Paint.Style.FILL);
        mPaintC.setAntiAlias(true);

        // Paths are built once here and never reset, so both stay anchored at the view's top-left
        // corner.
        mPathA.setFillType(Path.FillType.EVEN_ODD);
        mPathA.moveTo(mPointA.x, mPointA.y);
        mPathA.lineTo(mPointB.x, mPointB.y);
        mPathA.lineTo(mPointC.x, mPointC.y);
        mPathA.close();

        mPathB.setFillType(Path.FillType.EVEN_ODD);
        mPathB.moveTo(mPointA.x, mPointA.y);
        mPathB.lineTo(mPointD.x, mPointD.y);
        mPathB.lineTo(mPointE.x, mPointE.y);
        mPathB.lineTo(mPointC.x, mPointC.y);
        mPathB.close();

        // The text paints start bold.
        mTypeface = Typeface.DEFAULT_BOLD;
        // CENTER alignment with the zero offsets used in onDraw centres each text on its segment's
        // midpoint, with the baseline on the segment.
        mTextPaintA.setTextAlign(Paint.Align.CENTER);
        mTextPaintA.setTextSize(mTextSizePx);
        mTextPaintA.setColor(Color.WHITE);
        mTextPaintA.setTypeface(mTypeface);
        mTextPaintA.setAntiAlias(true);

        mTextPaintB.setTextAlign(Paint.Align.CENTER);
        mTextPaintB.setTextSize(mTextSizePx);
        mTextPaintB.setColor(Color.WHITE);
        mTextPaintB.setTypeface(mTypeface);
        mTextPaintB.setAntiAlias(true);

        // Text C is smaller and purple so it reads against the white band.
        mTextPaintC.setTextAlign(Paint.Align.CENTER);
        mTextPaintC.setTextSize(mAnotherTextSizePx);
        mTextPaintC.setColor(Color.parseColor("#7039C7"));
        mTextPaintC.setTypeface(mTypeface);
        mTextPaintC.setAntiAlias(true);

        // Stroke width 2 with the 2 px axis offsets in onDraw keeps neighbouring shadow lines,
        // about 1.4 px apart perpendicular, overlapping into one fading edge.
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

        mTextPathA.moveTo(mPointTA.x, mPointTA.y);
        mTextPathA.lineTo(mPointTB.x, mPointTB.y);

        mTextPathB.moveTo(mPointTC.x, mPointTC.y);
        mTextPathB.lineTo(mPointTD.x, mPointTD.y);

        mTextPathC.moveTo(mPointTE.x, mPointTE.y);
        mTextPathC.lineTo(mPointTF.x, mPointTF.y);

        // Only the first instance gets these empty defaults; texts of later instances start null
        // and are not drawn until a setter stores one.
        mTextA = "";
        mTextB = "";
        mTextC = "";
    }

    /**
     * Draw order sets the layering: purple triangle, white band, purple diagonal, shadows stepping
     * outward, then texts on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw Triangle
        canvas.drawPaint(mTPaint);
        canvas.drawPath(mPathA, mPaintA);
        canvas.drawPath(mPathB, mPaintB);
        // The purple paint keeps the default stroke width of 0, which Android draws as a one-pixel
        // hairline over the band's outer edge.
        canvas.drawLine(mPointD.x, mPointD.y, mPointE.x, mPointE.y, mPaintC);
        // The first shadow lies on the purple diagonal; each next one moves both endpoints 2 px
        // further from the corner, e.g. (60,0) to (0,60) for the second when E = 58.
        canvas.drawLine(mPointD.x, mPointD.y, mPointE.x, mPointE.y, mShadowPaintA);
        canvas.drawLine(mPointD.x + 2, mPointD.y, mPointE.x, mPointE.y + 2, mShadowPaintB);
        canvas.drawLine(mPointD.x + 4, mPointD.y, mPointE.x, mPointE.y + 4, mShadowPaintC);
        canvas.drawLine(mPointD.x + 6, mPointD.y, mPointE.x, mPointE.y + 6, mShadowPaintD);
        canvas.drawLine(mPointD.x + 8, mPointD.y, mPointE.x, mPointE.y + 8, mShadowPaintE);
        // draw TextA
        if (mTextA != null) {
            canvas.drawTextOnPath(mTextA, mTextPathA, 0, 0, mTextPaintA);
        }
        // draw TextB
        if (mTextB != null) {
            canvas.drawTextOnPath(mTextB, mTextPathB, 0, 0, mTextPaintB);
        }
        // draw TextC
        if (mTextC != null) {
            canvas.drawTextOnPath(mTextC, mTextPathC, 0, 0, mTextPaintC);
        }
    }

    /**
     * Each setter only stores the text; it shows the next time onDraw runs.
     */
    public void setAnotherText(String mTextC) {
        this.mTextC = mTextC;
    }

    public void setFirstText(String mTextA) {
        this.mTextA = mTextA;
    }

    public void setSecondText(String mTextB) {
        this.mTextB = mTextB;
    }

    /**
     * The shared text paints take the typeface too, so every instance draws with it.
     */
    public void setTypeface(Typeface newTypeface) {
        // Kept on this instance as well, though drawing reads only the shared paints.
        mTypeface = newTypeface;
        mTextPaintA.setTypeface(newTypeface);
        mTextPaintB.setTypeface(newTypeface);
        mTextPaintC.setTypeface(newTypeface);
    }
}
