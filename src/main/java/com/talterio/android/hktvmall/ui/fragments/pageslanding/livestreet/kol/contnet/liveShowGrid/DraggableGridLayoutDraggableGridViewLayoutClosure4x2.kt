/*
 * Serves as the placement step of a layout, putting each measured item at the offset stored for
 * its index.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

/**
 * Places each measured item at its precomputed position.
 */
internal class DraggableGridLayoutDraggableGridViewLayoutClosure4x2(
    private val placeables: List<Pair<Int, Placeable>>,
    private val itemPositions: Map<Int, IntOffset>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Each index in placeables needs an entry in itemPositions, or the non-null assertion
            // below throws.
            placeables.forEach { (itemIndex, placeable) ->
                val pos = itemPositions[itemIndex]!!
                placeable.j(pos.x, pos.y)
            }
        }
    }
}
