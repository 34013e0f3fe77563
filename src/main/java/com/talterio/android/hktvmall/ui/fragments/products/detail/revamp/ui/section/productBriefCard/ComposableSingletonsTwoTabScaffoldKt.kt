package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Shared composable tab contents for the two-tab scaffold samples.
 */
internal object `ComposableSingletons$TwoTabScaffoldKt` {
    /**
     * Content for the first tab. It takes no inputs, so only the change flags and the composer's
     * skipping state decide whether it reruns.
     */
    internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -1246054127,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1246054127,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$TwoTabScaffoldKt.lambda-1.<anonymous> (TwoTabScaffold.kt:434)"
                )
            }
            // A changed value of 0 passes no stability information, so the sample decides for
            // itself whether to skip.
            TwoTabScaffoldKt.SampleShippingReturns(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Content for the second tab, built the same way as lambda_1. The two are independent, so
     * their order does not matter.
     */
    internal val lambda_2: Function2<Composer, Int, Any?> = composableLambdaInstance(
        1671221096,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xB) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1671221096,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$TwoTabScaffoldKt.lambda-2.<anonymous> (TwoTabScaffold.kt:437)"
                )
            }
            TwoTabScaffoldKt.SampleTerms(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
