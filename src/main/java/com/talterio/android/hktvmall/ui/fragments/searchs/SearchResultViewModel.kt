/*
 * Runs a product search screen and tracks which of its products are in the user's wish list. Every
 * action goes through onAction. Search and filter actions replace searchParams, and a
 * transformLatest pipeline turns those into a paged result flow that is cached in viewModelScope
 * and put into the UI state once, at init. Wish-list ids are toggled in listWishListId at once.
 * OnFetchWishList rebuilds that list from every page of the repository, and a failed delete puts
 * the id back. SearchMetadataUpdater copies search metadata into the same state.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.data.datasrc.operation.DeleteDataSrc
import com.talterio.android.hktvlib.data.repository.revamp.RevampRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * searchKeyword is read only during construction, to start the first search.
 */
class SearchResultViewModel(
    internal val application: Application,
    internal val productRepository: ProductRepository,
    private val revampRepository: RevampRepository,
    private val searchKeyword: String?,
    internal val cateCode: String?,
    internal val bannerCategory: String?,
    internal val backupBannerCategory: String?,
    private val deleteApiSrc: DeleteDataSrc = DeleteDataSrc(
            RevampClutch.WishList()
    )
) : BaseViewModel2<SearchResultUiState, SearchResultEvent, SearchResultAction>() {

    /**
     * Every write goes through update, which retries its copy on contention, so concurrent changes
     * to separate fields are not lost.
     */
    override val _uiState: MutableStateFlow<SearchResultUiState> = MutableStateFlow(SearchResultUiState())
    /**
     * StateFlow drops a value equal to the current one, so setting the same parameters again does
     * not restart the search.
     */
    private val searchParams = MutableStateFlow(SearchParams())

    /**
     * Only the latest wish-list fetch is kept, so an older, slower fetch cannot overwrite a newer
     * list.
     */
    private var fetchWishListJob: Job? = null

    // Re-runs the search whenever the search parameters change, cached for the view model's lifetime
    private val searchResultFlow = searchParams
        .transformLatest(SearchResultProductSearchTransform(this))
        .cachedIn(viewModelScope)

    /**
     * Kotlin runs property initializers in order, so this block must stay after searchResultFlow
     * and _uiState or it would read null.
     */
    init {
        _uiState.update {
            it.copy(searchResult = searchResultFlow)
        }

        // A null or empty keyword starts no search, so the result flow stays idle until a
        // FetchProduct arrives.
        if (!searchKeyword.isNullOrEmpty()) {
            searchKeyword?.let {
                onAction(SearchResultAction.FetchProduct(keyword = it, filterMap = emptyMap()))
            }
        }
    }


    override val uiState: StateFlow<SearchResultUiState>
        get() = _uiState.asStateFlow()

    override fun onAction(action: SearchResultAction) {
        when (action) {

            is SearchResultAction.FetchProduct -> {
                // The keyword is stored in state so that a later UpdateFilters can reuse it.
                _uiState.update {
                    it.copy(
                        keyword = action.keyword
                    )
                }
                searchParams.value = SearchParams(
                    keyword = action.keyword,
                    filterMap = action.filterMap
                )
            }
            is SearchResultAction.UpdateFilters -> {
                // The whole filter map is replaced while the current keyword is kept, for example
                // ("rice", old) becomes ("rice", new).
                searchParams.value = SearchParams(
                    keyword = uiState.value.keyword,
                    filterMap = action.filterMap
                )
            }
            is SearchResultAction.OnAddWishListClick -> {
                onAddWishListClick(action.id)
            }
            is SearchResultAction.onAddWishListFail -> {
                onAddWishLisFail(action.id)
            }
            SearchResultAction.OnFetchWishList -> {
                fetchAllWishList()
            }

        }


    }

    private fun fetchAllWishList () {
        fetchWishListJob?.cancel()
        fetchWishListJob = viewModelScope.launch {
            try {
                // Empty sort and filter values are passed to the repository.
                val productsItem = getAllWishListItems(revampRepository, "", "")
                try {
                    // The list is replaced, not merged, so ids toggled locally while the fetch was
                    // running are overwritten.
                    val listWishListId = productsItem.map {
                        it.id
                    }

                    _uiState.update {
                        it.copy(
                            listWishListId = listWishListId.toMutableList()
                        )
                    }
                } catch (e: Exception) {

                }
            } catch (e: Exception) {
                // On failure the previous listWishListId is left as it was.
                return@launch
            }
        }
    }

    /**
     * Fetches page after page until the reported totalPage is reached. For totalPage 3 it loads
     * pages 0, 1 and 2 and stops once page becomes 3. A totalPage of 0 still loads page 0 once.
     * first() takes only the first emission of each page's flow.
     */
    private suspend fun getAllWishListItems(
        repository: RevampRepository,
        sortBy: String,
        filterBy: String,
        pageSize: Int = 30
    ): List<OCCProduct> {
        val allWishListItems: MutableList<OCCProduct> = mutableListOf()
        var page = 0

        while (true) {
            val wishListData = repository.getWishList(sortBy, filterBy, page, pageSize).first()
            val newItems = wishListData.skuListToPaging.products
            if (newItems.isNotEmpty()) {
                allWishListItems.addAll(newItems)
            }
            val totalPages = wishListData.skuListToPaging.pagingInfo.totalPage

            page++
            if (totalPages <= page) break
        }

        return allWishListItems
    }

    /**
     * Undoes an add that was shown before it was confirmed. An id that is absent leaves the list
     * unchanged.
     */
    fun onAddWishLisFail(id: String) {
        val tempList = _uiState.value.listWishListId.toMutableList()

        tempList.remove(id)

        _uiState.update {
            it.copy(
                listWishListId = tempList,
            )
        }
    }

    /**
     * Toggles the id locally. Removing it also sends a delete request, while adding it only
     * changes local state.
     */
    fun onAddWishListClick(id: String) {
        val tempList = _uiState.value.listWishListId.toMutableList()

        if (tempList.contains(id)) {
            tempList.remove(id)
            onRemoveWishList(id)
        } else {
            tempList.add(id)
        }

        _uiState.update {
            it.copy(
                listWishListId = tempList,
            )
        }
    }

    /**
     * The empty collectLatest only starts the flow, and catch handles any error thrown while it is
     * collected.
     */
    fun onRemoveWishList(id: String) {
        viewModelScope.launch {

            deleteApiSrc.fetch(
                    customListCode = "",
                    productsCodeList = ArrayList(listOf(id))
            ).catch {

                // Removal failed: put the id back into the wish list
                val tempList = _uiState.value.listWishListId.toMutableList()
                // The contains check stops the id being added twice if it was toggled back on in
                // the meantime.
                if (!tempList.contains(id)) {
                    tempList.add(id)
                }
                _uiState.update {
                    it.copy(
                        listWishListId = tempList,
                    )
                }

            }.collectLatest { }
        }
    }

    /**
     * Passed in as a plain function. Each call overwrites every metadata field from the latest
     * search, and leaves the keyword, the results and the wish list unchanged.
     */
    internal inner class SearchMetadataUpdater : ((SearchResultMetadata) -> Unit){
        override fun invoke(searchResultMetadata : SearchResultMetadata) {
            _uiState.update {
                it.copy(
                    totalProductCount = searchResultMetadata.totalProductCount,
                    queryFilterMap = searchResultMetadata.queryFilterMap,
                    filterDisplayMap = searchResultMetadata.filterDisplayMap,
                    filterLabelList = searchResultMetadata.filterLabelList,
                    keywordBanner = searchResultMetadata.keywordBanner,
                    categoryBanner = searchResultMetadata.categoryBanner,
                    mapAdvertisingBanner = searchResultMetadata.mapAdvertisingBanner,
                    searchThePlaceData = searchResultMetadata.searchThePlaceData
                )
            }
        }

    }

}
