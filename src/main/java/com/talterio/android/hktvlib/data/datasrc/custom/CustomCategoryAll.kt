/*
 * Fetches every custom list as a Flow by chaining two callback-based stages. request() starts the
 * network call through the caller and, on success, hands the shared bundle to the parser before
 * emitting the caller. fetch() then switches to response(), which turns the parser's callback into
 * CustomList emissions. The bundle given to the caller's constructor is the same one later passed
 * to parseLast.
 */
package com.talterio.android.hktvlib.data.datasrc.custom

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetAllCustomListCaller
import com.talterio.android.hktvlib.bg.objects.occ.CustomList
import com.talterio.android.hktvlib.bg.parser.occ.GetAllCustomListParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat

class CustomCategoryAll(
    val bundle: Bundle = Bundle(),
    val caller: GetAllCustomListCaller = GetAllCustomListCaller(bundle),
    val parser: GetAllCustomListParser = GetAllCustomListParser()
) {
    /**
     * Bridges the caller's callback into a flow: a failure closes it with that exception, a null
     * sender closes it with a new exception, and a success parses the bundle and then emits the
     * caller.
     */
    private fun request(sortCode: String?): Flow<HKTVCaller> {
        return callbackFlow {
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onFailure(caller: HKTVCaller?, e: Exception?) {
                    LogUtils.e("$TAG request()", e?.stackTraceToString() ?: e.toString())
                    close(e)
                }

                override fun onSuccess(caller: HKTVCaller?) {
                    if (caller == null) {
                        close(Exception("AllCustomListDataSrc sender is null"))
                    } else {
                        parser.parseLast(bundle)
                        trySend(caller)
                    }
                }

            })
            caller.fetch(sortCode)
            // Clearing the callback when the flow closes or is cancelled stops later results from
            // reaching a closed channel.
            awaitClose {
                caller.setCallerCallback(null)
            }
        }
    }

    /**
     * Emits each non-null CustomList the parser reports; a parser failure or a null list ends the
     * flow with an exception.
     */
    private fun response(): Flow<CustomList> {
        return callbackFlow {
            parser.setCallback(object : GetAllCustomListParser.Callback {
                override fun onFailure(e: Exception?) {
                    LogUtils.e("$TAG response()", e?.stackTraceToString() ?: e.toString())
                    close(e)
                }

                override fun onSuccess(customList: CustomList?) {
                    if (customList == null) {
                        close(Exception("AllCustomListDataSrc customList is null"))
                    } else {
                        trySend(customList)
                    }
                }
            })
            awaitClose {
                parser.setCallback(null)
            }
        }
    }

    suspend fun fetch(sortCode: String?): Flow<CustomList> {
        // flatMapConcat collects one response() flow for each emitted caller and finishes it
        // before starting the next.
        return request(sortCode).flatMapConcat {
            response()
        }
    }

    companion object {
        private const val TAG = "AllCustomListDataSrc"
    }
}
