/*
 * Holds the Dp sizes of the landing page top app bar; only the status bar height must be passed
 * in.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal
data class PagesLandingTopAppBarSize(
            val statusBarHeight: Dp,
            val titleBarHeight: Dp = 48.dp,
            val titleBarHorizontalPadding: Dp = 16.dp,
            val zoneMenuHeight: Dp = 40.dp,
) {
            /**
             * Horizontal padding is not counted: with a 24.dp status bar and the defaults, 24 + 48
             * + 40 = 112.dp.
             */
            fun totalHeight() = statusBarHeight.plus(titleBarHeight)
                        .plus(zoneMenuHeight)
}
