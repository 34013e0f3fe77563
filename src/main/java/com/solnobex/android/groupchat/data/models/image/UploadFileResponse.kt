/*
 * Wraps the nullable list of FileInformation entries for an upload.
 */
package com.solnobex.android.groupchat.data.models.image

data class UploadFileResponse(
    val fileInfos: List<FileInformation>?
)
