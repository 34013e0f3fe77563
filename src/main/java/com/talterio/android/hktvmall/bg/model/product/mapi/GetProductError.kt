/*
 * Groups product-fetch failures into a closed set of data classes, each implementing
 * PdpRevampError, so a when over them can cover every case.
 */
package com.talterio.android.hktvmall.bg.model.product.mapi

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampError

sealed interface GetProductError : PdpRevampError {
    /**
     * The throwable is nullable in every case, so an error can be reported without a caught
     * exception.
     */
    data class SkuNotFound(
        override val throwable: Throwable?,
    ) : GetProductError

    data class TimeOut(
        override val throwable: Throwable?,
    ) : GetProductError

    data class Unauthorized(
        override val throwable: Throwable?,
    ) : GetProductError

    data class PBI(
        override val throwable: Throwable?,
    ) : GetProductError

    data class Unknown(
        override val throwable: Throwable?,
    ) : GetProductError
}
