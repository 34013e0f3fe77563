/*
 * Immutable menu state: an enquiry flag plus accState, an Int pair defaulting to 1 and 99.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel

data class BottomMenuItem(
    val isEnquiry: Boolean,
    val accState: Pair<Int, Int> = 1 to 99
)
