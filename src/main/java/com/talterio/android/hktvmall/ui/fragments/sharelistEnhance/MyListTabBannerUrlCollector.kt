/*
 * Keeps the my-list tab's banner card in step with the view model's banner URL flow. Each new
 * result either passes banner data to the fragment's setMabsBanner or hides the card.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance

import android.view.View
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.data.intent.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Observes the banner URL flow; shows the banner on success and hides it on error.
internal class MyListTabBannerUrlCollector(
    private val fragment: MyListTabFragmentKt
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection runs in its own child coroutine, so invoke returns at once while collecting
        // continues until scope is cancelled.
        scope.launch {
            // collectLatest drops work for an older result when a newer one arrives; other
            // response types are ignored.
            fragment.dataActivityViewModel.bannerUrlFlow.collectLatest { result ->
                when (result) {
                    is ApiResponse.Error -> {
                        // Errors are logged and the banner card is hidden, so a failed load leaves
                        // no empty space.
                        LogUtils.e("bannerUrlFlow", result.error.stackTraceToString())
                        // When the fragment's binding is null the assignment is skipped, so a
                        // result that arrives with no view does nothing.
                        fragment.binding?.cvBannerLayout?.visibility = View.GONE
                    }
                    is ApiResponse.Success -> {
                        // No banner is handled like a failed load: the card is hidden.
                        result.data?.let { fragment.setMabsBanner(it) }
                            ?: run { fragment.binding?.cvBannerLayout?.visibility = View.GONE }
                    }
                    else -> {}
                }
            }
        }
    }
}
