/*
 * A page-finished callback that restarts cookie watching for the loaded page's origin.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import android.net.Uri
import com.talterio.android.hktvmall.ui.utils.EverutsCookieWatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs when a page of the form has loaded: watches the page's cookies and reloads the web view
 * once the Everuts handshake cookies change, so the form picks up the new session.
 */
internal class EverutsRequestFormPageLoaded(
    private val fragment: EverutsRequestFormWebViewFragment,
    private val coroutineScope: CoroutineScope,
) : (String?) -> Unit {
    override fun invoke(url: String?) {
        // A null url, or one with no host, ends the call before any watcher is touched.
        val uri = url?.let { Uri.parse(it) } ?: return
        if (uri.host.isNullOrEmpty()) return
        fragment.cookieWatcher?.stop()
        fragment.cookieWatcher = EverutsCookieWatcher("${uri.scheme}://${uri.host}", {
            // Each cookie change launches a new coroutine in coroutineScope that reloads the web
            // view.
            coroutineScope.launch(block = EverutsRequestFormCookieChangeReload(fragment))
        }).also { it.start() }
    }
}
