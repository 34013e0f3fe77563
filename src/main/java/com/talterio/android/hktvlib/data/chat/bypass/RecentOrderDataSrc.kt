/*
 * Fetches recent store-user orders as a Flow of JSON strings through two chained callback flows.
 * request registers a caller callback and starts the call. On success it has the parser read the
 * shared bundle and emits the caller. fetch switches to response with flatMapLatest, and response
 * registers a parser callback and emits each non-empty reply. Both flows stay open until the
 * collector cancels.
 */
package com.talterio.android.hktvlib.data.chat.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.solnobexEcom.RecentStoreUserOrderCaller
import com.talterio.android.hktvlib.bg.parser.solnobexEcom.RecentStoreUserOrderParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class RecentOrderDataSrc (
    // only store and accumulate response(s) from caller here
    private val bundle: Bundle = Bundle(),
    private val caller: RecentStoreUserOrderCaller = RecentStoreUserOrderCaller(bundle),
    private val parser: RecentStoreUserOrderParser = RecentStoreUserOrderParser()
) {

    companion object {
        private const val TAG = "RecentOrderDataSrc"
    }

    private fun request(map: Map<String, String>): Flow<HKTVCaller> = callbackFlow {
        caller.callerCallback = object: HKTVCaller.CallerCallback {
            override fun onFailure(c: HKTVCaller?, exception: Exception?) {
                val errorMessage: String = exception?.let {
                    exception.stackTraceToString()
                } ?: "$exception"
                LogUtils.e("$TAG.request()", errorMessage)
                // When exception is null the log shows null, and close(null) completes the flow
                // without an error.
                close(exception)
            }

            override fun onSuccess(c: HKTVCaller?) {
                c?.let {
                    parser.parseLast(bundle)
                    trySend(c)
                } ?: run {
                    close(Exception("$TAG.request() sender is null"))
                }
            }

        }
        caller.fetch(map)
        // awaitClose keeps the flow open after fetch returns until the collector cancels, and then
        // clears the callback.
        awaitClose {
            caller.callerCallback = null
        }
    }

    @ExperimentalCoroutinesApi
    private fun response(): Flow<String> = callbackFlow {
        parser.setCallback(object:RecentStoreUserOrderParser.Callback {
            override fun onFailure(exception: Exception?) {
                val errorMessage: String = exception?.let {
                    exception.stackTraceToString()
                } ?: "$exception"
                LogUtils.e("$TAG.response()", errorMessage)
                close(exception)
            }

            override fun onSuccess(jsonResponse: String?) {
                // TextUtils.isEmpty is true for both null and zero-length strings, so the !! below
                // only runs on a non-null value.
                when (TextUtils.isEmpty(jsonResponse)) {
                    true -> close(Exception("$TAG.response() isEmpty()"))
                    false -> {
                        trySend(jsonResponse!!)
                    }
                }
            }
        })
        awaitClose {
            parser.setCallback(null)
        }
    }

    @ExperimentalCoroutinesApi
    fun fetch(map: Map<String, String>) :Flow<String> {
        return request(map).flatMapLatest { response() }
    }
}
