/*
 * Turns a click on one store option into a new filter value and passes it to onFiltersChanged.
 * Both the filters and the selection come from the moment the handler was built, so the handler
 * must be rebuilt whenever the filters change.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo

/**
 * Click handler that toggles one store in the filter set and reports the new filters.
 */
internal class MallDollarStoreFilterToggle(
    private val isSelected: Boolean,
    private val filters: MallDollarFilters,
    private val store: MallDollarStoreInfo,
    private val onFiltersChanged: (MallDollarFilters) -> Unit
) : () -> Unit {
    /**
     * With stores S1 and S2 and isSelected true for S2, the callback receives filters whose stores
     * hold only S1, while every other field stays equal.
     */
    override fun invoke() {
        // isSelected is the state captured when this handler was built, so a click removes a
        // selected store and adds an unselected one.
        val updatedStores =
            if (isSelected) filters.stores - store
            else filters.stores + store
        // Only the stores field changes; all other filter fields are carried over by copy.
        onFiltersChanged(filters.copy(stores = updatedStores))
    }

}
