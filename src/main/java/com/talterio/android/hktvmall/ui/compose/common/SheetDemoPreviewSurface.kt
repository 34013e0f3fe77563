/*
 * Preview content that wraps the demo screen in a Material surface, which gives it the theme's
 * surface colour as its background.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/** Lambda-15: the preview's theme content, the demo screen on a surface. */
internal object SheetDemoPreviewSurface : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Surface(content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoScreen)
  }
}
