package com.talterio.android.hktvmall.bg.service

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/**
 * Network callback for the HKTV caller.
 *
 * This listens for the success or failure of the underlying network request.
 * On success, it triggers the [GetProductBriefsParser] to process the raw Bundle data.
 */
internal class ProductDetailsCallerCallback(
    private val parser: GetProductBriefsParser,
    private val bundle: Bundle,
    private val channel: ProducerScope<Result<List<OCCProduct>, GeneralApiError>>,
) : HKTVCaller.CallerCallback {
    /**
     * The parser reads the same Bundle that was handed to the caller. On success its own callback
     * emits the result and closes the channel.
     */
    override fun onSuccess(caller: HKTVCaller?) {
        parser.parseLast(bundle)
    }

    /**
     * A network failure never reaches the parser, so its callback does not run and this is where
     * the error is sent.
     */
    override fun onFailure(
        caller: HKTVCaller?,
        e: Exception,
    ) {
        channel.trySendBlocking(
            Result.Error(GeneralApiError.Unknown(IllegalStateException("Failed to fetch product details", e))),
        )
        channel.close()
    }
}
