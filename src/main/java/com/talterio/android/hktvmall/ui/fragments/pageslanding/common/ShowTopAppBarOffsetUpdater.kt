/*
 * Same frame callback as the hide updater: each animated value overwrites the offset state,
 * velocity unused.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableFloatState

internal class ShowTopAppBarOffsetUpdater(private val topAppBarOffsetPx: MutableFloatState) :
    (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        topAppBarOffsetPx.floatValue = value
    }
}
