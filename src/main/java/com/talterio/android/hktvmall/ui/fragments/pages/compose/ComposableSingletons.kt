package com.talterio.android.hktvmall.ui.fragments.pages.compose

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidViewBinding
import databinding.LoadingFooterBinding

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

        /**
         * The key 1161751923 must stay the same in traceEventStart so trace start and end match
         * this group.
         */
        internal val lambda_1: ComposableLambda =
            composableLambdaInstance(1161751923, false) { lazyItemScope: LazyItemScope, composer: Composer, int: Int ->
                if ((int and 0b1010001) != 0b10000 || composer.skipping.not()) {
                    // Tracing calls run only while a trace is recording; start and end must stay
                    // paired.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1161751923, int, -1,
                            "com.talterio.android.hktvmall.ui.fragments.pages.compose.ComposableSingletons\$UnlimitedSkuWaterfallSectionKt.lambda-1.<anonymous> (UnlimitedSkuWaterfallSection.kt:49)"
                        )
                    }

                    // Only the loading indicator is visible in the footer
                    AndroidViewBinding(
                        factory = { inflater, parent, attachToParent ->
                            LoadingFooterBinding.inflate(inflater, parent, attachToParent).also {
                                // The factory runs once when the view is inflated, so these
                                // visibilities are fixed for the footer's lifetime.
                                it.pbLoading.visibility = View.VISIBLE
                                it.vFooter.visibility = View.GONE
                                it.msgContainer.visibility = View.GONE
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Ends the trace section opened above, on the same condition.
                    if (isTraceInProgress())
                        traceEventEnd()
                } else composer.skipToGroupEnd()
            }


    }
}
