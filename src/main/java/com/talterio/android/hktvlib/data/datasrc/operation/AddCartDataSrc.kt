/*
 * Wraps the callback-based add-products-to-cart caller and parser as coroutine flows. fetch sends
 * the product list through the caller; when the caller succeeds, parsing starts on the shared
 * bundle and the caller is emitted. flatMapConcat then switches to a flow that listens for the
 * parser's result and maps it to Succeed or Fail. A failure in either stage closes its flow with
 * the exception, which reaches the collector. Each stage removes its callback when its flow
 * closes.
 */
package com.talterio.android.hktvlib.data.datasrc.operation

import android.os.Bundle
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.AddProductsToCartCaller
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct
import com.talterio.android.hktvlib.bg.objects.occ.AddProductsToCartResponseObject
import com.talterio.android.hktvlib.bg.parser.occ.AddProductsToCartParser
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapConcat

/**
 * The bundle is shared: the default caller is built with it, and parseLast receives it, so both
 * stages see the same instance.
 */
class AddCartDataSrc constructor(
    private val bundle: Bundle = Bundle(),
    val bundleTag: String = "",
    val caller: AddProductsToCartCaller = AddProductsToCartCaller(bundle, bundleTag),
    val parser: AddProductsToCartParser = AddProductsToCartParser(bundleTag)
) {

    companion object {
        private const val TAG = "AddCartDataSrc"
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun fetch(list: List<OCCAddShareListProduct>): Flow<Add2CartApiOk> {
        return request(list).flatMapConcat {
            response()
        }
    }

    private fun request(list: List<OCCAddShareListProduct>): Flow<HKTVCaller> = callbackFlow {
        caller.setCallerCallback(object : HKTVCaller.CallerCallback {
            override fun onFailure(sender: HKTVCaller?, throwable: Exception?) {
                // Falls back to the exception's string form, which is "null" when no exception was
                // given.
                val errorMsg = throwable?.stackTraceToString() ?: "$throwable"
                LogUtils.e(TAG, "$bundleTag.request()$errorMsg")
                close(throwable)
            }

            override fun onSuccess(sender: HKTVCaller?) {
                if (sender != null) {
                    parser.parseLast(bundle)
                    trySend(sender)
                } else {
                    close(Exception("$TAG sender is null"))
                }
            }
        })
        // The callback is set before the request starts, so a reply cannot arrive before anyone is
        // listening.
        caller.fetch(null, ArrayList(list))
        // Keeps the flow open after emitting, and removes the callback when the flow closes.
        awaitClose {
            caller.setCallerCallback(null)
        }
    }

    private fun response(): Flow<Add2CartApiOk> = callbackFlow {
        parser.setCallback(object : AddProductsToCartParser.Callback {
            override fun onFailure(throwable: java.lang.Exception?) {
                val errorMsg = throwable?.stackTraceToString() ?: "$throwable"
                LogUtils.e(TAG, "$bundleTag.response() -> $errorMsg")
                close(throwable)
            }

            override fun onSuccess(responseObject: AddProductsToCartResponseObject?) {
                if (responseObject != null) {
                    // An unsuccessful response is emitted as Fail, a normal value, not as an
                    // error.
                    trySend(if (responseObject.isSuccess) Add2CartApiOk.Succeed else Add2CartApiOk.Fail)
                } else {
                    close(Exception("$TAG -> Add2Cart Unknown Case"))
                }
            }
        })
        awaitClose {
            parser.setCallback(null)
        }
    }
}
