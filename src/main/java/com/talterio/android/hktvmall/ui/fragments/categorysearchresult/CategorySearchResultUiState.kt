/*
 * Immutable screen state for a category search result: a loading flag, an optional vertical card
 * and an optional paged stream of AlgoliaData items.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.PageComponentCard
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import kotlinx.coroutines.flow.Flow

/**
 * All defaults give an idle, empty state, where nulls mean not yet available.
 */
data class CategorySearchResultUiState(
    val isLoading: Boolean = false,
    val categoryCard: PageComponentCard.VerticalCard? = null,
    val businessDirectory: Flow<PagingData<AlgoliaData>>? = null,
)
