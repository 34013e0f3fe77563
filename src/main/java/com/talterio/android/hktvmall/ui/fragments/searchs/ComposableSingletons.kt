package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

// Empty composable slots that take a Dp and draw nothing.
object ComposableSingletons {
  /**
   * Three separate empty lambdas; each is reused instead of allocating a new one per call.
   */
  internal val emptyDpContent1: @Composable (Dp) -> Unit = {}

  internal val emptyDpContent2: @Composable (Dp) -> Unit = {}

  internal val emptyDpContent3: @Composable (Dp) -> Unit = {}
}
