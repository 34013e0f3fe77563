/*
 * Formats a BigDecimal as grouped text with a fixed or trimmed number of decimals, rounding half
 * up.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

fun BigDecimal.roundUpAsText(decimalPlaces: Int = 2, trimZeros: Boolean = false): String {
    val roundingMode = RoundingMode.HALF_UP
    val decimal = this
    // Rounding here first means 2.345 becomes 2.35 before formatting, so the formatter only pads
    // or trims digits.
    val newDecimal = decimal.setScale(decimalPlaces, roundingMode)
    val trimZeroDecimalPattern = "#,##0." + "#".repeat(decimalPlaces)
    val decimalPattern = "#,##0." + "0".repeat(decimalPlaces)
    val pattern = if (trimZeros) trimZeroDecimalPattern else decimalPattern
    return DecimalFormat(pattern).apply {
        this.roundingMode = roundingMode

        // With trimZeros, 12.50 prints as 12.5 and 12.00 as 12; without it, both keep two digits.
        if (trimZeros) {
            this.minimumFractionDigits = 0
            this.maximumFractionDigits = decimalPlaces
        } else {
            this.minimumFractionDigits = decimalPlaces
            this.maximumFractionDigits = decimalPlaces
        }
    }.format(newDecimal)
}
