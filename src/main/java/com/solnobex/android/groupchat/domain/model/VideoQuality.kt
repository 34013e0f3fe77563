package com.solnobex.android.groupchat.domain.model

/**
 * Target quality of a compressed video.
 */
enum class VideoQuality {
    /**
     * The only quality, so every compressed video targets this one.
     */
    SD_480P
}
