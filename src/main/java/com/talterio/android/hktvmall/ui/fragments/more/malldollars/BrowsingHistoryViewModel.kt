/*
 * Builds the browsing-history paging flow once, when the view model is created, and exposes it to
 * the screen as a read-only state flow. The nested factory supplies the repository.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BrowsingHistoryViewModel(
    private val cashbackRepository: CashbackRepository
) : ViewModel() {
    /**
     * Caching in viewModelScope lets a new collector, such as one after rotation, reuse the pages
     * already loaded instead of reloading them. The cache ends when the view model is cleared.
     */
    private val _uiState = MutableStateFlow(
        BrowsingHistoryUiState(
            pagingData = cashbackRepository.getMyBrowsingHistoryPagingData(10).cachedIn(viewModelScope)
        )
    )
    val uiState: StateFlow<BrowsingHistoryUiState> = _uiState.asStateFlow()

    class Factory constructor(private val cashbackRepository: CashbackRepository) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A request for a supertype, ViewModel itself, also passes this check. Any other class
            // falls through to the exception.
            if (modelClass.isAssignableFrom(BrowsingHistoryViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST") return BrowsingHistoryViewModel(
                    cashbackRepository
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
