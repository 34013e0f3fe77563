/*
 * Holds one page of orders with the pagination that decides the next key.
 */
package com.talterio.android.hktvmall.bg.repository.order

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

data class OrdersHistoryPagingData(
    val orders: List<OCCOrderIndex>?,
    val pagination: OCCOrderIndex.OrderPagination?
)
