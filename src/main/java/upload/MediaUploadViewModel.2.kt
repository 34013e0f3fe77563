package upload

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.ResourceIds
import app.video.VideoCompressor
import app.video.VideoExtractor
import chat.ChatroomType
import com.solnobex.android.groupchat.data.models.image.FileInformation
import com.solnobex.android.groupchat.data.models.upload.MediaType
import com.solnobex.android.groupchat.data.models.upload.UploadState
import com.solnobex.android.groupchat.data.models.upload.UploadStatus
import com.solnobex.android.groupchat.data.models.upload.isTerminalStatus
import com.solnobex.android.groupchat.data.repository.FileRepository
import com.solnobex.android.groupchat.domain.model.VideoQuality
import com.solnobex.android.groupchat.utils.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.VideoChecker
import com.solnobex.android.groupchat.data.models.upload.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

class MediaUploadViewModel constructor(
    private val filesRepository: FileRepository,
    private val videoCompressor: VideoCompressor? = null,
    private val imageLoader: VideoExtractor? = null,
) : ViewModel() {

    companion object

    private val _uploadLiveData = MutableLiveData<Map<Uri, File>>()
    val uploadLiveData: LiveData<Map<Uri, File>> get() = _uploadLiveData

    // 儲存所有上傳任務的狀態
    private val uploadStates = MutableStateFlow<Map<String, UploadState>>(emptyMap())
    val uploadStateFlow: StateFlow<Map<String, UploadState>> = uploadStates.asStateFlow()

    private val pollDelay = 3000L

    internal fun startUpload(
        context: Context,
        state: UploadState,
        thumbnailMap: Map<Uri, File> = emptyMap()
    ) {
        viewModelScope.launch {
            val chatModeBody = buildChatModeBody(state.chatMode)

            val partsAndFilesToDelete = try {
                buildFileParts(
                    context = context,
                    uris = state.uris,
                    type = state.type,
                    thumbnailMap = thumbnailMap
                )
            } catch (e: Exception) {
                Log.e("ImageViewModel", "createMainFileParts 拋出異常", e)
                setUploadError(state.id, getErrorMessage(context, state.type))
                return@launch
            }

            val fileParts = partsAndFilesToDelete.first
            val tempFilesToDelete = partsAndFilesToDelete.second

            // Every URI was skipped or failed, so there is nothing to send; temp files are removed
            // now because the finally block below is never reached.
            if (fileParts.isEmpty()) {
                setUploadError(state.id, getErrorMessage(context, state.type))
                tempFilesToDelete.forEach { it.delete() }
                return@launch
            }

            // The finally block deletes the compressed temp files whether collect completes or
            // throws, including on cancellation of viewModelScope.
            try {
                updateUploadState(state.id) { it?.copy(status = UploadStatus.UPLOADING) }
                filesRepository.uploadFiles(chatModeBody, fileParts).collect { result ->
                    result.onSuccess { infoList ->
                        updateUploadState(state.id) {
                            it?.copy(status = UploadStatus.SUCCESS, fileInformation = infoList)
                        }
                    }.onFailure {
                        setUploadError(state.id, getErrorMessage(context, state.type))
                    }
                }
            } finally {
                Log.d(
                    "ImageViewModel",
                    "網路請求結束，清理 ${tempFilesToDelete.size} 個臨時檔案。"
                )
                // Deletion runs on the IO dispatcher because it touches the filesystem after the
                // network call.
                withContext(Dispatchers.IO) {
                    fun deleteTempFiles(filesToDelete: List<File>) {
                        filesToDelete.forEach { file ->
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                    }
                    deleteTempFiles(tempFilesToDelete)
                }
            }
        }
    }

    /**
     * Two-step video flow: compress, upload thumbnails built from the compressed files, then
     * upload only the videos whose thumbnails came back.
     */
    private fun startVideoUpload(context: Context, state: UploadState) {
        viewModelScope.launch {
            // 1. 執行壓縮流程
            val urisToCompress =
                state.uris.filter { uri -> VideoChecker.isVideo(uri, context) }
            Log.d(
                "ImageViewModel",
                "第一步：壓縮 ${urisToCompress.size} 個影片。"
            )
            val compressedMap = compressVideos(context, urisToCompress)
            // Drops videos whose compression failed, so they get no thumbnail and no later upload.
            val successCompressedMap = compressedMap.filterValues { it != null }.mapValues { it.value!! }

            // 2. 上傳縮圖，再依結果決定最終上傳的檔案
            val remainingUris = state.uris.filterNot { it in urisToCompress }
            val thumbnailParts = createThumbnailParts(context, successCompressedMap)
            // Both success and failure continue through finishThumbnailUpload, so non-video files
            // are still uploaded when the thumbnail request fails.
            filesRepository.uploadFiles(buildChatModeBody(state.chatMode), thumbnailParts).collect { result ->
                result.onSuccess { infoList ->
                    finishThumbnailUpload(
                        context, state, urisToCompress, remainingUris, successCompressedMap, infoList, null
                    )
                }.onFailure { error ->
                    finishThumbnailUpload(
                        context, state, urisToCompress, remainingUris, successCompressedMap, null, error.message
                    )
                }
            }
        }
    }

    private suspend fun compressVideos(
        context: Context,
        uris: List<Uri>
    ): Map<Uri, File?> = withContext(Dispatchers.IO) {
        // Without a compressor every URI maps to null, which callers treat the same as a failed
        // compression.
        if (videoCompressor == null) {
            Log.w("ImageViewModel", "VideoCompressor is null, cannot compress videos.")
            return@withContext uris.associateWith { null }
        }
        // Each URI is compressed in parallel into its own temp file in the cache dir; awaitAll
        // keeps the result map complete only once every job has finished.
        return@withContext coroutineScope {
            uris.map { uri ->
                async {
                    val targetFile = File.createTempFile("compressed_", ".mp4", context.cacheDir)
                    val result = videoCompressor.compress(
                        sourceUri = uri,
                        targetFile = targetFile,
                        quality = VideoQuality.SD_480P
                    )
                    // A failed compression leaves nothing to clean up later, so its temp file is
                    // removed here and the URI maps to null.
                    if (result.isFailure) {
                        targetFile.delete()
                    }
                    uri to result.getOrNull()
                }
            }.awaitAll().toMap()
        }
    }

    /**
     * 返回 Pair：第一個是要上傳的 File Part 列表，第二個是需要清理的臨時檔案。
     */
    private suspend fun buildFileParts(
        context: Context,
        uris: List<Uri>,
        type: MediaType,
        thumbnailMap: Map<Uri, File?>
    ): Pair<List<MultipartBody.Part>, List<File>> {

        val parts = mutableListOf<MultipartBody.Part>()
        val filesToDelete = mutableListOf<File>()

        for (originalUri in uris) {
            val fileName = FileHelper.getDisplayName(context, originalUri) // 1. 立即取得檔名

            var uriToUpload = originalUri // 用作最終上傳的 Uri
            var fileToDelete: File? = null

            try {
                val isVideo = VideoChecker.isVideo(originalUri, context)

                // A key present in thumbnailMap means the video was compressed beforehand; a null
                // or missing file skips the URI instead of uploading the uncompressed original.
                if (isVideo && thumbnailMap.containsKey(originalUri)) {

                    // --- 1. "已知影片" (預先壓縮) 的流程 ---
                    val precompressedFile = thumbnailMap[originalUri]

                    if (precompressedFile == null || !precompressedFile.exists()) {
                        Log.e(
                            "ImageViewModel",
                            "預先壓縮的檔案 $fileName 遺失。跳過此檔案。"
                        )
                        continue // 跳過此檔案
                    }
                    Log.d("ImageViewModel", "使用預先壓縮的檔案: $fileName")

                    uriToUpload = precompressedFile.toUri() // 2. 使用壓縮檔的 Uri
                    // The precompressed file is owned by this upload from here on and is deleted
                    // by startUpload once the request finishes.
                    filesToDelete.add(precompressedFile)    // 4. 將壓縮檔加入「待刪除」

                } else if (isVideo && videoCompressor != null) {

                    // --- 2. "未知影片" 的流程：動態壓縮 ---
                    Log.d("ImageViewModel", "動態壓縮影片: $fileName")

                    // 3. 建立臨時檔 (使用原始檔名)
                    val tempFile = File.createTempFile(
                        "smart_compress_${fileName.substringBeforeLast('.')}_",
                        ".mp4",
                        context.cacheDir
                    )
                    // fileToDelete tracks only the file created in this iteration, so the catch
                    // and the null-part path can remove it without touching files from other URIs.
                    fileToDelete = tempFile // <-- 將其標記為待刪除檔案

                    val compressionResult = videoCompressor.compress(
                        sourceUri = originalUri,
                        targetFile = tempFile,
                        quality = VideoQuality.SD_480P
                    )

                    if (compressionResult.isFailure) {
                        Log.e(
                            "ImageViewModel",
                            "影片壓縮失敗，將從上傳中剔除: $fileName",
                            compressionResult.exceptionOrNull()
                        )
                        // The URI is left out of the upload entirely rather than falling back to
                        // the original video.
                        tempFile.delete()
                        continue   // 5. 壓縮失敗，跳過
                    }

                    val compressedFile = compressionResult.getOrThrow()
                    Log.d(
                        "ImageViewModel",
                        "壓縮成功: $fileName. 最終大小: ${compressedFile.length()}"
                    )

                    uriToUpload = compressedFile.toUri() // 2. 使用壓縮檔的 Uri
                    filesToDelete.add(compressedFile)    // 4. 將壓縮檔加入「待刪除」

                } else if (isVideo) {
                    // --- 3. VideoCompressor 為 null ---
                    Log.w(
                        "ImageViewModel",
                        "VideoCompressor 為 null，將上傳原始影片: $fileName"
                    )
                }

                // 呼叫 uploadFile 建立 File Part (無論如何都要執行)
                val part = uploadFile(
                    context = context,
                    uri = uriToUpload,
                    fieldName = "files",
                    type = type,
                    fileName = fileName
                )

                if (part != null) {
                    parts.add(part)
                } else {
                    // 如果 Part 準備失敗，
                    // 將這個檔案剔除 (即使它被加入過 filesToDelete)
                    Log.w(
                        "ImageViewModel",
                        "準備 File Part 失敗: $fileName (Uri: $uriToUpload)"
                    )
                    // Only a temp file created by dynamic compression is cleaned up here; a
                    // precompressed file stays in filesToDelete and is removed after the request.
                    if (fileToDelete != null && filesToDelete.contains(fileToDelete)) {
                        filesToDelete.remove(fileToDelete) //  5. 從「待刪除」移除
                        fileToDelete.delete()
                        Log.w(
                            "ImageViewModel",
                            "已清理 prepareFilePart 失敗的臨時檔案: $fileName"
                        )
                    }
                }

            } catch (e: Exception) {
                Log.e(
                    "ImageViewModel",
                    "處理 $fileName 時發生錯誤",
                    e
                ) // 6. 使用 fileName 記錄
                // An exception skips just this URI; parts built for the other URIs are still
                // returned.
                fileToDelete?.delete()
            }
        }

        // 6. 返回 Pair<List<MultipartBody.Part>, List<File>>
        return Pair(parts, filesToDelete)
    }

    private fun createThumbnailParts(
        context: Context,
        thumbnailMap: Map<Uri, File>
    ): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()

        for ((originalUri, thumbnailFile) in thumbnailMap) {
            try {
                val thumbnailUri = thumbnailFile.toUri()

                // 呼叫 extractFrame 並處理可能為 null 的結果
                val thumbnailBitmap = imageLoader?.extractFrame(thumbnailUri)

                if (thumbnailBitmap != null) {
                    // JPEG at quality 100; the bitmap is recycled only after its bytes are copied
                    // into the request body.
                    val bos = ByteArrayOutputStream()
                    thumbnailBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        bos
                    )
                    val bytes = bos.toByteArray()

                    // The thumbnail takes the original video's base name with ".jpg", which is
                    // what finishThumbnailUpload later matches against.
                    val thumbnailName =
                        FileHelper.getDisplayName(context, originalUri)
                            .substringBeforeLast('.') + ".jpg"

                    val mediaType = MediaType.IMAGE.defaultMimeType.toMediaType()
                    val requestBody = bytes.toRequestBody(mediaType)

                    parts.add(
                        MultipartBody.Part.createFormData(
                            "files",
                            thumbnailName,
                            requestBody
                        )
                    )
                    thumbnailBitmap.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return parts
    }

    /**
     * GROUP maps to "GROUP_CHAT"; every other ChatroomType is sent as "CUSTOMER_CHAT".
     */
    private fun buildChatModeBody(chatModeEnum: ChatroomType): RequestBody {
        return when (chatModeEnum) {
            ChatroomType.GROUP -> "GROUP_CHAT".toRequestBody("text/plain".toMediaType())
            else -> "CUSTOMER_CHAT".toRequestBody("text/plain".toMediaType())
        }
    }

    private fun finishThumbnailUpload(
        context: Context,
        state: UploadState,
        allOriginalVideoUris: List<Uri>,
        remainingFileUris: List<Uri>,
        thumbnailMap: Map<Uri, File>,
        infoList: List<FileInformation>?,
        errorMessage: String?
    ) {
        // Videos are matched to uploaded thumbnails by display name without extension, e.g.
        // "clip.mp4" matches a returned "clip.jpg" because both reduce to "clip"; two originals
        // sharing a base name both match one thumbnail.
        val successVideoUris = if (!infoList.isNullOrEmpty()) {
            val successThumbnailNames = infoList.mapNotNull {
                it.fileName?.substringBeforeLast('.')
            }.toSet()

            allOriginalVideoUris.filter { originalUri ->
                val originalName =
                    FileHelper.getDisplayName(context, originalUri).substringBeforeLast('.')
                successThumbnailNames.contains(originalName)
            }
        } else {
            Log.w("ImageViewModel", "Thumbnail upload failed or returned empty. Error: $errorMessage")
            emptyList()
        }

        // Only compressed files whose thumbnail succeeded are handed to startUpload, which then
        // uploads and deletes them; the rest are deleted here since nothing else refers to them.
        val successThumbnailMap = thumbnailMap.filterKeys { it in successVideoUris }
        val unusedThumbnailMap = thumbnailMap.filterKeys { it !in successVideoUris }

        viewModelScope.launch(Dispatchers.IO) {
            unusedThumbnailMap.values.forEach { it.delete() }
        }

        // Videos whose compression failed appear in neither list, so they are not uploaded.
        val finalUploadUris = successVideoUris + remainingFileUris

        if (finalUploadUris.isEmpty()) {
            Log.e("ImageViewModel", "No files left to upload after thumbnail failure.")
            val uploadError = getErrorMessage(context, state.type)
            setUploadError(state.id, uploadError)
        } else {
            // MIX when at least one video survived; otherwise only non-video URIs remain and the
            // upload is typed as images.
            val mergedType = if (successVideoUris.isNotEmpty()) MediaType.MIX else MediaType.IMAGE
            val newState = state.copy(
                uris = finalUploadUris,
                type = mergedType,
                fileInformation = infoList
            )
            // Passing successThumbnailMap makes buildFileParts reuse the already compressed files
            // instead of compressing again.
            startUpload(context, newState, successThumbnailMap)
        }
    }

    private suspend fun uploadFile(
        context: Context,
        uri: Uri,
        fieldName: String,
        type: MediaType,
        fileName: String? = null,
    ): MultipartBody.Part? = withContext(Dispatchers.IO) {
        val displayName = fileName ?: FileHelper.getDisplayName(context, uri)
        // The whole file is read into memory; a null stream from the resolver returns null so the
        // caller skips this URI.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: return@withContext null
        MultipartBody.Part.createFormData(
            fieldName,
            displayName,
            bytes.toRequestBody(type.defaultMimeType.toMediaType())
        )
    }

    /**
     * Removes the finished entry after pollDelay (3000 ms), giving observers time to see the final
     * status before it disappears from uploadStateFlow.
     */
    private fun removeUploadAfterDelay(uploadId: String) {
        viewModelScope.launch {
            delay(pollDelay)
            // Retry loop, as in updateUploadState, so a concurrent update between reading and
            // writing the map is not overwritten.
            while (true) {
                val oldMap = uploadStates.value
                val newMap = oldMap - uploadId
                if (uploadStates.compareAndSet(oldMap, newMap)) {
                    break
                }
            }
        }
    }

    private fun updateUploadState(uploadId: String, transform: (UploadState?) -> UploadState?) {
        while (true) {
            val oldMap = uploadStates.value
            var updatedState = transform(oldMap[uploadId])

            // transform may run more than once when compareAndSet loses a race, so it must not
            // have side effects; a status that isTerminalStatus accepts also schedules removal of
            // this entry after pollDelay.
            if (updatedState != null && isTerminalStatus(updatedState.status)) {
                removeUploadAfterDelay(uploadId)
            }
            // A null result is passed back through transform(null); the copy-based callers return
            // null there, so this path relies on transform producing a state on its own, as the
            // uploadX entry points do with their fixed newState.
            if (updatedState == null) {
                updatedState = transform(null)!!
            }

            // The whole map is replaced rather than mutated, so StateFlow collectors see a new
            // value; compareAndSet retries if another writer changed the map in between.
            val newMap = oldMap + (uploadId to updatedState)
            if (uploadStates.compareAndSet(oldMap, newMap)) break
        }
    }

    fun uploadAudio(
        context: Context,
        uri: Uri,
        createdAt: Long,
        chatModeEnum: ChatroomType,
        audioDurationMs: Long?,
        audioSizeBytes: Long?,
        originalDurationMs: Long?
    ) {
        val newState = UploadState(
            UploadStatus.UPLOADING,
            listOf(uri),
            MediaType.AUDIO,
            createdAt,
            chatModeEnum,
            audioDurationMs,
            audioSizeBytes,
            originalDurationMs
        )
        updateUploadState(newState.id) { newState }
        startUpload(context, newState)
    }

    fun processUris(
        context: Context,
        uris: List<Uri>
    ) {
        viewModelScope.launch {
            val videoUris = uris.filter { uri -> VideoChecker.isVideo(uri, context) }
            val compressedMap = compressVideos(context, videoUris)
            // Only successfully compressed videos are posted; the map keys are the original URIs,
            // usable later as thumbnailMap in startUpload.
            _uploadLiveData.postValue(compressedMap.filterValues { it != null }.mapValues { it.value!! })
        }
    }

    fun uploadImages(
        context: Context,
        uriList: List<Uri>,
        createdAt: Long,
        chatModeEnum: ChatroomType,
        mediaSize: Long?,
        mediaDurationMs: Long?
    ) {
        val newState = UploadState(
            UploadStatus.UPLOADING,
            uriList,
            MediaType.IMAGE,
            createdAt,
            chatModeEnum,
            mediaSize,
            mediaDurationMs
        )
        updateUploadState(newState.id) { newState }
        startUpload(context, newState)
    }

    fun uploadVideos(
        context: Context,
        uriList: List<Uri>,
        createdAt: Long,
        chatModeEnum: ChatroomType,
        mediaSize: Long?,
        mediaDurationMs: Long?
    ) {
        // Videos start in HANDLE_VIDEO as MIX because compression and thumbnail upload run before
        // the actual file upload.
        val newState = UploadState(
            UploadStatus.HANDLE_VIDEO,
            uriList,
            MediaType.MIX,
            createdAt,
            chatModeEnum,
            mediaSize,
            mediaDurationMs
        )
        updateUploadState(newState.id) { newState }
        startVideoUpload(context, newState)
    }

    fun getErrorMessage(context: Context, type: MediaType): String {
        return when (type) {
            MediaType.VIDEO -> context.getString(ResourceIds.videoUploadFailed)
            MediaType.IMAGE -> context.getString(ResourceIds.imageUploadFailed)
            MediaType.AUDIO -> context.getString(ResourceIds.audioUploadFailed)
            MediaType.MIX -> context.getString(ResourceIds.mixedUploadFailed)
        }
    }

    fun setUploadError(uploadId: String, errorMessage: String?) {
        updateUploadState(uploadId) {
            it?.copy(status = UploadStatus.FAILED, errorMessage = errorMessage)
        }
    }

    fun resetUpload(uploadId: String) {
        // Only an existing entry is reset; an id no longer in the map is not recreated.
        updateUploadState(uploadId) {
            it?.copy(status = UploadStatus.UPLOADING, errorMessage = null)
        }
    }
}
