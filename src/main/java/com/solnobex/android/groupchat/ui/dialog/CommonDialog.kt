package com.solnobex.android.groupchat.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.solnobex.android.groupchat.listener.SettingsActionListener

/**
 * Confirm dialog shared by the chat screens. [newInstance] takes the dialog type (kept in the
 * arguments for the screen that asks) and the text to show; confirm and cancel go to the listener
 * that was set, then the dialog closes.
 */
class CommonDialog : DialogFragment() {

    interface CommonDialogListener : SettingsActionListener

    /**
     * Held on this instance only, not in the arguments; while it is null the buttons just close
     * the dialog.
     */
    var dialogListener: SettingsActionListener? = null

    /**
     * Throws when the dialog was not made by newInstance and so has no arguments.
     */
    val type: Int get() = requireArguments().getInt(ARG_TYPE)

    fun setActionListener(listener: SettingsActionListener?) {
        dialogListener = listener
    }

    fun setListener(listener: SettingsActionListener?) = setActionListener(listener)

    fun setCallback(listener: SettingsActionListener?) = setActionListener(listener)

    fun setOnConfirmListener(listener: SettingsActionListener?) = setActionListener(listener)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog's buttons close it by themselves after their click runs, so the listener need
        // not dismiss it.
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(arguments?.getCharSequence(ARG_CONTENT))
            .setNegativeButton(android.R.string.cancel) { _, _ -> dialogListener?.onCancel() }
            .setPositiveButton(android.R.string.ok) { _, _ -> dialogListener?.onConfirm() }
            .create()
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_CONTENT = "content"

        /**
         * A null content leaves the dialog without a message.
         */
        @JvmStatic
        fun newInstance(type: Int, content: CharSequence? = null): CommonDialog =
            CommonDialog().apply { arguments = bundleOf(ARG_TYPE to type, ARG_CONTENT to content) }
    }
}
