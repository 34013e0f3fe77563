/*
 * Holds the Compose state for an image-search screen. It loads a bitmap and runs object detection
 * on it, lets the user crop a region that replaces the last detection result, uploads crops for
 * search, and pages through group detail results. It also stores captured photos on disk with
 * database rows, and removes year-old ones when it is constructed. Host-app callbacks all go
 * through `listener`. The search and page collectors are handed this view model together with
 * request or page details. `detectionResults` is the shared hub: `startSearch` fills it,
 * `cropBitmap` swaps its last entry and `updateNetworkResult` attaches search data by request id.
 */
package app.imagesearch.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.imagesearch.ClickUtils
import com.solnobex.android.imagesearch.ImageSearchCallback
import com.solnobex.android.imagesearch.ImageSearchManager
import app.imagesearch.model.ProductSourceType
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType
import com.solnobex.android.imagesearch.core.utils.BitmapLoader
import com.solnobex.android.imagesearch.data.DetectionResult
import com.solnobex.android.imagesearch.data.database.AppDatabase
import com.solnobex.android.imagesearch.data.entity.PhotoEntity
import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.CancelRequest
import com.solnobex.android.imagesearch.data.models.search.ProductFilterRequest
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.SearchResultType
import com.solnobex.android.imagesearch.data.models.search.SearchResultWrapper
import com.solnobex.android.imagesearch.data.network.repository.ImageSearchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.min

/**
 * `repository` may be null, and every network method then returns without requesting anything or
 * reporting an error.
 */
