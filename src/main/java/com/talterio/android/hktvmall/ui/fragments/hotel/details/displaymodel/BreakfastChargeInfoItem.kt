/*
 * Holds one breakfast charge row: an age label resource, optional age details and the charge text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import androidx.annotation.StringRes

data class BreakfastChargeInfoItem(
    @StringRes val ageRes: Int,
    val ageInfo: List<String>?,
    val charge: String,
)
