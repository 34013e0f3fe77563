/*
 * Holds check-in and check-out text; either may be null independently.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelPolicyTimeInfo(val checkinInfo: String?, val checkoutInfo: String?)
