package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object `ComposableSingletons$ModalSheetInScreenHeightPortionKt` {
    /**
     * The key given here must match the one passed to traceEventStart below.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(-402736086, false, { _: RowScope, composer: Composer, num: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((num and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-402736086, num, -1, "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet.ComposableSingletons\$ModalSheetInScreenHeightPortionKt.lambda-1.<anonymous> (ModalSheetInScreenHeightPortion.kt:39)")
            }
            // The label is a literal, so only the skip check above decides whether this runs
            // again.
            Text("Open BottomSheet at 50%", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    })
}
