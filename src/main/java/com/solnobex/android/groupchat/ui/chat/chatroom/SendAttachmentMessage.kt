/*
 * Turns a finished upload into one send request and sends it to the chatroom. The upload's media
 * type picks the shape of the request: MIX, VIDEO and AUDIO uploads become attachment items with
 * version-1 metadata and a matched thumbnail, while IMAGE uploads become a plain image list. Each
 * request carries the reply id and is written to the debug log. It then goes to the repository,
 * and SendResultHandler reports the repository's results against the upload's id.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.util.Log
import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.customerchat.AttachmentItem
import com.solnobex.android.groupchat.data.models.customerchat.AttachmentMetadata
import com.solnobex.android.groupchat.data.models.customerchat.ImageAndFileItem
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.upload.MediaType
import com.solnobex.android.groupchat.data.models.upload.UploadState
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class SendAttachmentMessage(
    private val state: UploadState,
    private val replyMessageId: Long?,
    private val model: CustomerChatroomViewModel,
    private val chatroomId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Used as an expression with no else branch, so it must cover every MediaType value; a new
        // value fails to compile until a branch is added here.
        val sendMessageModel = when (state.type) {
            MediaType.MIX -> {
                val listOfAttachment = mutableListOf<AttachmentItem>()
                // A null fileInfos leaves the list empty, and an empty attachment request is still
                // sent. Example: media clip.mp4 takes thumbnail clip.jpg because both give clip; a
                // null name on both sides also matches, since null equals null.
                state.fileInfos?.forEach {
                    // Thumbnail whose file name matches the media file's before the last dot
                    val thumbnail = state.listOfThumbnail?.firstOrNull { video ->
                        video.fileName?.substringBeforeLast('.') == it.fileName?.substringBeforeLast('.')
                    }
                    // MIX items carry no duration; the metadata is version 1.
                    val metaData = AttachmentMetadata(
                        version = 1,
                        thumbnail = thumbnail?.url
                    )
                    // The item type comes from isVideo on the URL: VIDEO when it returns true,
                    // IMAGE otherwise.
                    listOfAttachment.add(
                        AttachmentItem(
                            type = if (it.url.isVideo()) "VIDEO" else "IMAGE",
                            name = it.fileName,
                            url = it.url,
                            metadata = metaData
                        )
                    )
                }
                SendMessageModel(
                    dialogueType = MessageType.ATTACHMENT.code,
                    attachmentList = listOfAttachment,
                    replyDialogueId = replyMessageId
                )
            }

            // Image uploads send only a name and URL per file, with no metadata or thumbnail,
            // under the IMAGE dialogue code.
            MediaType.IMAGE -> {
                val listOfImages = mutableListOf<ImageAndFileItem>()
                state.fileInfos?.forEach {
                    listOfImages.add(
                        ImageAndFileItem(
                            name = it.fileName,
                            url = it.url
                        )
                    )
                }
                SendMessageModel(
                    dialogueType = MessageType.IMAGE.code,
                    imageList = listOfImages,
                    replyDialogueId = replyMessageId
                )
            }

            MediaType.VIDEO, MediaType.AUDIO -> {
                val listOfAudios = mutableListOf<AttachmentItem>()
                state.fileInfos?.forEach {
                    // First thumbnail whose text after the last dot
                    // equals the file's; a name without a dot compares the whole name.
                    val thumbnail =
                        state.listOfThumbnail?.firstOrNull { video ->
                            video.fileName?.substringAfterLast('.') == it.fileName?.substringAfterLast(
                                '.'
                            )
                        }
                    // Every item of one upload gets the same recordDuration from the upload state
                    // as its durationSeconds.
                    val metadata = AttachmentMetadata(
                        version = 1,
                        durationSeconds = state.recordDuration,
                        thumbnail = thumbnail?.url
                    )
                    val mediaUrl = it.url
                    listOfAudios.add(
                        AttachmentItem(
                            type = when (state.type) {
                                MediaType.AUDIO -> "AUDIO"
                                else -> if (mediaUrl.isVideo()) "VIDEO" else "IMAGE"
                            },
                            name = it.fileName,
                            url = mediaUrl,
                            metadata = metadata
                        )
                    )
                }
                SendMessageModel(
                    dialogueType = MessageType.ATTACHMENT.code,
                    attachmentList = listOfAudios,
                    replyDialogueId = replyMessageId
                )
            }
        }
        Log.d("sendMessageModel", "$sendMessageModel")
        // The request is wrapped in an AtomicReference so the handler can read its dialogueType
        // when it reports each result; collect suspends until the send flow completes.
        model.customerChatRepository.sendMessage(chatroomId, sendMessageModel)
            .collect(SendResultHandler(state, AtomicReference<SendMessageModel?>(sendMessageModel), model))
    }
}
