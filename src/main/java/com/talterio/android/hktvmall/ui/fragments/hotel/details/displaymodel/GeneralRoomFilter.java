/*
 * Enumerates the general room filters. Each constant carries a string code, a description string
 * resource and a display sequence that the HotelFilter getters return unchanged, and getEntries
 * lists the constants in declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum GeneralRoomFilter implements HotelFilter {

    // Declaration order matches neither code nor sequence order: FreeWifi, with code "11", is
    // declared before BalconyTerrace ("8") and has sequence 1. Codes "4" and "9" are not used.
    AirConditioning("1", R.string.hotel_room_filter_general_air_conditioning, 2),
    NonSmoking("2", R.string.hotel_room_filter_general_non_smoking, 4),
    WakeUpService("3", R.string.hotel_room_filter_general_wake_up_service, 17),
    PrivateEntrance("5", R.string.hotel_room_filter_general_private_entrance, 5),
    CarRental("6", R.string.hotel_room_filter_general_car_rental, 18),
    Carpeted("7", R.string.hotel_room_filter_general_carpeted, 19),
    FreeWifi("11", R.string.hotel_room_filter_general_free_wifi, 1),
    BalconyTerrace("8", R.string.hotel_room_filter_general_balcony_terrace, 11),
    Wardrobe("10", R.string.hotel_room_filter_general_wardrobe, 10),
    WasherDryer("12", R.string.hotel_room_filter_general_washer_dryer, 12),
    ChargingStation("13", R.string.hotel_room_filter_general_charging_station, 13),
    AccessibleRoom("14", R.string.hotel_room_filter_general_accessible_room, 14),
    Kitchen("15", R.string.hotel_room_filter_general_kitchen, 15);

    private final String code;
    // Sequences 1 to 19 leave gaps at 3, 6, 8, 9 and 16. KitchenRoomFilter, BathroomRoomFilter,
    // MediaTechnologyRoomFilter and LivingAreaRoomFilter take those values, and none of these
    // enums takes 7.
    private final Number displaySequence;
    private final int description;

    GeneralRoomFilter(String code, int description, Number displaySequence) {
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
