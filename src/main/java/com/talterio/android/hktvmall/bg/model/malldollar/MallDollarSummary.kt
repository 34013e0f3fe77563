package com.talterio.android.hktvmall.bg.model.malldollar

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch

/**
 * Current mall-dollar state for the header.
 */
data class MallDollarSummary(
    val balanceTotal: String?,
    val amountSoonestExpiry: String?,
    val amountSoonestExpiryDate: String?,
    val amountEntitled: String?,
    val amountCashback: String?,
    val amountNonCashback: String?,
    val hasEntitled: Boolean?,
    val hasCashback: Boolean?
)

/**
 * Build a [MallDollarSummary] from the fields of a [MallDollarBatch].
 */
fun MallDollarBatch.toMallDollarSummary(): MallDollarSummary = MallDollarSummary(
    balanceTotal = balanceTotal,
    amountSoonestExpiry = amountSoonestExpiry,
    amountSoonestExpiryDate = amountSoonestExpiryDate,
    amountEntitled = amountEntitled,
    amountCashback = amountCashback,
    amountNonCashback = amountNonCashback,
    hasEntitled = hasEntitled,
    hasCashback = hasCashback
)
