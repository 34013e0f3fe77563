/*
 * Wraps the product detail screen in a full-size Surface whose background follows the fragment's
 * top bar mode. The Surface's content is ProductDetailRevampScreenContent for the same fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.products

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarMode

/**
 * topBarMode is read on every invocation, so the colour matches the mode at the time of
 * composition.
 */
internal class ProductDetailRevampScreenSurface(private val fragment: ProductDetailFragmentRevamp) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Background colour depends on the current top bar mode
        val color = when (fragment.topBarMode) {
            // The when has no else branch, so adding a TopBarMode value requires a colour
            // branch here or compilation fails.
            TopBarMode.OVERLAY -> Color.LightGray
            TopBarMode.WITH_TAB_ROW -> Color.White
        }
        // A new content object is built on each invocation; it holds only the fragment reference,
        // so nothing is lost when it is replaced.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = color,
            content = ProductDetailRevampScreenContent(fragment),
        )
    }
}
