/*
 * The coroutine body launched by the cookie watcher's change callback. The scope parameter is
 * unused, and the reload runs in whatever context the launch gave it.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import kotlinx.coroutines.CoroutineScope

// Reloads the fragment's current WebView, if any.
internal class EverutsRequestFormCookieChangeReload(
    private val fragment: EverutsRequestFormWebViewFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing if the WebView was never created or the reference is null.
        fragment.webView?.reload()
    }
}
