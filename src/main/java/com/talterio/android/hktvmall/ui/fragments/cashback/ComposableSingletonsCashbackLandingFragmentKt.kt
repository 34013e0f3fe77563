package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Holds a fixed title bar whose click handlers are all empty, so tapping search, share, home
 * or customer service does nothing here.
 */
object CashbackLandingFragmentLambdas {
    @JvmField
    var `lambda-1`: @Composable () -> Unit = {
        TitleBar(
            searchBarText = "Search for cashback products",
            onSearchClick = {
            },
            onShareClick = {
            },
            onHomeClick = {
            },
            onCsClick = {
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
