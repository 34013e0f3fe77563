package app.linkpreview

/**
 * Hears how a link preview load ended: the extracted preview, or a failure (no page or no preview
 * data on it).
 */
interface LinkPreviewListener {
    /**
     * Gets the extracted preview data for the requested link.
     */
    fun onSuccess(urlExtractResult: UrlExtractResult)

    /**
     * Carries no cause, so a missing page and a page without preview data look the same.
     */
    fun onFailure()
}
