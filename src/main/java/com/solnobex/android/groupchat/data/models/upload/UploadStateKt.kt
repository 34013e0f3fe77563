/*
 * Adds an UploadState copy overload that takes Uri objects, turns them into strings and delegates
 * to the generated data-class copy.
 */
package com.solnobex.android.groupchat.data.models.upload

import android.net.Uri
import com.solnobex.android.groupchat.data.models.image.FileInformation

/**
 * Return a new instance with updated fields.
 * 
 * Null arguments keep the current values.
 */
fun UploadState.copy(
    uris: List<Uri>? = null,
    type: MediaType? = null,
    status: UploadStatus? = null,
    errorMessage: String? = null,
    result: Any? = null,
    fileInfos: List<FileInformation>? = null,
    recordDuration: Long? = null,
    listOfThumbnail: List<FileInformation>? = null
): UploadState {
    // Each Uri is stored as its toString form, which the lazy uris property parses back.
    val newUriStrings = uris?.map { it.toString() } ?: this.uriStrings
    // Passing uriStrings resolves to the generated member copy, not this extension, so there is no
    // recursion.
    return this.copy(
        type = type ?: this.type,
        status = status ?: this.status,
        errorMessage = errorMessage ?: this.errorMessage,
        result = result ?: this.result,
        fileInfos = fileInfos ?: this.fileInfos,
        uriStrings = newUriStrings,
        recordDuration = recordDuration ?: this.recordDuration,
        listOfThumbnail = listOfThumbnail ?: this.listOfThumbnail
    )
}
