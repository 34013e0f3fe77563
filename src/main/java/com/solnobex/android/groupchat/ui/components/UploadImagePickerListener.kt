package com.solnobex.android.groupchat.ui.components

import android.net.Uri

/**
 * Callbacks of the image picker. Screens usually listen only for onStateChanged; the picker
 * itself takes the picked Uris.
 */
interface UploadImagePickerListener {
    fun onStateChanged() {}

    fun onUrisSelected(uris: List<Uri>) {}

    /**
     * A single Uri is forwarded to onUrisSelected as a one-item list.
     */
    fun onUriSelected(uri: Uri) {
        onUrisSelected(listOf(uri))
    }
}
