package com.talterio.android.hktvlib.bg.objects.expressentrance;

import enums.ChatRepository;
import enums.EnumEntryHelper;

import app.serialization.FieldAlias;

/**
 * Delivery timeslot codes; each alias equals the constant name, so the serialized text is "AM",
 * "PM" or "EV".
 */
public enum Timeslot {

    @FieldAlias("AM")
    AM,

    @FieldAlias("PM")
    PM,

    @FieldAlias("EV")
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
