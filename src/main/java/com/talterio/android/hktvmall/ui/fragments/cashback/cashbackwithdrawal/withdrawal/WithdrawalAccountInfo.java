/*
 * Three ordered info lines for the withdrawal account screen, each a string resource id; iterating
 * getEntries yields them from first to third.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WithdrawalAccountInfo {
	WithdrawalAccountInfo1(R.string.cashback_withdrawal_acounnt_info_1),
	WithdrawalAccountInfo2(R.string.cashback_withdrawal_acounnt_info_2),
	WithdrawalAccountInfo3(R.string.cashback_withdrawal_acounnt_info_3);

	/**
	 * A string resource id, not the text itself; callers resolve it through the Android resources.
	 */
	private final int infoText;

	WithdrawalAccountInfo(int infoText) {
		this.infoText = infoText;
	}

	public final int getInfoText() {
		return infoText;
	}

	public static EnumEntries<WithdrawalAccountInfo> getEntries() {
		return $ENTRIES;
	}

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
