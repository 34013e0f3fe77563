/*
 * Holds the confirm button label and enabled flag; the defaults are empty text and disabled.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

data class ConfirmButtonItemState(
    val text: String = "",
    val isEnable: Boolean = false
)
