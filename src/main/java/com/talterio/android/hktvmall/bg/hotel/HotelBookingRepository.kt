/*
 * Wraps a hotel customer service and a hotel searching service for the app's hotel booking
 * screens. It covers wish list changes and lookups, order cancellation, details and listing,
 * booking documents, guest name updates, search suggestions, hotel details, room pricing and a
 * paged hotel listing. Nearly every call builds a request, sends it, and maps a success either to
 * its unwrapped payload or, when the status check fails or the payload is null, to
 * GeneralApiError.Unknown wrapping an IllegalStateException; service errors pass through. Search
 * requests share the injected point-of-sale info and get the current app language and a token from
 * the echo token factory. A StateFlow of wished hotel codes is kept in step with successful wish
 * list add, remove and fetch calls.
 */
package com.talterio.android.hktvmall.bg.hotel

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.hotel.model.AvailRequestSegment
import com.talterio.android.hktvmall.bg.hotel.model.AvailRequestSegments
import com.talterio.android.hktvmall.bg.hotel.model.CancelOrderRequest
import com.talterio.android.hktvmall.bg.hotel.model.CancelOrderResponse
import com.talterio.android.hktvmall.bg.hotel.model.ChildrenDetailDto
import com.talterio.android.hktvmall.bg.hotel.model.Criterion
import com.talterio.android.hktvmall.bg.hotel.model.GetDocumentRequest
import com.talterio.android.hktvmall.bg.hotel.model.GetDocumentResponseData
import com.talterio.android.hktvmall.bg.hotel.model.GetHotelDetailsRequest
import com.talterio.android.hktvmall.bg.hotel.model.GetHotelDetailsRequestQuery
import com.talterio.android.hktvmall.bg.hotel.model.GetRoomAvailabilityAndPricingQuery
import com.talterio.android.hktvmall.bg.hotel.model.GetRoomAvailabilityAndPricingRequest
import com.talterio.android.hktvmall.bg.hotel.model.GuestData
import com.talterio.android.hktvmall.bg.hotel.model.HotelAutoCompleteFilter
import com.talterio.android.hktvmall.bg.hotel.model.HotelAutoCompleteRequest
import com.talterio.android.hktvmall.bg.hotel.model.HotelAutoCompleteRequestQuery
import com.talterio.android.hktvmall.bg.hotel.model.HotelDescriptiveContent
import com.talterio.android.hktvmall.bg.hotel.model.HotelDescriptiveInfos
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingArea
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingFilter
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.model.HotelRef
import com.talterio.android.hktvmall.bg.hotel.model.HotelSearchCriteria
import com.talterio.android.hktvmall.bg.hotel.model.HotelSuggestionItem
import com.talterio.android.hktvmall.bg.hotel.model.HotelSystemPosInfo
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListAddRequest
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListHotel
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture
import com.talterio.android.hktvmall.bg.hotel.model.OTAHotelAvailRS
import com.talterio.android.hktvmall.bg.hotel.model.OrderDetailsData
import com.talterio.android.hktvmall.bg.hotel.model.OrderDetailsRequest
import com.talterio.android.hktvmall.bg.hotel.model.OrderListData
import com.talterio.android.hktvmall.bg.hotel.model.OrderListRequest
import com.talterio.android.hktvmall.bg.hotel.model.RoomStayCandidate
import com.talterio.android.hktvmall.bg.hotel.model.RoomStayCandidates
import com.talterio.android.hktvmall.bg.hotel.model.SendDocumentToEmailRequest
import com.talterio.android.hktvmall.bg.hotel.model.SendDocumentToEmailResponseData
import com.talterio.android.hktvmall.bg.hotel.model.StayDateRange
import com.talterio.android.hktvmall.bg.hotel.model.UpdateGuestRequest
import com.talterio.android.hktvmall.bg.hotel.model.toPrimaryLangID
import com.talterio.android.hktvmall.bg.hotel.paging.HotelPagingSource
import com.talterio.android.hktvmall.bg.hotel.source.HotelPriceMarkupDataSource
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.bg.repository.utils.error.Error
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Calls to the two services share no state apart from the wish code cache below. The echo token
 * factory is invoked again for every search request and for every paging source that is created,
 * never cached here.
 */
