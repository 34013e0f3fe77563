package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holds each composable lambda once, so callers reuse the same instances instead of allocating new
 * ones on every recomposition.
 */
internal object PriceSliderSingletons {
    internal val lambda_1: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(1154228312, false, ComposableSingletonsPriceSliderKtClosure)

    internal val lambda_2: Function3<Any?, Composer, Int, Any?> =
        composableLambdaInstance(1444605100, false, ComposableSingletonsPriceSliderKtClosure2)

    internal val lambda_3: Function2<Composer, Int, Any?> =
        composableLambdaInstance(1711408712, false, ComposableSingletonsPriceSliderKtClosure3)

    /**
     * Adds 8dp of end padding so the prefix text sits apart from what follows it in the row.
     */
    internal val lambda_4: Function2<Composer, Int, Any?> = composableLambdaInstance(828792497, false, @Composable {
        PrefixText(Modifier.padding(end = 8.dp))
    })

    /**
     * Sample slider covering the whole 0 to 20000 range, with both labels at the extremes and
     * every callback doing nothing.
     */
    internal val lambda_5: Function2<Composer, Int, Any?> = composableLambdaInstance(-121167706, false, @Composable {
        // The integer range, the float range and the two label strings must agree; here all span 0
        // to 20000.
        PriceSlider(
            0.0f..20000.0f,
            0.0f..20000.0f,
            0.toString(),
            20000.toString(),
            { },
            { },
            { },
            Modifier.fillMaxWidth().background(Color.White),
        )
    })
}
