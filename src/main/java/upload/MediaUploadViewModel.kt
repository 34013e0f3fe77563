package upload

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.media.getMimeType
import app.resources.ResourceIds
import app.video.VideoCompressor
import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.upload.MediaType
import com.solnobex.android.groupchat.data.models.upload.UploadState
import com.solnobex.android.groupchat.data.models.upload.UploadStatus
import com.solnobex.android.groupchat.data.models.image.UploadFileResponse
import com.solnobex.android.groupchat.domain.model.VideoQuality
import com.solnobex.android.groupchat.data.repository.FileRepository
import com.solnobex.android.groupchat.utils.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import com.solnobex.android.groupchat.data.models.upload.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okio.BufferedSink
import java.io.File
import java.io.IOException

class MediaUploadViewModel {

    private val filesRepository: FileRepository
        get() = TODO()
    private val uploadLiveData: MutableLiveData<NetworkResult<*>?>
        get() = TODO()
    private val videoCompressor: VideoCompressor
        get() = TODO()


    fun setUploadError(
        uploadId: String,
        message: String?
    ) {
    }

    private fun updateUploadState(
        uploadId: String,
        updater: (state: UploadState?) -> UploadState?
    ) {
    }

    private suspend fun uploadFile(
        context: Context, uri: Uri,
        fieldName: String,
        type: MediaType, fileName: String? = null
    ): MultipartBody.Part? {
        // Content resolver lookups for the MIME type and display name run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            createFilePart(uri, context, type, fileName, fieldName)
        }
    }

    fun getErrorMessage(
        context: Context,
        type: MediaType
    ): String {
        return ""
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

            val result = videoCompressor.compress(
                uri,
                tempFile, // 將暫存檔案傳入
                targetQuality = VideoQuality.SD_480P
            )

            if (result.isSuccess) {
                val outputFile = result.getOrThrow()
                Log.d(
                    "ImageViewModel",
                    "預先壓縮成功: ${outputFile.name}, 大小: ${outputFile.length()}"
                )
                // The original Uri is kept as the pair key, and the caller owns the compressed
                // file and must delete it.
                Pair(uri, outputFile)
            } else {
                // 壓縮失敗，刪除失敗的暫存檔
                Log.e(
                    "ImageViewModel",
                    "預先壓縮失敗: $uri",
                    result.exceptionOrNull()
                )
                // Only the failed output is removed here. The successful file is handed back to
                // the caller.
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
        // All Uris are compressed concurrently and the call waits for all of them. preCompressUri
        // catches Exception, so one failure gives a null entry instead of cancelling the others.
        // With duplicate Uris, the later result wins in the map.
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
        private val mediaType: com.solnobex.android.groupchat.data.models.upload.MediaType,
        private val context: Context,
        private val uri: Uri
    ) : okhttp3.RequestBody() {

        /** 提供內容長度，無法取得時回傳 -1 */
        override fun contentLength(): Long {
            return try {
                // A missing descriptor and an unknown statSize both end up as -1, which OkHttp
                // treats as an unknown length, so the body is sent without a fixed Content-Length.
                context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
                    fd.statSize
                } ?: -1
            } catch (e: Exception) {
                Log.w("ImageViewModel", "無法獲取 $uri 的 contentLength", e)
                -1 // 匯報未知長度
            }
        }

        override fun contentType(): com.solnobex.android.groupchat.data.models.upload.MediaType? {
            return mediaType
        }

        /**
         * 將 URI 的內容串流寫入到 OutputStream (sink)。
         */
        override fun writeTo(sink: BufferedSink) {
            // Each call opens a fresh stream from the Uri, so the body can be written again if
            // OkHttp calls writeTo more than once. A null stream throws instead of sending an
            // empty body.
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
        // Any failure while preparing the part gives null, which callers treat as "file could not
        // be prepared".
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
                // Files that are already gone are skipped without logging.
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

    /**
     * The current state is ignored and the captured state is returned, so this works as a fixed
     * replacement.
     */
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

        /**
         * A null current stays null. Otherwise only status and errorMessage change and every other
         * field is copied.
         */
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

        override suspend fun emit(uploadResult: NetworkResult<*>) {
            when (uploadResult) {
                // 主檔案上傳成功
                is NetworkResult.Success<*> -> {
                    // The response data must be an UploadFileResponse or null, otherwise this cast
                    // throws.
                    val uploadFileResponse = uploadResult.data as UploadFileResponse?
                    val fileInfos = uploadFileResponse?.fileInfos

                    // A success with no fileInfos is reported as an upload error, and the early
                    // return leaves the state without FILE_UPLOADED.
                    if (fileInfos.isNullOrEmpty()) {
                        Log.w("ImageViewModel", "Main file upload success but no fileInfos returned.")
                        setUploadError(uploadState.id, getErrorMessage(context, uploadState.type))
                        return
                    }

                    // 檔案上傳成功，將狀態直接更新到 FILE_UPLOADED。
                    val newState = uploadState.copy(
                        status = UploadStatus.FILE_UPLOADED,
                        uploadFileResponse = uploadResult.data as UploadFileResponse?,
                        fileInfos = fileInfos
                    )

                    // The stored state is replaced with newState whatever it currently holds, so
                    // any changes made to it since uploadState was captured are lost.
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
        override suspend fun emit(value: NetworkResult<*>) {
            // postValue can be called from any thread, but values posted before the main thread
            // runs are merged and only the last one is delivered.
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
        // Uris are handled one at a time. A Uri whose part cannot be built posts an error, and the
        // loop moves on to the next Uri.
        for (uri in uriList) {
            val mainFilePart = uploadFile(context, uri, "file", MediaType.IMAGE)
            if (mainFilePart != null) {
                filesRepository.cancelUpload(mainFilePart)
                    .collect(PostResultCollector())
            } else {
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
