/*
 * Wraps a fragment's activity-result launchers for the camera, video capture and the system photo
 * picker, and reports chosen media Uris to the listener given to setPickerCallback. Every launcher
 * is registered while the handler is constructed, so it must be built during the fragment's setup,
 * as registerForActivityResult requires. A camera request first asks for the CAMERA permission. On
 * grant, it creates a Uri, remembers it in pendingCameraUri and launches TakePicture; a successful
 * capture is copied into shared Pictures before the Uri is reported. Gallery results pass through
 * handleSelectedMedia, which enforces MAX_SELECTION.
 */
package app.chat.ui

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.resources.ResourceIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.solnobex.android.groupchat.ui.components.UploadImagePickerListener
import com.solnobex.android.groupchat.utils.FileHelper
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.loadBytes
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaPickerHandler(
    fragment: Fragment,
    private val context: Context,
    private val allowVideo: Boolean,
) : Serializable {

    companion object {
        /**
         * Upper bound passed to the multi-item picker and checked again in handleSelectedMedia.
         */
        const val MAX_SELECTION = 10
    }

    /**
     * Null until setPickerCallback runs; results arriving before then are dropped by the safe
     * calls.
     */
    private var pickerCallback: UploadImagePickerListener? = null

    /**
     * Carries the target Uri from launchCamera to the TakePicture result, which only reports
     * success and not a location.
     */
    private var pendingCameraUri: Uri? = null
    private var pendingPhotoUri: Uri? = null

    private val cameraPermissionLauncher =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                launchCamera()
            } else {
                // On denial an alert is shown and nothing reaches pickerCallback.
                Util.showAlertDialog(context, context.getString(ResourceIds.cameraPermissionDenied))
            }
        }

    /**
     * The Boolean is TakePicture's success flag; a false result or a null pending Uri does
     * nothing.
     */
    private val takePictureLauncher = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { granted ->
        if (granted) {
            pendingCameraUri?.let {
                saveImageToGallery(it)
                // The capture is reported as a one-item list through the same onUrisSelected path
                // that gallery picks use.
                pickerCallback?.onUrisSelected(listOf(it))
            }
        }
    }

    private val recordVideoLauncher = fragment.registerForActivityResult(VideoCaptureContract()) { ok ->
        if (ok) pendingPhotoUri?.let { pickerCallback?.onUriSelected(it) }
    }

    private val multiPickLauncher = fragment.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(MAX_SELECTION)) { uris ->
        handleSelectedMedia(uris)
    }

    /**
     * A cancelled single pick yields null and is ignored; a chosen item is wrapped in a list so
     * both pickers share handleSelectedMedia.
     */
    private val singlePickLauncher = fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { handleSelectedMedia(listOf(it)) }
    }

    fun setPickerCallback(callback: UploadImagePickerListener) {
        pickerCallback = callback
    }

    fun requestCameraPermission() {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * A count of exactly 1 opens the single picker. Any other value, including 0, opens the multi
     * picker capped at MAX_SELECTION. Both branches request images, plus videos when allowVideo
     * is set.
     */
    fun openGallery(selectionCount: Int) {
        // Any exception from building or launching the request is logged at debug level and
        // swallowed, so the caller then gets no result.
        try {
            val mediaType =
                if (allowVideo) ActivityResultContracts.PickVisualMedia.ImageAndVideo
                else ActivityResultContracts.PickVisualMedia.ImageOnly
            val (launcher, request) =
                if (selectionCount == 1) {
                    singlePickLauncher to PickVisualMediaRequest(mediaType)
                } else {
                    multiPickLauncher to PickVisualMediaRequest(mediaType)
                }

            launcher.launch(request)

        } catch (e: Exception) {
            Log.d(
                "CameraImagePickerHandler",
                "openGallery: ${e.message.toString()}"
            )
        }
    }

    private fun handleSelectedMedia(uris: List<Uri>) {
        // An empty list, which the multi picker returns on cancel, is only logged.
        if (uris.isNotEmpty()) {
            Log.d("PhotoPicker", "Number of items selected: ${uris.size}")
            // Over the limit nothing is reported. The non-cancelable dialog forces a choice:
            // confirm reopens the multi picker and cancel dismisses. E.g. 12 items show the dialog
            // with no callback, while 10 items pass straight through.
            if (uris.size > MAX_SELECTION) {
                MaterialAlertDialogBuilder(context)
                    .setMessage(context.getString(ResourceIds.mediaSelectionLimit))
                    .setPositiveButton(context.getString(ResourceIds.mediaSelectionLimitConfirm)) { _, _ -> openGallery(MAX_SELECTION) }
                    .setNegativeButton(context.getString(ResourceIds.mediaSelectionLimitCancel)) { dialog, _ -> dialog.dismiss() }
                    .setCancelable(false)
                    .show()
                return
            }
            pickerCallback?.onUrisSelected(uris)
        } else {
            Log.d("PhotoPicker", "No media selected")
        }
    }


    private fun launchCamera() {
        // If no Uri can be created, pendingCameraUri is reset to null and the camera is not
        // launched, so an earlier Uri is never reused for a new capture.
        val uri = FileHelper.createImageUri(context)
        pendingCameraUri = uri
        uri?.let { takePictureLauncher.launch(it) }
    }

    private fun saveImageToGallery(uri: Uri) {
        // Unreadable bytes end the copy silently; the caller still reports the Uri afterwards.
        val imageBytes = uri.loadBytes(context) ?: return

        // The display name is the current local time in this pattern, followed by .jpeg.
        val name = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        try {
            val contentResolver = context.contentResolver

            // Define the image metadata
            val imageValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "$name.jpeg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH is a MediaStore column added in API 29 that places the file under
                // Pictures in shared storage.
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }

            // Insert the image into the media store
            val imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues)

            // A null insert result skips both writing and scanning.
            imageUri?.let {
                val outputStream: OutputStream? = contentResolver.openOutputStream(it)
                // A null output stream skips the write, but the scan below still runs.
                outputStream?.apply {
                    write(imageBytes)
                    close()
                }

                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(it.path),
                    null,
                    null,
                )
            }
        } catch (e: IOException) {
            // IOExceptions are only printed, so a failed gallery copy does not stop the camera Uri
            // from being reported.
            e.printStackTrace()
        }
    }
}
