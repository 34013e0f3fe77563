/*
 * Search screen state: a loading flag, the keyword, an optional flow of paged search results, and
 * saved flags keyed by string, empty by default.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult

import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import kotlinx.coroutines.flow.Flow

data class CashbackBusinessSearchResultUiState(
    val isLoading: Boolean = false,
    val searchKeyword: String = "",
    val searchResultPagingData: Flow<PagingData<AlgoliaData>>? = null,

    val businessesSaveState: Map<String, Boolean> = mapOf()
)
