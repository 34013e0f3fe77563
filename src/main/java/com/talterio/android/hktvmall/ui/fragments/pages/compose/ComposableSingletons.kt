package com.talterio.android.hktvmall.ui.fragments.pages.compose

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import app.binding.PageLoadingCellBinding

/**
 * Composable singleton lambdas.
 *
 * Holds the list item that shows the loading footer of the waterfall section.
 */
object ComposableSingletons {

    /**
     * Lambdas for UnlimitedSkuWaterfallSection are held here as single instances so recomposition
     * reuses them instead of allocating new ones.
     */
    object UnlimitedSkuWaterfallSectionKt {

        internal val loadingFooter: @Composable LazyStaggeredGridItemScope.() -> Unit = {
            // Only the loading indicator is visible in the footer
            AndroidViewBinding(
                factory = { inflater, parent, attachToParent ->
                    PageLoadingCellBinding.inflate(inflater, parent, attachToParent).also {
                        // The factory runs once when the view is inflated, so these
                        // visibilities are fixed for the footer's lifetime.
                        it.pbLoading.visibility = View.VISIBLE
                        it.vFooter.visibility = View.GONE
                        it.msgContainer.visibility = View.GONE
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
