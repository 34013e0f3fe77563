/*
 * Adds a booking date, party size, contact details and a booking id to the fields of Ecoupon.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class BookingReserved extends Ecoupon {
    public String date;
    public int numberOfPeople;
    public String contactName;
    public String contactPhone;
    public String bookingId;
}
