/*
 * Loads viewed products page by page from the revamp repository and publishes each page as a state
 * for the list. Each response also refreshes the shared sort and category lists and the paging
 * info, which decide whether later pages are requested and when the end marker is added.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.revamp.IRevampRepository
import com.talterio.android.hktvlib.data.repository.revamp.RevampRepository
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.SkuHelper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ViewedListViewModel : LazyListViewModelAbs<RevampViewType, ResultSort>() {
    private val repository: IRevampRepository by lazy { RevampRepository() }

    override fun loadMore(page: Int) {
        if (page == 0) {
            // Page 0 starts over, so old paging info cannot block the first request and old sorts
            // are dropped.
            _pagingInfo = null
            _sorts.clear()
        }

        // Without paging info any page is tried; with totalPage 3, page 3 returns before the state
        // changes to loading.
        if ((_pagingInfo?.totalPage ?: Int.MAX_VALUE) <= page) return

        _stateflow.value = ApiResponse.Loading
        viewModelScope.launch {
            repository.getViewList(_sortOrder, _catOrder, page)
                .map {
                    listReload(_sorts, it.sorts)
                    listReload2(_catDirItems, it.categoryDirectoryItems)
                    listReload2(_catDirItems2, it.selectedCategory)
                    _pagingInfo = it.skuListToPaging.pagingInfo
                    // Products that box into anything other than a SkuBox are dropped from the
                    // page.
                    it.skuListToPaging.products.map { product ->
                        SkuHelper.boxHybrisSku(product)
                    }.filterIsInstance<RevampViewType.SkuBox>()
                }.catch {
                    // A failure on the first page is reported; on later pages the list just stops loading
                    if (page == 0) {
                        _stateflow.emit(ApiResponse.Error(it))
                    } else {
                        _stateflow.emit(ApiResponse.Idle)
                    }
                }.collect {
                    val newList = it.toMutableList<RevampViewType>()
                    LogUtils.d("mabsSku.merged", "List size = ${it.size} on page#$page")
                    // With totalPage 3, page 2 is last, so a non-empty page 2 gets a NoMoreData
                    // row after its products.
                    if (_pagingInfo?.let { info -> info.totalPage - 1 == page } == true && it.isNotEmpty()) {
                        newList.add(RevampViewType.NoMoreData)
                    }
                    _stateflow.emit(ApiResponse.Success(newList.toList()))
                }
        }
    }
}
