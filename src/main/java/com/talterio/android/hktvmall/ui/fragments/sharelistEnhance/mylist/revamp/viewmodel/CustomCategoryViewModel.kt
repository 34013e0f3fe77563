/*
 * Fetches every custom list from the repository and publishes them as category box items through
 * the inherited state flow. loadMore first sets Loading, then collects the repository flow in
 * viewModelScope. Along the way it checks the status, reloads the inherited sort options and maps
 * each list to a CatBox. Any failure becomes an Error state.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.occ.CustomList
import com.talterio.android.hktvlib.data.intent.ApiResponse
import com.talterio.android.hktvlib.data.repository.revamp.IRevampRepository
import com.talterio.android.hktvlib.data.repository.revamp.RevampRepository
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampCatViewType
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CustomCategoryViewModel : LazyListViewModelAbs<RevampCatViewType, CustomList.Sort>() {

    private val repository: IRevampRepository by lazy {
        RevampRepository()
    }

    override fun loadMore(size: Int) {

        // Loading is set before the coroutine starts, so observers see it even if the fetch fails
        // at once.
        _stateflow.value = ApiResponse.Loading

        viewModelScope.launch {
            repository.getAllCustomList()
                .onEach { customList ->
                    if (!TextUtils.equals(customList.status, "success")) {
                        // Throwing here sends the flow to the catch step below, which emits Error
                        // instead of Success.
                        throw Exception("customList.getStatus() != success")
                    }
                }
                .map { customList ->
                    var items: List<CustomList.CustomLists> = arrayListOf<CustomList.CustomLists>()
                    // If data or customLists is null, an empty list goes on, so Success carries no
                    // items rather than failing.
                    customList.data?.let { data ->
                        data.sort?.let { sort ->
                            listReload(this@CustomCategoryViewModel._sorts, sort.toMutableList())
                        }
                        items = data.customLists ?: arrayListOf<CustomList.CustomLists>()
                    }

                    return@map items
                }
                .map { customListItems ->
                    customListItems.map {
                        RevampCatViewType.CatBox(it)
                    }
                }
                .catch {  ex ->
                    _stateflow.emit(ApiResponse.Error(ex))
                }
                .collect {
                    _stateflow.emit(ApiResponse.Success(it.toList()))
                }
        }
    }
}
