/*
 * Compares product price maps and single prices field by field, where two nulls count as equal.
 */
package com.talterio.android.hktvmall.ui.utils.occ

import com.talterio.android.hktvlib.bg.objects.OCCProduct

object PriceCompareUtils {
    @JvmStatic
    fun arePriceListTheSame(
        first: Map<String, OCCProduct.Price>?,
        second: Map<String, OCCProduct.Price>?
    ): Boolean {
        if (first == null && second == null) return true
        // Unequal sizes, or one map null and the other not, fail here; with equal sizes, each key
        // of first must map to an equal price in second.
        if (first?.size != second?.size) return false
        return (first ?: emptyMap()).all { (key, price) ->
            isSamePrice(
                price,
                second?.get(key)
            )
        }
    }

    @JvmStatic
    fun isSamePrice(
        first: OCCProduct.Price?,
        second: OCCProduct.Price?
    ): Boolean {
        if (first == null && second == null) return true
        if (first == null || second == null) return false
        return first.currencyIso == second.currencyIso &&
                first.type == second.type &&
                first.value == second.value &&
                first.formattedValue == second.formattedValue &&
                first.membershipLevel == second.membershipLevel &&
                (first.mainlandValue ?: 0.0) == (second.mainlandValue ?: 0.0)
    }
}
