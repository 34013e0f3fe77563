package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

/**
 * Same type as CustomerChatroomFragmentNewDialogueEventTypeToken but a distinct class.
 */
class CustomerChatroomFragmentDialogueAttachmentClickEventTypeToken :
    TypeToken<BaseEvent<NewDialogueEvent>>()
