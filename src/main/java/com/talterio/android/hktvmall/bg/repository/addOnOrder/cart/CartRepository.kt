/*
 * Wraps three remote services in suspend calls that return Result values. Transport failures and
 * unsuccessful response bodies become typed errors for cart recovery, cart-as-custom-list recovery
 * and cart fetching. Each fetch method calls its service and checks the body on Result.Success. On
 * Result.Error it takes the GeneralApiError cause and sorts it into a timeout, a ResponseException
 * passed to a per-endpoint handler, or an unknown error. The bubble and flash-sale methods move
 * their follow-up work onto Dispatchers.Default, and the generic mapResult helpers express the
 * same success/error mapping with caller-supplied lambdas.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart

import com.talterio.android.hktvlib.bg.objects.OCCCart
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.bg.model.cart.get.GetCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.RecoverCartResponseDto
import com.talterio.android.hktvmall.bg.model.cart.recover.errorRecoverCartDtoTransfer
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.FallbackCartError
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomLisResponseDto
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.RecoverCartAsCustomListStructSucceed
import com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist.errorRecoverCartAsListDtoTransfer
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleAdsDto
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleDto
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.ignore.status.handleCartRecoverAsMyListRespEx
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.ignore.status.handleCartRecoverRespEx
import com.talterio.android.hktvmall.bg.repository.addOnOrder.cart.error.resp.ignore.status.handleCartRespEx
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.Error
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.service.CartService
import com.talterio.android.hktvmall.bg.service.OccService
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.SolnobexEcomService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException

/**
 * Holds no mutable state of its own; each method reads only its injected services.
 */
