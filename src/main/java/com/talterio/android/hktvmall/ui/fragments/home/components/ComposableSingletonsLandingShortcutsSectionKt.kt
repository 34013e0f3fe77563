package com.talterio.android.hktvmall.ui.fragments.home.components

import androidx.compose.runtime.Composable

/**
 * Both lambdas hold the same call, so each renders the built-in shortcut list identically and
 * ignores shortcut clicks.
 */
internal object ComposableSingletonsLandingShortcutsSectionKt {
    // Renders the shortcut section with the built-in shortcut list and a no-op click handler.
    val landingShortcutsSectionSample: @Composable () -> Unit = {
        LandingShortcutsSection(landingShortcuts, {})
    }

    // Renders the shortcut section with the built-in shortcut list and a no-op click handler.
    val secondLandingShortcutsSectionSample: @Composable () -> Unit = {
        LandingShortcutsSection(landingShortcuts, {})
    }
}
