package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.ui.layout.Placeable

/**
 * Places the measured children side by side at the top of the row, starting
 * after [paddingPx] and stepping by [itemWidth] plus [spacingPx] per child.
 */
internal fun SameStoreEqualHeightRowPlacement(
    paddingPx: Float,
    placeables: List<Placeable>,
    itemWidth: Int,
    spacingPx: Float
): Placeable.PlacementScope.() -> Unit = {
    placeables.forEachIndexed { index, placeable ->
        placeable.placeRelative(paddingPx.toInt() + index * (spacingPx.toInt() + itemWidth), 0)
    }
}
