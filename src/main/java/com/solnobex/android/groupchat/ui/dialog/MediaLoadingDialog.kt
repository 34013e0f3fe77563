/*
 * Non-cancelable loading dialog whose title text can change. setMessage stores the text and, while
 * the fragment is added, writes it to the view. onCreateView applies the stored text or the
 * default media-loading string, so a message set before showing appears once the view is built.
 * show and dismiss are guarded as in LoadingDialog.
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
import app.resources.ResourceIds
import app.ui.binding.ProgressTitleBinding

class MediaLoadingDialog : DialogFragment() {
    private var binding: ProgressTitleBinding? = null

    /**
     * Kept on the fragment, so it outlives view recreation; null selects the default string.
     */
    private var message: String? = null

    private fun getBinding(): ProgressTitleBinding {
        return binding!!
    }

    override fun dismiss() {
        if (dialog != null && !isDetached && isAdded) {
            super.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(STYLE_NORMAL, AltResourceIds.LoadingDialogStyle)
        setCancelable(false)

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProgressTitleBinding.inflate(inflater, container, false)

        getBinding().titleView.text = message ?: getString(ResourceIds.media_loading)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared once the view is gone, so getBinding throws until onCreateView runs again.
        binding = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            super.show(manager, tag)
        }
    }

    fun setMessage(text: String) {
        message = text
        if (isAdded) {
            getBinding().titleView.text = text
        }
    }

    companion object {
    }
}
