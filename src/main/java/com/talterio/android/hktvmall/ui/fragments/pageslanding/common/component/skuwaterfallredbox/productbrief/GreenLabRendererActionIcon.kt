/*
 * Wraps a composable icon lambda in a named class that itself has the composable (Modifier) ->
 * Unit type.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Action icon slot used by GreenLabRenderer.Render; draws the captured icon with the given modifier.
 */
internal class GreenLabRendererActionIcon(
    private val actionIcon: @Composable (Modifier) -> Unit
) : @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(it: Modifier) {
        // The modifier is passed through unchanged, so sizing and placement come entirely from the
        // caller.
        actionIcon(it)
    }
}
