/*
 * Flow collector that writes each collected NetworkResult to the debug log under the
 * postAttachmentClick tag, using the result's string form, and does nothing else.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.util.Log
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object AttachmentClickLogger : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        logResult(value)
    }

    private fun logResult(result: NetworkResult<*>) {
        Log.d("postAttachmentClick", "$result")
    }
}
