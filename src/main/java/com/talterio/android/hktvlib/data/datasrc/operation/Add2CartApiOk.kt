/*
 * Outcomes of an add-to-cart call; SucceedPostJob also carries a custom list code and product
 * codes.
 */
package com.talterio.android.hktvlib.data.datasrc.operation

sealed interface Add2CartApiOk {
    data object Succeed : Add2CartApiOk
    data object Fail : Add2CartApiOk
    data class SucceedPostJob(
        val customListCode: String,
        val productsCodeSet: ArrayList<String>
    ) : Add2CartApiOk
}
