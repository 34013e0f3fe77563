/*
 * Drives chat media uploads by turning content Uris into multipart parts and sending them through
 * FileRepository, with progress kept per upload in a StateFlow map keyed by UploadState.id. Images
 * and audio go straight to startUpload. Videos go through startVideoUpload first: it compresses
 * them to 480p, uploads one JPEG frame of each compressed file, and then hands the matched videos,
 * the other files and the compressed files to startUpload. Every state change passes through
 * updateUploadState's compare-and-set loop, and a status counted as terminal is dropped from the
 * map after pollDelay. A separate per-image path posts each raw NetworkResult to uploadLiveData
 * instead of touching the state map.
 */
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
import attachment.ChatAttachmentChecker
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File
import app.media.getMimeType
import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.image.UploadFileResponse
import kotlinx.coroutines.flow.FlowCollector
import okio.BufferedSink
import java.io.IOException

/**
 * Only the repository is required; videoCompressor and imageLoader may be null. Without a
 * compressor, startUpload sends videos uncompressed and compressVideos maps every video to null.
 * Without an imageLoader, no thumbnail parts are built.
 */
class MediaUploadViewModel constructor(
    private val filesRepository: FileRepository,
    private val videoCompressor: VideoCompressor? = null,
    private val imageLoader: VideoExtractor? = null,
) : ViewModel() {

    companion object

    /**
     * Maps each original video Uri to its compressed file. It is filled only by processUris, and
     * failed compressions are left out.
     */
    private val _uploadLiveData = MutableLiveData<Map<Uri, File>>()
    val compressedUriLiveData: LiveData<Map<Uri, File>> get() = _uploadLiveData
    /**
     * Receives every NetworkResult of the per-image path in uploadUris, Loading included, plus an
     * Error when a Uri cannot be opened. postValue lets these be set from any thread.
     */
    val uploadLiveData = MutableLiveData<NetworkResult<*>?>()

    // 儲存所有上傳任務的狀態
    private val uploadStates = MutableStateFlow<Map<String, UploadState>>(emptyMap())
    /**
     * Read-only view of the upload map. The map is always replaced whole by compare-and-set, never
     * changed in place, so observers see each change as a new value.
     */
    val uploadStateFlow: StateFlow<Map<String, UploadState>> = uploadStates.asStateFlow()

    /**
     * Milliseconds that an upload in a terminal status stays in the map before
     * removeUploadAfterDelay drops it, here 3000 ms.
     */
    private val pollDelay = 3000L

    /**
     * Sends every Uri of state as one multipart request and moves state.id to UPLOADING, then to
     * FILE_UPLOADED or FAILED. thumbnailMap maps a video Uri to an already compressed file, which
     * is sent in place of the video. An empty map makes each video compress on the spot. It
     * returns at once; the work runs in viewModelScope.
     */
    internal fun startUpload(
        context: Context,
        state: UploadState,
        thumbnailMap: Map<Uri, File> = emptyMap()
    ) {
        viewModelScope.launch {
            val chatModeBody = buildChatModeBody(state.chatMode)

            // An exception that escapes buildFileParts fails the whole upload, for example one
            // from reading a display name before its per-Uri try. Exceptions inside that try only
            // drop the one Uri.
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

            // Every Uri was skipped (missing or failed compression, unreadable content), so
            // nothing is sent. Temp files made so far are removed here because the finally below
            // is never reached on this path.
            if (fileParts.isEmpty()) {
                setUploadError(state.id, getErrorMessage(context, state.type))
                tempFilesToDelete.forEach { it.delete() }
                return@launch
            }

            try {
                // Set only after the parts are built, so a video upload keeps HANDLE_VIDEO until
                // its bytes are in memory.
                updateUploadState(state.id) { it?.copy(status = UploadStatus.UPLOADING) }
                // collect suspends until the repository flow ends, so the finally below runs after
                // the last result, or on an exception or cancellation.
                filesRepository.uploadFiles(chatModeBody, fileParts)
                    .collect(UploadResultHandler(state, context))
            } finally {
                Log.d(
                    "ImageViewModel",
                    "網路請求結束，清理 ${tempFilesToDelete.size} 個臨時檔案。"
                )
                // The parts already hold the bytes read in uploadFile, so deleting the compressed
                // files here does not change what was sent.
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
     * Video path. It compresses every video in state, then uploads one JPEG frame per successful
     * compression as a separate request, then lets finishThumbnailUpload choose which videos go
     * on. A video whose compression fails gets no thumbnail and is not among remainingUris.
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
            // Drops videos whose compression failed. The !! holds because the null values were
            // just filtered out.
            val successCompressedMap = compressedMap.filterValues { it != null }.mapValues { it.value!! }

            // 2. 上傳縮圖，再依結果決定最終上傳的檔案
            val remainingUris = state.uris.filterNot { it in urisToCompress }
            // Frames are taken from the compressed files, not the originals. With no imageLoader
            // this list is empty.
            val thumbnailParts = createThumbnailParts(context, successCompressedMap)
            // Each Success or Error emitted starts finishThumbnailUpload, which in turn launches a
            // full startUpload. Loading results do nothing.
            filesRepository.uploadFiles(buildChatModeBody(state.chatMode), thumbnailParts).collect { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // A Success with no data gives a null list, which finishThumbnailUpload
                        // treats the same as a failure.
                        val infoList = (result.data as UploadFileResponse?)?.fileInfos
                        finishThumbnailUpload(
                            context, state, urisToCompress, remainingUris, successCompressedMap, infoList, null
                        )
                    }
                    is NetworkResult.Error -> {
                        finishThumbnailUpload(
                            context, state, urisToCompress, remainingUris, successCompressedMap, null, result.error?.message
                        )
                    }
                    is NetworkResult.Loading -> {}
                }
            }
        }
    }

    /**
     * Compresses all uris in parallel on the IO dispatcher at SD_480P, each into its own new temp
     * file in cacheDir. The result has one entry per distinct Uri: the compressed file, or null
     * when compression failed or there is no compressor. A failed target file is deleted, while
     * successful ones are left for the caller to delete.
     */
    private suspend fun compressVideos(
        context: Context,
        uris: List<Uri>
    ): Map<Uri, File?> = withContext(Dispatchers.IO) {
        if (videoCompressor == null) {
            Log.w("ImageViewModel", "VideoCompressor is null, cannot compress videos.")
            return@withContext uris.associateWith { null }
        }
        // coroutineScope waits for every async child. An exception thrown in one child cancels the
        // others and propagates.
        return@withContext coroutineScope {
            uris.map { uri ->
                async {
                    val targetFile = File.createTempFile("compressed_", ".mp4", context.cacheDir)
                    val result = videoCompressor.compress(
                        sourceUri = uri,
                        targetFile = targetFile,
                        quality = VideoQuality.SD_480P
                    )
                    if (result.isFailure) {
                        targetFile.delete()
                    }
                    // The map holds the File inside the Result, or null on failure.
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

        // Parts come out in the order of uris, minus skipped ones. filesToDelete gathers every
        // compressed file that a part was built from, and the caller must delete these after the
        // request.
        val parts = mutableListOf<MultipartBody.Part>()
        val filesToDelete = mutableListOf<File>()

        for (originalUri in uris) {
            // Read before the try, so an exception here leaves the loop entirely. The original
            // name is also sent as the part's file name even when a compressed file is uploaded.
            val fileName = FileHelper.getDisplayName(context, originalUri) // 1. 立即取得檔名

            var uriToUpload = originalUri // 用作最終上傳的 Uri
            var fileToDelete: File? = null

            try {
                val isVideo = VideoChecker.isVideo(originalUri, context)

                // Videos take one of three routes: a prepared file from thumbnailMap, compression
                // on the spot, or the original when no compressor exists. Non-videos skip all
                // three and are sent as they are.
                if (isVideo && thumbnailMap.containsKey(originalUri)) {

                    // --- 1. "已知影片" (預先壓縮) 的流程 ---
                    val precompressedFile = thumbnailMap[originalUri]

                    // A key with a null value or a deleted file drops this Uri rather than falling
                    // back to compressing it again.
                    if (precompressedFile == null || !precompressedFile.exists()) {
                        Log.e(
                            "ImageViewModel",
                            "預先壓縮的檔案 $fileName 遺失。跳過此檔案。"
                        )
                        continue // 跳過此檔案
                    }
                    Log.d("ImageViewModel", "使用預先壓縮的檔案: $fileName")

                    uriToUpload = precompressedFile.toUri() // 2. 使用壓縮檔的 Uri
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
                    // Recorded so that the catch below and the failed-part branch can remove this
                    // temp file.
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
                        tempFile.delete()
                        continue   // 5. 壓縮失敗，跳過
                    }

                    // Cannot throw here, since the failure case already continued above.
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

                // uploadFile returns null when the content cannot be opened; the Uri is then left
                // out of the request.
                if (part != null) {
                    parts.add(part)
                } else {
                    // 如果 Part 準備失敗，
                    // 將這個檔案剔除 (即使它被加入過 filesToDelete)
                    Log.w(
                        "ImageViewModel",
                        "準備 File Part 失敗: $fileName (Uri: $uriToUpload)"
                    )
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
                // Only a temp file made by on-the-spot compression is removed here. A prepared
                // file from thumbnailMap stays in filesToDelete if it was already added.
                fileToDelete?.delete()
            }
        }

        // 6. 返回 Pair<List<MultipartBody.Part>, List<File>>
        return Pair(parts, filesToDelete)
    }

    /**
     * Builds one JPEG part per entry under the field name files. Each part is named after the
     * original video's display name with .jpg in place of its extension, so clip.mov becomes
     * clip.jpg, and finishThumbnailUpload relies on this naming to match returned names back to
     * videos. An entry whose frame cannot be extracted, or which throws, yields no part.
     */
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
                    val bos = ByteArrayOutputStream()
                    // Quality 100 is the highest JPEG quality. The encoded bytes are held fully in
                    // memory.
                    thumbnailBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        bos
                    )
                    val bytes = bos.toByteArray()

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
                    // Recycled only after its bytes have been copied into the request body.
                    thumbnailBitmap.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return parts
    }

    /**
     * Builds the chat mode sent beside the files: GROUP maps to GROUP_CHAT, and every other
     * ChatroomType maps to CUSTOMER_CHAT.
     */
    private fun buildChatModeBody(chatModeEnum: ChatroomType): RequestBody {
        return when (chatModeEnum) {
            ChatroomType.GROUP -> "GROUP_CHAT".toRequestBody("text/plain".toMediaType())
            else -> "CUSTOMER_CHAT".toRequestBody("text/plain".toMediaType())
        }
    }

    /**
     * Decides which videos go on after the thumbnail request and starts the main upload with them.
     * A video counts as matched when its display name without extension equals a returned file
     * name without extension. For example, clip.mov matches a returned clip.jpg because both
     * reduce to clip. A null or empty infoList, as after an Error, matches no video, so only the
     * non-video Uris go on.
     */
    private fun finishThumbnailUpload(
        context: Context,
        state: UploadState,
        allOriginalVideoUris: List<Uri>,
        remainingFileUris: List<Uri>,
        thumbnailMap: Map<Uri, File>,
        infoList: List<FileInformation>?,
        errorMessage: String?
    ) {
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

        // Splits the compressed files. Matched ones go to startUpload, which deletes them after
        // sending; the rest are deleted right away on the IO dispatcher.
        val successThumbnailMap = thumbnailMap.filterKeys { it in successVideoUris }
        val unusedThumbnailMap = thumbnailMap.filterKeys { it !in successVideoUris }

        viewModelScope.launch(Dispatchers.IO) {
            unusedThumbnailMap.values.forEach { it.delete() }
        }

        // The matched videos come first, then the other files, whatever order they were picked in.
        val finalUploadUris = successVideoUris + remainingFileUris

        if (finalUploadUris.isEmpty()) {
            Log.e("ImageViewModel", "No files left to upload after thumbnail failure.")
            val uploadError = getErrorMessage(context, state.type)
            setUploadError(state.id, uploadError)
        } else {
            // For example, one matched video plus two images gives MIX; if no video matched, the
            // two images go as IMAGE.
            val mergedType = if (successVideoUris.isNotEmpty()) MediaType.MIX else MediaType.IMAGE
            // copy keeps the id, so startUpload updates the same map entry. The returned thumbnail
            // infos travel with the state as listOfThumbnail.
            val newState = state.copy(
                uriStrings = finalUploadUris.map { it.toString() },
                type = mergedType,
                listOfThumbnail = infoList
            )
            startUpload(context, newState, successThumbnailMap)
        }
    }

    /**
     * Reads the whole content of uri into memory on the IO dispatcher and wraps it as a form part
     * named fieldName. The MIME type comes from type's default, not from the content, so with type
     * MIX every file gets MIX's default. It returns null when the resolver gives no stream, and an
     * exception while opening or reading passes to the caller.
     */
    private suspend fun uploadFile(
        context: Context,
        uri: Uri,
        fieldName: String,
        type: MediaType,
        fileName: String? = null,
    ): MultipartBody.Part? = withContext(Dispatchers.IO) {
        val displayName = fileName ?: FileHelper.getDisplayName(context, uri)
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: return@withContext null
        MultipartBody.Part.createFormData(
            fieldName,
            displayName,
            bytes.toRequestBody(type.defaultMimeType.toMediaType())
        )
    }

    /**
     * Waits pollDelay, then removes the entry in a compare-and-set retry loop. If the id is
     * already gone, the map is unchanged and the loop ends at once.
     */
    private fun removeUploadAfterDelay(uploadId: String) {
        viewModelScope.launch {
            delay(pollDelay)
            while (true) {
                val oldMap = uploadStates.value
                val newMap = oldMap - uploadId
                // compareAndSet fails when another update replaced the map after it was read; the
                // loop then rereads and retries.
                if (uploadStates.compareAndSet(oldMap, newMap)) {
                    break
                }
            }
        }
    }

    /**
     * Applies transform to the current entry and writes the result with compare-and-set, retrying
     * from a fresh read when another update wins the race. transform may therefore run more than
     * once and should only build a value. Any result in a terminal status schedules its own
     * removal after pollDelay.
     */
    private fun updateUploadState(uploadId: String, transform: (UploadState?) -> UploadState?) {
        while (true) {
            val oldMap = uploadStates.value
            var updatedState = transform(oldMap[uploadId])

            if (updatedState != null && updatedState.status.isTerminalStatus()) {
                removeUploadAfterDelay(uploadId)
            }
            // A null result is passed back through transform(null); the uploadX entry points
            // produce a state on their own with their fixed newState, while the copy-based callers
            // return null there for an id already removed, and the map is then left as it is.
            if (updatedState == null) {
                updatedState = transform(null) ?: return
            }

            val newMap = oldMap + (uploadId to updatedState)
            if (uploadStates.compareAndSet(oldMap, newMap)) break
        }
    }

    /**
     * Registers an AUDIO state, already in UPLOADING, with the recording length, then sends the
     * single file through startUpload. The entry is written first because setUploadError and the
     * other copy-based updates do nothing for an unknown id.
     */
    fun uploadAudio(
        context: Context,
        uri: Uri,
        chatroomId: Long,
        chatModeEnum: ChatroomType,
        replyMessageId: Long?,
        replyAncestorId: Long?,
        recordDuration: Long?
    ) {
        val newState = UploadState(
            UploadStatus.UPLOADING,
            listOf(uri),
            MediaType.AUDIO,
            chatroomId,
            chatModeEnum,
            replyMessageId,
            replyAncestorId,
            recordDuration
        )
        updateUploadState(newState.id) { newState }
        startUpload(context, newState)
    }

    /**
     * Compresses the videos among uris ahead of sending and posts the successful
     * original-to-compressed pairs to compressedUriLiveData. Non-videos and failed compressions
     * are left out, and nothing here deletes the compressed files.
     */
    fun processUris(
        context: Context,
        uris: List<Uri>
    ) {
        viewModelScope.launch {
            val videoUris = uris.filter { uri -> VideoChecker.isVideo(uri, context) }
            val compressedMap = compressVideos(context, videoUris)
            _uploadLiveData.postValue(compressedMap.filterValues { it != null }.mapValues { it.value!! })
        }
    }

    /**
     * Registers one IMAGE state covering all of uriList; the files are sent together in one
     * request.
     */
    fun uploadImages(
        context: Context,
        uriList: List<Uri>,
        chatroomId: Long,
        chatModeEnum: ChatroomType,
        replyMessageId: Long?,
        replyAncestorId: Long?
    ) {
        val newState = UploadState(
            UploadStatus.UPLOADING,
            uriList,
            MediaType.IMAGE,
            chatroomId,
            chatModeEnum,
            replyMessageId,
            replyAncestorId
        )
        updateUploadState(newState.id) { newState }
        startUpload(context, newState)
    }

    /**
     * Uploads each image on its own; every result (Loading first) is posted to uploadLiveData,
     * whose data is then the UploadImage with the uploaded filePath.
     */
    fun uploadImages(context: Context, uris: List<Uri>) {
        viewModelScope.launch {
            uploadUris(uris, context)
        }
    }

    /**
     * Registers a MIX state in HANDLE_VIDEO. The status becomes UPLOADING only when
     * startVideoUpload reaches startUpload, or FAILED when nothing is left to send.
     */
    fun uploadVideos(
        context: Context,
        uriList: List<Uri>,
        chatroomId: Long,
        chatModeEnum: ChatroomType,
        replyMessageId: Long?,
        replyAncestorId: Long?
    ) {
        val newState = UploadState(
            UploadStatus.HANDLE_VIDEO,
            uriList,
            MediaType.MIX,
            chatroomId,
            chatModeEnum,
            replyMessageId,
            replyAncestorId
        )
        updateUploadState(newState.id) { newState }
        startVideoUpload(context, newState)
    }

    /**
     * One upload, and so one message, per attachment, in the order given: videos go through
     * compression first, everything else is uploaded as an image.
     */
    fun sendAttachmentsSequentially(
        context: Context,
        uris: List<Uri>,
        chatroomId: Long,
        chatroomType: ChatroomType,
        replyId: Long?,
        parentId: Long?
    ) {
        // Each call launches its own coroutine and returns, so the uploads start in list order but
        // run side by side, each under its own state id.
        for (uri in uris) {
            if (VideoChecker.isVideo(uri, context)) {
                uploadVideos(context, listOf(uri), chatroomId, chatroomType, replyId, parentId)
            } else {
                uploadImages(context, listOf(uri), chatroomId, chatroomType, replyId, parentId)
            }
        }
    }

    /**
     * As sendAttachmentsSequentially, leaving out the attachments chat does not take.
     */
    fun sendAttachmentsSequentiallySkippingUnsupported(
        context: Context,
        uris: List<Uri>,
        chatroomId: Long,
        chatroomType: ChatroomType,
        replyId: Long?,
        parentId: Long?
    ) {
        // ChatAttachmentChecker decides per Uri; an empty result sends nothing.
        val supported = uris.filter { ChatAttachmentChecker.isSupported(it, context) }
        sendAttachmentsSequentially(context, supported, chatroomId, chatroomType, replyId, parentId)
    }

    /**
     * The message carrying the uploaded files was sent: the upload is done.
     */
    fun onUploadSuccess(uploadId: String) {
        // Does nothing for an id already removed, because SuccessStateUpdater returns null for a
        // missing state.
        updateUploadState(uploadId, SuccessStateUpdater::withSuccessStatus)
    }

    fun onUploadFailed(uploadId: String, errorMessage: String?) {
        setUploadError(uploadId, errorMessage)
    }

    /**
     * Gives one message per MediaType. The when has no else branch, so any new MediaType value has
     * to be added here.
     */
    fun getErrorMessage(context: Context, type: MediaType): String {
        return when (type) {
            MediaType.VIDEO -> context.getString(ResourceIds.videoUploadFailed)
            MediaType.IMAGE -> context.getString(ResourceIds.imageUploadFailed)
            MediaType.AUDIO -> context.getString(ResourceIds.audioUploadFailed)
            MediaType.MIX -> context.getString(ResourceIds.mixedUploadFailed)
        }
    }

    /**
     * FAILED is written only for an id still in the map; the error text may be null.
     */
    fun setUploadError(uploadId: String, errorMessage: String?) {
        updateUploadState(uploadId) {
            it?.copy(status = UploadStatus.FAILED, errorMessage = errorMessage)
        }
    }

    /**
     * Only puts the entry back to UPLOADING and clears its message; it starts no new request.
     */
    fun resetUpload(uploadId: String) {
        updateUploadState(uploadId) {
            it?.copy(status = UploadStatus.UPLOADING, errorMessage = null)
        }
    }

    private suspend fun preCompressUri(context: Context, uri: Uri): Pair<Uri, File?> {
        // 獲取原始檔名
        val originalFileName = FileHelper.getDisplayName(context, uri)
        return try {
            // 在應用的快取目錄中建立一個暫存檔案
            val fileExtension = originalFileName.substringAfterLast('.')
            val prefix = "smart_compress_${fileExtension}_"

            val suffix = ".mp4" // 預設壓縮成 mp4
            val tempDir = context.cacheDir

            val tempFile = File.createTempFile(prefix, suffix, tempDir)

            val compressor = videoCompressor ?: return Pair(uri, null)
            val result = compressor.compress(
                uri,
                tempFile, // 將暫存檔案傳入
                quality = VideoQuality.SD_480P
            )

            if (result.isSuccess) {
                val outputFile = result.getOrThrow()
                Log.d(
                    "ImageViewModel",
                    "預先壓縮成功: ${outputFile.name}, 大小: ${outputFile.length()}"
                )
                Pair(uri, outputFile)
            } else {
                // 壓縮失敗，刪除失敗的暫存檔
                Log.e(
                    "ImageViewModel",
                    "預先壓縮失敗: $uri",
                    result.exceptionOrNull()
                )
                tempFile.delete() // 清理失敗的暫存檔
                Pair(uri, null)
            }

        } catch (e: Exception) {
            Log.e("ImageViewModel", "預先壓縮時發生例外: $uri", e)
            Pair(uri, null)
        }
    }

    @Suppress("unused")
    private suspend fun compressVideosFrom(
        context: Context,
        uris: List<Uri>
    ): Map<Uri, File?> {
        return coroutineScope {
            uris.map {
                async { preCompressUri(context, it) }
            }.awaitAll().toMap()
        }
    }

    private fun deleteFailedTempFiles(tempFiles: Map<Uri, File>) {
        tempFiles.values.forEach {
            it.delete()
            Log.d("ImageViewModel", "已清理縮圖失敗的暫存檔: ${it.name}")
        }
    }


    /**
     * 內部類別，將 Android Uri 適配為 OkHttp RequestBody
     */
    private inner class UriRequestBody(
        private val mediaType: okhttp3.MediaType,
        private val context: Context,
        private val uri: Uri
    ) : okhttp3.RequestBody() {

        /** 提供內容長度，無法取得時回傳 -1 */
        override fun contentLength(): Long {
            return try {
                context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
                    fd.statSize
                } ?: -1
            } catch (e: Exception) {
                Log.w("ImageViewModel", "無法獲取 $uri 的 contentLength", e)
                -1 // 匯報未知長度
            }
        }

        override fun contentType(): okhttp3.MediaType? {
            return mediaType
        }

        /**
         * 將 URI 的內容串流寫入到 OutputStream (sink)。
         */
        override fun writeTo(sink: BufferedSink) {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                // 從輸入串流複製到輸出串流 (sink)。
                inputStream.copyTo(sink.outputStream())
            } ?: throw IOException("無法開啟 URI 的 InputStream: $uri")
        }
    }

    private suspend fun createFilePart(
        uri: Uri,
        context: Context,
        type: MediaType,
        fileName: String? = null,
        fieldName: String = "file"
    ): MultipartBody.Part? {
        return try {
            // 獲取真實的 MIME Type
            val mimeType = getMimeType(uri, context) ?: type.defaultMimeType

            // 將字串 MIME Type 轉換為 OkHttp 的 MediaType 物件
            val mediaType = mimeType.toMediaType()

            // 獲取檔案名稱 (如果沒有傳入)
            val finalFileName = fileName ?: FileHelper.getDisplayName(context, uri)

            // 創建自訂的 UriRequestBody
            val requestBody = UriRequestBody(mediaType, context, uri)

            // 創建 Part 並返回
            MultipartBody.Part.createFormData(fieldName, finalFileName, requestBody)
        } catch (e: Exception) {
            // 捕獲所有錯誤
            Log.e("ImageViewModel", "準備 $uri 的 FilePart 失敗", e)
            null // 如果處理失敗，返回 null
        }
    }

    private suspend fun deleteFiles(tempFiles: List<File>) {
        withContext(Dispatchers.IO) {
            tempFiles.forEach {
                if (it.exists()) {
                    it.delete()
                    Log.d("ImageViewModel", "已刪除: ${it.name}")
                }
            }
        }
    }

    private fun deleteAllFiles(files: List<File>) {
        files.forEach { it.delete() }
    }

    class HeldStateUpdater(
        private val updatedState: UploadState?
    ) {
        /**
         * 這裡不管 current 是什麼，都直接回傳 updatedState。
         */
        fun keepState(current: UploadState): UploadState? = updatedState
    }

    class CapturedStateUpdater(
        private val updatedCurrent: UploadState?
    ) {
        fun keepState(@Suppress("UNUSED_PARAMETER") current: UploadState): UploadState? =
            updatedCurrent
    }

    class FailedStateUpdater(private val errorMsg: String) {

        fun withFailedStatus(current: UploadState?): UploadState? {
            // 邏輯：直接更新 status，並把 errorMsg 塞進物件內部的 errorMessage 欄位
            val failState = current?.copy(
                status = UploadStatus.FAILED,  // 設為失敗狀態
                errorMessage = errorMsg             // 填入錯誤訊息
            )
            return failState
        }
    }

    // 2. 定義成功更新器
    object SuccessStateUpdater {
        /**
         * A null current stays null, so updateUploadState leaves the map as it is.
         */
        fun withSuccessStatus(current: UploadState?): UploadState? {
            // 邏輯：將狀態更新為 SUCCESS
            return current?.copy(
                status = UploadStatus.SUCCESS
            )
        }
    }

    // 3. 定義上傳中更新器
    object UploadingStateUpdater {
        fun withUploadingStatus(current: UploadState?): UploadState? {
            return current?.copy(
                status = UploadStatus.UPLOADING
            )
        }
    }

    class FixedStateUpdater(
        private val newState: UploadState
    ) {
        fun keepState(@Suppress("UNUSED_PARAMETER") current: UploadState): UploadState {
            return newState
        }
    }

    /**
     * keepState ignores the current entry, so the held state is written even if the entry was
     * removed or changed meanwhile.
     */
    class ResultStateUpdater(
        private val updatedState: UploadState
    ) {
        fun keepState(current: UploadState?): UploadState {
            return updatedState
        }
    }

    /**
     * 負責處理主檔案上傳結果的收集器。
     */
    private inner class UploadResultHandler(
        private val uploadState: UploadState,
        private val context: Context
    ) : FlowCollector<NetworkResult<*>> {

        /**
         * Maps each result of the main request to the state. A Success with file infos gives
         * FILE_UPLOADED, and a Success without any gives FAILED with the type's message. An Error
         * gives FAILED with the server message, and Loading changes nothing since UPLOADING is
         * already set.
         */
        override suspend fun emit(uploadResult: NetworkResult<*>) {
            when (uploadResult) {
                // 主檔案上傳成功
                is NetworkResult.Success<*> -> {
                    val uploadFileResponse = uploadResult.data as UploadFileResponse?
                    val fileInfos = uploadFileResponse?.fileInfos

                    if (fileInfos.isNullOrEmpty()) {
                        Log.w("ImageViewModel", "Main file upload success but no fileInfos returned.")
                        setUploadError(uploadState.id, getErrorMessage(context, uploadState.type))
                        return
                    }

                    // 檔案上傳成功，將狀態直接更新到 FILE_UPLOADED。
                    val newState = uploadState.copy(
                        status = UploadStatus.FILE_UPLOADED,
                        result = uploadResult.data as UploadFileResponse?,
                        fileInfos = fileInfos
                    )

                    // The written state is built from the UploadState given to startUpload, so it
                    // replaces whatever the map held for this id.
                    updateUploadState(newState.id, ResultStateUpdater(newState)::keepState)
                }
                // 主檔案上傳失敗
                is NetworkResult.Error -> {
                    setUploadError(uploadState.id, uploadResult.error?.message)
                }

                is NetworkResult.Loading -> {
                }
            }
        }
    }

    /**
     * 將 Repository 回傳的結果發佈到 uploadLiveData
     */
    private inner class PostResultCollector : FlowCollector<NetworkResult<*>> {
        /**
         * Posts every result, Loading included, so observers see each step of each image in turn.
         */
        override suspend fun emit(value: NetworkResult<*>) {
            uploadLiveData.postValue(value)
        }
    }


    /***
     * 逐一上傳圖片 URI，無法準備檔案時發佈錯誤
     ***/
    private suspend fun uploadUris(
        uriList: List<Uri>,
        context: Context
    ) {
        // Each image is collected to the end before the next is read, so results arrive one image
        // after another. The field name here is file, unlike files in the batch path.
        for (uri in uriList) {
            val mainFilePart = uploadFile(context, uri, "file", MediaType.IMAGE)
            if (mainFilePart != null) {
                filesRepository.uploadImage(mainFilePart)
                    .collect(PostResultCollector())
            } else {
                // An unreadable Uri posts an Error with the generic upload-failed text, and the
                // loop goes on to the next Uri.
                uploadLiveData.postValue(
                    NetworkResult.Error(
                        ErrorResponse(
                            message = context.getString(
                                ResourceIds.fileUploadFailed
                            )
                        )
                    )
                )

            }
        }
    }
}
