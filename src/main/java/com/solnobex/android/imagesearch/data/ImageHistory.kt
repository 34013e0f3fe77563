/*
 * Pairs an integer id with an image URL as one history entry.
 */
package com.solnobex.android.imagesearch.data

data class ImageHistory (
    val id: Int,
    val url: String
)
