/*
 * Non-cancelable dialog showing a fixed loading layout. show does nothing while the fragment is
 * already added, so repeated calls don't add it twice. dismiss does nothing unless a dialog exists
 * and the fragment is added and not detached.
 */
package com.solnobex.android.groupchat.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.AltResourceIds
import app.resources.LayoutIds

class LoadingDialog : DialogFragment() {
    override fun dismiss() {
        if (dialog != null && !isDetached && isAdded) {
            super.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog so the new dialog is built with it.
        setStyle(STYLE_NORMAL, AltResourceIds.LoadingDialogStyle)
        setCancelable(false)

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            LayoutIds.dialog_loading,
            container,
            false
        )
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            super.show(manager, tag)
        }
    }

    companion object {
    }
}
