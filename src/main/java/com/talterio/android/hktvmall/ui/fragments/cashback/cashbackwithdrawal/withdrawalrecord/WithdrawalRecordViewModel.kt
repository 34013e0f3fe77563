/*
 * Keeps the withdrawal record screen state and exposes it read-only through uiState. Construction
 * starts a single paged fetch from the repository, beginning at page 0 with a page size and limit
 * of 20. The returned paging flow is cached in viewModelScope so that later collectors share one
 * stream, and it is then stored in the state. The nested factory lets ViewModelProvider build this
 * view model with its repository.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRecordRepository
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WithdrawalRecordViewModel(
    private val repository: CashbackWithdrawalRecordRepository
) : BaseViewModel2<WithdrawalRecordUiState, WithdrawalRecordUiEvent, WithdrawalRecordUiAction>() {

    override val _uiState: MutableStateFlow<WithdrawalRecordUiState> =
        MutableStateFlow(WithdrawalRecordUiState())

    init {
        fetchPagingWithdrawalRecordDetails()
    }

    override fun onAction(action: WithdrawalRecordUiAction) {
    }

    private fun fetchPagingWithdrawalRecordDetails(
        pageIndex: Int = 0,
        pageSize: Int = 20,
        pageLimit: Int = 20
    ) {
        // The flag is cleared as soon as the flow is stored, not when a page arrives, because the
        // paging flow only loads once it is collected.
        _uiState.update { it.copy(isLoading = true) }
        repository.getPagingFPSRebateRecord(pageIndex, pageSize, pageLimit)
            .cachedIn(viewModelScope)
            .also { pagingFlow ->
                viewModelScope.launch {
                    _uiState.update { it.copy(isLoading = false, withdrawalRecordDetails = pagingFlow) }
                }
            }
    }

    override val uiState: StateFlow<WithdrawalRecordUiState>
        get() = _uiState.asStateFlow()

    companion object {
        private const val TAG = "WithdrawalRecordViewModel"

        class WithdrawalVMFactory(
            private val repository: CashbackWithdrawalRecordRepository,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This also passes when a supertype such as ViewModel is requested; any unrelated
                // class throws below.
                if (modelClass.isAssignableFrom(WithdrawalRecordViewModel::class.java)) {
                    return WithdrawalRecordViewModel(repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
