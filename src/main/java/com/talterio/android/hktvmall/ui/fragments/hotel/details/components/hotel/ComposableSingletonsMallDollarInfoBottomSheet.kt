/*
 * Supplies an empty composable lambda, named as a drag handle, that emits no UI: it either runs an
 * empty body bracketed by trace calls when tracing is on, or skips its group when the composer can
 * skip.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object ComposableSingletonsMallDollarInfoBottomSheet {

    /**
     * The key is reused in the trace call below, and false marks the lambda as not tracked.
     */
    @JvmField
    val emptyDragHandle = composableLambdaInstance(
        1788714845,
        false,
    ) { composer: Composer, changed: Int ->
        if ((changed and 0b1011 != 0b0010) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1788714845,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel.ComposableSingletons\$MallDollarInfoBottomSheetKt.lambda-1.<anonymous> (MallDollarInfoBottomSheet.kt:38)",
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
