/*
 * Names three cashback actions tied to biometric checks, withdrawal and deleting or editing an FPS
 * account, exposed in declared order by getEntries.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CashbackBiometricAction {
	Withdrawal,
	DeleteFpsAccount,
	EditFpsAccount;

	public static EnumEntries<CashbackBiometricAction> getEntries() {
		return $ENTRIES;
	}

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
