/*
 * Outcome of a delete call: success, or a message to show.
 */
package com.talterio.android.hktvlib.data.datasrc.operation

sealed interface DeleteApiOk {
    data object Succeed : DeleteApiOk
    data class Toast(val msg: String) : DeleteApiOk
}
