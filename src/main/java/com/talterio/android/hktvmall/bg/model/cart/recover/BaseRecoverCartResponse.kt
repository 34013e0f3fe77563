/*
 * Shared shape of recover-cart answers; isSuccess needs status SUCCESS in any letter case, so null
 * fails.
 */
package com.talterio.android.hktvmall.bg.model.cart.recover

interface BaseRecoverCartResponse {

    val status: String?

    val isSuccess: Boolean
        get() = "SUCCESS".equals(status, ignoreCase = true)

    val error: RecoverCartErrorStruct2?

    val errors: List<RecoverCartErrorStruct>
}
