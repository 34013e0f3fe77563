/*
 * Lists the navigation requests the withdrawal screen can emit: going back, editing an FPS account
 * by code, or opening mall dollars with a completion flag.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

sealed interface CashbackWithdrawalScreenAction {
    data object NavigateBack: CashbackWithdrawalScreenAction
    data class NavigateToEditFpsAccount(val code: String): CashbackWithdrawalScreenAction
    data class NavigateToMallDollar(val isCompleted: Boolean): CashbackWithdrawalScreenAction
}
