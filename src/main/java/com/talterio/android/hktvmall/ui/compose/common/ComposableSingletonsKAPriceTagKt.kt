/*
 * Holds one shared sample lambda that draws KAPriceTagView with a shop name, price text and fixed
 * colours.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletonsKAPriceTagKt {
  internal val priceTagSample: @Composable () -> Unit = {
    KAPriceTagView("示例商店", "$ 29.20", textColor = Color(4293197824L), backColor = Color(4294958369L))
  }
}
