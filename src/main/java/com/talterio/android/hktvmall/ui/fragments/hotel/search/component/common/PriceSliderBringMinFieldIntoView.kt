/*
 * Scrolls the min price field into view after a short pause. PriceSlider launches it in its
 * remembered scope when that field gains focus. It is a suspend function over CoroutineScope so it
 * can be passed as launch's block, and the scope argument plays no part.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
internal class PriceSliderBringMinFieldIntoView(
    private val bringIntoViewRequester: BringIntoViewRequester
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits 200 ms, then brings the requester's content into view.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The pause lets layout settle, for example the keyboard opening, before scrolling;
        // without it the request may use stale bounds.
        delay(200L)
        bringIntoViewRequester.bringIntoView()
    }
}
