/*
 * Publishes each sku delete result as a Success state on _stateflow, the same flow that
 * SkuOpDeleteSkuErrorHandler fills with errors.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.operation.DeleteApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse

internal class SkuOpDeleteSkuResultCollector(private val model: CommonSkuOpViewModel) :
    suspend (DeleteApiOk) -> Unit {
    override suspend fun invoke(ok: DeleteApiOk) {
        // Each DeleteApiOk reaches _stateflow wrapped in ApiResponse.Success.
        model._stateflow.emit(ApiResponse.Success(ok))
    }
}
