package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView

import androidx.compose.runtime.internal.ComposableLambdaKt

import kotlin.jvm.internal.Lambda

import androidx.compose.material3.MaterialThemeKt

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/** Content lambda for [PostDetailPageFragment]. */
internal class PostDetailPageFragmentOnCreateViewClosure2x1x1x1(
    private val fragment: PostDetailPageFragment,
    private val view: ComposeView,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Skips recomposition when the changed bits report stable parameters and the composer allows
     * skipping.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 0xb) xor 0x2) != 0 || !composer.k()) {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1859453625,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PostDetailPageFragment.kt:80)",
                )
            }
            // Applies the default Material theme: the three nulls together with the default mask 7
            // leave colours, typography and shapes at their defaults. The content lambda key must
            // match the one PostDetailPageThemeContent traces.
            MaterialThemeKt.a(
                null,
                null,
                null,
                ComposableLambdaKt.b(
                    composer,
                    -397004699,
                    true,
                    PostDetailPageThemeContent(fragment, view)
                ),
                composer,
                3072,
                7
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.M()
        }
    }

}
