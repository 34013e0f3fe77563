package com.talterio.android.hktvmall.ui.fragments.hotel.landing.logic

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

class HotelSearchRecordLogic {

    /**
     * Corrects invalid dates in a HotelSearchRecord for proper display in date picker.
     * Rules:
     * 1. If endDate <= tomorrow, set startDate as tomorrow, endDate as tomorrow + 2 days
     * 2. If startDate < today but endDate > tomorrow, set startDate as tomorrow
     */
    fun correctInvalidDatesForDisplay(searchRecord: HotelSearchRecord): HotelSearchRecord {
        // A record only counts as valid when its start date is today or later. Past end dates are
        // not checked here.
        val isValid = isSearchRecordDateValid(searchRecord)
        if (isValid) {
            return searchRecord
        }

        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        // Both dates are compared as whole days in the device's time zone, so the time of day
        // inside the stored millis is ignored.
        val endOfTomorrow = tomorrow
        val systemZone = ZoneId.systemDefault()
        // Convert milliseconds to LocalDate
        val endDate = Instant.ofEpochMilli(searchRecord.dateData.endDate)
            .atZone(systemZone)
            .toLocalDate()
        
        // An end date on or before tomorrow leaves no night after the new start date, so it is
        // replaced with today plus 3. Starting on the 10th with an end on the 11th gives a start
        // of the 11th and an end of the 13th.
        val correctedEndDate = if (endDate <= endOfTomorrow) {
            today.plusDays(3) // tomorrow + 2 days
        } else {
            endDate
        }
        
        // Convert LocalDate back to milliseconds
        val correctedDateData = searchRecord.dateData.copy(
            startDate = tomorrow
                .atStartOfDay(systemZone)
                .toInstant()
                .toEpochMilli(),
            endDate = correctedEndDate
                .atStartOfDay(systemZone)
                .toInstant()
                .toEpochMilli()
        )
        
        return searchRecord.copy(dateData = correctedDateData)
    }

    fun createDefaultHotelDateData(): HotelDateData {
        val today = LocalDate.now()
        val tomorrow = today.plusDays(1)
        // Today plus 3 gives a two-night stay starting tomorrow.
        val dayAfterTomorrow = today.plusDays(3)
        val systemZone = ZoneId.systemDefault()

        val defaultHotelDateData = HotelDateData(
            startDate = tomorrow.atStartOfDay(systemZone).toInstant().toEpochMilli(),
            endDate = dayAfterTomorrow.atStartOfDay(systemZone).toInstant().toEpochMilli()
        )

        return defaultHotelDateData
    }

    /**
     * Creates a default SearchRecord with tomorrow as start date and three days
     * from today as end date, 2 guests, and 1 room.
     */
    fun createDefaultSearchRecord(): HotelSearchRecord {
        return HotelSearchRecord(
            destination = HotelDestinationData(null, null, null, null, null, null, null, null),
            dateData = createDefaultHotelDateData(),
            paxData = HotelPaxData(
                roomQuantity = 1,
                adultQuantity = 2,
                childQuantity = 0,
                childrenDetail = emptyList()
            )
        )
    }

    /**
     * Checks if a HotelSearchRecord has the mandatory values:
     * 1. destination.prefectureCode != null
     * 2. paxData.roomQuantity > 0
     * 3. paxData.adultQuantity > 0
     * The start and end dates are Long, so they are always present.
     */
    fun isSearchRecordComplete(searchRecord: HotelSearchRecord?): Boolean {
        if (searchRecord == null) return false
        
        // Check destination prefecture code
        if (searchRecord.destination.prefectureCode == null) return false
        
        // Check pax data
        if (searchRecord.paxData.roomQuantity <= 0) return false
        if (searchRecord.paxData.adultQuantity <= 0) return false
        
        return true
    }

    fun isSearchRecordDateValid(inputSearchRecord: HotelSearchRecord?): Boolean {
        if (inputSearchRecord == null) {
            return false
        }

        val systemZone = ZoneId.systemDefault()
        val todayMillis = LocalDate.now()
            .atStartOfDay(systemZone)
            .toInstant()
            .toEpochMilli()

        // Midnight today in the device's time zone is the cut-off, so any start time earlier today
        // is still valid.
        return inputSearchRecord.dateData.startDate >= todayMillis
    }
}
