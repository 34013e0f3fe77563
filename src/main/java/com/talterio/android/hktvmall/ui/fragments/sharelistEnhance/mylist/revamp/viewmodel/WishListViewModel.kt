/*
 * Loads wish-list products one page at a time and publishes them through the inherited state flow
 * as loading, success, error or idle states. Each page response also refreshes the sort options
 * and both category lists held by the base class. It also stores paging info, which decides
 * whether later pages are requested. Page 0 clears that state first, so a fresh load starts
 * without stale limits or sorts.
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

class WishListViewModel: LazyListViewModelAbs<RevampViewType, ResultSort>() {
    /**
     * The repository is created on first use, not when the view model is constructed.
     */
    private val repository by lazy { RevampRepository() as IRevampRepository }

    override fun loadMore(page: Int) {
        if (page == 0) {
            _pagingInfo = null
            _sorts.clear()
        }
        // With no paging info yet, the limit is Int.MAX_VALUE, so any page is fetched. With
        // totalPage 3, requests for page 3 or later return without emitting.
        if ((_pagingInfo?.totalPage ?: Int.MAX_VALUE) <= page) {
            return
        }
        _stateflow.value = ApiResponse.Loading
        viewModelScope.launch {
            repository.getWishList(_sortOrder, _catOrder, page).map {
                listReload(_sorts, it.sorts)
                listReload2(_catDirItems, it.categoryDirectoryItems)
                listReload2(_catDirItems2, it.selectedCategory)
                // This is set inside map, before collect runs, so the end-of-list check below sees
                // this page's paging info.
                this@WishListViewModel._pagingInfo = it.skuListToPaging.pagingInfo
                // Each product is boxed by SkuHelper, and only SkuBox results are kept.
                it.skuListToPaging.products.map { SkuHelper.boxHybrisSku(it) }.filterIsInstance(RevampViewType.SkuBox::class.java)
            }.catch { exception ->
                if (page == 0) {
                    // Only a failed first page is reported as an error. A failed later page emits
                    // Idle instead.
                    _stateflow.emit(ApiResponse.Error(exception))
                } else {
                    _stateflow.emit(ApiResponse.Idle)
                }
            }.collect {
                val listSkuBox = it.toMutableList<RevampViewType>()
                LogUtils.d("mabsSku.merged", "List size = ${listSkuBox.size} on page#$page")
                // Mark the end of the list once the last page has been loaded
                if (_pagingInfo?.totalPage?.minus(1) == page && it.isNotEmpty()) {
                    listSkuBox.add(RevampViewType.NoMoreData)
                }
                _stateflow.emit(ApiResponse.Success(listSkuBox.toList()))
            }
        }
    }
}
