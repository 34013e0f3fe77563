package com.talterio.android.hktvmall.bg.hotel

import com.talterio.android.hktvmall.bg.hotel.model.CancelOrderRequest
import com.talterio.android.hktvmall.bg.hotel.model.CancelOrderResponse
import com.talterio.android.hktvmall.bg.hotel.model.GetDocumentRequest
import com.talterio.android.hktvmall.bg.hotel.model.GetDocumentResponse
import com.talterio.android.hktvmall.bg.hotel.model.GuestResponse
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListAddRequest
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListHotel
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListResponse
import com.talterio.android.hktvmall.bg.hotel.model.OrderDetailsRequest
import com.talterio.android.hktvmall.bg.hotel.model.OrderDetailsResponse
import com.talterio.android.hktvmall.bg.hotel.model.OrderListRequest
import com.talterio.android.hktvmall.bg.hotel.model.OrderListResponse
import com.talterio.android.hktvmall.bg.hotel.model.SendDocumentToEmailRequest
import com.talterio.android.hktvmall.bg.hotel.model.SendDocumentToEmailResponse
import com.talterio.android.hktvmall.bg.hotel.model.UpdateGuestRequest
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom

/**
 * The user's side of hotel booking on the shop's hotel domain: the wish list, the orders (list,
 * details, cancel, guest update) and their documents. Calls that act on the user's bookings send
 * the OCC token they are given in the X-Hotel-Auth header. Every call wraps the parsed body or any
 * failure in a Result.
 */
class HotelCustomerService(
    private val ktorClient: HttpClient
) {
    companion object {
        private const val ENDPOINT_WISH_LIST = "/api/hktv/wishList"
        private const val ENDPOINT_WISH_LIST_COUNT = "/api/hktv/wishList/prefectureCount"
        private const val ENDPOINT_ORDER_LIST = "/api/hktv/orders"
        private const val ENDPOINT_ORDER = "/api/hktv/orders/"
        private const val HEADER_HOTEL_AUTH = "X-Hotel-Auth"
    }

    // Joins the configured hotel domain's path and the given path with a single '/'
    private fun getEndpoint(endpointPath: String): String? {
        // With no hotel config or domain URL there is no endpoint, and call() returns an error
        // without sending anything.
        val domainUrl = HKTVmallHostConfig.hotelBookingAppConfig?.hktvHotelDomainUrl ?: return null
        return URLBuilder().apply {
            takeFrom(domainUrl)
            // Blank parts are dropped so the join never makes an empty segment: domain path
            // "/base/" and "/api/x" give "/base/api/x".
            encodedPath = listOf(
                encodedPath.trimEnd('/'),
                endpointPath.trimStart('/')
            ).filter { it.isNotBlank() }.joinToString(separator = "/")
        }.buildString()
    }

    /**
     * Inline and reified so body() can parse into the caller's T. Any throw, including a missing
     * endpoint's or a parse failure's, comes back as an error Result.
     */
    private suspend inline fun <reified T> call(
        endpointPath: String,
        crossinline send: suspend HttpClient.(url: String) -> io.ktor.client.statement.HttpResponse,
    ): Result<T, GeneralApiError> {
        return try {
            val url = getEndpoint(endpointPath)
                ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel customer endpoint $endpointPath not found")))
            Result.Success(ktorClient.send(url).body())
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    private fun HttpRequestBuilder.jsonBody(body: Any?) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * The response carries no data; only its status says whether the add worked.
     */
    suspend fun addHotelToWishList(
        userId: String,
        token: String,
        request: HotelWishListAddRequest,
    ): Result<HotelWishListResponse<Unit>, GeneralApiError> = call(ENDPOINT_WISH_LIST) { url ->
        post(url) {
            header(HEADER_HOTEL_AUTH, token)
            // userId goes in the query string even on this POST, while the token goes in the
            // header.
            parameter("userId", userId)
            jsonBody(request)
        }
    }

    suspend fun deleteHotelFromWishList(
        userId: String,
        token: String,
        hotelCode: String,
    ): Result<HotelWishListResponse<Unit>, GeneralApiError> = call(ENDPOINT_WISH_LIST) { url ->
        delete(url) {
            header(HEADER_HOTEL_AUTH, token)
            parameter("userId", userId)
            parameter("hotelCode", hotelCode)
        }
    }

    /** A null area or city code is left out, so the whole prefecture is listed. */
    suspend fun getWishListByPrefecture(
        userId: String,
        prefectureCode: String?,
        areaCode: String?,
        cityCode: String?,
    ): Result<HotelWishListResponse<List<HotelWishListHotel>>, GeneralApiError> = call(ENDPOINT_WISH_LIST) { url ->
        get(url) {
            parameter("userId", userId)
            // Ktor's parameter() skips null values, so a null prefecture, area or city code sends
            // no parameter at all.
            parameter("prefCode", prefectureCode)
            parameter("areaCode", areaCode)
            parameter("cityCode", cityCode)
        }
    }

    suspend fun getWishListCountGroupedByPrefecture(
        userId: String,
    ): Result<HotelWishListResponse<List<HotelWishListPrefecture>>, GeneralApiError> = call(ENDPOINT_WISH_LIST_COUNT) { url ->
        get(url) {
            parameter("userId", userId)
        }
    }

    /**
     * Unlike the order details and cancel calls, this sends no X-Hotel-Auth header.
     */
    suspend fun getOrderList(
        request: OrderListRequest,
    ): Result<OrderListResponse, GeneralApiError> = call(ENDPOINT_ORDER_LIST) { url ->
        post(url) { jsonBody(request) }
    }

    suspend fun getOrderDetails(
        orderId: String,
        token: String,
        request: OrderDetailsRequest,
    ): Result<OrderDetailsResponse, GeneralApiError> = call(ENDPOINT_ORDER + orderId) { url ->
        post(url) {
            header(HEADER_HOTEL_AUTH, token)
            jsonBody(request)
        }
    }

    suspend fun cancelOrder(
        orderId: String,
        token: String,
        request: CancelOrderRequest,
    ): Result<CancelOrderResponse, GeneralApiError> = call("$ENDPOINT_ORDER$orderId/cancel") { url ->
        post(url) {
            header(HEADER_HOTEL_AUTH, token)
            jsonBody(request)
        }
    }

    /**
     * Keyed by bookingId rather than orderId, and sent without X-Hotel-Auth, like the document
     * calls below.
     */
    suspend fun updateGuestInfo(
        bookingId: String,
        request: UpdateGuestRequest,
    ): Result<GuestResponse, GeneralApiError> = call("$ENDPOINT_ORDER$bookingId/guest") { url ->
        put(url) { jsonBody(request) }
    }

    suspend fun getDocument(
        bookingId: String,
        request: GetDocumentRequest,
    ): Result<GetDocumentResponse, GeneralApiError> = call("$ENDPOINT_ORDER$bookingId/document") { url ->
        post(url) { jsonBody(request) }
    }

    suspend fun sendDocumentToEmail(
        bookingId: String,
        request: SendDocumentToEmailRequest,
    ): Result<SendDocumentToEmailResponse, GeneralApiError> = call("$ENDPOINT_ORDER$bookingId/document/email") { url ->
        post(url) { jsonBody(request) }
    }
}
