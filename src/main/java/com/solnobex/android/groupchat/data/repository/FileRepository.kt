/*
 * Downloads media through FileDownloader and uploads multipart parts through
 * FilesRemoteDataSource, mapping outcomes to NetworkResult. A download returns one suspended
 * result computed on IO. Each upload is a cold flow that emits Loading and then the data source's
 * result.
 */
package com.solnobex.android.groupchat.data.repository

import android.content.Context
import app.customerchat.api.FilesRemoteDataSource
import app.resources.ResourceIds
import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.upload.MediaType
import com.solnobex.android.groupchat.utils.UploadStateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import download.FileDownloader
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FileRepository(
    private val context: Context,
    private val filesRemoteDataSource: FilesRemoteDataSource
) {
    private val uploadStateStore = UploadStateStore(context)
    private val gson = Gson()
    private val uploadStatesFile = File(context.cacheDir, "upload_states.json")

    /**
     * A null from download becomes a DOWNLOAD_FAILED error with the localized message. A thrown
     * exception becomes DOWNLOAD_ERROR carrying the exception's message, or that same localized
     * text when the message is null.
     */
    suspend fun downloadFile(url: String, fileName: String, mediaType: MediaType): NetworkResult<Unit> = withContext(Dispatchers.IO) {
        try {
            val downloader = FileDownloader(context)
            val result = downloader.download(url, fileName, mediaType)
            if (result != null) {
                NetworkResult.Success(Unit)
            } else {
                NetworkResult.Error(ErrorResponse("DOWNLOAD_FAILED", context.getString(
                    ResourceIds.download_failed_message)))
            }
        } catch (e: Exception) {
            NetworkResult.Error(
                ErrorResponse("DOWNLOAD_ERROR", e.message ?: context.getString(
                    ResourceIds.download_failed_message)))
        }
    }

    /**
     * The body and parts are forwarded as given, and the request starts only when the flow is
     * collected.
     */
    suspend fun uploadFiles(body: RequestBody, files: List<MultipartBody.Part>): Flow<NetworkResult<*>> =
        flow {
            emit(NetworkResult.Loading)
            emit(filesRemoteDataSource.uploadFiles(body, files))
        }
            .flowOn(Dispatchers.IO)

    suspend fun uploadImage(part: MultipartBody.Part): Flow<NetworkResult<*>> =
        flow {
            emit(NetworkResult.Loading)
            emit(filesRemoteDataSource.uploadFile(part))
        }
            .flowOn(Dispatchers.IO)

}
