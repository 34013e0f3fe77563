/*
 * Receives the results of hotel search pickers: chosen date data, chosen pax data, or a cancel.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search;

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData;

public interface HotelSearchCallback {
    /**
     * Does nothing unless overridden, so implementers need only supply the two result methods.
     */
    default void onHotelSearchCanceled() {
    }
    void onHotelSearchDateResult(HotelDateData dateData);
    void onHotelSearchPaxResult(HotelPaxData paxData);

    /**
     * Holds a static no-op with the same effect as the default method, taking the callback as a
     * parameter.
     */
    public final class DefaultImpls {
        public static void onHotelSearchCanceled(HotelSearchCallback hotelSearchCallback) {
        }
    }
}
