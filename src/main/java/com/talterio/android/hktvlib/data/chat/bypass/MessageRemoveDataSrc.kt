/*
 * Wraps the callback-style message removal call as a Flow of JSON response strings, using the same
 * two stages as the messages source. request() hooks the caller, starts it with the given
 * parameter map and, when the caller reports success, calls parseLast on the bundle shared with
 * the default caller before emitting that caller. fetch() switches each emitted caller to
 * response(), which forwards whatever the parser reports. Errors from either stage are logged and
 * close the flow.
 */
package com.talterio.android.hktvlib.data.chat.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.hss.bypass.MessageRemoveCaller
import com.talterio.android.hktvlib.bg.parser.hss.bypass.MessageRemoveParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class MessageRemoveDataSrc (
    private val bundle: Bundle = Bundle(),
    private val caller: MessageRemoveCaller = MessageRemoveCaller(bundle),
    private val parser: MessageRemoveParser = MessageRemoveParser()
) {
    companion object {
        private const val TAG = "MessageRemoveDataSrc"
    }

    /**
     * The callback is set before caller.fetch(map) starts the call. awaitClose then suspends until
     * the collector stops, and afterwards unregisters the callback.
     */
    private fun request(map: Map<String, String>): Flow<HKTVCaller> {
        return callbackFlow<HKTVCaller> {
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onSuccess(sender: HKTVCaller?) {
                    sender?.let {
                        parser.parseLast(bundle)
                        this@callbackFlow.trySend(it)
                    } ?: run {
                        // A success that carries no sender leaves nothing to emit, so it becomes
                        // an error close.
                        this@callbackFlow.close(Exception("$TAG.request() sender is null"))
                    }
                }

                override fun onFailure(sender: HKTVCaller?, exception: Exception?) {
                    // Logs the full stack trace when an exception is given, or the text "null"
                    // when none is. The close(null) below then ends the flow without an error.
                    val err = exception?.stackTraceToString() ?: exception.toString()
                    LogUtils.e("$TAG.request()", err)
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
            // Relays parser results to the collector as they arrive. awaitClose resets the
            // callback to null when collection ends.
            parser.setCallback(object : MessageRemoveParser.Callback {
                override fun onSuccess(jsonResponse: String) {
                    // An empty result counts as a failure and closes the flow instead of sending
                    // an empty string.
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
        // Each caller emitted by request() is swapped for a fresh response() flow. If another
        // caller arrives, flatMapLatest cancels the earlier one.
        return request(map).flatMapLatest {
            response()
        }
    }
}
