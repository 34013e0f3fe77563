/*
 * Holds one reusable composable lambda that shows GreenLabBestBeforeContent, takes a scope
 * argument it never reads, and wraps the call in tracing only while a trace is running.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import c0.f_2

/**
 * Shared composable content for the theme banner's bottom sheet.
 */
internal object `ComposableSingletons$PdpThemeBannerKt` {
    /**
     * Built once with a fixed key, and the same key is passed to traceEventStart, so every
     * composition reuses this one instance.
     */
    internal val lambda_1: Function3<f_2, Composer, Int, Any?> =
        composableLambdaInstance(
            -11092786,
            false
        ) { appModalBottomSheetScope: f_2, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.skipping) {
                // The body runs unless changed masked with 0x51 equals 16 and the composer is
                // skipping; for example, changed 17 masks to 17, so the body runs.
                if (isTraceInProgress()) {
                    traceEventStart(
                        -11092786,
                        changed,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ComposableSingletons\$PdpThemeBannerKt.lambda-1.<anonymous> (PdpThemeBanner.kt:125)"
                    )
                }
                PdpThemeBannerKt.GreenLabBestBeforeContent(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When skipping, the composer still has to move past this group so later groups
                // line up with their stored slots.
                composer.skipToGroupEnd()
            }
        }
}
