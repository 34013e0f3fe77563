/*
 * Defines the navigation actions of the withdrawal record screen: leaving it, or opening the
 * detail of one chosen record.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi

sealed interface WithdrawalRecordScreenAction {
    data object NavigateBack : WithdrawalRecordScreenAction
    data class NavigateToDetail(val detail: WithdrawalRecordDetailsUi) : WithdrawalRecordScreenAction
}
