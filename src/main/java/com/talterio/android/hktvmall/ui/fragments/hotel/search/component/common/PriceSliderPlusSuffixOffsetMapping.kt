/*
 * Keeps the cursor consistent while PlusSuffixTransformation shows raw text with a trailing plus.
 * Only the final offset differs between the two texts: originalToTransformed moves the raw end
 * past the suffix, and transformedToOriginal pulls anything beyond the raw text back to its end.
 * Both clamp first.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.ui.text.input.OffsetMapping

/**
 * Maps offsets between the raw text and the displayed text, which has a one-character "+"
 * suffix. Offsets are clamped to the text range; the end of the raw text maps to the
 * position after the suffix.
 */
class PriceSliderPlusSuffixOffsetMapping internal constructor(
    private val raw: String
) : OffsetMapping {

    /**
     * With raw "100", offset 3 maps to 4, after the "+"; offsets 0 to 2 are unchanged and
     * out-of-range values are clamped first.
     */
    override fun originalToTransformed(offset: Int): Int {
        val coerced = offset.coerceIn(0, raw.length)
        return if (coerced >= raw.length) raw.length + 1 else coerced
    }

    /**
     * With raw "100", transformed offset 4 (after the "+") maps back to 3, so the cursor can never
     * land inside the suffix.
     */
    override fun transformedToOriginal(offset: Int): Int {
        // Edge case: with empty raw text, transformed offsets 0 and 1 both map to 0.
        val coerced = offset.coerceIn(0, raw.length + 1)
        return if (coerced > raw.length) raw.length else coerced
    }
}
