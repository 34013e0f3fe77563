package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Cached composable lambdas declared in RecentlyViewedBadge.kt.
 */
@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$RecentlyViewedBadgeKt` {
    /**
     * Created once as a process-wide singleton. Because the instance is stable, callers that pass
     * it as content can skip recomposition.
     */
    internal val `lambda-1`: (Composer, Int) -> Any? =
        composableLambdaInstance(
            -398353327,
            false,
        ) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                // When the changed bits report no change and the composer is skipping, the badge
                // output from the last pass is kept.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // This is a trace marker only. The string names the source position of the
                    // lambda, and the key must equal the one given to composableLambdaInstance.
                    traceEventStart(
                        -398353327,
                        changed,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.searchs.component" +
                            ".ComposableSingletons\$RecentlyViewedBadgeKt.lambda-1.<anonymous> " +
                            "(RecentlyViewedBadge.kt:40)",
                    )
                }
                // The badge is called with no arguments, so its output depends on nothing inside
                // this lambda.
                RecentlyViewedBadge()
                // This ends the section opened above under the same check, which keeps the start
                // and end calls paired.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
}
