/*
 * Exposes a state-held list of composable cells to a lazy layout. The item count and each cell's
 * content are read from the list's current value on every access.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlin.collections.getOrNull

class ItemProvider internal constructor(
    private val itemsState: State<List<LiveShowGridItemContent>>,
) : LazyLayoutItemProvider {
    override val itemCount: Int get() = itemsState.value.size

    @Composable
    override fun Item(index: Int, key: Any) {
        // An out-of-range index draws nothing instead of throwing, and the key argument is not
        // used.
        itemsState.value.getOrNull(index)?.itemContent?.invoke()
    }
}
