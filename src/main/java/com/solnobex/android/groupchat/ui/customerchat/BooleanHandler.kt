/*
 * Function object that dismisses the dialog through DialogHelper, ignoring the Boolean it
 * receives.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.utils.DialogHelper

internal object BooleanHandler : (Boolean?) -> Unit {
    fun handleBoolean(isHistory: Boolean?) = DialogHelper.dismiss()

    override fun invoke(p1: Boolean?) = handleBoolean(p1)
}
