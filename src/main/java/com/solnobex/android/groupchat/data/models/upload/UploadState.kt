package com.solnobex.android.groupchat.data.models.upload

import android.net.Uri
import android.util.Log
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.image.FileInformation
import java.util.UUID

/**
 * Represents the state of a file upload process.
 * 
 * Holds all information needed to track an upload's progress from start to finish.
 */
data class UploadState(
    /**
     * Unique identifier for this upload.
     * Generated automatically using UUID.
     */
    val id: String = UUID.randomUUID().toString(),

    /**
     * Media type being uploaded
     */
    val type: MediaType = MediaType.VIDEO,

    /**
     * Chatroom ID for context
     * Optional - if null, upload is not associated with a specific chatroom
     */
    val chatroomId: Long? = null,

    /**
     * Chat mode of the target chatroom.
     */
    val chatMode: ChatroomType = ChatroomType.GROUP,

    /**
     * ID of the message being replied to.
     * Null when this upload is not a reply.
     */
    val replyMessageId: Long? = null,

    /**
     * ID of the ancestor root message in a reply chain.
     * Null when the upload has no ancestor.
     */
    val replyAncestorId: Long? = null,

    /**
     * Timestamp when upload was started (in milliseconds since epoch).
     */
    val createTime: Long = System.currentTimeMillis(),

    /**
     * Current status of the upload.
     * Changes as upload progresses.
     */
    var status: UploadStatus,

    /**
     * Error message if upload failed.
     * Null if no error occurred.
     */
    val errorMessage: String? = null,

    /**
     * Result from the API after successful upload.
     */
    val result: Any? = null,

    /**
     * File information after successful file upload.
     * Null or empty until file upload completes successfully.
     */
    val fileInfos: List<FileInformation>? = null,

    /**
     * URI strings for all files to upload (images, videos, etc.).
     * Use [uris] to get them as Uri objects.
     */
    val uriStrings: List<String>,

    /**
     * Recording duration for audio/video recordings.
     * Null for uploads without duration info.
     */
    val recordDuration: Long? = null,

    /**
     * Thumbnail file information for video uploads.
     */
    val listOfThumbnail: List<FileInformation>? = null
) {
    /**
     * Secondary constructor that takes URIs instead of URI strings.
     */
    constructor(
        status: UploadStatus,
        uris: List<Uri>,
        type: MediaType,
        chatroomId: Long? = null,
        chatMode: ChatroomType = ChatroomType.GROUP,
        replyMessageId: Long? = null,
        replyAncestorId: Long? = null,
        recordDuration: Long? = null,
        listOfThumbnail: List<FileInformation>? = null
    ) : this(
        type = type,
        chatroomId = chatroomId,
        chatMode = chatMode,
        replyMessageId = replyMessageId,
        replyAncestorId = replyAncestorId,
        status = status,
        uriStrings = uris.map { it.toString() },
        recordDuration = recordDuration,
        listOfThumbnail = listOfThumbnail
    )

    // Parsed once on first access; unparsable strings become Uri.EMPTY
    @delegate:Transient
    val uris: List<Uri> by lazy {
        // The catch maps bad strings to Uri.EMPTY instead of null, so nothing is dropped and the
        // result has the same size and order as uriStrings.
        uriStrings.mapNotNull { uriStr ->
            try {
                Uri.parse(uriStr)
            } catch (e: Exception) {
                Log.w("UploadState", "Invalid URI: $uriStr", e)
                Uri.EMPTY
            }
        }
    }

    /**
     * Check if this upload can be retried.
     * 
     * An upload can only be retried if it failed.
     */
    fun canRetry(): Boolean {
        // Only FAILED allows a retry. SUCCESS, CANCELLED and in-progress states are excluded.
        return status == UploadStatus.FAILED
    }

    /**
     * Check if the file upload failed.
     * This is true when status is FAILED but no file information was received yet.
     */
    fun isFileUploadFailed(): Boolean {
        // This and isMessageCreationFailed split FAILED by whether fileInfos is null or empty, so
        // a FAILED upload matches exactly one of the two.
        return status == UploadStatus.FAILED && fileInfos.isNullOrEmpty()
    }

    /**
     * Check if message creation failed after the files were uploaded.
     * This is true when status is FAILED but file information was received.
     */
    fun isMessageCreationFailed(): Boolean {
        return status == UploadStatus.FAILED && !fileInfos.isNullOrEmpty()
    }
    
    /**
     * Check if this upload should be persisted.
     * Only active or failed uploads need persistence.
     */
    fun needsPersistence(): Boolean {
        // SUCCESS and CANCELLED are not persisted, along with any status not listed here.
        return status in listOf(UploadStatus.UPLOADING, UploadStatus.FILE_UPLOADED, UploadStatus.FAILED)
    }

}
