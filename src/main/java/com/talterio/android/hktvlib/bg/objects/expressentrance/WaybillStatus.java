package com.talterio.android.hktvlib.bg.objects.expressentrance;

import enums.ChatRepository;
import enums.EnumEntryHelper;

import app.serialization.FieldAlias;

/**
 * Waybill status codes; each alias equals the constant name, so renaming a constant without
 * keeping its alias breaks mapping of existing data.
 */
public enum WaybillStatus {

    @FieldAlias("IN_HUB")
    IN_HUB,

    @FieldAlias("DISPATCHED")
    DISPATCHED,

    @FieldAlias("IN_ROUTE")
    IN_ROUTE,

    @FieldAlias("IN_ROUTE_FIXED")
    IN_ROUTE_FIXED,

    @FieldAlias("READY_TO_DELIVER")
    READY_TO_DELIVER,

    @FieldAlias("DELAY_DURING_DISPATCH")
    DELAY_DURING_DISPATCH,

    @FieldAlias("SKIPPED")
    SKIPPED,

    @FieldAlias("SKIP_PENDING")
    SKIP_PENDING,

    @FieldAlias("PACKAGE_LOST")
    PACKAGE_LOST,

    @FieldAlias("PACKAGE_DAMAGED")
    PACKAGE_DAMAGED,

    @FieldAlias("FAIL_TO_DELIVER")
    FAIL_TO_DELIVER,

    @FieldAlias("RECEIVED_BY_CUSTOMER")
    RECEIVED_BY_CUSTOMER,

    @FieldAlias("ORDER_COMPLETE")
    ORDER_COMPLETE,

    @FieldAlias("CANCELLED")
    CANCELLED,

    @FieldAlias("CS_CANCEL")
    CS_CANCEL,

    @FieldAlias("CS_CANCEL_MERCHANT_PAYMENT")
    CS_CANCEL_MERCHANT_PAYMENT;

    /**
     * Built once from values(); adding or reordering constants changes the entry order.
     */
    private static final ChatRepository entries = EnumEntryHelper.create(values());

    public static ChatRepository getEntries() {
        return entries;
    }
}
