/*
 * Click handler for the reorder module's go-to-list action. It reads the selected reorder tab from
 * the UI state and calls the purchased-list callback or the recently-viewed-list callback to
 * match.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.ReorderTab

/**
 * Holds the State object rather than a tab value, so one instance stays correct as the selected
 * tab changes.
 */
internal class ReorderModuleGoToListClick(
        private val onGoToPurchasedList: () -> Unit,
        private val onGoToRecentlyViewdList: () -> Unit,
        private val uiState: State<PagesLandingV2UiState>
) : () -> Unit {
    override fun invoke() {
        // The tab is read when invoked, so the destination follows the currently selected reorder
        // tab.
        val tab = uiState.value.reorderHeaderSelectedTab

        // Any tab other than the two handled ones does nothing.
        when (tab) {
            ReorderTab.REPURCHASE_RECOMMENDED -> onGoToPurchasedList()
            ReorderTab.RECENTLY_VIEWED -> onGoToRecentlyViewdList()
            else -> {}
        }
    }
}
