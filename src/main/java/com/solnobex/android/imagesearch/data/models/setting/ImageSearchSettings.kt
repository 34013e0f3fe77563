package com.solnobex.android.imagesearch.data.models.setting

/**
 * What the host app gives the image search: the server (base url, the paths of the search, cancel
 * and original photo upload calls, the api key) and the user (language, mall user id, membership).
 */
data class ImageSearchSettings(
    val baseUrl: String? = null,
    val imageSearch: String? = null,
    val cancelSearch: String? = null,
    val originalPhotoUpload: String? = null,
    val apiKey: String? = null,
    val language: Language = Language.zh,
    val mallUserId: String? = null,
    val membershipLevel: String? = null,
) {
    /**
     * Every field here is null except language, which is zh.
     */
    companion object {
        /** No server yet: the host app sets the real settings before the camera opens. */
        fun getDefault(): ImageSearchSettings = ImageSearchSettings()
    }
}
