/*
 * Turns a Media3 Transformer export into a suspending call that returns a Result, so callers don't
 * deal with the transformer's listener themselves.
 */
package app.video

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.solnobex.android.groupchat.domain.model.VideoQuality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

/**
 * Re-encodes a video to H.264 scaled to the quality's height, writing it to targetFile. The
 * transformer runs on the main looper; cancelling the caller cancels the export.
 */
class VideoCompressor(private val context: Context) {

    /**
     * Resolves with the target file on success or with the ExportException as a failure; it
     * suspends until one of the listener callbacks arrives.
     */
    suspend fun compress(sourceUri: Uri, targetFile: File, quality: VideoQuality): Result<File> =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val transformer = Transformer.Builder(context)
                    .setVideoMimeType(MimeTypes.VIDEO_H264)
                    .addListener(object : Transformer.Listener {
                        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                            // Resumes only while the coroutine is still active, so a callback that
                            // arrives after cancellation is dropped.
                            if (continuation.isActive) continuation.resume(Result.success(targetFile))
                        }

                        override fun onError(
                            composition: Composition,
                            exportResult: ExportResult,
                            exportException: ExportException
                        ) {
                            if (continuation.isActive) continuation.resume(Result.failure(exportException))
                        }
                    })
                    .build()
                // Only one video effect is applied and no audio effects; createForHeight scales
                // each frame to the given height and keeps the aspect ratio, e.g. a 1080x1920
                // source becomes 270x480.
                val editedItem = EditedMediaItem.Builder(MediaItem.fromUri(sourceUri))
                    .setEffects(Effects(emptyList(), listOf(Presentation.createForHeight(heightOf(quality)))))
                    .build()
                transformer.start(editedItem, targetFile.absolutePath)
                // Registered after start, so cancelling the caller's coroutine stops an export
                // that is already running.
                continuation.invokeOnCancellation { transformer.cancel() }
            }
        }

    /**
     * The when has no else branch, so every VideoQuality entry needs a height here, and adding a
     * quality without one fails to compile.
     */
    private fun heightOf(quality: VideoQuality): Int = when (quality) {
        VideoQuality.SD_480P -> 480
    }
}
