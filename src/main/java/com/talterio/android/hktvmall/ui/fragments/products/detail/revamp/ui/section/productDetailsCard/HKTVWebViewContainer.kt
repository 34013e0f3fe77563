/*
 * Shows a static HTML string in a Compose-hosted WebView with JavaScript off, and sends every
 * tapped link to the app's deeplink handling instead of navigating inside the WebView. The WebView
 * and its client are built once in the factory, and they find the Activity only when a link is
 * tapped.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

@Composable
fun HTMLWebViewContent(
	baseUrl: String,
	data: String,
	mimeType: String,
	encoding: String,
	historyUrl: String,
	modifier: Modifier = Modifier
) {
	val context = LocalContext.current

	// 沿 ContextWrapper 链向上查找 Activity
	fun findActivity(context: Context): Activity? {
		var current = context
		while (current is ContextWrapper) {
			if (current is Activity) return current
			current = current.baseContext
		}
		return null
	}

	// The client outlives recompositions, so it calls this state-backed lambda to pick up the
	// newest context instead of the first one.
	val activityProvider by rememberUpdatedState { findActivity(context) }

	AndroidView(
		factory = { ctx ->
			WebView(ctx).apply {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null)
				settings.javaScriptEnabled = false
				webViewClient = object : WebViewClient() {
					override fun onReceivedSslError(
						view: WebView,
						handler: SslErrorHandler,
						error: SslError
					) {
						// The default handling cancels the load, so pages with certificate errors
						// do not display.
						super.onReceivedSslError(view, handler, error)
					}

					override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
						handleUrl(url)
						// Returning true means the WebView never loads the link itself, even when
						// the deeplink is not executed.
						return true
					}

					override fun shouldOverrideUrlLoading(
						view: WebView,
						request: WebResourceRequest
					): Boolean {
						// A request without a URL is still consumed, so nothing happens.
						request.url?.toString()?.let { url ->
							handleUrl(url)
						}
						return true
					}

					private fun handleUrl(url: String) {
						if (url.isBlank()) return

						// With no Activity in the wrapper chain, the tap is silently dropped.
						val activity = activityProvider() ?: return
						val parser = DeeplinkParser.Parse(url)
						val executor = DeeplinkExecutor.Create(activity, parser)
						executor.setAllowExternalBrowser(true)
						executor.setAllowInternalPhoto(true)
						if (parser.isDefined() && !executor.ignored()) {
							executor.execute()
						}
					}
				}

				// The update block is empty, so later changes to these parameters are never loaded
				// into the WebView.
				loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
			}
		},
		modifier = modifier,
		update = { }
	)
}
