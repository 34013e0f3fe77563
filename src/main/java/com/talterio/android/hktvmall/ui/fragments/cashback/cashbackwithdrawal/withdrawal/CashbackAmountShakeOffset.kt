/*
 * Turns a running shake animation into a horizontal pixel offset for an offset-lambda modifier.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

internal class CashbackAmountShakeOffset(
    private val shakeOffset: Animatable<Float, AnimationVector1D>,
) : (Density) -> IntOffset {
    /**
     * Reads the animation's current value on each call and rounds it to whole pixels, so 3.6
     * becomes 4 and -2.5 becomes -2. y stays 0, and density is not used.
     */
    override fun invoke(density: Density): IntOffset = IntOffset(shakeOffset.value.roundToInt(), 0)
}
