package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Stateless; keeps no data between calls.
 */
class HomeSectionEmptyRenderer {

    // Renders nothing for an empty section.
    @Composable
    fun Render(
        modifier: Modifier = Modifier,
    ) {
    }
}
