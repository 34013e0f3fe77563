package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.lazy.LazyListState

/** Current scroll position as (first visible index, offset). */
internal class HomeScreenRememberScrollDirectionClosure1x1x1(
    private val listState: LazyListState,
) : () -> Pair<Int, Int> {
    /**
     * The pair is the first visible index, then its offset, in the same shape as the background
     * offset reader.
     */
    override fun invoke(): Pair<Int, Int> = listState.n() to listState.o()
}
