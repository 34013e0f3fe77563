/*
 * Drives a cashback business search screen through one UI state flow holding the keyword, a paged
 * result stream and a map from business id to saved flag. Setting a keyword records it and
 * restarts the paged query, cancelling any earlier one. As each result item is collected, a
 * saved-state lookup is launched for it and merged into the map. Toggling flips the flag at once,
 * then asks the repository to add or delete, while a set of busy ids drops repeat toggles for the
 * same business.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.filter

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class CashbackBusinessSearchResultViewModel(
    private val cashbackRepository: CashbackRepository
): BaseViewModel() {
    private val _uiState = MutableStateFlow(CashbackBusinessSearchResultUiState())

    val uiState: StateFlow<CashbackBusinessSearchResultUiState> = _uiState.asStateFlow()

    /**
     * Holds ids whose add or delete call is still running; an id is added before the call and
     * removed after it returns, so a toggle for it in between is ignored.
     */
    private val processingToggleBusinessIds: LinkedHashSet<String> = linkedSetOf()

    private var queryJob: Job? = null

    fun fetchSavedState(ids: List<String>) {
        viewModelScope.launch {
            when (val response = cashbackRepository.checkSavedBusinesses(ids)) {
                is Result.Success -> {
                    // Only ids returned by the repository become true entries, laid over the old
                    // map, so old {a=false} with response [a] gives {a=true}, while absent ids
                    // keep their earlier value; an error changes nothing.
                    val savedState = response.data.associate {
                        it to true
                    }
                    _uiState.getAndUpdate {
                        it.copy(
                            businessesSaveState = it.businessesSaveState + savedState
                        )
                    }
                }

                is Result.Error -> {}
            }
        }
    }

    private fun queryBusinessWithKeyword(searchKeyword: String) {
        // Cancelling first stops an older, slower query from writing its results over those of the
        // newer keyword.
        queryJob?.cancel()
        queryJob = viewModelScope.launch {
            _uiState.update {
                // A null result from the repository leaves searchResultPagingData null; cachedIn
                // keeps loaded pages for new collectors until viewModelScope ends.
                val businesses = cashbackRepository.getSearchBusinessStoresPaging(
                    searchKeyword
                )
                    ?.map { pageData ->
                        // Look up the saved state of each business of the page as it is collected,
                        // keeping every item
                        pageData.filter {
                            // Each collected item starts its own coroutine and single-id request,
                            // so a page of twenty items makes twenty calls.
                            fetchSavedState(listOf(it.id))
                            true
                        }
                    }
                    ?.cachedIn(viewModelScope)

                it.copy(
                    searchResultPagingData = businesses
                )
            }
        }
    }

    fun setSearchKeyword(searchKeyword: String?) {
        _uiState.update {
            it.copy(
                searchKeyword = searchKeyword ?: ""
            )
        }
        // A null keyword becomes the empty string for both the stored state and the query.
        queryBusinessWithKeyword(searchKeyword ?: "")
    }

    fun toggleSavedState(featuredLogo: FeaturedLogo, isInCollection: Boolean) {
        val businessId = featuredLogo.businessId ?: return
        if (processingToggleBusinessIds.contains(businessId)) {
            return
        }
        viewModelScope.launch {
            processingToggleBusinessIds.add(businessId)
            _uiState.update {
                val businessSaveState = it.businessesSaveState.toMutableMap()
                // The new flag is the inverse of isInCollection, so an item in the collection
                // shows false before the delete call starts.
                businessSaveState[businessId] = !isInCollection
                it.copy(
                    businessesSaveState = businessSaveState
                )
            }

            if (!isInCollection) {
                cashbackRepository.addSavedBusinesses(
                    listOf(businessId)
                )
            } else {
                cashbackRepository.deleteSavedBusinesses(
                    listOf(businessId)
                )
            }
            // Reached only after the repository call returns, which re-enables toggling this
            // business.
            processingToggleBusinessIds.remove(businessId)
        }
    }

    companion object {
        private const val TAG = "CashbackBusinessCategoryViewModel"

        class Factory(
            private val cashbackRepository: CashbackRepository
        ): ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory builds this view model for its own class or a supertype; any other
                // class throws.
                if (modelClass.isAssignableFrom(CashbackBusinessSearchResultViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return CashbackBusinessSearchResultViewModel(
                        cashbackRepository = cashbackRepository
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
