/*
 * Loads the purchased-products list page by page, turns repository results into sku box items and
 * publishes them through _stateflow as Loading, Success, Error or Idle. Page 0 resets paging info
 * and sorts, then zips the bought page with recommendations so that both arrive in one emission.
 * Later pages carry only bought items. While mapping, the bought flow also refreshes the shared
 * sort and category lists and stores paging info, which later calls use to stop past the last
 * page.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.datasrc.SkuListExtra
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.revamp.IRevampRepository
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.SkuHelper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch

class BoughtListViewModel : LazyListViewModelAbs<RevampViewType, ResultSort>() {

    private val repository: IRevampRepository by lazy(BoughtListViewModelRepository)

    override fun loadMore(page: Int) {
        if (page == 0) {
            _pagingInfo = null
            _sorts.clear()
        }
        // Do not load the page that doesn't exist and no more data can be fetched.
        if ((_pagingInfo?.totalPage ?: Int.MAX_VALUE) <= page) return
        _stateflow.value = ApiResponse.Loading
        viewModelScope.launch {
            val boughtList = repository.getPurchasedList(
                _sortOrder,
                _catOrder,
                page
            ).map { extra: SkuListExtra ->
                listReload(_sorts, extra.sorts)
                listReload2(_catDirItems, extra.categoryDirectoryItems)
                listReload2(_catDirItems2, extra.selectedCategory)
                // This is stored before the items are emitted, so the NoMoreData check in collect
                // sees this page's paging info.
                _pagingInfo = extra.skuListToPaging.pagingInfo
                extra.skuListToPaging.products.map { sku ->
                    SkuHelper.boxHybrisSku(sku)
                }.filterIsInstance<RevampViewType.SkuBox>()
            }
            val suggestionList = repository.getRecommendList().map { ml: List<OCCProduct> ->
                LogUtils.d("mabsSku.init", "mabsList size = ${ml.size}")
                ml.map { sku -> SkuHelper.boxMabsSku(sku) }
                    .filterIsInstance<RevampViewType.SkuBox>()
            }
            // On the first page a failed bought list still lets the suggestions through.
            val zipSrc =
                if (page == 0) boughtList.catch {
                    // The empty list keeps zip working, so page 0 still shows recommendations
                    // alone.
                    emit(arrayListOf())
                }.zip(suggestionList) { bought, suggestion -> bought + suggestion } else boughtList
            // On page 0, a failure in the suggestion flow also lands here and becomes Error. On
            // later pages, a failure emits Idle instead.
            val safeSrc = zipSrc.catch {
                if (page == 0)
                    _stateflow.emit(ApiResponse.Error(it)) else _stateflow.emit(ApiResponse.Idle)
            }

            safeSrc.collect {
                val newData = it.toMutableList<RevampViewType>()
                LogUtils.d("mabsSku.merged", "List size = ${it.size} on page#${page}")
                // NoMoreData is appended only on the last page, and only if that page returned
                // items. For example, with totalPage 3 it is added on page 2. If the bought call
                // failed on page 0, _pagingInfo stays null and no marker is added.
                if (_pagingInfo?.let { pi ->
                        (pi.totalPage - 1) == page && it.isNotEmpty()
                    } == true) newData.add(
                    RevampViewType.NoMoreData
                )

                _stateflow.emit(
                    ApiResponse.Success(
                        newData.toList()
                    )
                )
            }
        }
    }
}
