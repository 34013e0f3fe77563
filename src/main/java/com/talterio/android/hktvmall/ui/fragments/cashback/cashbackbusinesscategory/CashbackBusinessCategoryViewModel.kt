/*
 * Holds the state for a screen of cashback stores grouped by business category, and starts loading
 * it as soon as the view model is created. initializeData launches a coroutine in viewModelScope
 * that asks CashbackRepository for the stores of each BusinessCategoryEnum entry, then publishes
 * the resulting sections through uiState. The nested Factory builds the view model with its
 * repository, since the constructor takes an argument.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CashbackBusinessCategoryViewModel(
    private val cashbackRepository: CashbackRepository
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(CashbackBusinessCategoryUiState())
    val uiState: StateFlow<CashbackBusinessCategoryUiState> = _uiState.asStateFlow()

    /**
     * Kept so that a new load can cancel the one still running before it starts.
     */
    private var fetchJob: Job? = null

    init {
        initializeData()
    }

    private fun initializeData() {
        // This is null on the first call from init; cancelling first keeps two loads from writing
        // uiState out of order.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                // Loads every business category in parallel; failed categories are left out.
                val sections = coroutineScope { BusinessCategoryEnum.entries.map { category ->
                    async {
                        when (val result = cashbackRepository.getBusinessCategoryStores(
                            category.affiliateWord,
                            60
                        )) {
                            is Result.Success -> BusinessCategorySectionData(
                                category,
                                result.data
                            )
                            is Result.Error -> null
                        }
                    }
                }.awaitAll().filterNotNull() }

                // awaitAll returns results in the order of BusinessCategoryEnum.entries, so
                // sections keep the enum's order; if every request fails, the list becomes empty
                // rather than staying unchanged.
                _uiState.update { it.copy(isLoading = false, listBusinessCategorySectionData = sections) }
            } catch (e: Exception) {
                // On an exception isLoading is cleared, but listBusinessCategorySectionData keeps whatever value
                // it held before.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    companion object {
        private const val TAG = "CashbackBusinessCategoryViewModel"

        class Factory(private val cashbackRepository: CashbackRepository) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom accepts this class or any supertype of it, such as ViewModel;
                // any other requested class falls through to the exception.
                if (modelClass.isAssignableFrom(CashbackBusinessCategoryViewModel::class.java)) {
                    return CashbackBusinessCategoryViewModel(cashbackRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
