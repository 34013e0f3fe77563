/*
 * Holds an image's type, format, url and hover image url, all optional.
 */
package com.solnobex.android.imagesearch.data.models.search

data class GroupImage(
    val imageType: String? = null,
    val format: String? = null,
    val url: String? = null,
    val hoverImageUrl: String? = null
)
