/*
 * Delivery timeslot codes that Gson maps to and from JSON by the names given in SerializedName,
 * such as "PM" to PM.
 */
package com.talterio.android.hktvlib.bg.objects.expressentrance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

public enum Timeslot {

    @SerializedName("AM")
    AM,

    @SerializedName("PM")
    PM,

    @SerializedName("EV")
    EV;

    /**
     * Built once at class load in declaration order; getEntries returns this same list on every
     * call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
