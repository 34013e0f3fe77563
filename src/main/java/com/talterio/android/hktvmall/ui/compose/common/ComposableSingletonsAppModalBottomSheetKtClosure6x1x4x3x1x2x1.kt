package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.MutableState

/**
 * Sets the selection to "B", replacing any earlier choice.
 */
internal class ComposableSingletonsAppModalBottomSheetKtClosure6x1x4x3x1x2x1(private val selectedDelegate: MutableState<String?>) : Function0<Unit> {
  override fun invoke() {
    selectedDelegate.value = "B"
  }
}
