/*
 * Closes a dropdown by writing false into the shared expanded state it was given, so every holder
 * of that state sees the menu as closed.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.MutableState

internal class DropdownVariantMenuDismiss(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
