/*
 * Builds an image search URL by joining the settings' baseUrl and path directly, with no slash
 * added.
 */
package app.imagesearch

import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings

object ImageSearchUrls {
    fun buildImageSearchUrl(path: String, imageSearchSettings: ImageSearchSettings): String {
        val base = imageSearchSettings.baseUrl
        return base + path
    }

}
