/*
 * Deletes a custom list and reports the outcome as a Flow of DeleteCategoryApiOk. fetch() chains
 * request(), which runs the delete call and passes the shared bundle to the parser on success,
 * into response(). response() maps the parser's AddItemMyListResponseObject to Succeed or Toast.
 * Both stages turn callbacks into flows and clear their callback on close, and a failure or a null
 * sender ends the flow with an exception.
 */
package com.talterio.android.hktvlib.data.datasrc.custom

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.DeleteCustomListCaller
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject
import com.talterio.android.hktvlib.bg.parser.occ.DeleteCustomListParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat

class CustomCategoryDelete(
    val bundle: Bundle = Bundle(),
    val caller: DeleteCustomListCaller = DeleteCustomListCaller(bundle),
    val parser: DeleteCustomListParser = DeleteCustomListParser(),
) {
    private fun request(customListCode: String?): Flow<HKTVCaller> {
        return callbackFlow {
            // TextUtils.isEmpty is true for both null and "", so either value closes the flow with
            // IllegalArgumentException.
            if (TextUtils.isEmpty(customListCode)) {
                close(IllegalArgumentException("bundleTag or endPoint is null"))
            }
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onFailure(caller: HKTVCaller?, e: Exception?) {
                    LogUtils.e("${TAG}.request()", e?.stackTraceToString() ?: e.toString())
                    close(e)
                }

                override fun onSuccess(caller: HKTVCaller?) {
                    if (caller == null) {
                        close(Exception("$TAG sender is null"))
                    } else {
                        parser.parseLast(bundle)
                        trySend(caller)
                    }
                }
            })
            caller.fetch(customListCode)
            awaitClose {
                caller.setCallerCallback(null)
            }
        }
    }

    private fun response(): Flow<DeleteCategoryApiOk> {
        return callbackFlow {
            parser.setCallback(object : DeleteCustomListParser.Callback {
                override fun onFailure(e: Exception?) {
                    LogUtils.e("${TAG}.response()", e?.stackTraceToString() ?: e.toString())
                    close(e)
                }

                override fun onSuccess(result: AddItemMyListResponseObject?) {
                    // A null result is dropped without emitting or closing, so the flow stays
                    // open.
                    if (result == null) return
                    // The status is lowercased and trimmed before comparing, so " Success " gives
                    // true. Any other value, or a null status, leaves succeed null, because takeIf
                    // turns false into null.
                    val succeed = result.status
                        ?.lowercase()
                        ?.trim()
                        ?.let { TextUtils.equals(it, VALUE_SUCCESS) }
                        ?.takeIf { it }
                    // A null or empty message becomes null, so only non-empty text can produce a
                    // Toast.
                    val message = result.message
                        ?.takeIf { !TextUtils.isEmpty(it) }
                    // Success takes priority over the message. Status "success" with message
                    // "Removed" emits Succeed, and status "failed" with message "Removed" emits
                    // Toast("Removed"). Status "failed" with no message closes the flow with an
                    // exception.
                    if (succeed != null) {
                        trySend(DeleteCategoryApiOk.Succeed)
                    } else if (message != null) {
                        trySend(DeleteCategoryApiOk.Toast(message))
                    } else {
                        close(Exception("$TAG} DeleteCategory Unknown Case"))
                    }
                }
            })
            awaitClose {
                parser.setCallback(null)
            }
        }
    }

    suspend fun fetch(
        customListCode: String?,
    ): Flow<DeleteCategoryApiOk> {
        // Each caller emitted by request() starts one response() flow, which is collected to its
        // end before the next.
        return request(customListCode).flatMapConcat {
            response()
        }
    }

    companion object {
        private const val TAG = "DeleteCustomListDataSrc"
        /**
         * The status is lowercased before it is compared with this value, so the match ignores
         * case.
         */
        private const val VALUE_SUCCESS = "success"
    }
}
