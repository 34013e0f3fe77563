/*
 * Wraps a State<IntOffset> as a function of Density, so each call returns the label's current
 * offset.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Lambda

/**
 * Supplies the animated offset of the label text from [animatedLabelTextOffset].
 */
internal class AppTextFieldLabelAnimatedOffset(
    private val animatedLabelTextOffset: State<IntOffset>,
) : Lambda<IntOffset>(1), Function1<Density, IntOffset> {
    /**
     * Reads value on each call rather than at construction, so later animation frames show
     * through.
     */
    override fun invoke(density: Density): IntOffset =
        animatedLabelTextOffset.value
}
