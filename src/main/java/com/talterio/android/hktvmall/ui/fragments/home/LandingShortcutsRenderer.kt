package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.fragments.home.components.LandingShortcutsSection

class LandingShortcutsRenderer {
    @Composable
    fun Render(
        items: List<HomeSectionContent.LandingItem>,
        onLandingShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        LandingShortcutsSection(
            items = items,
            onShortcutClick = onLandingShortcutClick,
            modifier = modifier.fillMaxWidth(),
        )
    }
}
