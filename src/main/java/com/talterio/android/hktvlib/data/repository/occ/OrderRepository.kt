/*
 * Wraps the order-receival data source by packing the order id into a parameters object. Any
 * exception thrown by the resulting flow becomes an error emission instead of reaching the
 * collector.
 */
package com.talterio.android.hktvlib.data.repository.occ

import com.talterio.android.hktvlib.data.datasrc.occ.OrderReceivalDataSrc
import com.talterio.android.hktvlib.data.datasrc.occ.OrderReceivalParams
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.flow.catch

class OrderRepository(
    private val receivalDataSrc: OrderReceivalDataSrc = OrderReceivalDataSrc()
) {

    // Failures of the upstream flow are emitted as ApiResponse.Error
    suspend fun fetchOrderReceival(
        orderId: String?
    ) = receivalDataSrc.fetch(
        OrderReceivalParams(
            orderId = orderId
        )
    ).catch {
        // After this error is emitted the flow completes, because catch cannot resume the failed
        // upstream.
        emit(ApiResponse.Error(it))
    }

}