class CartRepository(
    private val cartService: CartService,
    private val solnobexEcomService: SolnobexEcomService,
    val occService: OccService,
) {
    companion object {
        /**
         * Log tag for the LogUtils.d calls in the fallback branches.
         */
        private const val TAG = "CartRepository"
    }

    /**
     * Returns Success(Unit) only when the service call succeeded and the body's isSuccess flag is
     * true; no body data is carried forward.
     */
    suspend fun getRecoverCart(): Result<Unit, RecoverCartError> {
        // Label prefixed to log lines and error messages, giving for example
        // "getRecoverCart()@ElseException -> " followed by the exception message.
        val whereAt = "getRecoverCart()"
        return when (val result = solnobexEcomService.getRecoverCart()) {
            is Result.Success -> {
                val body = result.data

                // The early return skips the error mapping below.
                if (body.isSuccess) {
                    return Result.Success(Unit)
                }

                val status = body.status
                // A null result here means no known RecoverCartError matched the body's errors,
                // which falls through to Unknown.
                val recoverCartError = errorRecoverCartDtoTransfer(body.errors)

                // The fallback exception embeds the body's status in its message, so an unmatched
                // failure still records which status came back.
                val error = recoverCartError ?: RecoverCartError.Unknown(
                    IllegalArgumentException(
                        "$whereAt -> status($status) errors.message no one hit RecoverCartAsCustomList"
                    )
                )

                Result.Error(error = error)
            }
            is Result.Error -> {
                // The error is cast to GeneralApiError, and any other Error subtype would throw
                // ClassCastException here; its cause is the exception that drives the
                // classification below.
                val e = (result.error as GeneralApiError).cause

                // All three Ktor timeout types collapse into TimeOut, a ResponseException goes to
                // handleCartRecoverRespEx, and anything else is logged and wrapped as Unknown.
                val error = when (e) {
                    is ConnectTimeoutException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                        RecoverCartError.TimeOut(e)
                    }
                    is ResponseException -> handleCartRecoverRespEx(whereAt, e)
                    else -> {
                        LogUtils.d(TAG, "$whereAt@ElseException -> ${e.message}")
                        RecoverCartError.Unknown(e)
                    }
                }

                Result.Error(error = error)
            }
        }
    }

    /**
     * Follows getRecoverCart, except that success also needs a non-null body.data, which is
     * returned as the payload.
     */
    suspend fun getRecoverCart2CustomList(): Result<RecoverCartAsCustomListStructSucceed, FallbackCartError> {
        val whereAt = "getRecoverCart2CustomList()"
        return when (val result = solnobexEcomService.getRecoverCart2CustomList()) {
            is Result.Success -> {
                val body = result.data
                val data = body.data

                // A true success flag with null data still counts as failure and goes through the
                // error mapping.
                if (body.isSuccess && data != null) {
                    return Result.Success(data = data)
                }

                val status = body.status
                val recoverCartError = errorRecoverCartAsListDtoTransfer(body.errors)

                val error = recoverCartError ?: FallbackCartError.Unknown(
                    IllegalArgumentException(
                        "$whereAt -> status($status) error.message not hit RecoverCartAsCustomList"
                    )
                )

                Result.Error(error = error)
            }
            is Result.Error -> {
                // Same cast as in getRecoverCart; the cause is the thrown exception.
                val e = (result.error as GeneralApiError).cause

                // Same classification as getRecoverCart, but it produces FallbackCartError and
                // delegates ResponseException to handleCartRecoverAsMyListRespEx.
                val error = when (e) {
                    is ConnectTimeoutException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                        FallbackCartError.TimeOut(e)
                    }
                    is ResponseException -> handleCartRecoverAsMyListRespEx(whereAt, e)
                    else -> {
                        LogUtils.d(TAG, "$whereAt@ElseException -> ${e.message}")
                        FallbackCartError.Unknown(e)
                    }
                }

                Result.Error(error = error)
            }
        }
    }

    /**
     * Passes the cart through unchanged on success; unlike the recover calls, there is no
     * body-level success flag to check.
     */
    suspend fun getCart(): Result<OCCCart, GetCartError> {
        val whereAt = "getCart()"
        return when (val result = cartService.getCart()) {
            is Result.Success -> Result.Success(result.data)
            is Result.Error -> {
                val e = (result.error as GeneralApiError).cause

                // The timeout, response and fallback branches mirror the recover methods but yield
                // GetCartError, with response failures going to handleCartRespEx.
                val error = when (e) {
                    is ConnectTimeoutException, is SocketTimeoutException, is HttpRequestTimeoutException -> {
                        GetCartError.TimeOut(e)
                    }
                    is ResponseException -> handleCartRespEx(whereAt, e)
                    else -> {
                        LogUtils.d(TAG, "$whereAt@ElseException -> ${e.message}")
                        GetCartError.Unknown(e)
                    }
                }

                Result.Error(error = error)
            }
        }
    }

    /**
     * Returns the service error unchanged; on success it runs getAddToCartBubbleBlock on
     * Dispatchers.Default instead of the caller's dispatcher.
     */
    suspend fun getAddToCartBubble(productCode: String): Result<AddToCartBubbleData.MKTBubble, GeneralApiError> {
        val apiResult = cartService.getAddToCartBubble(productCode)
        if (apiResult is Result.Error) return apiResult

        // Reached only for Success, so the safe cast yields the data; a null or differently typed
        // payload makes the cast to AddToCartBubbleDto throw.
        val body = (apiResult as? Result.Success)?.data as AddToCartBubbleDto
        // The this@CartRepository qualifier picks the repository as receiver inside the
        // CoroutineScope lambda.
        return withContext(Dispatchers.Default) {
            this@CartRepository.getAddToCartBubbleBlock(addToCartBubbleDto = body)
        }
    }

    /**
     * Same flow as getAddToCartBubble, using the ad id and the ads DTO.
     */
    suspend fun getAddToCartBubbleAds(adId: String): Result<AddToCartBubbleData.ADBubble, GeneralApiError> {
        val apiResult = cartService.getAddToCartBubbleAds(adId)
        if (apiResult is Result.Error) return apiResult

        val body = (apiResult as? Result.Success)?.data as AddToCartBubbleAdsDto
        return withContext(Dispatchers.Default) {
            this@CartRepository.getAddToCartBubbleAdsBlock(addToCartBubbleAdsDto = body)
        }
    }

    /**
     * Makes no service call itself; it switches to Dispatchers.Default and hands the whole code
     * list to getFlashSaleRevampProductsBlock.
     */
    suspend fun getFlashSaleRevampProducts(productCodes: List<String>): Result<List<OCCProduct>, GeneralApiError> {
        return withContext(Dispatchers.Default) {
            this@CartRepository.getFlashSaleRevampProductsBlock(productCode = productCodes)
        }
    }

    //region OCC
    private fun <E : Error, ER : Error> mapResult(
        result: Result<OCCCart, E>,
        l: (E) -> ER = { e -> e as ER },
    ): Result<OCCCart, ER> {
        // Keeps the cart on success and converts the error with l; the default l is an unchecked
        // cast, so without it the error is only relabelled as ER.
        return when (result) {
            is Result.Error -> {
                Result.Error(error = l(result.error))
            }
            is Result.Success -> {
                Result.Success(data = result.data)
            }
        }
    }

    // Maps a recover response to Unit on success, otherwise to an error built from its status and errors
    private fun <E : Error, ER : Error> mapResult2(
        result: Result<RecoverCartResponseDto, E>,
        p: (String?, List<*>) -> ER,
        l: (E) -> ER = { e -> e as ER },
    ): Result<Unit, ER> {
        return when (result) {
            is Result.Error -> {
                Result.Error(error = l(result.error))
            }
            is Result.Success -> {
                if (result.data.isSuccess) {
                    Result.Success(data = Unit)
                } else {
                    // p receives the body's status and its errors list and decides which ER to
                    // build.
                    Result.Error(error = p(result.data.status, result.data.errors))
                }
            }
        }
    }

    // Success needs both the success flag and a non-null payload
    private fun <D, E : Error, DR, ER : Error> mapResult3(
        result: Result<RecoverCartAsCustomLisResponseDto<D>, E>,
        l: (D) -> DR = { it as DR },
        p: (String?, List<*>) -> ER,
        l1: (E) -> ER = { e -> e as ER },
    ): Result<DR, ER> {
        // l converts the payload and l1 the error, and both default to unchecked casts; p handles
        // unsuccessful bodies as in mapResult2.
        return when (result) {
            is Result.Error -> {
                Result.Error(error = l1(result.error))
            }
            is Result.Success -> {
                val recoverCartAsList = result.data.data
                // Reading the payload into a local val lets the null check smart-cast it before l
                // is applied.
                if (result.data.isSuccess && recoverCartAsList != null) {
                    Result.Success(data = l(recoverCartAsList))
                } else {
                    Result.Error(error = p(result.data.status, result.data.errors))
                }
            }
        }
    }
    //endregion
}
