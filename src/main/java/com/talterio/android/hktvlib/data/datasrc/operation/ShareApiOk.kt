/*
 * Result of a share call. Succeed carries the shared list's code.
 */
package com.talterio.android.hktvlib.data.datasrc.operation

sealed interface ShareApiOk {
    data class Succeed(val shareListCode: String) : ShareApiOk
}
