/*
 * Supplies the LazyColumn content of the withdrawal list. It adds one row per paged record and
 * turns a row click into a NavigateToDetail action carrying that record.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi

internal class WithdrawalRecordListContent(
    private val lazyPagingItems: LazyPagingItems<WithdrawalRecordDetailsUi>?,
    private val onScreenAction: (WithdrawalRecordScreenAction) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Adds no rows while the paging items are null, leaving the list empty.
     */
    override fun invoke(scope: LazyListScope) {
        val items = lazyPagingItems
        if (items != null) {
            // recordListItems also appends the loading row while a further page is loading.
            scope.recordListItems(
                items,
                goToDetailClick = { onScreenAction(WithdrawalRecordScreenAction.NavigateToDetail(it)) },
            )
        }
    }
}
