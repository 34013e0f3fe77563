package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Callback for the product briefs parser that emits the parsed data into the flow's channel.
 *
 * Parsed products are wrapped in a [Result.Success] (or an Error if the data is null)
 * and sent to the parent flow; a failure is sent as an Error.
 */
internal class ProductDetailsParserCallback(
    private val channel: ProducerScope<Result<List<OCCProduct>, GeneralApiError>>,
) : GetProductBriefsParser.Callback {
    /**
     * A null list becomes an Error rather than an empty Success, so callers can tell missing data
     * from an empty list.
     */
    override fun onSuccess(products: List<OCCProduct>?) {
        if (products != null) {
            // trySendBlocking blocks this callback's thread until the channel accepts the value;
            // it does not suspend.
            channel.trySendBlocking(Result.Success(products))
        } else {
            channel.trySendBlocking(
                Result.Error(GeneralApiError.Unknown(IllegalStateException("Products array is null"))),
            )
        }

        // One result per request, so the channel is closed once it has been sent.
        channel.close()
    }

    /**
     * The parser exception is kept as the cause, so the original failure stays reachable from the
     * Error.
     */
    override fun onFailure(e: Exception) {
        channel.trySendBlocking(
            Result.Error(GeneralApiError.Unknown(IllegalStateException("Failed to fetch product details", e))),
        )
        channel.close()
    }
}
