package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.ui.graphics.Color

/**
 * These are the colour palettes for the buy-more-save-more card. Each palette is shared and is
 * built only once. The second colour is semi-transparent, since its alpha byte is below 0xFF.
 */
object BMSMCardStyles {
    val default = BMSMCardStyle(Color(0xFFFFF2E6), Color(0x1AFF5D40), Color(0xFFFFA468), Color(0xFFFF644A), Color(0xFFFF6C40), Color(0xFFCF062A))

    val vip = BMSMCardStyle(Color(0xFFF3ECFF), Color(0x1A7039C7), Color(0xFF9966E9), Color(0xFF7039C7), Color(0xFF7039C7), Color(0xFF7039C7))

    val greenLab = BMSMCardStyle(Color(0xFFEDFFF5), Color(0x1A00B853), Color(0xFF00B853), Color(0xFF02C4D9), Color(0xFF00B853), Color(0xFF00B853))
}
