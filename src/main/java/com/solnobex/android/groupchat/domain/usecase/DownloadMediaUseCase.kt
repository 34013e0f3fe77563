package com.solnobex.android.groupchat.domain.usecase

import android.content.Context
import app.resources.ResourceIds
import com.talterio.android.hktvmall.R
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.repository.FileRepository
import com.solnobex.android.groupchat.domain.model.DownloadResult
import com.solnobex.android.groupchat.domain.model.MediaItem

/**
 * Saves one viewed media item to the device. Without a name, the last path segment of the url
 * (query dropped) is used as the file name.
 */
class DownloadMediaUseCase(
    private val context: Context,
    private val fileRepository: FileRepository
) {
    suspend fun download(mediaItem: MediaItem): DownloadResult {
        // The query is cut before the last path segment is taken, so a query holding "/" can't
        // skew the name. For example, "a/b/cat.jpg?v=2" gives cat.jpg.
        val fileName = mediaItem.name ?: mediaItem.url.substringBefore('?').substringAfterLast('/')
        // Any other NetworkResult subtype is reported as a failure with the generic message. An
        // error without a message also gets the generic text.
        return when (val result = fileRepository.downloadFile(mediaItem.url, fileName, mediaItem.type)) {
            is NetworkResult.Success -> DownloadResult.Success(context.getString(R.string.download_success_message))
            is NetworkResult.Error -> DownloadResult.Error(
                result.error?.message ?: context.getString(ResourceIds.download_failed_message)
            )
            else -> DownloadResult.Error(context.getString(ResourceIds.download_failed_message))
        }
    }
}
