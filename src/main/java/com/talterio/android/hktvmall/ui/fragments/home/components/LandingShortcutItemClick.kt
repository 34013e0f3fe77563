package com.talterio.android.hktvmall.ui.fragments.home.components

import com.talterio.android.hktvmall.ui.fragments.home.HomeSectionContent

// Click handler that reports the given shortcut item to the callback.
internal class LandingShortcutItemClick(
    private val onShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
    private val item: HomeSectionContent.LandingItem,
) : () -> Unit {
    /**
     * Holds the item as passed in, so each click reports that same item even if the list changes
     * afterwards.
     */
    override fun invoke() {
        onShortcutClick(item)
    }
}
