/*
 * Exposes order history as Paging flows and runs the add-to-cart-by-order-number request as a
 * single suspending call. The add-to-cart path chains two callbacks inside a callbackFlow: the
 * caller's success hands its bundle to the parser. The parser's result, or a failure from either
 * stage, is sent as a Result and closes the flow so that first() can return it. The paging methods
 * only build Pagers whose factories create a fresh API and paging source each time.
 */
package com.talterio.android.hktvmall.bg.repository.order

import android.os.Bundle
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.AddCartByOrderNumberCaller
import com.talterio.android.hktvlib.bg.api.occ.OCCGetOrdersAPI
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex
import com.talterio.android.hktvlib.bg.parser.occ.AddCartByOrderNumberParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

class OrderRepository {

    /**
     * Network failures map to GeneralApiError.Network and parsing failures to DataParsing, with
     * Unknown when no exception is given. Because the Error is queued before close(exception),
     * first() returns it rather than rethrowing the cause.
     */
    suspend fun addCartByOrderNumber(orderNumber: String): Result<Int, GeneralApiError> {
        return callbackFlow {
            val addCartByOrderNumberCaller = AddCartByOrderNumberCaller(Bundle())
            val addCartByOrderNumberParser = AddCartByOrderNumberParser()

            val parserCallback = object : AddCartByOrderNumberParser.Callback {
                override fun onSuccess(parsedCartCount: Int) {
                    trySend(Result.Success(parsedCartCount))
                    close()
                }

                override fun onFailure(exception: Exception?) {
                    val error = exception?.let {
                        GeneralApiError.DataParsing(it)
                    } ?: run {
                        GeneralApiError.Unknown(IllegalStateException("addCartByOrderNumber parse data failed"))
                    }
                    trySendBlocking(Result.Error(error))
                    close(exception)
                }
            }

            val callerCallback = object : HKTVCaller.CallerCallback {
                override fun onSuccess(caller: HKTVCaller?) {
                    // The parser callback is attached only once the network call succeeds, just
                    // before the caller's bundle is parsed.
                    addCartByOrderNumberParser.callback = parserCallback
                    caller?.run {
                        addCartByOrderNumberParser.parseLast(caller.bundle)
                    }
                }

                override fun onFailure(result: HKTVCaller?, exception: Exception?) {
                    val error = exception?.let {
                        GeneralApiError.Network(it)
                    } ?: run {
                        GeneralApiError.Unknown(IllegalStateException("addCartByOrderNumber failed"))
                    }
                    trySendBlocking(Result.Error(error))
                    close(exception)
                }
            }

            addCartByOrderNumberCaller.callerCallback = callerCallback
            addCartByOrderNumberCaller.fetch(orderNumber)

            // Both callbacks are detached on close, so later callbacks from this call's caller and
            // parser cannot reach a finished flow.
            awaitClose {
                addCartByOrderNumberCaller.callerCallback = null
                addCartByOrderNumberParser.callback = null
            }
        }.first()
    }

    fun getCompletedOrderHistoryPaging(pageSize: Int): Flow<PagingData<OCCOrderIndex>> {
        // CompletedOrderPagingSource keys pages by index and asks for params.loadSize rows.
        // Setting initialLoadSize to pageSize keeps the first load the same size as later ones,
        // because the default of three pages would make page 1 overlap rows already loaded.
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            )
        ) {
            // Pager calls this factory for every new PagingSource, such as after invalidation, so
            // each source gets its own API object and listener.
            val api = OCCGetOrdersAPI()
            CompletedOrderPagingSource(api)
        }.flow
    }

    fun getProcessingOrderHistoryPaging(pageSize: Int): Flow<PagingData<OCCOrderIndex>> {
        return Pager(
            PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
            )
        ) {
            val api = OCCGetOrdersAPI()
            ProcessingOrdersPagingSource(api)
        }.flow
    }
}
