/*
 * Builds one composable lambda when the object is first initialized and stores it in lambda-1. Its
 * body draws nothing: it either skips its group or opens and closes a trace event under the same
 * key.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object `ComposableSingletons$AccountSettingsFragmentKt` {

    internal lateinit var `lambda-1`: Function2<Composer, Int, Any?>

    init {
        // The key 1425822948 is passed again to traceEventStart, so the trace event maps to this
        // lambda.
        `lambda-1` = composableLambdaInstance(1425822948, false) { composer: Composer, i: Int ->
            if ((i and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1425822948, i, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.ComposableSingletons\$AccountSettingsFragmentKt.lambda-1.<anonymous> (AccountSettingsFragment.kt:281)")
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }
}
