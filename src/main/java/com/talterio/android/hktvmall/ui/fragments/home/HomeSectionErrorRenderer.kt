/*
 * Stateless holder of a composable Render that takes a section's UiError and an optional modifier.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class HomeSectionErrorRenderer() {

    // Renders nothing for a failed section.
    @Composable
    fun Render(
        error: UiError,
        modifier: Modifier = Modifier,
    ) {
    }
}
