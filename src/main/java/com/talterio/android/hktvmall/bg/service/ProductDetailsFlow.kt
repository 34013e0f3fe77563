package com.talterio.android.hktvmall.bg.service

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Executes the product details fetch within a callbackFlow scope.
 * The Java callbacks are bridged to the channel, and the request runs as a chain:
 * Caller (network) -> Parser (json) -> Callback (emit).
 */
internal suspend fun ProducerScope<Result<List<OCCProduct>, GeneralApiError>>.fetchProductDetails(productIds: List<String>) {
    // check throws IllegalStateException before anything is built, so more than 50 IDs fails
    // without a network call.
    check(productIds.size <= 50) {
        "Product IDs size exceeds the limit of 50"
    }

    // 1. Create the stateful objects fresh for each chunk
    val bundle = Bundle()

    // The parser is built first because the caller's callback takes it and triggers parsing on
    // success.
    val parser =
        GetProductBriefsParser().apply {
            setCallback(ProductDetailsParserCallback(this@fetchProductDetails))
        }

    // The same Bundle goes to the caller and to its callback, which passes it to the parser.
    val caller =
        GetProductBriefsCaller(bundle).apply {
            setCallerCallback(
                ProductDetailsCallerCallback(parser, bundle, this@fetchProductDetails),
            )
        }

    // 2. Trigger the chain
    caller.fetch(productIds)

    // 3. Suspend until the channel is closed by the parser callback.
    awaitClose()
}
