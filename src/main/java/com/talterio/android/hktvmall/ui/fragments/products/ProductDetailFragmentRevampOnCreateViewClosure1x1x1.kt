package com.talterio.android.hktvmall.ui.fragments.products

import androidx.compose.foundation.layout.e0_2
import androidx.compose.ui.d_2
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarMode
import g1.c_2
import q1.f0_2
import v0.p3_2
import y0.j_2
import y0.m_2

internal class ProductDetailFragmentRevampOnCreateViewClosure1x1x1(private val fragment: ProductDetailFragmentRevamp) :
    (j_2, Int) -> Unit {
    override fun invoke(p1: j_2, p2: Int) {
        // Skips the whole body when no changed inputs are flagged in p2 and p1.k() holds. In that
        // case p1.M() is called and nothing else is emitted.
        if ((p2 and 0xB) == 0x2 && p1.k()) {
            p1.M()
        } else {
            // The m_2.S call here is paired with the m_2.R call at the end, and both are guarded
            // by the same m_2.G() check. Keep both guards identical so every S is closed by
            // exactly one R.
            if (m_2.G()) m_2.S(
                -2104782193,
                p2,
                -0x1,
                "com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragmentRevamp.onCreateView.<anonymous>.<anonymous>.<anonymous> (ProductDetailFragmentRevamp.kt:206)"
            )

            // Background colour depends on the current top bar mode
            val color = when (fragment.topBarMode) {
                // The when has no else branch, so adding a TopBarMode value requires a colour
                // branch here or compilation fails.
                TopBarMode.OVERLAY -> f0_2.b.g()
                TopBarMode.WITH_TAB_ROW -> f0_2.b.l()
            }
            p3_2.a(
                e0_2.f(d_2.a_5, 0f, 1, null),
                null,
                color,
                0L,
                0F,
                0F,
                null,
                c_2.b(
                    p1,
                    -1337578710,
                    true,
                    ProductDetailFragmentRevampOnCreateViewClosure1x1x1x1(fragment)
                ),
                p1,
                0xC00006,
                0x7A,
            )
            if (m_2.G()) m_2.R()
        }
    }
}
