package app.chat.ui

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.QuickActionItem

    /**
     * onMessageSent, onAttachGallery and onAttachCamera must be implemented. The rest default to
     * no-ops.
     */
    interface KeyboardCallback {
        fun onTextChanged(text: String?) {}
        fun onMessageSent(text: String, message: ChatroomMessage, images: List<String>, videos: List<String>)
        fun onAttachGallery()
        fun onAttachCamera()
        fun onAttachVideo() {}
        fun onVoiceStart() {}
        fun onVoiceStop() {}
        fun onQuickActionSelected(quickActionItem: QuickActionItem) {}
    }
