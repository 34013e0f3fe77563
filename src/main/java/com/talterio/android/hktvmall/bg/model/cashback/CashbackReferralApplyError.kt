/*
 * Errors from applying a referral code: an unexpected throwable, or a common error with an
 * optional message.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import com.talterio.android.hktvmall.bg.repository.utils.error.ApiError

sealed interface CashbackReferralApplyError: ApiError {
    data class Unknown(val throwable: Throwable): CashbackReferralApplyError
    data class CommonError(val message: String?): CashbackReferralApplyError
}
