/*
 * Returns the paging items' loadState. Under snapshotFlow this read is tracked, so each change to
 * the combined load states can be emitted.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.paging.CombinedLoadStates
import androidx.paging.compose.LazyPagingItems

/**
 * Supplies the current combined load states of the paging items, for observing refresh outcomes as
 * a flow.
 */
internal class WithdrawalRecordLoadStateReader(
    private val items: LazyPagingItems<*>,
) : () -> CombinedLoadStates {
    override fun invoke(): CombinedLoadStates = items.loadState
}
