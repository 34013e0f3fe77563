/*
 * Fetches an order's receival info through two cooperating flows. request() emits Loading, starts
 * the caller for the order id and reports call failures, while a successful call only triggers
 * parsing of the bundle. Parsed data and parse errors arrive only through the parser callback that
 * response() installs, so Success is never emitted by request().
 */
package com.talterio.android.hktvlib.data.datasrc.occ

import android.os.Bundle

import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetReceivalInfoDataCaller
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvlib.bg.parser.occ.GetReceivalInfoDataParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.datasrc.AbstractDataSrc
import com.talterio.android.hktvlib.data.intent.ApiResponse

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * By default the caller is built with the same bundle that onSuccess later passes to
 * parser.parseLast.
 */
class OrderReceivalDataSrc @JvmOverloads constructor(
    private val bundle: Bundle = Bundle(),
    private val caller: GetReceivalInfoDataCaller = GetReceivalInfoDataCaller(bundle),
    private val parser: GetReceivalInfoDataParser = GetReceivalInfoDataParser()
) : AbstractDataSrc<OrderReceival, OrderReceivalParams>() {

    override fun request(params: OrderReceivalParams): Flow<ApiResponse<OrderReceival>> = callbackFlow {

        // Loading is sent before the fetch starts, so collectors see it first.
        trySend(ApiResponse.Loading)

        caller.setCallerCallback(object: HKTVCaller.CallerCallback{
            override fun onFailure(sender: HKTVCaller?, exception: Exception?) {
                // A null exception is ignored: nothing is sent and the flow stays open.
                exception?.let {
                    LogUtils.e(TAG + " request()", it.stackTraceToString())
                    trySend(ApiResponse.Error(it))
                    close()
                }
            }

            override fun onSuccess(sender: HKTVCaller?) {
                if (sender == null) {
                    trySend(ApiResponse.Error(Exception("$TAG sender is null")))
                    close()
                }

                // The parse result does not go to this flow; it reaches response() through
                // parser.callback.
                parser.parseLast(bundle)

                val caller = sender as? GetReceivalInfoDataCaller

                if(caller == null){
                    trySend(ApiResponse.Error(Exception("$TAG sender is not GetReceivalInfoDataCaller")))
                    close()
                }
            }

        })
        // fetch is called only after the callback is registered, so no result comes back without a
        // listener.
        caller.fetch(params.orderId)

        // When collection ends, the caller callback is detached.
        awaitClose {
            caller.setCallerCallback(null)
        }
    }

    override fun response(): Flow<ApiResponse<OrderReceival>> {
        return callbackFlow {
            // Each collection replaces parser.callback, so only the latest collector receives
            // results.
            parser.callback = object : GetReceivalInfoDataParser.Callback {
                override fun onSuccess(data: OrderReceival) {
                    trySend(ApiResponse.Success(data))
                }

                override fun onFailure(exception: Exception?) {
                    exception?.let {
                        LogUtils.e(TAG + " response()", it.stackTraceToString())
                        trySend(ApiResponse.Error(it))
                        close()
                    }
                }
            }
            // Once closed, later parse results are not delivered here.
            awaitClose {
                parser.callback = null
            }
        }
    }
}
