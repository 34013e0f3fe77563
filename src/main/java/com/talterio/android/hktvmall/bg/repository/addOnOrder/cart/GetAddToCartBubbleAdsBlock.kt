/*
 * Turns an ad bubble DTO into an ADBubble result. Its promoSkus are fetched through
 * occService.getProductDetails, and the returned products are put back into the requested SKU
 * order. The bubble also carries the DTO's mabsRefId. A failed fetch passes its error through
 * unchanged.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleAdsDto
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError

suspend fun CartRepository.getAddToCartBubbleAdsBlock(
    addToCartBubbleAdsDto: AddToCartBubbleAdsDto,
): Result<AddToCartBubbleData.ADBubble, GeneralApiError> {
    val skuIds = addToCartBubbleAdsDto.promoSkus
    // A null or empty promoSkus list fails at once with an Unknown error, and the service is never
    // called.
    if (skuIds.isNullOrEmpty()) return Result.Error(GeneralApiError.Unknown(IllegalStateException("No promoSkus in Ad Bubble")))

    return when (val productDetail = occService.getProductDetails(productIds = skuIds)) {
        is Result.Success -> {
            // Indexing by id lets each requested SKU look up its product. If two products share an
            // id, the later one wins. SKUs with no returned product are dropped, so requesting [A,
            // B, C] and receiving [C, A] yields [A, C].
            val unsortedProductList = productDetail.data.associateBy { it.id }
            // keep the order of the requested SKUs
            val sortedProductList = skuIds.mapNotNull { unsortedProductList[it] }

            LogUtils.d("CartRepository", "getAddToCartBubbleAds -> skuIds: ${skuIds}")
            LogUtils.d("CartRepository", "getAddToCartBubbleAds -> sortedProductList ids: ${sortedProductList.map { it.id }}")
            Result.Success(
                AddToCartBubbleData.ADBubble(
                    sortedProductList,
                    addToCartBubbleAdsDto.mabsRefId
                )
            )
        }
        is Result.Error -> Result.Error(productDetail.error)
    }
}
