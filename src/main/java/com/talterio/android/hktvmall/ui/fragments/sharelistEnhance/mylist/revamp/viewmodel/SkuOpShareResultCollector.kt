/*
 * Publishes each share result as a Success state on _stateflow2. It pairs with
 * SkuOpShareErrorHandler, which puts errors on the same flow.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.operation.ShareApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse

internal class SkuOpShareResultCollector(private val model: CommonSkuOpViewModel) :
    suspend (ShareApiOk) -> Unit {
    override suspend fun invoke(ok: ShareApiOk) {
        // Each ShareApiOk reaches _stateflow2 wrapped in ApiResponse.Success.
        model._stateflow2.emit(ApiResponse.Success(ok))
    }
}
