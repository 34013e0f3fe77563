/*
 * A catch-style handler for the share flow, taking the collector and error that a catch block
 * passes. It publishes the error as a state on _stateflow2 instead of rethrowing it.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.operation.ShareApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SkuOpShareErrorHandler(private val model: CommonSkuOpViewModel) :
    suspend (FlowCollector<ShareApiOk>, Throwable) -> Unit {
    /**
     * Share failures go to _stateflow2 as ApiResponse.Error; collector receives nothing.
     */
    override suspend fun invoke(collector: FlowCollector<ShareApiOk>, e: Throwable) {
        model._stateflow2.emit(ApiResponse.Error(e))
    }
}
