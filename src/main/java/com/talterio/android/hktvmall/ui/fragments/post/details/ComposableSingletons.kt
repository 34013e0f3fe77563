package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.x_2
import androidx.compose.ui.d_2

import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandleKt

import j0.g_2

import y0.j_2
import y0.m_2

import y2.h_2

object ComposableSingletons {
    object FollowUserButtonKt {
        internal var lambda_1: Function2<j_2, Int, Unit> = g1.c_2.c(
            -1425488195,
            false,
            function2@{ composer: j_2, int: Int ->
                if ((int and 11) == 2 && composer.k()) {
                    composer.M()
                    return@function2
                }
                // The G check wraps S here and R at the end, so every S is matched by one R on the
                // same path.
                if (m_2.G()) {
                    m_2.S(
                        -1425488195,
                        int,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.post.details.ComposableSingletons\$FollowUserButtonKt.lambda-1.<anonymous> (FollowUserButton.kt:97)"
                    )
                }
                // This is the Following sample: it uses the default modifier and a no-op click, so
                // it only shows that state's icon, text and colours.
                FollowUserButton(
                    FollowUserState.Following,
                    {},
                    d_2.a_5,
                    composer,
                    438,
                    0
                )
                if (m_2.G()) {
                    m_2.R()
                }
            }
        )

        internal var lambda_2: Function2<j_2, Int, Unit> = g1.c_2.c(
            -19532520,
            false,
            function2@{ composer: j_2, int: Int ->
                if ((int and 11) == 2 && composer.k()) {
                    composer.M()
                    return@function2
                }
                if (m_2.G()) {
                    m_2.S(
                        -19532520,
                        int,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.post.details.ComposableSingletons\$FollowUserButtonKt.lambda-2.<anonymous> (FollowUserButton.kt:109)"
                    )
                }
                // The Unfollow sample uses the same fill value and 50 dp rounded shape as
                // toUiState's else branch, with 12 dp side and 8 dp top/bottom padding.
                FollowUserButton(
                    FollowUserState.Unfollow,
                    {},
                    x_2.j(
                        c_2.c(
                            d_2.a_5,
                            q1.h0_2.d(4278232921L),
                            j0.g_2.e(h_2.s(50f))
                        ),
                        h_2.s(12f),
                        h_2.s(8f),
                    ),
                    composer,
                    54,
                    0
                )
                if (m_2.G()) {
                    m_2.R()
                }
            }
        )
    }

    object PostDetailCommentsBottomSheetKt {
        /**
         * The key passed to c must stay unique among these lambdas; the trace label repeats it.
         */
        internal var lambda_1: Function2<j_2, Int, Unit> = g1.c_2.c(
            1369025977,
            false,
            function2@{ composer: j_2, int: Int ->
                if ((int and 11) == 2 && composer.k()) {
                    composer.M()
                    return@function2
                }
                if (m_2.G()) {
                    m_2.S(
                        1369025977,
                        int,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.post.details.ComposableSingletons\$PostDetailCommentsBottomSheetKt.lambda-1.<anonymous> (PostDetailCommentsBottomSheet.kt:66)"
                    )
                }
                // One 36 dp value sets both top corner radii and the handle height, so changing it
                // changes both together.
                val dimension: Float = h_2.s(36f)
                BottomSheetHandleKt.BottomSheetHandle_eaDK9VM(
                    g_2.g(dimension, dimension, 0f, 0f, 12, null),
                    e0_2.i(
                        e0_2.h(d_2.a_5, 0f, 1, null),
                        dimension
                    ),
                    0L,
                    0L,
                    composer,
                    48,
                    12
                )
                if (m_2.G()) {
                    m_2.R()
                }
            }
        )
    }
}
