/*
 * Runs ML Kit object detection on a still bitmap and turns each found object into a
 * DetectionResult with a crop, a confidence and a fresh request id. Callers share one instance
 * through getOrCreate. close shuts the ML Kit client and clears the shared slot, so the next
 * getOrCreate builds a new detector.
 */
package app.imagesearch.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Rect
import app.imagesearch.model.ProductSourceType
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.objects.ObjectDetection
import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions
import com.solnobex.android.imagesearch.data.DetectionResult
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Finds the objects in a picture with ML Kit and gives one search region per object, with its
 * crop. One detector is shared until it is closed.
 */
internal class ObjectDetector private constructor() {

    /**
     * Single-image mode with multiple objects and classification, so one call can return several
     * objects, each with labels.
     */
    private val client = ObjectDetection.getClient(
        ObjectDetectorOptions.Builder()
            .setDetectorMode(ObjectDetectorOptions.SINGLE_IMAGE_MODE)
            .enableMultipleObjects()
            .enableClassification()
            .build()
    )

    suspend fun detect(context: Context, bitmap: Bitmap): List<DetectionResult> {
        // Suspends until the ML Kit task ends: success resumes with the object list, and failure
        // rethrows the task's exception to the caller.
        val objects = suspendCancellableCoroutine { cont ->
            client.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resumeWithException(it) }
        }
        return objects.mapNotNull { obj ->
            val box = obj.boundingBox
            // Clamped so the crop stays inside the bitmap. On a 100×80 bitmap, a box from x −10 to
            // 50 gives left 0 and width 50. A box wholly past the right edge gives width 0 and is
            // dropped.
            val left = box.left.coerceIn(0, bitmap.width)
            val top = box.top.coerceIn(0, bitmap.height)
            val width = box.right.coerceIn(0, bitmap.width) - left
            val height = box.bottom.coerceIn(0, bitmap.height) - top
            if (width <= 0 || height <= 0) return@mapNotNull null
            // boundingBox keeps the unclamped box, while thumbnail uses the clamped one.
            // Confidence is the best label score, or 0 when there are no labels.
            DetectionResult(
                confidence = obj.labels.maxOfOrNull { it.confidence } ?: 0f,
                boundingBox = Rect(box.left.toFloat(), box.top.toFloat(), box.right.toFloat(), box.bottom.toFloat()),
                thumbnail = Bitmap.createBitmap(bitmap, left, top, width, height),
                requestId = UUID.randomUUID().toString(),
                boundingMode = ProductSourceType.AUTO.value()
            )
        }
    }

    fun close() {
        client.close()
        // The companion is the same lock that getOrCreate takes. The identity check stops a
        // detector that is no longer shared from clearing a newer one.
        synchronized(ObjectDetector) {
            if (instance === this) instance = null
        }
    }

    companion object {
        private var instance: ObjectDetector? = null

        fun getOrCreate(context: Context): ObjectDetector = synchronized(this) {
            instance ?: ObjectDetector().also { instance = it }
        }
    }
}
