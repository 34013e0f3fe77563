/*
 * One editable field's text, error flag and message, and hint; defaults mean empty and valid.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

data class EditFieldState(
    val text: String = "",
    val isError: Boolean = false,
    val errorMessage: String? = null,
    val hint: String = ""
)
