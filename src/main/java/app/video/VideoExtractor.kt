package app.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * Takes a still frame out of a video, used as the upload thumbnail.
 */
class VideoExtractor(private val context: Context) {

    /**
     * The frame nearest to the first second, or null when the video can't be read.
     */
    fun extractFrame(uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            // CLOSEST_SYNC takes the key frame nearest one second, which can fall before or after
            // it. The call may also return null.
            retriever.getFrameAtTime(FRAME_TIME_US, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            null
        } finally {
            // Released on every path, including when setDataSource throws.
            retriever.release()
        }
    }

    companion object {
        /**
         * In microseconds: 1_000_000 is one second.
         */
        private const val FRAME_TIME_US = 1_000_000L
    }
}
