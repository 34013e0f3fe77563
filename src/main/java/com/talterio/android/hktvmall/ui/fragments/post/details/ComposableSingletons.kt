package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.ui.Modifier

import com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandleKt

import androidx.compose.foundation.shape.RoundedCornerShapeKt

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import androidx.compose.ui.unit.Dp

object ComposableSingletons {
    object FollowUserButtonKt {
        internal var lambda_1: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.ComposableLambdaKt.c(
            -1425488195,
            false,
            function2@{ composer: Composer, int: Int ->
                if ((int and 11) == 2 && composer.k()) {
                    composer.M()
                    return@function2
                }
                // The G check wraps S here and R at the end, so every S is matched by one R on the
                // same path.
                if (ComposerKt.G()) {
                    ComposerKt.S(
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
                    Modifier.a_5,
                    composer,
                    438,
                    0
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        )

        internal var lambda_2: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.ComposableLambdaKt.c(
            -19532520,
            false,
            function2@{ composer: Composer, int: Int ->
                if ((int and 11) == 2 && composer.k()) {
                    composer.M()
                    return@function2
                }
                if (ComposerKt.G()) {
                    ComposerKt.S(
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
                    PaddingKt.j(
                        c_2.c(
                            Modifier.a_5,
                            androidx.compose.ui.graphics.ColorKt.d(4278232921L),
                            androidx.compose.foundation.shape.RoundedCornerShapeKt.e(Dp.s(50f))
                        ),
                        Dp.s(12f),
                        Dp.s(8f),
                    ),
                    composer,
                    54,
                    0
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        )
    }

    object PostDetailCommentsBottomSheetKt {
        /**
         * The key passed to c must stay unique among these lambdas; the trace label repeats it.
         */
        internal var lambda_1: Function2<Composer, Int, Unit> = androidx.compose.runtime.internal.ComposableLambdaKt.c(
            1369025977,
            false,
            function2@{ composer: Composer, int: Int ->
                if ((int and 11) == 2 && composer.k()) {
                    composer.M()
                    return@function2
                }
                if (ComposerKt.G()) {
                    ComposerKt.S(
                        1369025977,
                        int,
                        -1,
                        "com.talterio.android.hktvmall.ui.fragments.post.details.ComposableSingletons\$PostDetailCommentsBottomSheetKt.lambda-1.<anonymous> (PostDetailCommentsBottomSheet.kt:66)"
                    )
                }
                // One 36 dp value sets both top corner radii and the handle height, so changing it
                // changes both together.
                val dimension: Float = Dp.s(36f)
                BottomSheetHandleKt.BottomSheetHandle_eaDK9VM(
                    RoundedCornerShapeKt.g(dimension, dimension, 0f, 0f, 12, null),
                    SizeKt.i(
                        SizeKt.h(Modifier.a_5, 0f, 1, null),
                        dimension
                    ),
                    0L,
                    0L,
                    composer,
                    48,
                    12
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        )
    }
}
