/*
 * Holds the display content for two biometric permission prompts, normal and rejected; each
 * constant bundles a drawable and three string resources that a screen reads through the getters
 * to show an image, title, description and action button.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CashbackBiometricAuthState {
	Normal(R.drawable.ic_cashback_biometric_normal, R.string.cashback_fps_biometric_request_permission_normal_title, R.string.cashback_fps_biometric_request_permission_normal_desc, R.string.cashback_fps_biometric_request_permission_normal_action_text),
	Reject(R.drawable.ic_cashback_biometric_reject, R.string.cashback_fps_biometric_request_permission_reject_title, R.string.cashback_fps_biometric_request_permission_reject_desc, R.string.cashback_fps_biometric_request_permission_reject_action_text);

	private final int actionButtonTextResId;
	private final int descResId;
	private final int imageResId;
	private final int titleResId;

	/**
	 * Argument order is image, title, description, action text, which differs from field
	 * declaration order; the constants above follow this order, and since all four are ints a
	 * swapped argument would compile but show the wrong resource.
	 */
	CashbackBiometricAuthState(int imageResId, int titleResId, int descResId, int actionButtonTextResId) {
		this.imageResId = imageResId;
		this.titleResId = titleResId;
		this.descResId = descResId;
		this.actionButtonTextResId = actionButtonTextResId;
	}

	public final int getActionButtonTextResId() {
		return actionButtonTextResId;
	}

	public final int getDescResId() {
		return descResId;
	}

	public final int getImageResId() {
		return imageResId;
	}

	public final int getTitleResId() {
		return titleResId;
	}

	public static EnumEntries<CashbackBiometricAuthState> getEntries() {
		return $ENTRIES;
	}

	private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
