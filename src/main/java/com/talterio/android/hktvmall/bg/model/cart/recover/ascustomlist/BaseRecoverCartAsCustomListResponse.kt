/*
 * Shared shape of answers to recovering a cart as a custom list.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover.ascustomlist

interface BaseRecoverCartAsCustomListResponse {

    /**
     * isSuccess compares this with SUCCESS ignoring case; a null status gives false.
     */
    val status: String?

    val isSuccess: Boolean
        get() = "SUCCESS".equals(status, ignoreCase = true)

    val error: RecoverCartAsCustomListStructError2?

    val errors: List<RecoverCartAsCustomListStructError>
}
