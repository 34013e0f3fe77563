package com.solnobex.android.groupchat.data.models.upload

/**
 * Extension function to check if a status is terminal (upload finished)
 */
fun UploadStatus.isTerminalStatus(): Boolean {
    // Terminal statuses are SUCCESS, FAILED and CANCELLED. FAILED counts as terminal even though
    // canRetry() allows it to be retried.
    return this == UploadStatus.SUCCESS || this == UploadStatus.FAILED || this == UploadStatus.CANCELLED
}
