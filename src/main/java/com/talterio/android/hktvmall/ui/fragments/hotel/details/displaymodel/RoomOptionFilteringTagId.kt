/*
 * Identifies a tag by category and code; two ids are equal only when both match.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class RoomOptionFilteringTagId(
        val category: RoomOptionFilteringTagCategory,
        val code: String
)
