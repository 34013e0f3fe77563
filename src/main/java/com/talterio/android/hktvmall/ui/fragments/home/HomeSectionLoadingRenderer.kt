package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Receives the section key, yet output never varies by section.
 */
internal class HomeSectionLoadingRenderer {

    // Renders nothing while a section is loading.
    @Composable
    fun Render(
        key: HomeSectionKey,
        modifier: Modifier = Modifier,
    ) {
    }
}
