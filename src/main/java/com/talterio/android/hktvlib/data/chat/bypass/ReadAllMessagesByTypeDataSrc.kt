/*
 * Turns one chat-service call into a Flow of JSON strings by chaining two callback flows. request
 * registers a caller callback and starts the call. On success it has the parser read the shared
 * bundle and emits the caller. fetch then uses flatMapLatest to collect response, which registers
 * a parser callback and emits each non-empty JSON string. Neither flow closes on success, so the
 * collector ends them.
 */
package com.talterio.android.hktvlib.data.chat.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.hss.bypass.ReadAllMessagesByTypeCaller
import com.talterio.android.hktvlib.bg.parser.hss.bypass.ReadAllMessagesByTypeParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The caller is built on the same bundle the parser later reads, which is how the reply reaches
 * the parser.
 */
class ReadAllMessagesByTypeDataSrc (
    // only store and accumulate response(s) from caller here
    private val bundle: Bundle = Bundle(),
    private val caller: ReadAllMessagesByTypeCaller = ReadAllMessagesByTypeCaller(bundle),
    private val parser: ReadAllMessagesByTypeParser = ReadAllMessagesByTypeParser()
) {

    companion object {
        private const val TAG = "ReadAllMessagesByTypeDataSrc"
    }

    private fun request(map: Map<String, String>): Flow<HKTVCaller> = callbackFlow {
        caller.callerCallback = object:HKTVCaller.CallerCallback {

            override fun onFailure(c: HKTVCaller?, exception: Exception?) {
                // When exception is null the log shows the text null, and close(null) then ends
                // the flow normally rather than with an error.
                val errorMessage: String = exception?.let {
                        exception.stackTraceToString()
                } ?: "$exception"
                LogUtils.e("$TAG.request()", errorMessage)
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
        awaitClose {
            // Clears the callback when the collector stops, dropping this flow's hold on the
            // caller.
            caller.callerCallback = null
        }
    }

    @ExperimentalCoroutinesApi
    private fun response(): Flow<String> = callbackFlow {
        parser.setCallback(object :ReadAllMessagesByTypeParser.Callback {

            override fun onFailure(exception: Exception?) {
                val errorMessage: String = exception?.let {
                    exception.stackTraceToString()
                } ?: "$exception"
                LogUtils.e("$TAG.response()", errorMessage)
                close(exception)
            }

            override fun onSuccess(jsonResponse: String) {
                // TextUtils.isEmpty is true for a zero-length string, which ends the flow with an
                // error instead of emitting it.
                when (TextUtils.isEmpty(jsonResponse)) {
                    true -> close(Exception("$TAG.response() isEmpty()"))
                    false -> {
                        trySend(jsonResponse)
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
        // Each caller that request emits cancels any earlier response flow and starts a fresh one
        // with its own parser callback.
        return request(map).flatMapLatest { response() }
    }
}
