package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import y0.G
import y0.R
import y0.S

/** Sticky header of the home list: draws [HomeHeader] on the header background colour. */
internal class HomeScreenHomeScreenClosure1x2x1(
    private val onSearchClick: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val headerBgColor: Color,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        stickyHeaderScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Only the M() path runs when the bits of changed under mask 81 equal exactly 16 and k()
        // is true. Any other bit pattern draws the header again.
        if ((changed and 81) == 16 && composer.k()) {
            composer.M()
        } else {
            if (G()) {
                S(
                    377792265,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.home.HomeScreen.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:109)",
                )
            }
            // headerBgColor is applied through the modifier passed in, outside HomeHeader.
            HomeHeader(
                onSearchClick,
                onCloseClick,
                Modifier.background(headerBgColor),
                composer,
                0,
                0,
            )
            if (G()) {
                R()
            }
        }
    }
}
