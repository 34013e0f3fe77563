/*
 * Shares text through the system chooser using the Context the instance holds. The two Koc methods
 * first turn an id into a deep link with DeepLinkCreator, then take the same path as plain text.
 */
package com.talterio.android.hktvmall.ui.utils

import android.content.Context
import android.content.Intent
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator

/**
 * Share manager to control the logic of sharing actions.
 */
class ShareManager(private val context: Context) {

    /**
     * Builds a plain-text ACTION_SEND intent and wraps it in an untitled chooser for the user to
     * pick a target app.
     */
    private fun shareToChooser(content: String) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, content)
            type = "text/plain"
        }

        context.startActivity(Intent.createChooser(intent, null))
    }

    fun share(content: String) {
        shareToChooser(content)
    }

    fun shareKocPost(postUuid: String) {
        shareToChooser(DeepLinkCreator.createKocPostDeepLink(postUuid))
    }

    fun shareKocUser(userId: String) {
        shareToChooser(DeepLinkCreator.createKocUserDeepLink(userId))
    }
}
