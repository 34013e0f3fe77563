/*
 * Decides for each navigation whether the WebView loads it itself (returning false) or the
 * fragment takes it over (returning true), and passes each finished page's url, which may be null,
 * to onLoad.
 */
package com.talterio.android.hktvmall.ui.fragments.webview

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client of the form: links the app handles itself (any scheme other than http and https)
 * go back to the app through its deeplink; every finished page is reported to onLoad.
 */
internal class EverutsRequestFormWebViewClient(
    private val context: Context,
    private val fragment: EverutsRequestFormWebViewFragment,
    private val onLoad: (String?) -> Unit,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url ?: return false
        // A url with no scheme compares as the empty string, so it is taken over like any custom
        // scheme.
        val scheme = url.scheme.orEmpty()
        if (scheme == "http" || scheme == "https") return false
        // With no activity the method returns false, and the WebView tries to load the url itself.
        val activity = fragment.fragmentActivity ?: return false
        fragment.backToHomepage(url.toString(), activity)
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onLoad(url)
    }
}
