/*
 * Loads one page of hotel listings and attaches price markups to each hotel. It builds a list
 * request from the fixed token, language, point-of-sale info and area, plus a filter carrying the
 * page number, and sends it to the searching service. It then asks the markup data source about
 * the returned hotels and matches each markup by hotel code. Totals parsed from the response go to
 * the optional callbacks before the page is returned with its neighbour keys.
 */
package com.talterio.android.hktvmall.bg.hotel.paging

import com.talterio.android.hktvmall.bg.hotel.HotelSearchingService
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingArea
import com.talterio.android.hktvmall.bg.hotel.model.HotelListingFilter
import com.talterio.android.hktvmall.bg.hotel.model.HotelSystemPosInfo
import com.talterio.android.hktvmall.bg.hotel.model.ListHotelRequest
import com.talterio.android.hktvmall.bg.hotel.model.ListHotelRequestQuery
import com.talterio.android.hktvmall.bg.hotel.model.PrimaryLangID
import com.talterio.android.hktvmall.bg.hotel.model.toHotelBrief
import com.talterio.android.hktvmall.bg.hotel.model.toHotelPriceMarkup
import com.talterio.android.hktvmall.bg.hotel.source.HotelPriceMarkupDataSource
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.utils.Result

/**
 * Paging source for hotel listing with price markup processing.
 * Fetches hotels and looks up their price markups.
 */
class HotelPagingSource(
    private val hotelSearchingService: HotelSearchingService,
    private val hotelPriceMarkupDataSource: HotelPriceMarkupDataSource,
    private val echoToken: String,
    private val primaryLangID: PrimaryLangID,
    private val posInfo: HotelSystemPosInfo,
    private val area: HotelListingArea? = null,
    private val baseFilter: HotelListingFilter? = null,
    private val onTotalPageCountUpdate: ((Int) -> Unit)? = null,
    private val onTotalItemCountUpdate: ((Int) -> Unit)? = null
) : PagePagingSource<HotelBrief>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HotelBrief> {
        return try {
            // The first load has no key, so numbering starts at 1 and keys stay 1-based.
            val page = params.key ?: 1

            // Build request with current page
            val filter = baseFilter?.copy(page = page) ?: HotelListingFilter(
                null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null,
                page, null
            )
            val request = ListHotelRequest(
                ListHotelRequestQuery(
                    echoToken,
                    primaryLangID,
                    posInfo,
                    area,
                    filter
                )
            )

            // Fetch hotel list
            val response = when (val result = hotelSearchingService.getHotelList(request)) {
                is Result.Success -> result.data
                is Result.Error -> {
                    // A service error returns from load at once, so the markup lookup and the
                    // callbacks are skipped for that page.
                    return LoadResult.Error(
                        Exception("Failed to load hotels: ${result.error}")
                    )
                }
            }

            // A missing body or list yields an empty page rather than an error, and no markup
            // request is made.
            val hotelList = response.body?.hotelList?.hotelList

            val hotels = if (hotelList == null) {
                emptyList()
            } else {
                // Convert to HotelPriceMarkup objects for the markup lookup
                val markupRequests = hotelList.mapNotNull { it.toHotelPriceMarkup() }

                // Get price markups for the listed hotels
                val priceMarkups = hotelPriceMarkupDataSource.getPriceMarkups(
                    markupRequests,
                    2
                )

                // Merge hotels with their price markups
                hotelList.map { hotel ->
                    val markup = priceMarkups.find { it.hotelCode == hotel.hotelCode }
                    // A hotel with no matching code gets a null markup but is still listed; if
                    // several markups share a code, find keeps only the first.
                    hotel.toHotelBrief(markup)
                }
            }

            // Extract paging info
            val pageInfo = response.body?.pageInfo
            // If the server's page is absent or not numeric, the requested page is used instead.
            val currentPage = pageInfo?.currentPage?.toIntOrNull() ?: page
            val totalPages = pageInfo?.totalPage?.toIntOrNull()
            // Totals that fail to parse become null; a null page total ends paging after this
            // page.
            val totalItems = pageInfo?.totalRecord?.toIntOrNull()

            // Update callbacks
            totalPages?.let { onTotalPageCountUpdate?.invoke(it) }
            totalItems?.let { onTotalItemCountUpdate?.invoke(it) }

            // For example, a request for page 3 with currentPage "3" and totalPage "5" gives
            // prevKey 2 and nextKey 4; with totalPage "3", nextKey is null.
            LoadResult.Page(
                data = hotels,
                prevKey = if (page > 1) page - 1 else null,
                nextKey = if (totalPages != null && currentPage < totalPages) currentPage + 1 else null
            )
        } catch (e: Exception) {
            // Exceptions thrown while building the request, fetching, or looking up markups all
            // end up here as a load error.
            LoadResult.Error(e)
        }
    }
}
