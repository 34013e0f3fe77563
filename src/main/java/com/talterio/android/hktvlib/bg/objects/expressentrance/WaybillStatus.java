/*
 * Status codes for Waybill.waybillStatus, each tied by SerializedName to an identical JSON string,
 * so Gson converts "IN_ROUTE_FIXED" to IN_ROUTE_FIXED and back. There are sixteen constants, and
 * their order here sets their ordinals.
 */
package com.talterio.android.hktvlib.bg.objects.expressentrance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.google.gson.annotations.SerializedName;

public enum WaybillStatus {

    @SerializedName("IN_HUB")
    IN_HUB,

    @SerializedName("DISPATCHED")
    DISPATCHED,

    @SerializedName("IN_ROUTE")
    IN_ROUTE,

    @SerializedName("IN_ROUTE_FIXED")
    IN_ROUTE_FIXED,

    @SerializedName("READY_TO_DELIVER")
    READY_TO_DELIVER,

    @SerializedName("DELAY_DURING_DISPATCH")
    DELAY_DURING_DISPATCH,

    @SerializedName("SKIPPED")
    SKIPPED,

    @SerializedName("SKIP_PENDING")
    SKIP_PENDING,

    @SerializedName("PACKAGE_LOST")
    PACKAGE_LOST,

    @SerializedName("PACKAGE_DAMAGED")
    PACKAGE_DAMAGED,

    @SerializedName("FAIL_TO_DELIVER")
    FAIL_TO_DELIVER,

    @SerializedName("RECEIVED_BY_CUSTOMER")
    RECEIVED_BY_CUSTOMER,

    @SerializedName("ORDER_COMPLETE")
    ORDER_COMPLETE,

    @SerializedName("CANCELLED")
    CANCELLED,

    @SerializedName("CS_CANCEL")
    CS_CANCEL,

    @SerializedName("CS_CANCEL_MERCHANT_PAYMENT")
    CS_CANCEL_MERCHANT_PAYMENT;

    /**
     * Kotlin entries list over all sixteen constants, made once from values() in declaration
     * order; inserting a constant shifts the positions of those after it.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
