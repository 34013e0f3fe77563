package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import androidx.activity.result.ActivityResult

// The enrollment result is not used
internal object EditFpsAccountIgnoreEnrollResult : (ActivityResult) -> Unit {
    /**
     * Does nothing with the result; the launcher only opens the settings screen.
     */
    override fun invoke(result: ActivityResult) {
    }
}
