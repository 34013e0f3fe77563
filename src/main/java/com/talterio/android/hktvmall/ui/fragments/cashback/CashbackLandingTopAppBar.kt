/*
 * Adapts the fragment's composable TitleBar to a composable function type, so the landing screen
 * can place the title bar with three state flags.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable

/**
 * TitleBar 回調
 */
internal class CashbackLandingTopAppBar(
    private val fragment: CashbackLandingFragment
) : @Composable (Boolean, Boolean, Boolean) -> Unit {
    /**
     * Because invoke is composable, it can only be called during composition, and TitleBar emits
     * into the caller's composition.
     */
    @Composable
    override fun invoke(
        isInSavedState: Boolean,
        supportCommercialOperation: Boolean,
        isLive: Boolean
    ) {
        // Forwards the three flags unchanged and in the same order; swapping them would silently
        // mix up the saved, commercial and live states.
        fragment.TitleBar(
            isInSavedState,
            supportCommercialOperation,
            isLive
        )
    }
}
