package com.solnobex.android.imagesearch.data.models

import com.solnobex.android.imagesearch.data.models.setting.ImageSearchSettings

/** The paths of the image search calls below the base url, as the settings give them. */
data class ApiEndpoints(
    val imageSearch: String?,
    val postCancelImageSearch: String?,
    val uploadOriginalImage: String?,
) {
    companion object {
        /**
         * A null settings gives all three paths as null. The names differ here: cancelSearch fills
         * postCancelImageSearch, and originalPhotoUpload fills uploadOriginalImage.
         */
        fun from(settings: ImageSearchSettings?): ApiEndpoints =
            ApiEndpoints(settings?.imageSearch, settings?.cancelSearch, settings?.originalPhotoUpload)
    }
}
