/*
 * Frame callback for animate that copies each animated value into the offset state; velocity is
 * ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.MutableFloatState

internal class HideTopAppBarOffsetUpdater(private val topAppBarOffsetPx: MutableFloatState) :
    (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        topAppBarOffsetPx.floatValue = value
    }
}
