package com.solnobex.android.groupchat.data.models.upload

/**
 * Stages of one media upload: a video is handled (compressed) first, then the file is uploaded,
 * then the message that carries it is sent.
 */
enum class UploadStatus {
    /**
     * Only videos pass through HANDLE_VIDEO; other media start at UPLOADING.
     */
    HANDLE_VIDEO,
    UPLOADING,
    FILE_UPLOADED,
    SUCCESS,
    FAILED,
    CANCELLED
}
