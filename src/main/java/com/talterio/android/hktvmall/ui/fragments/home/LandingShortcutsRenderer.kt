/*
 * Renders landing shortcuts by handing the items and click handler straight to the shared section
 * component. The caller's modifier is extended to fill the full width.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.fragments.home.components.LandingShortcutsSection

internal class LandingShortcutsRenderer {
    @Composable
    fun Render(
        items: List<HomeSectionContent.LandingItem>,
        onLandingShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        LandingShortcutsSection(
            shortcuts = items,
            onShortcutClick = onLandingShortcutClick,
            modifier = modifier.fillMaxWidth(),
        )
    }
}
