/*
 * Composable function object used as the root content of a ComposeView, wrapping the landing
 * screen content in a full-width Material 3 Surface.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

/**
 * Root composable of the landing view: a full-width Surface whose content is
 * MyPageLandingScreenContent for the same fragment and view.
 */
internal class MyPageLandingSurface(
    private val fragment: MyPageLandingFragment,
    private val view: ComposeView
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A new MyPageLandingScreenContent is built on every recomposition of this function and
        // passed in as the Surface's content lambda.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            content = MyPageLandingScreenContent(fragment, view)
        )
    }
}
