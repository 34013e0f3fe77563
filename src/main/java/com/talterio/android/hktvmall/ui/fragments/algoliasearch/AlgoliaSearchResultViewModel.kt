/*
 * Loads a small set of green lab products for the search result screen and keeps one state object
 * that the UI observes. An action sent to onAction starts the fetch. The fetch marks the state as
 * loading and clears earlier results, then asks the repository for up to ten products. It keeps
 * only products that are in stock and have a deadline, and stores either exactly four of them or
 * an error. updateCache and clearCache set the render cache on their own, but each new fetch also
 * clears it.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import android.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.StockOption
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.SkuHelper
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AlgoliaSearchResultViewModel constructor(
    private val occRepository: OccRepository
) : BaseViewModel2<AsrUiState, AsrUiEvent, AsrUiAction>() {

    /**
     * All writes use update, so each change is an atomic read-copy-write on this one flow.
     */
    override val _uiState: MutableStateFlow<AsrUiState> = MutableStateFlow(AsrUiState())
    override val uiState: StateFlow<AsrUiState>
        get() = _uiState.asStateFlow()

    override fun onAction(action: AsrUiAction) {
        when (action) {
            // Every other action is ignored.
            AsrUiAction.FetchGreenLabStore.INSTANCE -> {
                viewModelScope.launch {
                    fetchGreenLabProduct()
                }
            }
            else -> {}
        }
    }

    private suspend fun fetchGreenLabProduct() {
        val methodTag = "fetchGreenLabProduct()"
        // Returns early while an earlier fetch has not yet written its result, so repeated actions
        // do not stack up requests.
        if (_uiState.value.isLoading) {
            LogUtils.w(TAG, "$methodTag: is still loading")
            return
        }

        // Falls back to an empty query when GREEN_LAB or its query is null.
        val queryString = OCCSystemLocalization.GREEN_LAB?.query ?: ""
        LogUtils.d(TAG, "fetchGreenLabProduct():queryString -> $queryString")

        // Old SKUs, errors and the render cache are cleared up front, so observers never see stale
        // data next to isLoading = true.
        _uiState.update {
            it.copy(isLoading = true, onError = null, greenLabSkus = null, cacheRender = null)
        }

        // The request runs in a nested coroutine, so this method returns as soon as loading is
        // set, and isLoading stays true until one of the branches below resets it.
        viewModelScope.launch {
            when (val result = occRepository.getProducts(queryString, pageSize = 10)) {
                is Result.Error -> {
                    val e = (result.error as GeneralApiError).cause
                    _uiState.update {
                        it.copy(isLoading = false, onError = e, greenLabSkus = null)
                    }
                    LogUtils.w(TAG, "$methodTag:onError -> ", e)
                }
                is Result.Success -> {
                    // The store module is only shown when exactly four in-stock green lab items are available
                    val itemList = result.data.occProductList
                        .filter { SkuHelper.findOccState(it) !is StockOption.OutOfStock }
                        .filter { GreenLabHelper.whichDeadlineBelong(it) != null }
                        .take(4)
                        .also { LogUtils.d(TAG, "$methodTag:takeIf -> Items.size: ${it.size}") }
                        .takeIf { it.size == 4 }
                        ?.map { GreenLabSku(it) }
                    // Null means fewer than four products passed both filters. For example, if 10
                    // products come back and only 3 are in stock with a deadline, take(4) yields
                    // 3, takeIf rejects it, and the state gets an error.
                    if (itemList == null) {
                        val e = IllegalStateException("storeModule.subList not fully take.")
                        LogUtils.w(TAG, "$methodTag:onError -> ", e)
                        _uiState.update {
                            it.copy(isLoading = false, onError = e, greenLabSkus = null)
                        }
                    } else {
                        LogUtils.d(TAG, "$methodTag:onSucceed -> Collected Items.size: ${itemList.size}")
                        _uiState.update {
                            it.copy(isLoading = false, onError = null, greenLabSkus = itemList)
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling with no argument sets cacheRender to null.
     */
    fun updateCache(cacheRender: Pair<AlgoliaDataResult, Int>? = null) {
        _uiState.update { it.copy(cacheRender = cacheRender) }
    }

    fun clearCache() {
        updateCache()
    }

    companion object {
        private const val TAG = "AlgoliaSearchResultViewModel"

        /**
         * The Factory reads the repository from CreationExtras under this key, so callers must put
         * it there.
         */
        val OccRepositoryKey = object : CreationExtras.Key<OccRepository> {}
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // If the key is missing, get returns null and this cast throws.
                val occRepository: OccRepository = get(OccRepositoryKey) as OccRepository
                AlgoliaSearchResultViewModel(occRepository)
            }
        }
    }
}
