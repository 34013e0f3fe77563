package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.annotation.StringRes

/**
 * displayTextRes must be a string resource ID; id is kept apart from the display text.
 */
data class CancellationReasonOption(
    val id: String,
    @StringRes val displayTextRes: Int
)
