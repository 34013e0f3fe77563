/*
 * Wraps the withdrawal view model as a plain action callback, so UI code only needs a function.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalUiAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalViewModel


/**
 * Delegates invoke to a lambda that captures the view model and passes each action to onUiAction
 * unchanged.
 */
class CashbackWithdrawalUiActionHandler(cashbackWithdrawalViewModel: CashbackWithdrawalViewModel) :
    Function1<CashbackWithdrawalUiAction, Unit> by { action: CashbackWithdrawalUiAction -> cashbackWithdrawalViewModel.onUiAction(action) }
