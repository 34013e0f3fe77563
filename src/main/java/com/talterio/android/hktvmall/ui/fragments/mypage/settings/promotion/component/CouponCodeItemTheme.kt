/*
 * Immutable color set for one coupon item; alpha defaults to 1f, fully opaque, when omitted.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.ui.graphics.Color

data class CouponCodeItemTheme(
    val backgroundColor: Color,
    val spineColor: Color,
    val remainingCountTextColor: Color,
    val copyButtonColor: Color,
    val alpha: Float = 1f
)
