/*
 * Maps each of the two cashback referral events to the string resource that describes it.
 * getEventText returns that id for the UI to resolve, and getEntries lists the constants.
 */
package com.talterio.android.hktvmall.bg.model.cashback;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReferralEvent {
    REFERRAL_LINKAGE_TARGET(R.string.cashback_referral_promo_event_invite_success),

    CASHBACK_FIRST_ORDER_TARGET(R.string.cashback_referral_promo_event_place_order_success);

    /**
     * An Android string resource id, not the text itself, so it must be resolved through a
     * Context.
     */
    private final int eventText;

    ReferralEvent(int eventText) {
        this.eventText = eventText;
    }

    public final int getEventText() {
        return eventText;
    }


    public static EnumEntries<ReferralEvent> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<ReferralEvent> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
