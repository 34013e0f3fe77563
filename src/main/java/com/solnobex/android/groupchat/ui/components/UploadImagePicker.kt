package com.solnobex.android.groupchat.ui.components

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.chat.ui.MediaPickerHandler
import com.solnobex.android.groupchat.utils.ImageLoader
import com.solnobex.android.groupchat.utils.dpToPx
import com.solnobex.android.groupchat.utils.setOnSafeClickListener
import com.talterio.android.hktvmall.R

/**
 * An avatar image with an edit button. Tapping the image opens the gallery for one image, the
 * edit button opens the camera. A picked image is shown at once and its Uri kept in imageUrl
 * until the screen uploads it; imageUrl stays null while nothing new was picked.
 */
class UploadImagePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = AppCompatImageView(context).apply {
        scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
    }
    private val editPhotoButton = AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_camera)
    }
    private var pickerHandler: MediaPickerHandler? = null
    private var listener: UploadImagePickerListener? = null

    var imageUrl: String? = null

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The edit button is added second, so the 24dp button is drawn over the image at the
        // bottom-end corner.
        addView(
            editPhotoButton,
            LayoutParams(dpToPx(24), dpToPx(24), Gravity.BOTTOM or Gravity.END)
        )
        // Both clicks do nothing until setCameraImagePickerHandler has set the handler. The
        // gallery is asked for one image.
        imageView.setOnSafeClickListener { pickerHandler?.openGallery(1) }
        editPhotoButton.setOnSafeClickListener { pickerHandler?.requestCameraPermission() }
    }

    /**
     * Must be called before the fragment is started, as the handler registers its launchers.
     */
    fun setCameraImagePickerHandler(fragment: Fragment) {
        pickerHandler = MediaPickerHandler(fragment, context, false).apply {
            setPickerCallback(object : UploadImagePickerListener {
                override fun onUrisSelected(uris: List<Uri>) {
                    // Only the first picked Uri is used; an empty list changes nothing.
                    uris.firstOrNull()?.let { onImagePicked(it) }
                }
            })
        }
    }

    fun setUploadImagePickerListener(listener: UploadImagePickerListener) {
        this.listener = listener
    }

    fun setShowEditPhotoBtn(visibility: Int) {
        editPhotoButton.visibility = visibility
    }

    /**
     * Loading a url leaves imageUrl as it is, so imageUrl reports only a picked image.
     */
    fun loadImage(url: String?, placeholderResId: Int) {
        ImageLoader.loadImage(imageView, url, placeholderResId)
    }

    private fun onImagePicked(uri: Uri) {
        // imageUrl is set before the listener hears, so onStateChanged already sees the new value.
        imageUrl = uri.toString()
        imageView.setImageURI(uri)
        listener?.onUrisSelected(listOf(uri))
        listener?.onStateChanged()
    }
}
