/*
 * Turns a callback-based share-list caller and parser into coroutine flows. request sends the
 * products and emits the caller on success, and fetch chains each emission into response, which
 * emits the share code the parser reports. The caller and parser share one Bundle, which the
 * caller's success handler passes to parseLast.
 */
package com.talterio.android.hktvlib.data.datasrc.operation

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.AddShareListCaller
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct
import com.talterio.android.hktvlib.bg.objects.occ.AddShareListResponseObject
import com.talterio.android.hktvlib.bg.parser.occ.AddShareListParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat

class ShareDataSrc(
    private val bundle: Bundle = Bundle(),
    val caller: AddShareListCaller = AddShareListCaller(bundle),
    val parser: AddShareListParser = AddShareListParser()
) {
    companion object {
        private const val TAG = "ShareDataSrc"
    }

    /**
     * Sets the callback before fetch so no result is missed, and copies the list into a new
     * ArrayList for fetch. A null sender closes the flow with an error.
     */
    private fun request(list: List<OCCAddShareListProduct>): Flow<HKTVCaller> = callbackFlow {

        caller.callerCallback = object : HKTVCaller.CallerCallback {
            override fun onSuccess(sender: HKTVCaller?) {
                sender?.let {
                    parser.parseLast(bundle)
                    trySend(it)
                } ?: close(Exception("ShareDataSrc sender is null"))
            }

            override fun onFailure(sender: HKTVCaller?, e: Exception?) {
                LogUtils.e(
                    "ShareDataSrc.request()", e?.stackTraceToString() ?: e.toString()
                )
                close(e)
            }
        }
        caller.fetch(ArrayList<OCCAddShareListProduct>(list))

        awaitClose {
            // Clears the callback when the collector stops, so later results are not sent into a
            // closed channel.
            caller.callerCallback = null
        }
    }

    private fun response(): Flow<ShareApiOk> = callbackFlow {

        parser.setCallback(
            object : AddShareListParser.Callback {
                override fun onSuccess(response: AddShareListResponseObject?) {
                    // Only a non-null, non-empty shareListCode is emitted. A null response or a
                    // null or empty code closes the flow with an exception.
                    response?.shareListCode?.takeIf { it.isNotEmpty() }?.let {
                        trySend(
                            ShareApiOk.Succeed(it)
                        )
                        return@let

                    } ?: close(Exception("ShareDataSrc response() Unknown Case"))
                }

                override fun onFailure(e: Exception?) {
                    LogUtils.e(
                        "ShareDataSrc.response()", e?.stackTraceToString() ?: e.toString()
                    )
                    // A null e closes the flow normally instead of with an error.
                    close(e)
                }
            }
        )

        awaitClose {
            parser.setCallback(null)
        }
    }

    /**
     * flatMapConcat collects one response flow per emitted caller, in order. Nothing is sent until
     * the result is collected.
     */
    suspend fun fetch(list: List<OCCAddShareListProduct>): Flow<ShareApiOk> = request(list)
        .flatMapConcat { response() }
}
