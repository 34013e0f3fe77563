/*
 * Fetches product details for a flash sale SKU list through occService. It returns them exactly as
 * the service gave them, with no reordering or filtering.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

suspend fun CartRepository.getFlashSaleRevampProductsBlock(productCode: List<String>?): Result<List<OCCProduct>, GeneralApiError> {
    // Null or empty input returns an Unknown error without calling the service.
    if (productCode.isNullOrEmpty()) return Result.Error(GeneralApiError.Unknown(IllegalStateException("No sku in list")))

    return when (val productDetail = occService.getProductDetails(productIds = productCode)) {
        is Result.Success -> {
            Result.Success(productDetail.data)
        }
        is Result.Error -> Result.Error(productDetail.error)
    }
}
