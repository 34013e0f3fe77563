/*
 * Enumerates the general hotel facility filters. Each constant carries a string code, a
 * description string resource and a display sequence that the HotelFilter getters return as they
 * are, and getEntries exposes the constants in declaration order from a list built at class
 * initialisation.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum GeneralHotelFilter implements HotelFilter {

    // Codes run "1" to "13" in declaration order, but sequences do not: Restaurant is 1,
    // SwimmingPool 2, FitnessCentre 3 and Parking 4.
    Restaurant("1", R.string.hotel_facilities_filter_general_restaurant, 1),
    Parking("2", R.string.hotel_facilities_filter_general_parking, 4),
    VendingMachineSnacks("3", R.string.hotel_facilities_filter_general_vending_machine_snacks, 21),
    VendingMachineDrinks("4", R.string.hotel_facilities_filter_general_vending_machine_drinks, 22),
    Lift("5", R.string.hotel_facilities_filter_general_lift, 23),
    FitnessCentre("6", R.string.hotel_facilities_filter_general_fitness_centre, 3),
    AirportShuttle("7", R.string.hotel_facilities_filter_general_airport_shuttle, 5),
    Bar("8", R.string.hotel_facilities_filter_general_bar, 6),
    Spa("9", R.string.hotel_facilities_filter_general_spa, 4.5),
    SwimmingPool("10", R.string.hotel_facilities_filter_general_swimming_pool, 2),
    PetFriendly("11", R.string.hotel_facilities_filter_general_pet_friendly, 7),
    PublicBaths("12", R.string.hotel_facilities_filter_general_public_baths, 8),
    EvCharging("13", R.string.hotel_facilities_filter_general_ev_charging, 9);

    private final String code;
    // Typed as Number because Spa's 4.5 boxes to a Double while every other sequence here boxes to
    // an Integer, so readers of getDisplaySequence must not assume one subclass. By value, Spa
    // falls between Parking (4) and AirportShuttle (5).
    private final Number displaySequence;
    private final int description;

    GeneralHotelFilter(String code, int description, Number displaySequence) {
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
