/*
 * Three states of the referral apply button, idle, loading and completed; getEntries returns them
 * in that declared order.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CashbackReferralApplyButtonState {
	IDLE,
	LOADING,
	COMPLETED;

	public static EnumEntries<CashbackReferralApplyButtonState> getEntries() {
		return $ENTRIES;
	}

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
