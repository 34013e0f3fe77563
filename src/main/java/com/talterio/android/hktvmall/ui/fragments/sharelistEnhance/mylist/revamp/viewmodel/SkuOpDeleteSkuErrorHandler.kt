/*
 * A catch-style handler for the sku delete flow. A thrown error becomes ApiResponse.Error on
 * _stateflow, and the flow's own collector is left untouched.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.operation.DeleteApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

// Handle Exception
internal class SkuOpDeleteSkuErrorHandler(private val model: CommonSkuOpViewModel) :
    suspend (FlowCollector<DeleteApiOk>, Throwable) -> Unit {
    /**
     * Errors of the delete go to _stateflow, the same flow that carries its successes.
     */
    override suspend fun invoke(collector: FlowCollector<DeleteApiOk>, e: Throwable) {
        model._stateflow.emit(ApiResponse.Error(e))
    }
}
