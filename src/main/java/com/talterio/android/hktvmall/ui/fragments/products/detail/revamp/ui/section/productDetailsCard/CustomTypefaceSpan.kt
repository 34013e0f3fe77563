/*
 * Sets the paint's typeface in both the measure and the draw passes. The class is internal, so
 * code elsewhere in this module can attach it to text.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span that draws and measures its text with the given typeface.
 */
internal class CustomTypefaceSpan(private val newTypeface: Typeface) : MetricAffectingSpan() {

    /**
     * Only the typeface is set; text size and color on the paint stay as they were.
     */
    private fun apply(paint: TextPaint) {
        paint.typeface = newTypeface
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        apply(textPaint)
    }


}
