/*
 * Turns pages of hotel order records from the repository into a list of destination groups, each
 * holding trips, each holding orders. `getHotelOrders` fetches one page and passes its records
 * with the groups already shown to `convertDataToHotelOrderGroup`. That method walks the records
 * in the order received and keeps a running destination, trip dates and order list. It closes a
 * trip when a check-in breaks the chain of check-out dates, and closes a group when the
 * destination changes. Each record becomes a status-specific `HotelOrder` through `toHotelOrder`,
 * and dates become display parts through `getDateRange` and `toHotelOrderDateFormat`.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.logic

import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.model.OrderRecord
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.ui.fragments.hotel.common.model.HotelMonth
import com.talterio.android.hktvmall.ui.fragments.hotel.common.model.HotelWeekDay
import com.talterio.android.hktvmall.ui.fragments.hotel.details.helper.HotelDetailsHelper
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderDateInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderGroup
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderHeaderDateRangeFormat
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderTripDateRange
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderTripInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus
import java.math.BigDecimal
import java.time.LocalDate

class HotelOrderListLogic(private val repository: HotelBookingRepository) {
    // The last group of the existing result is reopened so that new records can continue its last trip;
    // records with the same destination whose check-in matches the previous check-out share one trip.
    private fun convertDataToHotelOrderGroup(
        data: List<OrderRecord>?,
        existedResult: List<HotelOrderGroup>
    ): List<HotelOrderGroup> {
        // A page without records changes nothing; the empty result tells the caller that the list
        // has ended, and the caller keeps the groups it shows.
        if (data.isNullOrEmpty()) return emptyList()
        // Every group except the last is kept as it is; the last group is rebuilt from the running
        // state below and comes back through newGroups.
        val result = if (existedResult.isNotEmpty()) existedResult.subList(0, existedResult.size - 1) else emptyList()
        val newGroups = mutableListOf<HotelOrderGroup>()
        // With no earlier groups this starts as "", so the first record always takes the
        // destination-change branch.
        var countryName: String = existedResult.lastOrNull()?.destination ?: ""
        var currentTrips: List<HotelOrderTripInfo> =
            existedResult.lastOrNull()?.trips?.let {
                if (it.isNotEmpty()) it.subList(0, it.size - 1)
                else emptyList()
            } ?: emptyList()

        // The last trip's orders become the open trip, and its stored date range becomes the open
        // trip's dates, so a new record can still join that trip.
        var currentOrders: List<HotelOrder> =
            existedResult.lastOrNull()?.trips?.lastOrNull()?.orders
                ?: emptyList()
        // LocalDate.of throws if the stored year, month and day do not form a real date.
        var currentTripStartDate: LocalDate? =
            existedResult.lastOrNull()?.trips?.lastOrNull()?.dateRange?.startDate?.let {
                LocalDate.of(
                    it.year, it.month, it.day
                )
            }
        var currentTripEndDate: LocalDate? =
            existedResult.lastOrNull()?.trips?.lastOrNull()?.dateRange?.endDate?.let {
                LocalDate.of(
                    it.year, it.month, it.day
                )
            }

        // mapIndexed runs only for its side effects on the running variables; the list it returns
        // is discarded.
        data?.mapIndexed { index, orderRecord ->
            val startDate = orderRecord.booking?.checkInDate?.let { LocalDate.parse(it) }
            val endDate = orderRecord.booking?.checkOutDate?.let { LocalDate.parse(it) }

            if (countryName == orderRecord.destination) {
               if(currentTripStartDate != null && currentTripEndDate != null){
                   // Stays are chained by exact dates: a stay from 03-01 to 03-03 followed by one
                   // from 03-03 to 03-05 forms one trip, while a check-in of 03-04 starts a new
                   // trip.
                   if(startDate == currentTripEndDate){
                       currentOrders += listOfNotNull(orderRecord.toHotelOrder())
                   } else {
                       // The closed trip ends at the previous record's check-out, which
                       // currentTripEndDate still holds at this point.
                       val startDateFormat = getDateRange(currentTripStartDate)
                       val endDateFormat = getDateRange(currentTripEndDate)
                       val newTrips = currentTrips + HotelOrderTripInfo(
                           HotelOrderTripDateRange(startDateFormat, endDateFormat),
                           currentOrders
                       )

                       currentTripStartDate = startDate
                       currentOrders = listOfNotNull(orderRecord.toHotelOrder())

                       currentTrips = newTrips
                   }
               } else {
                   // With no known dates for the open trip, the running orders are replaced rather
                   // than appended to.
                   currentTripStartDate = startDate
                   currentOrders = listOfNotNull(orderRecord.toHotelOrder())
               }
            } else {
                // A group is emitted only when both dates of its open trip are known; otherwise
                // the previous destination's trips are not added to newGroups.
                if(currentTripStartDate != null && currentTripEndDate != null){
                    val startDateFormat = getDateRange(currentTripStartDate)
                    val endDateFormat = getDateRange(currentTripEndDate)
                    val newTrips: List<HotelOrderTripInfo> = currentTrips + HotelOrderTripInfo(
                        HotelOrderTripDateRange(startDateFormat, endDateFormat),
                        currentOrders
                    )

                    newGroups += HotelOrderGroup(
                        countryName,
                        newTrips
                    )
                }

                currentTripStartDate = startDate
                // A null destination is stored as "", which a later null destination never equals,
                // so such records never share a trip.
                countryName = orderRecord.destination ?: ""
                currentTrips = emptyList()
                currentOrders = listOfNotNull(orderRecord.toHotelOrder())
            }

            // The final record closes the open trip using its own check-out date and emits the
            // open group, so nothing is left pending at the end of the page.
            if(index == data.size -1){
                val startDateFormat = getDateRange(currentTripStartDate)
                val endDateFormat = getDateRange(endDate)
                currentTrips = currentTrips + HotelOrderTripInfo(
                    HotelOrderTripDateRange(startDateFormat, endDateFormat),
                    currentOrders
                )
                newGroups += HotelOrderGroup(
                    destination = countryName,
                    trips = currentTrips
                )
            }

            // This update comes after the final-record check, which is why that check reads
            // endDate directly.
            currentTripEndDate = endDate
        }

        // Example: X 03-01..03-03, X 03-03..03-05 and Y 04-01..04-02 give group X with one trip
        // from 03-01 to 03-05, then group Y with one trip.
        return result + newGroups
    }

    private fun getDateRange(date: LocalDate?): HotelOrderHeaderDateRangeFormat {
        // A missing date falls back to today's date, so every trip header still gets a date range.
        val data = date ?: LocalDate.now()
        return HotelOrderHeaderDateRangeFormat(
            year = data.year,
            month = data.monthValue,
            day = data.dayOfMonth
        )
    }

    /**
     * Grouping uses the booking's check-in and check-out dates, but the card's displayed dates
     * come from tripStart and tripEnd, with today as the fallback.
     */
    private fun OrderRecord?.toHotelOrder(): HotelOrder? {
        val orderStatus = this?.booking?.status
        val orderId = this?.booking?.orderCode ?: ""
        val hotelName = this?.booking?.hotelName ?: ""
        val checkInDateFormat =
            toHotelOrderDateFormat(this?.tripStart?.let { LocalDate.parse(it) } ?: LocalDate.now())
        val checkOutDateFormat =
            toHotelOrderDateFormat(this?.tripEnd?.let { LocalDate.parse(it) } ?: LocalDate.now())
        val hotelImageUrl =
            "//cdn-media-staging.example/staging-mkgb/mkgb/page_component/gca/gxr/yQkuHVtslO20250321172505.jpg"

        // The branches cover every OrderStatus value plus null; a null status, or a null record,
        // yields null, and the listOfNotNull calls above drop it.
        when (orderStatus) {
            OrderStatus.CONFIRMED -> {
                val rebatePercentage = this?.booking?.rebatePercentage ?: 0.0
                // The percentage is floored and printed as a Double, so 12.7 becomes "12.0".
                val rebatePercentageFormat = Math.floor(rebatePercentage).toString()
                val rebateAmount =
                    HotelDetailsHelper.getTwoDecimals(this?.booking?.rebateTotal?.toBigDecimal(), false)

                return HotelOrder.Confirmed(
                    orderId,
                    hotelName,
                    checkInDateFormat,
                    checkOutDateFormat,
                    hotelImageUrl,
                    rebatePercentageFormat,
                    rebateAmount
                )
            }

            OrderStatus.COMPLETED -> {
                val rebatePercentage = this?.booking?.rebatePercentage ?: 0.0
                val rebatePercentageFormat = Math.floor(rebatePercentage).toString()
                val rebateAmount =
                    HotelDetailsHelper.getTwoDecimals(this?.booking?.rebateTotal?.toBigDecimal(), false)

                return HotelOrder.Completed(
                    orderId,
                    hotelName,
                    checkInDateFormat,
                    checkOutDateFormat,
                    hotelImageUrl,
                    rebatePercentageFormat,
                    rebateAmount
                )
            }

            // Canceled orders carry no rebate fields.
            OrderStatus.CANCELED -> {
                return HotelOrder.Canceled(
                    orderId,
                    hotelName,
                    checkInDateFormat,
                    checkOutDateFormat,
                    hotelImageUrl
                )
            }

            null -> return null
        }
    }

    /**
     * Returns null when either lookup fails. The value passed for the weekday is java.time's ISO
     * number, from 1 for Monday to 7 for Sunday.
     */
    private fun toHotelOrderDateFormat(date: LocalDate): HotelOrderDateInfo? {
        val day = HotelMonth.Companion.fromMonthValue(date.monthValue)
        val weekDay = HotelWeekDay.fromWeekDayValue(date.dayOfWeek.value)

        return if (day != null && weekDay != null) {
            HotelOrderDateInfo(date.dayOfMonth, day, weekDay)
        } else null
    }

    /**
     * existedResult should hold the groups from earlier pages, so the last trip can carry over
     * across page boundaries.
     */
    suspend fun getHotelOrders(
        existedResult: List<HotelOrderGroup>,
        state: OrderStatus,
        page: Int,
        pageSize: Int
    ): Result<List<HotelOrderGroup>, GeneralApiError> {
        // The status is sent as its enum constant name.
        val resultData = repository.getOrderList(
            state.name,
            page,
            pageSize
        )

        return when (resultData) {
            is Result.Success -> {
                Result.Success(
                    convertDataToHotelOrderGroup(
                        data = resultData.data.content,
                        existedResult = existedResult
                    )
                )
            }

            is Result.Error -> {
                // The repository's own error is not passed on; every failure becomes the same
                // Unknown error.
                Result.Error(GeneralApiError.Unknown(IllegalStateException("Get order list failed")))
            }
        }
    }
}
