/*
 * A flow that turns an untyped upstream into Add2CartApiOk values. Every upstream item is routed
 * through an AddCartMapCollector, which receives the downstream collector together with beRmListId
 * and list. Each collect call builds a fresh AddCartMapCollector.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct
import com.talterio.android.hktvlib.data.datasrc.operation.Add2CartApiOk
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// injects some preprocessing work when emitted
internal class SkuOpAddCartResultFlow(
    private val upstream: Flow<Any?>,
    private val beRmListId: String,
    private val list: List<OCCAddShareListProduct>
    ): Flow<Add2CartApiOk> {
    /**
     * Nothing runs until collect is called, and each call collects upstream again with a new
     * AddCartMapCollector.
     */
    override suspend fun collect(collector: FlowCollector<Add2CartApiOk>) {
        upstream.collect(AddCartMapCollector(collector, beRmListId, list))
    }
}
