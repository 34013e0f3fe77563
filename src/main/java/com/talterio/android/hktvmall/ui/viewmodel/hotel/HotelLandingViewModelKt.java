/*
 * Builds the default stay, from tomorrow until three days from today, and turns both local dates
 * into epoch milliseconds at the start of the day in the device's default time zone.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel;

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Creates default hotel date data (tomorrow to 3 days later)
 */
public final class HotelLandingViewModelKt {
    
    /**
     * Example: if today is the 10th, check-in is the 11th and check-out is the 13th, a two-night
     * stay.
     */
    static final HotelDateData createDefaultHotelDateData() {
        LocalDate today = LocalDate.now();
        LocalDate checkIn = today.plusDays(1);
        LocalDate checkOut = today.plusDays(3);
        
        ZoneId zoneId = ZoneId.systemDefault();
        long checkInMillis = checkIn.atStartOfDay(zoneId).toInstant().toEpochMilli();
        long checkOutMillis = checkOut.atStartOfDay(zoneId).toInstant().toEpochMilli();
        
        return new HotelDateData(checkInMillis, checkOutMillis);
    }
}
