/*
 * Reads loadState afresh on every call instead of caching it, so each call sees the latest
 * refresh, prepend and append states.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.paging.CombinedLoadStates
import androidx.paging.compose.LazyPagingItems

/**
 * Supplies the current combined load states of the paged items each time it is invoked, so they
 * can be observed.
 */
internal class SkuRecommendationLoadStateReader(private val items: LazyPagingItems<*>) :
    () -> CombinedLoadStates {
    override fun invoke(): CombinedLoadStates = items.loadState
}
