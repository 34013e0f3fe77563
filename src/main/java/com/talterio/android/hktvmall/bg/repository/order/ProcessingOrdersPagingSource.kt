/*
 * Loads one page of processing orders by turning the callback-based order API into a suspending
 * call. A callbackFlow registers a listener and starts the request, and first() waits for the
 * single emitted result or the exception the flow closes with. Page keys are zero-based page
 * indexes, and any failure becomes LoadResult.Error.
 */
package com.talterio.android.hktvmall.bg.repository.order

import com.talterio.android.hktvlib.bg.api.occ.OCCGetOrdersAPI
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

class ProcessingOrdersPagingSource(
    private val occGetOrderApi: OCCGetOrdersAPI
) : PagePagingSource<OCCOrderIndex>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OCCOrderIndex> {
        return try {
            // A null key on the first load means page 0.
            val currentPage = params.key ?: 0
            val result = callbackFlow {
                occGetOrderApi.setListener(object : OCCGetOrdersAPI.Listener {
                    override fun onException(e: Exception) {
                        // Closing with the exception makes first() rethrow it, so the catch below
                        // turns it into LoadResult.Error.
                        close(e)
                    }

                    override fun onSuccess(
                        orders: MutableList<OCCOrderIndex>?,
                        failedOrders: MutableList<OCCOrderIndex>?,
                        orderPagination: OCCOrderIndex.OrderPagination?,
                        failedOrderPagination: OCCOrderIndex.OrderPagination?
                    ) {
                        // Failed orders and their pagination are dropped, so only successful
                        // orders reach the page.
                        trySendBlocking(OrdersHistoryPagingData(orders, orderPagination))
                        close()
                    }
                })
                // The listener is set before the request starts.
                occGetOrderApi.get(-1, currentPage, params.loadSize)
                // This keeps the producer open until a listener callback closes the channel.
                awaitClose { }
            }.first()
            // The next page is derived from the pagination the server reported
            val nextPage = result?.pagination?.run {
                // Example: with page 2 of 3, 3 < 3 is false, so there is no next key.
                if (this.currentPage + 1 < totalPages) this.currentPage + 1
                else null
            }
            // A null result gives an empty page, and page 0 has no previous key.
            LoadResult.Page(result?.orders ?: emptyList(), if (currentPage > 0) currentPage - 1 else null, nextPage)
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
