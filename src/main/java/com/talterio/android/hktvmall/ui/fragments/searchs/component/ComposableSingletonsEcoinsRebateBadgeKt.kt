package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Cached composable lambdas declared in EcoinsRebateBadge.kt.
 */
@Suppress("ktlint:standard:class-naming")
object `ComposableSingletons$EcoinsRebateBadgeKt` {
    /**
     * Built once and held for the process, so every call site shares the same lambda instance and
     * recomposition can compare it by identity. The key matches the trace key below.
     */
    internal val `lambda-1`: (Composer, Int) -> Any? = composableLambdaInstance(972776443, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // Bits 0xb of changed equal to 2 means the caller reported nothing changed, so while
            // skipping the whole group is reused as is.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    972776443,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.searchs.component" +
                        ".ComposableSingletons\$EcoinsRebateBadgeKt.lambda-1.<anonymous> " +
                        "(EcoinsRebateBadge.kt:75)",
                )
            }
            // Fixed sample of 10 in a 100 dp wide box. Nothing here depends on outside state,
            // which is why the lambda can be cached as a singleton.
            EcoinsRebateBadge(
                10,
                Modifier.width(100.dp),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
