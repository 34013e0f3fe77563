package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.ui.graphics.Color

/** Collect state of a voucher card; it picks the card's button label, colour and whether it taps. */
enum class VoucherType {
    /**
     * Adding an entry means every exhaustive when over this type must handle it, or the code will
     * not compile.
     */
    AUTO,
    ENTITLED,
    COLLECTED,
    PRIVATE_AVAILABLE,
    PRIVATE_LOCKED,
    PUBLIC_INACTIVE,
}

/** One voucher card: texts are shown as given; the left bar is a vertical gradient of the pair. */
data class VoucherData(
    val type: VoucherType,
    val leftBarGradient: Pair<Color, Color>,
    val daysLeft: Int,
    val expiredDate: String,
    val amount: String,
    val title: String,
    val description: String,
    val minSpend: String,
)
