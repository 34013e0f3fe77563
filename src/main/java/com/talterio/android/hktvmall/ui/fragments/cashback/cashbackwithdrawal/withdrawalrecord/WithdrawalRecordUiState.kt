/*
 * Holds the withdrawal record screen's state: an optional id, a loading flag and a paged flow of
 * record details.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import kotlinx.coroutines.flow.Flow

data class WithdrawalRecordUiState(
    val id: String? = null,
    val isLoading: Boolean = true,
    val withdrawalRecordDetails: Flow<PagingData<WithdrawalRecordDetailsUi>>? = null,
)
