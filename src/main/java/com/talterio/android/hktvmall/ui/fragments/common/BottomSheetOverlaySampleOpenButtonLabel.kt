/*
 * Composable label for the sample's open button; it ignores the RowScope and shows fixed text,
 * pairing with the click that sets the open flag true.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Stateless button label, kept as a single shared instance so the button content never needs
 * recomposing on its own.
 */
internal object BottomSheetOverlaySampleOpenButtonLabel : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        Text("Open Bottom Sheet")
    }
}
