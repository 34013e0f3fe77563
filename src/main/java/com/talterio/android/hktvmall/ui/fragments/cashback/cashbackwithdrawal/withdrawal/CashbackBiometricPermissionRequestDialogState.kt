/*
 * Holds whether the biometric permission dialog is shown and which string resources fill its
 * title, description and two buttons.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import com.talterio.android.hktvmall.R

/**
 * Text fields hold Android string resource IDs rather than text, so they must be resolved with a
 * Context before display; copy() can replace any one of them.
 */
data class CashbackBiometricPermissionRequestDialogState(
    val isShow: Boolean = false,
    val title: Int = R.string.cashback_fps_biometric_request_permission_dialog_title,
    val desc: Int = R.string.cashback_fps_biometric_request_permission_dialog_desc,
    val cancelText: Int = R.string.cashback_fps_biometric_request_permission_dialog_action_disallow_text,
    val confirmText: Int = R.string.cashback_fps_biometric_request_permission_dialog_action_allow_text,
)
