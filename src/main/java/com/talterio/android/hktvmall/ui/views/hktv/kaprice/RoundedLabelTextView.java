/*
 * Draws a text label on a rounded-corner GradientDrawable background with default padding, and its
 * setters change the fill, corner radius, text color and horizontal padding after construction.
 * Sizes are given in dp and converted to pixels by dpToPx using the view's display metrics. The
 * drawable is created once and reused, so color and radius changes alter it in place and then
 * redraw the view.
 */
package com.talterio.android.hktvmall.ui.views.hktv.kaprice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.talterio.android.hktvmall.ui.utils.ColorUtils;

/**
 * A custom TextView that supports rounded corners and dynamic background/text colors.
 **/
public class RoundedLabelTextView extends AppCompatTextView {

    private final GradientDrawable backgroundDrawable = new GradientDrawable();
    /**
     * Field initializers run after the superclass constructor, so getResources is already
     * available here; at a density of 2.0 the 4 dp radius becomes 8 px.
     */
    private final int cornerRadiusPx = dpToPx(4);
    private final int horizontalPaddingPx = dpToPx(6);
    private final int verticalPaddingPx = dpToPx(1);

    public RoundedLabelTextView(Context context) {
        this(context, null);
    }

    public RoundedLabelTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundedLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Background
        backgroundDrawable.setCornerRadius(cornerRadiusPx);
        // The default fill is opaque light grey in ARGB form and stays until a
        // setLabelBackgroundColor call replaces it.
        backgroundDrawable.setColor(0xFFE0E0E0);
        setBackground(backgroundDrawable);

        // Padding setup
        setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx);

    }

    // --- Utilities ---
    private int dpToPx(int dp) {
        if (getResources() == null) {
            return 0;
        }
        // Rounds to the nearest pixel rather than truncating, so 1 dp at density 1.5 gives 1.5 and
        // becomes 2 px, not 1.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    // --- External Setters ---
    public void setLabelBackgroundColor(int color) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(color);
            invalidate();
        }
    }

    public void setLabelBackgroundColor(String colorCode) {
        int color = ColorUtils.formatColorCode(colorCode, Color.parseColor("#E0E0E0"));
        setLabelBackgroundColor(color);
    }

    public void setCornerRadiusDp(int dp) {
        if (backgroundDrawable != null) {
            backgroundDrawable.setCornerRadius(dpToPx(dp));
            invalidate();
        }
    }

    public void setLabelTextColor(int color) {
        setTextColor(color);
    }

    public void setLabelTextColor(String colorCode) {
        int color = ColorUtils.formatColorCode(colorCode, Color.parseColor("#E0E0E0"));
        setLabelTextColor(color);
    }

    public void setHorizontalPaddingDp(int dp) {
        int horizontalPadding = dpToPx(dp);
        // Only the left and right padding change; the current top and bottom padding are passed
        // back unchanged.
        setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
        requestLayout(); // Ensure layout reflects change
    }

}
