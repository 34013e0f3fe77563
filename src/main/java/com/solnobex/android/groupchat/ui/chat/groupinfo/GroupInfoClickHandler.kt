/*
 * Handles a view click by navigating back through DialogHelper, ignoring which view was clicked.
 */
package com.solnobex.android.groupchat.ui.chat.groupinfo

import android.view.View

import com.solnobex.android.groupchat.utils.DialogHelper

internal object GroupInfoClickHandler : (View) -> Unit {
    override fun invoke(view: View) {
        DialogHelper.navigateBack()
    }
}
