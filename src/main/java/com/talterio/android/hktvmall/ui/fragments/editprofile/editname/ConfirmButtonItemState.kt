/*
 * Holds the confirm button's label and enabled flag, empty and disabled by default.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

data class ConfirmButtonItemState(
    val text: String = "",
    val isEnable: Boolean = false
)
