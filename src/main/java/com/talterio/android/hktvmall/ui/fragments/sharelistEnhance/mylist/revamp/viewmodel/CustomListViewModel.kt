/*
 * Loads one page of a custom list's products through the revamp repository and publishes it as an
 * ApiResponse on the inherited state flow. Each loadMore call sets Loading, fetches the page with
 * the current sort and category codes, refreshes the shared sort and category lists, keeps only
 * SKU boxes, and emits Success with that page's items, or Error or Idle on failure. Callers count
 * pages from 0, and page 0 resets the paging and sort state.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import androidx.lifecycle.viewModelScope

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.revamp.IRevampRepository
import com.talterio.android.hktvlib.data.repository.revamp.RevampRepository
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.SkuHelper

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CustomListViewModel(private val customListArgs: CustomListArgs?): LazyListViewModelAbs<RevampViewType, ResultSort>() {
    private val repository: IRevampRepository by lazy {
        RevampRepository()
    }
    override fun loadMore(page: Int) {
        if(customListArgs == null){
            return
        }
        // Page 0 starts over: clearing the paging info lets the limit check below pass, and the
        // response then refills the sorts.
        if(page == 0) {
            _pagingInfo = null
            _sorts.clear()
        }
        // With no paging info yet the limit is Int.MAX_VALUE, so a first page always loads; with
        // totalPage 3, a request for page 3 stops here.
        if ((_pagingInfo?.totalPage ?: Int.MAX_VALUE) <= page) {
            return
        }
        _stateflow.value = ApiResponse.Loading
        viewModelScope.launch {
            repository.getCustomListDetail(_sortOrder, _catOrder, page, customListId = customListArgs.id)
                .map {
                    listReload(_sorts, it.sorts)
                    listReload2(_catDirItems, it.categoryDirectoryItems)
                    listReload2(_catDirItems2, it.selectedCategory)

                    _pagingInfo = it.skuListToPaging.pagingInfo
                    val vt: List<RevampViewType> = it.skuListToPaging.products
                        .map {
                            SkuHelper.boxHybrisSku(it)
                        }
                        .filterIsInstance<RevampViewType.SkuBox>()
                    vt
                }
                .catch {
                    // A failed first page is shown as an error, while a failure on a later page
                    // falls back to Idle so the items already shown stay.
                    if (page == 0) {
                        _stateflow.emit(ApiResponse.Error(it))
                    } else {
                        _stateflow.emit(ApiResponse.Idle)
                    }
                }.collect {
                    val list = it.toMutableList()
                    LogUtils.d("CustomList.done", "List size = ${it.size} on page#$page")
                    _pagingInfo?.let { p ->
                        if (p.totalPage - 1 == page && !it.isNullOrEmpty()) {
                            list.add(RevampViewType.NoMoreData)
                        }
                    }
                    _stateflow.emit(ApiResponse.Success(list.toList()))
                }
        }
    }
}
