/*
 * Holds an uploaded file's nullable id, file name and URL.
 */
package com.solnobex.android.groupchat.data.models.image

data class FileInformation(
    val id: Long?,
    val fileName: String?,
    val url: String?
)
