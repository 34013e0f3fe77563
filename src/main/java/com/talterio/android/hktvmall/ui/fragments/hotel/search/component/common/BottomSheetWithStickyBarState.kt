package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import v0.y2_2
import x.i1_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import z.f_2
import z.g

class BottomSheetWithStickyBarState(

    initialValue: y2_2 = y2_2.Hidden,

    val partiallyExpandedFraction: Float,

    val skipPartiallyExpanded: Boolean,

    density: Density,

) {

    // Positional threshold of 56dp, velocity threshold of 125dp, default spring animation.
    internal var anchoredDraggableState: f_2<y2_2> =

        f_2(

            initialValue,

            { with(density) { Dp(56f).V0() } },

            { with(density) { Dp(125f).V0() } },

            i1_2(),

        )


    val currentValue: y2_2

        get() = anchoredDraggableState.q()


    /**
     * May differ from currentValue while a drag or animation is running.
     */
    val targetValue: y2_2

        get() = anchoredDraggableState.v()


    /**
     * True in both PartiallyExpanded and Expanded; only Hidden counts as not visible.
     */
    val isVisible: Boolean

        get() = anchoredDraggableState.q() != y2_2.Hidden


    fun requireOffset(): Float = anchoredDraggableState.y()


    suspend fun settle(velocity: Float) {

        anchoredDraggableState.E(velocity)

    }


    suspend fun show() {

        // With skipPartiallyExpanded set, show() never stops at PartiallyExpanded; it goes
        // straight to Expanded.
        if (skipPartiallyExpanded) {

            anchoredDraggableState.g(y2_2.Expanded)

        } else {

            anchoredDraggableState.g(y2_2.PartiallyExpanded)

        }

    }


    suspend fun hide() {

        // Suspends until the move to Hidden completes.
        anchoredDraggableState.g(y2_2.Hidden)

    }

}
