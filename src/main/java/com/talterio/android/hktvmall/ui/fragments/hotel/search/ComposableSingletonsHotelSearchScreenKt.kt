package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import androidx.compose.runtime.internal.ComposableLambdaKt
import kotlin.Unit
import jr.CollectionsKt
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * A single shared lambda instance that draws the search screen with fixed sample data.
 */
object `ComposableSingletons$HotelSearchScreenKt` {
    @JvmField
    var lambda_1: Function2 = ComposableLambdaKt.composableLambdaInstance(2089514906, false, `ComposableSingletons$HotelSearchScreenKt$1`)

    @JvmName("getLambda_1\$androidHKTVmall_release")
    fun getLambda_1(): Function2 = lambda_1
}

internal object `ComposableSingletons$HotelSearchScreenKt$1` : Lambda<Any?>(2), Function2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as Composer, (p2 as Number).toInt())
        return Unit.INSTANCE
    }

    fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer may skip: jump over this group
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2089514906, changed, -1,
                        "com.talterio.android.hktvmall.ui.fragments.hotel.search.ComposableSingletons\$HotelSearchScreenKt.lambda-1.<anonymous> (HotelSearchScreen.kt:365)")
            }
            val destinationData = HotelDestinationData(null, "\u6771\u4eac", null, "\u65e5\u672c")
            // This uses an empty list, so no per-child details are supplied.
            val paxData = HotelPaxData(1, 2, 0, CollectionsKt.emptyList())
            // The check-out time is 259,200,000 ms after check-in, which is exactly three days.
            val dateData = HotelDateData(1754018004000L, 1754277204000L)
            // Both callbacks ignore every action, so taps change nothing here. Both null arguments
            // and the trailing ints go to HotelSearchScreen unchanged.
            HotelSearchScreen(HotelSearchUiState(dateData, paxData, destinationData, 0, false, 0),
                    `ComposableSingletons$HotelSearchScreenKt$1$1`,
                    `ComposableSingletons$HotelSearchScreenKt$1$2`, null, null, composer, 440, 24)
            // Closes the trace event only if one was opened above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}

// Screen action callback that ignores every action
internal object `ComposableSingletons$HotelSearchScreenKt$1$1` : Lambda<Any?>(1), Function1 {
    fun invoke(it: HotelSearchScreenAction) {
    }

    override fun invoke(p1: Any?): Any? {
        invoke(p1 as HotelSearchScreenAction)
        return Unit.INSTANCE
    }
}

// UI action callback that ignores every action
internal object `ComposableSingletons$HotelSearchScreenKt$1$2` : Lambda<Any?>(1), Function1 {
    fun invoke(it: HotelSearchUiAction) {
    }

    override fun invoke(p1: Any?): Any? {
        invoke(p1 as HotelSearchUiAction)
        return Unit.INSTANCE
    }
}
