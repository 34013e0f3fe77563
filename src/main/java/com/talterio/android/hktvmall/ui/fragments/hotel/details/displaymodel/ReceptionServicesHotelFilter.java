/*
 * Enumerates the reception service facility filters. Each constant carries a string code, a
 * description string resource and a display sequence that the HotelFilter getters return
 * unchanged, and getEntries keeps declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum ReceptionServicesHotelFilter implements HotelFilter{

    // Sequences 10 to 14 are unique but follow neither declaration nor code order: FrontDesk ("5")
    // is 10, TourDesk ("3") is 11 and ConciergeService ("1") is 12.
    ConciergeService("1", R.string.hotel_facilities_filter_reception_concierge_service, 12),
    LuggageStorage("2", R.string.hotel_facilities_filter_reception_luggage_storage,13),
    TourDesk("3", R.string.hotel_facilities_filter_reception_tour_desk, 11),
    CurrencyExchange("4", R.string.hotel_facilities_filter_reception_currency_exchange, 14),
    FrontDesk("5", R.string.hotel_facilities_filter_reception_24_hour_front_desk, 10);

    private final String code;
    // Holds the Integer that autoboxing makes from each int literal passed to the constructor.
    private final Number displaySequence;
    private final int description;

    ReceptionServicesHotelFilter(String code, int description, Number displaySequence) {
        this.code = code;
        this.description = description;
        this.displaySequence = displaySequence;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public int getDescription() {
        return description;
    }

    @Override
    public Number getDisplaySequence() {
        return displaySequence;
    }
}
