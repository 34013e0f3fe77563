/*
 * The collector at the end of the add-to-cart pipeline. Every value it receives reaches the view
 * model unchanged, apart from the Success wrapper.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.data.datasrc.operation.Add2CartApiOk
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each add-to-cart result as ApiResponse.Success on _stateflow3; emit suspends until
 * _stateflow3 accepts it.
 */
internal class SkuOpAddCartResultCollector(private val model: CommonSkuOpViewModel): FlowCollector<Add2CartApiOk> {
    override suspend fun emit(value: Add2CartApiOk) {
        model._stateflow3.emit(ApiResponse.Success(value))
    }
}
