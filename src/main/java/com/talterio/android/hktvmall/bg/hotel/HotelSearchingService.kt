/*
 * Sends the hotel search calls (listing, details, hotel-and-area autocomplete, room availability
 * and pricing) as JSON POST requests through the injected Ktor client and wraps each outcome in a
 * Result. Each public suspend method first resolves its URL through getEndpoint, which reads
 * HKTVmallHostConfig.hotelBookingAppConfig at call time, so a config change affects the next call.
 * A missing config or domain URL yields an Unknown error without any request being sent. Otherwise
 * the request object is serialized as the body, and the reply is decoded into the method's
 * response type.
 */
package com.talterio.android.hktvmall.bg.hotel

import com.talterio.android.hktvmall.bg.hotel.model.GetHotelDetailsRequest
import com.talterio.android.hktvmall.bg.hotel.model.GetHotelDetailsResponse
import com.talterio.android.hktvmall.bg.hotel.model.GetRoomAvailabilityAndPricingRequest
import com.talterio.android.hktvmall.bg.hotel.model.GetRoomAvailabilityAndPricingResponse
import com.talterio.android.hktvmall.bg.hotel.model.HotelAutoCompleteRequest
import com.talterio.android.hktvmall.bg.hotel.model.HotelAutoCompleteResponse
import com.talterio.android.hktvmall.bg.hotel.model.ListHotelRequest
import com.talterio.android.hktvmall.bg.hotel.model.ListHotelResponse
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom

class HotelSearchingService(
    private val ktorClient: HttpClient
) {
    /**
     * Paths are relative to the configured hotel domain; getEndpoint strips their leading '/'
     * before appending them.
     */
    companion object {
        private const val ENDPOINT_LIST_HOTELS = "/api/hktv/hotelList"
        private const val ENDPOINT_GET_HOTEL_DETAILS = "/api/hktv/hotelDetail"
        private const val ENDPOINT_GET_HOTEL_AREA_AUTO_COMPLETE = "/api/hktv/hotelAndAreaList"
        private const val ENDPOINT_GET_ROOM_AVAILABILITY_AND_PRICING = "/api/hktv/hotelAvail"
    }

    // Joins the configured hotel domain's path and the given path with a single '/'
    private fun getEndpoint(endpointPath: String): String? {
        // Either null here makes every public method return its own "endpoint not found" error
        // instead of posting.
        val config = HKTVmallHostConfig.hotelBookingAppConfig ?: return null
        val domainUrl = config.hhmsDomainUrl ?: return null

        return domainUrl.let {
            URLBuilder().apply {
                takeFrom(domainUrl)
                encodedPath = listOf(
                    encodedPath.trimEnd('/'),
                    endpointPath.trimStart('/')
                ).filter { it.isNotBlank() }.joinToString(separator = "/")
            }
        }.buildString()
    }

    suspend fun getAvailabilityAndPricing(
        param: GetRoomAvailabilityAndPricingRequest?
    ): Result<GetRoomAvailabilityAndPricingResponse, GeneralApiError> {
        return try {
            // This early return leaves the function directly with an Unknown error, so the catch
            // below never sees a missing endpoint.
            val url = getEndpoint(ENDPOINT_GET_ROOM_AVAILABILITY_AND_PRICING)
                ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel room availability and pricing endpoint not found")))
            // body() takes its type from the declared return type, so the reply is decoded as
            // GetRoomAvailabilityAndPricingResponse; a decoding failure throws into the catch.
            Result.Success(
                ktorClient.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(param)
                }.body()
            )
        } catch (t: Throwable) {
            // Anything thrown while sending or decoding is converted by GeneralApiError.from
            // rather than propagated to the caller.
            Result.Error(GeneralApiError.from(t))
        }
    }

    suspend fun getHotelAutoComplete(
        param: HotelAutoCompleteRequest?
    ): Result<HotelAutoCompleteResponse, GeneralApiError> {
        return try {
            // Same flow as the availability call, differing only in path, request and response
            // types.
            val url = getEndpoint(ENDPOINT_GET_HOTEL_AREA_AUTO_COMPLETE)
                ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel autocomplete endpoint not found")))

            Result.Success(
                ktorClient.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(param)
                }.body()
            )
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    suspend fun getHotelDetails(
        param: GetHotelDetailsRequest?
    ): Result<GetHotelDetailsResponse, GeneralApiError> {
        return try {
            // Same flow, posting to the hotel detail path and decoding GetHotelDetailsResponse.
            val url = getEndpoint(ENDPOINT_GET_HOTEL_DETAILS)
                ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel details endpoint not found")))
            Result.Success(
                ktorClient.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(param)
                }.body()
            )
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }

    suspend fun getHotelList(
        param: ListHotelRequest?
    ): Result<ListHotelResponse, GeneralApiError> {
        return try {
            // Same flow, posting to the hotel list path and decoding ListHotelResponse.
            val url = getEndpoint(ENDPOINT_LIST_HOTELS)
                ?: return Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel list endpoint not found")))
            Result.Success(
                ktorClient.post(url) {
                    contentType(ContentType.Application.Json)
                    setBody(param)
                }.body()
            )
        } catch (t: Throwable) {
            Result.Error(GeneralApiError.from(t))
        }
    }
}
