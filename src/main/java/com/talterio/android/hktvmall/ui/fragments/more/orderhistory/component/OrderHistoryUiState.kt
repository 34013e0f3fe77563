/*
 * Immutable snapshot of the order-history screen: paged order streams for two tabs, the selected
 * tab, and three flags tracking a re-add-to-cart request, replaced whole through copy.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

data class OrderHistoryUiState(
    val processingOrders: Flow<PagingData<OCCOrderIndex>>? = null,
    val completedOrders: Flow<PagingData<OCCOrderIndex>>? = null,
    val selectedOrderHistoryTab: OrderHistoryTab = OrderHistoryTab.Processing,

    val isReAddingItem: Boolean = false,
    val isReAddingItemSuccess: Boolean = false,
    val isReAddingItemFail: Boolean = false,
)
