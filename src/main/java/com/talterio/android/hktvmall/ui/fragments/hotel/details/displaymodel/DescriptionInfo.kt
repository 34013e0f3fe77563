/*
 * Models description content as either literal text or a string resource ID; a when over the
 * sealed type needs only these two cases.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import androidx.annotation.StringRes

sealed class DescriptionInfo {
    data class DescriptionInfoText(
        val text: String,
    ): DescriptionInfo()

    data class DescriptionInfoRes(
        @StringRes val infoRes: Int,
    ): DescriptionInfo()
}
