package com.talterio.android.hktvmall.bg.koc.model

import com.talterio.android.hktvmall.bg.repository.utils.error.Error

/**
 * Why a profile update failed: Known when the server refused it with a message to show, Unknown
 * when the call itself failed.
 */
sealed interface KocUpdateUserInfoError : Error {
    /**
     * The server's refusal text, meant to be shown to the user.
     */
    data class Known(val message: String) : KocUpdateUserInfoError

    data class Unknown(val cause: Throwable) : KocUpdateUserInfoError
}
