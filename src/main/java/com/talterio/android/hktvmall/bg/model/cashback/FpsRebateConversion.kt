package com.talterio.android.hktvmall.bg.model.cashback

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Converts an MD amount into a cash amount at the ratio cashRate / mdRate.
 */
data class FpsRebateConversion(
    val mdRate: BigDecimal,
    val cashRate: BigDecimal
) {

    fun convert(md: BigDecimal, scale: Int = 2): BigDecimal {
        require(mdRate > BigDecimal.ZERO) { "mdRate must be greater than 0" }

        // Multiplying before dividing keeps full precision until one HALF_UP rounding; e.g. 150 ×
        // 1 / 100 gives 1.5, trailing zeros stripped.
        return md.multiply(cashRate).divide(mdRate, scale, RoundingMode.HALF_UP).stripTrailingZeros()
    }
}
