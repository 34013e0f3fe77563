/*
 * Loads completed orders page by page for Paging by turning the listener-based OCCGetOrdersAPI
 * request into one suspending call. Each load installs a listener, starts the request for the page
 * index, and waits in a callbackFlow until the listener either sends the completed list with its
 * pagination or closes with an error. first() takes that single value, and the returned pagination
 * decides whether a next page exists.
 */
package com.talterio.android.hktvmall.bg.repository.order

import com.talterio.android.hktvlib.bg.api.occ.OCCGetOrdersAPI
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

class CompletedOrderPagingSource(
    private val occGetOrderApi: OCCGetOrdersAPI
) : PagePagingSource<OCCOrderIndex>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OCCOrderIndex> {
        return try {
            // Keys are zero-based page indexes, and a null key on the first load starts at page 0.
            val nextPage = params.key ?: 0

            val response: OrdersHistoryPagingData? = callbackFlow {
                occGetOrderApi.listener = object : OCCGetOrdersAPI.Listener {
                    override fun onSuccess(
                        processingPayments: List<OCCOrderIndex>?,
                        completedPayments: List<OCCOrderIndex>?,
                        processingPagination: OCCOrderIndex.OrderPagination?,
                        completedPagination: OCCOrderIndex.OrderPagination?
                    ) {
                        /**
                         * Use [completedPayments] and [completedPagination] from the callback parameters.
                         */
                        trySendBlocking(
                            OrdersHistoryPagingData(
                                completedPayments,
                                completedPagination
                            )
                        )
                        close()
                    }

                    override fun onException(exception: Exception?) {
                        // Closing with the exception makes first() rethrow it, and the catch below
                        // turns it into LoadResult.Error.
                        close(exception ?: Exception("Orders request failed"))
                    }
                }

                // The listener is set before get() so that a callback arriving straight away still
                // has somewhere to go.
                occGetOrderApi.get(nextPage, -1, params.loadSize)

                // Suspend until either onSuccess or onException is called
                awaitClose {}
            }.first()

            LoadResult.Page(
                data = response?.orders ?: listOf() ,
                prevKey = if (nextPage > 0) nextPage - 1 else null,
                nextKey = response?.pagination?.run {
                    if (currentPage + 1 < totalPages) {
                        currentPage + 1
                    } else {
                        null
                    }
                } ?: run {
                    null
                }
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
