/*
 * Holds the UI state for a category search result screen as a StateFlow, filled from the
 * constructor arguments. A VerticalCard passed in is put into the state at once. With only an
 * affiliate word, page components for pageCode are fetched through PageComponentManager, and the
 * matching card is stored when the reply arrives. Either way, a paged store list from
 * CashbackRepository is put into the state. With neither input, the state stays at its default.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard.VerticalCard
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategorySearchResultViewModel(
    private val categoryCard: VerticalCard?,
    val pageCode: String,
    private val affiliateWord: String?
) : BaseViewModel() {

    companion object {
        private const val TAG = "CategorySearchResultViewModel"

        /**
         * Builds the view model with its constructor arguments, which a default ViewModelProvider
         * cannot supply; any other requested class throws IllegalArgumentException.
         */
        class Factory(
            private val categoryCard: VerticalCard?,
            private val pageCode: String,
            private val affiliateWord: String?
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(CategorySearchResultViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return CategorySearchResultViewModel(
                        categoryCard, pageCode, affiliateWord
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    private val cashbackRepository by lazy { CashbackRepository() }

    private val _uiState = MutableStateFlow(CategorySearchResultUiState())
    val uiState: StateFlow<CategorySearchResultUiState> = _uiState.asStateFlow()

    /**
     * Both callbacks clear isLoading. A failure is only logged and leaves categoryCard unchanged.
     */
    private val pageComponentManager = PageComponentManager(
        onSuccess = { data ->
            handlePageComponentsResponse(data)
        },
        onFailure = { exception ->
            LogUtils.d(TAG, "GetPageComponentParser onFailure: $exception")
            _uiState.update { it.copy(isLoading = false) }
        }
    )

    init {
        initializeData()
    }

    /**
     * Only VERTICAL_CARD_SLIDER components are searched, and every card in them is converted. The
     * first card whose affiliateWord equals the constructor's affiliateWord is returned, or null
     * when none match or there are no cards.
     */
    private fun findMatchingVerticalCard(components: List<PageComponents.Components>): VerticalCard? {
        return components.filter { it.type == PageComponents.Type.VERTICAL_CARD_SLIDER }
            .flatMap { component ->
                component.data?.cards?.map { it.asVerticalCard() } ?: emptyList()
            }
            .find { it.affiliateWord == this.affiliateWord }
    }

    private fun handlePageComponentsResponse(data: PageComponents.Data?) {
        val matchingCard = findMatchingVerticalCard(data?.components ?: emptyList())
        // A null result still overwrites categoryCard, so an unmatched reply clears it.
        _uiState.update { it.copy(isLoading = false, categoryCard = matchingCard) }
    }

    private fun initializeData() {
        if (categoryCard != null) {
            // Category card provided, use it
            _uiState.update { it.copy(categoryCard = categoryCard) }
            // A card without an affiliate word queries with an empty keyword.
            updateBusinessDirectoryPagingData(categoryCard.affiliateWord ?: "")
        } else if (affiliateWord != null) {
            // Affiliate word provided, fetch page components
            viewModelScope.launch {
                _uiState.update { it.copy(isLoading = true) }
                pageComponentManager.fetchPageComponents(pageCode)
            }
            // The paging query uses the affiliate word directly, so it never depends on the card
            // being fetched.
            updateBusinessDirectoryPagingData(affiliateWord)
        }
    }

    /**
     * The same keyword fills both arguments, and a null repository result leaves businessDirectory
     * null. cachedIn keeps loaded pages for new collectors until viewModelScope ends.
     */
    private fun updateBusinessDirectoryPagingData(affiliateKeyword: String) {
        _uiState.update {
            it.copy(
                businessDirectory = cashbackRepository
                    .getPromoStorePagingData(affiliateKeyword, affiliateKeyword)
                    ?.cachedIn(viewModelScope)
            )
        }
    }
}
