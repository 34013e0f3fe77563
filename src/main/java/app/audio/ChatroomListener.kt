/*
 * Declares the callbacks a chatroom host receives for message, upload, seen-state, user and action
 * events, plus requests the list can make, such as loading more, resending or previewing a URL.
 * Every member except onSystemAction has a default body that does nothing or returns null.
 * Implementers override only what they need.
 */
package app.audio

import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType
import app.linkpreview.UrlExtractResult as UrlPreviewResponse
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel

interface ChatroomListener {
    /**
     * The chatroom's members (or admins) whose rows are marked in the list; defaults to null,
     * meaning the implementer exposes no such list.
     */
    fun getMessages(): List<ChatroomUserInfo>? = null

    fun onMessageReceived(message: ChatroomMessage) {}
    fun onMessageFailed(message: ChatroomMessage) {}
    fun onMessageUpdated(message: ChatroomMessage, isSuccess: Boolean) {}
    fun onMessageRecalled(message: ChatroomMessage) {}
    fun onUploadFinished(uploadId: String) {}
    fun onUploadFailed(uploadId: String) {}
    fun onUploadCancelled(tempId: String?) {}
    fun onMessageProgress(message: ChatroomMessage, progress: Int) {}
    fun onSeenUpdated(fromCtxId: Long, toCtxId: Long) {}
    fun onMessageCopied(message: ChatroomMessage) {}
    fun onUserJoined(userInfo: ChatroomUserInfo) {}
    fun onChatAction(actionEnum: QuickActionType, uuid: String?) {}
    /**
     * This is the one member with no default body, so every implementer must supply it.
     */
    fun onSystemAction(actionType: QuickActionType, uuid: String?)

    fun onLoadMore() {}
    fun onMessageSelected(message: ChatroomMessage) {}
    fun onMessageResend(message: ChatroomMessage) {}
    fun onMessageSendRequested(ctxId: Long, sendMessageModel: SendMessageModel) {}
    fun onScrollToBottom() {}
    /**
     * The default body invokes none of onSuccess, onError or onLoading, so a caller waiting on a
     * result hears nothing unless this is overridden.
     */
    fun loadUrlPreview(
        url: String,
        urlPreviewType: UrlPreviewType,
        onSuccess: (UrlPreviewResponse) -> Unit,
        onError: () -> Unit,
        onLoading: () -> Unit
    ) {
    }

}
