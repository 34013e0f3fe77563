/*
 * Wraps three cart-related GET calls on the shared OCC Ktor client and returns each outcome as a
 * Result. Each method catches any Throwable, including ones it throws itself for missing config,
 * and maps it through GeneralApiError.from, so callers get Result.Error rather than an exception.
 * The language code and user id are read from global utilities when each request is built.
 */
package com.talterio.android.hktvmall.bg.service

import com.talterio.android.hktvlib.bg.objects.OCCCart
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.model.cart.get.CartParserHelper
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleAdsDto
import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleDto
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText

class CartService(private val occKtorClient: HttpClient) {

    /**
     * Requests the add-to-cart bubble for one item, sending cartItemPK as the sku parameter. The
     * user id is read straight from the token package without a null check.
     */
    suspend fun getAddToCartBubble(cartItemPK: String): Result<AddToCartBubbleDto, GeneralApiError>  {
        return try {
            occKtorClient.get {
                url(HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_ADD_TO_CART_BUBBLE))
                parameter("lang", LanguageCodeUtils.getOCCLangCode())
                parameter("user_id", TokenUtils.getInstance().occTokenPackage.occUserId)
                parameter("sku", cartItemPK)
            }.body<AddToCartBubbleDto>().let { Result.Success(it) }
        } catch (exception: Throwable) {
            Result.Error(GeneralApiError.from(exception))
        }
    }

    suspend fun getAddToCartBubbleAds(targetProductCode: String): Result<AddToCartBubbleAdsDto, GeneralApiError> {
        return try {
            // A null or empty config entry throws before any request is sent, which ends as
            // Result.Error.
            val endpoint = HKTVLibHostConfig.OCC_GET_ADD_TO_CART_BUBBLE_ADS?.takeIf { it.isNotEmpty() }
                ?: throw IllegalArgumentException("GET_ADD_TO_CART_BUBBLE_ADS is not found from config")
            occKtorClient.get {
                url(HKTVLibHostConfig.getOccAPI(endpoint))
                parameter("targetProductCode", targetProductCode)
            }.body<AddToCartBubbleAdsDto>().let { Result.Success(it) }
        } catch (exception: Throwable) {
            Result.Error(GeneralApiError.from(exception))
        }
    }

    suspend fun getCart(): Result<OCCCart, GeneralApiError> {
        return try {
            val errorMessage = "getCart()"
            // Checks happen in two stages: first that the config key exists, then that the
            // assembled URL is neither null nor empty. Either failure throws inside the try and
            // becomes Result.Error.
            val endpoint = HKTVLibHostConfig.OCC_GET_CART ?: throw IllegalArgumentException("$errorMessage -> config's endpoint not exist.")
            val apiUrl = HKTVLibHostConfig.getNewOccAPI(endpoint).takeIf { !it.isNullOrEmpty() }
                ?: throw IllegalArgumentException("$errorMessage -> assemble endpoint not exist.")
            // The body is read as raw text and parsed by CartParserHelper. A null parse result
            // throws, so the caller gets Result.Error instead of a Success holding null.
            occKtorClient.get {
                url(apiUrl)
                parameter("lang", LanguageCodeUtils.getOCCLangCode())
                val occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage()
                // user_id is only added when both the token package and its id are present and the
                // id is not empty. Otherwise the request goes out without a user_id parameter.
                occTokenPackage?.getOCCUserId()?.takeIf { it.isNotEmpty() }?.also {
                    parameter("user_id", it)
                }
                timeout {
                    // The socket timeout is set to 60000 ms (60 seconds) for this request only.
                    this.socketTimeoutMillis = 60000
                }
            }.bodyAsText().let { jsonString ->
                CartParserHelper.parseJSON(jsonString)
                    ?: throw IllegalStateException("getCart() -> cart could not be parsed")
            }.let { Result.Success(it) }
        } catch (exception: Throwable) {
            Result.Error(GeneralApiError.from(exception))
        }
    }
}
