/*
 * A download outcome, either Success or Error, each carrying a message string.
 */
package com.solnobex.android.groupchat.domain.model

sealed class DownloadResult {
    data class Success(val message: String) : DownloadResult()
    data class Error(val message: String) : DownloadResult()
}
