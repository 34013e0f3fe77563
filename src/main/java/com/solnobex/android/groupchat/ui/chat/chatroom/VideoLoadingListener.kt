/*
 * Reacts to the start of media processing by showing the shared loading dialog, ending the
 * layout's in-progress recording, and hiding the record overlay when the fragment has one.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View
import com.solnobex.android.groupchat.ui.components.record.RecordAudioLayout
import listener.MediaProcessListener

class VideoLoadingListener internal constructor(
    private val fragment: AbstractChatroomFragment,
    private val layout: RecordAudioLayout
) : MediaProcessListener {
    override fun onProcessingStarted() {
        fragment.mediaLoadingDialog.show(fragment.childFragmentManager, "VideoLoadingDialog")
        layout.dismissRecording()
        fragment.recordOverlayView?.visibility = View.GONE
    }
}
