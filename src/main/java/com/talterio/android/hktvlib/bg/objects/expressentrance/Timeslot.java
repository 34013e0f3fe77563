package com.talterio.android.hktvlib.bg.objects.expressentrance;

import enums.ChatRepository;
import enums.EnumEntryHelper;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery timeslot codes; each alias equals the constant name, so the serialized text is "AM",
 * "PM" or "EV".
 */
public enum Timeslot {

    @SerializedName("AM")
    AM,

    @SerializedName("PM")
    PM,

    @SerializedName("EV")
    EV;

    /**
     * Built once from values() when the class is first loaded, so the order matches the
     * declaration order.
     */
    private static final ChatRepository entries = EnumEntryHelper.create(values());

    public static ChatRepository getEntries() {
        return entries;
    }
}
