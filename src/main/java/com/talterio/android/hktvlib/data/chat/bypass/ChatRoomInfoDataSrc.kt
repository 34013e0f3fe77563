/*
 * Wraps a callback-based chat room info request and its parser as a Flow of JSON strings.
 * request() sets a caller callback, starts the fetch and, on success, runs the parser on the
 * bundle before emitting the caller, while response() only listens for the parser's result.
 * fetch() chains them with flatMapLatest, so each emitted caller starts a fresh response()
 * collection and cancels the one before it. Any failure closes the flow with its exception, which
 * reaches the collector.
 */
package com.talterio.android.hktvlib.data.chat.bypass

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.hss.bypass.ChatRoomInfoCaller
import com.talterio.android.hktvlib.bg.parser.hss.bypass.ChatRoomInfoParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.channels.awaitClose

class ChatRoomInfoDataSrc constructor(
    private val bundle: Bundle = Bundle(),
    private val caller: ChatRoomInfoCaller = ChatRoomInfoCaller(bundle),
    private val parser: ChatRoomInfoParser = ChatRoomInfoParser()
) {

    companion object {
        private const val TAG = "ChatRoomInfoDataSrc"
    }

    private fun request(map: Map<String, String>): Flow<HKTVCaller> =
        callbackFlow {
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onFailure(sender: HKTVCaller?, e: Exception?) {
                    LogUtils.e(TAG + ".request()", e?.stackTraceToString() ?: e.toString())
                    // A null exception closes the flow normally, not as an error.
                    close(e)
                }

                override fun onSuccess(sender: HKTVCaller?) {
                    if (sender != null) {
                        // By default the caller was built with this same bundle, so the caller and
                        // the parser work on one Bundle instance.
                        parser.parseLast(bundle)

                        trySend(sender)
                    } else {
                        close(Exception("$TAG.request() sender is null"))
                    }
                }
            })
            caller.fetch(map)
            // Unregistering on close keeps callbacks from reaching a finished flow.
            awaitClose { caller.setCallerCallback(null) }
        }

    private fun response(): Flow<String> =
        callbackFlow {
            parser.setCallback(object : ChatRoomInfoParser.Callback {
                override fun onFailure(e: Exception?) {
                    LogUtils.e(TAG + ".response()", e?.stackTraceToString() ?: e.toString())
                    close(e)
                }

                override fun onSuccess(jsonResponse: String) {
                    // An empty response counts as a failure rather than being emitted.
                    if (TextUtils.isEmpty(jsonResponse)) {
                        close(Exception("$TAG.response() isEmpty()"))
                    } else {
                        trySend(jsonResponse)
                    }
                }
            })
            awaitClose { parser.setCallback(null) }
        }

    /**
     * @return [Flow] [String]
     */
    fun fetch(map: Map<String, String>): Flow<String> =
        request(map).flatMapLatest { response() }

}
