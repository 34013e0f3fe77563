/*
 * Gets a banner for a code by chaining two callback-driven flows. request starts the HTTP call,
 * and on success asks the parser to parse the shared Bundle and emits the caller. fetch then
 * switches to response, which registers the parser callback and emits the banner it delivers.
 * Failures and null results close the flows.
 */
package com.talterio.android.hktvlib.data.repository.mabs

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetMabsBannerCaller
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto
import com.talterio.android.hktvlib.bg.parser.occ.GetMabsBannerParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The same Bundle goes to the default caller and to parseLast, which ties the request step to the
 * parse step.
 */
class MABSRepository constructor(
    private val mBundle: Bundle = Bundle(),
    private val getMabsBannerCaller: GetMabsBannerCaller = GetMabsBannerCaller(mBundle),
    private val getMabsBannerParser: GetMabsBannerParser = GetMabsBannerParser(),

) : IMABSRepository {

    override suspend fun fetch(code: String): Flow<GetMabsBannerDto.MabsBanner> {
        return request(code)
            .flatMapLatest {
                response()
            }
    }

    /**
     * Request(HTTP)
     *
     * @param zone
     * @return Flow<HKTVCaller>  emits the caller once the HTTP request succeeds
     */
    private fun request(zone: String): Flow<HKTVCaller> =
        callbackFlow {
            // The callback is attached before fetch starts, so any result reported during fetch
            // reaches this flow.
            getMabsBannerCaller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onFailure(caller: HKTVCaller?, exception: java.lang.Exception?) {
                    // With an exception, its stack trace is logged; without one, the message is
                    // "null", and close(null) completes the flow normally instead of failing it.
                    val errorMessage = exception?.let {
                        it.stackTraceToString()
                    } ?: "$exception"
                    LogUtils.e(TAG, "request()-> $errorMessage")
                    close(exception)
                }

                override fun onSuccess(caller: HKTVCaller?) {
                    caller?.let {
                        getMabsBannerParser.parseLast(mBundle)
                        // trySend does not suspend, and its outcome is not acted on.
                        trySend(it).isSuccess
                    } ?: close(Exception("MABSRepository sender is null"))
                }
            })
            getMabsBannerCaller.fetch(zone)
            // The flow stays open until it is closed or cancelled, and then the callback is
            // detached from the caller.
            awaitClose {
                getMabsBannerCaller.setCallerCallback(null)
            }
        }


    /**
     * Get MABS Banner Response
     * @return Flow<MabsBanner>  Parse response if you want to get MabsBanner data
     */
    private fun response(): Flow<GetMabsBannerDto.MabsBanner> = callbackFlow {
        getMabsBannerParser.setCallback(object : GetMabsBannerParser.Callback {
            override fun onFailure(e: Exception?) {
                val errorMessage = e?.let {
                    it.stackTraceToString()
                } ?: "$e"
                LogUtils.e(TAG, "response() -> $errorMessage")
                close(e)
            }

            override fun onSuccess(banner: GetMabsBannerDto.MabsBanner?) {
                // A null banner fails the flow with an exception rather than completing it empty.
                banner?.let {
                    trySend(banner).isSuccess
                } ?: close(Exception("MABSRepository banner is null"))
            }
        })

        // Clearing the parser callback on close stops later results from reaching a finished flow.
        awaitClose {
            getMabsBannerParser.setCallback(null)
        }
    }

    companion object {
        private const val TAG = "MABSRepository"
    }
}
