package com.talterio.android.hktvmall.ui.fragments.products

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarMode
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.graphics.Color
import v0.p3_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal class ProductDetailFragmentRevampOnCreateViewClosure1x1x1(private val fragment: ProductDetailFragmentRevamp) :
    (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Skips the whole body when no changed inputs are flagged in p2 and p1.k() holds. In that
        // case p1.M() is called and nothing else is emitted.
        if ((p2 and 0xB) == 0x2 && p1.k()) {
            p1.M()
        } else {
            // The ComposerKt.S call here is paired with the ComposerKt.R call at the end, and both are guarded
            // by the same ComposerKt.G() check. Keep both guards identical so every S is closed by
            // exactly one R.
            if (ComposerKt.G()) ComposerKt.S(
                -2104782193,
                p2,
                -0x1,
                "com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragmentRevamp.onCreateView.<anonymous>.<anonymous>.<anonymous> (ProductDetailFragmentRevamp.kt:206)"
            )

            // Background colour depends on the current top bar mode
            val color = when (fragment.topBarMode) {
                // The when has no else branch, so adding a TopBarMode value requires a colour
                // branch here or compilation fails.
                TopBarMode.OVERLAY -> Color.LightGray
                TopBarMode.WITH_TAB_ROW -> Color.White
            }
            p3_2.a(
                SizeKt.f(Modifier.a_5, 0f, 1, null),
                null,
                color,
                0L,
                0F,
                0F,
                null,
                ComposableLambdaKt.b(
                    p1,
                    -1337578710,
                    true,
                    ProductDetailFragmentRevampOnCreateViewClosure1x1x1x1(fragment)
                ),
                p1,
                0xC00006,
                0x7A,
            )
            if (ComposerKt.G()) ComposerKt.R()
        }
    }
}
