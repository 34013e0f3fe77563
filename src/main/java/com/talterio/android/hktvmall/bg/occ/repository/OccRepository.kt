/*
 * Routes order receival, product search and delivery remark updates through the injected
 * OccService, returning each outcome as a Result that holds either data or a GeneralApiError.
 * Single calls are suspend functions that forward their arguments to the service. The paged
 * product list is instead a Flow built by a Pager, whose sources query that same service. The
 * repository keeps no state beyond the service, so its calls need no particular order.
 */
package com.talterio.android.hktvmall.bg.occ.repository

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkRequest
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.UpdateDeliveryRemarkResult
import com.talterio.android.hktvmall.bg.occ.source.OccProductsPagingSource
import com.talterio.android.hktvmall.bg.occ.source.ProductBundle
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.OccService
import kotlinx.coroutines.flow.Flow

class OccRepository(
    private val occService: OccService
) {
    //region OCC API
    suspend fun fetchOrderReceival(
        orderNumber: String
    ): Result<OrderReceival, GeneralApiError> = when (
        val result = occService.fetchOrderReceival(orderCode = orderNumber)) {
            is Result.Success -> {
                // A success is rebuilt around the service's data, which is left unchanged.
                Result.Success(result.data)
            }
            is Result.Error -> {
                // A failure is returned exactly as the service produced it, keeping its
                // GeneralApiError.
                result
            }
        }

    fun getPagingProducts(
        query: String,
        promotionCode: String = "",
        pageSize: Int
    ): Flow<PagingData<OCCProduct>> {
        // Setting initialLoadSize to pageSize makes the first load fetch one page, not the Paging
        // default of three pages.
        val config = PagingConfig(
                pageSize = pageSize,
                initialLoadSize = pageSize
        )
        val pagingData = Pager(
            config
        ) {
            // Pager calls this factory for each fresh load, such as after invalidation, so every
            // new source reuses the same query and promotion code.
            OccProductsPagingSource(
                service = occService,
                query = query,
                promotionCode = promotionCode
            )
        }

        // Nothing is fetched until this flow is collected.
        return pagingData.flow
    }

    suspend fun getProducts(
        query: String,
        promotionCode: String = "",
        page: Int = 0,
        pageSize: Int = 10
    ): Result<ProductBundle, GeneralApiError> {
        // With the defaults, a call asks for page 0 with 10 items, and the service result is
        // returned untouched.
        return occService.getProducts(
            query = query,
            promotionCode = promotionCode,
            currentPage = page,
            pageSize = pageSize
        )
    }
    
    /**
     * Packs the five arguments into one DeliveryRemarkRequest and unwraps the reply the same way
     * fetchOrderReceival does.
     */
    suspend fun updateDeliveryRemark(
        orderCode: String,
        deliveryDate: String,
        deliveryRemark: String,
        noDoorBell: Boolean,
        flexibleTimeSlot: Boolean
    ): Result<UpdateDeliveryRemarkResult, GeneralApiError> =
        when (val result = occService.updateDeliveryRemark(
            DeliveryRemarkRequest(
                orderCode = orderCode,
                deliveryDate = deliveryDate,
                deliveryRemark = deliveryRemark,
                noDoorBell = noDoorBell,
                flexibleTimeSlot = flexibleTimeSlot
            )
        )) {
            is Result.Success -> {
                Result.Success(result.data)
            }
            is Result.Error -> {
                result
            }
        }
    //endregion
}
