package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * Holds two fixed icon lambdas built once and reused, so each recomposition gets the same instance
 * instead of a new lambda. Named apart from the holder the Compose compiler makes for
 * SimpleCompPageFragment.kt.
 */
internal object SimpleCompPageFragmentSingletons {

    // Back arrow icon
    val backArrowIcon: @Composable () -> Unit = {
        // Loads the back-arrow drawable and draws it with no description or modifier. The icon
        // is tinted with the color from Color.White.
        Icon(painterResource(R.drawable.ic_gc_arrow_back), null, tint = Color.White)
    }

    // Share icon
    val shareIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_my_list_menu_share), null, tint = Color.White)
    }
}
