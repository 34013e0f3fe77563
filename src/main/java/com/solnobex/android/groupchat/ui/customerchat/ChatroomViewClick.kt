/*
 * Click listener that dismisses the dialog through DialogHelper, whichever view was clicked.
 */
package com.solnobex.android.groupchat.ui.customerchat

import android.view.View
import com.solnobex.android.groupchat.utils.DialogHelper

internal object ChatroomViewClick : (View) -> Unit {
    fun onClick(view: View) = DialogHelper.dismiss()

    override fun invoke(p1: View) = onClick(p1)
}
