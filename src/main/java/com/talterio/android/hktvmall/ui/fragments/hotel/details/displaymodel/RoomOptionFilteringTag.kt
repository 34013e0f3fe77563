/*
 * Couples a filter tag's identity with its string-resource label and a selection flag, unselected
 * by default.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import androidx.annotation.StringRes

data class RoomOptionFilteringTag(
        val tagCode: RoomOptionFilteringTagId,
        @StringRes val descriptionRes: Int,
        val isSelected: Boolean = false
)
