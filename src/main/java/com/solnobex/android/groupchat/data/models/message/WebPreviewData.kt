/*
 * Web link preview; title, description and domain are required, image URL defaults to null.
 */
package com.solnobex.android.groupchat.data.models.message

data class WebPreviewData(
    val title: String,
    val description: String,
    val domain: String,
    val imageUrl: String? = null
    )
