/*
 * Shows a ten-key digit pad, inflated from view_number_pad, whose buttons show the digits 1–9 and
 * 0 either in order or shuffled, with two side slots for caller-supplied views. The constructor
 * reads the styled attributes, then init collects the ten buttons and setupDigitButtons labels
 * them and gives each one click listener. mDigitSequence is the shared state: button i shows and
 * reports the digit at index i. Listeners read that list when clicked, so
 * setEnableRandomNumberPosition can reorder the digits later without rewiring anything. onMeasure
 * sizes the view from the attributes: an optional screen-height fraction, then the max width and
 * max height caps.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.StyleableIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NumberPadView extends FrameLayout {

    private static final String TAG = NumberPadView.class.getSimpleName();

    private static final Integer[] DEFAULT_DIGIT_SEQUENCE = new Integer[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

    private FrameLayout mLeftButtonLayout;
    private FrameLayout mRightButtonLayout;
    private List<Button> mButtons = new ArrayList<>();
    // Own copy so shuffling/clearing never touches the shared default array
    private List<Integer> mDigitSequence = new ArrayList<>(Arrays.asList(DEFAULT_DIGIT_SEQUENCE));

    private int mMaxWidth;
    private int mMaxHeight;

    /**
     * Stays -1 unless the screen-height attribute is present; onMeasure treats -1 as unset.
     */
    private float mHeightByScreenPercent = -1.0f;

    private OnDigitClickListener mOnDigitClickListener;

    public NumberPadView(Context context) {
        this(context, null);
    }

    public NumberPadView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberPadViewStyle);
    }

    public NumberPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.fiveAttrs, defStyleAttr, 0);
        // An Integer.MAX_VALUE default means onMeasure applies no cap when the attribute is
        // absent.
        mMaxWidth = a.getDimensionPixelSize(2, Integer.MAX_VALUE);
        mMaxHeight = a.getDimensionPixelSize(1, Integer.MAX_VALUE);
        if (a.hasValue(4)) {
            // Either a plain fraction or a dimension value, applied to the screen height
            float maxHeightPercent = a.getFloat(4, -1.0f);
            if (maxHeightPercent == -1.0f) {
                maxHeightPercent = a.getDimension(4, -1.0f);
            }
            // Stores pixels, not a fraction: 0.4 on a 2000 px tall screen stores 800, which
            // onMeasure then uses as the height.
            mHeightByScreenPercent = getResources().getDisplayMetrics().heightPixels * maxHeightPercent;
        }
        boolean enableRandomNumberPosition = a.getBoolean(3, false);
        int inputTextColor = a.getColor(0, Color.BLACK);
        init(enableRandomNumberPosition, inputTextColor);
        a.recycle();
    }

    public static ImageView createImageButton(Context context, int imageResId) {
        ImageView imageView = createImageButton(context);
        imageView.setImageResource(imageResId);
        return imageView;
    }

    public static ImageView createImageButton(Context context, Drawable drawable) {
        ImageView imageView = createImageButton(context);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    /**
     * Shared base for both image factories: the view fills a FrameLayout parent, is tinted black,
     * and CENTER_INSIDE only scales the image down to fit, never up.
     */
    private static ImageView createImageButton(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setColorFilter(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return imageView;
    }

    public static TextView createTextButton(Context context, int textResId) {
        TextView textView = createTextButton(context);
        textView.setText(textResId);
        return textView;
    }

    public static TextView createTextButton(Context context, CharSequence text) {
        TextView textView = createTextButton(context);
        textView.setText(text);
        return textView;
    }

    /**
     * Shared base for both text factories; setTextSize(32) is in sp, the TextView default unit,
     * and dropping font padding keeps the extra top and bottom space out of the centring.
     */
    private static TextView createTextButton(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(32);
        textView.setIncludeFontPadding(false);
        return textView;
    }

    private void init(boolean enableRandomNumberPosition, int inputTextColor) {
        // Attaching to this view makes the layout's children direct children, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_number_pad, this, true);
        // List order fixes the mapping: btnDigit1 gets sequence index 0 and btnDigit10 gets index
        // 9, which shows 0 in the default order.
        mButtons.add((Button) findViewById(R.id.btnDigit1));
        mButtons.add((Button) findViewById(R.id.btnDigit2));
        mButtons.add((Button) findViewById(R.id.btnDigit3));
        mButtons.add((Button) findViewById(R.id.btnDigit4));
        mButtons.add((Button) findViewById(R.id.btnDigit5));
        mButtons.add((Button) findViewById(R.id.btnDigit6));
        mButtons.add((Button) findViewById(R.id.btnDigit7));
        mButtons.add((Button) findViewById(R.id.btnDigit8));
        mButtons.add((Button) findViewById(R.id.btnDigit9));
        mButtons.add((Button) findViewById(R.id.btnDigit10));
        setupDigitButtons(enableRandomNumberPosition, inputTextColor);

        // setLeftButton and setRightButton dereference these slots, so they depend on this lookup
        // having run.
        mLeftButtonLayout = findViewById(R.id.flLeftButton);
        mRightButtonLayout = findViewById(R.id.flRightButton);
    }

    /**
     * Applies the parent's constraint to a wanted size: EXACTLY takes the spec size, AT_MOST takes
     * the smaller (want 300, limit 200 gives 200), and UNSPECIFIED keeps the wanted size.
     */
    private int measureDimension(int desiredSize, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(desiredSize, specSize);
        } else {
            result = desiredSize;
        }
        return result;
    }

    private void setupDigitButtons(boolean enableRandomNumberPosition, int inputTextColor) {
        if (enableRandomNumberPosition) {
            // The shuffle happens before labelling, so the labels and the click listeners agree
            // from the start.
            Collections.shuffle(mDigitSequence);
        }
        for (int index = 0; index < mButtons.size(); index++) {
            // Each listener captures the index, not the digit, and looks the digit up at click
            // time; the bounds check drops the click if the sequence holds fewer entries than
            // there are buttons.
            final int position = index;
            Button button = mButtons.get(index);
            button.setTextColor(inputTextColor);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDigitClickListener != null && position < mDigitSequence.size()) {
                        mOnDigitClickListener.onDigitClick(v, mDigitSequence.get(position));
                    }
                }
            });

            if (index < mDigitSequence.size()) {
                button.setText(String.valueOf(mDigitSequence.get(index)));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is only the suggested minimum plus padding; the children's sizes do not
        // contribute.
        int minW = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int minH = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

        int w = measureDimension(minW, widthMeasureSpec);
        int h = measureDimension(minH, heightMeasureSpec);

        // When the attribute was never set the field keeps the -1 sentinel, so this branch is
        // skipped.
        if (mHeightByScreenPercent != -1.0f) {
            // This overrides whatever height the parent allowed, even an EXACTLY spec, and the cap
            // below still applies: 800 with a max height of 600 ends as 600.
            h = (int) mHeightByScreenPercent;
        }

        if (w > mMaxWidth) {
            w = mMaxWidth;
        }
        if (h > mMaxHeight) {
            h = mMaxHeight;
        }

        // Both sizes are passed on as EXACTLY, so FrameLayout lays out the children in the final,
        // capped box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * true reshuffles the current order rather than the default one, and false restores 1–9 then
     * 0. Only the labels are rewritten, because the existing listeners already read the list when
     * clicked.
     */
    public void setEnableRandomNumberPosition(boolean enableRandomNumberPosition) {
        if (enableRandomNumberPosition) {
            Collections.shuffle(mDigitSequence);
        } else {
            mDigitSequence.clear();
            mDigitSequence.addAll(Arrays.asList(DEFAULT_DIGIT_SEQUENCE));
        }

        for (int index = 0; index < mButtons.size(); index++) {
            if (index < mDigitSequence.size()) {
                mButtons.get(index).setText(String.valueOf(mDigitSequence.get(index)));
            }
        }
    }

    public void setOnDigitClickListener(OnDigitClickListener onDigitClickListener) {
        mOnDigitClickListener = onDigitClickListener;
    }

    /**
     * Replaces whatever view is in the left slot, and null leaves the slot empty. The new view is
     * stretched to fill the slot whatever its own layout params are.
     */
    public void setLeftButton(View leftButton) {
        mLeftButtonLayout.removeAllViews();
        if (leftButton != null) {
            mLeftButtonLayout.addView(leftButton, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setRightButton(View rightButton) {
        mRightButtonLayout.removeAllViews();
        if (rightButton != null) {
            mRightButtonLayout.addView(rightButton, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public interface OnDigitClickListener {
        /**
         * digit is the value in mDigitSequence at the clicked button's index, 0 to 9 in the
         * sequences shown.
         */
        void onDigitClick(View view, int digit);
    }
}
