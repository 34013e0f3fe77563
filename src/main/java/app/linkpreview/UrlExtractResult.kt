/*
 * Mutable holder for one link preview, filled in place by LinkPreviewLoader.
 */
package app.linkpreview

data class UrlExtractResult(
    var title: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var domain: String? = null,
    var timestamp: Long? = null
)
