/*
 * Draws a horizontal row of page dots and highlights the current page's dot. Sizes and colours
 * come from XML attributes or from setters. Each setter updates a field and, when the field
 * affects size, may grow the layout params. It then rebuilds the dot rectangles and the paints and
 * invalidates the view. onSizeChanged and onAttachedToWindow rebuild the same state, so that
 * onDraw always reads rectangles and paints made from the latest fields and view size.
 */
package com.talterio.android.hktvmall.ui.views.hktv.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends RelativeLayout {
  /**
   * Used when the attribute is missing from XML. With the one-argument constructor, no attributes
   * are read at all, so colours, sizes and auto-size stay at the Java defaults of zero and false.
   */
  private static final int DEFAULT_CIRCLE_COLOR = -1;
  private static final int DEFAULT_BORDER_COLOR = -1;
  private static final boolean DEFAULT_AUTO_SIZE = true;

  /**
   * When true, size-changing setters may enlarge the layout params so that every dot fits. They
   * never shrink them.
   */
  private boolean mAutoSize;

  private int mNormalCircleColor;
  private int mNormalBorderColor;
  private int mCurrentCircleColor;
  private int mCurrentBorderColor;

  private int mCircleSize;
  private int mBorderWidth;
  private int mPadding;
  /**
   * Number of dots drawn. onDraw expects mRects to hold at least this many entries, which
   * setupElements guarantees.
   */
  private int mPages;

  /**
   * One-based: the dot at index i is current when i + 1 equals this value, so 0 highlights no dot.
   */
  private int mCurrentPage;

  private int mWidth;
  private int mHeight;

  private Paint mNormalCirclePaint = new Paint();
  private Paint mNormalArcPaint = new Paint();

  private Paint mCurrentCirclePaint = new Paint();
  private Paint mCurrentArcPaint = new Paint();

  /**
   * One square per page, in view coordinates. It is rebuilt by setupElements whenever the
   * geometry, the page count or the view size changes.
   */
  private List<RectF> mRects = new ArrayList<>();

  private Context mContext;

  /**
   * Each dot needs a cell of (2 × border + circle) plus padding on both sides. For example, border
   * 2, circle 10 and padding 3 give length 14 and a cell of 20. Five pages then need a width of
   * 100, and the height must be at least 20. Larger existing params are kept.
   */
  private void autoSizing() {
    if (!mAutoSize) {
      return;
    }

    int length = mBorderWidth * 2 + mCircleSize;
    int eachWidth = length + mPadding * 2;
    int wd = mPages * eachWidth;

    ViewGroup.LayoutParams params = getLayoutParams();

    int width = params.width;
    int height = params.height;

    params.width = width >= wd ? width : wd;
    params.height = height >= eachWidth ? height : eachWidth;

    setLayoutParams(params);
  }

  private void inflaterLayout() {
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.element_page_indicator, this, true);
  }

  /**
   * The indices are positions within StyleableIds.eightAttrsR, so they must follow that array's
   * order.
   */
  private void initializeAttrs(AttributeSet attrs) {
    // Load attributes
    final TypedArray a =
        getContext().obtainStyledAttributes(attrs, StyleableIds.eightAttrsR);

    mNormalCircleColor = a.getColor(6, DEFAULT_CIRCLE_COLOR);
    mNormalBorderColor = a.getColor(5, DEFAULT_BORDER_COLOR);
    mCurrentCircleColor = a.getColor(4, DEFAULT_CIRCLE_COLOR);
    mCurrentBorderColor = a.getColor(3, DEFAULT_BORDER_COLOR);

    mCircleSize = (int) a.getDimension(2, 0);
    mBorderWidth = (int) a.getDimension(1, 0);
    mPadding = (int) a.getDimension(7, 0);

    mAutoSize = a.getBoolean(0, DEFAULT_AUTO_SIZE);

    a.recycle();
  }

  /**
   * Centres the whole row in the view. With a width of 140 and a row width of 100, left is 20. Dot
   * 1 (i = 1) then spans 43 to 57 horizontally, because 1 × 20 + 20 + 3 = 43 and adding length 14
   * gives 57. If the row is wider than the view, left goes negative and the dots overflow on both
   * sides.
   */
  private void setupElements() {
    int length = mBorderWidth * 2 + mCircleSize;
    int eachWidth = length + mPadding * 2;

    int wd = mPages * eachWidth;

    int top = (mHeight - eachWidth) / 2;
    int left = (mWidth - wd) / 2;
    int i;

    // Clearing first keeps the list size equal to mPages after the page count shrinks.
    mRects.clear();
    for (i = 0; i < mPages; i++) {
      RectF rectF = new RectF();

      rectF.left = i * eachWidth + left + mPadding;
      rectF.top = top + mPadding;
      rectF.right = i * eachWidth + left + mPadding + length;
      rectF.bottom = top + mPadding + length;

      mRects.add(rectF);
    }
  }

  /**
   * The fill paints draw the dot body and the stroke paints draw its border. The stroke width
   * matters only for the stroke paints.
   */
  private void setupPaints() {
    mNormalCirclePaint.setStyle(Paint.Style.FILL);
    mNormalCirclePaint.setAntiAlias(true);
    mNormalCirclePaint.setDither(true);
    mNormalCirclePaint.setColor(mNormalCircleColor);
    mNormalCirclePaint.setStrokeWidth(mBorderWidth);

    mNormalArcPaint.setStyle(Paint.Style.STROKE);
    mNormalArcPaint.setAntiAlias(true);
    mNormalArcPaint.setDither(true);
    mNormalArcPaint.setColor(mNormalBorderColor);
    mNormalArcPaint.setStrokeWidth(mBorderWidth);

    mCurrentCirclePaint.setStyle(Paint.Style.FILL);
    mCurrentCirclePaint.setAntiAlias(true);
    mCurrentCirclePaint.setDither(true);
    mCurrentCirclePaint.setColor(mCurrentCircleColor);
    mCurrentCirclePaint.setStrokeWidth(mBorderWidth);

    mCurrentArcPaint.setStyle(Paint.Style.STROKE);
    mCurrentArcPaint.setAntiAlias(true);
    mCurrentArcPaint.setDither(true);
    mCurrentArcPaint.setColor(mCurrentBorderColor);
    mCurrentArcPaint.setStrokeWidth(mBorderWidth);
  }

  public PageIndicator(Context context) {
    super(context);

    mContext = context;
    // ViewGroups skip onDraw by default, so this is required for the dots to appear.
    setWillNotDraw(false);

    inflaterLayout();
  }

  public PageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);

    mContext = context;
    setWillNotDraw(false);

    inflaterLayout();
    initializeAttrs(attrs);
  }

  public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    mContext = context;
    setWillNotDraw(false);

    inflaterLayout();
    initializeAttrs(attrs);
  }

  public int getBorderWidth() {
    return mBorderWidth;
  }

  public int getCircleSize() {
    return mCircleSize;
  }

  public int getCurrentBorderColor() {
    return mCurrentBorderColor;
  }

  public int getCurrentCircleColor() {
    return mCurrentCircleColor;
  }

  public int getCurrentPage() {
    return mCurrentPage;
  }

  public int getNormalBorderColor() {
    return mNormalBorderColor;
  }

  public int getNormalCircleColor() {
    return mNormalCircleColor;
  }

  public int getPadding() {
    return mPadding;
  }

  public int getPages() {
    return mPages;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Covers the case where setters ran before the view was attached.
    setupElements();
    setupPaints();

    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int i;
    float centerX;
    float centerY;

    for (i = 0; i < mPages; i++) {
      RectF rectF = mRects.get(i);

      centerX = rectF.left + (rectF.right - rectF.left) / 2;
      centerY = rectF.top + (rectF.bottom - rectF.top) / 2;

      // Both calls use the same centre and radius. The filled circle is drawn first and the border
      // stroke over it, so the border stays visible. A stroke is centred on the radius, so half of
      // the border width lies outside the circle. That is the space the border width leaves on
      // each side inside the cell.
      canvas.drawCircle(centerX, centerY, mCircleSize / 2,
          (i + 1) == mCurrentPage ? mCurrentCirclePaint : mNormalCirclePaint);

      canvas.drawCircle(centerX, centerY, mCircleSize / 2,
          (i + 1) == mCurrentPage ? mCurrentArcPaint : mNormalArcPaint);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);

    // Stored because setupElements centres the row using the latest measured size.
    mWidth = width;
    mHeight = height;

    setupElements();
    setupPaints();

    invalidate();
  }

  /**
   * Set stroke width for circle border
   *
   * @param width Stroke width to set in pixels
   */
  public void setBorderWidth(int width) {
    mBorderWidth = width;

    autoSizing();

    setupElements();
    setupPaints();

    invalidate();
  }

  public void setCircleSize(int size) {
    mCircleSize = size;

    autoSizing();

    setupElements();
    setupPaints();

    invalidate();
  }

  public void setCurrentBorderColor(@ColorInt int color) {
    mCurrentBorderColor = color;

    setupElements();
    setupPaints();

    invalidate();
  }

  public void setCurrentCircleColor(@ColorInt int color) {
    mCurrentCircleColor = color;

    setupElements();
    setupPaints();

    invalidate();
  }

  /**
   * No repaint setup is needed here, since only the choice between paints changes in onDraw.
   */
  public void setCurrentPage(int current) {
    mCurrentPage = current;

    autoSizing();

    setupElements();

    invalidate();
  }

  public void setNormalBorderColor(@ColorInt int color) {
    mNormalBorderColor = color;

    setupElements();
    setupPaints();

    invalidate();
  }

  public void setNormalCircleColor(@ColorInt int color) {
    mNormalCircleColor = color;

    setupElements();
    setupPaints();

    invalidate();
  }

  public void setPadding(int padding) {
    mPadding = padding;

    autoSizing();

    setupElements();

    invalidate();
  }

  /**
   * setupElements runs before invalidate so that mRects matches the new count when onDraw indexes
   * it.
   */
  public void setPages(int pages) {
    mPages = pages;

    autoSizing();

    setupElements();
    invalidate();
  }
}
