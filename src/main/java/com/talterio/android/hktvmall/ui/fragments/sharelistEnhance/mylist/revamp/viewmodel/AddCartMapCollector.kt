/*
 * Wraps a downstream collector so a successful add-to-cart result becomes a SucceedPostJob
 * carrying beRmListId and the ids of every product in list, while other results pass through
 * unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct
import com.talterio.android.hktvlib.data.datasrc.operation.Add2CartApiOk
import kotlinx.coroutines.flow.FlowCollector

internal class AddCartMapCollector(
    private val downstream: FlowCollector<Add2CartApiOk>,
    private val beRmListId: String,
    private val list: List<OCCAddShareListProduct>
    ): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-Add2CartApiOk value throws ClassCastException here.
        val toEmit = value as Add2CartApiOk
        if (toEmit is Add2CartApiOk.Succeed) {
            val spuIdList = arrayListOf<String>()
            // A null product_id becomes an empty string, so spuIdList keeps list's size and order.
            list.forEach { item -> spuIdList.add(item.product_id ?: "") }
            downstream.emit(Add2CartApiOk.SucceedPostJob(beRmListId, spuIdList))

        } else {
            downstream.emit(toEmit)
        }
    }
}
