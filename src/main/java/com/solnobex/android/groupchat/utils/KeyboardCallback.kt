package com.solnobex.android.groupchat.utils

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.QuickActionItem
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata

    /**
     * onMessageSent, onAttachGallery and onAttachCamera must be implemented. The rest default to
     * no-ops.
     */
    interface KeyboardCallback {
        fun onTextChanged(text: String?) {}
        // message is the message being replied to, if any; metadata and tagUserIds come from the
        // mention spans of the text.
        fun onMessageSent(text: String, message: ChatroomMessage?, metadata: MentionMetadata?, tagUserIds: List<String>?)
        fun onAttachGallery()
        fun onAttachCamera()
        fun onCameraTracking() {}
        fun onAttachVideo() {}
        fun onVoiceStart() {}
        fun onVoiceStop() {}
        fun onQuickActionSelected(quickActionItem: QuickActionItem) {}
        fun onMentionSearch(keyword: String?) {}
        fun onReplyCancelled() {}
        fun onSkuPreviewClosed() {}
    }
