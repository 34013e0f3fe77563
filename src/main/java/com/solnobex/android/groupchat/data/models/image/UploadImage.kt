/*
 * Describes an image to upload by file name, path and platform code.
 */
package com.solnobex.android.groupchat.data.models.image

data class UploadImage(
    val fileName: String,
    val filePath: String,
    val platformCode: String
)
