/*
 * Turns a callback-based messages call into a Flow of JSON strings. fetch() runs request(), which
 * sets a callback on the caller and starts it with the given map. On success, that callback asks
 * the parser to parseLast from the bundle, which the default caller was also built from, and then
 * emits the caller. flatMapLatest maps each emission to response(), which forwards the parser's
 * callback results as strings. Failures from either stage are logged and close the flow.
 */
package com.talterio.android.hktvlib.data.chat.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.hss.bypass.MessagesCallerV2
import com.talterio.android.hktvlib.bg.parser.hss.bypass.MessagesParserV2
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class MessageDataSrcV2(
    private val bundle: Bundle = Bundle(),
    private val caller: MessagesCallerV2 = MessagesCallerV2(bundle),
    private val parser: MessagesParserV2 = MessagesParserV2()
) {
    companion object {
        private const val TAG = "MessageDataSrcV2"
    }

    /**
     * Emits the caller once it reports success, and a null sender closes the flow with an error
     * instead. awaitClose keeps the flow open until it is cancelled or closed, then clears the
     * caller's callback so the caller stops calling into a closed channel.
     */
    private fun request(map: Map<String, String>): Flow<HKTVCaller> {
        return callbackFlow<HKTVCaller> {
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onSuccess(sender: HKTVCaller?) {
                    sender?.let {
                        parser.parseLast(bundle)
                        this@callbackFlow.trySend(it)
                    } ?: run {
                        this@callbackFlow.close(Exception("$TAG.request() sender is null"))
                    }
                }

                override fun onFailure(sender: HKTVCaller?, exception: Exception?) {
                    // stackTraceToString() needs a non-null exception; for null, the fallback
                    // gives the text "null".
                    val err = exception?.stackTraceToString() ?: exception.toString()
                    LogUtils.e("$TAG.request()", err)
                    // Closing with a null exception ends the flow normally, not with an error.
                    this@callbackFlow.close(exception)
                }
            })

            caller.fetch(map)

            awaitClose {
                caller.setCallerCallback(null)
            }
        }
    }

    private fun response(): Flow<String> {
        return callbackFlow<String> {
            parser.setCallback(object : MessagesParserV2.Callback {
                override fun onSuccess(jsonResponse: String) {
                    // An empty body closes the flow with an error instead of emitting an empty
                    // string.
                    if (TextUtils.isEmpty(jsonResponse)) {
                        this@callbackFlow.close(Exception("$TAG.response() isEmpty()"))
                        return
                    }
                    this@callbackFlow.trySend(jsonResponse)
                }

                override fun onFailure(exception: Exception?) {
                    val err = exception?.stackTraceToString() ?: exception.toString()
                    LogUtils.e("$TAG.response()", err)
                    this@callbackFlow.close(exception)
                }
            })

            awaitClose {
                parser.setCallback(null)
            }
        }
    }

    fun fetch(map: Map<String, String>): Flow<String> {
        // flatMapLatest cancels the earlier response() collection whenever request() emits again,
        // so only the newest parser result is relayed.
        return request(map).flatMapLatest {
            response()
        }
    }
}
