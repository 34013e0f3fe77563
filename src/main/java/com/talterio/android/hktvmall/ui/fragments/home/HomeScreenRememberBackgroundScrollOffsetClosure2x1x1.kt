package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.lazy.LazyListState

/** 目前滾動位置 (index, offset)，供背景位移計算 */
internal class HomeScreenRememberBackgroundScrollOffsetClosure2x1x1(
    private val listState: LazyListState,
) : () -> Pair<Int, Int> {
    /**
     * Index and offset are returned together as one pair for the offset collector.
     */
    override fun invoke(): Pair<Int, Int> = listState.n() to listState.o()
}
