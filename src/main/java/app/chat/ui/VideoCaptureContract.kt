package app.chat.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * Intent-based video capture contract.
 * Launches the device camera app to record a video and saves it to the given Uri.
 * The Uri must be writable (e.g., FileProvider Uri). On success, resultCode == RESULT_OK.
 */
class VideoCaptureContract : ActivityResultContract<Uri, Boolean>() {
    /**
     * Recording is capped at 15 seconds at high quality. The camera app writes directly to the
     * given Uri and returns no data.
     */
    override fun createIntent(context: Context, input: Uri): Intent =
        Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
            // Write video to provided Uri (MediaStore.EXTRA_OUTPUT)
            putExtra(MediaStore.EXTRA_OUTPUT, input)
            // Limit duration to 15 seconds
            putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15)
            // Video quality (0 = low, 1 = high)
            putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        }

    /**
     * The returned Intent is ignored. False covers both cancellation and failure.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == android.app.Activity.RESULT_OK
}
