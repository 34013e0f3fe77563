/*
 * Fills the required result callback of the biometric enrolment launcher in the withdrawal layout,
 * where nothing reads the outcome.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.activity.result.ActivityResult

/**
 * Stateless singleton, so every use shares one instance; the activity result is dropped whatever
 * its code or data.
 */
internal object CashbackWithdrawalIgnoreEnrollResult : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // The enroll result is ignored
    }
}
