/*
 * Holds one immutable view state for the search result screen: a loading flag, the last error, the
 * chosen green lab SKUs and the cached render data.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import android.util.Pair
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult

data class AsrUiState(
    val isLoading: Boolean = false,
    val onError: Throwable? = null,
    val greenLabSkus: List<GreenLabSku>? = null,
    val cacheRender: Pair<AlgoliaDataResult, Int>? = null
)
