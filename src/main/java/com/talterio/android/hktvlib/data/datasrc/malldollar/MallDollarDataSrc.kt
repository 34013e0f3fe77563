/*
 * Fetches a page of mall-dollar details and exposes it as a Flow of MallDollarBatch. request wraps
 * the callback-based caller in a callbackFlow that starts the call and, on success, parses the
 * shared bundle and emits the caller. response wraps the parser callback and emits the batch only
 * when the status is SUCCEED_STATUS. fetch chains them with flatMapLatest, so each emission of
 * request starts a new collection of response. Any failure in either stage closes the resulting
 * flow with an exception.
 */
package com.talterio.android.hktvlib.data.datasrc.malldollar

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.solnobexEcom.GetMallDollarDetailsCallerKt
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarResponse
import com.talterio.android.hktvlib.bg.parser.solnobexEcom.GetMallDollarDetailsParserKt
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The default caller is built on the same Bundle that request later hands to the parser.
 */
class MallDollarDataSrc(
    private val bundle: Bundle = Bundle(),
    private val caller: GetMallDollarDetailsCallerKt = GetMallDollarDetailsCallerKt(bundle),
    private val parser: GetMallDollarDetailsParserKt = GetMallDollarDetailsParserKt()
) {
    private fun request(
        pageSize: Int?,
        lastIncome: String?,
        lastOutCome: String?,
        status: String?,
        issueReason: String?
    ): Flow<HKTVCaller> =
        callbackFlow {
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onFailure(sender: HKTVCaller?, exception: Exception?) {
                    // If the exception is null, the fallback logs the text "null".
                    LogUtils.e(TAG + ".request()", exception?.stackTraceToString() ?: exception.toString())
                    close(exception)
                }

                // Inside this callback, caller is the callback's argument, not the class property.
                override fun onSuccess(caller: HKTVCaller?) {
                    if (caller != null) {
                        // Parsing the bundle delivers the result to the parser callback set in response()
                        parser.parseLast(bundle)
                        trySend(caller)
                    } else {
                        close(Exception(TAG + ".request() sender is null"))
                    }
                }

            })
            // The callback is registered before fetch starts, so a result delivered right away
            // still has a listener.
            caller.fetch( pageSize, lastIncome, lastOutCome, status, issueReason)
            // Clearing the callback on cancel or close stops a late result from reaching a closed
            // channel.
            awaitClose {
                caller.setCallerCallback(null)
            }
        }


    private fun response(): Flow<MallDollarBatch> =
        callbackFlow {
            parser.setCallback(object : GetMallDollarDetailsParserKt.Callback {
                override fun onFailure(exception: Exception?) {
                    LogUtils.e(TAG + ".response()", exception?.stackTraceToString() ?: exception.toString())
                    close(exception)
                }

                override fun onSuccess(r: MallDollarResponse?) {
                    if (r != null) {
                        // A null status fails this check because the constant is non-null, so it
                        // takes the failure branch.
                        if (TextUtils.equals(SUCCEED_STATUS, r.status)) {
                            val batch = r.data
                            if (batch != null) {
                                trySend(batch)
                            } else {
                                close(Exception(TAG + ".response() data is null"))
                            }
                        } else {
                            close(Exception(TAG + ".response() status is not succeed"))
                        }
                    } else {
                        close(Exception(TAG + ".response() getMallDollars is null"))
                    }
                }

            })
            awaitClose {
                parser.setCallback(null)
            }
        }

    /**
     * Nothing is fetched until the returned flow is collected, because callbackFlow is cold.
     */
    suspend fun fetch(
        pageSize: Int?,
        lastIncome: String?,
        lastOutCome: String?,
        status: String?,
        issueReason: String?): Flow<MallDollarBatch> =
            request(pageSize, lastIncome, lastOutCome, status, issueReason)
                .flatMapLatest {
                    response()
                }

    companion object {
        /**
         * The response's status must equal this text exactly for the batch to be emitted.
         */
        private const val SUCCEED_STATUS = "SUCCESS"
        private const val TAG = "MallDollarDataSrc"
    }


}
