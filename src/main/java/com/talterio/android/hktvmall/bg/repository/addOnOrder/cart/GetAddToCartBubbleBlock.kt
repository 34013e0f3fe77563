package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleDto
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

/**
 * Builds a marketing bubble from the DTO's suggestedProductCodeList. It fetches those products
 * through occService.getProductDetails and returns them in the order the codes were listed. Unlike
 * the ad bubble, it carries only the product list. Service errors are returned as they arrive.
 */
suspend fun CartRepository.getAddToCartBubbleBlock(
    addToCartBubbleDto: AddToCartBubbleDto,
): Result<AddToCartBubbleData.MKTBubble, GeneralApiError> {
    // takeIf yields null for a null or empty list, so the elvis return leaves the whole function
    // with an Unknown error before any fetch.
    val skuIds = addToCartBubbleDto.suggestedProductCodeList
        .takeIf { !it.isNullOrEmpty() }
        ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("No suggestedProductCodeList in Bubble")))

    return when (val productDetail = occService.getProductDetails(
        productIds = skuIds
    )) {
        is Result.Success -> { 
            // Products keyed by id, where a duplicate id keeps the last entry. Codes the service
            // did not return are skipped by mapNotNull, so [X, Y] with only Y returned gives [Y].
            val unsortedProductList =
                productDetail.data.associateBy { it.id }
            // keep the order of the requested SKUs
            val sortedProductList =
                skuIds.mapNotNull { unsortedProductList[it] }
                    
            LogUtils.d("CartRepository", "getAddToCartBubbleMkt -> skuIds: ${skuIds}")
            LogUtils.d("CartRepository", "getAddToCartBubbleMkt -> sortedProductList ids: ${sortedProductList.map { it.id }}")
            Result.Success(
                AddToCartBubbleData.MKTBubble(
                    sortedProductList
                )
            )
        }
        is Result.Error -> {
            // The service error is reused as is, not wrapped again.
            Result.Error(productDetail.error)
        }
    }
}
