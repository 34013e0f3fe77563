/*
 * Converts a decoded EVoucherDto into an EVoucher. Scalar fields are copied through destructuring,
 * while the raw JSON of product and details is turned back into text and handed to the library
 * parsers.
 */
@file:JvmName("EVoucherKt")

package com.talterio.android.hktvmall.bg.model.promotion

import com.talterio.android.hktvlib.bg.objects.occ.EVoucherDetail
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser
import com.talterio.android.hktvlib.bg.parser.occ.shared.ServiceDealRecordsParser
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject

fun EVoucherDto.toEVoucher(): EVoucher {

    // Destructuring takes the first nine constructor properties by position, so reordering
    // EVoucherDto's fields would silently swap these values.
    val (
        code,
        redeemCode,
        entryPrice,
        expired,
        expiryDate,
        reservable,
        reserved,
        redeemed,
        cancelled
    ) = this

    // A null product element skips parsing and yields a null product.
    val product = this.product?.toString()?.let { productJson ->
        ProductParser.parse(
            IndiaJSONObject(
                productJson
            )
        )
    }

    val details: EVoucherDetail? = this.details?.toString()?.let { detailsJson ->
        ServiceDealRecordsParser.parse(
            IndiaJSONObject(detailsJson)
        )
    }

    return EVoucher(
        code,
        redeemCode,
        entryPrice,
        expired,
        expiryDate,
        reservable,
        reserved,
        redeemed,
        cancelled,
        product,
        details
    )
}