class ImageSearchViewModel(
    internal val appContext: Context,
    val listener: ImageSearchCallback,
    internal val repository: ImageSearchRepository?
) : ViewModel() {

    /**
     * Stays null until `initDetector` runs. If `startSearch` is called before that, the safe call
     * yields null and `detectionResults` becomes null instead of failing.
     */
    internal var detector: ObjectDetector? = null
    /**
     * Only ever set from the `dstBitmap` argument, so a search started from a `Uri` leaves this
     * null even though detection runs on the loaded image.
     */
    var currentBitmap by mutableStateOf<Bitmap?>(null)
    var imageUri by mutableStateOf<Uri?>(null)
    var sourceBitmap by mutableStateOf<Bitmap?>(null)
    /**
     * A fresh random id is made on each `setImageSource`, and `clearData` resets it to null.
     */
    var requestUuid by mutableStateOf<String?>(null)
    var detectionResults by mutableStateOf<List<DetectionResult>?>(null)
        internal set
    private var extraState by mutableStateOf<Any?>(null)
    var isLoading by mutableStateOf(false)
        private set
    internal var errorMessage by mutableStateOf<String?>(null)
    var isBusy by mutableStateOf(false)
        internal set
    /**
     * Index of the selected detection result. `replaceLastResult` moves it onto the replaced
     * entry.
     */
    var pageIndex by mutableIntStateOf(0)
        internal set
    /**
     * Fixed page size for `loadNextPage`; `loadGroupFromStart` takes its own size from the caller.
     */
    private val pageSize = 50
    internal var hasMore = true
    internal var currentPage = 0
    private val trackedKeys = LinkedHashSet<Any>()
    private var detectionJob: Job? = null
    private val _productFlow = MutableStateFlow<Any?>(null)
    private val productFlow: StateFlow<Any?> = _productFlow
    /**
     * Writable copy kept internal, while callers outside the module see it read-only through
     * `searchFlow`.
     */
    internal val searchFlowState = MutableStateFlow<NetworkResult<SearchResultWrapper>?>(null)
    val searchFlow: StateFlow<NetworkResult<SearchResultWrapper>?> = searchFlowState
    private val _cartFlow = MutableStateFlow<SearchResultType?>(null)
    val cartFlow: StateFlow<SearchResultType?> = _cartFlow.asStateFlow()
    private val _hideMenuFlow = MutableStateFlow(false)
    val hideMenuFlow: StateFlow<Boolean> = _hideMenuFlow

    private val db by lazy { AppDatabase.getInstance(appContext) }
    /**
     * Reading `db` here forces the lazy database open during construction, not on first use.
     */
    internal val photoDao = db.photoDao()

    /**
     * Property initializers and `init` blocks run in declaration order, so this must stay after
     * `photoDao`. Placed earlier, `deleteExpiredPhotos` would reach a field that is not yet set.
     */
    init {
        viewModelScope.launch {
            deleteExpiredPhotos()
        }
    }

    /**
     * `Eagerly` starts collecting as soon as the view model exists, and observers see an empty
     * list until the first grouped emission arrives.
     */
    val allPhotosFlow: StateFlow<List<Pair<String, List<PhotoEntity>>>> = FilteredListFlow(photoDao.getAllPhotos(), this)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList<Pair<String, List<PhotoEntity>>>())

    fun initDetector() {
        detector = ObjectDetector.getOrCreate(appContext)
    }

    fun startSearch(context: Context, uri: Uri?, dstBitmap: Bitmap?) {
        isLoading = true
        // A supplied bitmap wins, and only without one is the image loaded from `uri`.
        val image = dstBitmap ?: BitmapLoader.loadBitmap(context, uri)
        if (image == null) {
            errorMessage = "無法載入圖片"
            isLoading = false
            return
        }
        currentBitmap = dstBitmap
        // Cancelling the previous job keeps an older, slower detection from overwriting the
        // results of the newest image.
        detectionJob?.cancel()
        detectionJob = viewModelScope.launch {
            try {
                val results = detector?.detect(context, image)
                detectionResults = results
            } catch (e: Exception) {
                errorMessage = "處理圖片失敗: ${e.message}"
            }
        }
    }

    fun updatePageIndex(index: Int) {
        pageIndex = index
    }

    /**
     * Leaves `imageUri` and `sourceBitmap` in place; `clearImageSource` resets those separately.
     */
    fun clearData() {
        detectionResults = null
        currentBitmap = null
        updatePageIndex(0)
        requestUuid = null
        detectionJob?.cancel()
    }

    fun setImageSource(value: Uri? = null, bitmap: Bitmap?) {
        imageUri = value
        sourceBitmap = bitmap
        requestUuid = UUID.randomUUID().toString()
    }

    fun hideMenuBar(value: Boolean) {
        listener.onImageSearchOnIsHideMenuBar(value)
    }

    fun receiveSdkAction(actionEnum: ProductTargetType, data: String?, backUrl: String) {
        listener.onReceiveActionFromImageSearchSDK(actionEnum, data, backUrl)
    }

    fun setLoadingState(value: Boolean) {
        isLoading = value
    }

    fun requestFinalPrice(productItem: ProductItem, completionBlock: (Any) -> Unit) {
        listener.onRequestFinalPrice(productItem, completionBlock)
    }

    fun addToCart(skuId: String, function: (Any) -> Unit) {
        listener.onRequestImageSearchAddToCart(skuId, function)
    }

    fun enableMenuHide() {
        _hideMenuFlow.value = true
    }

    fun disableMenuHide() {
        _hideMenuFlow.value = false
        // Turning menu hiding off tells the listener to show the menu bar, passing false.
        hideMenuBar(false)
    }

    // Reports which result is shown: label | 1-based position | result count
    internal fun trackResultDisplay(results: List<*>?, selectedIndex: Int, label: String) {
        Log.d("selectedItemIndex", selectedIndex.toString())
        // `count` is the size of the list passed in (0 when null), while the third field of
        // `detail` is the detection count. For example, label "shoe", `selectedIndex` 0 and three
        // detections give "shoe | 1 | 3".
        val count = results?.size ?: 0
        val detail = "$label | ${selectedIndex + 1} | ${detectionResults?.size ?: 0}"
        listener.onPingKafkaEvent("image_search", "image_search_result_display", detail, count.toString())
    }

    private fun fetchGroupDetail(
        groupId: String,
        pageSize: Int,
        pageIndex: Int,
        filter: ProductFilterRequest,
        append: Boolean
    ) {
        // A thrown exception clears `isBusy` so that `loadNextPage` can try again later. `append`
        // tells the collector whether the page extends or replaces the current list.
        viewModelScope.launch {
            try {
                val repo = repository ?: return@launch
                repo.postGroupDetail(groupId, pageSize, pageIndex, filter)
                    ?.collect(PageResultCollector(append, this@ImageSearchViewModel, pageSize, pageIndex))
            } catch (e: Exception) {
                isBusy = false
                Log.e("GroupDetail", "Unhandled Exception: ${e.message}", e)
            }
        }
    }

    fun loadGroupFromStart(
        groupId: String,
        pageSize: Int,
        filterRequest: ProductFilterRequest
    ) {
        // Does not check `isBusy`, so a reload can start while a next-page fetch is still in
        // flight.
        currentPage = 0
        fetchGroupDetail(groupId, pageSize, 0, filterRequest, append = false)
    }

    fun loadNextPage(groupId: String, filterRequest: ProductFilterRequest) {
        // At most one next-page fetch runs at a time, and none runs once `hasMore` is false. With
        // `currentPage` 2, page 3 is requested.
        if (isBusy || !hasMore) return
        isBusy = true
        fetchGroupDetail(groupId, pageSize, currentPage + 1, filterRequest, append = true)
    }

    fun searchImage(
        context: Context,
        bitmap: Bitmap,
        buStore: String,
        requestId: String,
        uId: String,
        membershipLevel: String,
        index: Int,
        oriImageUUid: String,
        boundingMode: String
    ) {
        Log.d("boundingMode", boundingMode)
        viewModelScope.launch {
            // If the bitmap yields no bytes, no search is sent and no error is reported.
            val part = uploadBitmap(context, bitmap, "images") ?: return@launch
            val repo = repository ?: return@launch
            // Each text field is sent as its own `text/plain` multipart body, while `buStore` goes
            // through as a plain string.
            repo.imageSearch(
                image = part,
                requestId = requestId.toRequestBody("text/plain".toMediaType()),
                userId = uId.toRequestBody("text/plain".toMediaType()),
                membershipLevel = membershipLevel.toRequestBody("text/plain".toMediaType()),
                oriImageUUid = oriImageUUid.toRequestBody("text/plain".toMediaType()),
                boundingMode = boundingMode.toRequestBody("text/plain".toMediaType()),
                buStore = buStore
            )?.collect(SearchResultCollector(this@ImageSearchViewModel, requestId, index))
        }
    }

    fun cancelSearch(cancelRequest: CancelRequest) {
        viewModelScope.launch {
            val repo = repository ?: return@launch
            // Collecting is what runs the returned flow. Every emission is dropped, so the caller
            // never learns whether the cancel succeeded.
            repo.postCancelImageSearch(cancelRequest)?.collect(
                object : kotlinx.coroutines.flow.FlowCollector<NetworkResult<Unit>> {
                    override suspend fun emit(value: NetworkResult<Unit>) {
                    }
                }
            )
        }
    }

    internal suspend fun uploadBitmap(
        context: Context,
        bitmap: Bitmap,
        fileKey: String
    ): MultipartBody.Part? {
        // `BitmapProcessingCoroutine` is passed as the suspending block, so the encoding runs on
        // the IO dispatcher.
        val bytes = withContext(Dispatchers.IO, BitmapProcessingCoroutine(bitmap, context))
        if (bytes == null || bytes.isEmpty()) return null
        val body =
            bytes.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, bytes.size)
        // The file name joins `mallUserId` and the current time. With no settings the template
        // prints "null", giving a name such as "null_<millis>.jpeg".
        return MultipartBody.Part.createFormData(
            fileKey, "${ImageSearchManager.getSettings()?.mallUserId}_${ClickUtils.currentTimeMillis()}.jpeg", body
        )
    }

    fun clearImageSource() {
        imageUri = null
        sourceBitmap = null
    }

    internal fun saveBitmapToFile(context: Context, bitmap: Bitmap): File {
        // Named by wall-clock milliseconds and written as JPEG at quality 100 into app-private
        // `filesDir`.
        val fileName = "IMG_" + System.currentTimeMillis() + ".jpg"
        val file = File(context.filesDir, fileName)
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
        return file
    }

    fun saveCapturedPhoto(bitmap: Bitmap) {
        viewModelScope.launch {
            val file = saveBitmapToFile(appContext, bitmap)
            // `timestamp` is the value `deleteExpiredPhotos` later compares against its one-year
            // limit.
            val entity = PhotoEntity(
                fileName = file.name,
                path = file.absolutePath,
                timestamp = System.currentTimeMillis()
            )
            photoDao.insert(entity)
        }
    }

    fun deleteAllPhotos() {
        viewModelScope.launch {
            val all = photoDao.getAllPhotosOnce()
            // Files go first, and a failure on one is printed without stopping the rest. The rows
            // are then removed in a single call.
            all.forEach { p ->
                try {
                    val f = File(p.path)
                    if (f.exists()) f.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            photoDao.deleteAllPhotos()
        }
    }

    // 刪除超過 1 年的照片（timestamp + 1 年 < 現在時間）
    internal suspend fun deleteExpiredPhotos() {
        withContext(Dispatchers.IO) {
            // 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms, with no leap days. The test below is
            // strict, so a photo exactly that old is kept and one a millisecond older is removed.
            val maxAgeMillis = 365L * 24 * 60 * 60 * 1000
            val nowMillis = System.currentTimeMillis()

            val allPhotos = photoDao.getAllPhotosOnce()

            val expiredPhotos = allPhotos.filter { photo ->
                nowMillis - photo.timestamp > maxAgeMillis
            }

            if (expiredPhotos.isNotEmpty()) {
                // 先刪除檔案
                expiredPhotos.forEach { photo ->
                    val file = File(photo.path)
                    if (file.exists()) {
                        file.delete()
                    }
                }

                // 再刪除資料庫中的資料
                val idsToDelete = expiredPhotos.map { it.id }

                photoDao.deletePhotosByIds(idsToDelete)
            }
        }
    }

    // Replaces the last detection result and selects it
    private fun replaceLastResult(result: DetectionResult) {
        // With no detection list yet, the crop is dropped and `cropBitmap` still returns true.
        if (detectionResults == null) return
        // An empty list takes the new result as its only entry.
        if (detectionResults?.isEmpty() == true) {
            detectionResults = listOf(result)
            updatePageIndex(0)
            return
        }
        // With three results, `lastIndex` is 2, only the third entry is replaced, and the
        // selection moves to index 2.
        val lastIndex = detectionResults?.lastIndex ?: 0
        detectionResults = detectionResults?.mapIndexed { index, item ->
            if (index == lastIndex) result else item
        }
        updatePageIndex(lastIndex)
    }

    internal fun updateNetworkResult(requestId: String, result: NetworkResult<List<ProductItem>>) {
        // Only entries whose `requestId` matches get the new data, through `copy`. With no match
        // the entries stay the same, but observers still get a new list.
        detectionResults = detectionResults?.map { item ->
            if (item.requestId == requestId) item.copy(data = result) else item
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Frees the detector when the view model's scope ends.
        detector?.close()
    }

    /**
     * Converts a rectangle drawn in canvas coordinates into bitmap pixels. The image is fitted
     * into `loadingViewSize` at the smaller axis scale and drawn with its top-left at
     * `canvasSize`. For a 1000×500 bitmap in a 500×500 view, the scale is min(0.5, 1) = 0.5 at
     * offset (0,125). A rect (100,175,300,275) then maps to (200,100,600,300), a 400×200 crop.
     */
    fun cropBitmap(
        bitmap: Bitmap?,
        cropRect: Rect?,
        loadingViewSize: Size,
        canvasSize: Offset,
        index: Int,
    ): Boolean {
        Log.d("cropImageByRect image", (bitmap ?: "null").toString())
        Log.d("cropImageByRect rect", (cropRect ?: "null").toString())
        val bmp = bitmap ?: return false
        val rect = cropRect ?: return false
        if (bmp.width <= 0 || bmp.height <= 0) return false
        val loadingW = loadingViewSize.width
        val loadingH = loadingViewSize.height
        val scaleX = loadingW / bmp.width.toFloat()
        val scaleY = loadingH / bmp.height.toFloat()
        val scale = min(scaleX, scaleY)
        val cx = canvasSize.x
        val cy = canvasSize.y

        val localRect = Rect(
            left = (rect.left - cx) / scale,
            top = (rect.top - cy) / scale,
            right = (rect.right - cx) / scale,
            bottom = (rect.bottom - cy) / scale,
        )

        val imgW = bmp.width.toFloat()
        val imgH = bmp.height.toFloat()
        // Clamping applies only to the pixel crop, and the stored `boundingBox` keeps the
        // unclamped `localRect`.
        val cropX = localRect.left.coerceIn(0f, imgW).toInt()
        val cropY = localRect.top.coerceIn(0f, imgH).toInt()
        val cropRight = localRect.right.coerceIn(0f, imgW).toInt()
        val cropBottom = localRect.bottom.coerceIn(0f, imgH).toInt()
        val cropW = cropRight - cropX
        val cropH = cropBottom - cropY
        // A rect lying wholly outside the image, or flat after clamping, gives zero size and
        // returns false with no result changed.
        if (cropW <= 0 || cropH <= 0) return false

        val cropped = Bitmap.createBitmap(bmp, cropX, cropY, cropW, cropH)
        // A confidence of -1 and the USER mode set this crop apart from detector output. A new
        // random `requestId` lets `updateNetworkResult` later attach search data to this entry
        // alone.
        replaceLastResult(
            DetectionResult(
                confidence = -1f,
                boundingBox = localRect,
                thumbnail = cropped,
                requestId = UUID.randomUUID().toString(),
                boundingMode = ProductSourceType.USER.value()
            )
        )
        return true
    }
}
