/*
 * Picks the sort control's text colour, icon tint and label from whether sorting is active. Active
 * sorting uses green and the price low-to-high label. Otherwise it uses the secondary text colour
 * and the generic sorting label.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

data class SortingUiStyle(
    val isSorting: Boolean,
) {
    val textColor: Color = if (isSorting) {
        AppColor.green1
    } else {
        AppColor.textSecondary
    }

    val iconTint: Color = if (isSorting) {
        AppColor.green1
    } else {
        AppColor.textSecondary
    }

    /**
     * This is a string resource ID that the caller must resolve to text.
     */
    @StringRes
    val displaySortText: Int = if (isSorting) {
        R.string.hotel_search_sort_option_price_low_to_hight
    } else {
        R.string.hotel_search_sorting
    }
}
