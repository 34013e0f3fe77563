/*
 * Runs a link-preview lookup for one URL as a coroutine body. It signals start, then answers from
 * the view model's preferences cache when an entry exists. Otherwise it hands the URL and its
 * source to the extractor, whose listener caches and reports a success, or calls onError on
 * failure.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.data.models.chat.UrlPreviewType as UrlSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.linkpreview.UrlExtractResult as LinkPreviewCacheEntry
import app.linkpreview.LinkPreviewListener as UrlExtractListener
import app.linkpreview.LinkPreviewLoader as UrlExtractor

internal class ExtractUrlCoroutine(
    private val onStart: () -> Unit,
    private val viewModel: GroupChatroomViewModel,
    private val url: String,
    private val onResult: (LinkPreviewCacheEntry) -> Unit,
    private val source: UrlSource,
    private val onError: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onStart()
        // When preferences is null the lookup yields null, so extraction runs and the later cache
        // write is skipped as well.
        val cached = viewModel.preferences?.getLinkPreviewCacheEntry(url)
        if (cached != null) {
            onResult(cached)
            return
        }
        // Nothing cached yet: extract the preview and store it once it arrives
        val extractor = UrlExtractor()
        extractor.setListener(object : UrlExtractListener {
            override fun onSuccess(urlExtractResult: LinkPreviewCacheEntry) {
                // The write is launched in viewModelScope because the listener callback cannot
                // suspend; onResult is called without waiting for it.
                viewModel.viewModelScope.launch {
                    viewModel.preferences?.putLinkPreviewCacheEntry(url, urlExtractResult)
                }
                onResult(urlExtractResult)
            }

            override fun onFailure() {
                onError()
            }
        })
        extractor.load(url, source)
    }
}
