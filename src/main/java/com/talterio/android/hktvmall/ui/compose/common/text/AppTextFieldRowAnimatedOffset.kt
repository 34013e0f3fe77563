package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Lambda

/**
 * Supplies the animated offset of the inner text field from [animatedInnerTextFieldOffset].
 */
internal class AppTextFieldRowAnimatedOffset(
    private val animatedInnerTextFieldOffset: State<IntOffset>,
) : Lambda<IntOffset>(1), Function1<Density, IntOffset> {
    /**
     * The density is ignored; reading the state inside this lambda lets an offset modifier pick up
     * each animation frame during placement without recomposing.
     */
    override fun invoke(density: Density): IntOffset =
        animatedInnerTextFieldOffset.value
}
