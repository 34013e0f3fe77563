/*
 * Sets the paint's typeface in both the measure and the draw passes. The class is private, so only
 * this file can create it.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.warranty

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Span that draws and measures its text with the given typeface.
 */
private class CustomTypefaceSpan(private val newTypeface: Typeface) : MetricAffectingSpan() {

    private fun apply(paint: TextPaint) {
        paint.typeface = newTypeface
    }

    /**
     * Without this, layout would compute widths for the old typeface.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        apply(textPaint)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        apply(textPaint)
    }


}
