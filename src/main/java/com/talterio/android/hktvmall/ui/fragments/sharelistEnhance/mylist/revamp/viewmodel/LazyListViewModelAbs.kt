/*
 * Holds the paging, sort and category state that paged list view models share, and exposes it
 * read-only alongside a state flow of ApiResponse lists. Subclasses implement loadMore, fill the
 * mutable lists and the paging info from responses, and send the sort and category codes set
 * through updateSort and updateCat.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import android.os.Parcelable
import android.text.TextUtils

import androidx.lifecycle.ViewModel

import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem
import com.talterio.android.hktvlib.data.datasrc.PagingInfo
import com.talterio.android.hktvlib.data.intent.ApiResponse

import java.io.Serializable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class LazyListViewModelAbs<T, U>: ViewModel() {
    companion object {
        private const val Filter_CAT_ALL_CODE = "all"
    }

    protected var _pagingInfo: PagingInfo? =  null
    protected val _stateflow = MutableStateFlow<ApiResponse<List<T>>>(ApiResponse.Init)
    public val stateFlow: StateFlow<ApiResponse<List<T>>> = _stateflow.asStateFlow()

    protected var _sortOrder = ""
    protected val _sorts = mutableListOf<U>()
    public val sorts: List<U> get() = _sorts
    protected var _catOrder = ""
    protected val _catDirItems = mutableListOf<CategoryDirectoryItem>()
    public val catDirItems: List<CategoryDirectoryItem> get() = _catDirItems
    protected val _catDirItems2 = mutableListOf<CategoryDirectoryItem>()
    public val catDirItems2Selected: List<CategoryDirectoryItem> get() = _catDirItems2

    /**
     * Reads 0 until a page response has set the paging info.
     */
    public val totalNumberOfResults: Int get() = _pagingInfo?.totalSize ?: 0

    abstract fun loadMore(page: Int=0)

    public fun idle(){
        _stateflow.value = ApiResponse.Idle;
    }

    public fun reset(){
        _stateflow.value = ApiResponse.Init;
    }

    /**
     * An empty incoming list leaves the previous contents in place, so a response without sorts
     * keeps the last known options.
     */
    protected fun <S: Serializable> listReload(list1: MutableList<S>, list: List<S>) {
        if(list.isNullOrEmpty()){
            return
        }
        list1.clear()
        list1.addAll(list)
    }

    protected fun <S: Parcelable> listReload2(list1: MutableList<S>, list: List<S>) {
        if(list.isNullOrEmpty()){
            return
        }
        list1.clear()
        list1.addAll(list)
    }

    public fun updateCat(categoryCode: String){
        // The comparison ignores case and surrounding spaces, so " ALL " clears the category
        // filter to "", while any other code is stored unchanged.
        _catOrder = if(TextUtils.equals(Filter_CAT_ALL_CODE.trim().lowercase(), categoryCode.trim().lowercase())){
            ""
        }else{
            categoryCode
        }
    }

    fun updateSort(sortOrder: String) {
        this._sortOrder = sortOrder
    }
}
