/*
 * The coroutine body for the form's first load. The cookies are added before the load so the first
 * request can carry them.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.talterio.android.hktvmall.ui.utils.EverutsRequestFormWebViewHelper
import kotlinx.coroutines.CoroutineScope

/** First load of the form: sets the cookies the form needs, then loads it (POST or GET). */
internal class EverutsRequestFormInitialLoad(
    private val uri: Uri,
    private val fragment: EverutsRequestFormWebViewFragment,
    private val webView: WebView,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EverutsRequestFormWebViewHelper.addNecessaryCookies(listOf(uri), context)
        val view = webView
        // performLoadUrl is an extension declared on the fragment, so with(fragment) brings it
        // into scope for view.
        with(fragment) { view.performLoadUrl(uri) }
    }
}