class HotelBookingRepository(
    private val hotelSystemPosInfo: HotelSystemPosInfo,
    private val hotelCustomerService: HotelCustomerService,
    private val hotelSearchingService: HotelSearchingService,
    private val markupAmountDataSource: HotelPriceMarkupDataSource,
    private val hotelSystemEchoTokenFactory: () -> String,
) {
    /**
     * Holds hotel codes the user has wished for. It is written only through addWishCode,
     * removeWishCode and setWishCodesCache, and starts empty until one of those runs.
     */
    private val _wishCodesCache = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Read-only view for observers, such as UI marking wished hotels. It reflects only changes
     * made by this repository's successful calls, not edits made elsewhere.
     */
    val wishCodesCache = _wishCodesCache.asStateFlow()

    fun addHotelSearchHistory() {}

    /**
     * Saves a hotel to the signed-in user's wish list; the two area codes are sent as null when
     * omitted. Only a reply whose status is exactly "100" counts as success and adds the code to
     * the cache. Any other status becomes an Unknown error naming that status, and the cache stays
     * untouched.
     */
    suspend fun addHotelToWishList(
        hotelCode: String,
        prefCode: String,
        prefName: String,
        area1Code: String? = null,
        area2Code: String? = null,
    ): Result<Unit, GeneralApiError> {
        // User id and token are read from the TokenUtils singleton on each call, so the current
        // login at call time is used. The id is sent as text via toString().
        val userId = TokenUtils.getInstance().occTokenPackage.occMallUId
        // A null token makes the `!!` below throw before any request is sent, so this must only be
        // called while signed in.
        val token = TokenUtils.getInstance().occTokenPackage.occToken

        val request = HotelWishListAddRequest(
            hotelCode = hotelCode,
            prefCode = prefCode,
            prefName = prefName,
            area1Code = area1Code,
            area2Code = area2Code,
        )

        return when (val result = hotelCustomerService.addHotelToWishList(userId.toString(), token!!, request)) {
            is Result.Success -> {
                val status = result.data.status
                if (status != "100") {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Add hotel to wish list failed with status: $status")))
                } else {
                    // The cache is changed only after the server has accepted the add, so
                    // observers never see a code the server rejected.
                    addWishCode(hotelCode)
                    Result.Success(Unit)
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Cancels a booking order. Success needs both a status code equal to "SUCCESS" ignoring case
     * (so "success" also passes) and a non-null data field. A null code fails the check and shows
     * as "null" in the error message. Unlike getOrderDetails, the whole response is returned
     * rather than just its data.
     */
    suspend fun cancelOrder(orderId: String, requestedCancelReasonId: String): Result<CancelOrderResponse, GeneralApiError> {
        val token = TokenUtils.getInstance().occTokenPackage.occToken

        val request = CancelOrderRequest(
            orderId = orderId,
            cancellationReasonId = requestedCancelReasonId,
        )

        // The order id is passed both as the path argument and as orderId in the body. The token
        // must be non-null, because `!!` throws otherwise.
        return when (val result = hotelCustomerService.cancelOrder(orderId, token!!, request)) {
            is Result.Success -> {
                val code = result.data.status?.code
                if (code?.uppercase() != "SUCCESS" || result.data.data == null) {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Cancel order failed with status: $code")))
                } else {
                    Result.Success(result.data)
                }
            }
            is Result.Error -> result
        }
    }

    fun clearHotelSearchHistory() {}

    /**
     * Fetches a booking document of the given type in the app's current language. No user token is
     * sent here; the booking id goes to the service as its own argument. A success with null data
     * is turned into an Unknown error.
     */
    suspend fun getDocument(bookingId: String, documentType: String): Result<GetDocumentResponseData, GeneralApiError> {
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = GetDocumentRequest(
            type = documentType,
            lang = language,
        )

        return when (val result = hotelCustomerService.getDocument(bookingId, request)) {
            is Result.Success -> {
                val data = result.data.data
                if (data != null) {
                    Result.Success(data)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("get document failed")))
                }
            }
            is Result.Error -> result
        }
    }

    /**
     * Returns search suggestions for a typed keyword. If the body, its suggestion list or the item
     * list is null, the result is an Unknown error. An empty item list is still returned as a
     * success.
     */
    suspend fun getHotelAutoCompleteSuggestion(keyword: String): Result<List<HotelSuggestionItem>, GeneralApiError> {
        val echoToken = hotelSystemEchoTokenFactory()
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = HotelAutoCompleteRequest(
            HotelAutoCompleteRequestQuery(
                echoToken = echoToken,
                primaryLangID = language,
                pos = hotelSystemPosInfo,
                filter = HotelAutoCompleteFilter(
                    keyword = keyword,
                ),
            ),
        )

        return when (val result = hotelSearchingService.getHotelAutoComplete(request)) {
            is Result.Error -> result
            is Result.Success -> {
                // Safe calls make a missing level anywhere in
                // body.suggestionList.suggestionListItem yield null rather than throw.
                val suggestionListItem = result.data.body?.suggestionList?.suggestionListItem
                if (suggestionListItem != null) {
                    Result.Success(suggestionListItem)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel autocomplete suggestion list is null")))
                }
            }
        }
    }

    /**
     * Requests descriptive content for one hotel and keeps only the first entry of the returned
     * list. An empty list makes firstOrNull return null, which is reported the same way as a
     * missing body: as an Unknown error.
     */
    suspend fun getHotelDetails(hotelCode: String): Result<HotelDescriptiveContent, GeneralApiError> {
        val echoToken = hotelSystemEchoTokenFactory()
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = GetHotelDetailsRequest(
            GetHotelDetailsRequestQuery(
                echoToken = echoToken,
                primaryLangID = language,
                pos = hotelSystemPosInfo,
                hotelDescriptiveInfos = HotelDescriptiveInfos(
                    hotelDescriptiveInfo = HotelDescriptiveInfos.DescriptiveInfo(
                        hotelCode = hotelCode,
                    ),
                    facilityInfo = HotelDescriptiveInfos.FacilityInfo(
                        sendGuestRooms = "",
                    ),
                ),
            ),
        )
        return when (val result = hotelSearchingService.getHotelDetails(request)) {
            is Result.Error -> result
            is Result.Success -> {
                val hotelDescriptiveContent = result.data.body?.hotelDescriptiveContents
                    ?.hotelDescriptiveContent
                    ?.firstOrNull()
                if (hotelDescriptiveContent != null) {
                    Result.Success(hotelDescriptiveContent)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Hotel details content is null")))
                }
            }
        }
    }

    /**
     * Builds a Paging 3 flow of hotel listing pages. initialLoadSize is set equal to pageSize, so
     * the first load asks for the same count as later pages instead of the library's larger
     * default. The factory lambda runs each time Paging needs a new source, for example after a
     * refresh. Each new source therefore gets a new echo token and the language current at that
     * moment. The area, filter and count callbacks are forwarded unchanged to every source.
     */
    fun getHotelPagingData(
        pageSize: Int,
        area: HotelListingArea? = null,
        filter: HotelListingFilter? = null,
        onTotalPageCountUpdate: ((Int) -> Unit)? = null,
        onTotalItemCountUpdate: ((Int) -> Unit)? = null,
    ) = Pager(
        config = PagingConfig(pageSize = pageSize, initialLoadSize = pageSize),
        pagingSourceFactory = {
            HotelPagingSource(
                hotelSearchingService = hotelSearchingService,
                hotelPriceMarkupDataSource = markupAmountDataSource,
                echoToken = hotelSystemEchoTokenFactory(),
                primaryLangID = HKTVLib.getLanguage().toPrimaryLangID(),
                posInfo = hotelSystemPosInfo,
                area = area,
                baseFilter = filter,
                onTotalPageCountUpdate = onTotalPageCountUpdate,
                onTotalItemCountUpdate = onTotalItemCountUpdate,
            )
        },
    ).flow

    fun getHotelSearchHistoryPagingData() {}

    /**
     * Fetches wished hotels for one prefecture, optionally narrowed by area and city codes. It
     * succeeds only when status is "100" and data is non-null. The whole cache is then replaced by
     * the codes in this response, skipping hotels with a null code; an empty list sets an empty
     * cache.
     */
    suspend fun getHotelWishList(prefectureCode: String, areaCode: String?, cityCode: String?): Result<List<HotelWishListHotel>, GeneralApiError> {
        val userId = TokenUtils.getInstance().occTokenPackage.occMallUId

        return when (val result = hotelCustomerService.getWishListByPrefecture(userId.toString(), prefectureCode, areaCode, cityCode)) {
            is Result.Success -> {
                val response = result.data
                val data = response.data
                if (response.status != "100" || data == null) {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Get hotel wish list failed with status: ${response.status}")))
                } else {
                    // set wish codes cache as well
                    setWishCodesCache(data.takeIf { it.isNotEmpty() }?.mapNotNull { hotel -> hotel.hotelCode }?.toSet() ?: emptySet())
                    Result.Success(data)
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Returns wish list counts grouped by prefecture, with the same status "100" and non-null data
     * rule as getHotelWishList. It reads only the user id, sends no token and never changes the
     * wish code cache.
     */
    suspend fun getHotelWishListCount(): Result<List<HotelWishListPrefecture>, GeneralApiError> {
        val userId = TokenUtils.getInstance().occTokenPackage.occMallUId

        return when (val result = hotelCustomerService.getWishListCountGroupedByPrefecture(userId.toString())) {
            is Result.Success -> {
                val response = result.data
                val data = response.data
                if (response.status != "100" || data == null) {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Get hotel wish list failed with status: ${response.status}")))
                } else {
                    Result.Success(data)
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Loads one order in the current language. The token must be non-null because of the `!!`
     * below. It applies the same case-insensitive "SUCCESS" and non-null data check as
     * cancelOrder, but returns only the data part.
     */
    suspend fun getOrderDetails(orderId: String): Result<OrderDetailsData, GeneralApiError> {
        val token = TokenUtils.getInstance().occTokenPackage.occToken
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = OrderDetailsRequest(
            language = language,
        )

        return when (val result = hotelCustomerService.getOrderDetails(orderId, token!!, request)) {
            is Result.Success -> {
                val code = result.data.status?.code
                val data = result.data.data
                if (code?.uppercase() != "SUCCESS" || data == null) {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Get order details failed with status: $code")))
                } else {
                    Result.Success(data)
                }
            }
            is Result.Error -> result
        }
    }

    /**
     * Lists orders of the given status, one page at a time. page and pageSize are forwarded as
     * given with no range checks here. Only a null data field turns a success into an error.
     */
    suspend fun getOrderList(orderStatus: String, page: Int, pageSize: Int): Result<OrderListData, GeneralApiError> {
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = OrderListRequest(
            orderStatus = orderStatus,
            page = page,
            pageSize = pageSize,
            language = language,
        )

        return when (val result = hotelCustomerService.getOrderList(request)) {
            is Result.Success -> {
                val data = result.data.data
                if (data != null) {
                    Result.Success(data)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Get order list failed with null data")))
                }
            }
            is Result.Error -> result
        }
    }

    /**
     * Always wraps the data source's result in Success, so no Error value is ever built here. An
     * exception from the data source propagates to the caller. The error type is Error, not
     * GeneralApiError like the other calls.
     */
    suspend fun getPriceMarkups(
        markupList: List<HotelPriceMarkup>,
        decimalPlace: Int = 2,
    ): Result<List<HotelPriceMarkup>, Error> {
        return Result.Success(markupAmountDataSource.getPriceMarkups(markupList, decimalPlace))
    }

    /**
     * Asks for prices of one hotel with a single request segment holding a single room candidate.
     * Dates are sent in ISO yyyy-MM-dd form. The child count is taken from the list size, so two
     * ChildrenDetailDto entries give numOfChildren = 2. roomCount and adultCount are sent as
     * given, and chain, prefecture and area codes are left null so only the hotel code selects the
     * hotel.
     */
    suspend fun getRoomAvailabilityAndPricing(
        hotelCode: String,
        checkInDate: LocalDate,
        checkOutDate: LocalDate,
        adultCount: Int,
        roomCount: Int,
        childDetails: List<ChildrenDetailDto>,
    ): Result<OTAHotelAvailRS, GeneralApiError> {
        val echoToken = hotelSystemEchoTokenFactory()
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = GetRoomAvailabilityAndPricingRequest(
            GetRoomAvailabilityAndPricingQuery(
                echoToken = echoToken,
                primaryLangID = language,
                pos = hotelSystemPosInfo,
                availRequestSegments = AvailRequestSegments(
                    availRequestSegment = listOf(
                        AvailRequestSegment(
                            dateRange = StayDateRange(
                                start = checkInDate.format(DateTimeFormatter.ISO_DATE),
                                end = checkOutDate.format(DateTimeFormatter.ISO_DATE),
                                duration = null,
                            ),
                            ratePlanCandidates = null,
                            roomStayCandidates = RoomStayCandidates(
                                roomStayCandidate = listOf(
                                    RoomStayCandidate(
                                        roomQuantity = roomCount,
                                        roomTypeCode = null,
                                        numOfAdults = adultCount,
                                        numOfChildren = childDetails.size,
                                        childrenDetail = childDetails,
                                    ),
                                ),
                            ),
                            hotelSearchCriteria = HotelSearchCriteria(
                                criterion = listOf(
                                    Criterion(
                                        hotelRef = HotelRef(
                                            hotelCode = hotelCode,
                                            chainCode = null,
                                            prefCode = null,
                                            area1Code = null,
                                            area2Code = null,
                                        ),
                                    ),
                                ),
                            ),
                        ),
                    ),
                ),
            ),
        )
        // Success needs otaHotelAvailRS and its roomStays.roomStay to be non-null. An empty
        // roomStay list still passes as a success, while a missing one is an error.
        return when (val result = hotelSearchingService.getAvailabilityAndPricing(request)) {
            is Result.Error -> result
            is Result.Success -> {
                val pricingList = result.data.otaHotelAvailRS
                if (pricingList != null && pricingList.roomStays?.roomStay != null) {
                    Result.Success(pricingList)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Room availability and pricing list is null")))
                }
            }
        }
    }

    /**
     * Deletes a hotel from the user's wish list; the token must be non-null because of the `!!`
     * below. The code is removed from the cache only when status is exactly "100". Any other
     * status yields an Unknown error and leaves the cache as it was.
     */
    suspend fun removeHotelFromWishList(
        hotelCode: String,
    ): Result<Unit, GeneralApiError> {
        val userId = TokenUtils.getInstance().occTokenPackage.occMallUId
        val token = TokenUtils.getInstance().occTokenPackage.occToken

        return when (val result = hotelCustomerService.deleteHotelFromWishList(userId.toString(), token!!, hotelCode)) {
            is Result.Success -> {
                val status = result.data.status
                if (status != "100") {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Delete hotel from wish list failed with status: $status")))
                } else {
                    removeWishCode(hotelCode)
                    Result.Success(Unit)
                }
            }
            is Result.Error -> Result.Error(result.error)
        }
    }

    /**
     * Asks the server to email a booking document to the given address. Unlike cancelOrder, the
     * status code is not checked: a non-null data field alone means success. The code appears only
     * in the failure message.
     */
    suspend fun sendDocumentToEmail(bookingId: String, email: String, orderId: String, documentType: String): Result<SendDocumentToEmailResponseData, GeneralApiError> {
        val language = HKTVLib.getLanguage().toPrimaryLangID()

        val request = SendDocumentToEmailRequest(
            lang = language,
            type = documentType,
            sendTo = email,
            orderCode = orderId,
        )

        return when (val result = hotelCustomerService.sendDocumentToEmail(bookingId, request)) {
            is Result.Success -> {
                val code = result.data.status?.code
                val data = result.data.data
                if (data != null) {
                    Result.Success(data)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Send document to email failed with status: $code")))
                }
            }
            is Result.Error -> result
        }
    }

    /**
     * Sends a new first and last name for a booking's guest. The result is the returned guest
     * data, and a null data field becomes an Unknown error.
     */
    suspend fun updateGuestInfo(
        bookingId: String,
        firstName: String,
        lastName: String,
    ): Result<GuestData, GeneralApiError> {
        val request = UpdateGuestRequest(
            firstName = firstName,
            lastName = lastName,
        )

        return when (val result = hotelCustomerService.updateGuestInfo(bookingId, request)) {
            is Result.Success -> {
                val data = result.data.data
                if (data != null) {
                    Result.Success(data)
                } else {
                    Result.Error(GeneralApiError.Unknown(IllegalStateException("Update guest info failed")))
                }
            }
            is Result.Error -> result
        }
    }

    private fun addWishCode(hotelCode: String) {
        // update retries its lambda until the swap wins, so concurrent add and remove calls do not
        // overwrite each other. Adding a code already present leaves the set equal.
        _wishCodesCache.update { it + hotelCode }
    }

    private fun removeWishCode(hotelCode: String) {
        // Removing a code that is not in the set leaves it unchanged.
        _wishCodesCache.update { it - hotelCode }
    }

    private fun setWishCodesCache(set: Set<String>) {
        // Skips the write when the new set equals the current one, so an unchanged wish list fetch
        // leaves the cache as it is.
        if (_wishCodesCache.value == set) return
        _wishCodesCache.value = set
    }
}
