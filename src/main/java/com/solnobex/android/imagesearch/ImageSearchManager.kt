package com.solnobex.android.imagesearch

import android.content.Context
import android.content.pm.PackageManager
import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings
import com.solnobex.android.imagesearch.data.network.NetworkManager

/**
 * Entry of the image search: keeps the settings the host app gives and tells whether the device can
 * search by picture (it needs a camera).
 */
object ImageSearchManager {
    /**
     * Volatile so settings set on one thread are seen on others.
     */
    @Volatile
    private var settings: ImageSearchSettings? = null
    private var appContext: Context? = null

    fun getSettings(): ImageSearchSettings? = settings

    fun getAppContext(): Context? = appContext

    /** Takes new settings; a changed base url is used from the next request on. */
    fun initialize(context: Context, newSettings: ImageSearchSettings) {
        // The application context is kept, so this singleton holds no activity.
        appContext = context.applicationContext
        // On the first call there are no earlier settings, so the base url counts as changed.
        val baseUrlChanged = settings?.baseUrl != newSettings.baseUrl
        // Set before clear(), so anything that reads getSettings() after the clear sees the new
        // base url.
        settings = newSettings
        if (baseUrlChanged) NetworkManager.getInstance(context.applicationContext).clear()
    }

    @JvmStatic
    fun setup(context: Context, newSettings: ImageSearchSettings) = initialize(context, newSettings)

    /**
     * Any camera counts: front, back or external.
     */
    @JvmStatic
    fun isDeviceSupport(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
