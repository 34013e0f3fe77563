/*
 * Fetches popup bubble data as a flow in two stages. request() registers a callback on the caller
 * and starts the call. When the call succeeds, it has the parser parse the shared bundle and emits
 * the caller. fetch() then switches each emission to response(), which waits for the parser's
 * callback and emits the parsed data.
 */
package com.talterio.android.hktvlib.data.datasrc

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetBubbleCaller
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.BubbleData
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.PopUpBubbleResponse
import com.talterio.android.hktvlib.bg.parser.solnobexEcom.GetBubbleParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class BubbleDataSrc(
    internal val bundle: Bundle = Bundle(),
    internal val caller: GetBubbleCaller = GetBubbleCaller(bundle),
    internal val parser: GetBubbleParser = GetBubbleParser(),
) {
    companion object {
        private const val TAG = "BubbleDataSrc"
        private const val SUCCEED_STATUS = "SUCCESS"
    }

    @ExperimentalCoroutinesApi
    private suspend fun request(): Flow<HKTVCaller> = callbackFlow {
        // Each success emits the caller once, after parseLast has run on the shared bundle. A
        // failure or a null sender closes the flow with that exception instead.
        caller.callerCallback = object: HKTVCaller.CallerCallback{
            override fun onFailure(sender: HKTVCaller?, e: Exception?) {
                LogUtils.e("$TAG.request()", e?.stackTraceToString() ?: e.toString())
                close(e)
            }

            override fun onSuccess(sender: HKTVCaller?) {
                sender?.let {
                    parser.parseLast(bundle)
                    trySend(it)
                } ?: close(Exception("$TAG.request() sender is null"))
            }
        }
        caller.fetch()

        // Clearing the callback when the flow closes stops later caller results from reaching this
        // closed flow.
        awaitClose { caller.callerCallback = null }
    }

    @ExperimentalCoroutinesApi
    internal suspend fun response(): Flow<BubbleData> = callbackFlow {
        parser.callback = object: GetBubbleParser.Callback{
            override fun onFailure(e: Exception?) {
                LogUtils.e("$TAG.response()", e?.stackTraceToString() ?: e.toString())
                close(e)
            }

            override fun onSuccess(response: PopUpBubbleResponse?) {
                response?.let {
                    // Any status other than exactly SUCCESS ends the flow with an error, even when
                    // data is present.
                    if(!TextUtils.equals(SUCCEED_STATUS, it.status)){
                        close(Exception("$TAG.response() status is not succeed"))
                        return
                    }
                    it.data?.let {
                        trySend(it)
                    } ?: close(Exception("$TAG.response() data is null"))
                } ?: close(Exception("$TAG.response().data is null"))
            }

        }

        awaitClose { parser.callback = null }
    }

    @ExperimentalCoroutinesApi
    suspend fun fetch(): Flow<BubbleData> {
        // Each caller emission starts a new response() flow and cancels the previous one. A close
        // with an exception in either stage ends the returned flow with that error.
        return request().flatMapLatest { response() }
    }
}
