/*
 * Result of deleting a category: plain success, or a message to show.
 */
package com.talterio.android.hktvlib.data.datasrc.custom

sealed interface DeleteCategoryApiOk {
    data object Succeed : DeleteCategoryApiOk
    data class Toast(val msg: String) : DeleteCategoryApiOk
}
