/*
 * Layout callback that measures how much of a fixed 160 x 234 dp cell lies inside the window's
 * visible display frame. It stores the result in visiblePercentState, which the playback block
 * compares with minVisiblePercent.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import c2.q_2
import c2.r_2
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class KolReRunKolReplaySectionClosure1x1x1x2(
    private val context: Context,
    private val density: Density,
    private val visiblePercentState: MutableState<Float>
) : (q_2) -> Unit {
    override fun invoke(coordinates: q_2) {
        val visibleMainRect = Rect()
        // If context is not an Activity, the frame stays an empty Rect at 0, 0, 0, 0.
        val window = (context as? Activity)?.window
        window?.decorView?.rootView?.getWindowVisibleDisplayFrame(visibleMainRect)
        val visibleRect = Rect(
            visibleMainRect.left,
            visibleMainRect.top,
            visibleMainRect.right,
            visibleMainRect.bottom
        )

        // Size of a grid video cell, 160 x 234 dp
        val itemWidth = density.V0(Dp.s(160))
        val itemHeight = density.V0(Dp.s(234))
        val cell = Rect(0, 0, itemWidth.toInt(), itemHeight.toInt())
        val cellOffset = r_2.g(coordinates)
        // The cell starts at the origin and is moved by the offset's x and y, each cut to whole
        // pixels.
        cell.offset(Offset.o(cellOffset).toInt(), Offset.p(cellOffset).toInt())

        visiblePercentState.value = calculateVisiblePercent(visibleRect, cell)
    }
}
