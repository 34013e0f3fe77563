/*
 * Collects grid cells: each items call appends one LiveShowGridItemContent per index, and getItems
 * returns the list gathered so far.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.runtime.Composable

internal class LiveShowGridListScopeImpl : LiveShowGridListScope {
    private val itemList = mutableListOf<LiveShowGridItemContent>()

    fun getItems(): List<LiveShowGridItemContent> = itemList

    /**
     * Appends without clearing, so repeated calls accumulate; a size of zero adds nothing.
     */
    override fun items(size: Int, itemContent: @Composable (Int) -> Unit) {
        repeat(size) { index ->
            itemList.add(
                LiveShowGridItemContent {
                    itemContent(index)
                },
            )
        }
    }
}
