/*
 * Draws the exposed dropdown's trailing arrow icon from the shared expanded state, so the icon
 * matches whether the menu is open.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
internal class DropdownVariantTrailingIcon(
    private val expanded: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading expanded.value during composition makes the icon recompose whenever that state
        // changes.
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded.value,
        )
    }
}
