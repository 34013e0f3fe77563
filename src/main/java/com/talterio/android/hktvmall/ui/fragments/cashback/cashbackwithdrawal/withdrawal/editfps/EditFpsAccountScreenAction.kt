/*
 * Sealed set of screen actions; its only case navigates back and flags completion.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

sealed interface EditFpsAccountScreenAction {
    data class NavigateBack(val isCompleted: Boolean) : EditFpsAccountScreenAction
}
