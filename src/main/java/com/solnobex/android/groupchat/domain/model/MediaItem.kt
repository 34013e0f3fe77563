/*
 * Holds one media reference: its URL, its media type and a nullable name.
 */
package com.solnobex.android.groupchat.domain.model

import com.solnobex.android.groupchat.data.models.upload.MediaType

data class MediaItem(
    val url: String,
    val type: MediaType,
    val name: String?,
)
