package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView

import androidx.compose.runtime.internal.ComposableLambdaKt

import kotlin.jvm.internal.Lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.ProvidedValue

/** Content lambda for [PostDetailPageFragment]. */
internal class PostDetailPageThemeContent(
    private val fragment: PostDetailPageFragment,
    private val view: ComposeView,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Uses the same skip rule as the other content lambdas: with unchanged parameters and a
     * skippable composer, the body is not rerun.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (((changed and 0xb) xor 0x2) != 0 || !composer.k()) {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -397004699,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageFragment.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PostDetailPageFragment.kt:81)",
                )
            }
            // Provides no composition locals and only wraps the page content; the key 1802052901
            // must match the one that PostDetailPageContent traces.
            CompositionLocalKt.b(
                arrayOf<ProvidedValue<*>>(),
                ComposableLambdaKt.b(
                    composer,
                    1802052901,
                    true,
                    PostDetailPageContent(fragment, view)
                ),
                composer,
                56
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.M()
        }
    }

}
