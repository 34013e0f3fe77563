/*
 * Events the filter list sends to its owner when one filter is chosen.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

sealed interface MallDollarFilterAction {
    data class OnSingleSelected(
        val filterModel: MallDollarFilterViewType.FilterModel,
    ): MallDollarFilterAction
}
