/*
 * Row model for the filter list, holding the type, enabled and selected flags, and optional amount
 * text that the adapter compares.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

sealed interface MallDollarFilterViewType {
    data class FilterModel(
        val type: FilterType,
        val isEnable: Boolean,
        val amount: String?,
        val isSelected: Boolean,
    ): MallDollarFilterViewType
}
