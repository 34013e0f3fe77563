/*
 * Turns a click on one status option into a new filter value and reports it. The new value is
 * built from the filters and the selection flag captured when the handler was constructed.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus

/**
 * Click handler that toggles one status in the filter set and reports the new filters.
 */
internal class MallDollarStatusFilterToggle(
    private val isSelected: Boolean,
    private val filters: MallDollarFilters,
    private val status: MallDollarStatus,
    private val onFiltersChanged: (MallDollarFilters) -> Unit
) : () -> Unit {
    /**
     * With statuses A and B and isSelected true for B, the callback gets statuses holding only A.
     * With isSelected false for C, it gets A, B and C.
     */
    override fun invoke() {
        // Same toggle rule as for stores: a selected status is removed, an unselected one is
        // added.
        val updatedStatuses =
            if (isSelected) filters.statuses - status
            else filters.statuses + status
        // Only statuses is replaced; the rest of the filters are kept unchanged.
        onFiltersChanged(filters.copy(statuses = updatedStatuses))
    }
}
