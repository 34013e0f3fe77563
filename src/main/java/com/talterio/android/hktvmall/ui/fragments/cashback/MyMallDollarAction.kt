/*
 * Lists the filter changes the My Mall Dollar screen can request. Three actions each replace one
 * filter dimension, and UpdateAllFilters swaps in a complete MallDollarFilters at once.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.bg.model.malldollar.IssueReason
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo

sealed interface MyMallDollarAction {
    data class UpdateStoresFilter(val stores: List<MallDollarStoreInfo>) : MyMallDollarAction

    data class UpdateStatusesFilter(val statuses: List<MallDollarStatus>) : MyMallDollarAction

    /**
     * The reason is nullable, so this action can also carry no issue reason.
     */
    data class UpdateIssueReasonFilter(val issueReason: IssueReason?) : MyMallDollarAction

    data class UpdateAllFilters(val filters: MallDollarFilters) : MyMallDollarAction
}
