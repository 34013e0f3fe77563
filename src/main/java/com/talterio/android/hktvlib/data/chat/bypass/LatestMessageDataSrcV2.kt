/*
 * Fetches the latest messages as a cold Flow of JSON strings. A caller sends the request built
 * from the given map, and a parser reads the reply from the Bundle the two share. Nothing runs
 * until the returned flow is collected. The outer flow waits for the caller's callback, and
 * flatMapLatest replaces each value it emits with the parser's flow. A failure on either side ends
 * the flow with that exception.
 */
package com.talterio.android.hktvlib.data.chat.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.hss.bypass.LatestMessagesCallerV2
import com.talterio.android.hktvlib.bg.parser.hss.bypass.LatestMessagesParserV2
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class LatestMessageDataSrcV2 {

    fun fetch(map: Map<String, String>): Flow<String> {
        // The same Bundle goes to the caller and later to parseLast, so it carries the reply
        // between them.
        val bundle = Bundle()
        val caller = LatestMessagesCallerV2(bundle)
        val parser = LatestMessagesParserV2()

        // This flow is cold, so its parser callback is registered only when flatMapLatest collects
        // it.
        val response = callbackFlow {
            parser.setCallback(object : LatestMessagesParserV2.Callback {
                override fun onSuccess(jsonResponse: String) {
                    // A null or empty string ends the flow with an exception instead of emitting
                    // anything.
                    if (!TextUtils.isEmpty(jsonResponse)) {
                        trySend(jsonResponse)
                    } else {
                        close(Exception("$TAG.response() isEmpty()"))
                    }
                }

                override fun onFailure(e: Exception?) {
                    LogUtils.e("$TAG.response()", e?.stackTraceToString() ?: e.toString())
                    // When e is null, the channel closes without a cause, so collection simply
                    // completes.
                    close(e)
                }
            })
            awaitClose { parser.setCallback(null) }
        }

        // Once the request succeeds, the parser's output becomes the result
        return callbackFlow {
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onSuccess(caller: HKTVCaller?) {
                    if (caller != null) {
                        // Parsing starts before the caller is emitted to the outer flow.
                        parser.parseLast(bundle)
                        trySend(caller)
                    } else {
                        close(Exception("$TAG.request() sender is null"))
                    }
                }

                override fun onFailure(caller: HKTVCaller?, e: Exception?) {
                    LogUtils.e("$TAG.request()", e?.stackTraceToString() ?: e.toString())
                    close(e)
                }
            })
            // The callback is set before the request starts, so the reply has a listener.
            caller.fetch(map)
            // Clearing the callback on close drops the caller's reference to this producer.
            awaitClose { caller.setCallerCallback(null) }
        }.flatMapLatest { response }
    }

    companion object {
        private const val TAG = "LatestMessageDaraSrcV2"
    }

}
