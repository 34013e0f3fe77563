package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.ui.d_2
import c0.e0_2
import g1.c_2
import k2.l0_2
import p2.a0_2
import q1.f0_2
import q1.h0_2
import v0.e4_2
import y0.j_2
import y0.m_2
import y2.h_2
import y2.w_2

/**
 * Cached composable lambdas. Each one skips its body when the composer allows skipping
 * and none of its inputs changed.
 */
object ComposableSingletons {
    object MScrollableTabRowKt {
        internal val `lambda-1` = c_2.c(1934100419, false) { composer: j_2, changed: Int ->
            if (changed and 0b1011 != 0b0010 || !composer.k()) {
                if (m_2.G()) {
                    // The same key as the c_2.c call is passed so both refer to one lambda; this
                    // runs only while m_2.G() is true.
                    m_2.S(1934100419, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$MScrollableTabRowKt.lambda-1.<anonymous> (MScrollableTabRow.kt:58)")
                }
                if (m_2.G()) {
                    // Paired with the m_2.S call above under the same m_2.G() check, so each start
                    // gets a matching end.
                    m_2.R()
                }
            } else {
                // Reached only on the skip path, so nothing inside the body runs there.
                composer.M()
            }
        }
    }

    object MoreBottomSheetKt {
        internal val `lambda-1` = c_2.c(1908984638, false) { composer: j_2, changed: Int ->
            if (changed and 0b1011 != 0b0010 || !composer.k()) {
                if (m_2.G()) {
                    m_2.S(1908984638, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$MoreBottomSheetKt.lambda-1.<anonymous> (MoreBottomSheet.kt:63)")
                }
                // Width and height arguments are in h_2 units; h_2.s(24) gives a fixed 24 tall
                // block.
                androidx.compose.foundation.layout.h_2.a(androidx.compose.foundation.c_2.d(androidx.compose.foundation.layout.e0_2.i(androidx.compose.foundation.layout.e0_2.h(d_2.a_5, 0F, 1, null), h_2.s(24)), f0_2.b.j(), null, 2, null), composer, 6)
                if (m_2.G()) {
                    m_2.R()
                }
            } else {
                composer.M()
            }
        }
    }

    object BlockAlertDialogKt {
        internal val `lambda-1` = c_2.c(-548822159, false) { scope: e0_2, composer: j_2, changed: Int ->
            if (changed and 0b1010001 != 0b010000 || !composer.k()) {
                if (m_2.G()) {
                    m_2.S(-548822159, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$BlockAlertDialogKt.lambda-1.<anonymous> (BlockAlertDialog.kt:93)")
                }
                e4_2.b("取消", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, l0_2.e(l0_2.d.a(), h0_2.d(4280427042L), w_2.h(16), a0_2.b.c(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null), composer, 6, 0, 65534)
                if (m_2.G()) {
                    m_2.R()
                }
            } else {
                composer.M()
            }
        }
        internal val `lambda-2` = c_2.c(2071709658, false) { scope: e0_2, composer: j_2, changed: Int ->
            if (changed and 0b1010001 != 0b010000 || !composer.k()) {
                if (m_2.G()) {
                    m_2.S(2071709658, changed, -1, "com.talterio.android.hktvmall.ui.fragments.mypage.landing.other.ComposableSingletons\$BlockAlertDialogKt.lambda-2.<anonymous> (BlockAlertDialog.kt:113)")
                }
                e4_2.b("封鎖", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, l0_2.e(l0_2.d.a(), h0_2.d(4278232921L), w_2.h(16), a0_2.b.c(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777208, null), composer, 6, 0, 65534)
                if (m_2.G()) {
                    m_2.R()
                }
            } else {
                composer.M()
            }
        }
    }
}
