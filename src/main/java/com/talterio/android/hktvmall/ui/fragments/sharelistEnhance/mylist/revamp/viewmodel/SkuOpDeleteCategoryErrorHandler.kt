/*
 * The error handler for the delete-category flow, with the shape of a Flow catch action. It
 * receives the flow's collector and the thrown error, and turns the error into a state on
 * _stateflow4 instead of rethrowing it.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.custom.DeleteCategoryApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SkuOpDeleteCategoryErrorHandler(private val model: CommonSkuOpViewModel) :
    suspend (FlowCollector<DeleteCategoryApiOk>, Throwable) -> Unit {
    /**
     * Reports the failure on _stateflow4 as ApiResponse.Error; nothing is emitted to collector, so
     * the flow ends without a further value.
     */
    override suspend fun invoke(collector: FlowCollector<DeleteCategoryApiOk>, e: Throwable) {
        model._stateflow4.emit(ApiResponse.Error(e))
    }
}
