/*
 * Two FPS account types, by phone number or by FPS ID, each pairing a display title resource with
 * a fixed type string.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WithdrawalAccountType {
	FPSPhoneType(R.string.fps_phone_type, "PHONE_NUMBER"),
	FPSNumberType(R.string.fps_number_type, "FPS_ID");

	private final int title;
	/**
	 * Literal code for the account type, such as PHONE_NUMBER for FPSPhoneType, returned as is by
	 * getTypeString.
	 */
	private final String typeString;

	WithdrawalAccountType(int title, String typeString) {
		this.title = title;
		this.typeString = typeString;
	}

	public final int getTitle() {
		return title;
	}

	public final String getTypeString() {
		return typeString;
	}

	public static EnumEntries<WithdrawalAccountType> getEntries() {
		return $ENTRIES;
	}

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
