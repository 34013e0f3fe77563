package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Each lambda is built once and held here, so every composition reuses the same instance instead
 * of allocating a new one.
 */
object `ComposableSingletons$ModalSheetInDynamicKt` {
    /**
     * The key passed here is reused as the trace key below, so change both together.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(-97205586, false, { _: RowScope, composer: Composer, num: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((num and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is opt-in, so every start is paired with the end below under the same check.
            if (isTraceInProgress()) {
                traceEventStart(-97205586, num, -1, "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet.ComposableSingletons\$ModalSheetInDynamicKt.lambda-1.<anonymous> (ModalSheetInDynamic.kt:64)")
            }
            // The trailing integers tell Text which arguments are left at their defaults; keep
            // them in step with the argument list.
            Text("Open at 30%", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })

    internal val lambda_2: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(1103514779, false, { _: RowScope, composer: Composer, num: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((num and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1103514779, num, -1, "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet.ComposableSingletons\$ModalSheetInDynamicKt.lambda-2.<anonymous> (ModalSheetInDynamic.kt:92)")
            }
            // This label is a fixed string, so its text never changes between recompositions.
            Text("BottomSheet close", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })
}
