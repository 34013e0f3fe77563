package com.talterio.android.hktvmall.ui.fragments.hotel.search;

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormUiState;

public final class HotelSearchViewModelKt {

    /**
     * Copies date, destination and pax, passes false for the flag, and mask 8 tells the defaults
     * constructor to use its default for the fourth argument.
     */
    static final HotelSearchFormUiState toHotelSearchFormUiState(HotelSearchUiState hotelSearchUiState) {
        return new HotelSearchFormUiState(hotelSearchUiState.getHotelDateData(), hotelSearchUiState.getHotelDestination(), hotelSearchUiState.getHotelPaxData(), false, 8, null);
    }
}
