/*
 * Deletes products from a list in two chained stages and reports the outcome as a DeleteApiOk
 * flow. In the first stage, request starts the fetch on the shared caller and, on success, has the
 * shared parser parse the shared bundle. In the second stage, response listens on the parser's
 * callback and maps the parsed object to Succeed, Toast or an error. fetch links the stages with
 * flatMapLatest, so the parser callback is registered only after the caller emits.
 */
package com.talterio.android.hktvlib.data.datasrc.operation

import android.os.Bundle
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.DeleteProductFromMyListCaller
import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject
import com.talterio.android.hktvlib.bg.parser.occ.DeleteProductFromMyListParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.data.datasrc.IRevampClutch
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest

class DeleteDataSrc
constructor(private val revampClutch: IRevampClutch,
                         private val apiStamp: String =revampClutch.delApiCfg.deleteBundleTag,
                         private val bundle: Bundle = Bundle(),
                         private val caller: DeleteProductFromMyListCaller = DeleteProductFromMyListCaller(bundle),
                         private val parser: DeleteProductFromMyListParser = DeleteProductFromMyListParser(apiStamp)
) {

    companion object {
        private const val TAG = "DeleteDataSrc"
        /**
         * Compared against the status after it is lowercased with Locale.ROOT and trimmed.
         */
        private const val VALUE_SUCCESS = "success"
    }

    // Non-null for the known list endpoints; null means the response's "status" is used instead of "statusCode"
    internal fun isStatusCode(endPoint: String?): Boolean? = when (endPoint) {
        HKTVLibHostConfig.OCC_REMOVE_ITEMs_FROM_PURCHASED_LIST,
        HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST -> true
        HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_WISH_LIST,
        HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST -> false
        else -> null
    }

    // STEP 1/2
    private fun request(
        bundleTag: String,
        endPoint: String,
        customListCode: String?,
        productsCodeList: ArrayList<String>?
    ): Flow<HKTVCaller> = callbackFlow {
        // An empty bundleTag or endPoint closes the flow with an IllegalArgumentException.
        if (TextUtils.isEmpty(bundleTag) || TextUtils.isEmpty(endPoint))
            close(IllegalArgumentException("bundleTag or endPoint is null"))
            caller.setCallerCallback(object : HKTVCaller.CallerCallback {
                override fun onFailure(caller: HKTVCaller?, e: Exception?) {
                    LogUtils.e("${TAG}.request()", e?.stackTraceToString() ?: "$e")

                    close(e)
                }

                override fun onSuccess(caller: HKTVCaller?) {
                    if (caller != null) {
                        // Parses the bundle that the caller filled. The outcome reaches the parser
                        // callback set in response. Emitting the caller then starts that stage.
                        parser.parseLast(bundle)
                        trySend(caller)
                    } else {
                        close(Exception("$TAG sender is null"))
                    }
                }
            })
            caller.fetch(endPoint, customListCode, productsCodeList, bundleTag)

            // Keeps the flow open until it closes or is cancelled, then detaches the callback so
            // the shared caller keeps no reference to this producer.
            awaitClose {
                caller.setCallerCallback(null)
            }
    }

    // STEP 2/2
    private fun response(endPoint: String): Flow<DeleteApiOk> = callbackFlow {
        parser.setCallback(object : DeleteProductFromMyListParser.Callback {
            override fun onFailure(e: Exception?) {
                LogUtils.e("${TAG}.response()", e?.stackTraceToString() ?: "$e")

                close(e)
            }

            override fun onSuccess(responseObject: AddItemMyListResponseObject?) {
                responseObject?.also {
                    // A known endpoint such as the wish list gives a non-null result, so
                    // statusCode is used unless it is null. An unknown endpoint falls back to
                    // status.
                    val statusCode = if (isStatusCode(endPoint) == null || it.statusCode == null) {
                        it.status
                    } else {
                        it.statusCode
                    }
                    // For example, " Success " becomes "success" and maps to true. Any other
                    // value, or a null status, leaves isSuccess null.
                    val isSuccess = statusCode?.lowercase(Locale.ROOT)?.trim()?.let { code ->
                        if (TextUtils.equals(code, VALUE_SUCCESS)) {
                            true
                        } else null
                    }
                    // An empty message is treated as missing, so it cannot produce a Toast.
                    val toastText = it.message?.let { message -> if (!TextUtils.isEmpty(message)) message else null }
                    if (isSuccess != null) {
                        trySend(DeleteApiOk.Succeed)
                    } else if(toastText != null){
                        trySend(DeleteApiOk.Toast(toastText))
                    } else{
                        // A null responseObject sends nothing and leaves the flow open.
                        close(Exception("$TAG DeleteProduct Unknown Case"))
                    }
                }
            }
        })
        // Clears the parser callback when this stage ends, including when flatMapLatest cancels
        // it.
        awaitClose {
            parser.setCallback(null)
        }
    }

    // When bundleTag and endPoint are omitted, they come from the revampClutch delete config.
    suspend fun fetch(
        bundleTag: String = apiStamp,
        endPoint: String = revampClutch.delApiCfg.endPoint,
        customListCode: String?,
        productsCodeList: ArrayList<String>?
    ): Flow<DeleteApiOk> {
        // Each caller emission starts a new response flow and cancels the previous one.
        return request(bundleTag, endPoint, customListCode, productsCodeList).flatMapLatest {
            response(endPoint)
        }
    }
}
