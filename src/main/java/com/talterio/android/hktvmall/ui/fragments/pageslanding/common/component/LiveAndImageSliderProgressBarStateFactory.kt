/*
 * Each call returns a separate MutableFloatState starting at 0, so states made by two calls never
 * share a value.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * Creates fresh progress state starting at zero.
 */
internal object LiveAndImageSliderProgressBarStateFactory : Function0<MutableFloatState> {
    override fun invoke(): MutableFloatState = mutableFloatStateOf(0f)
}
