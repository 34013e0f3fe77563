/*
 * Click handler that clears the selection state; writing null again when nothing is selected
 * changes nothing.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Null means nothing is selected; this clears any choice.
 */
internal class SheetDemoResetVariant(private val selectedDelegate: MutableState<String?>) : Function0<Unit> {
  override fun invoke() {
    selectedDelegate.value = null
  }
}
