package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import g0.LazyStaggeredGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

/**
 * Re-enables header tab auto-updates once the parent grid stops scrolling.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x9(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val autoUpdatingSelectedTabIndex: MutableState<Boolean>,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        snapshotFlow {
            lazyStaggeredGridState.isScrollInProgress
        }.distinctUntilChanged().collect { isScrollInProgress ->
            if (!isScrollInProgress) {
                // Only the stop edge turns auto-updates back on; the start of a scroll leaves the
                // flag as it is, so whatever cleared it keeps it cleared until the grid settles.
                writeAutoUpdatingSelectedTabIndex(autoUpdatingSelectedTabIndex, true)
            }
        }
    }
}
