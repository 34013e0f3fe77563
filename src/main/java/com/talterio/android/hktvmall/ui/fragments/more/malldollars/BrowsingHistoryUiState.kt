/*
 * Bundles the paged browsing-history items the screen collects into one immutable state object.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.model.user.BrowsingHistoryItem
import kotlinx.coroutines.flow.Flow

data class BrowsingHistoryUiState(
        val pagingData: Flow<PagingData<BrowsingHistoryItem>>,
)
