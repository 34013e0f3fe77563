/*
 * Uses a content provider's onCreate as a startup hook to set up ImageSearchManager with default
 * settings. It first asks ImageSearchManager whether the device is supported and skips setup when
 * it is not. Any exception thrown during setup is logged and swallowed. The data operations serve
 * nothing: they return null or zero.
 */
package com.solnobex.android.imagesearch.core.initializer

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings
import com.solnobex.android.imagesearch.ImageSearchManager

class SolnobexImageSearchInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Returns false only when the provider has no context yet.
        val context = context ?: return false

        try {
            // Check if device supports the feature
            if (!ImageSearchManager.isDeviceSupport(context)) {
                Log.w("SolnobexInitProvider", "Device not supported for SolnobexImageSearch")
                // An unsupported device still returns true, so the provider counts as loaded and
                // only the setup is skipped.
                return true
            }

            // Initialize with default settings
            val defaultSettings = ImageSearchSettings.getDefault()

            ImageSearchManager.initialize(context, defaultSettings)

            Log.d("SolnobexInitProvider", "Auto-initialized with default settings")

        } catch (e: Exception) {
            // Swallowed so that a failed setup does not throw out of onCreate; ImageSearchManager
            // simply stays without these settings.
            Log.e("SolnobexInitProvider", "Auto-initialization failed", e)
        }

        return true
    }

    // Required but unused ContentProvider methods
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    /**
     * Every call gets no type, no inserted URI and a count of zero rows changed.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int = 0

    companion object
}
