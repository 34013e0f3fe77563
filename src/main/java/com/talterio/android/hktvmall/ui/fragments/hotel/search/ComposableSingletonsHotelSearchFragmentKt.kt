package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.internal.ComposableLambdaKt
import kotlin.Unit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Holds one shared composable lambda, so every caller gets the same instance rather than building
 * a new one on each recomposition.
 */
object `ComposableSingletons$HotelSearchFragmentKt` {
    @JvmField
    var lambda_1: Function2 = ComposableLambdaKt.composableLambdaInstance(683922823, false, `ComposableSingletons$HotelSearchFragmentKt$1`)

    @JvmName("getLambda_1\$androidHKTVmall_release")
    fun getLambda_1(): Function2 = lambda_1
}

internal object `ComposableSingletons$HotelSearchFragmentKt$1` : Lambda<Any?>(2), Function2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Unboxes the generic arguments and always yields Unit, so this object can serve wherever
        // a two-argument function is expected.
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit.INSTANCE
    }

    fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end events run only while tracing is on. The key must match the one given
            // to composableLambdaInstance.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(683922823, changed, -1,
                        "com.talterio.android.hktvmall.ui.fragments.hotel.search.ComposableSingletons\$HotelSearchFragmentKt.lambda-1.<anonymous> (HotelSearchFragment.kt:244)")
            }
            // The lambda has no content, so its group only opens and closes the trace.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
