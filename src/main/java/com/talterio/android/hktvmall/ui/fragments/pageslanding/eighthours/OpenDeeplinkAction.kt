/*
 * Opens a deeplink string by parsing it and then executing it against the Activity behind the
 * ComposeView, with an external browser allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import android.app.Activity

import androidx.compose.ui.platform.ComposeView

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

internal class OpenDeeplinkAction(
    private val view: ComposeView,
) : (String) -> Unit {
    override fun invoke(deeplink: String) {
        val parser = DeeplinkParser.Parse(deeplink)
        // The cast throws if the view's context is not an Activity.
        val activity = view.context as Activity
        DeeplinkExecutor.Create(activity, parser)
            .setAllowExternalBrowser(true)
            .execute()
    }
}
